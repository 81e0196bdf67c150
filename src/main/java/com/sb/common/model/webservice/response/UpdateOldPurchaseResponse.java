/*
 * Gson model for the old-purchase update reply, read as getResponse().getApi().getStatus(). status
 * is a primitive, so it reads false when the key is absent.
 */
package com.sb.common.model.webservice.response;

public class UpdateOldPurchaseResponse extends BaseResponse{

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
			boolean status;

			public boolean getStatus() {
				return status;
			}
		}
	}
}
