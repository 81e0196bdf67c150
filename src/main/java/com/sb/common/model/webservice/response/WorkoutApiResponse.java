/*
 * Top-level Gson wrapper that puts a WorkoutResponse under the key response, next to the fields
 * inherited from BaseResponse.
 */
package com.sb.common.model.webservice.response;

public class WorkoutApiResponse extends BaseResponse{

	private WorkoutResponse response;

	public WorkoutResponse getResponse() {
		return response;
	}

	public void setResponse(WorkoutResponse response) {
		this.response = response;
	}
}
