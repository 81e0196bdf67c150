package com.sb.inapputils;

public class IabResult {
	int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null or blank message falls back to the code's description alone; otherwise the
        // message keeps the description appended.
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    
    /** Returns the numeric code for the result of the operation. */
    public int getResponse() {
        return mResponse;
    }

    /** Returns a human-readable message corresponding for this object's response code. */
    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
    	// Only response code 0 counts as success; every other code is a failure.
    	return mResponse == 0;
    }
   
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
