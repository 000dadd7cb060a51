package com.evnomex.activity;

/**
 * Outcome of SeeJobActivity.checkCapacity: whether the job's rewards fit, or which limit they pass.
 */
enum CapacityCheck {
	CapacityOK,
	CopperToplimit,
	StorageNotEnough,
	PackageNotEnough;
}
