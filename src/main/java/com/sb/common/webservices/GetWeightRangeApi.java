/*
 * Fetches weight range categories for a code and the user's unit system with a GET request and
 * reports them to a listener. getWeightRange records the listener, shows loading, stores the code
 * and starts the request. getUrl reads that code plus the saved tokens and the unitSystem
 * preference. onSuccess passes on only replies that hold at least one category; every other case
 * reaches the listener as a failure message.
 */
package com.sb.common.webservices;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sb.common.model.webservice.response.WeightRangeApiResponse;
import com.sb.common.utils.AppPreferences;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;

import java.util.HashMap;
import java.util.Map;

public class GetWeightRangeApi extends BaseApi {
	
	/**
	 * Starts as null. getWeightRange sets it before startRequest, and appendParamsToUrl
	 * concatenates it into the query.
	 */
	String code;
	
	GetWeightRangeApiListener listener;
	
	Map<String, String> params = new HashMap<String, String>();

	@Override
	public Map<String, String> getParameters() {
		return params;
	}

	@Override
	public String getUrl() {
		return appendParamsToUrl(getBaseUrl().concat("get-weight-range-categories.json"));
	}
	
	/**
	 * For code C and unit system M this gives
	 * "get-weight-range-categories.json?secretToken=S&authToken=A&code=C&metric=M". The metric
	 * value is the stored preference, or empty if none is stored.
	 */
	public String appendParamsToUrl(String url) {
		
		url = url.concat("?");
		url = url.concat("secretToken").concat("=").concat(AppPreferences.readPreferences("SecretToken", ""));
		url = url.concat("&");
		url = url.concat("authToken").concat("=").concat(AppPreferences.readPreferences("AuthToken", ""));
		url = url.concat("&");
		url = url.concat("code").concat("=").concat(code);
		url = url.concat("&");
		url = url.concat("metric").concat("=").concat(AppPreferences.readPreferences("unitSystem", ""));
		
		return url;
	}

	@Override
	public int getRequestType() {
		return Request.Method.GET;
	}
	
	public void getWeightRange(GetWeightRangeApiListener aListener, String code) {
		listener = aListener;
		listener.displayLoading();
		this.code = code;
		startRequest();
	}

	@Override
	public void onSuccess(String response) {
		Gson gson = new Gson();
		try {
			WeightRangeApiResponse responseObject = gson.fromJson(response, WeightRangeApiResponse.class);
			// There are three outcomes: a server error map (its first message is reported), an
			// empty reply or category list, or success.
			if (responseObject != null && responseObject.getError() != null && responseObject.getError().size() != 0) {
				listener.onGetWeightRangeFailed(responseObject.getError().get(responseObject.getError().keySet().toArray()[0]));
			} else if (responseObject == null || responseObject.getResponse() == null || responseObject.getResponse().getApi().getWeightCategory().size() == 0) {
				listener.onGetWeightRangeFailed(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.weight_empty_error));
			} else {
				listener.onWeightRangeReceived(responseObject);
			}
		} catch (JsonSyntaxException e) {
			// Malformed JSON reuses the empty-range message, so the listener sees the same text as
			// it does for an empty category list.
			listener.onGetWeightRangeFailed(UltraFitnessApplication.getUltraFitnessApplicationContext().getString(R.string.weight_empty_error));
		}
		listener.dismissLoading();
	}

	@Override
	public void onFailure(String error) {
		listener.onGetWeightRangeFailed(error);
		listener.dismissLoading();
	}
	
	public interface GetWeightRangeApiListener extends ApiListener
	{
		void onWeightRangeReceived(WeightRangeApiResponse response);
		void onGetWeightRangeFailed(String error);
	}

}
