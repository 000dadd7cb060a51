/*
 * A job claim; NewFunctionManager.submit overwrites jobId with the next number.
 */
package com.evnomex.newfunction;

public class JobRequest
{
	public int jobId = 0;
}
