/*
 * Maps a reply shaped as response.api.login into LoginData, which holds an auth token, screen
 * name, email, gender, user id, unit system, weight, trainer, first name and profile image
 * address. Every value is kept as the string sent, with no defaults, so a key the reply omits
 * leaves its getter returning null.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class LoginApiResponse extends BaseResponse {

    ApiResponse response;

    public ApiResponse getResponse() {
        return response;
    }

    static public class ApiResponse {
        LoginResponse api;

        public LoginResponse getApi() {
            return api;
        }

        static public class LoginResponse {
            LoginData login;

            public LoginData getLoginData() {
                return login;
            }

            /**
             * Keys without an annotation, such as authToken and screenName, match the field name
             * under Gson's default naming, so the JSON must use that exact camel-case spelling.
             */
            static public class LoginData {
                String authToken;

                public String getAuthToken() {
                    return authToken;
                }

                String screenName;

                public String getScreenName() {
                    return screenName;
                }

                String email;

                public String getEmail() {
                    return email;
                }

                String gender;

                public String getGender() {
                    return gender;
                }

                @SerializedName("user_id")
                String userId;

                public String getUserId() {
                    return userId;
                }

                @SerializedName("unit_system")
                String unitSystem;

                public String getUnitSystem() {
                    return unitSystem;
                }

                String weight;

                public String getWeight() {
                    return weight;
                }

                String trainer;

                public String getTrainer() {
                    return trainer;
                }

                @SerializedName("firstname")
                String firstName;

                public String getFirstName() {
                    return firstName;
                }

                /**
                 * Read from profile_image_uri; ProfileData keeps that key in profileImageUri and
                 * reads profile_image into a separate field.
                 */
                @SerializedName("profile_image_uri")
                String profileImage;

                public String getProfileImage() {
                    return profileImage;
                }


            }
        }
    }
}
