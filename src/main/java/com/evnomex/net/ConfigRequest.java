/*
 * Carries the address that a config request's resource package is loaded from.
 */
package com.evnomex.net;

public class ConfigRequest {
	private String address;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
