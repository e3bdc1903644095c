/*
 * Checks MainActivity's tabs, category lists, ads, alerts and refetch timing against the portal's
 * data. Here tab 2 opens the first category, tab 3 the second, and so on.
 */
package com.selvitec;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MainActivityTest extends NewsAppBase {

	/**
	 * The first sample category's titles in order; the first keeps &, ' and : through the feed.
	 */
	static final String[] NEWS = { "Rates rise, & markets: 'calm' for now", "City opens a new library", "Storm warning for the coast" };

	@Test
	public void categoriesLoadAndTheFirstIsSelected() {
		MainActivity app = startApp();
		// Only the active tab carries a background, and the first category opens on the second
		// tab.
		assertNull(app.first_linear.getBackground());
		assertNotNull(app.second_linear.getBackground());
		assertNull(app.third_linear.getBackground());
		assertEquals(Arrays.asList(NEWS), rows(app.newsSubCategoryList));
	}

	@Test
	public void eachTabListsItsCategoryWithImages() {
		MainActivity app = startApp();
		ListView list = app.newsSubCategoryList;
		assertTrue(image(list, 0) instanceof BitmapDrawable);
		assertEquals(80, ((BitmapDrawable) image(list, 0)).getBitmap().getWidth());
		assertFalse(image(list, 2) instanceof BitmapDrawable);

		tap(app, R.id.fifth_linear);
		assertNotNull(app.fifth_linear.getBackground());
		assertNull(app.second_linear.getBackground());
		assertEquals(Arrays.asList("Why did the newspaper blush?", "The printer's joke"), rows(list));
		tap(app, R.id.fourth_linear);
		assertEquals(Arrays.asList("Match highlights: 3-2 in extra time", "How the bridge was built"), rows(list));
		assertFalse(image(list, 1) instanceof BitmapDrawable);
	}

	@Test
	public void bannerInFooterAndInterstitialOnFirstSixthAndFifteenthTap() {
		MainActivity app = startApp();
		assertTrue(MainActivity.ad_layout_footer.getChildAt(0) instanceof AdView);
		assertEquals("Advertisement", ((TextView) MainActivity.ad_layout_footer.getChildAt(0)).getText().toString());

		// Sized 21 so that shownAfter[t] holds the count after tap t, for t from 1 to 20.
		int[] shownAfter = new int[21];
		for (int tap = 1; tap <= 20; tap++) {
			// Tap 3 is a row tap, which asks for the detail screen; the other taps alternate
			// between the second and third tabs.
			if (tap == 3) {
				app.newsSubCategoryList.performItemClick(null, 0, 0);
			} else {
				tap(app, tap % 2 == 0 ? R.id.second_linear : R.id.third_linear);
			}
			shownAfter[tap] = ShadowLog.getLogsForTag("DfpInterstitialAd").size();
		}
		// The count rises only at tap 1, tap 6 and tap 15: a show after the first tap, then five
		// taps later, then nine after that.
		assertEquals(1, shownAfter[1]);
		assertEquals(1, shownAfter[5]);
		assertEquals(2, shownAfter[6]);
		assertEquals(2, shownAfter[14]);
		assertEquals(3, shownAfter[15]);
		assertEquals(3, shownAfter[20]);
	}

	@Test
	public void noCategoriesOrNoConnectionAlertAndOkClosesTheApp() throws Exception {
		// Data with no category line makes the portal answer "No item found." as the only
		// category.
		portalData("item\t1. News\tNothing to list\t\t\t");
		okCloses(startApp(), "No Item Found");

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		okCloses(startApp(), "Please check internet");
	}

	@Test
	public void emptyFeedShowsNoItemFound() throws Exception {
		// Categories with no item lines get the portal's single "No item found." item; the app
		// lists nothing and alerts, but it stays open.
		portalData("category\t1. News", "category\t2. Pictures", "category\t3. Videos", "category\t4. Jokes");
		MainActivity app = startApp();
		assertEquals(0, app.newsSubCategoryList.getAdapter().getCount());
		assertEquals("No Item Found", shadowOf(latestAlert()).getMessage().toString());
		assertFalse(app.isFinishing());
	}

	@Test
	public void categoriesAndFeedsAreFetchedAgainOnlyAfterTheirWindow() throws Exception {
		startApp();
		portalData("category\t1. Fresh", "category\t2. Pictures", "category\t3. Videos", "category\t4. Jokes",
				"item\t1. Fresh\tFresh story\t\t\t", "item\t1. News\tNews story\t\t\t");

		MainActivity app = startApp();
		// Still the old titles: within their windows neither the categories nor the News feed are
		// fetched again.
		assertEquals(Arrays.asList(NEWS), rows(app.newsSubCategoryList));
		tap(app, R.id.second_linear);
		assertEquals(Arrays.asList(NEWS), rows(app.newsSubCategoryList));

		// Setting the News stamp a second in the past expires its window, so the next tap
		// refetches the feed; the key has no number prefix.
		MainActivity.subCategoryDateArr.put("News", new Date(System.currentTimeMillis() - 1000));
		tap(app, R.id.second_linear);
		assertEquals(Arrays.asList("News story"), rows(app.newsSubCategoryList));

		// An expired category stamp makes the next start fetch the categories, and "1. Fresh" is
		// now the first.
		MainActivity.categoryFutureDateObj = new Date(System.currentTimeMillis() - 1000);
		app = startApp();
		assertEquals(Arrays.asList("Fresh story"), rows(app.newsSubCategoryList));
	}

	@Test
	public void fewerThanFourCategoriesLeaveTheLaterTabsIdle() throws Exception {
		portalData("category\t1. News", "category\t2. Pictures", "item\t2. Pictures\tSnow\t\t\t");
		MainActivity app = startApp();
		// With two categories, tab 3 opens Pictures, while tab 5 has no category behind it and
		// neither takes the highlight nor changes the list.
		tap(app, R.id.third_linear);
		tap(app, R.id.fifth_linear);
		assertNotNull(app.third_linear.getBackground());
		assertNull(app.fifth_linear.getBackground());
		assertEquals(Arrays.asList("Snow"), rows(app.newsSubCategoryList));
	}

	@Test
	public void aTabTappedBeforeTheCategoriesLoadOpensWhenTheyDo() {
		List<Runnable> pending = new ArrayList<Runnable>();
		// Tasks are held instead of run, so the tab is tapped while the categories are still
		// loading.
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		MainActivity app = startApp();
		tap(app, R.id.third_linear);
		// Running one task may queue another, so the list is drained one task at a time, with the
		// looper idled after each to deliver its result.
		while (!pending.isEmpty()) {
			pending.remove(0).run();
			shadowOf(getMainLooper()).idle();
		}
		assertNotNull(app.third_linear.getBackground());
		assertEquals(Arrays.asList("Winter lights in the old town", "First snow in the hills"), rows(app.newsSubCategoryList));
	}

	static Drawable image(ListView list, int row) {
		// A null convertView inflates a fresh row; idling then lets its image task post the
		// bitmap.
		ImageView img = list.getAdapter().getView(row, null, list).findViewById(R.id.sub_category_list_img);
		shadowOf(getMainLooper()).idle();
		return img.getDrawable();
	}

	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void okCloses(MainActivity app, String message) {
		AlertDialog alert = latestAlert();
		assertEquals(message, shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(app.isFinishing());
	}
}
