/*
 * Supplies a custom map marker info window. The window is inflated from a layout and filled with
 * the marker's title and snippet.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class PinLocInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context mContext;

    public PinLocInfoWindowAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow always supplies a complete window, so these contents
        // are not used.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on each call, so no state from one marker carries over to the
        // next.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.map_pinlocation_infowindow, null);

        TextView tv_title = (TextView)v.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView)v.findViewById(R.id.tv_desc);

        tv_title.setText(marker.getTitle());
        tv_desc.setText(marker.getSnippet());

        return v;
    }
}
