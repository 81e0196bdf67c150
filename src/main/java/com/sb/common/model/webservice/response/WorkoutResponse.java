/*
 * Holds the api object of the workouts reply, whose workouts key is read into one WorkoutsModel.
 * The setters let the object be built by hand.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;
import com.sb.common.model.WorkoutsModel;

public class WorkoutResponse {

	@SerializedName("api")
	private ApiModel apiModel;

	public ApiModel getApi() {
		return apiModel;
	}

	public void setApi(ApiModel api) {
		this.apiModel = api;
	}

	public static class ApiModel {

		@SerializedName("workouts")
		private WorkoutsModel workoutsModel;

		public WorkoutsModel getWorkouts() {
			return workoutsModel;
		}

		public void setWorkouts(WorkoutsModel workouts) {
			this.workoutsModel = workouts;
		}

	}
}
