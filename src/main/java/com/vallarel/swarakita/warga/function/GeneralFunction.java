/*
 * Static helpers shared across the app's screens. They read the stored user identity from shared
 * preferences and the local database, choose the size theme, convert units and numbers to display
 * text, fill message templates, query sticker and region rows, and open or probe other apps and
 * the background service. The PID, latest PHID and PIN are cached in static fields after the first
 * successful lookup. getMyPID feeds both getMyLatestPHID and getMyPIN, and clearMyLatestPHID_Var
 * sends the next PHID lookup back to the database. deleteImage builds its files from
 * SK_Application paths, so SK_Application.initialStaticData must have run first.
 */
package com.vallarel.swarakita.warga.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vallarel.swarakita.db.model.EmoDetailModel;
import com.vallarel.swarakita.db.model.Region;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_EmoDetail;
import com.vallarel.swarakita.db.tables.Tbl_Region;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.CommonFunction;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.type.Crypto;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.SK_Main;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.service.SK_Service;
import com.vallarel.swarakita.warga.view.SpannableUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

@SuppressLint("NewApi")
public class GeneralFunction {

	/**
	 * Cached PID. Both -1 (never read) and 0 count as not loaded, so getMyPID re-reads the
	 * preference until a non-zero number parses.
	 */
	private static int myPID = -1;
	/**
	 * Cached LATEST_PHID of the profile row for myPID. It is reset to -1 by clearMyLatestPHID_Var
	 * so that the next getMyLatestPHID queries again.
	 */
	private static int myLatestPHID = -1;
	/**
	 * Cached PIN; while it is null or empty, getMyPIN queries the profile again.
	 */
	private static String myPIN = null;
	/**
	 * Top of the scale getRating returns, so ratings run from 0 to 5.
	 */
	private static int ratingCount = 5;
	
	/**
	 * Probes for SK_User.db by opening it read-only. openDatabase either returns a handle or
	 * throws, so checkDB stays null and the result is false only when the open failed.
	 */
	public static boolean checkDataBase(Context context) {
		SQLiteDatabase checkDB = null;
		try {
			String path = context.getDatabasePath("SK_User.db").getAbsolutePath();
			checkDB = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READONLY);
			checkDB.close();
		} catch (SQLiteException e) {
		}
		return checkDB != null ? true : false;
	}

	public static void setTheme(Activity act) {

		// The size theme is kept under key sz in File3. An empty value means none was chosen yet,
		// so Medium is stored and applied. A value matching none of the three names applies no
		// theme, and the activity keeps its own.
		String theme = SharedPrefAccess.getFromXML(act, "File3", "sz");

		if (theme.equalsIgnoreCase("")) {
			SharedPrefAccess.saveToXML(act, "File3", "sz", SK_Application.THEME_MEDIUM);
			act.setTheme(R.style.themeDefaultMedium);
		} else {
			if (theme.equalsIgnoreCase(SK_Application.THEME_LARGE)) {
				act.setTheme(R.style.themeDefaultLarge);
			} else if (theme.equalsIgnoreCase(SK_Application.THEME_MEDIUM)) {
				act.setTheme(R.style.themeDefaultMedium);
			} else if (theme.equalsIgnoreCase(SK_Application.THEME_SMALL)) {
				act.setTheme(R.style.themeDefaultSmall);
			}
		}

	}
	
	/**
	 * Returns the cached PID, loading it from the iden preference when it is unset. A missing or
	 * non-numeric value is caught and leaves the cache, and so the result, at its unset value.
	 */
	public static int getMyPID(Context context) {
		if (myPID == -1 || myPID == 0) {
			
			int pid = -1;
			String str_pid = SharedPrefAccess.getFromXML(context, "File3", "iden");
			
			try {
				pid = Integer.parseInt(str_pid);
				myPID = pid;
			}catch(Exception ex) {ex.printStackTrace();}
		}
		
		return myPID;
	}
	
	/**
	 * Loads LATEST_PHID from the UserProfile row whose id is getMyPID. If no row is found, the
	 * cache stays -1 and the query repeats on the next call.
	 */
	public static int getMyLatestPHID(Context context){
		if (myLatestPHID == -1 || myLatestPHID == 0) {
			
			DBAccess dba = new DBAccess(context);
			UserProfile up = dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), getMyPID(context));
			
			if (up != null)
				myLatestPHID = up.LATEST_PHID;

		}
		
		return myLatestPHID;
	}
	
	public static void clearMyLatestPHID_Var() {
		myLatestPHID = -1;
	}
	
	/**
	 * Reads AccountActive from File3 with no caching. On first use the value is empty: 1 is stored
	 * but -1 is returned, so only later calls see 1. A non-numeric value also yields -1.
	 */
	public static int getMyActiveAccount(Context context) {
		
		String str_aa = SharedPrefAccess.getFromXML(context, "File3",
				"AccountActive");

		int result = -1;
		
		if (str_aa.equals("")) {
			SharedPrefAccess.saveToXML(context, "File3",
					"AccountActive", "1");
		} else {
			try {
				result = Integer.parseInt(str_aa);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		return result;
	}
	
	/**
	 * Same lazy pattern as getMyLatestPHID, keyed on getMyPID. It stays null while no profile row
	 * exists for that PID.
	 */
	public static String getMyPIN(Context context) {
		if (myPIN == null || myPIN.equalsIgnoreCase("")) {
			int pid = getMyPID(context);
			
			DBAccess dba = new DBAccess(context);
			UserProfile up = dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), pid);
			
			if (up != null)
				myPIN = up.PIN;
		}
		
		return myPIN;
	}
	
	/**
	 * Queries the database on every call and caches nothing, unlike the PIN and PHID helpers.
	 */
	public static UserProfile getMyProfile(Context context) {
		DBAccess dba = new DBAccess(context);
		UserProfile up = dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), getMyPID(context));
		
		return up;
	}
	
	/**
	 * Returns IS_PTSP of the history row for phid, or 0 when no row is found.
	 */
	public static int getUserPTSPStatus(Context context, int phid) {
		int status = 0;
		
		DBAccess dba = new DBAccess(context);
		UserProfileHistory uph = dba.query_byID(UserProfileHistory.class, DBProvider.getUri(new Tbl_UserProfile_History()), phid);
		
		if (uph != null)
			status = uph.IS_PTSP;
		
		return status;
	}
	
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Android's baseline density is 160 dpi, so at 320 dpi 10 dp becomes 10 * 2 = 20 px.
		// convertPixelsToDp divides by the same factor.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Looks up a static int field by name through reflection; getInt ignores its argument for a
	 * static field. Returns -1 on any reflection failure, such as a missing field.
	 */
	public static int getResId(String variableName, Class<?> c) {

		Field idField;
		int resId = -1;

		try {
			idField = c.getDeclaredField(variableName);
			resId = idField.getInt(idField);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resId;
	}
	
	//----------------------------------------------------------------------//
	// S: PROFILE PICTURE													//
	//----------------------------------------------------------------------//
	
	public static String getFileName(Context context) {
		// Millisecond timestamp plus the hex hash of the PIN, so names made by the same user in
		// different milliseconds differ.
		String tstamp = DateTime.getCustomCurrentDateandTime("yyyyMMddHHmmssSSS");
		String hashPin = Crypto.hash32_toHex(getMyPIN(context));
		
		return tstamp+"_"+hashPin;
	}
	
	//----------------------------------------------------------------------//
	// E: PROFILE PICTURE													//
	//----------------------------------------------------------------------//
	
	public static boolean isSirkletInstalled(Context context) {
        // Detects the companion package by asking PackageManager for it; NameNotFoundException
        // means it is not installed.
        PackageManager packageManager = context.getPackageManager();
        boolean apk_installed;
        try {
            packageManager.getPackageInfo(SK_Application.SIRKLET_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            apk_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            apk_installed = false;
        }
        return apk_installed;
    }
	
	public static void gotoGooglePlay(Activity act, String packageName) {
		String appPackageName = packageName;
        // The market scheme opens the store app. When no activity handles it, the same details
        // page is opened through the web address instead.
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException ex) {
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
	}
	
	public static boolean checkDeviceValidity() {
		// ICE_CREAM_SANDWICH_MR1 is API level 15, so devices below it are rejected.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean checkSimValidity(Context context){
		String simNumber=new CommonFunction(context).getSimNumber();
		// Rejects the literal text null as well as a real null or an empty number.
		if(simNumber == null || simNumber.equalsIgnoreCase("") || simNumber.equalsIgnoreCase("null")){
			return false;
		}else{
			return true;
		}
	}
	
	public static boolean isEmulator() {

		boolean result = false;

		// A missing, empty or generic-prefixed build brand counts as an emulator; any other brand
		// passes.
		if (android.os.Build.BRAND == null
				|| android.os.Build.BRAND.equalsIgnoreCase("")
				|| android.os.Build.BRAND.startsWith("generic")) {
			result = true;
		}

		return result;
	}
	
	/**
	 * Decides the start-up route. When the database exists, the PID is other than -1 and at least
	 * one Config row has Resync -1, the home page opens and true is returned. When the database is
	 * missing, all data is deleted and default data inserted. Every case other than the first
	 * returns false.
	 */
	public static boolean checkingDb(Context context){
		
		if(GeneralFunction.checkDataBase(context)==true){
			int pid = GeneralFunction.getMyPID(context);
			
			if(pid != -1){
				DBAccess dba = new DBAccess(context);
				boolean isEmpty = dba.query_isEmpty(DBProvider.getUri(new Tbl_Config()), "Resync = ?", new String[]{"-1"});
				
				if(isEmpty != true) {
					Ctrl_Page.open_home(context, true);
					return true;
				}
			}
			
		}else{
			
			DBAccess dba = new DBAccess(context);
			dba.delete_all();
			
			DBAccess.insertDefaultData(context);
		}
		
		return false;
		
	}
	
	public static boolean isMyServiceRunning(Context activity) {
	    ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
	    // Scans the running services for SK_Service by class name; Integer.MAX_VALUE asks for the
	    // full list.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (SK_Service.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	public static void StopMyService(Context activity){
		// Stops the service only when SK_Main.ServiceIntent is set; otherwise nothing happens.
		if (SK_Main.ServiceIntent != null) {
			activity.stopService(SK_Main.ServiceIntent);
			 
		}
	    
	}
	
	

	//to get app version name defined in xml, with or without the SKU_ prefix
	public static String getAppVersion(Context context, boolean addSKCode){
		// Stays - if the package lookup fails, so with the prefix the result is SKU_-.
		String version = "-";
		String SKCode = "SKU_";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}
    	
    	if(addSKCode){
    		version = SKCode+version;
    	}
    	
    	return version;
	}
	
	public static void gotoWeb(Context context, String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);		
	}
	
	//to random text with certain length
	public static String randomChar(int length, String notLike) {

		// Codes 65-90 and 97-122 are ASCII A-Z and a-z, filling all 52 slots.
		int[] arr = new int[52];
		int ctr = 0;
		for (int c = 65; c <= 90; c++) {
			arr[ctr] = c;
			ctr++;
		}

		for (int c = 97; c <= 122; c++) {
			arr[ctr] = c;
			ctr++;
		}

		String result = "";

		Random randomGenerator = new Random();

		// Each character is drawn independently, so repeats are allowed.
		for (int idx = 0; idx < length; idx++) {
			int randomInt = randomGenerator.nextInt(52);

			result += (char) arr[randomInt];

		}

		// A result equal to notLike, ignoring case, is discarded and drawn again by recursion; a
		// null notLike never matches.
		if (result.equalsIgnoreCase(notLike)) {
			result = randomChar(length, notLike);
		}
		return result;
	}
	
	//RandomNumber with certain length
	public static String randomNum(int length){

		String result = "";

		Random randomGenerator = new Random();

		for (int idx = 0; idx < length; idx++) {
			// Digits are drawn from 0-9 with leading zeros kept, so randomNum(4) can give 0371.
			// The result is text, not a number.
			int randomInt = randomGenerator.nextInt(10);
			
			result += randomInt;

		}
		
		return result;
	}
	
	//delete images
	public static void deleteImage(Context context, String img) {
		// The same name is removed from both the internal and the external picture folders.
		// File.delete just returns false for an absent file, so missing copies are ignored.
		File file = new File(SK_Application.PATH_PICTURE, img);
		file.delete();
		
		File outputFile = new File(SK_Application.PATH_EXT_PICTURE, img);
		outputFile.delete();
    }
	
	//update last used date of an EMOTICON
	public static void updateRecentEMO(Context context, String emoChar){
		// Only LastUsedDate is written, on every EmoDetail row whose Name equals emoChar.
		EmoDetailModel emo = new EmoDetailModel();
		emo.LASTUSED_DATE = DateTime.getCurrentDateandTime();
		
		DBAccess dba = new DBAccess(context);
		dba.update(DBProvider.getUri(new Tbl_EmoDetail()), emo, new String[]{ "LastUsedDate" }, 
				"Name=?", new String[]{ emoChar });
	}
	
	//get region name
	public static String getRegion(Context context, int regionId){
		// Empty string when no region row has this id.
		String reg = "";
		DBAccess dba = new DBAccess(context);
		Region region = dba.query_byID(Region.class, DBProvider.getUri(new Tbl_Region()), regionId);
		
		if(region != null){
			reg = region.NAME;
		}
		
		return reg;
	}
	
	//Unescape the status and drop its 9-character prefix
		private static String getStatusSticker(String StickerCode){
			// Unescapes first, then drops the 9-character prefix. Input exactly 9 characters long
			// yields an empty string. A shorter one makes subSequence throw, and the raw,
			// still-escaped input is returned.
			String r = convertFromEsc(StickerCode);
			int length = r.length();
			
			try{
			r =  (String)r.subSequence(9,length );
			}catch(StringIndexOutOfBoundsException e){
				r = StickerCode;
			}
			
			return r;
			
		}
		
		
		/**
		 * Null becomes empty. %23 is decoded before %25: for %2523 the first pass finds no %23 and
		 * the second gives %23. So an escaped percent followed by 23 stays literal instead of
		 * becoming #.
		 */
		public static String convertFromEsc(String inS){

	        String r = "";
	        if (inS != null)
	            r = inS;

	        r = r.replace("%23","#");
	        r = r.replace("%25","%");

	        return r;
	    }
		
		//==========================To get the picture of a status sticker==================
		public static Cursor getStickerCursor(Context context,String stickerStatus){
			
			String sql = "";
			Cursor r = null;
			
			// The raw SQL is passed as the selection of URI_SQL_QUERY. The caller owns the
			// returned Cursor and must close it.
			String stickerCode = getStatusSticker(stickerStatus);
			
			// quotes are doubled so the code stays inside the SQL string literal
			String safeCode = stickerCode != null ? stickerCode.replace("'", "''") : null;
			
			sql = "SELECT "
		            + "EmoDetail.Picture"
		            + " FROM EmoDetail"
		            + " LEFT JOIN EmoGroup ON EmoGroup._id=EmoDetail.EmoGroupID"
		            + " WHERE EmoDetail.Picture=" +"'"+safeCode+"'";
		           
			r = context.getContentResolver().query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
			return r;
		}
		
		//end ==================================EMO
		
		//======================================= GENERAL
		public static String convertArrayToString(int[] arrayOfInt) {
			// Runs Arrays.toString and swaps brackets for parentheses, so {1, 2, 3} becomes (1, 2,
			// 3).
			return Arrays.toString(arrayOfInt).replace("[", "(").replace("]", ")");

		}
		
		public static String convertArrayToString(Object[] array) {
			return Arrays.toString(array).replace("[", "(").replace("]", ")");

		}
		
		public static ArrayList<Integer> convertStringtoArrayList(String str) {

			ArrayList<Integer> arr = new ArrayList<Integer>();

			// Brackets and spaces are stripped before splitting, so [1, 2, x] gives 1 and 2.
			// Entries that fail to parse are logged and skipped, and an empty string gives an
			// empty list.
			String[] data = str.replace("[", "").replace("]", "").replace(" ", "").split(",");

			for (int i = 0; i < data.length; i++) {
				try {
					arr.add(Integer.parseInt(data[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return arr;
		}
		//fills %nama, %posisi and %wilayah of info_rollup_by
		public static String getRollupFrom(Context context, int writerPID, String writerName, String writerPosition, int writerRegionId) {
			
			String rollup = "";
			
			// A writer PID of 0 produces no text at all, and no template lookup is made.
			if (writerPID != 0) {
				
				// get info_rollup_by from string
				rollup = context.getString(R.string.info_rollup_by);
				
				// replace %nama
				rollup = rollup.replace("%nama", writerName);
				
				// replace %posisi
				rollup = rollup.replace("%posisi", writerPosition);
				
				// replace %wilayah
				rollup = rollup.replace("%wilayah", getRegion(context, writerRegionId));
			}
			
			return rollup;
		}
		
		public static int getGovRegionLevel(Context context, int govId) {
			int regLevel = -1;
			
			DBAccess dba = new DBAccess(context);
			// Returns -1 when no region row matches govId.
			Region reg = dba.query_byID(Region.class, DBProvider.getUri(new Tbl_Region()), govId);
			
			if (reg != null) {
				regLevel = reg.REGION_LEVEL;
			}
			return regLevel;
		}
		
		//fills %nama and %posisi of info_rollup_by
		public static String getRollupOri(Context context, int writerPID, String writerName, int ptspStatus, String writerPosition, int writerRegionId) {
			
			String rollup = "";
			
			// Like getRollupFrom with names, but the position text comes from
			// SpannableUtil.setGovPosition using the PTSP status and region, and %wilayah is left
			// in place.
			if (writerPID != 0) {
				
				// get info_rollup_by from string
				rollup = context.getString(R.string.info_rollup_by);
				
				// replace %nama
				rollup = rollup.replace("%nama", writerName);
				
				// replace %posisi
				rollup = rollup.replace("%posisi", SpannableUtil.setGovPosition(context, ptspStatus, writerPosition, writerRegionId));
			}
			
			return rollup;
		}
		
		
		public static String getRollupFrom(Context context, int posGovId, int writerRegionId) {
			String rollup = "";
			
			// Both ids are looked up as regions, so an unknown id gives level -1.
			int govLevel = GeneralFunction.getGovRegionLevel(context, posGovId);
			int writerLevel = GeneralFunction.getGovRegionLevel(context, writerRegionId);
			
			// Text appears only when the levels differ and the writer has a region. Gov level 2
			// with writer level 3 gives info_rollup_by1 with %level replaced by
			// map_popup_reg_level_3. Any gov level outside 1-3 gives empty text.
			if (writerLevel != govLevel && writerRegionId != 0) {
				// get posisi origin
				rollup = context.getString(R.string.info_rollup_by1);
				
				if (govLevel == 1) {
					// replace %level
					rollup = rollup.replace("%level", context.getString(R.string.map_popup_reg_level_2));
					
				} else if (govLevel == 2) {
					// replace %level
					rollup = rollup.replace("%level", context.getString(R.string.map_popup_reg_level_3));
				} else if (govLevel == 3) {
					// replace %level
					rollup = rollup.replace("%level", context.getString(R.string.map_popup_reg_level_4));
					
				} else {
					rollup = "";
				}
			}
			
			return rollup;
		}
		
		public static String convertToIDR(long price){
    	 // 1234567 becomes Rp 1.234.567.
    	 return "Rp "+getReadableNumberFormat(price);
     }
		
		public static String setDecimalNumber(double d){
	    	 // At most two decimals, with trailing zeros dropped: 3.10 gives 3.1 and 2.0 gives 2.
	    	 // The decimal separator follows the default locale.
	    	 DecimalFormat df = new DecimalFormat("#.##");
	    	 return  df.format(d);
	     }
		
		public static String getReadableNumberFormat(long num){
			
			String number = num+"";
			String res = "";
			
			int length = number.length();
			
			// Walks the digits from the right, prepending each one; after every third digit a dot
			// is prepended unless that digit is the last. For 1234567: .567, then .234.567, then
			// 1.234.567.
			for(int i=number.length()-1; i>=0;i--){
				int n = (number.length()-i);
			   res=number.charAt(i)+res;
			   if(n!=length && n%3==0){
			     res="."+res;
			   }
			}
			
			return res;
		}
		
		public static String convertOperationalDay_ArrayListToString(ArrayList<Integer> selectedDay){
			String str = "";
			
			// Each day is followed by a semicolon, so [1, 3, 5] gives 1;3;5; and an empty list
			// gives an empty string.
			for(int i=0;i<selectedDay.size();i++){
				str = str+selectedDay.get(i)+";";
			}
			
			return str;
		}
		
		//return true if valid
		public static boolean verifyUserName(String username) {
			boolean isValid = true;
			
			// A word fails when it starts with the joined literal (case-sensitive) or equals it
			// ignoring case. It also fails when it is puu in any case and the next word starts
			// with ba; the bounds check keeps i+1 inside the array.
			String[] words = username.split("\\s+");	//Split string with space & count
			
			for(int i=0;i<words.length;i++) {
				if(words[i].startsWith("puu ba".replace(" ", ""))
						|| words[i].equalsIgnoreCase("puu ba".replace(" ", ""))
						|| (i < words.length-1 && words[i].equalsIgnoreCase("puu") && words[i+1].startsWith("ba")))
				{
					isValid = false;
					break;
				}
			}
			
			return isValid;
		}
		
		public static float getRating(int likeCount, int dislikeCount) {
			float rating = 0;
			
			int total = likeCount + dislikeCount;
			
			if (total != 0) {
				// The integer arithmetic runs before the float assignment. So 3 likes and 1
				// dislike give 5 * 3 / 4 = 3 and a rating of 3.0, and no votes gives 0.
				rating = ratingCount * likeCount / total;
			}
			
			return rating;
		}
		
		
	//----------------------------------------------------------------------//
	// POJOK NGOPI															//
	//----------------------------------------------------------------------//
		
		public static final String TAB_IMG_BIODATA = "ic_biodata";
		public static final String TAB_IMG_TRC = "ic_trc";
		public static final String TAB_IMG_BLOG = "ic_blog";
		public static final String TAB_IMG_DOCUMENTATION = "ic_documentation";
		public static final String TAB_IMG_CITIZENLETTER = "ic_citizenletter";
		public static final String TAB_IMG_PTSP = "ic_ptsp";
		public static final String TAB_IMG_SUCCESSSTORY = "ic_successstory";
		
		
		
	//----------------------------------------------------------------------//
	// E: POJOK NGOPI														//
	//----------------------------------------------------------------------//
		
		
}
