/*
 * Carries the success map, headers and error map that each reply class extending it inherits; any
 * part absent from the reply stays null.
 */
package com.sb.common.model.webservice.response;

import java.util.HashMap;

public class BaseResponse {
    private HashMap<String, String> success;
    public HashMap<String, String> getSuccess() {
        return success;
    }
    private HeadersResponse headers;

    public HeadersResponse getHeaders() {
        return headers;
    }
    private HashMap<String, String> error;

    public HashMap<String, String> getError() {
        return error;
    }
}
