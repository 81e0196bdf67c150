/*
 * Maps a reply shaped as response.api.secretToken into one string, reached through
 * getResponse().getApi().getSecretToken(). It stays null when the reply omits that key.
 */
package com.sb.common.model.webservice.response;

public class RegisterApplicationApiResponse extends BaseResponse{
    ApiResponse response;
    public ApiResponse getResponse() {
        return response;
    }
    static public class ApiResponse {
        TokenResponse api;
        public TokenResponse getApi() {
            return api;
        }
        static public class TokenResponse {
            String secretToken;
            public String getSecretToken() {
                return secretToken;
            }
        }
    }
}
