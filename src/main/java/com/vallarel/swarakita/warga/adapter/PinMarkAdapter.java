/*
 * Binds a list of DetailPin reports to rows of the pinmark_listitem layout, reusing row views
 * through a ViewHolder kept in each row's tag. For each row, getView shows one of two variants of
 * the header: a picture variant (image strip with the white title, icons and rating) or a
 * text-only variant (black title, date, icons and rating). Pictures come from the local PinPicture
 * table when searchMode is 0, otherwise from the pin's single PICTURE field. After binding,
 * getView asks the page listener for more data when the row position reaches the middle of the
 * current page of 20, and advances pageIndex so that each page is requested once per adapter.
 */
package com.vallarel.swarakita.warga.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.MapMarker;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Gov;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;
import java.util.List;

public class PinMarkAdapter extends ArrayAdapter<DetailPin>{
	private FragmentActivity act;
	public FragmentManager fragMgr;
	/**
	 * Read on every bind: when true, tvDetail shows the pin's distance, otherwise it is hidden; a
	 * change only affects rows bound after it.
	 */
	public boolean displayDistance=false;
	private IOnRequestPageListener listener;
	/**
	 * One-based page counter shared across getView calls; it is never reset here, so the adapter
	 * requests pages in strict order.
	 */
	private int pageIndex=1;
    /**
     * Both the white (picture) and black (text-only) header views live in every row; getView
     * toggles which set is visible instead of inflating different layouts.
     */
    public static class ViewHolder {
    	private ImageView ivNotif;
    	
    	private ImageView icFav_white,icReport_white;
    	private TextView tvTitle_white;
    	private ImageView icFav_black,icReport_black;
    	private TextView tvTitle_black,tvDate_black;
    	private ViewGroup vg_image;
    	private ScrollImages si;
    	
        private TextView tvLocationTitle,tvLocationInfo;
        private TextView tvRegionDesc, tvRegion, tvCategory,tvDetail;
        private EmoTextView tvDesc;
        private LinearLayout lyt_bpom;
        private TextView tv_bpom;
        
        private RatingBar rating_white,rating_black;
        
        private ProfilePicture pp;
        private Username username;
        private TextView tvPos;
        private UserTitle userTitle;
        
        private ProgressBar progressBar;
   }
    
	public PinMarkAdapter(FragmentActivity act, List<DetailPin> pins, IOnRequestPageListener listener) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view creation.
		super(act, 0, pins);
		this.act=act;
		// Taken once from the activity and later passed to Ctrl_User.setTitle for each row.
		this.fragMgr=act.getSupportFragmentManager();
		this.listener=listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v=convertView;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// from its tag, so every visibility and text below must be set on both branches of each
		// condition or stale state from an earlier item leaks through.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)getContext().
	        	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(R.layout.pinmark_listitem, null);
	        
	        holder = new ViewHolder();
	        holder.si=(ScrollImages)v.findViewById(R.id.si);
	        holder.si.setClickable(false);
	        holder.ivNotif=(ImageView)v.findViewById(R.id.ivNotif);
	        holder.vg_image=(ViewGroup)v.findViewById(R.id.vg_image);
	        
	        holder.icFav_white=(ImageView)v.findViewById(R.id.icFav_white);
	        // The favorite icons are marked activated once at creation; later binds only switch
	        // their visibility.
	        holder.icFav_white.setActivated(true);
	        holder.icReport_white=(ImageView)v.findViewById(R.id.icReport_white);
	        holder.tvTitle_white=(TextView)v.findViewById(R.id.tvTitle_white);
	        
	        holder.icFav_black=(ImageView)v.findViewById(R.id.icFav_black);
	        holder.icFav_black.setActivated(true);
	        holder.icReport_black=(ImageView)v.findViewById(R.id.icReport_black);
	        holder.tvTitle_black=(TextView)v.findViewById(R.id.tvTitle_black);
	        holder.tvDate_black=(TextView)v.findViewById(R.id.tvDate_black);
	        
	        holder.tvLocationTitle=(TextView)v.findViewById(R.id.tvLocationTitle);
	        holder.tvLocationInfo=(TextView)v.findViewById(R.id.tvLocationInfo);
	        
	        holder.tvRegionDesc = (TextView)v.findViewById(R.id.tvRegionDesc);
	        holder.tvRegion = (TextView)v.findViewById(R.id.tvRegion);
	        holder.tvCategory = (TextView)v.findViewById(R.id.tvCategory);
	        holder.tvDetail = (TextView)v.findViewById(R.id.tvDetail);
	        
	        holder.tvDesc = (EmoTextView)v.findViewById(R.id.tvDesc);
	        
	        holder.rating_white = (RatingBar)v.findViewById(R.id.rating_white);
	        holder.rating_black = (RatingBar)v.findViewById(R.id.rating_black);
	        
	        holder.pp = (ProfilePicture)v.findViewById(R.id.pp);
	        holder.username = (Username)v.findViewById(R.id.tvName);
	        holder.tvPos = (TextView)v.findViewById(R.id.tvPos);
	        holder.userTitle = (UserTitle)v.findViewById(R.id.tvUserTitle);
	        
	        holder.progressBar=(ProgressBar)v.findViewById(R.id.progressBar);
	        
	        holder.lyt_bpom=(LinearLayout)v.findViewById(R.id.lyt_bpom);
	        holder.tv_bpom=(TextView)v.findViewById(R.id.tv_bpom);
	        
	        v.setTag(holder);
	        
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		final DetailPin temp = getItem(position);
		// BPOM is normalised on the item itself, because it is used below as a selection argument
		// and compared as a string.
		if (temp.BPOM==null) {
			temp.BPOM="";
		}
		
		String date=DateTime.getDisplayDate(temp.CREATEDATE, "dd MMM yyyy, HH:mm");
		String picture=temp.PICTURE;
		boolean isHasPic=false;
		// For searchMode 0 the pin's pictures are read from the local table, excluding entries
		// equal to BPOM; e.g. ID 42 and BPOM "" give the arguments {"42", ""}, so only non-empty
		// pictures of pin 42 are returned.
		if (temp.searchMode==0) {//by self
			String strWhere="PinId = ? AND PinPicture <> ?";
			String[] strWhereArgs=new String[]{""+temp.ID,temp.BPOM};
			
			// The query runs each time the row is bound; a null or empty result leaves isHasPic
			// false and the text-only layout is used.
			DBAccess db=new DBAccess(getContext());
			ArrayList<PinPicture> arr = db.query(PinPicture.class, 
					DBProvider.getUri(new Tbl_PinPicture()), 
					null, strWhere, strWhereArgs, null);
			
			if (arr!=null && arr.size()>0) {
				isHasPic=true;
				holder.si.setVisibility(View.VISIBLE);
				ArrayList<String> pic=new ArrayList<String>();
				ArrayList<Integer> obStatus=new ArrayList<Integer>();
				
				// pic and obStatus are built as parallel lists, so index i in both refers to the
				// same stored picture and its outbox status.
				for (int i = 0; i < arr.size(); i++) {
					pic.add(arr.get(i).PIN_PICTURE);
					obStatus.add(arr.get(i).OUTBOX_STATUS);
				}
				holder.si.setImages(pic, obStatus, "", ", "+date);
			}
		}
		else if (picture!=null && !picture.equals("")) {
			isHasPic=true;
			holder.si.setVisibility(View.VISIBLE);
			ArrayList<String> pic=new ArrayList<String>();
			ArrayList<Integer> obStatus=new ArrayList<Integer>();
			pic.add(picture);
			obStatus.add(0);
			holder.si.setImages(pic, obStatus, "", ", "+date);
		}
		
		if (isHasPic) {
			// Type 1 pins never show a rating; the same rule is applied to rating_black in the
			// text-only branch.
			if (temp.TYPE==1) {
				holder.rating_white.setVisibility(View.GONE);
			} else {
				holder.rating_white.setVisibility(View.VISIBLE);
			}
			
			holder.vg_image.setVisibility(View.VISIBLE);
			holder.tvTitle_white.setText(temp.TITLE);
			holder.icReport_white.setImageResource(MapMarker.getPinImageRes(
					temp.TYPE, temp.RATE, temp.IS_COMPLETE, 
					temp.IS_BROKEN, temp.IS_COMPLETE_BROKEN));
			
			if (temp.IS_FAVORITE==1) {
				holder.icFav_white.setVisibility(View.VISIBLE);
			} else {
				holder.icFav_white.setVisibility(View.GONE);
			}
			
			// The black header views are hidden explicitly because a recycled row may have shown
			// them for an earlier text-only item.
			holder.tvTitle_black.setVisibility(View.GONE);
			holder.tvDate_black.setVisibility(View.GONE);
			holder.icFav_black.setVisibility(View.GONE);
			holder.icReport_black.setVisibility(View.GONE);
			holder.rating_black.setVisibility(View.GONE);
		} else {
			// Without pictures, the image strip and image group are hidden and the black title,
			// date and report icon show the header instead.
			holder.si.setVisibility(View.GONE);
			if (temp.TYPE==1) {
				holder.rating_black.setVisibility(View.GONE);
			} else {
				holder.rating_black.setVisibility(View.VISIBLE);
			}
			
			holder.vg_image.setVisibility(View.GONE);
			holder.tvTitle_black.setVisibility(View.VISIBLE);
			holder.tvDate_black.setVisibility(View.VISIBLE);
			holder.icReport_black.setVisibility(View.VISIBLE);
			
			holder.tvTitle_black.setText(temp.TITLE);
			holder.tvDate_black.setText(date);
			holder.icReport_black.setImageResource(MapMarker.getPinImageRes(
					temp.TYPE, temp.RATE, temp.IS_COMPLETE,
					temp.IS_BROKEN, temp.IS_COMPLETE_BROKEN));
			
			if (temp.IS_FAVORITE==1) {
				holder.icFav_black.setVisibility(View.VISIBLE);
			} else {
				holder.icFav_black.setVisibility(View.GONE);
			}
		}
		
		// The notification badge appears only for a positive unread count; zero or negative hides
		// it.
		if (temp.UNREAD_COUNT>0) {
			holder.ivNotif.setVisibility(View.VISIBLE);
		} else {
			holder.ivNotif.setVisibility(View.GONE);
		}
		
		holder.tvLocationTitle.setText(SpannableUtil.setLocationName(act, 
                temp.LOCATION_NAME,
                temp.AREA_PKL_ID));
		holder.tvLocationInfo.setText(temp.LOCATION_DETAIL);
		
		
		holder.tvCategory.setText(
				SpannableUtil.getCategory(getContext(),
						holder.tvCategory.getTextSize()*2,
						temp.CATEGORY_ID));
		
		if (this.displayDistance) {
			holder.tvDetail.setText(SpannableUtil.distance(getContext(),temp.DISTANCE));
			holder.tvDetail.setVisibility(View.VISIBLE);
		} else {
			holder.tvDetail.setVisibility(View.GONE);
		}
		
		// The BPOM block is always hidden here, so tv_bpom is never filled.
		holder.lyt_bpom.setVisibility(View.GONE);
		holder.tvDesc.setText(temp.DESCRIPTION);
		
		// Only type 1 pins show the government institution, whose name Ctrl_Gov writes into
		// tvRegion and tvRegionDesc.
		if (temp.TYPE==1) {
			holder.tvRegion.setVisibility(View.VISIBLE);
			holder.tvRegionDesc.setVisibility(View.VISIBLE);
			
			int govInstId=temp.GOV_INSTITUTE_ID;
			Ctrl_Gov.setGovName(holder.tvRegion,holder.tvRegionDesc,
					govInstId,false);
		} else {
			holder.tvRegion.setVisibility(View.GONE);
			holder.tvRegionDesc.setVisibility(View.GONE);
		}
		

		// The picture, name, position and title all depend on profileHistory.GOV_INSTITUTE_ID and
		// IS_ANONYMOUS, so both temp.user and temp.profileHistory must be non-null for every item.
		holder.pp.setImagePath(
				SK_Application.PATH_PICTURE, 
				Ctrl_User.getUserPicture(
						temp.profileHistory.GOV_INSTITUTE_ID, 
						temp.IS_ANONYMOUS, 
						temp.user.PROFILE_PICTURE_ANONYMOUS, 
						temp.user.PROFILE_PICTURE), 
				Ctrl_User.getDefaultUserPic(
						temp.profileHistory.GOV_INSTITUTE_ID, 
						temp.IS_ANONYMOUS));
		
		Ctrl_User.setUsername(
				holder.username, 
				temp.profileHistory.GOV_INSTITUTE_ID, 
				temp.IS_ANONYMOUS, 
				temp.user.VERIFY, 
				temp.user.ACTIVE_STATUS, 
				temp.user.PROFILE_NAME_ANONYMOUS, 
				temp.user.PROFILE_NAME);
		Ctrl_User.setPosition(
				holder.tvPos, 
				temp.profileHistory.GOV_INSTITUTE_ID, 
				temp.profileHistory.IS_PTSP, 
				temp.profileHistory.POSITION);
		Ctrl_User.setTitle(
				fragMgr, 
				holder.userTitle,
				temp.profileHistory.GOV_INSTITUTE_ID,
				temp.user.TOTAL_REPORT,
				temp.user.TOTAL_REVIEW,
				temp.user.TOTAL_BROKEN_REPORT,
				false);
		
		// The same rating is written to both bars, so whichever header variant is visible shows
		// the current value.
		float rating=GeneralFunction.getRating(temp.LIKE_COUNT, temp.DISLIKE_COUNT);
		holder.rating_black.setRating(rating);
		holder.rating_white.setRating(rating);
		
		// Outbox status 1 shows the progress bar and dims the whole row to half opacity; any other
		// status restores full opacity, which a recycled row needs.
		if (temp.OUTBOX_STATUS==1) {
			holder.progressBar.setVisibility(View.VISIBLE);
			v.setAlpha(0.5f);
		} else {
			holder.progressBar.setVisibility(View.GONE);
			v.setAlpha(1f);
		}
		
		if (listener!=null) {
			// request the next page when scrolling reaches the middle of the current page of 20
			if (pageIndex*20-10==position) {
				// With pageIndex 1 this fires at position 10 and passes 1; pageIndex then becomes
				// 2, so the next request fires at position 30 and passes 2. Scrolling back to
				// position 10 does not repeat the request.
				listener.onRequestPageListener(pageIndex);
				pageIndex++;
			}
		}
		
		return v;
	}
	
	public void sortByDistance() {
	}

}
