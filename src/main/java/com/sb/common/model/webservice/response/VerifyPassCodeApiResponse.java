/*
 * Gson model for the passcode verification reply, nested as response, then api, then
 * verification_response. The innermost class carries the email, auth token and user id.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class VerifyPassCodeApiResponse extends BaseResponse{

	ApiResponse response;
	
	public ApiResponse getResponse() {
		return response;
	}

	public static class ApiResponse {
		Response api;
		public Response getApi() {
			return api;
		}
		public static class Response {
			@SerializedName("verification_response")
			VerificationResponse verificationResponse;
			public VerificationResponse getVerificationResponse() {
				return verificationResponse;
			}
			public static class VerificationResponse {
				String email;
				
				/**
				 * The keys authtoken and user_id map to camel-case fields, and email uses its own
				 * field name. Each getter returns null when its key is absent.
				 */
				@SerializedName("authtoken")
				String authToken;
				
				@SerializedName("user_id")
				String userId;
				public String getUserId() {
					return userId;
				}
				public String getEmail() {
					return email;
				}
				public String getAuthToken() {
					return authToken;
				}
			}
		}
	}
}
