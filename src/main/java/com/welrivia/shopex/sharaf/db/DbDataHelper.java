package com.welrivia.shopex.sharaf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.notification.model.NotificationAlertItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Manages shopexdb.sqlite. On first run the file is copied from assets. On a version bump the old
 * tables are dropped and notify_alerts is added.
 */
public class DbDataHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database; each constructor sets it to
	// the folder SQLiteOpenHelper uses, so the copied asset and the opened database are one file.
	private static String DB_PATH = Environment.getDataDirectory() 
			+ "/data/com.welrivia.shopex.sharaf/databases/";

	/**
	 * The same name is used for the asset file and for the database file on the device.
	 */
	private static String DB_NAME = "shopexdb.sqlite";

	private final Context myContext;
	private SQLiteDatabase myDataBase;
	/**
	 * Only getDatabase_path and setDatabase_path use this value. checkDataBase, copyDataBase and
	 * openDataBase all use DB_PATH.
	 */
	private String database_path=Environment.getDataDirectory() 
			+ "/data/com.welrivia.shopex/databases/";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
	 * the old tables.
	 */
	private static final int DATABASE_VERSION = 21;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 */
	public DbDataHelper(Context context) {

		super(context, DB_NAME, null, DATABASE_VERSION);
		myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		Common.getInstance().showLogError("=== Consumer db DATABASE_VERSION: "+DATABASE_VERSION);
		Common.getInstance().showLogError("=== Consumer db GETDATABASE_VERSION: "+getDatabaseVersion());

	}

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 */
	public DbDataHelper(Context context, String database_path) {

		super(context, DB_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		this.setDatabase_path(database_path);
		Common.getInstance().showLogError("=== Consumer db path: "+database_path);
		Common.getInstance().showLogError("=== Consumer db DATABASE_VERSION: "+DATABASE_VERSION);

		Common.getInstance().showLogError("=== Consumer db GETDATABASE_VERSION: "+getDatabaseVersion());

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException{

		// Existence is tested by opening the file at DB_PATH read-only. Any failure counts as
		// missing.
		boolean dbExist = checkDataBase();

		if(dbExist){
			getWritableDatabase();
		}else{
			//By calling this method and empty database will be created into the default system path
			//of your application so we are gonna be able to overwrite that database with our database.
			try {
				// Any failure in the create or the copy is only logged, and createDataBase still
				// returns normally.
				getWritableDatabase();
				copyDataBase();

			} catch (Exception e) {
				Common.getInstance().showLog("== sharaf Consumer == error copying data"+e);
				e.printStackTrace();

			}
		}

	}


	/**
	 * Creates cards, history and favourite. An error such as an existing table is printed and not
	 * rethrown.
	 */
	public void creatingDatabase(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE cards (name TEXT, _id INTEGER PRIMARY KEY, date TEXT, c_num TEXT, type NUMERIC, desc TEXT, img_url TEXT);");

			db.execSQL("CREATE TABLE history (formatted_price TEXT, page_type TEXT, type_id_name TEXT, type_id TEXT, isdeal NUMERIC, datetime TEXT, p2name TEXT, p2id TEXT, compare NUMERIC, page_url TEXT, pid TEXT, price TEXT, img_url TEXT, p_num TEXT, _id INTEGER PRIMARY KEY, name TEXT, date TEXT, retailer text, retailer_id text);");

			db.execSQL("CREATE TABLE favourite (formatted_price TEXT, page_type TEXT, type_id_name TEXT, type_id TEXT, isdeal NUMERIC, datetime TEXT, p2name TEXT, p2id TEXT, compare NUMERIC, _id INTEGER PRIMARY KEY, pid TEXT, page_url TEXT, price TEXT, img_url TEXT, p_num TEXT, name TEXT, date TEXT, retailer text, retailer_id text);");
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				Common.getInstance().showLog("== sharaf Consumer == Exception while altering db "+e1);
				e1.printStackTrace();

			}

		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){

		SQLiteDatabase checkDB = null;

		try{

			String myPath = DB_PATH + DB_NAME;

			Common.getInstance().showLog("== sharaf Consumer == checking database : " +myPath);
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		}catch(Exception e){
			//database does't exist yet.
			Common.getInstance().showLog("== sharaf Consumer == no db exists "+e);
		}

		if(checkDB != null)
			checkDB.close();

		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException{

		Common.getInstance().showLog("== sharaf Consumer =====copying db");

		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		Common.getInstance().showLog("== sharaf Consumer ==db opened");

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		Common.getInstance().showLog("== sharaf Consumer ==copying db : " +outFileName);

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, so the loop stops there. A 5000-byte asset takes five
		// reads: four of 1024 bytes, then 904.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException{

		//Open the database
		String myPath = DB_PATH + DB_NAME;
		// Every alert method uses myDataBase, which is set here or through setDataBase. Until then
		// it is null.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		Common.getInstance().getDbHelper().setDataBase(myDataBase);


	}

	@Override
	public synchronized void close() {

		try{
			// myDataBase is opened outside the helper, so super.close() alone would not close it.
			if(myDataBase != null)
				myDataBase.close();
		}catch(Exception e){e.printStackTrace();}

		super.close();

	}

	public void setDataBase(SQLiteDatabase myDataBase){
		this.myDataBase=myDataBase;
	}

	/**
	 * Left empty: the tables come from the asset file that createDataBase copies.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Common.getInstance().showLog("=== dbupgrade called ");
		Log.e("dbDataHelper", "=== db upgrade called: oldVersion "+oldVersion+" new version : "+newVersion);
		if(newVersion>oldVersion){
			Common.getInstance().showLog("===Database version higher than old.");
			// Each step has its own try, so a failed drop still lets notify_alerts be created.
			try {
				delOldTables(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				addAlertsTable(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}

	public String getDatabase_path() {
		Common.getInstance().showLogError("database_path: "+database_path);
		return database_path;
	}

	public void setDatabase_path(String database_path) {
		this.database_path = database_path;
	}


	/**
	 * ================================ FOR ALERTS START ===============================================
	 */
	public void deleteOldAlerts(String maxRowId){
		try{
			Common.getInstance().showLogError("delete from notify_alerts where id<"+maxRowId);
			// Deletes rows whose id is below maxRowId and keeps that row itself. "40" keeps id 40
			// and every later row.
			myDataBase.execSQL("delete from notify_alerts where id<? ;", new Object[]{maxRowId});
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public void clearalerts(){
		try{
			myDataBase.execSQL("delete from notify_alerts;");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public Cursor fetchLast10Alerts(){
		// datetime matches the dateTime column because SQLite column names ignore case. The values
		// are millisecond strings, so they sort as text.
		return myDataBase.rawQuery("SELECT * FROM notify_alerts ORDER BY datetime Desc limit 10 ;", null);
	}

	public void updateAlert(String id, boolean isRead){
		ContentValues values = new ContentValues();
		values.put("is_read", isRead ? 1 : 0);
		myDataBase.update("notify_alerts", values, "id=?", new String[]{id});
	}

	public long addAlert(NotificationAlertItem notificationAlertItem){
		// Stays 0 only if insert throws. insert itself returns -1 on a failed insert without
		// throwing.
		long id=0;

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String formattedDate = simpleDateFormat.format(calendar.getTime());

		ContentValues values = new ContentValues();
		values.put("notify_id", notificationAlertItem.get_id());
		values.put("title", notificationAlertItem.getTitle());
		values.put("des", notificationAlertItem.getDesc());
		values.put("link", notificationAlertItem.getLink());
		values.put("img_url", notificationAlertItem.getImgUrl());
		// Stored as epoch milliseconds in text form.
		values.put("dateTime", ""+calendar.getTimeInMillis());
		values.put("is_read", notificationAlertItem.isRead() ? 1 : 0);
		try{
			id = myDataBase.insert("notify_alerts", null, values);
		}catch(Exception e){
			e.printStackTrace();
		}
		return id;
	}

	public Cursor fetchAlertById(String id){
		return myDataBase.rawQuery(
				"SELECT is_read FROM notify_alerts where notify_id=? ;",	new String[]{id});
	}

	public  Cursor fetchAlerts(){
		return myDataBase.rawQuery("SELECT * FROM notify_alerts ;", null);
	}

	public Cursor fetchAlert(String notifyId, String dateTime){
		return myDataBase.rawQuery(
				"SELECT * FROM notify_alerts where notify_id!=? and dateTime=?;",	new String[]{notifyId, dateTime});
	}

	public void addAlertsTable(SQLiteDatabase db){
		try{
			// AUTOINCREMENT means ids always rise and are never reused after deletes, so "id below
			// n" in deleteOldAlerts always selects the older rows.
			db.execSQL( " CREATE TABLE notify_alerts (id INTEGER NOT NULL PRIMARY KEY " +
					"AUTOINCREMENT, notify_id TEXT, title TEXT, des TEXT, link TEXT, c_code " +
					"TEXT, is_read NUMERIC DEFAULT 0, add_to_badge INTEGER DEFAULT 0, " +
					"dateTime TEXT, img_url TEXT);");
		}catch(Exception e){
			// ignored: the table may already exist
		}
	}

    /**
     * ================================ FOR ALERTS ENDS ================================================
     */



	public void delOldTables(SQLiteDatabase db){
		try{
			// IF EXISTS lets this run on databases that never had some of these tables.
			// notify_alerts is not dropped, so stored alerts survive an upgrade.
			db.execSQL("DROP TABLE IF EXISTS recentsearches;");
			db.execSQL("DROP TABLE IF EXISTS recent_history;");
			db.execSQL("DROP TABLE IF EXISTS history;");
			db.execSQL("DROP TABLE IF EXISTS favourite;");
			db.execSQL("DROP TABLE IF EXISTS cards;");
			db.execSQL("DROP TABLE IF EXISTS alerts;");
			Common.getInstance().showLogError("=========== Delete Old Tables");
		}catch(Exception e){
			Common.getInstance().showLog("Exception while deleting old tables db "+e);
			e.printStackTrace();
		}

	}

	/**
	 * Static, so the version can be read without a helper instance.
	 */
	public static int getDatabaseVersion() {
		return DATABASE_VERSION;
	}


}
