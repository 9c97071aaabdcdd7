/*
 * Application subclass that stores the application context in a static field in onCreate. It also
 * holds app-wide constants and static state: limits, image sizes, theme names, emoticon codes, the
 * escape aliases that GeneralFunction.convertFromEsc reverses, and storage paths.
 * initialStaticData fills the paths once, guarded by PATH_PICTURE still being null, and creates
 * the picture and ads folders. It uses the external files directory when storage is mounted, and
 * otherwise a folder under internal storage. It reads mAppContext, so it must run after onCreate.
 */
package com.vallarel.swarakita.warga.function;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SK_Application extends Application {
	/**
	 * Set in onCreate and null before it, so getAppContext and initialStaticData depend on
	 * onCreate having run.
	 */
	private static Context mAppContext;

	public static final int PAGE_SIZE = 20;

	public static final String SUFFIX_FILENAME_SMALL = "_small";
	public static String CAPTURE_EXTENSION = "jpg";

	public static final int HASHTAG_SUGGESTION_COUNT = 4;
	public static final int LIMIT_EMO_CHAR_LENGTH = 18;

	public static final int LIMIT_RECENT_EMOTICON = 24;

	public static final int SEARCH_MIN_CHAR = 3;

	public static final String SWARAKITA_PACKAGE_NAME = "com.vallarel.swarakita.warga";

	public static final String SIRKLET_PACKAGE_NAME = "com.vallarel.sirklet";

	public static final String SIRKLET_CHATROOM = "com.vallarel.sirklet.ChatRoom_Single_Act";

	/**
	 * These values are stored under key sz by GeneralFunction.setTheme and compared ignoring case.
	 */
	public static final String THEME_LARGE = "Large";

	public static final String THEME_MEDIUM = "Medium";

	public static final String THEME_SMALL = "Small";

	public static final int LIMIT_PAGE_SIZE = 20;

	public static final int RESIZE_WIDTH = 960;

	public static final int RESIZE_HEIGHT = 960;

	public static final int SENDING_IMAGE_WIDTH = 400;

	public static final int SENDING_IMAGE_HEIGHT = 300;

	public static final int LIMIT_PHOTO = 10;

	public static final int THUMBNAIL_IMAGE_WIDTH_PP_GOV = 960;

	public static final int THUMBNAIL_IMAGE_WIDTH_PP = 400;

	public static final int MARK_RADIUS = 500;

	public static final int LIMIT_COI = 20;

	public static final int COI_RADIUS_MAX = 3000;

	public static final int COI_RADIUS_MIN = 500;

	public static final int COI_RADIUS = 2000;

	public static final int LIMIT_ALERT_SIZE = 100;

	public static final int GOV_PARENT_ID_UNKNOWN = -10;

	public static final int DISPLAY_PP_SIZE_XL = 150;

	public static final int DISPLAY_PP_SIZE_L = 128;

	public static final int DISPLAY_PP_SIZE_M = 64;

	public static final int DISPLAY_PP_SIZE_S = 40;

	public static final String LIMIT_SEND_FILE_IN_MB = "7 MB";

	public static final int SENDING_BLOCK_SIZE = 16384;

	public static final int DOWNLOAD_FULL_BLOCK_SIZE = 16384;

	/**
	 * 0 until assigned at run time.
	 */
	public static int SCREEN_WIDTH = 0;

	public static int SCREEN_HEIGHT = 0;

	/**
	 * Null until initialStaticData runs. GeneralFunction.deleteImage builds its files from this
	 * path and PATH_EXT_PICTURE.
	 */
	public static String PATH_PICTURE;

	public static String PATH_EXT_PICTURE;

	public static String PATH_EXT_ADS;

	public static String PATH_FILE_TRANSFER_OUT;

	public static String PATH_FILE_TRANSFER_IN_FULL;

	public static String PATH_FILE_TRANSFER_IN_THUMB;
	
	public static int PP_FRAME_BORDER_THICKNESS = 0;

	public static boolean IS_GETTING_OUTBOX = false;

	// emoticon sticker
	// ----- STATIC VARIABLE------------------------------
	public static String[] EMO_NAME = { "emo" };

	/**
	 * The single row holds 50 codes, matching EMO_LIMIT[0], and EMO_NAME names that one group.
	 */
	public static String[][] EMO_CHAR = { {
			"(senyum)", "(senang)", "(gemes)", "(cape)", "(kesal)",
			"(oowww...)", "(HAH!!)", "(malu)", "(marah)", "(hiks)",
			"(sedih)", "(bingung)", "(hihihi)", "(oh)", "(bwek)",
			"(blablabla)", "(swt)", "(sakit)", "(keren)", "(cium)",
			"(mengejek)", "(berpikir)", "(chup)", "(devil)", "(ngambek)",
			"(berbusa)", "(merengek)", "(tutup mulut)", "(love)",
			"(muntah)", "(hammer)", "(tidur)", "(...)", "(mual)",
			"(mengeluh)", "(angel)", "(menangis)", "(takjub)", "(cling)",
			"(salah)", "(gak_mau_dengar)", "(lucunya)", "(call_me)",
			"(hug)", "(gak_mau_lihat)", "(peace)", "(ssttt)",
			"(fighting!)", "(TIDAKK?!)", "(OK)" } };

	public static int[] EMO_LIMIT = { 50 };

	public static Map<String, Integer> mapSmall_ALL = new HashMap<String, Integer>();

	public static List<List<Map<String, Object>>> mapSmall = new ArrayList<List<Map<String, Object>>>();

	public static final String DELIMITER = ",";

	public static final String SIMBOL_PAGAR = "#";

	public static final String SIMBOL_PERSEN = "%";

	/**
	 * Escaped forms of # and %, decoded back by GeneralFunction.convertFromEsc.
	 */
	public static final String ALIAS_SIMBOL_PAGAR = "%23";

	public static final String ALIAS_SIMBOL_PERSEN = "%25";

	@Override
	public void onCreate() {
		// keep the application context for static access
		super.onCreate();
		mAppContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	@SuppressWarnings("unused")
	public static void initialStaticData() {
		// A null PATH_PICTURE marks the first call, so later calls keep the existing paths and
		// skip all folder creation.
		if (PATH_PICTURE == null) {
			PATH_PICTURE = mAppContext.getFilesDir() + "/Foto";
			PATH_FILE_TRANSFER_OUT = mAppContext.getFilesDir()
					+ "/FileTransferOut";
			PATH_FILE_TRANSFER_IN_FULL = mAppContext.getFilesDir()
					+ "/FileTransferInFull";
			PATH_FILE_TRANSFER_IN_THUMB = mAppContext.getFilesDir()
					+ "/FileTransferInThumb";

			File file_pic = new File(PATH_PICTURE);
			if (!file_pic.exists()) {
				file_pic.mkdirs();
			}

			boolean mExternalStorage = false;

			String m_Path_Ext = Environment.getExternalStorageState();

			if (m_Path_Ext.equals(Environment.MEDIA_MOUNTED)) {
				// The external storage is ready
				mExternalStorage = true;
			}
			// External folders are used only when storage is mounted and getExternalFilesDir
			// returns a folder. Otherwise Ext under internal storage holds the same Foto and Ads
			// layout.
			if (mAppContext != null
					&& mAppContext.getExternalFilesDir("Foto") != null
					&& mExternalStorage) {

				PATH_EXT_PICTURE = mAppContext.getExternalFilesDir("Foto")
						.getPath();
				PATH_EXT_ADS = mAppContext.getExternalFilesDir("Ads").getPath();
			} else {
				// external storage unavailable: fall back to internal storage
				if (mAppContext != null) {

					String m = mAppContext.getFilesDir() + "/Ext";
					PATH_EXT_PICTURE = m + "/Foto";
					PATH_EXT_ADS = m + "/Ads";
				}
			}

			// mkdirs runs only for missing folders. The three transfer paths are set but get no
			// folder here.
			File file_pic_ext = new File(PATH_EXT_PICTURE);
			if (!file_pic_ext.exists()) {
				file_pic_ext.mkdirs();
			}

			File file_ads_ext = new File(PATH_EXT_ADS);
			if (!file_ads_ext.exists()) {
				file_ads_ext.mkdirs();
			}
		}

	}
}
