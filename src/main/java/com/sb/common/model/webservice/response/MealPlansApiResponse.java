package com.sb.common.model.webservice.response;

/**
 * Envelope for the meal plans call. The data sits under response, then api, then mealplans.
 */
public class MealPlansApiResponse extends BaseResponse {

    /**
     * Response object.
     */
    private MealPlansResponse response;

    /**
     * Get the response object.
     *
     * @return The response object.
     */
    public MealPlansResponse getResponse() {
        return response;
    }

    /**
     * Set the response object.
     *
     * @param response The response object.
     */
    public void setResponse(MealPlansResponse response) {
        this.response = response;
    }
}
