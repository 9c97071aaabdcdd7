/*
 * Builds the map's info window from a marker's title and a semicolon-separated snippet.
 * getInfoWindow fills a custom layout only when the snippet splits into exactly six fields;
 * otherwise it and getInfoContents both return null, so the map shows its default window.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	private Context mContext;
	
	public MapInfoWindowAdapter(Context context) {
		mContext = context;
	}
	
	// null: pakai isi info window bawaan
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.map_infowindow, null);
		
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_report1 = (TextView) v.findViewById(R.id.tv_report1);
		TextView tv_report2 = (TextView) v.findViewById(R.id.tv_report2);
		TextView tv_report3 = (TextView) v.findViewById(R.id.tv_report3);
		TextView tv_reportcomplete = (TextView) v.findViewById(R.id.tv_report_complete);
		TextView tv_review = (TextView) v.findViewById(R.id.tv_review);
		TextView tv_ukm = (TextView) v.findViewById(R.id.tv_ukm);
		
		String text = marker.getSnippet();
		
		// String.split drops trailing empty fields, so "a;b;c;d;e;" yields five parts and falls
		// back to the default window. The six fields go in order to the three report views, the
		// complete-report view, the review view and tv_ukm.
		if(text != null && text.split(";").length == 6) {
			String [] arr_snippet = text.split(";");
			
			tv_title.setText(marker.getTitle());
			tv_report1.setText(arr_snippet[0]);
			tv_report2.setText(arr_snippet[1]);
			tv_report3.setText(arr_snippet[2]);
			
			tv_reportcomplete.setText(arr_snippet[3]);
			tv_review.setText(arr_snippet[4]);
			
			tv_ukm.setText(arr_snippet[5]);
		} else {
			// snippet tidak sesuai format, pakai info window bawaan
			v = null;
		}
		
		return v;
	}
	
}
