/*
 * Shows one recipe's details. onCreate decodes the recipe passed as a JSON argument, sends
 * analytics events for it and starts a detail request by its entry id. onCreateView binds the
 * views and fills them at once from that argument recipe. When the request answers with at least
 * one recipe, the first one replaces the field and setData fills the same views again, so the
 * screen shows the passed data first and the fetched data after. The next and previous links hand
 * control to the host activity, and two boolean arguments can make them invisible.
 */
package com.sb.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sb.common.imageloader.ImageLoad;
import com.sb.common.model.webservice.response.GetAllRecipesResponse;
import com.sb.common.model.webservice.response.Recipe;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utility;
import com.sb.common.webservices.GetRecipeDetailApi;
import com.sb.fitness.BaseActivity;
import com.sb.fitness.R;
import com.sb.fitness.RecipeDetailActivity;

public class RecipeFragment extends BaseFragment {

    /**
     * Cached host activity, used only to show and dismiss the loading dialog around the detail
     * request.
     */
    BaseActivity baseActivity;
    TextView recipeTitle;
    TextView calorieValue;
    TextView ingredientsText;
    TextView instructionsText;
    TextView proteinValue;
    TextView fatValue;
    TextView carbValue;
    TextView carbText;
    TextView fatText;
    TextView calorieText;
    TextView proteinText;
    TextView nutritionalValuesTitle;
    TextView ingredientsTitle;
    TextView instructionsTitle;
    ImageView recipeImage;
    /**
     * Recipe on display: first the copy decoded from the arguments, then the first recipe of a
     * successful detail response.
     */
    Recipe recipe;
    /**
     * Read once in onCreate from the "hideNext" and "hidePrevious" arguments, defaulting to false,
     * and applied when initializeGUI builds the view.
     */
    Boolean shouldHideNext;
    Boolean shouldHidePrevious;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        // The recipe arrives as a JSON string under "recipe" and is turned back into a Recipe; its
        // entry id drives the request below.
        recipe = (Recipe) Utility.getObjectFromJsonString(getArguments().getString("recipe"), Recipe.class);
        shouldHideNext = getArguments().getBoolean("hideNext", false);
        shouldHidePrevious = getArguments().getBoolean("hidePrevious", false);

        String recipeName = recipe.getTitle();
        // A recipe with an empty title sends no analytics events; otherwise the name is appended
        // to both labels, so a title "Pasta" gives "RecipeDetailFor-Pasta".
        if (!recipeName.equals("")) {
            AnalyticsManager.sendPageAccessRequestToFlurry("RecipeDetailFor-".concat(recipeName));
            AnalyticsManager.sendScreenToGoogleAnalytics(" - recipe detail page of ".concat(recipeName));
        }

        // Started in onCreate, before any view exists; the answer reaches the views through
        // setData, which needs the fields bound by initializeGUI.
        getRecipeDetailApi(recipe.getEntryId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recipe_detail, container, false);
        initializeGUI(view);
        return view;
    }

    /**
     * Requests the full record for entryId; the listener gets either a response or a failure, plus
     * start and end of loading, which drive the host's dialog.
     */
    private void getRecipeDetailApi(final String entryId) {

        GetRecipeDetailApi getRecipeDetailApi = new GetRecipeDetailApi();
        getRecipeDetailApi.getRecipeDetail(entryId, new GetRecipeDetailApi.GetRecipeDetailApiListener() {
            @Override
            public void onRecipeDetailReceived(GetAllRecipesResponse getAllRecipesResponse) {

                // A non-empty error collection wins, so the failure toast shows even if the same
                // response also carries recipes.
                if ((getAllRecipesResponse != null && getAllRecipesResponse.getError() != null && getAllRecipesResponse.getError().size() != 0)) {
                    Toast.makeText(getActivity(), "Failed to fetch recipe details.", Toast.LENGTH_LONG).show();
                } else {

                    // Only the first recipe is used; a null response or an empty list ends in the
                    // same failure toast as the other paths.
                    if (getAllRecipesResponse != null && getAllRecipesResponse.getResponse().getApi().getRecipes().size() != 0) {
                        recipe = getAllRecipesResponse.getResponse().getApi().getRecipes().get(0);
                        setData();
                    } else {
                        Toast.makeText(getActivity(), "Failed to fetch recipe details.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onGetRecipeDetailFailed() {
                Toast.makeText(getActivity(), "Failed to fetch recipe details.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void displayLoading() {
                baseActivity.displayDialog();
            }

            @Override
            public void dismissLoading() {
                baseActivity.dismissDialog();
            }
        });

    }

    /**
     * Binds every view field once; setFont and setData read these fields, so the lookups must come
     * before both calls at the end.
     */
    private void initializeGUI(View view) {
        recipeTitle = (TextView) view.findViewById(R.id.recipe_title);
        ingredientsText = (TextView) view.findViewById(R.id.txt_ingredients_recipedetail);
        instructionsText = (TextView) view.findViewById(R.id.txt_instructions_recipedetail);
        calorieValue = (TextView) view.findViewById(R.id.txt_calorie_recipedetail);
        calorieText = (TextView) view.findViewById(R.id.calorie_text);
        proteinText = (TextView) view.findViewById(R.id.protein_text);
        proteinValue = (TextView) view.findViewById(R.id.txt_protein_recipe_detail);
        carbValue = (TextView) view.findViewById(R.id.txt_carbs_recipedetail);
        carbText = (TextView) view.findViewById(R.id.carbs_text);
        fatText = (TextView) view.findViewById(R.id.fat_text);
        fatValue = (TextView) view.findViewById(R.id.txt_fat_recipedetail);
        ingredientsTitle = (TextView) view.findViewById(R.id.ingredients_title);
        instructionsTitle = (TextView) view.findViewById(R.id.instructions_title);
        nutritionalValuesTitle = (TextView) view.findViewById(R.id.nutritional_values_title);
        recipeImage = (ImageView) view.findViewById(R.id.img_recipe_recipedetail);

        // The cast requires the host to be a RecipeDetailActivity at click time; that activity
        // decides which recipe comes next or before.
        view.findViewById(R.id.ll_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecipeDetailActivity activity = ((RecipeDetailActivity)getActivity());
                activity.next();
            }
        });
        view.findViewById(R.id.ll_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecipeDetailActivity activity = ((RecipeDetailActivity)getActivity());
                activity.previous();
            }
        });

        // INVISIBLE rather than GONE keeps the hidden link's space, so the layout around it does
        // not shift.
        if (shouldHideNext){
            view.findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        }

        if (shouldHidePrevious){
            view.findViewById(R.id.ll_previous).setVisibility(View.INVISIBLE);
        }


        setFont();
        setData();
    }

    /**
     * The title gets the display face and the other labels and values the semibold face; each call
     * asks the FontManager instance for the font by its asset path.
     */
    private void setFont() {
        recipeTitle.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/UnitedSansRgMd.otf"));
        ingredientsText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        instructionsText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        calorieText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        calorieValue.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        proteinText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        proteinValue.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        carbValue.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        carbText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        fatText.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        fatValue.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        ingredientsTitle.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        instructionsTitle.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
        nutritionalValuesTitle.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
    }

    /**
     * Copies the current recipe field into the views; runs once when the view is built and again
     * after a successful fetch replaces the recipe.
     */
    private void setData() {
        recipeTitle.setText(recipe.getTitle());
        ingredientsText.setText(recipe.formIngredientsList());
        instructionsText.setText(recipe.getInstructions());
        calorieValue.setText(recipe.getCalories());
        proteinValue.setText(recipe.getProteins());
        carbValue.setText(recipe.getCarbons());
        fatValue.setText(recipe.getFat());

        // The image is fetched by URL through the shared loader and placed into recipeImage.
        ImageLoad imageLoad = ImageLoad.getImageLoader();
        imageLoad.loadImage(recipe.getImage(), recipeImage);
    }
}
