/*
 * Binds rows of a cursor of pin pictures to list items that show a scaled picture with an optional
 * title and price overlay. All binding happens in getView. It recycles row views through a
 * ViewHolder kept in the view tag, moves the adapter's shared cursor to the requested row and
 * reads its columns by name. The info group is hidden unless the row has a title or a non-zero
 * price.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.view.ScalePicture;
import com.vallarel.swarakita.warga.function.SK_Application;

class PinPhotoAdapter extends CursorAdapter {

	public PinPhotoAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	@Override	
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View arg0, Context arg1, Cursor arg2) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
        ViewHolder holder;
        
        // A new row view is inflated and its children are looked up once; the holder saved as the
        // tag lets recycled views skip those lookups.
        if(view == null) {
        	view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_pinphotolist_listitem, null);
        	holder = new ViewHolder();
        	
        	holder.sp = (ScalePicture)view.findViewById(R.id.sp);
    		holder.vg_info = (ViewGroup)view.findViewById(R.id.vg_info);
    		holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
    		holder.tv_info = (TextView)view.findViewById(R.id.tv_info);
    		
    		view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        // The cursor is shared by all rows, so it has to be moved to this position before any
        // column is read.
        getCursor().moveToPosition(position);
        getCursor().getInt(getCursor().getColumnIndex("_id"));
        getCursor().getInt(getCursor().getColumnIndex("PinPictureType"));
		String picName = getCursor().getString(getCursor().getColumnIndex("PinPicture"));
		String title = getCursor().getString(getCursor().getColumnIndex("PinPictureTitle"));
		int price = getCursor().getInt(getCursor().getColumnIndex("Price"));
		
		boolean hasTitle = false;
		boolean hasInfo = false;
		// A null or empty title and a zero price count as absent; for example, a row with no title
		// and price 5000 shows the info group with only "Rp 5000" in it.
		if(title != null && !title.equals("")) hasTitle = true;
		if(price != 0) hasInfo = true;
		
		holder.sp.setImagePath(SK_Application.PATH_PICTURE, picName, R.drawable.def_pic);
		if(hasTitle || hasInfo) {
			holder.vg_info.setVisibility(View.VISIBLE);
		} else holder.vg_info.setVisibility(View.GONE);
		if(hasTitle) {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(title);
		} else holder.tv_title.setVisibility(View.GONE);
		if(hasInfo) {
			holder.tv_info.setVisibility(View.VISIBLE);
			holder.tv_info.setText("Rp " + price);
		} else holder.tv_info.setVisibility(View.GONE);
		
        return view;
	}
	
	public static class ViewHolder {
		private ScalePicture sp;
		private ViewGroup vg_info;
		private TextView tv_title, tv_info;
	}

}
