/*
 * Shows one text page: the Feedback header and body when the intent's "flag" extra is exactly
 * "Feedback", otherwise About, including when the extra is missing.
 */
package com.selvitec;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * The About or Feedback page, as the extra "flag" names it.
 */
public class aboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		boolean feedback = "Feedback".equals(getIntent().getStringExtra("flag"));
		((TextView) findViewById(R.id.about_header)).setText(feedback ? R.string.feedback : R.string.about);
		((TextView) findViewById(R.id.about_text)).setText(feedback ? R.string.feedback_text : R.string.about_text);
	}
}
