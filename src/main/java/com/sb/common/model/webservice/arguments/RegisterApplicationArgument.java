/*
 * Carries a device id and device description, both set once in the constructor and read back
 * through getters.
 */
package com.sb.common.model.webservice.arguments;

public class RegisterApplicationArgument {

	private String deviceId = "";
	private String deviceInfo = "";

	public RegisterApplicationArgument(final String deviceId,
			final String deviceInfo) {
		this.deviceId = deviceId;
		this.deviceInfo = deviceInfo;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
