/*
 * Gson target for the register reply, nested as response, then api, then register_response, then
 * user_detail. Each level is a static inner class reached through one getter, so callers chain
 * getResponse().getApi().getRegisterResponse().getRegisterData() to reach the user fields. Any
 * level missing from the JSON comes back as null, and the chain then stops there. The class also
 * extends BaseResponse and gets its fields.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class RegisterUserApiResponse extends BaseResponse{

	ApiResponse response;

	public ApiResponse getResponse() {
		return response;
	}

	public static class ApiResponse {
		RegisterApiResponse api;

		public RegisterApiResponse getApi() {
			return api;
		}

		public static class RegisterApiResponse {
			@SerializedName("register_response")
			RegisterResponse registerResponse;

			public RegisterResponse getRegisterResponse() {
				return registerResponse;
			}

			public static class RegisterResponse {
				@SerializedName("user_detail")
				RegisterData userDetail;

				public RegisterData getRegisterData() {
					return userDetail;
				}

				public static class RegisterData {

					/**
					 * The JSON keys member_id, f_name, authtoken and username map to fields with
					 * different names. email and gender use their own field names as keys.
					 */
					@SerializedName("member_id")
					String userId;

					@SerializedName("f_name")
					String firstName;

					@SerializedName("authtoken")
					String authToken;

					@SerializedName("username")
					String screenName;

					String email;

					String gender;

					public String getAuthToken() {
						return authToken;
					}

					public String getScreenName() {
						return screenName;
					}

					public String getEmail() {
						return email;
					}

					public String getUserId() {
						return userId;
					}

					public String getGender() {
						return gender;
					}

					public String getFirstName() {
						return firstName;
					}

				}
			}
		}
	}
}
