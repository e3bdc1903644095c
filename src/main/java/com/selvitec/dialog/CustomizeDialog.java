/*
 * Shows a comment form for the news item open in newsDetailActivity and sends the comment to the
 * server. The constructor fills email and username from the stored comment_info row; on save,
 * onClick validates all three fields, replaces that row and, when a connection exists, starts
 * commentTask. The task builds a GET URL from the fields, the category and the item title, and
 * keeps the reply in commentResult. setResponse then shows a toast on the main looper and closes
 * the dialog when a reply came back.
 */
package com.selvitec.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvitec.R;
import com.selvitec.apis.Apis;
import com.selvitec.database.DBAdapter;
import com.selvitec.model.detailBean;
import com.selvitec.net.connectionManager;
import com.selvitec.newsDetailActivity;
import com.selvitec.serverResult.serverResponse;
import com.selvitec.utils.StringManipulator;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomizeDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private commentTask commentTaskObj = null;
	/**
	 * commentLoader replaces this with a main-looper handler, so the runnable that setResponse
	 * posts runs on the UI thread.
	 */
	private Handler handler = new Handler();
	private String commentResult = null;
	private String comment_email_str = "";
	private String comment_user_str = "";
	private String comment_msg_str = "";
	Button comment_cancel_btn, comment_save_btn;
	private EditText comment_email_et,comment_user_name_et,comment_msg_et;
String title="";
	private DBAdapter db;

	public CustomizeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commently);
		this.mContext = context;
		 
		db=new DBAdapter(mContext);
		// The title is read once here, so the comment always goes to the item shown when the
		// dialog was built.
		detailBean detailObjBean = newsDetailActivity.awesomeAdapter.getDetailArr();
		title = detailObjBean.getTitle();
		// ********region buttons***********
		comment_cancel_btn = (Button) findViewById(R.id.comment_cancel_btn);
		comment_cancel_btn.setOnClickListener(this);

		comment_save_btn = (Button) findViewById(R.id.comment_save_btn);
		comment_save_btn.setOnClickListener(this);
		// ***********end region***********
		
		
		// ********region edittexts***********
		comment_email_et = (EditText) findViewById(R.id.comment_email_et);
		comment_user_name_et = (EditText) findViewById(R.id.comment_user_name_et);
		comment_msg_et = (EditText) findViewById(R.id.comment_msg_et);
		
		
		
		 db.open(); 	
			Cursor comment_info_cursor = db.getCommentInfo();
			// Only the first row is used; select * puts _id at index 0, so index 1 is the email
			// and 2 the username. Through the empty-string prefix a null column shows as "null".
			if (comment_info_cursor.getCount() > 0) {
				comment_info_cursor.moveToFirst();
				comment_email_et.setText(""+comment_info_cursor.getString(1));
				comment_user_name_et.setText(""+comment_info_cursor.getString(2));
			}
			
			comment_info_cursor.close();
			db.close();
		
		// ***********end region***********
		
		
	}

	public void onClick(View v) {
		if (v.getId() == R.id.comment_save_btn) {
			
			// Fields are trimmed, so input made only of spaces counts as empty and is rejected
			// below.
			comment_email_str= ""+comment_email_et.getText().toString().trim();
			comment_user_str= ""+comment_user_name_et.getText().toString().trim();
			comment_msg_str= ""+comment_msg_et.getText().toString().trim();
			if (comment_email_str.length() == 0) {
				comment_email_et.requestFocus();
				Toast.makeText(mContext, "Please fill email address",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				Pattern pattern = Pattern.compile(".+@.+\\.[a-zA-Z][a-zA-Z]+");
				Matcher matcher = pattern.matcher(comment_email_str);
				boolean matchFound = matcher.matches();
				if (!matchFound) {
					comment_email_et.requestFocus();
					Toast.makeText(mContext, "Please fill valid email address",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			if (comment_user_str.length() == 0) {
				comment_user_name_et.requestFocus();
				Toast.makeText(mContext, "Please fill username",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (comment_msg_str.length() == 0) {
				comment_msg_et.requestFocus();
				Toast.makeText(mContext, "Please fill msg field",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Deleting before inserting leaves at most one commenter row, the one the constructor
			// reads next time; a database error is only printed and the send still goes ahead.
			try {
				 db.open();
				 db.deleteCommentInfo();
				 db.addCommentInfo(comment_user_str, comment_email_str);
				
				
				 db.close();

			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			commentLoader();
 
		}

	 	if (v.getId() == R.id.comment_cancel_btn) {
			this.dismiss();
		}


	}
	 
	 
	
	// ==============================internet access
			// based call
			// methods===========================================//
		 
		    //************internet connection setting
		    
		    private void commentLoader() {
				// With no connection nothing is sent and the dialog stays open with the entered
				// text.
				if (connectionManager.checkInternetConnection(mContext)) {
					commentTaskObj = new commentTask(mContext);
					commentTaskObj.execute();
					handler = new Handler(Looper.getMainLooper());
				} else {
					Toast.makeText(mContext, "Please enable internet connection",
							Toast.LENGTH_SHORT).show();
					 
				}
			}

			/**
			 * The task takes no input and returns null; it reads the fields from the enclosing
			 * dialog.
			 */
			public class commentTask extends AsyncTask<String[], Object, String> {
				private ProgressDialog mDialog;

				private Context mContext = null;

				public commentTask(Context context) {
					mContext = context;
				}

				@Override
				protected void onPreExecute() {
					if (mDialog != null) {
						mDialog.cancel();
						mDialog.dismiss();
						mDialog = null;
					}

					mDialog = new ProgressDialog(mContext);
					mDialog.setCanceledOnTouchOutside(false);
					mDialog.setMessage("Comment Submitting...");

					mDialog.show();
				}

				@Override
				protected String doInBackground(String[]... urls) {
					// getResponse always returns true, so once the request returns, the
					// no-argument onPostExecute below runs here inside doInBackground; it is a
					// separate overload, not the AsyncTask callback.
					if (getResponse()) {
						onPostExecute();
					}
					return null;
				}

				protected void onPostExecute() {
					mDialog.dismiss();
					setResponse();
				}
			}

			
			
			/**
			 * Builds the path user/email/category/title/message. Each part is URL-encoded, which
			 * turns spaces into +, e.g. "Jo Ann" becomes "Jo+Ann", and is then passed through
			 * replaceAllPlusToHex; finally the whole path goes through replaceAllCommaToHex.
			 */
			private boolean getResponse() {
				String url = Apis.comment_url;
			 
				
				//api/userName/userMailId/category/title/Comments
				String s = StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_user_str)) + "/"
						+ StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_email_str)) + "/"
								+ StringManipulator.replaceAllPlusToHex(URLEncoder.encode(newsDetailActivity.news_category)) + "/"
										+ StringManipulator.replaceAllPlusToHex(URLEncoder.encode(title)) + "/"
												+ StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_msg_str));
								
				url += StringManipulator.replaceAllCommaToHex(s);
			 
				
				System.out.println("comment title++++++++++"+title);
				System.out.println("=============================="); 
				System.out.println("full_url++++++++++"+url);
				// The GET blocks this background thread until it returns; setResponse reads the
				// reply from commentResult.
				commentResult = serverResponse.webserviceCallingWithGet(url);

						
				return true;

			}

			public void setResponse() {
				handler.post(new Runnable() {
					public void run() {
			
						// A null result keeps the dialog open with the comment, so it can be sent again.
						if(commentResult!=null){
							Toast.makeText(mContext, "Message posted successfully",
									Toast.LENGTH_SHORT).show(); 
							dismiss();
						}
						else
							Toast.makeText(mContext, "Message not posted, please try again",
									Toast.LENGTH_SHORT).show();
						 
					 
					}
				});
			}
			
			
			
			
			/**
			 * Copies digits, ASCII letters and the punctuation checked below unchanged and writes
			 * any other character as % plus its lower-case hex code; null input returns null.
			 */
			public static String DoEncodeUrlService(String s) {
				String encodedurl = null;
				int a;
				char find;
				StringBuffer fixedurl = null;
				if (s != null) {
					fixedurl = new StringBuffer();
					for (int i = 0; i < s.length(); i++) {
						try {
							a = s.charAt(i);
							find = (char) a;
							// numbers
							if ((a >= 0x30) && (a <= 0x39))
								fixedurl.append(find);
							// capital Alphabets
							else if ((a >= 0x41) && (a <= 0x5A))
								fixedurl.append(find);
							// small Alphabets
							else if ((a >= 0x61) && (a <= 0x7A))
								fixedurl.append(find);
							// checking special character /
							else if (a == 0x2F)
								fixedurl.append(find);
							// checking special character :
							else if (a == 0x3A)
								fixedurl.append(find);
							// checking special character -
							else if (a == 0x2D)
								fixedurl.append(find);
							// checking special character .
							else if (a == 0x2E)
								fixedurl.append(find);
							// checking special character ,
							else if (a == 0x2C)
								fixedurl.append(find);
							// checking special character ?
							else if (a == 0x3F)
								fixedurl.append(find);
							// checking special character =
							else if (a == 0x3D)
								fixedurl.append(find);
							// checking special character &
							else if (a == 0x26)
								fixedurl.append(find);
							// checking special character '
							else if (a == 0x27)
								fixedurl.append(find);
							// checking special character _
							else if (a == 0x5F)
								fixedurl.append(find);
							// checking special character *
							else if (a == 0x2A)
								fixedurl.append(find);
							else {
								fixedurl.append("%");
								// Codes up to 0x0F would give a single hex digit, so a 0 is added
								// first: tab 0x09 becomes "%09", while space 0x20 already gives
								// "%20".
								if (a <= 0x0F) {
									fixedurl.append("0");
								}
								fixedurl.append(Integer.toHexString(a));
							}
						} catch (Exception e) {
							// If anything throws, the loop stops and the characters encoded so far
							// are returned.
							break;
						}
					}
					encodedurl = fixedurl.toString();
				}
				return encodedurl;
			}

}
