/*
 * Drives the blog screen and the more-apps screen under Robolectric. A signed-in main screen's
 * drawer row starts the blog, and the blog's own drawer row then starts the more-apps screen. Each
 * screen's menu button must open its drawer. The blog's web view must have loaded its link, and
 * the more-apps card must start an activity whose destination, as read by where, is a store link.
 */
package com.sb.fitness;

import android.app.Activity;
import android.graphics.*;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;

import com.sb.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static com.sb.fitness.SignedInUser.*;
import static com.sb.testing.AppTest.click;
import static com.sb.testing.AppTest.prefs;
import static com.sb.testing.AppTest.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** Blog and More apps, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BlogActivityTest {

	/**
	 * Clicks the menu button, then lets Robolectric's clock run so the drawer can finish sliding
	 * before its open state is checked.
	 */
	private static void assertMenuOpensDrawer(Activity activity, int drawerLayout, int menuButton) {
		click(activity.findViewById(menuButton));
		// The drawer slides in on the frames drawn while time passes.
		AppTest.idleFor(1000);
		// A forced draw of the whole window onto an off-screen 480 by 800 bitmap gives the drawer
		// a frame in which to advance its slide. The short idle that follows lets that step settle
		// before the check.
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		AppTest.idleFor(100);
		assertTrue(((DrawerLayout) activity.findViewById(drawerLayout)).isDrawerOpen(activity.findViewById(R.id.side_menu)));
	}

	@Test
	public void blogAndMoreAppsOpenWithTheirDrawerAndSendTheirLinksOut() {
		signIn("Female");
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		// tap is given the main screen's drawer rows and row 4, and returns the intent from which
		// the blog screen is built.
		BlogActivity blog = buildActivity(BlogActivity.class, tap(main, drawerRows(main), 4)).setup().get();
		assertEquals("http://www.sampleblog.example", shadowOf((WebView) blog.findViewById(R.id.webViewBlog)).getLastLoadedUrl());
		assertMenuOpensDrawer(blog, R.id.drawer_layout, R.id.img_back_meals);

		MoreAppsActivity more = buildActivity(MoreAppsActivity.class, tap(blog, drawerRows(blog), 8)).setup().get();
		// Starting the more-apps screen from the blog's drawer finishes the blog rather than
		// stacking it.
		assertTrue(blog.isFinishing());
		assertMenuOpensDrawer(more, R.id.drawer_layout_exercise, R.id.ll_menu_button);
		click(more.findViewById(R.id.ll_card));
		assertEquals("market://details?id=com.dailyyoga.inc", where(shadowOf(more).getNextStartedActivity()));
	}
}
