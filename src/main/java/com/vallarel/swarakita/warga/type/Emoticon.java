/*
 * Builds and caches the emoticon tables held in SK_Application, and loads sticker drawables.
 * populateEmoticon fills one list of entries per emoticon pack plus one map from each emoticon
 * code to its small drawable id. getEmoticon builds these tables on first use and returns the map.
 */
package com.vallarel.swarakita.warga.type;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Emoticon {
		
	public static void populateEmoticon(final Context context) {
		SK_Application.mapSmall_ALL = new HashMap<String, Integer>();
		SK_Application.mapSmall = new ArrayList<List<Map<String, Object>>>();

		for (int i = 0; i < SK_Application.EMO_NAME.length; i++) {
			List<Map<String, Object>> emoPackSmall = new ArrayList<Map<String, Object>>();
			
			Map<String, Integer> emoPackSmall_All = new HashMap<String, Integer>();
			
			for (int j = 1; j <= SK_Application.EMO_LIMIT[i]; j++) {
				Map<String, Object> map = new HashMap<String, Object>();

				// The default code is the pack name and index in parentheses; for example, pack
				// name "e" with j = 3 gives "(e3)". An EMO_CHAR entry at that position replaces it
				// when one exists.
				String emoChar = "(" + SK_Application.EMO_NAME[i] + j + ")";
				try {
					emoChar = SK_Application.EMO_CHAR[i][j - 1];
				} catch (ArrayIndexOutOfBoundsException e) {
					// no predefined character, keep the generated code
				} finally {
					map.put("name", emoChar);
					map.put("char", emoChar);
				}
				
				String iconName = SK_Application.EMO_NAME[i] + j + "_small";
				// Looks up the drawable by name, such as "e3_small"; Resources.getIdentifier
				// returns 0 when no drawable has that name.
				int iconResID = context.getResources().getIdentifier("drawable/" + iconName, null, context.getPackageName());				
				map.put("img", iconResID);
				emoPackSmall.add(map);
				
				// When two emoticons share a code, the later one's id wins in the combined map.
				SK_Application.mapSmall_ALL.put(emoChar, iconResID);
			}
			SK_Application.mapSmall.add(emoPackSmall);
		}
	}

	public static Map<String, Integer> getEmoticon(final Context context) {
		// Load emoticon here
		if (SK_Application.mapSmall == null || SK_Application.mapSmall_ALL == null || SK_Application.mapSmall.isEmpty() || SK_Application.mapSmall_ALL.isEmpty()) {
			populateEmoticon(context);
		}
		return SK_Application.mapSmall_ALL;
	}
	
	public static void getSticker(final Context context, final ImageView iv, String stickerCode) {	
		
		Cursor cur_sticker = GeneralFunction.getStickerCursor(context, stickerCode);
		
		// Only the first matching row is used; when there is no row, the view keeps its current
		// image.
		if (cur_sticker.moveToFirst()) {
			String iconName = cur_sticker.getString(cur_sticker.getColumnIndex("Picture"));
			int iconResID = context.getResources().getIdentifier("drawable/" + iconName, null, context.getPackageName());
			Drawable r = context.getResources().getDrawable(iconResID);
			iv.setImageDrawable(r);
		}
		cur_sticker.close();
	}
}
