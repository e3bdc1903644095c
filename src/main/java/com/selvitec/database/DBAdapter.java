/*
 * Keeps the app's local data in one SQLite database with four tables: categories, news items
 * tagged by category name, the commenter's username and email, and a welcome flag. open() must run
 * before any add, get or delete method, because those use the handle it assigns, and close()
 * releases it. Get methods return raw cursors over whole rows, which the caller owns and must
 * close.
 */
package com.selvitec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	public static final String KEY_ROWID = "_id";

	private static String DB_PATH = "/data/data/com.selvitec/databases/";

	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "selvitec.db";
	private static final String EMAIL_ADDRESS = "email_address";
	private static final String USERNAME = "user_name";
	private static final String TABLE_CATEGORY = "category";
	private static final String CATEGORY_NAME = "category_name";
	private static final String TABLE_WELCOME = "welcome";
	private static final String WELCOME_FLAG = "welcome_flag";
	private static final String TABLE_SUB_CATEGORY = "sub_category";
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String PUBDATE = "pubdate";
	private static final String MEDIAPATH = "mediapath";
	private static final String TABLE_COMMENT_INFO = "comment_info";
	private static final int DATABASE_VERSION = 1;

	/**
	 * These are the create statements run by onCreate; each table starts with an autoincrement
	 * _id, so with select * the data columns begin at index 1 in the order listed, e.g.
	 * comment_info gives _id, email_address, user_name.
	 */
	private static final String Table_Category = "create table " + TABLE_CATEGORY
			+ " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ CATEGORY_NAME + " text" + ");";
	private static final String Table_Sub_Category = "create table " + TABLE_SUB_CATEGORY
			+ " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ TITLE + " text, "
			+ DESCRIPTION + " text, "
			+ PUBDATE + " text, "
			+ MEDIAPATH + " text, "
			+ CATEGORY_NAME + " text" + ");";
	private static final String Table_Comment_Info = "create table " + TABLE_COMMENT_INFO
			+ " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ EMAIL_ADDRESS + " text, "
			+ USERNAME + " text" + ");";
	private static final String Table_Welcome = "create table " + TABLE_WELCOME
			+ " (" + KEY_ROWID + " integer primary key autoincrement, "
			+ WELCOME_FLAG + " integer" + ");";
	private final Context context;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Builds the schema the first time the file is opened; onUpgrade runs only when the stored
	 * version is lower than DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(Table_Category);
			db.execSQL(Table_Sub_Category);
			db.execSQL(Table_Comment_Info);
			db.execSQL(Table_Welcome);
			System.out.println("db created");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// An upgrade drops all four tables and rebuilds them empty, so categories, news items,
			// commenter details and the welcome flag are all lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUB_CATEGORY);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENT_INFO);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_WELCOME);
			onCreate(db);

		}
	}

	// ---opens the database---
	public DBAdapter open() throws SQLException {
		// getWritableDatabase creates or upgrades the file through DatabaseHelper when needed;
		// returning this allows new DBAdapter(ctx).open() in one expression.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		// Closing the helper closes the handle that db still points to, so the other methods fail
		// until open() runs again.
		DBHelper.close();
	}

	// ---insert a Category to the database---
	public long addCategory(String category_name) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(CATEGORY_NAME, category_name);
		
		// insert returns the new row id, or -1 on failure; names are not checked for duplicates,
		// so adding one twice stores two rows.
		return db.insert(TABLE_CATEGORY, null, initialValues);
	}

	// ---retrieves all the Category---
	public Cursor getAllCategory() throws SQLException {
		String querry = "select * from " + TABLE_CATEGORY;
		Cursor mCursor = db.rawQuery(querry, null);
		return mCursor;
	}

	// ---delete all the Category---
	public void deleteAllCategory() {
		// Empties the table but keeps it; autoincrement ids continue after the highest one used.
		String querry = "delete from " + TABLE_CATEGORY;
		db.execSQL(querry);
	}

	// ---insert a sub_category to the database---
	public long addSubCategory(String title, String description, String pubdate, String mediapath, String category_name) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TITLE, title);
		initialValues.put(DESCRIPTION, description);
		initialValues.put(PUBDATE, pubdate);
		initialValues.put(MEDIAPATH, mediapath);
		initialValues.put(CATEGORY_NAME, category_name);
		
		return db.insert(TABLE_SUB_CATEGORY, null, initialValues);
	}

	// ---retrieves specific sub_category from the category name ---
	public Cursor getSpecificSubCategory(String category_name) throws SQLException {
		String querry = "select * from " + TABLE_SUB_CATEGORY + " where " + CATEGORY_NAME + "=?";
		// The name is a bound argument, not part of the SQL text; String.valueOf turns a null name
		// into the text "null", which matches only rows holding that literal.
		Cursor mCursor = db.rawQuery(querry, new String[] { String.valueOf(category_name) });
		return mCursor;
	}

	// ---delete specific sub_category ---
	public void deleteSpecificSubCategory(String category_name) {
		String querry = "delete from " + TABLE_SUB_CATEGORY + " where " + CATEGORY_NAME + "=?";
		// Removes only the rows of the given category, with the same null rule as the query above;
		// other categories stay.
		db.execSQL(querry, new Object[] { String.valueOf(category_name) });
	}
	
	// ---insert a comment_info to the database---
	public long addCommentInfo(String username, String email_address) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(USERNAME, username);
		initialValues.put(EMAIL_ADDRESS, email_address);
		
		// Adds a row without removing earlier ones; CustomizeDialog calls deleteCommentInfo first,
		// so it keeps at most one.
		return db.insert(TABLE_COMMENT_INFO, null, initialValues);
	}

	// ---retrieves all the comment_info---
	public Cursor getCommentInfo() throws SQLException {
		String querry = "select * from " + TABLE_COMMENT_INFO;
		Cursor mCursor = db.rawQuery(querry, null);
		return mCursor;
	}

	// ---delete all comment_info---
	public void deleteCommentInfo() {
		String querry = "delete from " + TABLE_COMMENT_INFO;
		db.execSQL(querry);
	}
	
	// ---insert a welcome flag to the database---
	public long addWelcomeFlag(int welcome_flag) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(WELCOME_FLAG, welcome_flag);
		
		// Each call adds another row, so getWelcomeFlag can return several.
		return db.insert(TABLE_WELCOME, null, initialValues);
	}

	// ---retrieves all the welcome flags---
	public Cursor getWelcomeFlag() throws SQLException {
		String querry = "select * from " + TABLE_WELCOME;
		Cursor mCursor = db.rawQuery(querry, null);
		return mCursor;
	}
	
}
