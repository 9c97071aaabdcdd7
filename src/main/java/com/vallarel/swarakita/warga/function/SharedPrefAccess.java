/*
 * Stores and reads string values in private SharedPreferences files, changing some keys and values
 * on the way in and out. Values under the "iden" key get random padding in saveToXML, which
 * getFromXML cuts off again. A fixed list of access-right names is Base64-encoded as the key
 * before storing, and getAccessRightFromXML encodes its key the same way before looking it up in
 * "File1". Values under K1 and KT are Base64-decoded on read.
 */
package com.vallarel.swarakita.warga.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallarel.swarakita.warga.core.serialization.Base64Encoder;

import java.io.UnsupportedEncodingException;

public class SharedPrefAccess {

	public static final String SHARED_PREF_CONNECTION = "File2", KEY_AES_KEY = "K2", KEY_TOKEN = "K1", KEY_TOKEN_TEMP = "KT";
	public static final String SHARED_PREF_USERDAT = "File3", KEY_PID = "iden", KEY_ACTIVE_ACCOUNT = "AccountActive", KEY_THEME = "sz";
	public static final String SHARED_PREF_ACCESS_RIGHT = "File1";


	public static void deleteFromXML(Context context, String file_name, String key)
	{
		SharedPreferences myPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		myPref.edit().remove(key).commit();
	}

	public static void saveToXML(Context context, String file_name, String key, String val)
	{
		// The match ignores case, so "IDEN" is padded too, and the padding lengths must stay in
		// step with the 10 and 3 characters that getFromXML cuts off.
		if(key.equalsIgnoreCase(SharedPrefAccess.KEY_PID))
		{
			val = 	GeneralFunction.randomNum(10) + val + GeneralFunction.randomNum(3);
		}else
		{
			// Only these names get an encoded key; any other key is stored exactly as given.
			if(key.equalsIgnoreCase("CONNECT_WEB") ||
					key.equalsIgnoreCase("CREATE_ANNOUNCEMENT") ||
					key.equalsIgnoreCase("CREATE_CITIZENLETTER")||
					key.equalsIgnoreCase("CREATE_OTHERS_GOV_TOPIC")||
					key.equalsIgnoreCase("CREATE_PIN")||
					key.equalsIgnoreCase("CREATE_PIN_COMMENT")||
					key.equalsIgnoreCase("CREATE_UKM")||
					key.equalsIgnoreCase("EDIT_GOV_INST")||
					key.equalsIgnoreCase("HIGHLIGHT")||
					key.equalsIgnoreCase("REMOVE_UKM")||
					key.equalsIgnoreCase("ROLLUP_SUCCESSSTORY")||
					key.equalsIgnoreCase("ROLLUP_UKM")||
					key.equalsIgnoreCase("VIEW_PTSP_STAT")) {
				try {
					key = new String(Base64Encoder.encode(key.getBytes("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		SharedPreferences myPref = 
				context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = myPref.edit();
		editor.putString(key, val);
		editor.commit();
	}
	
	public static String getFromXML(Context context, String file_name, String key)
	{
		SharedPreferences myPref = 
				context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		String result = "";
		result = myPref.getString(key, "");
		
		if(key.equalsIgnoreCase(SharedPrefAccess.KEY_TOKEN) || 
				key.equalsIgnoreCase(SharedPrefAccess.KEY_TOKEN_TEMP))
		{
			// Token values are returned Base64-decoded, so what is stored under these keys must be
			// Base64 text.
			result = new String(Base64Encoder.decode(result));
		}
		else if(key.equalsIgnoreCase(SharedPrefAccess.KEY_PID))
		{
			// Example: "ABC" saved with a 10-character prefix and a 3-character suffix is 16 long,
			// and substring(10, 13) returns "ABC". A value shorter than 13 after trimming is
			// returned unchanged.
			if(result.trim().length() >= 13)
			{
				int start = 10;
				int end =  result.length() - 3;
				result = result.substring(start, end);
			}
		}
	
		return result;
	}
	

	public static boolean getAccessRightFromXML(Context context, String key)
	{
		// File1 Restriction
		   SharedPreferences myPref = context.getSharedPreferences("File1", Context.MODE_PRIVATE);
		   try {
			key = new String(Base64Encoder.encode(key.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		   // A missing key reads as "false", so only a stored "true", in any letter case, grants
		   // the right.
		   if(myPref.getString(key, "false").equalsIgnoreCase("true"))
		   {
			   return true;
		   }else
		   {
			   return false;
		   }
	}

	public static void deleteAccessRight(Context context)
	{
		SharedPreferences myPref = 
				context.getSharedPreferences("File1", Context.MODE_PRIVATE);
		myPref.edit().clear().commit();
	}

}
