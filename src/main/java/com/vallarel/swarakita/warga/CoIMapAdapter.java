package com.vallarel.swarakita.warga;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.view.MapMarker;
import com.vallarel.swarakita.warga.adapter.DetailPin;

import java.util.ArrayList;

/**
 * This class handles the GoogleMap's markers for CoI
 */
class CoIMapAdapter {

	private GoogleMap mMap;
	private ArrayList<DetailPin> mData;
	private ArrayList<Marker> markers;
	/**
	 * One entry per previous mData position, set true when that pin's ID is still present in the
	 * new list.
	 */
	private boolean[] markersFlag;

	public CoIMapAdapter(GoogleMap map, ArrayList<DetailPin> data) {
		mMap = map;
		mData = data;
		markers = new ArrayList<Marker>();
	}

	/**
	 * Markers are reconciled by pin ID: a matched marker is redrawn in place, an unmatched pin
	 * gets a new marker, and an old marker with no match is removed. A null list removes every
	 * marker and clears mData.
	 */
	public void swap(ArrayList<DetailPin> newData) {
		if (newData == null) {
			for (Marker m : markers) {
				m.remove();
			}
			markers.clear();
			mData = null;
			return;
		}

		if (mData != null) {
			markersFlag = new boolean[mData.size()];
		}
		ArrayList<Marker> newMarkers = new ArrayList<Marker>();

		for (int i = 0; i < newData.size(); i++) {
			PinSrc pin = newData.get(i);
			int pos = -1;
			if (mData != null) {
				for (int j = 0; j < mData.size(); j++) {
					PinSrc lPin = mData.get(j);
					if (pin.ID == lPin.ID) {
						pos = j;
						break;
					}
				}
			}
			if (pos == -1) {
				// New markers go into a separate list in newData order, so old markers keep
				// their mData indices while this loop runs.
				newMarkers.add(drawMarker(newData, i, null));
			} else {
				if (pos < markersFlag.length) {
					markersFlag[pos] = true;
				}
				newMarkers.add(drawMarker(newData, i, markers.get(pos)));
			}
		}

		// If there is markers that existed before but no longer added
		// delete that markers
		if (mData != null) {
			// Iterate from the end so each removal leaves the lower indices still to be checked
			// unchanged.
			for (int i = mData.size() - 1; i >= 0; i--) {
				if (markersFlag[i] == false) {
					markers.get(i).remove();
					markers.remove(i);
				}
			}
		}

		markers = newMarkers;
		mData = newData;

		newData.size();
		markers.size();
	}

	/**
	 * If marker is null then draw new marker. Else draw with the existing
	 * marker
	 */
	public Marker drawMarker(ArrayList<DetailPin> pins, int position,
			Marker marker) {
		Marker r;
		if (marker == null) {
			// A new marker starts at 0,0 before MapMarker.pin is applied to it.
			r = mMap.addMarker(new MarkerOptions()
					.position(new LatLng(0, 0)));
		}else{
			r = marker;
		}
		MapMarker.pin(r, pins.get(position));
		return r;
	}

	public int getPosition(Marker marker) {
		return markers.indexOf(marker);
	}

	/**
	 * Returns -1 when the marker is not tracked by this adapter.
	 */
	public int getId(Marker marker) {
		int r = -1;
		int pos = getPosition(marker);
		if (pos != -1) {
			r = mData.get(pos).ID;
		}
		return r;
	}

}
