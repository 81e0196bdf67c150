/*
 * Maps a reply shaped as response.api.login into a full ProfileData, reached through
 * getResponse().getApi().getLoginData(). It does not use the smaller LoginData of
 * LoginApiResponse.
 */
package com.sb.common.model.webservice.response;

public class GetProfileResponse extends BaseResponse{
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
            ProfileData login;
            public ProfileData getLoginData(){
                return login;
            }
        }
    }
}
