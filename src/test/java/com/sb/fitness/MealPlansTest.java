/*
 * Tests the meal-plan flow from the main screen's tile through the selector's plan type and weight
 * row. It goes on to the meals screen, whose plan, recipe and favourites tabs share one grid, then
 * the day's detail list and the recipe pager. Helpers open screens through real clicks or explicit
 * intents, then wait on AppTest until asynchronous loads fill an adapter. The tall qualifier keeps
 * every grid position laid out, so its view holder exists. Single tests swap the billing store,
 * the server URL or preferences to reach the purchase, error and empty-reply paths, restoring the
 * server URL afterwards.
 */
package com.sb.fitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.sb.common.adapters.MealsListAdapter;
import com.sb.common.model.MealPlansProgram;
import com.sb.common.utils.MyViewPager;
import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sb.testing.AppTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so every tile and row is laid out at once.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MealPlansTest {

	/** Signed in as the sign-up screen leaves it: no unit system stored, so weights are in lbs. */
	private static void signUp(String gender) {
		// Removing the key, rather than storing a unit, is what leaves the selector showing lbs.
		AppTest.signIn(gender).edit().remove("unitSystem").commit();
	}

	/** Picks a plan type and a weight row on the selector, as a user does. */
	private static MealsActivity pickWeight(MealPlanSelectorActivity selector, int typeId, int row) {
		// Clicking a plan type starts the weight load; the weight list has no adapter until the
		// reply arrives.
		selector.findViewById(typeId).performClick();
		final ListView list = (ListView) selector.findViewById(R.id.weight_list);
		AppTest.waitFor(() -> list.getAdapter() != null);
		// A click on the built row view is what starts the meals screen; AppTest.next is given the
		// class the selector is expected to start and yields that screen.
		list.getAdapter().getView(row, null, list).performClick();
		return AppTest.next(selector, MealsActivity.class).get();
	}

	private static MealsActivity openPlans(int typeId, int row, boolean fromSideBar) {
		// FROM_SIDE_BAR passes from the selector to the meals screen, where it decides between the
		// drawer button and the back button.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealPlanSelectorActivity.class).putExtra("FROM_SIDE_BAR", fromSideBar);
		return pickWeight(Robolectric.buildActivity(MealPlanSelectorActivity.class, intent).setup().get(), typeId, row);
	}

	private static RecyclerView grid(Activity meals) {
		return (RecyclerView) meals.findViewById(R.id.meal_plan_list1);
	}

	/** The titles in the meals grid once it holds n items, each with its lock state. */
	private static List<String> tiles(Activity meals, final int n) {
		final RecyclerView grid = grid(meals);
		// Waits until the item count and the laid-out children both equal n, so every position has
		// a view holder; a grid that never reaches n never satisfies the wait.
		AppTest.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == n && grid.getChildCount() == n);
		List<String> tiles = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			View tile = grid.findViewHolderForAdapterPosition(i).itemView;
			// A tile counts as locked only when its lock image is VISIBLE; INVISIBLE and GONE both
			// read as unlocked.
			boolean locked = tile.findViewById(R.id.lock_image).getVisibility() == View.VISIBLE;
			tiles.add(((TextView) tile.findViewById(R.id.meal_title)).getText() + (locked ? " (locked)" : ""));
		}
		return tiles;
	}

	private static void clickTile(Activity meals, int position) {
		// findViewHolderForAdapterPosition returns null for a position that is not laid out, so
		// callers first wait with tiles.
		grid(meals).findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	@Test
	public void mealPlansTileChoosesTypeAndWeightAndOpensPlans() {
		signUp("Female");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.meal_plans_menu_item_image).performClick();
		MealPlanSelectorActivity selector = AppTest.next(main, MealPlanSelectorActivity.class).get();
		selector.findViewById(R.id.meal_plan_lw).performClick();
		ListView list = (ListView) selector.findViewById(R.id.weight_list);
		AppTest.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 of the Lose Weight list shows its range with lbs, the unit that follows from the
		// missing unit system.
		assertEquals(Arrays.asList("130-150", "lbs"), AppTest.visibleTexts(row));
		assertEquals("Lose Weight", ((TextView) selector.findViewById(R.id.weight_title)).getText().toString());
		row.performClick();
		MealsActivity meals = AppTest.next(selector, MealsActivity.class).get();
		// These keys, with their spacing and case, are the same ones plans() passes to start the
		// meals screen directly.
		assertEquals("LW", meals.getIntent().getStringExtra("Meal Plan Type"));
		assertEquals("130-150", meals.getIntent().getStringExtra("meal Plan Weight"));
		assertEquals(Arrays.asList("Lean 1500 kcal", "Lean 2000 kcal Plus (locked)"), tiles(meals, 2));
		// A plan without a picture, bound to a row that showed one, shows none.
		MealsListAdapter.ViewHolder tile = (MealsListAdapter.ViewHolder) grid(meals).findViewHolderForAdapterPosition(0);
		AppTest.waitFor(() -> tile.mealImage.getDrawable() != null);
		MealPlansProgram plain = new Gson().fromJson("{\"title\":\"Plain\",\"paid\":\"No\"}", MealPlansProgram.class);
		new MealsListAdapter(meals, new ArrayList<MealPlansProgram>(Arrays.asList(plain))).onBindViewHolder(tile, 0);
		assertEquals(null, tile.mealImage.getDrawable());
		// A metric user's unit goes along with the chosen weight.
		prefs().edit().putString("unitSystem", "metric").apply();
		// With metric stored, the chosen weight's screen must receive metric as its Unit System
		// extra.
		assertEquals("metric", openPlans(R.id.meal_plan_lw, 0, false).getIntent().getStringExtra("Unit System"));
	}

	@Test
	public void selectorHandsOnTheDrawerEntryAndShowsServerErrors() {
		signUp("Male");
		// From the drawer, the plans screen offers the drawer instead of a way back.
		MealsActivity meals = openPlans(R.id.meal_plan_bh, 0, true);
		assertTrue(meals.getIntent().getBooleanExtra("FROM_SIDE_BAR", false));
		assertEquals(View.VISIBLE, meals.findViewById(R.id.img_menu_main_image).getVisibility());
		assertEquals(View.GONE, meals.findViewById(R.id.img_back_meals_image).getVisibility());
		// The male Healthy list has its Plus plan first, so the lock sits on position 0 here.
		assertEquals(Arrays.asList("Healthy 1500 kcal Plus (locked)", "Healthy 2000 kcal"), tiles(meals, 2));
		// Opened from the drawer, the header press leaves the screen open; opened from the main
		// screen below, the same press finishes it.
		meals.findViewById(R.id.img_back_meals).performClick();
		assertFalse(meals.isFinishing());
		meals = openPlans(R.id.meal_plan_gw, 0, false);
		assertEquals(View.GONE, meals.findViewById(R.id.img_menu_main_image).getVisibility());
		assertFalse(meals.isFinishing());
		meals.findViewById(R.id.img_back_meals).performClick();
		assertTrue(meals.isFinishing());

		// An expired session: the server's message is shown and no weights are listed.
		prefs().edit().putString("AuthToken", "expired").apply();
		MealPlanSelectorActivity selector = Robolectric.buildActivity(MealPlanSelectorActivity.class).setup().get();
		selector.findViewById(R.id.meal_plan_lw).performClick();
		AppTest.waitFor(() -> "Your session has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) selector.findViewById(R.id.weight_list)).getAdapter());
	}

	@Test
	public void plansOfTheStoredGenderOpenTheirDayOrThePurchaseAlert() {
		signUp("Male");
		MealsActivity meals = openPlans(R.id.meal_plan_gw, 1, false);
		assertEquals(Arrays.asList("Gain 2500 kcal", "Gain 2500 kcal Plus (locked)"), tiles(meals, 2));
		// Position 1 is the locked Plus plan: it raises the purchase alert and starts nothing.
		clickTile(meals, 1);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(meals.getString(R.string.remove_ads_message), shadowOf(alert).getMessage().toString());
		assertTrue(shadowOf(meals).getNextStartedActivity() == null);
		clickTile(meals, 0);
		Intent day = shadowOf(meals).getNextStartedActivity();
		// The unlocked plan starts the day screen with its entry id and title as extras.
		assertEquals("36", day.getStringExtra("mealsId"));
		assertEquals("Gain 2500 kcal", day.getStringExtra("title"));
	}

	/** A paying store: one active monthly subscription. */
	static class PaidStore extends UnpaidBillingService {
		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
			Bundle b = super.getPurchases(apiVersion, packageName, type, token);
			if ("subs".equals(type)) {
				b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(Arrays.asList(
						"{\"orderId\":\"o1\",\"productId\":\"com.ultra.ultrafitness.premiummonthly\",\"purchaseTime\":1,\"purchaseState\":0}")));
				b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Arrays.asList("sig")));
			}
			return b;
		}
	}

	@Test
	public void noPlansShowsItsMessageAndTheTraineeSwitchesGender() {
		signUp("Male");
		MealsActivity meals = openPlans(R.id.meal_plan_gw, 2, false);
		// Row 2 of the Gain Weight list has no plans, so the empty-plans toast appears and the
		// grid never gets an adapter.
		AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(meals.getString(R.string.meal_empty_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, grid(meals).getAdapter());
		assertEquals(View.GONE, meals.findViewById(R.id.gender_switch_container).getVisibility());

		// A trainer (as the login screen stores it) with a subscription the main screen finds.
		prefs().edit().putString("trainee", "true").apply();
		// Binding to this component now yields PaidStore, so the main screen started next finds
		// the subscription and stores purchased as true.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "UnpaidBillingService"), new PaidStore());
		Robolectric.buildActivity(MainActivity.class).setup();
		AppTest.waitFor(() -> prefs().getBoolean("purchased", false));
		// With purchased stored, the Plus plan shows without its lock.
		final MealsActivity trainee = openPlans(R.id.meal_plan_lw, 0, false);
		assertEquals(Arrays.asList("Lean 1500 kcal", "Lean 2000 kcal Plus"), tiles(trainee, 2));
		TextView gender = (TextView) trainee.findViewById(R.id.gender_switch);
		assertEquals("Male", gender.getText().toString());
		gender.performClick();
		// The first plan's entry id changing to 30 marks the female plans having replaced the male
		// ones.
		AppTest.waitFor(() -> "30".equals(((MealsListAdapter) grid(trainee).getAdapter()).getItem(0).getEntryId()));
		assertEquals("Female", gender.getText().toString());
		// The switch belongs to the plans tab only.
		View genderSwitch = trainee.findViewById(R.id.gender_switch_container);
		trainee.findViewById(R.id.tab_favorites).performClick();
		assertEquals(View.GONE, genderSwitch.getVisibility());
		trainee.findViewById(R.id.tab_plans).performClick();
		assertEquals(View.VISIBLE, genderSwitch.getVisibility());
		// A trainee whose gender is unset still gets plans.
		prefs().edit().putString("gender", "").apply();
		// Even with the stored gender cleared, the trainee still gets the same two plans.
		assertEquals(Arrays.asList("Lean 1500 kcal", "Lean 2000 kcal Plus"), tiles(openPlans(R.id.meal_plan_lw, 0, false), 2));
	}

	@Test
	public void planDayShowsSectionsTotalsAndASectionsRecipes() {
		signUp("Female");
		MealsActivity meals = openPlans(R.id.meal_plan_lw, 0, false);
		tiles(meals, 2);
		clickTile(meals, 0);
		MealsDetailActivity day = AppTest.next(meals, MealsDetailActivity.class).get();
		ExpandableListView list = (ExpandableListView) day.findViewById(R.id.expandableListView);
		// Waits for both an adapter and laid-out children before the texts are read.
		AppTest.waitFor(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 0);
		List<String> texts = AppTest.visibleTexts(list);
		// The empty afternoon snack is left out; the footer holds the day's totals.
		assertEquals(Arrays.asList("Breakfast", "Oat pancakes", "350", "20", "40", "8", "Black coffee", "5", "0", "1", "0",
				"Morning Snack", "1 apple", "95", "0", "25", "0", "Lunch", "Chicken salad", "420", "38", "12", "22",
				"Dinner", "Veggie omelette", "300", "22", "8", "18", "Lentil soup", "330", "18", "45", "6",
				"Total", "1500", "98", "131", "54"), texts);
		assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.recipe_image).getVisibility());
		// Clicking the first row's recipe image closes the day and leaves the meals grid listing
		// that section's two recipes.
		list.getChildAt(0).findViewById(R.id.recipe_image).performClick();
		assertTrue(day.isFinishing());
		assertEquals(Arrays.asList("Greek Yogurt Bowl", "Oat Pancakes"), tiles(meals, 2));
	}

	@Test
	public void recipesTabListsRecipesWithLocksAndFavouritesStartEmpty() {
		signUp("Female");
		MealsActivity meals = openPlans(R.id.meal_plan_lw, 0, false);
		tiles(meals, 2);
		meals.findViewById(R.id.tab_recipes).performClick();
		// Recipes are sorted by title whether locked or not; position 0 is locked, so clicking it
		// raises the purchase alert.
		assertEquals(Arrays.asList("Beef Stir Fry (locked)", "Chicken Salad", "Greek Yogurt Bowl", "Lentil Soup",
				"Oat Pancakes", "Protein Smoothie", "Salmon and Rice (locked)", "Veggie Omelette"), tiles(meals, 8));
		clickTile(meals, 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		meals.findViewById(R.id.tab_favorites).performClick();
		// Favourites start empty, yet the grid still has an adapter to count from.
		assertEquals(0, grid(meals).getAdapter().getItemCount());
		meals.findViewById(R.id.tab_plans).performClick();
		assertEquals(Arrays.asList("Lean 1500 kcal", "Lean 2000 kcal Plus (locked)"), tiles(meals, 2));
	}

	private static View page(RecipeDetailActivity detail) {
		MyViewPager pager = (MyViewPager) detail.findViewById(R.id.viewpage);
		// The page is the view of the fragment that the pager's adapter gives for the current
		// item; it can be null until that page is created, which is why callers wait on it.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void recipeDetailPagesAndFavouritesReachTheFavouritesTab() {
		signUp("Female");
		MealsActivity meals = openPlans(R.id.meal_plan_lw, 0, false);
		tiles(meals, 2);
		meals.findViewById(R.id.tab_recipes).performClick();
		tiles(meals, 8);
		// Position 4 of the sorted recipes is Oat Pancakes.
		clickTile(meals, 4);
		RecipeDetailActivity detail = AppTest.next(meals, RecipeDetailActivity.class).get();
		AppTest.waitFor(() -> page(detail) != null);
		assertEquals("Oat Pancakes", text(page(detail), R.id.recipe_title));
		// Each ingredient line ends in a newline, and the double space in the eggs line is part of
		// the expected text.
		assertEquals("1 cup oats\n2  eggs\n100 ml milk\n", text(page(detail), R.id.txt_ingredients_recipedetail));
		assertEquals("8", text(page(detail), R.id.txt_fat_recipedetail));
		// Locked recipes are left out of the pages: the next one is Protein Smoothie, then Veggie Omelette.
		page(detail).findViewById(R.id.ll_next).performClick();
		AppTest.waitFor(() -> page(detail) != null && text(page(detail), R.id.recipe_title).equals("Protein Smoothie"));
		page(detail).findViewById(R.id.ll_next).performClick();
		AppTest.waitFor(() -> page(detail) != null && text(page(detail), R.id.recipe_title).equals("Veggie Omelette"));
		// From Oat Pancakes at 4, next goes to 5 and skips the locked 6, reaching 7, the last
		// unlocked recipe, whose next arrow is INVISIBLE.
		assertEquals(View.INVISIBLE, page(detail).findViewById(R.id.ll_next).getVisibility());

		detail.findViewById(R.id.img_fav_off).performClick();
		// The on star becomes visible only once the favourite is saved, which is why the test
		// waits rather than asserting at once.
		AppTest.waitFor(() -> detail.findViewById(R.id.img_fav_on).getVisibility() == View.VISIBLE);
		meals.findViewById(R.id.tab_favorites).performClick();
		assertEquals(Arrays.asList("Veggie Omelette"), tiles(meals, 1));
		// A purchase completed meanwhile leaves the favourites tab showing the favourites.
		UltraFitnessApplication.getEventBus().post("Purchase successful.");
		assertEquals(Arrays.asList("Veggie Omelette"), tiles(meals, 1));
		detail.findViewById(R.id.img_fav_on).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_fav_off).getVisibility());
		// Unfavouriting the only favourite empties the grid.
		tiles(meals, 0);

		// Two favourites: a page keeps its state when the user swipes back, and each one can be removed.
		detail.findViewById(R.id.img_fav_off).performClick();
		AppTest.waitFor(() -> detail.findViewById(R.id.img_fav_on).getVisibility() == View.VISIBLE);
		// Paging back to Protein Smoothie and favouriting it gives two favourites.
		swipe(detail, R.id.ll_previous, "Protein Smoothie");
		detail.findViewById(R.id.img_fav_off).performClick();
		tiles(meals, 2);
		swipe(detail, R.id.ll_next, "Veggie Omelette");
		// Paging forward again, Veggie Omelette's page keeps its on star.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_fav_on).getVisibility());
		detail.findViewById(R.id.img_fav_on).performClick();
		assertEquals(Arrays.asList("Protein Smoothie"), tiles(meals, 1));
		swipe(detail, R.id.ll_previous, "Protein Smoothie");
		detail.findViewById(R.id.img_fav_on).performClick();
		tiles(meals, 0);
	}

	/**
	 * Clicks a page arrow and waits until the pager shows the page with the expected title.
	 */
	private static void swipe(RecipeDetailActivity detail, int arrow, String title) {
		page(detail).findViewById(arrow).performClick();
		AppTest.waitFor(() -> page(detail) != null && text(page(detail), R.id.recipe_title).equals(title));
	}

	/** Runs body with the app's server answering every call with reply. */
	private static void answering(String reply, Runnable body) throws java.io.IOException {
		// Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
		com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// The declared length counts chars while getBytes uses the default charset, and the
			// two agree for ASCII replies such as those below. For the empty reply the length is
			// 0, which the JDK server treats as a chunked body; close ends it with nothing
			// written.
			ex.sendResponseHeaders(200, reply.length());
			ex.getResponseBody().write(reply.getBytes());
			ex.close();
		});
		http.start();
		String url = System.getProperty("serverUrl");
		// Every request the app makes now reaches this server, whatever its path.
		System.setProperty("serverUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
		try {
			body.run();
		} finally {
			// Restored and stopped in finally, so a failing assertion in body still leaves later
			// tests their usual server.
			System.setProperty("serverUrl", url);
			http.stop(0);
		}
	}

	private static MealsActivity plans() {
		// Starts the meals screen directly with a plan type and a weight, skipping the selector.
		return Robolectric.buildActivity(MealsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MealsActivity.class)
				.putExtra("Meal Plan Type", "LW").putExtra("meal Plan Weight", "50-60")).setup().get();
	}

	/** Waits for the message and checks that the loading dialog is gone. */
	private static void shows(Activity screen, int message) {
		AppTest.waitFor(() -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is taken to be the loading one, so it must exist by the time the
		// message shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unusableRepliesAreReportedAndEndTheLoading() throws Exception {
		signUp("Female");
		// Replies with no response object.
		answering("{}", () -> {
			MealPlanSelectorActivity selector = Robolectric.buildActivity(MealPlanSelectorActivity.class).setup().get();
			selector.findViewById(R.id.meal_plan_lw).performClick();
			shows(selector, R.string.weight_empty_error);
			MealsActivity meals = plans();
			shows(meals, R.string.meal_empty_error);
			meals.findViewById(R.id.tab_recipes).performClick();
			shows(meals, R.string.recipe_error);
			// The day screen, given any id, must close its loading dialog on an unusable reply
			// too; no message is checked there.
			Robolectric.buildActivity(MealsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MealsDetailActivity.class)
					.putExtra("mealsId", "1")).setup();
			AppTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		// Empty replies.
		answering("", () -> {
			MealsActivity meals = plans();
			shows(meals, R.string.meal_empty_error);
			meals.findViewById(R.id.tab_recipes).performClick();
			shows(meals, R.string.recipe_error);
		});
		// No secret token is stored and registering the app fails.
		prefs().edit().remove("SecretToken").apply();
		answering("x", () -> shows(plans(), R.string.server_error));
	}

	@Test
	public void adBannerShowsForTheFreeAppOnly() {
		signUp("Female");
		MealsActivity meals = openPlans(R.id.meal_plan_lw, 0, false);
		View banner = meals.findViewById(R.id.linear_admob_meals);
		// With the app type stored by sign-in, the banner is visible and its first child is an
		// AdView.
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(((android.view.ViewGroup) banner).getChildAt(0) instanceof AdView);
		// Without a stored app type the meals screen counts the app as pro and hides the banner.
		prefs().edit().remove("appType").apply();
		meals = openPlans(R.id.meal_plan_lw, 0, false);
		assertEquals(View.GONE, meals.findViewById(R.id.linear_admob_meals).getVisibility());
	}
}
