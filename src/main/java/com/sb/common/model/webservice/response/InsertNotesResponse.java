/*
 * Maps a reply whose response.api object is typed as InsertNotesResponse itself. Gson therefore
 * reads that inner object with the same shape: its own success, headers, error and response.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class InsertNotesResponse extends BaseResponse{
    ApiResponse response;
    public ApiResponse getResponse() {
        return response;
    }

    static public class ApiResponse {
        InsertNotesResponse api;

        public InsertNotesResponse getApi() {
            return api;
        }

        /**
         * Describes a login object holding an auth token, screen name, email, gender and a user id
         * read from user_id. These are the first five fields of LoginApiResponse's LoginData.
         */
        static public class LoginResponse {
            LoginData login;
            public LoginData getLoginData(){
                return login;
            }
            static public class LoginData {
                String authToken;
                public String getAuthToken() {
                    return authToken;
                }
                String screenName;
                public String getScreenName() { return screenName; }
                String email;
                public String getEmail() {
                    return email;
                }
                String gender;
                public String getGender() { return gender; }
                @SerializedName("user_id")
                String userId;
                public String getUserId() {
                    return userId;
                }
            }
        }
    }
}
