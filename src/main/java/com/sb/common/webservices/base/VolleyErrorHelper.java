package com.sb.common.webservices.base;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sb.fitness.R;

import java.net.HttpURLConnection;

public class VolleyErrorHelper {

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        // Timeout is checked first, so it gets the server-down text and not the generic text at
        // the end.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(
                    R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError)
                || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError)
                || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock
     * message or to show a message retrieved from the server.
     */
    private static String handleServerError(Object err, Context context) {
        // This cast is safe only because the caller has already matched a VolleyError subclass.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;
        String errorMessage = null;

        if (response != null && response.data != null) {
            // Each case only logs. Whatever the status code, the response body becomes the
            // message.
            switch (response.statusCode) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    Log.d("Error  :", "HTTP_400_BAD_REQUEST");
                    break;

                case HttpURLConnection.HTTP_NOT_FOUND:
                    Log.d("Error  :", "HTTP_404_NOT_FOUND");
                    break;

                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    Log.d("Error  :", "HTTP_500_INTERNAL_SERVER_ERROR");
                    break;

                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    Log.d("Error  :", "HTTP_401_UNAUTHORIZED");
                    break;

                default:

                    break;
            }
            // The raw body is decoded with the platform default charset and shown to the user as
            // it is. An empty body gives an empty message.
            errorMessage = new String(response.data);
        } else {
            // With no response or no body, the generic error text is used.
            errorMessage = context.getResources().getString(
                    R.string.generic_error);

        }

        return errorMessage;
    }

}
