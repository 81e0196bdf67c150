/*
 * Gson model for the profile update reply, nested as response, then api, then
 * profile_update_response. It is read back as a ProfileData through getLoginData(), and any
 * missing level yields null.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class UpdateProfileResponse extends BaseResponse {
	ApiResponse response;
	
	public ApiResponse getResponse() {
		return response;
	}

	public static class ApiResponse {
		LoginResponse api;
		public LoginResponse getApi() {
			return api;
		}
		public static class LoginResponse {
			@SerializedName("profile_update_response")
			ProfileData login;
			public ProfileData getLoginData() {
				return login;
			}
		}
	}
}
