/*
 * Builds a news_detailAdapter from MainActivity's static item lists, shows it in a Gallery opened
 * at the intent's "position", and tracks the page on screen in the adapter's selected field. The
 * category and the adapter sit in static fields, so they outlive this call and can be read from
 * outside.
 */
package com.selvitec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.selvitec.adapter.news_detailAdapter;
import com.selvitec.dialog.CustomizeDialog;

/**
 * Shows the items of the category that MainActivity listed, one page each, opened at the tapped
 * position; its comment button opens CustomizeDialog on the page shown.
 */
public class newsDetailActivity extends Activity {

	public static String news_category = "";
	public static news_detailAdapter awesomeAdapter = null;
	private Gallery detailGallery;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail);

		// Concatenation turns a missing extra into the text "null" rather than null.
		news_category = "" + getIntent().getStringExtra("newsCategory");
		int position = getIntent().getIntExtra("position", 0);

		// MainActivity's four lists must already hold the category's items, in parallel, before
		// this screen opens.
		awesomeAdapter = new news_detailAdapter(this, MainActivity.titleArr,
				MainActivity.descriptionArr, MainActivity.pubDateArr, MainActivity.mediaArr);
		// Set before the listener exists, so getDetailArr is right even if no selection event
		// fires.
		awesomeAdapter.selected = position;

		detailGallery = (Gallery) findViewById(R.id.detail_gallery);
		detailGallery.setAdapter(awesomeAdapter);
		detailGallery.setSelection(position);
		detailGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				awesomeAdapter.selected = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CustomizeDialog(newsDetailActivity.this).show();
			}
		});
	}
}
