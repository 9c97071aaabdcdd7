/*
 * Shows area entries from a cursor and asks its listener for more rows as the user scrolls.
 * getView moves the cursor to each position and reads the area columns. It then queries the
 * picture table for that area's _id to choose between an image header with overlaid text and a
 * plain black-text header. The shared pageIndex state drives when the next page is requested, and
 * resetPageIndex must be called whenever the list is reloaded from its first page.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.AreaPKLPicture;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKLPicture;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;

import java.util.ArrayList;

class POIAdapter extends CursorAdapter {
    private IOnRequestPageListener mListener;
    /**
     * Starts at 1. Goes up by one each time a next page is requested, back to 1 through
     * resetPageIndex when the list starts again from the first page.
     */
    private int pageIndex = 1;

    public void resetPageIndex() {
        pageIndex = 1;
    }

    /**
     * The listener may be null; in that case getView never requests further pages.
     */
    public POIAdapter(Context context, Cursor cursor, IOnRequestPageListener listener) {
        super(context, cursor, FLAG_AUTO_REQUERY);

        mListener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // As in the other list adapters, child views are looked up once and cached in the tag for
        // recycled rows.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.src_browse_poi_detail_listitem, null);

            holder = new ViewHolder();
            holder.vg_image = (ViewGroup)convertView.findViewById(R.id.vg_image);
            holder.si = (ScrollImages)holder.vg_image.findViewById(R.id.si);

            holder.tv_title_white = (TextView)holder.vg_image.findViewById(R.id.tvTitle_white);
            holder.tv_info_white = (TextView)holder.vg_image.findViewById(R.id.tvInfo_white);

            holder.tv_title_black = (TextView)convertView.findViewById(R.id.tvTitle_black);
            holder.tv_info_black = (TextView)convertView.findViewById(R.id.tvInfo_black);

            holder.tv_loc_title = (TextView)convertView.findViewById(R.id.tvLocationTitle);
            holder.tv_loc_info = (TextView)convertView.findViewById(R.id.tvLocationInfo);

            holder.tv_desc = (EmoTextView) convertView.findViewById(R.id.tvDesc);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // The superclass getView is bypassed, so the cursor is positioned here before any column
        // is read.
        this.getCursor().moveToPosition(position);

        int id = this.getCursor().getInt(this.getCursor().getColumnIndex("_id"));
        String areaTitle = this.getCursor().getString(this.getCursor().getColumnIndex("AreaTitle"));
        String areaDesc = this.getCursor().getString(this.getCursor().getColumnIndex("AreaDescription"));
        int cnt = this.getCursor().getInt(this.getCursor().getColumnIndex("PKLCount"));
        String createDate = this.getCursor().getString(this.getCursor().getColumnIndex("CreateDate"));

        // The info line combines PKLCount and CreateDate. The date is converted from the
        // "yyyy-MM-dd" pattern to "dd MMM yyyy" before being placed into the string resource.
        String info = mContext.getString(R.string.src_browse_poi_detail_info, cnt + "", DateTime.convertDateFormat(createDate, "yyyy-MM-dd", "dd MMM yyyy"));

        String locName = this.getCursor().getString(this.getCursor().getColumnIndex("LocName"));
        String locDetail = this.getCursor().getString(this.getCursor().getColumnIndex("LocDetail"));

        // A new DBAccess and query run for every bound row. The query returns the
        // Tbl_AreaPKLPicture rows whose _id equals this area's _id.
        DBAccess db = new DBAccess(mContext);
        ArrayList<AreaPKLPicture> arr =
                db.query(AreaPKLPicture.class,
                        DBProvider.getUri(new Tbl_AreaPKLPicture()),
                        null,
                        "_id = ? ",
                        new String[]{id+""},
                        null);

        // With pictures present, the title and info are drawn over the image group and the black
        // text views are hidden. Without pictures, the image group is GONE and the black views
        // show the same text. Both branches set every visibility because rows are recycled.
        if(arr != null && arr.size() > 0) {
            holder.vg_image.setVisibility(View.VISIBLE);

            ArrayList<String> pics = new ArrayList<String>();
            ArrayList<Integer> outboxStatus = new ArrayList<Integer>();
            for (int i = 0; i < arr.size(); i++) {
                pics.add(arr.get(i).AREA_PICTURE);
                outboxStatus.add(arr.get(i).OUTBOX_STATUS);
            }
            // pics and outboxStatus are parallel lists, so index i in each describes the same
            // picture.
            holder.si.setImages(pics, outboxStatus, "", ", " + createDate);
            holder.si.setTextCounterVisibility(View.GONE);

            holder.tv_title_white.setText(areaTitle);
            holder.tv_info_white.setText(info);

            holder.tv_title_black.setVisibility(View.GONE);
            holder.tv_info_black.setVisibility(View.GONE);
        }
        else
        {
            holder.vg_image.setVisibility(View.GONE);

            holder.tv_title_black.setVisibility(View.VISIBLE);
            holder.tv_info_black.setVisibility(View.VISIBLE);

            holder.tv_title_black.setText(areaTitle);
            holder.tv_info_black.setText(info);
        }

        holder.tv_loc_title.setText(locName);
        holder.tv_loc_info.setText(locDetail);

        holder.tv_desc.setText(areaDesc);

        // Request the next page when the middle of the current 20-item page is reached
        if(mListener != null && pageIndex*20 - 10 == position)
        {
            mListener.onRequestPageListener(pageIndex);
            pageIndex++;
        }

        return convertView;
    }

    class ViewHolder {
        ViewGroup vg_image;
        ScrollImages si;
        TextView tv_title_white;
        TextView tv_info_white;
        TextView tv_title_black;
        TextView tv_info_black;
        TextView tv_loc_title;
        TextView tv_loc_info;
        EmoTextView tv_desc;
    }
}
