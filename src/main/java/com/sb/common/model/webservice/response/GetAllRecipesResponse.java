/*
 * Maps a reply shaped as response.api.recipes, where recipes is an array, into a list of Recipe. A
 * level missing from the reply leaves its getter returning null.
 */
package com.sb.common.model.webservice.response;

import java.util.ArrayList;

public class GetAllRecipesResponse extends BaseResponse {
    AllRecipesListResponse response;
    public AllRecipesListResponse getResponse() {
        return response;
    }
    static public class AllRecipesListResponse {
        AllRecipesListApiResponse api;
        public AllRecipesListApiResponse getApi() {
            return api;
        }
        static public class AllRecipesListApiResponse {
            ArrayList<Recipe> recipes;
            public ArrayList<Recipe> getRecipes() {
                return recipes;
            }
        }
    }

}
