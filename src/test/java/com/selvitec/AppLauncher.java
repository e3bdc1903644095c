/*
 * Runs MainActivity under Robolectric as a scripted session. Each tap is applied to the top screen
 * or to a showing dialog, and then the looper is drained. Any activity the tap starts is built and
 * pushed on a stack, and the visible screen, dialog, toast and ad events are printed. A failed tap
 * is reported and the session goes on.
 */
package com.selvitec;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The host for the README's start: opens MainActivity under Robolectric, carries out the taps of
 * -Dtaps (split by ';') and prints the screen after each. A tap is "tab N" (1 Menu to 5 Jokes),
 * "row N" of the list (from 0), "page N" of the detail screen, "click ID", "type ID TEXT" or
 * "back". Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * Tab N uses TABS[N - 1], so tab numbers run from 1 to 5.
	 */
	static final int[] TABS = { R.id.first_linear, R.id.second_linear, R.id.third_linear, R.id.fourth_linear, R.id.fifth_linear };

	@Test
	public void start() throws Exception {
		// AsyncTasks run at once on this thread, so a tap's fetch finishes before its screen is
		// printed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Deque<Activity> screens = new ArrayDeque<Activity>();
		screens.push(Robolectric.buildActivity(MainActivity.class).setup().get());
		int ads = 0;
		// The leading "start" matches no tap word, so the first pass only prints the opening
		// screen; an empty property gives that pass alone.
		for (String tap : ("start;" + System.getProperty("taps", "")).split(";")) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A showing dialog takes the taps instead of the screen beneath it.
			View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : screens.peek().getWindow()).getDecorView();
			// Split into at most three words, so the TEXT of a "type" tap may hold spaces.
			String[] word = tap.trim().split(" ", 3);
			try {
				if (word[0].equals("tab")) {
					root.findViewById(TABS[Integer.parseInt(word[1]) - 1]).performClick();
				} else if (word[0].equals("row")) {
					((AdapterView<?>) root.findViewById(R.id.newsSubCategoryList)).performItemClick(null, Integer.parseInt(word[1]), 0);
				} else if (word[0].equals("page")) {
					((Gallery) root.findViewById(R.id.detail_gallery)).setSelection(Integer.parseInt(word[1]));
				} else if (word[0].equals("click")) {
					root.findViewById(id(word[1])).performClick();
				} else if (word[0].equals("type")) {
					((EditText) root.findViewById(id(word[1]))).setText(word[2]);
				} else if (word[0].equals("back")) {
					screens.pop().finish();
				}
			} catch (RuntimeException e) {
				// A bad number, an out-of-range tab or a view absent from this screen ends up
				// here, and the next tap still runs.
				System.out.println("-- can't do '" + tap.trim() + "' here: " + e);
			}
			if (screens.isEmpty()) {
				System.out.println("== back -> the app is closed");
				return;
			}
			shadowOf(getMainLooper()).idle();

			// An explicit intent names a screen class, which is built with that intent and pushed;
			// an intent without a component is only printed.
			Intent intent = shadowOf(screens.peek()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				screens.push(Robolectric.buildActivity(screen, intent).setup().get());
				shadowOf(getMainLooper()).idle();
			} else if (intent != null) {
				System.out.println("-- sent " + intent.getAction() + ": " + intent.getStringExtra(Intent.EXTRA_TEXT));
			}
			System.out.println("== " + tap.trim() + " -> " + screens.peek().getLocalClassName() + "\n" + text(screens.peek().getWindow().getDecorView()));
			dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("-- dialog:\n" + text(dialog.getWindow().getDecorView()));
			}
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
				// Cleared so the same toast is not printed again after later taps.
				ShadowToast.reset();
			}
			// Each interstitial show writes one log line under this tag, so a grown count means a
			// new show since the last tap.
			if (ShadowLog.getLogsForTag("DfpInterstitialAd").size() > ads) {
				ads = ShadowLog.getLogsForTag("DfpInterstitialAd").size();
				System.out.println("-- interstitial ad shown");
			}
		}
	}

	/**
	 * Looks up an id resource by its name; an unknown name gives 0.
	 */
	static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.selvitec");
	}

	/**
	 * What a view shows: its texts, an empty field as [hint], an image as [image WxH] or
	 * [no image]; a horizontal row on one line, the active footer tab marked with *.
	 */
	static String text(View v) {
		// Views that are hidden or off screen yield nothing, so their whole subtree is skipped.
		if (!v.getGlobalVisibleRect(new Rect())) {
			return "";
		}
		// Checked before TextView, which EditText extends, so an empty field shows its hint.
		if (v instanceof EditText && ((EditText) v).length() == 0) {
			return "[" + ((EditText) v).getHint() + "]";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ImageView) {
			Drawable image = ((ImageView) v).getDrawable();
			return image instanceof BitmapDrawable ? "[image " + ((BitmapDrawable) image).getBitmap().getWidth() + "x"
					+ ((BitmapDrawable) image).getBitmap().getHeight() + "]" : "[no image]";
		}
		List<String> parts = new ArrayList<String>();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String part = text(((ViewGroup) v).getChildAt(i));
			if (part.length() > 0) {
				parts.add(part);
			}
		}
		boolean row = v instanceof LinearLayout && ((LinearLayout) v).getOrientation() == LinearLayout.HORIZONTAL;
		// Parts are joined with " | " in a horizontal LinearLayout and by newlines otherwise; a
		// clickable view with a background, as the active footer tab has, gets a leading *.
		return (v.isClickable() && v.getBackground() != null ? "*" : "") + String.join(row ? " | " : "\n", parts);
	}
}
