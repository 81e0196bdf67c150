/*
 * Runs the home screen: it builds the main menu tiles and a slide-out side menu, checks the user's
 * store purchases, and routes taps to the workouts, meal plans, blog and purchase flows. On
 * creation it lays out the views and starts the billing setup. The billing setup's inventory
 * listener records subscription state in the "purchased" preference and may send the earliest
 * in-app order id to the server. It also sends a subscription status request, registers a logout
 * receiver, and may then open the trial screen or a gender dialog. The stored gender picks the
 * workouts image and is saved only after the server accepts it.
 */
package com.sb.fitness;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.sb.billing.PurchaseHelper;
import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.model.webservice.response.UpdateOldPurchaseResponse;
import com.sb.common.model.webservice.response.UpdateProfileResponse;
import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.common.webservices.UpdateOldPurchaseApi;
import com.sb.common.webservices.UpdateProfileApi;
import com.sb.common.webservices.UpdateSubscriptionApi;
import com.sb.fragments.Dialogs.SelectGenderDialog;
import com.sb.fragments.NavigationDrawerFragment;
import com.sb.inapputils.IabHelper;
import com.sb.inapputils.IabResult;
import com.sb.inapputils.Inventory;
import com.sb.inapputils.Purchase;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, SelectGenderDialog.SelectGenderDialogListener {

  /**
   * Broadcast action that closes this screen; its receiver is registered in onCreate and
   * unregistered in onDestroy.
   */
  private static final String LOGOUT_ACTION_FILTER = "com.package.ACTION_LOGOUT";

  private static final int COUNT_FOR_PURCHASE_VIEW_DISPLAY = 5;
  private LinearLayout removeAdsView;
  private DrawerLayout drawerLayout;
  private FrameLayout frameContainer;
  private PublisherInterstitialAd mPublisherInterstitialAd;
  private LinearLayout sideMenu;
  private TextView title;

  private LinearLayout mainMenu;
  private ImageView mainMenuImage;

  private FrameLayout bottomPadding;

  private TextView mealPlansMenuTitle;
  private ImageView mealPlansMenuItemImage;

  private ImageView workoutsMenuItemImage;
  private TextView workoutsMenuTitle;
  private TextView blogMenuTitle;
  private ImageView blogMenuItemImage;

  private TextView goUltraProText;
  /**
   * Last content offset applied on platforms before Honeycomb, used as the start point of the next
   * translate animation.
   */
  private float lastTranslate = 0.0f;

  private NavigationDrawerFragment navigationDrawerFragment;
  private ActionBarDrawerToggle drawerToggle;

  private UltraFitnessApplication app;
  private CharSequence mTitle;
  // Purchase information
  private PurchaseHelper purchaseHelper;
  /**
   * Holds at most one entry, at index 0: the order id of the earliest in-app purchase the
   * inventory listener has seen so far.
   */
  private ArrayList<String> inappProducts = new ArrayList<String>();
  /**
   * Purchase time of that earliest order; starting at Long.MAX_VALUE makes the first in-app
   * purchase always count as earlier. It is not reset between queries, so it keeps the minimum
   * over every query made by this activity instance.
   */
  private long purchaseTime = Long.MAX_VALUE;

  private BroadcastReceiver broadcastReceiver;

  /**
   * Runs when the billing helper finishes reading the store inventory: it stores the product
   * details on the application object, works out whether a monthly or yearly subscription is
   * active, and tracks the oldest one-time purchase.
   */
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener =
          new IabHelper.QueryInventoryFinishedListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {

              // The loading dialog opened in queryInAppInventory is closed first, on both success
              // and failure.
              dismissDialog();
              if (result.isFailure()) {

                Toast.makeText(getApplicationContext(), getString(R.string.play_store_connect_error), Toast.LENGTH_SHORT).show();
              } else {
                app.setInAppProductDetails(inventory.getSkuMap());

                // Each flag ends as set by the last purchase of its plan in list order; for
                // example an active monthly entry followed by a cancelled monthly entry leaves
                // monthlyPurchased false.
                Boolean monthlyPurchased = false;
                Boolean yearlyPurchased = false;

                List<Purchase> allPurchases = inventory.getAllPurchases();
                for (Purchase purchase : allPurchases) {
                  if (purchase != null) {
                    // Subscriptions are matched by item type "subs", and each plan is recognised
                    // by either of two SKU strings, compared without case.
                    if (purchase.getItemType().equalsIgnoreCase("subs")) {
                      if ((purchase.getPurchaseState() == Purchase.SUBSCRIPTION_EXPIRED) || (purchase.getPurchaseState() == Purchase.CANCELLED)) {

                        if ((purchase.getSku().equalsIgnoreCase("com.ultra.ultrafitness.premiummonthly")) || (purchase.getSku().equalsIgnoreCase("com.ultra.ultrafitness.monthlynew"))) {

                          monthlyPurchased = false;
                        }

                        if ((purchase.getSku().equalsIgnoreCase("com.ultra.ultrafitness.premiumyearly")) || (purchase.getSku().equalsIgnoreCase("com.ultra.ultrafitness.yearlynew"))) {

                          yearlyPurchased = false;
                        }
                      } else if (purchase.getPurchaseState() == Purchase.PURCHASED) {
                        if ((purchase.getSku().equalsIgnoreCase("com.ultra.ultrafitness.premiummonthly")) || (purchase.getSku().equalsIgnoreCase("com.ultra.ultrafitness.monthlynew"))) {

                          monthlyPurchased = true;
                        }

                        if ((purchase.getSku().equalsIgnoreCase("com.ultra.ultrafitness.premiumyearly")) || (purchase.getSku().equalsIgnoreCase("com.ultra.ultrafitness.yearlynew"))) {
                          yearlyPurchased = true;
                        }
                      }

                    } else if (purchase.getItemType().equalsIgnoreCase("inapp")) {

                      // Keep the order id of the earliest in-app purchase
                      if (purchase.getPurchaseTime() < purchaseTime) {
                        // The first qualifying order is inserted; any later order with an earlier
                        // time overwrites slot 0, so the list never grows past one entry.
                        if (inappProducts.size() == 0) {
                          inappProducts.add(0, purchase.getOrderId());
                        } else {
                          inappProducts.set(0, purchase.getOrderId());
                        }
                        purchaseTime = purchase.getPurchaseTime();
                      }
                    }
                  }
                }

                // Either plan being active marks the user as purchased; otherwise the flag is
                // cleared, even if it was true before.
                if (monthlyPurchased || yearlyPurchased) {
                  AppPreferences.saveBooleanToPreferences("purchased", true);

                } else {
                  AppPreferences.saveBooleanToPreferences("purchased", false);
                }

                // The flag was just written above, so this read is false only when no subscription
                // is active; then the earliest in-app order, if any, is sent to the server, which
                // may restore the purchased state.
                if (inappProducts.size() > 0) {
                  if (!AppPreferences.readBooleanPreferences("purchased", false)) {
                    updatePurchaseList(inappProducts.get(0));
                  }
                }

              }
            }
          };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AnalyticsManager.sendScreenToGoogleAnalytics(" - home page");

    setContentView(R.layout.activity_main);
    initializeGUI();

    // Creates the billing helper and starts its setup; the inventory result is delivered to
    // mGotInventoryListener.
    queryInAppInventory();

    updatePurchaseStatus();

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(LOGOUT_ACTION_FILTER);

    // Any logout broadcast simply finishes this activity.
    broadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        finish();
      }
    };

    registerReceiver(broadcastReceiver, intentFilter);
    // The title bar views and their click handlers are bound here, after the main layout has been
    // set.
    setActionBar();
    checkAppStartCount();
    checkGender();

  }

  @Override
  public void onClick(View v) {
    // Taps are dispatched by comparing view instances; either the menu container or its icon opens
    // the drawer.
    if (v == mainMenu || v == mainMenuImage) {
      drawerLayout.openDrawer(sideMenu);
    } else if (v == workoutsMenuItemImage) {
      moveToWorkouts();
    } else if (v == mealPlansMenuItemImage) {

      Intent mealsIntent = new Intent(this, MealPlanSelectorActivity.class);
      // The extra is false when the meal plan screen is opened from this home tile.
      mealsIntent.putExtra("FROM_SIDE_BAR", false);
      startActivity(mealsIntent);

    } else if (v == blogMenuItemImage) {

      Intent blogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.blog.example"));
      startActivity(blogIntent);
    } else if (v == removeAdsView) {
      String message = getString(R.string.remove_ads_message);
      launchInAppPurchase(message);
    }
  }

  @Override
  public void onGenderSelected(String genderSelected) {
    updateGender(genderSelected);
  }

  @Override
  public void setTitle(CharSequence title) {
    mTitle = title;
    getActionBar().setTitle(mTitle);
  }

  @Override
  protected void onResume() {
    super.onResume();
    initializeGUI();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    // Unregistering here pairs with the registration in onCreate; the dialog is closed and the
    // billing helper released before the base class tears down.
    unregisterReceiver(broadcastReceiver);
    dismissDialog();
    if (purchaseHelper != null) {
      purchaseHelper.clean();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Subscribe
  public void displayImageBasedOnGender(String updateStatus) {
    if (updateStatus.equalsIgnoreCase(getString(R.string.update_profile_success_message))) {

      updateGenderImage();

    }

  }

  public void launchInAppPurchase(String message) {
    Utils.displayPurchaseAlert(this);
  }

  private void updateGenderImage() {

    ImageView workoutsImage = (ImageView) findViewById(R.id.workouts_item_image);
    // Only a stored value of "Male", in any letter case, picks the male image; any other value,
    // including the empty default, shows the other drawable.
    if (AppPreferences.readPreferences("gender", "").equalsIgnoreCase("Male")) {
      workoutsImage.setImageResource(R.drawable.male_copy);
    } else {
      workoutsImage.setImageResource(R.drawable.f_copy);
    }

  }

  private void setActionBar() {

    title = (TextView) findViewById(R.id.nav_title);
    title.setText(getString(R.string.app_name));
    title.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));

    mainMenuImage = (ImageView) findViewById(R.id.img_menu_main_image);
    mainMenuImage.setOnClickListener(this);

    mainMenu = (LinearLayout) findViewById(R.id.img_menu_main);
    mainMenu.setOnClickListener(this);

  }

  private void checkGender() {
    // An empty stored gender means none has been chosen yet, so the selection dialog is shown; its
    // result comes back through onGenderSelected.
    if (AppPreferences.readPreferences("gender", "").equalsIgnoreCase("")) {
      SelectGenderDialog selectGenderDialog = SelectGenderDialog.newInstance();
      selectGenderDialog.show(getSupportFragmentManager(), "SelectGenderDialog");
    }
  }

  private void queryInAppInventory() {
    // This dialog is dismissed by the inventory listener, or at once if the helper setup throws.
    progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_message));
    try {
      // The purchase callbacks take no action; the inventory result is handled only by the custom
      // listener, which is attached before setup starts.
      purchaseHelper = new PurchaseHelper(this, new PurchaseHelper.PurchaseCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onCompleteSetup() {

        }
      });
      purchaseHelper.setCustomQueryInventoryListener(mGotInventoryListener);
      purchaseHelper.startSetup();
    } catch (Exception e) {
      dismissDialog();
    }
  }

  /**
   * Sends one in-app order id to the server; a true API status marks the user as purchased and
   * rebuilds the views, while a failure leaves the preference as it was.
   */
  private void updatePurchaseList(String updatePurchaseList) {
    UpdateOldPurchaseApi updateOldPurchaseApi = new UpdateOldPurchaseApi();
    updateOldPurchaseApi.updatePurchase(updatePurchaseList, new UpdateOldPurchaseApi.UpdatePurchaseApiListener() {
      @Override
      public void onSuccessfullyUpdatedPurchase(UpdateOldPurchaseResponse response) {

        if (response.getResponse().getApi().getStatus()) {
          AppPreferences.saveBooleanToPreferences("purchased", true);
          initializeGUI();
        }

      }

      @Override
      public void onUpdatePurchaseFailed() {

      }

      @Override
      public void displayLoading() {

        displayDialog();
      }

      @Override
      public void dismissLoading() {
        dismissDialog();

      }
    });
  }

  /**
   * Sends a subscription update request; none of its callbacks act on the reply or show loading.
   */
  private void updatePurchaseStatus() {
    UpdateSubscriptionApi updateSubscriptionApi = new UpdateSubscriptionApi();
    updateSubscriptionApi.updateSubscription(new UpdateSubscriptionApi.UpdateSubscriptionApiListener() {

      @Override
      public void onSuccessfullyUpdatedSubscription(BaseResponse response) {

      }

      @Override
      public void onUpdateSubscriptionFailed() {

      }

      @Override
      public void displayLoading() {

      }

      @Override
      public void dismissLoading() {

      }
    });
  }

  private void initializeGUI() {
    // The application object is where the inventory listener stores the in-app product details.
    app = (UltraFitnessApplication) getApplicationContext();

    removeAdsView = (LinearLayout) findViewById(R.id.remove_ads);
    removeAdsView.setOnClickListener(this);

    frameContainer = (FrameLayout) findViewById(R.id.frame_container);


    goUltraProText = (TextView) findViewById(R.id.go_ultra_pro);
    goUltraProText.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExBk.otf"));
    Spannable ultraText = new SpannableString(getString(R.string.upgrade_to_pro));
    // Colours characters 3 to 7 of the upgrade text black; the end index 8 is exclusive, and the
    // string must be at least 8 characters long or setSpan throws.
    ultraText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_color)), 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    goUltraProText.setText(ultraText);
    setSideMenu();
  }

  private void setSideMenu() {
    sideMenu = (LinearLayout) findViewById(R.id.side_menu);

    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

    // Drawer toggle that, besides its usual role, slides the main content along with the opening
    // drawer.
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.mipmap.ic_launcher, 0, 0) {

      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) // Calculate the actual translation of the drawer
      {
        // The shift equals the drawer list width times the open fraction: a 600 px list half open
        // gives 300 px, fully open gives 600 px, and closed gives 0.
        float moveFactor = (navigationDrawerFragment.getmDrawerList().getWidth() * slideOffset);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // Android3.0+
        {
          frameContainer.setTranslationX(moveFactor);
        } else // Android2.x
        {
          // Older platforms lack setTranslationX. Instead, a zero-length animation from the last
          // offset to the new one, kept after it ends, moves the content, and lastTranslate stores
          // that offset for the next slide event.
          TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
          anim.setDuration(0);
          anim.setFillAfter(true);
          frameContainer.startAnimation(anim);
          lastTranslate = moveFactor;
        }
      }
    };

    drawerLayout.setDrawerListener(drawerToggle);

    // The fragment is given the drawer and the side menu view, then placed into the side menu
    // container. This runs on every initializeGUI call.
    navigationDrawerFragment = NavigationDrawerFragment.getNavigationDrawerFragmentInstance(drawerLayout, sideMenu);

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    fragmentTransaction.replace(R.id.side_menu, navigationDrawerFragment).commit();
    setHomeMenu();
  }

  @SuppressWarnings("unused")
  private void setFont() {
    title.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));
  }

  private void setHomeMenu() {
    workoutsMenuTitle = (TextView) findViewById(R.id.workouts_item_title);
    workoutsMenuTitle.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));
    mealPlansMenuTitle = (TextView) findViewById(R.id.meal_plans_menu_item_title);
    mealPlansMenuTitle.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));
    blogMenuTitle = (TextView) findViewById(R.id.blog_menu_item_title);
    blogMenuTitle.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));

    workoutsMenuItemImage = (ImageView) findViewById(R.id.workouts_item_image);
    workoutsMenuItemImage.setOnClickListener(this);
    mealPlansMenuItemImage = (ImageView) findViewById(R.id.meal_plans_menu_item_image);
    mealPlansMenuItemImage.setOnClickListener(this);
    blogMenuItemImage = (ImageView) findViewById(R.id.blog_menu_item_image);
    blogMenuItemImage.setOnClickListener(this);
    // Called last so the workouts image reflects the stored gender once its view is bound.
    updateGenderImage();
  }

  private void updateGender(final String gender) {

    UpdateProfileApi updateProfileApi = new UpdateProfileApi();
    updateProfileApi.updateProfile(new UpdateProfileApi.UpdateProfileApiListener() {

      @Override
      public void onSuccessfullyUpdateProfile(UpdateProfileResponse response) {
        // Success requires an empty error list in the response. Only then is the gender stored and
        // the image updated; otherwise the stored value stays unchanged.
        if (response.getError().size() == 0) {
          AppPreferences.savePreferences("gender", gender);
          updateGenderImage();
          Toast.makeText(MainActivity.this, getString(R.string.gender_update_success_message), Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(MainActivity.this, getString(R.string.gender_update_failure_message), Toast.LENGTH_LONG).show();
        }

      }

      @Override
      public void onUpdateProfileFailed(String errorMessage) {
        Toast.makeText(MainActivity.this, getString(R.string.gender_update_failure_message), Toast.LENGTH_LONG).show();
      }

      @Override
      public void onUpdateProfileFailed() {
        Toast.makeText(MainActivity.this, getString(R.string.gender_update_failure_message), Toast.LENGTH_LONG).show();
      }

      @Override
      public void displayLoading() {
        displayDialog();
      }

      @Override
      public void dismissLoading() {
        dismissDialog();
      }
    }, gender);
  }

  private void checkAppStartCount() {
    // The trial screen opens only for a free app type that is not purchased, after at least 5
    // starts. With the defaults of 0, "free" and false, a count of 5 opens it and resets the count
    // to 0, while a count of 4 does nothing.
    int appStartCount = AppPreferences.readIntegerPreferences("appstartcount", 0);
    String appType = AppPreferences.readPreferences("appType", "free");
    boolean purchased = AppPreferences.readBooleanPreferences("purchased",false);
    if(appStartCount >= 5 && appType.equalsIgnoreCase("free") && !purchased){
      Intent intent = new Intent(this, TrialActivity.class);
      startActivity(intent);
      AppPreferences.saveIntegerPreferences("appstartcount",0);
    }

  }

  private void moveToWorkouts() {
    Intent workoutsIntent = new Intent(this,WorkoutsActivity.class);
    startActivity(workoutsIntent);
  }

}
