/*
 * Checks the Menu tab's three rows. Invite starts a plain-text send intent that mentions the
 * package id, and About and Feedback each start aboutActivity with a matching "flag" that picks
 * its page.
 */
package com.selvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends NewsAppBase {

	@Test
	public void menuTabListsInviteAboutFeedbackAndInviteSendsText() {
		MainActivity app = startApp();
		tap(app, R.id.first_linear);
		// Menu rows put their text in menu_title, not in the news title view.
		assertEquals(Arrays.asList("Invite", "About", "Feedback"), rows(app.newsSubCategoryList, R.id.menu_title));

		app.newsSubCategoryList.performItemClick(null, 0, 0);
		// getNextStartedActivity hands back the intent the row tap started, without launching it.
		Intent invite = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, invite.getAction());
		assertEquals("text/plain", invite.getType());
		assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.selvitec"));
	}

	@Test
	public void aboutAndFeedbackOpenTheirPages() {
		MainActivity app = startApp();
		tap(app, R.id.first_linear);
		String[] flags = { "About", "Feedback" };
		int[] texts = { R.string.about_text, R.string.feedback_text };
		// Rows 1 and 2 match flags and texts at index row - 1.
		for (int row = 1; row <= 2; row++) {
			app.newsSubCategoryList.performItemClick(null, row, 0);
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals(aboutActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(flags[row - 1], intent.getStringExtra("flag"));

			// Built from the very intent that was started, so the flag reaches the page as it was
			// sent.
			aboutActivity page = Robolectric.buildActivity(aboutActivity.class, intent).setup().get();
			assertEquals(flags[row - 1], ((TextView) page.findViewById(R.id.about_header)).getText().toString());
			assertEquals(page.getString(texts[row - 1]), ((TextView) page.findViewById(R.id.about_text)).getText().toString());
		}
	}
}
