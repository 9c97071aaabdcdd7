/*
 * Keeps Google Map markers in step with a cursor of map rows, so markers.get(i) belongs to cursor
 * row i. swapCursor matches each new row to the old cursor by its _id and admLevel pair. A matched
 * row reuses and restyles its old marker, an unmatched row gets a new one, and markers of old rows
 * with no match are taken off the map. drawMarker styles a row as a single pin when admLevel is -1
 * and as a summary otherwise, while getPosition and getId map a tapped marker back to its row.
 * Every method moves mData, so its position after a call is whatever that call left.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.db.model.PinSummary;
import com.vallarel.swarakita.view.MapMarker;

import java.util.ArrayList;

class MapAdapter {
	private Context mContext;
	private GoogleMap mMap;
	private Cursor mData;
	
	/**
	 * Parallel to the mData rows; each swap rebuilds it in the new cursor's row order.
	 */
	private ArrayList<Marker> markers;
	/**
	 * One flag per old row, set when a new row reuses that row's marker; it is sized to the old
	 * cursor and read only while mData is non-null.
	 */
	private boolean[] markersFlag;
	
	public static final String ALIAS_LEVEL = "admLevel";
	
	public MapAdapter(Context context, GoogleMap map, Cursor cursor) {
		mContext = context;
		mMap = map;
		mData = cursor;
		
		markers = new ArrayList<Marker>();
	}
	
	/**
	 * Reads ServerId from every row and leaves mData on its last row; an empty cursor gives an
	 * empty list.
	 */
	public ArrayList<Integer> getServerIds() {
		ArrayList<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < mData.getCount(); i++) {
			mData.moveToPosition(i);
			r.add(
					mData.getInt(mData.getColumnIndex("ServerId"))
					);
		}
		return r;
	}
	
	/**
	 * Example: old rows (5,-1),(7,2) and new rows (7,2),(9,-1); new row 0 matches old row 1, sets
	 * markersFlag[1] and restyles markers.get(1); new row 1 has no match and gets a fresh marker;
	 * old row 0 stays unflagged and its marker is removed, so markers becomes [marker of 7, marker
	 * of 9]. A null cursor only clears mData and leaves the existing markers on the map.
	 */
	public void swapCursor(Cursor cursor) {
		if (cursor != null) {
			if (mData != null) {
				markersFlag = new boolean[mData.getCount()];
			}
			
			ArrayList<Marker> newMarkers = new ArrayList<Marker>();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int level = cursor.getInt(cursor.getColumnIndex(ALIAS_LEVEL));
				
				int pos = -1;
				
				if (mData != null) {
					for (int j = 0; j < mData.getCount(); j++) {
						mData.moveToPosition(j);
						int lId = mData.getInt(mData.getColumnIndex("_id"));
						int lLevel = mData.getInt(mData.getColumnIndex(ALIAS_LEVEL));
	
						// Both _id and level must match, so a row with the same _id but another
						// admLevel counts as new; the first matching old row wins.
						if (id == lId && level == lLevel) {
							pos = j;
							break;
						}
					}
				}
				
				// A row with no match gets a new marker, and a matching row redraws its existing
				// marker. Either goes into the new list at the row's position.
				if (pos == -1) { // data not exist yet
					newMarkers.add(drawMarker(cursor, i, null));
				} else { // data exists
					markersFlag[pos] = true;
					
					newMarkers.add(drawMarker(cursor, i, markers.get(pos)));
				}
			}

			// remove the marker which doesnt require to display on the map
			if (mData != null) {
				// iterate backwards so removals don't shift the remaining indexes
				for (int i = mData.getCount() - 1; i >= 0; i--) {
					if (!markersFlag[i]) {
						markers.get(i).remove();
						markers.remove(i);
					}
				}
			}

			// Unmatched old markers were already removed from the map above, so the old list is
			// simply replaced.
			markers = newMarkers;
			mData = cursor;
		} else {
			mData = null;
		}
	}
	
	public int getCount() {
		return mData.getCount();
	}
	
	/**
	 * A new marker is placed at 0,0 first, and MapMarker.pin or pinSummary then receives it along
	 * with the row's LocLat and LocLng.
	 */
	public Marker drawMarker(Cursor cursor, int position, Marker marker) {
		int level = cursor.getInt(cursor.getColumnIndex(ALIAS_LEVEL));
		
		Marker r;
		
		if (marker == null) {
			r = mMap.addMarker(new MarkerOptions()
					.position(new LatLng(0,0)));
		} else {
			r = marker;
		}
		
		// An admLevel of -1 marks a single pin row read into PinSrc; any other level reads the
		// summary columns into PinSummary.
		if (level == -1) {
			PinSrc pin = new PinSrc();
			pin.TYPE = cursor.getInt(cursor.getColumnIndex("Type"));
			pin.IS_COMPLETE = cursor
					.getInt(cursor.getColumnIndex("IsComplete"));
			pin.RATE = cursor.getInt(cursor.getColumnIndex("Rate"));
			pin.LIKE_COUNT = cursor.getInt(cursor
					.getColumnIndex("LikeCount"));
			pin.DISLIKE_COUNT = cursor.getInt(cursor
					.getColumnIndex("DislikeCount"));
			pin.LOC_LAT = cursor.getDouble(cursor
					.getColumnIndex("LocLat"));
			pin.LOC_LNG = cursor.getDouble(cursor
					.getColumnIndex("LocLng"));
			pin.IS_BROKEN = cursor.getInt(cursor
					.getColumnIndex("IsBroken"));
			pin.IS_COMPLETE_BROKEN = cursor.getInt(cursor
					.getColumnIndex("IsCompleteBroken"));
			
			MapMarker.pin(r, pin);
		} else {
			PinSummary pin = new PinSummary();
			pin.LEVEL = cursor.getInt(cursor
					.getColumnIndex("Level"));
			pin.NUM_OF_REPORT1 = cursor.getInt(cursor
					.getColumnIndex("NumOfReport1"));
			pin.NUM_OF_REPORT2 = cursor.getInt(cursor
					.getColumnIndex("NumOfReport2"));
			pin.NUM_OF_REPORT3 = cursor.getInt(cursor
					.getColumnIndex("NumOfReport3"));
			pin.NUM_OF_REPORTCOMPLETE = cursor
					.getInt(cursor
							.getColumnIndex("NumOfReportComplete"));
			pin.NUM_OF_REVIEW = cursor.getInt(cursor
					.getColumnIndex("NumOfReview"));
			pin.NUM_OF_UKM = cursor.getInt(cursor
					.getColumnIndex("NumOfUkm"));
			pin.LOC_LAT = cursor.getDouble(cursor
					.getColumnIndex("LocLat"));
			pin.LOC_LNG = cursor.getDouble(cursor
					.getColumnIndex("LocLng"));
			pin.NAME = cursor.getString(cursor
					.getColumnIndex("Name"));

			MapMarker.pinSummary(mContext, r, pin);
		}
		
		return r;
	}
	
	public Marker getMarker(int position) {
		// Returns null past the end of the list instead of throwing.
		return position < markers.size() ? markers.get(position) : null;
	}
	
	public int getPosition(Marker marker) {
		return markers.indexOf(marker);
	}
	
	/**
	 * Returns -1 when the marker is not in the list or its row cannot be reached in mData.
	 */
	public int getId(Marker marker) {
		int r = -1;
		int pos = getPosition(marker);
		if (pos != -1 && mData.moveToPosition(pos)) {
			r = mData.getInt(mData.getColumnIndex("_id"));
		}
		return r;
	}
}
