/*
 * Drives the detail screen and its comment form. A row tap on the News list opens that item, and
 * the gallery tracks the page on screen. Posting the form either toasts the first failing check or
 * appends one tab-separated line to comments.txt beside the portal's data.
 */
package com.selvitec;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitec.dialog.CustomizeDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailTest extends NewsAppBase {

	/**
	 * The portal appends each posted comment here as one line.
	 */
	static final File COMMENTS = new File(SAMPLE.getParentFile(), "comments.txt");

	/** Taps a row of the News list and opens the detail screen that the tap asks for. */
	newsDetailActivity openRow(int row) {
		MainActivity app = startApp();
		app.newsSubCategoryList.performItemClick(null, row, 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The intent carries the category with its number and, as newsCategory1, without it.
		assertEquals("1. News", intent.getStringExtra("newsCategory"));
		assertEquals("News", intent.getStringExtra("newsCategory1"));
		newsDetailActivity detail = Robolectric.buildActivity(newsDetailActivity.class, intent).setup().get();
		// Lets each page's image task post its bitmap.
		shadowOf(getMainLooper()).idle();
		return detail;
	}

	CustomizeDialog openComment(newsDetailActivity detail) {
		detail.findViewById(R.id.comment_btn).performClick();
		return (CustomizeDialog) ShadowDialog.getLatestDialog();
	}

	static void type(CustomizeDialog form, String email, String user, String message) {
		((EditText) form.findViewById(R.id.comment_email_et)).setText(email);
		((EditText) form.findViewById(R.id.comment_user_name_et)).setText(user);
		((EditText) form.findViewById(R.id.comment_msg_et)).setText(message);
	}

	/**
	 * Clicks save and returns the text of the newest toast, which is where each outcome here is
	 * reported.
	 */
	static String post(CustomizeDialog form) {
		form.findViewById(R.id.comment_save_btn).performClick();
		shadowOf(getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rowTapShowsThatItem() {
		newsDetailActivity detail = openRow(1);
		assertEquals("1. News", newsDetailActivity.news_category);
		assertEquals("City opens a new library", newsDetailActivity.awesomeAdapter.getDetailArr().getTitle());

		Gallery gallery = (Gallery) detail.findViewById(R.id.detail_gallery);
		View page = gallery.getSelectedView();
		assertEquals("City opens a new library", ((TextView) page.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("Fri, 11 Dec 2026 17:30:00", ((TextView) page.findViewById(R.id.detail_date)).getText().toString());
		assertTrue(((TextView) page.findViewById(R.id.detail_description)).getText().toString().startsWith("Three floors"));
		assertTrue(((ImageView) page.findViewById(R.id.detail_img)).getDrawable() instanceof BitmapDrawable);

		// Selecting page 2 and idling fires the gallery listener, which moves selected and so
		// changes what getDetailArr returns.
		gallery.setSelection(2);
		shadowOf(getMainLooper()).idle();
		assertEquals("Storm warning for the coast", newsDetailActivity.awesomeAdapter.getDetailArr().getTitle());
	}

	@Test
	public void commentReachesThePortalAndDetailsAreKept() throws Exception {
		CustomizeDialog form = openComment(openRow(0));
		// The &, %, : and spaces check that each field reaches the portal intact through the URL
		// path.
		type(form, "ann@mail.example", "Ann Lee", "Good, clear: 100% & more");
		assertEquals("Message posted successfully", post(form));
		assertFalse(form.isShowing());

		List<String> comments = Files.readAllLines(COMMENTS.toPath());
		// Fields arrive in this order: user name, email, category with its number, item title,
		// message.
		assertEquals("Ann Lee\tann@mail.example\t1. News\tRates rise, & markets: 'calm' for now\tGood, clear: 100% & more",
				comments.get(comments.size() - 1));

		// A new form on another item comes back with the email and name of the last post, so they
		// are kept across dialogs.
		form = openComment(openRow(2));
		assertEquals("ann@mail.example", ((EditText) form.findViewById(R.id.comment_email_et)).getText().toString());
		assertEquals("Ann Lee", ((EditText) form.findViewById(R.id.comment_user_name_et)).getText().toString());
	}

	@Test
	public void formChecksInOrderAndCancelCloses() throws Exception {
		// The file may not exist yet, so a missing one counts as zero lines.
		long recorded = COMMENTS.exists() ? Files.readAllLines(COMMENTS.toPath()).size() : 0;
		CustomizeDialog form = openComment(openRow(0));
		// Each step fills one more field and exposes the next check: empty email, an email like
		// ann@mail, a blank user name (a single space counts as blank), then an empty message.
		type(form, "", "", "");
		assertEquals("Please fill email address", post(form));
		type(form, "ann@mail", "", "");
		assertEquals("Please fill valid email address", post(form));
		type(form, "ann@mail.example", " ", "");
		assertEquals("Please fill username", post(form));
		type(form, "ann@mail.example", "Ann", "");
		assertEquals("Please fill msg field", post(form));
		// A failing check leaves the form open.
		assertTrue(form.isShowing());

		form.findViewById(R.id.comment_cancel_btn).performClick();
		assertFalse(form.isShowing());
		// Cancel closes the form without posting, so the line count is unchanged.
		assertEquals(recorded, COMMENTS.exists() ? Files.readAllLines(COMMENTS.toPath()).size() : 0);
	}
}
