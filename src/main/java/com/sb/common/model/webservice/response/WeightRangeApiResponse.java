/*
 * Top-level Gson wrapper that holds the weight range payload under the key response, next to the
 * fields it inherits from BaseResponse.
 */
package com.sb.common.model.webservice.response;

public class WeightRangeApiResponse extends BaseResponse {

    private WeightRangeResponse response;

    public WeightRangeResponse getResponse() {
        return response;
    }

    public void setResponse(WeightRangeResponse response) {
        this.response = response;
    }
}
