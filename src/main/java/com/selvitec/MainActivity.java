/*
 * Runs a news reader screen with a bottom bar of five tabs and a list of items for the chosen tab.
 * onCreate starts categoryThread, which downloads category names into the database only after the
 * 30-minute refresh time has passed. setCategory then reads at most four names back, puts a Menu
 * entry first and calls menuValueSwitch. Choosing a tab either runs newsSubCategoryThread, which
 * refreshes that category's items on its own 30-minute timer and fills the shared static arrays
 * and the list, or shows a fixed settings list. Static lists and timestamps are shared across
 * instances, and tab and list clicks also count toward showing interstitial ads.
 */
package com.selvitec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvitec.adapter.sub_news_categoryAdapter;
import com.selvitec.apis.Apis;
import com.selvitec.database.DBAdapter;
import com.selvitec.net.connectionManager;
import com.selvitec.serverResult.serverResponse;
import com.selvitec.utils.StringManipulator;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends Activity implements AdListener  {
	
	/**
	 * Holds this instance so inner classes and posted runnables can use the activity as a Context
	 * and can finish it.
	 */
	private MainActivity activityObj = null;
	
	/**
	 * Database adapter used by categoryThread; newsSubCategoryThread creates its own.
	 */
	DBAdapter dbObj;
	/**
	 * Raw category names, with the "menu" placeholder at index 0, so an index equals a tab
	 * position. The list is static and shared between instances, which is why onCreate clears it.
	 */
	private static ArrayList<String> category_arr = new ArrayList<String>();
	/**
	 * Display titles in parallel with category_arr, using the same indexes.
	 */
	private static ArrayList<String> category_title_arr = new ArrayList<String>();
	
	LinearLayout first_linear,second_linear,third_linear,fourth_linear,fifth_linear;
	
	ImageView first_img,second_img,third_img;
	TextView first_txt,second_txt,third_txt;
	public ListView newsSubCategoryList;
	
	int first_position=0;
	/**
	 * Index of the selected tab, from 0 for Menu to 4. It starts at 1, so after the categories
	 * load the first downloaded category is selected.
	 */
	int second_position=1;
	int third_position=2;
	
	/**
	 * Fields of the current category's items, filled in parallel by setNewsCategoryList so that
	 * one index gives one item.
	 */
	public static ArrayList<String> titleArr = new ArrayList<String>();
	public static ArrayList<String> descriptionArr = new ArrayList<String>();
	public static ArrayList<String> pubDateArr = new ArrayList<String>();
	public static ArrayList<String> mediaArr = new ArrayList<String>();
	/**
	 * Entries of the settings list shown for the Menu tab, read by the static settingsItemAdapter.
	 */
	private static ArrayList<String> settings_arr = new ArrayList<String>();
	
	private categoryThread categoryThreadObj=null;
	public static Calendar calenderCurrentObj = null;
    public static Calendar calenderfutureObj = null;
    /**
     * Time of the latest onCreate. getCategories compares this value, not the current time, with
     * categoryFutureDateObj.
     */
    public static Date categoryCurrentDateObj = null;
    /**
     * Time after which the categories are downloaded again. Because it is static, a new instance
     * in the same process keeps the earlier 30-minute window.
     */
    public static Date categoryFutureDateObj=null;
    /**
     * Expiry time for each category, keyed by the title with spaces removed. A missing key or a
     * passed time makes the next load download again.
     */
    public static HashMap<String, Date> subCategoryDateArr=new HashMap<String, Date>();
	
	/**
	 * Bound to the main looper, so runnables posted from background code can touch views.
	 */
	private Handler categoryHandler = new Handler(Looper.getMainLooper()); 
	private String news_category="";
	private String news_category1="";

	//Add
	private static final String AD_UNIT_SAMPLE= "ca-app-pub-0000000000000000/0000000000";
    private DfpInterstitialAd interstitialAd;
    private static final String LOG_TAG = " ";
	private AdView adView;

 	public static LinearLayout ad_layout;  
	public static LinearLayout ad_layout_footer;

	settingsItemAdapter adapter = null;
    private newsSubCategoryThread newsSubCategoryThreadObj;

	public TextView header_title;
	/**
	 * ad_counter counts clicks, and ad_show_counter is the click count at which the next
	 * interstitial is requested. ad_flag stays true from that point until an interstitial is
	 * shown.
	 */
	public int ad_counter = 0;
	public int ad_show_counter = 1;
	public boolean ad_flag =false;


	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main); 
		
		activityObj = MainActivity.this;
		
		dbObj = new DBAdapter(this);
		
		// Drops categories and items left by an earlier instance in the static lists.
		arrMemoryClear();
		
		newsSubCategoryList = (ListView)findViewById(R.id.newsSubCategoryList);
		
		calenderCurrentObj = Calendar.getInstance(Locale.getDefault());
    	categoryCurrentDateObj = calenderCurrentObj.getTime();
        
		// Only the first creation in a process sets this time. It is set one minute back, so the
		// first getCategories check finds it passed and downloads. Calendar is lenient: at minute
		// 0 the value -1 rolls back to minute 59 of the previous hour.
		if(categoryFutureDateObj==null)
        {
        	calenderfutureObj = Calendar.getInstance(Locale.getDefault());
            int time = calenderfutureObj.get(Calendar.MINUTE);
            calenderfutureObj.set(Calendar.MINUTE, (time-1));
            categoryFutureDateObj=calenderfutureObj.getTime();
        }
		// Listeners are attached first, then the categories load in the background, then the
		// banner is requested.
		menuViewsSetup();
		CategoriesLoader();
		adMobService();
	}

	private void arrMemoryClear()
	{
		category_arr.clear();
		category_title_arr.clear();
		titleArr.clear();
		descriptionArr.clear();
		pubDateArr.clear();
		mediaArr.clear();
	}
	
	private void adMobService()
	{
    	// Builds a banner ad and places it in the footer layout.
    	adView = new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/1111111111");

		ad_layout_footer = (LinearLayout)findViewById(R.id.ad_layout_footer);
        // Add the adView to it
        ad_layout_footer.addView(adView);

        // Initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest());
	}  

	@Override
	protected void onDestroy()
	{
		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * Each counted click increments ad_counter. The thresholds run 1, then 6, then 15, so clicks
	 * 1, 6 and 15 set ad_flag. After 15 the threshold stays at 15 and the counter passes it, so no
	 * later click sets the flag. While ad_flag is true, every click requests a new interstitial,
	 * so a failed load is tried again on the next click.
	 */
	private void intertial_ad_show_counter()
	{
		ad_counter++;
		if(ad_show_counter == ad_counter)
		{
			
			ad_flag = true;
			
			if(ad_show_counter == 1)
			{
				ad_show_counter = 6;
			}
			else if(ad_show_counter == 6)
			{
				ad_show_counter = 15;
			}

		}
			
		if(ad_flag)
			adshow();
	}

	private void adshow() {

    	// A new interstitial is made for each request, with this activity as listener so
    	// onReceiveAd can show it.
    	interstitialAd = new DfpInterstitialAd(this, AD_UNIT_SAMPLE);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd(new AdRequest());

	}

	@Override
	public void onReceiveAd(Ad ad) {

		Log.d(LOG_TAG, "onReceiveAd"); 
        // Only the interstitial is shown here. Clearing ad_flag stops further requests until the
        // next threshold.
        if (ad == interstitialAd) { 
            if (interstitialAd.isReady()) { 
                interstitialAd.show();
                ad_flag = false;
            }
        }
		
	}

	@Override 
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

        // Failures are only logged and ad_flag stays set.
        String errorReason = "onFailedToReceiveAd (" + errorCode + ")";
        Log.d(LOG_TAG, errorReason);
		
	}

	@Override
	public void onPresentScreen(Ad ad) {

		Log.d(LOG_TAG, "onPresentScreen");
		
	}

	@Override
	public void onDismissScreen(Ad ad) {

		Log.d(LOG_TAG, "onDismissScreen");
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {

		Log.d(LOG_TAG, "onLeaveApplication");
		
	}

	private void menuViewsSetup()
	{
		first_linear = (LinearLayout)findViewById(R.id.first_linear);
		second_linear = (LinearLayout)findViewById(R.id.second_linear);
		third_linear = (LinearLayout)findViewById(R.id.third_linear);
		fourth_linear = (LinearLayout)findViewById(R.id.fourth_linear);
		fifth_linear = (LinearLayout)findViewById(R.id.fifth_linear);

		// Each tab sets second_position to its own index from 0 to 4, updates the screen, then
		// counts the click for ads.
		first_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				second_position=0;
				menuValueSwitch();
				intertial_ad_show_counter();
				 
			}
		});
		
		second_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
				second_position=1;
				menuValueSwitch();
				intertial_ad_show_counter();

			}
		});
		
		third_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				second_position=2;
				menuValueSwitch();
				intertial_ad_show_counter();

			}
		});
		fourth_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				second_position=3;
				menuValueSwitch();
				intertial_ad_show_counter();

			}
		});

		fifth_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {



				second_position=4;
				menuValueSwitch();
				intertial_ad_show_counter();
 
			}
		});

	}
	
	private void menuValueSwitch()
	{
		
        // Runs on the main looper. It highlights the selected tab and reads its raw name and
        // title. It then either starts loading that category's items or shows the settings list.
        categoryHandler.post(new Runnable() {
            public void run() {
			
		    // A tab with no category behind it, as before the categories load, changes nothing.
		    if(second_position >= category_arr.size())
			return;

		    second_linear.setBackgroundResource(0);
		    third_linear.setBackgroundResource(0);
		    fourth_linear.setBackgroundResource(0);
		    fifth_linear.setBackgroundResource(0);
		    first_linear.setBackgroundResource(0);

		    if(second_position==1)
			second_linear.setBackgroundResource(R.drawable.footer_active_bg);
		    else if(second_position==2)
			third_linear.setBackgroundResource(R.drawable.footer_active_bg);
		    else if(second_position==3)
			fourth_linear.setBackgroundResource(R.drawable.footer_active_bg);
		    else if(second_position==4)
			fifth_linear.setBackgroundResource(R.drawable.footer_active_bg);
		    else
			first_linear.setBackgroundResource(R.drawable.footer_active_bg);

		    // second_position is between 0 and 4, and is below the size of both lists here.
		    news_category = category_arr.get(second_position);
			news_category1 = category_title_arr.get(second_position);
			
			// The comparison ignores case, so the "Menu" placeholder at index 0, and any
			// downloaded category titled menu, opens the settings list.
			if(!news_category1.equalsIgnoreCase("menu"))
			{
			    newsSubCategories();
			}
			else
			{
				// settings_arr is rebuilt here, and its order fixes what each list position does
				// in the click handler below.
				settings_arr.clear();
				settings_arr.add("Invite");
				settings_arr.add("About"); 
				settings_arr.add("Feedback");
				adapter = new settingsItemAdapter(activityObj);
				newsSubCategoryList.setAdapter(adapter);
				// Position 0 shares a plain-text invite message. Positions 1 and 2 open
				// aboutActivity, with "flag" naming the page.
				newsSubCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override  
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						    intertial_ad_show_counter();

						    //position 0
							if(position==0)
							{
								Intent sendIntent = new Intent(Intent.ACTION_SEND); 
								sendIntent.setType("text/plain");
								sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
								sendIntent.putExtra(Intent.EXTRA_TITLE, "");
								sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Android News app \n https://play.google.com/store/apps/details?id=com.selvitec");
								activityObj.startActivity(sendIntent); 
							}
							//position 1
							else if(position==1)
							{
								Intent intObj = new Intent(activityObj,aboutActivity.class);
								intObj.putExtra("flag", "About");
								startActivity(intObj);
								
							}
							//position 2
							else if(position==2)
							{
								Intent intObj = new Intent(activityObj,aboutActivity.class);
								intObj.putExtra("flag", "Feedback");
								startActivity(intObj);
							}
							
						
					}
				});
			}


        }
    });
	}

	/**
	 * Shows one row per category title, inflating a new view each time and ignoring convertView.
	 * getItem and getItemId both return the position. The constructor reads the first resource id
	 * of the Gallery1 style, then recycles the TypedArray.
	 */
	public class ImageAdapter extends BaseAdapter
	 {
	     int mGalleryItemBackground;
	     private Context mContext;
	     
	     public ImageAdapter(Context c)
	     {
	         mContext=c;
	         TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);
	         
	         mGalleryItemBackground = attr.getResourceId(0, 0);
	         
	         attr.recycle();
	     }
	     
		@Override
	     public int getCount()
	     {
	         return category_title_arr.size();
	     }
	    
	     @Override
	     public Object getItem(int position)
	     {
	         return position;
	     }
	    
	     @Override
	     public long getItemId(int position)
	     {
	         return position;
	     }
	    	
		@Override
             
	     public View getView(final int position, View convertView, ViewGroup parent)
	     {
	     LayoutInflater inflater = LayoutInflater.from(activityObj);
             View viewObj = inflater.inflate(R.layout.category_gallery_item, null);
	         
	         TextView tv = (TextView)viewObj.findViewById(R.id.category_txt);
	         tv.setText(category_title_arr.get(position));
	         
	         return(viewObj);
	     }
	 }

	/**
	 * Sets the label and icon for the five known category names, ignoring case. Any other name
	 * leaves both views unchanged.
	 */
	private void tabValSetup(String category,ImageView img,TextView txt)
	{
		if(category.equalsIgnoreCase("news"))
		{
			txt.setText("News");
			img.setImageResource(R.drawable.news_img);
		}
		else if(category.equalsIgnoreCase("pictures"))
		{
			txt.setText("Pictures");
			img.setImageResource(R.drawable.pictures_img);
		}
		else if(category.equalsIgnoreCase("videos"))
		{
			txt.setText("Videos");
			img.setImageResource(R.drawable.videos_img);
		}
		else if(category.equalsIgnoreCase("jokes"))
		{
			txt.setText("Jokes");
			img.setImageResource(R.drawable.jokes_img);
		}
		else if(category.equalsIgnoreCase("menu"))
		{
			txt.setText("Menu");
			img.setImageResource(R.drawable.menu_img);
		}
	}
	
	private void CategoriesLoader()
	{
		// Results come back through categoryThread's setCategory, not through a return value.
		categoryThreadObj = new categoryThread(activityObj);
		categoryThreadObj.execute();
	}
	
	private void newsSubCategories()
	{
		// One task per selection. It keeps the current raw name and title in its own fields, so
		// later tab changes do not alter a load that is already running.
		newsSubCategoryThreadObj = new newsSubCategoryThread(MainActivity.this, newsSubCategoryList,news_category, news_category1);
		newsSubCategoryThreadObj.execute();
	}

	/* AlertView OK CLICK */
	private void alertShow(final String str)
	{
		// Pressing Ok closes the dialog and finishes the activity. It is used when no categories
		// can be shown.
		AlertDialog.Builder alert = new AlertDialog.Builder(activityObj);
		alert.setMessage(""+str).setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				activityObj.finish();
			} 
		});
		
		alert.create().show();			
	}
	
	private void alertShowForSubCategory(final String str)
	{
		// Unlike alertShow, Ok only closes the dialog and leaves the activity open.
		AlertDialog.Builder alert = new AlertDialog.Builder(activityObj);
		
		alert.setMessage(""+str).setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { 
				dialog.dismiss();
			} 
		});
		
		alert.create().show();
	}

	/* Category Async Class Getting Categories */
	public class categoryThread extends AsyncTask<Object, String, Void> {

		private ProgressDialog mDialog;
		private boolean no_item_found_flag = false;
        private Context mContext;
        
        public categoryThread(Context context){
                        mContext = context;
        }

                @Override
                protected void onPreExecute() {
                        if (mDialog != null) {
                        mDialog.cancel();
                        mDialog.dismiss();
                        mDialog = null;
                }
                // Any earlier dialog is cancelled first, so only one progress dialog is up at a
                // time.
                mDialog = new ProgressDialog(mContext);
                mDialog.setMessage("Loading Categories...");
                mDialog.show();
                }

                @Override
                protected Void doInBackground(Object... args) {
					// getCategories returns true on every path, so onPostExecute() runs after
					// every load. That method is this class's own no-argument method, called
					// directly here.
					if (getCategories()) {
							onPostExecute();
					}
          	return null;
                }

                protected void onProgressUpdate(String msg) {
                	
			}

          	/**
          	 * Hides the progress dialog and hands off to setCategory, which posts the tab rebuild
          	 * to the main looper.
          	 */
          	protected void onPostExecute() {
                        mDialog.dismiss();
                        setCategory();
         	}
        
        /**
         * Downloads only if the refresh time had passed at onCreate and a connection exists.
         * Otherwise the stored categories are reused.
         */
        private boolean getCategories()
        {
        	
        	if(categoryCurrentDateObj!=null && categoryFutureDateObj!=null && categoryCurrentDateObj.after(categoryFutureDateObj)
        			&& connectionManager.checkInternetConnection(activityObj))
    		{
		        	InputStream inputS = null;
		        	String result  = "";
		        	
		        	try
		        	{
		        		// Opened before the fetch; the finally block closes it whatever the
		        		// outcome.
		        		dbObj.open();

						String news_category_url = Apis.news_categories_url;
		        		InputStream is = serverResponse.webserviceCalling(news_category_url);
		        		result = serverResponse.inputStreamToString(is);
						
						// The raw response goes through replaceAllSpecialToText before parsing.
						// Each parsed value goes through replaceAllTextToSpecial before it is
						// stored.
						result = StringManipulator.replaceAllSpecialToText(result);
			        	inputS = new ByteArrayInputStream(result.getBytes());

			        	if(inputS != null)
			        	{
			        		try
			        		{
				        		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				        		DocumentBuilder db = dbf.newDocumentBuilder();
			
				        		Document doc = db.parse(new InputSource(inputS));
				        		doc.getDocumentElement().normalize();
				        		// The stored categories are removed only once the download parses. If the
				        		// request or parse fails, setCategory shows the categories stored before.
				        		dbObj.deleteAllCategory();

				        		NodeList nodeList = doc.getElementsByTagName("category_name");
				        		 
	         					for (int i = 0; i < nodeList.getLength(); i++) {
			         		 
			         		  		 // The lookup is repeated on each pass but gives the same
			         		  		 // elements, so item(i) matches nodeList.
			         		  		 NodeList categoryNodes = doc.getElementsByTagName("category_name");
			            			 Element titleElement = (Element)categoryNodes.item(i);
			            			 NodeList childNodes = titleElement.getChildNodes();
			            			 
			            			 // An element with no child text is skipped and not stored.
			            			 if (childNodes.item(0) != null)
			            			 {
			        				 	String value="" + childNodes.item(0).getNodeValue(); 
			        				 	
				        				// If the first category reads "No item found.", ignoring
				        				// spaces and case, the loop ends. The stored categories
				        				// are already deleted, so setCategory finds none and shows
				        				// the "No Item Found" alert.
				        				if(i==0)
				        				{
				        					String str = value.replace(" ", "");

						        			if (str.equalsIgnoreCase("noitemfound."))
						        			{
						        				no_item_found_flag = true;
						        				break;
						        			}
				        				}
			        				 
			        				 	value = StringManipulator.replaceAllTextToSpecial(value);
			        				 	
			        				 	dbObj.addCategory(""+value);
			            			 }
				        		 }
			        		  }
			        		  catch (Exception e) 
			        		  {
			        		 	 System.out.println("XML Pasing Excpetion = " + e);
			        		 	 // On a parse failure the refresh time is left unchanged, so the
			        		 	 // next onCreate tries again. The finally block still closes the
			        		 	 // database.
			        		 	 return true;
			        		  }
			        	}
	        		
	        		// The next refresh time is 30 minutes from now. This line is reached only if
	        		// the fetch, the parse and the inserts did not throw.
	        		calenderfutureObj = Calendar.getInstance(Locale.getDefault());
	        		calenderfutureObj.set(Calendar.MINUTE, calenderfutureObj.get(Calendar.MINUTE) + 30);
	        		categoryFutureDateObj=calenderfutureObj.getTime();
				}
				catch (SQLException e)
				{
					// On these failures the refresh time is not moved forward either, so the next
					// check downloads again.
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					dbObj.close();
				}
        }
	    	  return true;
        }
        
        /**
         * Rebuilds both tab lists from the database on the main looper. When categories are
         * present, Menu takes index 0 and the rows follow, then menuValueSwitch selects tab
         * second_position. When none are present, an alert explains why according to connectivity,
         * and its Ok finishes the activity.
         */
        private void setCategory()
		{
        	categoryHandler.post(new Runnable() {
                public void run() {
                	
                	dbObj.open();
            		category_arr.clear();
            		category_title_arr.clear();
            		
            		Cursor categoryCursor = dbObj.getAllCategory();
        			int size = categoryCursor.getCount();
        			
        			if(size > 0)
        			{
        				category_arr.add("menu");
	        			category_title_arr.add("Menu");
	        			
	        			// At most four rows are read. With fewer than four categories, the tabs
	        			// past the last one have no entry, and menuValueSwitch ignores them.
	        			for(int i=0; i<4 && i<size ; i++)
	        			{
	        				categoryCursor.moveToPosition(i);
		        			
		        			// Column 1 of the category cursor holds the name.
		        			String category = ""+categoryCursor.getString(1);
		        			
		        			category_arr.add(category);
		        			
		        			// category_arr keeps the raw name, and category_title_arr keeps the text
		        			// after the first dot, trimmed. For example, "3. Sports" gives
		        			// "Sports". With no dot, indexOf returns -1, so the whole name is
		        			// kept.
		        			int dotIndex = category.indexOf(".");
		        			String category1 = category.substring(dotIndex+1).trim();
		        			
		        			category_title_arr.add(category1);
	        			}
	        		
	        			menuValueSwitch();
	        		}
	        		else
		        	{

	        			if(connectionManager.checkInternetConnection(activityObj))
	        			{
	        				alertShow("No Item Found");
	        			}
	        			else
	        			{
	        				alertShow("Please check internet");
	        			}
		        	}
	        		categoryCursor.close();
	        		dbObj.close();
				}
	        }
		);
		}
	}
	
	/* News Sub Category Async Class */
	public class newsSubCategoryThread extends AsyncTask<Object, String, Void> {

		private ProgressDialog mDialog;
		public sub_news_categoryAdapter sub_news_categoryAdapterObj;
		/**
		 * Main-looper handler, so setNewsCategoryList can touch the list.
		 */
		private Handler newsSubHandler = new Handler(Looper.getMainLooper());
		public String news_category="";
		public String news_category1="";
		public String trimmed_news_category="";
		
		private boolean no_item_found_flag = false;
        private Context mContext;
        public ListView newsSubCategoryList;
        /**
         * A separate adapter from the outer dbObj, built from the context passed in.
         */
        DBAdapter dbObj;

        public newsSubCategoryThread(Context context, ListView lv, String news_category, String news_category1){
                        mContext = context;
                        dbObj = new DBAdapter(mContext);
                        no_item_found_flag = false;
                        
                        
                        newsSubCategoryList = lv;
                        this.news_category=news_category;
                        this.news_category1=news_category1;
                        
                        // Key used both for the expiry map and for the stored rows: the title with
                        // every space removed. For example, "World News" gives "WorldNews".
                        trimmed_news_category=this.news_category1.replace(" ", "").trim(); 
                     
                        // Cleared here because setNewsCategoryList only appends.
                        titleArr.clear();
                		descriptionArr.clear();
                		pubDateArr.clear();
            			mediaArr.clear();
        }

         @Override
                protected void onPreExecute() {
                        if (mDialog != null) {
                        mDialog.cancel();
                        mDialog.dismiss();
                        mDialog = null;
                    }
                 mDialog = new ProgressDialog(mContext);
                 mDialog.setMessage("Loading Category Item...");
                 mDialog.show(); 
        }

          @Override
                protected Void doInBackground(Object... args) {
                        // getNewsSubCategoriesList always returns true, so the stored rows are
                        // always shown afterwards.
                        if (getNewsSubCategoriesList())
                        {
                                onPostExecute();
                        }
                return null;
        }

        protected void onProgressUpdate(String msg) {
			}

          protected void onPostExecute() {
                        mDialog.dismiss(); 
                        setNewsCategoryList();
         }
        
        private boolean getNewsSubCategoriesList() 
        {
        	// Downloads when no expiry is recorded for this key or the recorded time has passed.
        	// Otherwise the stored rows are shown as they are.
        	if(!subCategoryDateArr.containsKey(""+trimmed_news_category))
	        {
	        	getSubCatList();
	        }
	        else
	        {
	        	Date dateObj = subCategoryDateArr.get(""+trimmed_news_category);
	        	Calendar c = Calendar.getInstance(Locale.getDefault());
	        	if(c.getTime().after(dateObj))
				{
	        		getSubCatList();
			    }
	        }
	    	  
        	return true;
        }

		private void getSubCatList()
		{
			// Without a connection nothing is fetched, and whatever rows are stored get shown.
			if(connectionManager.checkInternetConnection(mContext))
        	{
	         		try{

						// The raw category name, not the title, is encoded and appended to the
						// base URL.
						String news_category_url = Apis.news_subcategory_base_url + DoEncodeUrlService(news_category);
	 	
	         			InputStream is = serverResponse.webserviceCalling(news_category_url);

	         			InputStream inputS = null; 
	         			String result = serverResponse.inputStreamToString(is);

						result = StringManipulator.replaceAllSpecialToText(result);
						inputS = new ByteArrayInputStream(result.getBytes()); 
	         			
	         			if(inputS != null) 
	         			{
	         				try
	         				{
		         				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		         				DocumentBuilder db = dbFactory.newDocumentBuilder();
		         		 
		         				Document doc = db.parse(inputS);
		         				doc.getDocumentElement().normalize();

		         				NodeList nodeList = doc.getElementsByTagName("item");


		         				// Opened only after parsing succeeds, and the old rows for this
		         				// key are deleted before new ones are added. If the parse throws,
		         				// the stored rows stay.
		         				dbObj.open();
	         					dbObj.deleteSpecificSubCategory(trimmed_news_category);

	         					for (int i = 0; i < nodeList.getLength(); i++) 
		         				{
			         		 
			         		  		 Node node = nodeList.item(i);
			            			 Element fstElmnt = (Element) node;
			            			 
			            			//News Title
			            			String title_str = "", desc_str = "", pubdate_str = "", mediaPath_str = "";
			            			 NodeList titleList = fstElmnt.getElementsByTagName("title");
		         					// A missing title, description, pubDate or media element is
		         					// stored as an empty value.
		         					if (titleList.getLength() > 0) titleList = titleList.item(0).getChildNodes();
			            			 if (titleList.item(0) != null)
			            			 {
		        				 		String value="" + titleList.item(0).getNodeValue().trim(); 
			        				 	
		        				 		// A first item titled "No item found." ends the loop with
		        				 		// this key's rows already deleted. The expiry below is
		        				 		// still recorded, so the empty result stands for 30
		        				 		// minutes.
		        				 		if(i==0)
		        				 		{
		        				 			String title = value.replace(" ", "");
		        				 			
		        				 			if(title.equalsIgnoreCase("noitemfound."))
		        				 			{
		        				 				no_item_found_flag = true;
		        				 				break;
		        				 			}
		        				 		}
		        		
		        				 		title_str=""+value;
			        				}
			            			
			            			//News Description
									NodeList descriptionList = fstElmnt.getElementsByTagName("description");
		         					if (descriptionList.getLength() > 0) descriptionList = descriptionList.item(0).getChildNodes();
			            			 if (descriptionList.item(0) != null)
			            			 {
		        				 		String value="" + descriptionList.item(0).getNodeValue(); 
		        				 		desc_str=value; 
		        				 		
		        				 	}
		            	 
			            			//News pubDate
				            		NodeList pubDateList = fstElmnt.getElementsByTagName("pubDate");
		         					if (pubDateList.getLength() > 0) pubDateList = pubDateList.item(0).getChildNodes();
			            			 if (pubDateList.item(0) != null)
			            			 {
		        				 		String value="" + pubDateList.item(0).getNodeValue(); 
		        				 		pubdate_str=value;
		        				 		
		        				 	}
			            			
			            			//News media, only relative paths are kept
		         					NodeList mediaList = fstElmnt.getElementsByTagName("media");
		         					if (mediaList.getLength() > 0) mediaList = mediaList.item(0).getChildNodes();
			            			 if (mediaList.item(0) != null)
			            			 {
		        				 		String value="" + mediaList.item(0).getNodeValue();
		        				 		
		        				 		// Only values that start with ".." are kept. The first
		        				 		// three characters are dropped and the rest goes after
		        				 		// Apis.ad_img_base_url, so "../img/a.jpg" becomes the base
		        				 		// plus "img/a.jpg". Any other media value is stored as an
		        				 		// empty string.
		        				 		if(value.startsWith(".."))
		        				 		{
		        				 			value = value.substring(3);
		        				 			value = Apis.ad_img_base_url + value;
		        				 			mediaPath_str=value;
		        				 		}
			        				}
			            			
			        				  		// A failed insert is logged and the loop goes on with
			        				  		// the next item.
			        				  		try
											{
			        				  			//Add Sub Category here
			        				   			dbObj.addSubCategory(StringManipulator.replaceAllTextToSpecial(title_str), StringManipulator.replaceAllTextToSpecial(desc_str), StringManipulator.replaceAllTextToSpecial(pubdate_str), StringManipulator.replaceAllTextToSpecial(mediaPath_str), trimmed_news_category);
											}
			        				  		catch (Exception e) 
											{
												e.printStackTrace();
											}
		        				 	
			            			 
			         		  }
	         					System.out.println("trimmed_news_category+++"+trimmed_news_category);
	         					
	         					// Expiry is set 30 minutes ahead, and only if parsing and the loop
	         					// ended without an exception. At 10:45, MINUTE becomes 75, which
	         					// lenient Calendar rolls to 11:15.
	         					Calendar c = Calendar.getInstance(Locale.getDefault());
	         					c.set(Calendar.MINUTE, c.get(Calendar.MINUTE)+30);
								Date subCatdateObj = c.getTime();
								subCategoryDateArr.put(""+trimmed_news_category, subCatdateObj);

	         				}
		         			  catch (Exception e) 
		         			  {
		         		 	 // After a parse failure no expiry is recorded, so the next selection
		         		 	 // of this category downloads again.
		         		 	 System.out.println("XML Parsing Excpetion = " + e);
		         			  }
	         				finally
		         			{
	         					dbObj.close();
		         			}
	         			}
	         		}
	         		catch (Exception e) 
	         		{
						e.printStackTrace();
					}
        	}
		}
        
        
        /**
         * Posted to the main looper. It copies columns 1 to 4 of this key's rows, in order, into
         * the four static arrays, or shows an alert when there are none. It then sets a new
         * adapter over the titles and media even when they are empty, which replaces the settings
         * list.
         */
        private void setNewsCategoryList()
        {
			
        	newsSubHandler.post(new Runnable() {
        		  public void run()
        		  {
    					
        			 dbObj.open();
        			 Cursor subCategoryCursor = dbObj.getSpecificSubCategory(trimmed_news_category); 
        			 int size = subCategoryCursor.getCount();
        			
	        		 if(size > 0)
	        		 {
	        			for(int i=0; i<size ; i++)
	        			{
		        			subCategoryCursor.moveToPosition(i);
		        			String title = subCategoryCursor.getString(1);
		        			String description = subCategoryCursor.getString(2);
		        			String pubdate = subCategoryCursor.getString(3);
		        			String mediaPath = subCategoryCursor.getString(4);

		        			titleArr.add(title);
		        			descriptionArr.add(description);
		        			pubDateArr.add(pubdate);
		        			mediaArr.add(mediaPath);
	        	     	}

	        		 }
	        		 else
	        		 {

	        				if(connectionManager.checkInternetConnection(mContext))
	        				{
	        					alertShowForSubCategory("No Item Found");
	        				}
	        				else
	        				{
	        					alertShowForSubCategory("Please Check internet connection in order to see category items");
	        				}
	        		 }
	        		 subCategoryCursor.close();
	        		 dbObj.close();
	        		 
	        		 sub_news_categoryAdapterObj = new sub_news_categoryAdapter(mContext,titleArr,mediaArr);
		        	 newsSubCategoryList.setAdapter(sub_news_categoryAdapterObj);
		
		        	 newsSubCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		        	 {
		
		        		@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

		        			intertial_ad_show_counter();
						 	
							// Passes the raw name, the title and the clicked list position to
							// newsDetailActivity.
							Intent intObj = new Intent(mContext,newsDetailActivity.class);
							intObj.putExtra("newsCategory", ""+news_category);
							intObj.putExtra("newsCategory1", ""+news_category1);
							intObj.putExtra("position", position);
							mContext.startActivity(intObj); 
						}
		        	 });
         }
                });
         }
        
        /* Percent-encodes every character outside the allowed URL set; the loop ends when charAt runs past the end */
        public String DoEncodeUrlService(String data) {
			
			// tmp stays null for null input, so null is returned; an empty string gives "".
			StringBuffer tmp = null;
			if (data != null)
			{
				tmp = new StringBuffer();

				int i = 0;
				for (;;)
				{
					try
					{
						char ch = data.charAt(i++);
						if ((ch >= '0' && ch <= '9') 
							|| (ch >= 'A' && ch <= 'Z')
							|| (ch >= 'a' && ch <= 'z')
							|| (ch == '/' || ch == ':' || ch == '-' || ch == '.' || ch == ',' || ch == '?' || ch == '=' || ch == '&' || ch == '\'' || ch == '_' || ch == '*')) {
							tmp.append(ch);
						}
						else {
							tmp.append("%");
							// Codes below 0x10 are padded to two digits: a tab (0x09) gives "%09"
							// and a space (0x20) gives "%20". Integer.toHexString writes lowercase
							// with as many digits as needed, so 'é' gives "%e9" and characters
							// above 0xFF give three or four digits.
							if (ch <= 0xF) {
								tmp.append("0");
							}
							
							tmp.append(Integer.toHexString(ch));
						}
					}
					catch (Exception e) {
						// charAt throws once i passes the end, which is how the loop stops. Any
						// other exception also stops it.
						break;
					}
				}
			}

			return tmp != null ? tmp.toString() : null;
				
		
		}
	}
	
	/* Setting Options Adapter Class */
	public static class settingsItemAdapter extends BaseAdapter 
    {
        /**
         * One row per settings_arr entry, with views reused through the ViewHolder tag. getItem
         * returns null and getItemId returns 0 because the click handler uses only the position.
         */
        private LayoutInflater mInflater;

        public settingsItemAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
           return settings_arr.size();
        }

        @Override
        public Object getItem(int position) {
          return null;
        }

        @Override
        public long getItemId(int position) {
           return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	try
        	{
	            ViewHolder holder;
	            if (convertView == null) {
	                holder = new ViewHolder(); 
	                convertView = mInflater.inflate(R.layout.settings_adapter, null);
	                holder.menu_title = (TextView) convertView.findViewById(R.id.menu_title);
	               
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }
	            
	            // The "" prefix turns a null entry into the text "null".
	            holder.menu_title.setText(""+settings_arr.get(position));
        	}
        	catch (Exception e)
	 		{
	 			e.printStackTrace();
	 		}
	            
            return convertView;
        }
     
        static class ViewHolder {
            public TextView menu_title;
         }

		
    }
	 
	
}
