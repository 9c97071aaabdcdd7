/*
 * Turns each row of a merged post cursor into a list item that shows one of four post kinds:
 * reports, institute topics, citizen letters and one-stop-service letters. getView does all the
 * work: it inflates or reuses a row, reads the aliased columns at the requested position, and
 * loads picture rows from the local database for the non-report kinds. If a post has any picture,
 * the row uses the image layout; otherwise it uses the text layout. Every getView call also checks
 * the position against a page counter and may ask the listener to load the next page, which
 * resetPageIndex rewinds.
 */
package com.vallarel.swarakita.warga.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.CitizenLetterPicture;
import com.vallarel.swarakita.db.model.InstituteTopicPicture;
import com.vallarel.swarakita.db.model.PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterPicture;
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

/**
 * The cursor must expose its columns under these alias names, because getView looks up every value
 * by name. "_id" is the id column that CursorAdapter itself needs. CommentCount is the only alias
 * whose presence is checked before it is read.
 */
public class PostAdapter extends CursorAdapter {
    public final static String ALIAS_ID = "_id";
    public final static String ALIAS_POST_TYPE = "postType";
    public final static String ALIAS_POST_LOCAL_ID = "postLocalId";
    public final static String ALIAS_CREATE_DATE = "CreateDate";
    public final static String ALIAS_TITLE = "Title";
    public final static String ALIAS_LOCATION_NAME = "LocationName";
    public final static String ALIAS_LOCATION_DESCRIPTION = "LocationDescription";
    public final static String ALIAS_CATEGORY_ID = "CategoryId";
    public final static String ALIAS_DESCRIPTION = "Description";
    public final static String ALIAS_GOV_INSTITUTE_ID = "GovInstituteId";
    public final static String ALIAS_BPOM = "BPOM";
    public final static String ALIAS_REPORT_PICTURE = "reportPicture";
    public final static String ALIAS_REPORT_TYPE = "ReportType";
    public final static String ALIAS_REPORT_RATE = "ReportRate";
    public final static String ALIAS_REPORT_IS_COMPLETE = "reportIsComplete";
    public final static String ALIAS_REPORT_IS_BROKEN = "reportIsBroken";
    public final static String ALIAS_REPORT_IS_COMPLETE_BROKEN = "reportIsCompleteBroken";
    public final static String ALIAS_REPORT_IS_FAVORITE = "reportIsFavorite";
    public final static String ALIAS_AREA_PKL_ID = "areaPKLId";
    public final static String ALIAS_GOV_TOPIC_TYPE = "govTopicType";
    public final static String ALIAS_LIKE_COUNT = "LikeCount";
    public final static String ALIAS_DISLIKE_COUNT = "DislikeCount";
    public final static String ALIAS_COMMENT_COUNT = "CommentCount";

    /**
     * A column value of -99 marks a field that has no data for this post. The same number is also
     * compared as a literal against the category, like and dislike columns.
     */
    public final static int DATA_IS_EMPTY = -99;
    public final static int IS_SHOWING = 1;
    public final static int IS_NOT_SHOWING = 0;

    /**
     * Database helper, created once per adapter, that getView uses to fetch picture rows for each
     * post kind.
     */
    private DBAccess dba;
    /**
     * Receives a page request when scrolling reaches the trigger position. When it is null, paging
     * is switched off.
     */
    private IOnRequestPageListener listener;
    /**
     * Number of the next page to request. It starts at 1 and goes up by one after each request.
     */
    private int pageIndex=1;

    // constructor
    public PostAdapter(Context context, Cursor cursor,IOnRequestPageListener listener) {
        // FLAG_AUTO_REQUERY makes the base adapter requery the cursor when its content changes, so
        // rows update without a new cursor being passed in.
        super(context, cursor, FLAG_AUTO_REQUERY);
        this.listener = listener;

        // Created from mContext, which the base constructor sets, so this line must come after the
        // super call.
        dba = new DBAccess(mContext);
    }

    /**
     * Call this when the list is reloaded from its first page, so the next request again fires at
     * position 10 and asks for page 1.
     */
    public void resetPageIndex(){
        pageIndex=1;
    }

    /**
     * getView below inflates and binds rows itself and never calls the base implementation, so
     * these two overrides are not reached through it.
     */
    @Override public void bindView(View view, Context context, Cursor cursor) {}

    @Override public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    /**
     * Kept as a field but rewritten at the start of every getView call; only the current call's
     * picture queries read it.
     */
    private int postLocalId;

    /**
     * Rebinds every view on each call and never relies on what a recycled row last showed. Each
     * branch either sets a view's content and visibility or hides it, so the pieces that differ
     * between post kinds stay consistent.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A fresh row is inflated and all its child lookups are cached in a ViewHolder stored as
        // the tag. Recycled rows skip the findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.post_adapter_listitem, null);

            holder = new ViewHolder();
            holder.vg_image=(ViewGroup)v.findViewById(R.id.vg_image);

            holder.si = (ScrollImages) v.findViewById(R.id.si);
            // Taps on the image strip are disabled inside list rows.
            holder.si.setClickable(false);

            //type to be shown in "image mode"
            holder.icFav_white = (ImageView) v.findViewById(R.id.icFav_white);
            // Both favourite icons are marked activated once at inflation time, and later calls
            // only toggle their visibility.
            holder.icFav_white.setActivated(true);
            holder.icReport_white = (ImageView) v.findViewById(R.id.icReport_white);
            holder.tvTitle_white = (TextView) v.findViewById(R.id.tvTitle_white);

            //type to be shown in "text mode"
            holder.icFav_black= (ImageView) v.findViewById(R.id.icFav_black);
            holder.icFav_black.setActivated(true);
            holder.icReport_black = (ImageView) v.findViewById(R.id.icReport_black);
            holder.tvTitle_black = (TextView) v.findViewById(R.id.tvTitle_black);
            holder.tvDate_black = (TextView) v.findViewById(R.id.tvDate_black);

            holder.tvLocationTitle = (TextView) v.findViewById(R.id.tvLocationTitle);
            holder.tvLocationInfo = (TextView) v.findViewById(R.id.tvLocationInfo);
            holder.tvRegionDesc = (TextView) v.findViewById(R.id.tvRegionDesc);
            holder.tvRegion = (TextView) v.findViewById(R.id.tvRegion);
            holder.tvCategory = (TextView) v.findViewById(R.id.tvCategory);
            holder.tvDesc = (EmoTextView) v.findViewById(R.id.tvDesc);

            holder.tvPostType_white = (TextView)v.findViewById(R.id.tvPostType_white);
            holder.tvPostType_black = (TextView)v.findViewById(R.id.tvPostType_black);

            holder.rating_white = (RatingBar) v.findViewById(R.id.rating_white);
            holder.rating_black= (RatingBar) v.findViewById(R.id.rating_black);

            holder.pp = (ProfilePicture) v.findViewById(R.id.pp);
            holder.username = (Username) v.findViewById(R.id.username);
            holder.tvPos = (TextView) v.findViewById(R.id.tvPos);
            holder.tvUserTitle = (UserTitle) v.findViewById(R.id.tvUserTitle);

            holder.ivLike = (ImageButton) v.findViewById(R.id.ivLike);
            // The like and dislike buttons are disabled at inflation, so in this list they only
            // show counts and do not respond to taps.
            holder.ivLike.setEnabled(false);
            holder.ivDislike = (ImageButton) v.findViewById(R.id.ivDislike);
            holder.ivDislike.setEnabled(false);

            holder.tvLikeCount = (TextView) v.findViewById(R.id.tvLikeCount);
            holder.tvDislikeCount = (TextView) v.findViewById(R.id.tvDislikeCount);
            holder.tvCommentCount = (TextView) v.findViewById(R.id.tvCommentCount);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        Cursor cursor = getCursor();
        // CursorAdapter does not move the cursor before getView runs, so the adapter moves it to
        // the requested row before any column is read.
        cursor.moveToPosition(position);

        int postType = cursor.getInt(cursor.getColumnIndex(PostAdapter.ALIAS_POST_TYPE)); //1:post report, 2:gov kelurahan, 3:letter warga, 4:ptsp
        postLocalId = cursor.getInt(cursor.getColumnIndex(PostAdapter.ALIAS_POST_LOCAL_ID));
        String
                date = cursor.getString(cursor.getColumnIndex(ALIAS_CREATE_DATE));
        // When present, the stored "yyyy-MM-dd HH:mm:ss" text is reformatted to "dd MMM yyyy,
        // HH:mm". A null date stays null and reaches the text-mode date view unchanged.
        if(date!=null)
            date = DateTime.convertDateFormat(date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, HH:mm");

        // isHasPic chooses between the image layout and the text layout below. isHasRating is set
        // only for reports, so the other kinds never show a rating bar.
        boolean
                isHasPic=false,
                isHasRating=false;
        // Header label for the post kind. It stays empty for reports, which hides the post-type
        // views later.
        String postName="";
        if(postType==1) {
            String BPOM = cursor.getString(cursor.getColumnIndex(ALIAS_BPOM));
            if(BPOM==null) {
            }

            String s = cursor.getString(cursor.getColumnIndex(ALIAS_REPORT_PICTURE));
            // For reports, the picture comes straight from the cursor column; an empty or null
            // value means the report has no picture.
            if(s!=null && !s.equalsIgnoreCase("")){
                isHasPic=true;
                // Only the single report picture is shown, with count 0 and status 0, and the
                // image counter is hidden because there is nothing to page through.
                holder.si.setImages(0, s, 0, "", ", "+date);
                holder.si.setTextCounterVisibility(View.GONE);
            }
            int reportType = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_TYPE));
            // Reports of type 1 show no rating bar; every other report type does.
            if(reportType != 1){
                isHasRating=true;
            }

            //rating
            int
                    reportLikecount=cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_COUNT)),
                    reportDislikecount=cursor.getInt(cursor.getColumnIndex(ALIAS_DISLIKE_COUNT));
            float
                    rating= GeneralFunction.getRating(reportLikecount, reportDislikecount);
            holder.rating_black.setRating(rating);
            holder.rating_white.setRating(rating);
        }else if(postType==2) {
            int govTopicType = cursor.getInt(cursor.getColumnIndex(ALIAS_GOV_TOPIC_TYPE));
            if(govTopicType==1)
                postName=mContext.getString(R.string.tab_kelurahan_pengumuman);
            else if(govTopicType==4)
                postName = mContext.getString(R.string.tab_kelurahan_blog);
            else if(govTopicType==2)
                postName=mContext.getString(R.string.tab_kelurahan_dokumentasi);
            else if(govTopicType==3)
                postName=mContext.getString(R.string.tab_kelurahan_kisahsukses);

            // For topic types 1, 3 and 4, every picture row is loaded. Any other type, including
            // 2, shows only the first picture plus a total count from a separate count query.
            if(govTopicType!=1&&govTopicType!=4&&govTopicType!=3) {
                InstituteTopicPicture obj = dba.query_first(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()),
                        "TopicId = ? ", new String[]{postLocalId+""}, null);
                if(obj!=null){
                    isHasPic=true;
                    holder.si.setVisibility(View.VISIBLE);
                    // The count uses the same TopicId filter as query_first. This count and the
                    // first picture's path and outbox status are handed to the image strip
                    // together.
                    int imgCount=dba.query_count(DBProvider.getUri(new Tbl_InstituteTopicPicture()), "TopicId = ? ",
                            new String[]{postLocalId+""});
                    holder.si.setImages(imgCount, obj.INSTITUTE_TOPIC_PICTURE, obj.OUTBOX_STATUS, "", ", " + date);
                }
            }else {
                ArrayList<InstituteTopicPicture>
                        arrObj = dba.query(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()), null,
                        "TopicId = ? ", new String[]{postLocalId + ""}, null);
                // A null result and an empty list both leave isHasPic false, so the topic falls
                // back to the text layout.
                if(arrObj!=null) {
                    if (arrObj.size() > 0) {
                        isHasPic = true;
                        holder.si.setVisibility(View.VISIBLE);
                        ArrayList<String>
                                arrString = new ArrayList<String>();
                        ArrayList<Integer>
                                arrNum = new ArrayList<Integer>();
                        // Builds two parallel lists: picture paths and their outbox statuses at
                        // matching indexes, which setImages takes together.
                        for (int i = 0; i < arrObj.size(); i++) {
                            arrString.add(arrObj.get(i).INSTITUTE_TOPIC_PICTURE);
                            arrNum.add(arrObj.get(i).OUTBOX_STATUS);
                        }
                        holder.si.setImages(arrString, arrNum, "", ", " + date);
                    }
                }
            }
        }else if(postType==3) {
            // Citizen letters load their pictures by CitizenLetterId and pass them to the image
            // strip the same way as multi-picture topics.
            postName=mContext.getString(R.string.tab_kelurahan_suratwarga);
            ArrayList<CitizenLetterPicture>
                    arrObj = dba.query(CitizenLetterPicture.class, DBProvider.getUri(new Tbl_CitizenLetterPicture()), null,
                    "CitizenLetterId = ? ", new String[]{postLocalId+""}, null);
            if(arrObj!=null){
                if(arrObj.size()>0){
                    isHasPic=true;
                    holder.si.setVisibility(View.VISIBLE);
                    ArrayList<String>
                            arrString = new ArrayList<String>();
                    ArrayList<Integer>
                            arrNum = new ArrayList<Integer>();
                    // Keeps path and outbox status at matching indexes, one pair per picture row.
                    for(int i=0;i<arrObj.size();i++){
                        arrString.add(arrObj.get(i).PICTURE);
                        arrNum.add(arrObj.get(i).OUTBOX_STATUS);
                    }
                    holder.si.setImages(arrString, arrNum, "", ", "+date);
                }
            }
        }else if(postType==4){
            // Service letters match on PTSPId and otherwise follow the same picture handling as
            // citizen letters.
            postName=mContext.getString(R.string.tab_kelurahan_ptsp);
            ArrayList<PTSPLetterPicture>
                    arrObj = dba.query(PTSPLetterPicture.class, DBProvider.getUri(new Tbl_PTSPLetterPicture()), null,
                    "PTSPId = ? ", new String[]{postLocalId+""}, null);
            if(arrObj!=null){
                if(arrObj.size()>0){
                    isHasPic=true;
                    holder.si.setVisibility(View.VISIBLE);
                    ArrayList<String>
                            arrString = new ArrayList<String>();
                    ArrayList<Integer>
                            arrNum = new ArrayList<Integer>();
                    // Same pairing of picture path and outbox status as for citizen letters.
                    for(int i=0;i<arrObj.size();i++){
                        arrString.add(arrObj.get(i).PICTURE);
                        arrNum.add(arrObj.get(i).OUTBOX_STATUS);
                    }
                    holder.si.setImages(arrString, arrNum, "", ", "+date);
                }
            }
        }

        String
                title = cursor.getString(cursor.getColumnIndex(ALIAS_TITLE));
        // Only a value of exactly 1 counts as a favourite; any other value hides the icon.
        int isFav = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_FAVORITE));

        // The image layout uses the views layered over the picture and hides every text-mode
        // counterpart, so a recycled row does not show both sets.
        if(isHasPic){
            //shown in image mode
            if(isHasRating)holder.rating_white.setVisibility(View.VISIBLE);
            else holder.rating_white.setVisibility(View.GONE);

            if(title==null||title.equalsIgnoreCase("")) {
                holder.tvTitle_white.setVisibility(View.GONE);
            } else {
                holder.tvTitle_white.setVisibility(View.VISIBLE);
                holder.tvTitle_white.setText(title);
            }
            if(postType==1) {
                // The report columns are read again here because the earlier report branch kept
                // them only in its own scope.
                int reportType = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_TYPE));
                int reportRate = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_RATE));
                int reportIsComplete = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_COMPLETE));
                int reportIsBroken = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_BROKEN));
                int reportIsCompleteBroken = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_COMPLETE_BROKEN));

                holder.icReport_white.setVisibility(View.VISIBLE);
                // The pin icon is chosen from type, rate and the three completion and broken
                // flags, the same inputs used for map markers.
                holder.icReport_white.setImageResource(MapMarker.getPinImageRes(reportType, reportRate, reportIsComplete, reportIsBroken, reportIsCompleteBroken));
            }else {
                holder.icReport_white.setVisibility(View.GONE);
            }

            if(isFav==1)
                holder.icFav_white.setVisibility(View.VISIBLE);
            else
                holder.icFav_white.setVisibility(View.GONE);

            // postName is never null here: it starts as "" and is only assigned string resources.
            if(postName.equalsIgnoreCase(""))
                holder.tvPostType_white.setVisibility(View.GONE);
            else {
                holder.tvPostType_white.setVisibility(View.VISIBLE);
                holder.tvPostType_white.setText(postName);
            }
            // The text-mode date is not shown here, so in image mode the date reaches the screen
            // only through the last argument passed to the image strip.
            holder.vg_image.setVisibility(View.VISIBLE);
            holder.tvTitle_black.setVisibility(View.GONE);
            holder.tvDate_black.setVisibility(View.GONE);
            holder.icFav_black.setVisibility(View.GONE);
            holder.icReport_black.setVisibility(View.GONE);
            holder.rating_black.setVisibility(View.GONE);
            holder.tvPostType_black.setVisibility(View.GONE);
        }else {
            //shown in list mode
            if(isHasRating)holder.rating_black.setVisibility(View.VISIBLE);
            else holder.rating_black.setVisibility(View.GONE);

            if(title==null||title.equalsIgnoreCase(""))
                holder.tvTitle_black.setVisibility(View.GONE);
            else {
                holder.tvTitle_black.setVisibility(View.VISIBLE);
                holder.tvTitle_black.setText(title);
            }
            // Set before visibility is decided. A null date gives an empty text view that is still
            // shown.
            holder.tvDate_black.setText(date);

            if(postType==1){
                //post type
                int reportType=cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_TYPE));
                int reportRate=cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_RATE));
                int reportIsComplete=cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_COMPLETE));
                int reportIsBroken=cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_BROKEN));
                int reportIsCompleteBroken=cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_COMPLETE_BROKEN));

                holder.icReport_black.setVisibility(View.VISIBLE);
                // Uses the same pin-icon choice as the image layout, so a report's icon looks the
                // same in either mode.
                holder.icReport_black.setImageResource( MapMarker.getPinImageRes(reportType, reportRate, reportIsComplete, reportIsBroken, reportIsCompleteBroken));
            }else {
                holder.icReport_black.setVisibility(View.GONE);
            }

            if(isFav==1)
                holder.icFav_black.setVisibility(View.VISIBLE);
            else
                holder.icFav_black.setVisibility(View.GONE);

            if(postName.equalsIgnoreCase(""))
                holder.tvPostType_black.setVisibility(View.GONE);
            else {
                holder.tvPostType_black.setVisibility(View.VISIBLE);
                holder.tvPostType_black.setText(postName);
            }

            // The date view is shown unconditionally in text mode. It needs this explicit line
            // because the image layout hides it.
            holder.vg_image.setVisibility(View.GONE);
            holder.tvDate_black.setVisibility(View.VISIBLE);
        }

        String locName = cursor.getString(cursor.getColumnIndex(ALIAS_LOCATION_NAME));
        // The location title is styled by SpannableUtil using the area id column, and it is hidden
        // when the name is null or empty.
        if(locName==null || locName.equalsIgnoreCase("")){
            holder.tvLocationTitle.setVisibility(View.GONE);
        }else {
            holder.tvLocationTitle.setVisibility(View.VISIBLE);
            holder.tvLocationTitle.setText(SpannableUtil.setLocationName(mContext, locName,
                    cursor.getInt(cursor.getColumnIndex(ALIAS_AREA_PKL_ID))));
        }

        String
                locDesc = cursor.getString(cursor.getColumnIndex(ALIAS_LOCATION_DESCRIPTION));
        if(locDesc==null || locDesc.equalsIgnoreCase("")){
            holder.tvLocationInfo.setVisibility(View.GONE);
        }else {
            holder.tvLocationInfo.setVisibility(View.VISIBLE);
            holder.tvLocationInfo.setText(locDesc);
        }

        int catId=cursor.getInt(cursor.getColumnIndex(ALIAS_CATEGORY_ID));
        // A category id of -99 hides the category view. Any other id, including 0, is rendered.
        if(catId==-99)
            holder.tvCategory.setVisibility(View.GONE);
        else {
            holder.tvCategory.setVisibility(View.VISIBLE);
            // The category span is given twice the view's current text size, for example 28 px
            // when the text is 14 px.
            holder.tvCategory.setText(SpannableUtil.getCategory(mContext, holder.tvCategory.getTextSize() * 2, catId));
        }

        String desc = cursor.getString(cursor.getColumnIndex(ALIAS_DESCRIPTION));
        if(desc==null||desc.equalsIgnoreCase("")){
            holder.tvDesc.setVisibility(View.GONE);
        }else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(desc);
        }

        int
                regionId = cursor.getInt(cursor.getColumnIndex(ALIAS_GOV_INSTITUTE_ID));
        // Both the empty marker and 0 count as "no institute", and both region views are hidden
        // together.
        if(regionId==DATA_IS_EMPTY || regionId==0) {
            holder.tvRegion.setVisibility(View.GONE);
            holder.tvRegionDesc.setVisibility(View.GONE);
        }else {
            //region
            holder.tvRegion.setVisibility(View.VISIBLE);
            holder.tvRegionDesc.setVisibility(View.VISIBLE);
            // Ctrl_Gov fills the region name and description views from the institute id in one
            // call.
            Ctrl_Gov.setGovName(holder.tvRegion, holder.tvRegionDesc, regionId, false);
        }

        //profile
        holder.pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), Ctrl_User.getDefaultUserPic(cursor));
        Ctrl_User.setUsername(holder.username, cursor);
        Ctrl_User.setPosition(holder.tvPos, cursor);
        Ctrl_User.setTitle(null, holder.tvUserTitle, cursor, false);

        int like_count=cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_COUNT));
        int dislike_count=cursor.getInt(cursor.getColumnIndex(ALIAS_DISLIKE_COUNT));
        // A like count of -99 hides both the count and its button, and the dislike count below
        // follows the same rule. A real count of 0 is still shown.
        if(like_count==-99){
            holder.tvLikeCount.setVisibility(View.GONE);
            holder.ivLike.setVisibility(View.GONE);
        }else {
            holder.tvLikeCount.setVisibility(View.VISIBLE);
            holder.ivLike.setVisibility(View.VISIBLE);
            holder.tvLikeCount.setText(like_count+"");
        }

        if(dislike_count==-99){
            holder.tvDislikeCount.setVisibility(View.GONE);
            holder.ivDislike.setVisibility(View.GONE);
        }else {
            holder.tvDislikeCount.setVisibility(View.VISIBLE);
            holder.ivDislike.setVisibility(View.VISIBLE);
            holder.tvDislikeCount.setText(dislike_count+"");
        }

        // getColumnIndex returns -1 when a cursor has no such column. Cursors without a comment
        // count leave the text from a recycled row unchanged.
        if(cursor.getColumnIndex(ALIAS_COMMENT_COUNT)!=-1) {
            int
                    comment_count=cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_COUNT));
            holder.tvCommentCount.setText(comment_count + "");
        }

        if(listener!=null){
            // A request fires when position equals pageIndex*20-10. With pageIndex 1, position 10
            // requests page 1 and moves the counter to 2, so the next request comes at position
            // 30. Scrolling back past a trigger does not repeat it, because the counter has
            // already moved on.
            if(pageIndex*20-10==position){
                listener.onRequestPageListener(pageIndex);
                pageIndex++;
            }
        }

        return v;
    }

    /**
     * Caches child views per row. The _white and _black fields are the image-mode and text-mode
     * versions of the same information, and getView shows only one set at a time.
     */
    private static class ViewHolder {
        ImageView icFav_white, icReport_white, icReport_black, icFav_black;
        TextView tvTitle_white, tvRegion, tvRegionDesc, tvCategory, tvPostType_white, tvPostType_black,tvTitle_black,tvDate_black;
        ScrollImages si;
        ViewGroup vg_image;
        EmoTextView tvDesc;
        TextView tvLikeCount, tvDislikeCount, tvCommentCount;
        TextView tvLocationTitle, tvLocationInfo;

        ProfilePicture pp;
        Username username;
        TextView tvPos;
        UserTitle tvUserTitle;
        ImageButton ivLike, ivDislike;

        RatingBar rating_white, rating_black;
    }

}
