/*
 * Shows a promotional app card next to a side navigation drawer. onCreate builds the views, then
 * setupDrawer creates a drawer toggle. While the drawer slides, the toggle shifts the main content
 * frame by the drawer list's width times the slide offset. The navigation fragment is placed into
 * the side menu container. Taps on the menu button open the drawer. Taps on the card open a store
 * listing, with a web fallback.
 */
package com.sb.fitness;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sb.common.utils.AnalyticsManager;
import com.sb.common.utils.FontManager;
import com.sb.fragments.NavigationDrawerFragment;

public class MoreAppsActivity extends BaseActivity implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    NavigationDrawerFragment navigationDrawerFragment;
    LinearLayout menuButton;
    LinearLayout sideMenu;
    LinearLayout yogaCard;
    FrameLayout frameContainer;
    UltraFitnessApplication app;
    String gender;
    /**
     * Last x offset used by the pre-Honeycomb animation path, so each new animation starts where
     * the previous one ended.
     */
    private float lastTranslate = 0.0f;
    public LinearLayout nav;
    private TextView title;
    private TextView appTitle;

    private TextView appDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.sendScreenToGoogleAnalytics(" - more apps page");
        setContentView(R.layout.activity_more_apps);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        initializeGUI();

    }

    @Override
    public void onClick(View v) {
        // Opens the drawer on the sideMenu view, the same view given to the navigation fragment.
        if (v == this.menuButton) {
            mDrawerLayout.openDrawer(sideMenu);
        } else if (v == this.yogaCard) {
            try {
                // Tries the store app's market scheme first. If no activity handles it,
                // ActivityNotFoundException leads to the equivalent web URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dailyyoga.inc")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dailyyoga.inc")));
            }
        }
    }

    /**
     * Initialize all GUI components
     */
    private void initializeGUI() {
        nav = (LinearLayout) findViewById(R.id.ll_nav);

        title = (TextView) findViewById(R.id.nav_title);
        appTitle = (TextView) findViewById(R.id.txt_title);
        appDescription = (TextView) findViewById(R.id.txt_description);

        title.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgMd.otf"));
        appTitle.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Semibold.ttf"));
        appDescription.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
        frameContainer = (FrameLayout) findViewById(R.id.frame_container_moreapps);
        // The application object is cast to the app's own Application subclass; the manifest must
        // declare it, or this cast fails.
        app = (UltraFitnessApplication) getApplicationContext();
        menuButton = (LinearLayout) findViewById(R.id.ll_menu_button);
        menuButton.setOnClickListener(this);
        yogaCard = (LinearLayout) findViewById(R.id.ll_card);
        yogaCard.setOnClickListener(this);
        sideMenu = (LinearLayout) findViewById(R.id.side_menu);

        // Runs last so the sideMenu and frameContainer fields are already set when the drawer
        // callbacks use them.
        setupDrawer();
    }

    /**
     * Set up the navigation drawer used in the activity
     */
    private void setupDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_exercise);
        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.mipmap.ic_launcher, /* nav drawer icon to replace 'Up' caret */
                0, /* "open drawer" description */
                0 /* "close drawer" description */
        ) {

            /**
             * Moves the content along with the sliding drawer.
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {


                // The slide offset runs from 0 (closed) to 1 (open). With a drawer list 600 px
                // wide and the drawer half open (0.5), the content moves 300 px.
                float moveFactor = (navigationDrawerFragment.getmDrawerList().getWidth() * slideOffset);

                // setTranslationX exists only from API 11. Older devices get the same shift from a
                // zero-duration TranslateAnimation that keeps its end state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    frameContainer.setTranslationX(moveFactor);
                } else {
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frameContainer.startAnimation(anim);

                    lastTranslate = moveFactor;
                }

            }
        };

        // Registers the toggle as the drawer listener; without this, onDrawerSlide is never
        // called.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The fragment is created after the toggle but before any slide can happen, so
        // onDrawerSlide always finds it assigned.
        navigationDrawerFragment = NavigationDrawerFragment.getNavigationDrawerFragmentInstance(mDrawerLayout, sideMenu);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever is in the side_menu container with the navigation fragment.
        fragmentTransaction.replace(R.id.side_menu, navigationDrawerFragment).commit();
    }
}
