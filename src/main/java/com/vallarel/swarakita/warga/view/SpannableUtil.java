/*
 * Builds CharSequences for TextViews and buttons in which an inline drawable sits before text.
 * getSpanIcon is the base: it scales a drawable to a given pixel height, keeping its aspect ratio
 * through getResizeW, and places it on a one-character SpannableString with a CenteredImageSpan.
 * The other methods join such icons with spaces, counts or resource strings via TextUtils.concat.
 * A few read the local database through DBAccess and DBProvider to turn category or area IDs into
 * names, and two prefix a PTSP sign in the accent color through HTML markup.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;

import com.vallarel.swarakita.db.model.AreaPKL;
import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.type.CenteredImageSpan;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

public class SpannableUtil {
	
	/**
	 * Icon height in pixels, used by the overloads that take no size.
	 */
	private static final int DEFAULT_ICON_HEIGHT = 24;
	
	public static SpannableString getSpanIcon(Resources res, int resId) {
		return getSpanIcon(res.getDrawable(resId), DEFAULT_ICON_HEIGHT);
	}
	
	public static SpannableString getSpanIcon(Drawable drw){
		return getSpanIcon(drw, DEFAULT_ICON_HEIGHT);
	}
	
	public static SpannableString getSpanIcon(Resources res, int resId, float iconSize) {
		return getSpanIcon(res.getDrawable(resId), iconSize);
	}
	
	/**
	 * The placeholder "a" is never shown, because the image span covers its single character.
	 * setBounds changes the drawable itself, so the width is computed first from the drawable's
	 * intrinsic size. Example: an iconSize of 24.7 is cast to a height of 24.
	 */
	public static SpannableString getSpanIcon(Drawable drw, float iconSize){
		SpannableString r = new SpannableString("a");
		drw.setBounds(0, 0, getResizeW(drw, (int) iconSize), (int) iconSize);
		CenteredImageSpan is_like = new CenteredImageSpan(drw, ImageSpan.ALIGN_BASELINE);
		r.setSpan(is_like, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return r;
	}
	
	/**
	 *  There are one char space after the icon and two char space after the text.
	 */
	public static CharSequence like(Context context, int likeCount, int likeStatus){
		SpannableString r;
		// Only likeStatus 2 selects the active like icon; dislike checks the same argument for 4.
		if(likeStatus == 2)
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_like_active));
		else 
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_like));
		return TextUtils.concat(r, " ", String.valueOf(likeCount),"  ");//Like
	}
	
	/**
	 *  There are one char space after the icon and two char space after the text.
	 */
	public static CharSequence dislike(Context context, int dislikeCount, int likeStatus){
		SpannableString r;
		if(likeStatus == 4)
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_dislike_active));
		else 
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_dislike));
		return TextUtils.concat(r, " ", String.valueOf(dislikeCount),"  ");
	}
	
	public static CharSequence distance(Context context, int distance){
		SpannableString r;
		r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_distance));
		// The %1 placeholder in the string resource is replaced with the plain number, so a
		// distance of 150 puts "150" in its place.
		String desc = context.getString(R.string.map_mark_distance_desc).replace("%1", String.valueOf(distance));
		return TextUtils.concat(r, " ", desc);
	}
	
	public static CharSequence like_dislike_icon(Context context, int response_type){
		// response_type 2 picks the like icon and 4 the dislike icon; no other value sets an icon.
		SpannableString r = null;
		if(response_type == 2)
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_like));
		else if(response_type == 4)
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_dislike));
		return TextUtils.concat(r, " ");
	}
	
	public static CharSequence like_dislike_icon(Context context, int like, int dislike){
		// Both icons are shown in their inactive form, each followed by its count.
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_like));
		SpannableString r2 = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_dislike));
		return TextUtils.concat(r, " ", String.valueOf(like), " ", r2, " ", String.valueOf(dislike));
	}

	/**
	 *  There are one char space after the icon and two char space after the text.
	 */
	public static CharSequence comment(Context context, int commentCount){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_comment));
		return TextUtils.concat(r, " ", String.valueOf(commentCount),"  ");
	}
	
	public static CharSequence newNotif(Context context, boolean isNewNotif){
		SpannableString r;
		// With no new notification the result is an empty string, so neither an icon nor a space
		// is added.
		if(isNewNotif)
		{
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_new_notif));
			return TextUtils.concat(r, " ");
		}
		return "";
	}

	public static CharSequence arrow(Context context){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_arrow_grey_right));
		return TextUtils.concat(r, " ");
	}
	
	/**
	 * Icon for the green report
	 */
	public static CharSequence report_green(Context context, float fontsize){
		// fontsize is used as the icon height in pixels, matching the icon to the text it
		// precedes; the other report, review and ukm methods do the same with their own drawable.
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_report_1), fontsize);
		return TextUtils.concat(r, " ");
	}
	
	/**
	 * Icon for the yellow report
	 */
	public static CharSequence report_yellow(Context context, float fontsize){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_report_2), fontsize);
		return TextUtils.concat(r, " ");
	}
	
	/**
	 * Icon for the red report
	 */
	public static CharSequence report_red(Context context, float fontsize){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_report_3), fontsize);
		return TextUtils.concat(r, " ");
	}

	/**
	 * Icon for complete-sign report
	 */
	public static CharSequence report_complete(Context context, float fontsize){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_report_complete), fontsize);
		return TextUtils.concat(r, " ");
	}

	/**
	 * Icon for broken-complete-sign report
	 */
	public static CharSequence report_complete_broken(Context context, float fontsize){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_report_complete_broken), fontsize);
		return TextUtils.concat(r, " ");
	}

	/**
	 * Icon for review-sign report
	 */
	public static CharSequence review(Context context, float fontsize){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_review), fontsize);
		return TextUtils.concat(r, " ");
	}
	
	public static CharSequence ukm(Context context, float fontsize){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_pkl), fontsize);
		return TextUtils.concat(r, " ");
	}

	/**
	 * Icon and name of the subcategory, prefixed by its parent category
	 */
	public static CharSequence getCategory(Context context, float iconSize, int mCategoryID){
		// The result is "Parent » Child" when the category has a parent (CATEGORY_ID_REF not -1)
		// that is found, otherwise just the category's own name, with the subcategory icon in
		// front. An unknown ID gives only a single space.
		String categoryString = "";
		CharSequence icon = "";
		
		DBAccess dba = new DBAccess(context);
		Uri mTableUri = DBProvider.getUri(new Tbl_Category());
		Category category = dba.query_byID(Category.class, mTableUri, mCategoryID);
		
		if(category != null){
			categoryString += getCategoryString(context, category.CODE);
			
			if(category.CATEGORY_ID_REF != -1){
				Category category_master = dba.query_byID(Category.class, mTableUri, category.CATEGORY_ID_REF);
				
				if(category_master != null)
					categoryString = getCategoryString(context, category_master.CODE) + " " + '»' + " " + categoryString;
			}
			
	        // The icon is found by name, ic_subcat_ plus the category code; getIdentifier returns
	        // 0 when no such drawable exists, and then no icon is added.
	        int resourceId = context.getResources().getIdentifier("drawable/ic_subcat_" + category.CODE, null, context.getPackageName());
			
			if(resourceId != 0)
				icon = getSpanIcon(context.getResources(), resourceId, iconSize);
		}
		
		return TextUtils.concat(icon, " ", categoryString);
	}
	
	public static String getCategoryString(Context context, String cat_code){
		String text = "";
		// Looks up a string resource named subcat_ plus the code; when none exists the raw code is
		// returned, so code ABC with no resource gives ABC.
		int textId = context.getResources().getIdentifier("string/subcat_" + cat_code, null, context.getPackageName());
		
		if(textId != 0)
			text += context.getString(textId);
		else
			text += cat_code;
		
		return text;
	}
	

	public static CharSequence notif_comment_like_dislike(Context context, int response_type){
		SpannableString r = null;
		// response_type 1 picks the comment icon, 2 like and 4 dislike.
		if(response_type == 1)
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_comment));
		else if(response_type == 4)
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_dislike));
		else if(response_type == 2)
			r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_like));
		return TextUtils.concat(r, " ");
	}

	public static CharSequence notif_icon_citizenletter(Context context){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_citizenletter));
		return TextUtils.concat(r, " ");
	}
	
	public static CharSequence notif_icon_ptspletter(Context context){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_ptsp));
		return TextUtils.concat(r, " ");
	}

	public static CharSequence notif_icon_citizenletter_reply(Context context){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_reply_citizenletter));
		return TextUtils.concat(r, " ");
	}

	public static CharSequence notif_icon_gov_anc(Context context){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_drw_gov));
		return TextUtils.concat(r, " ");
	}

	public static CharSequence notif_icon_gov_documentation(Context context){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_documentation));
		return TextUtils.concat(r, " ");
	}
	
	public static CharSequence notif_icon_gov_successstory(Context context){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_successstory));
		return TextUtils.concat(r, " ");
	}

	public static CharSequence notif_icon_gov_blog(Context context){
		SpannableString r = getSpanIcon(context.getResources().getDrawable(R.drawable.ic_blog));
		return TextUtils.concat(r, " ");
	}
	
	public static CharSequence setText(Context context, int resid, String txt){
		// Puts the drawable at resid, at the default height, before txt with one space between.
		SpannableString r = getSpanIcon(context.getResources().getDrawable(resid));
		return TextUtils.concat(r, " ", txt);
	}
	
	public static void setFollowText(Button button, boolean followStatus){
		
		// Not following shows the follow icon and flw_ikuti text; following shows the unfollow
		// icon and flw_mengikuti. The activated state mirrors followStatus so state-based
		// backgrounds can follow it.
		if(!followStatus)
			button.setText(setText(button.getContext(), R.drawable.ic_follow, button.getResources().getText(R.string.flw_ikuti).toString()));
		else
			button.setText(setText(button.getContext(), R.drawable.ic_unfollow, button.getResources().getText(R.string.flw_mengikuti).toString()));
		
		button.setActivated(followStatus);
	}
	
	private static int getResizeW(Drawable drawable, int prefH){
		// Returns the width that keeps the drawable's proportions at height prefH, using integer
		// division. Example: intrinsic 48 by 32 with prefH 24 gives 48*24/32 = 36; an intrinsic
		// height already equal to prefH keeps the intrinsic width.
		int w = drawable.getIntrinsicWidth();
		if(drawable.getIntrinsicHeight()!=prefH){
			w = (drawable.getIntrinsicWidth()*prefH/drawable.getIntrinsicHeight());
		}
		return w;
	}

	public static CharSequence setTitle(Context context, String text, int ptspStatus){
		SpannableString title;
		
		// ptspStatus 0 returns the text unchanged; any other value puts the ptsp_sign string,
		// colored with the accent color, before it.
		if(ptspStatus == 0)//Non-PTSP
			title = new SpannableString(text);
		else{
			// toHexString of an ARGB int such as 0xFF336699 gives "ff336699"; dropping two
			// characters leaves "336699", the RGB part used in the font tag.
			String str = Integer.toHexString(context.getResources().getColor(R.color.accent)).substring(2);
			title = new SpannableString(Html.fromHtml("<font color=\"#"
					+ str + "\">" + context.getString(R.string.ptsp_sign)
					+ "</font> " + text));
		}
		
		return title;
	}
	
	public static CharSequence setGovPosition(Context context, int ptspStatus, String position, int region){
		SpannableString positionText;
		
		// A null or empty position gives an empty result, whatever the other arguments are.
		if(position == null || position.equalsIgnoreCase(""))
			positionText = new SpannableString("");
		else{
			String strRegion = "";
			
			// region 0 means no region name is looked up, leaving the position followed by a
			// single trailing space.
			if(region != 0)
				strRegion = GeneralFunction.getRegion(context, region);
			
			if(ptspStatus == 0)//Non-PTSP
				positionText = new SpannableString(position + " " + strRegion);
			else{
				// Same accent color conversion as in setTitle.
				String str = Integer.toHexString(context.getResources().getColor(R.color.accent)).substring(2);
				positionText = new SpannableString(Html.fromHtml("<font color=\"#"
						+ str + "\">" + context.getString(R.string.ptsp_sign)
						+ "</font> " + position + " " + strRegion));
			}
		}
		
		return positionText;
	}
	public static SpannableString setLocationName(final Context context, String txt, int mLocationID){
		SpannableString spanString = new SpannableString(txt);
		
		// mLocationID 0 skips the lookup and returns txt as given. An area found with a non-empty
		// title gives "Title - txt", with the span covering just the title.
		if(mLocationID != 0){
			DBAccess dba = new DBAccess(context);
			Uri mUri = DBProvider.getUri(new Tbl_AreaPKL());
			AreaPKL mArea = dba.query_byID(AreaPKL.class, mUri, mLocationID);
			
			if(mArea != null && mArea.AREA_TITLE != null && !mArea.AREA_TITLE.equalsIgnoreCase("")){
				txt = mArea.AREA_TITLE + " - " + txt;
				spanString = new SpannableString(txt);
				
				// The area title is marked clickable but has no action
				ClickableSpan clickableSpan = new ClickableSpan() {
				    @Override
				    public void onClick(View textView) {
				    }
				};
				spanString.setSpan(clickableSpan, 0, mArea.AREA_TITLE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		return spanString;
	}
}
