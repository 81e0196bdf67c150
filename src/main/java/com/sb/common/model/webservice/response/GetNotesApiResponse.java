package com.sb.common.model.webservice.response;

/**
 * Envelope for the notes call. The note list sits under response, then api, then notes.
 */
public class GetNotesApiResponse extends BaseResponse {

    /**
     * Response object.
     */
    private GetNotesResponse response;

    /**
     * Get the response object.
     *
     * @return The response object.
     */
    public GetNotesResponse getResponse() {
        return response;
    }

    /**
     * Set the response object.
     *
     * @param response The response object.
     */
    public void setResponse(GetNotesResponse response) {
        this.response = response;
    }
}
