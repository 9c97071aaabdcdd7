/*
 * Keeps three map objects for each cursor row: a pin marker, a name label marker and a circle.
 * They are held in three lists whose index matches the row's position in the cursor. swapCursor is
 * the entry point: it matches rows of the new cursor to the old one by their "_id" column, reuses
 * the objects of matched rows and draws objects for unmatched rows through drawMarker, drawText
 * and drawCircle. It then removes from the map the objects of old rows that no longer appear.
 * getPosition and getId map a tapped marker back to a cursor position and a row id, so they only
 * give results once a swap has filled the lists.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallarel.swarakita.view.MapMarker;

import java.util.ArrayList;

class MapCircleAdapter {
	private Context mContext;
	private GoogleMap mMap;
	private Cursor mData;
	private ArrayList<Marker> markers;
	private ArrayList<Marker> texts;
	
	private ArrayList<Circle> circles;
	/**
	 * One flag per row of the old cursor, set when a row with the same _id turns up in the new
	 * cursor; rows left unset are the ones removed from the map after the scan.
	 */
	private boolean[] markersFlag;

	public MapCircleAdapter(Context context, GoogleMap map, Cursor data) {
		mContext = context;
		mMap = map;
		mData = data;
		
	    markers = new ArrayList<Marker>();
	    texts = new ArrayList<Marker>();
	    circles = new ArrayList<Circle>();
	}

	/*
	 * Sinkronisasi objek di peta dengan cursor baru.
	 * 
	 * Data baru digambar, data yang sudah ada di-update,
	 * data lama yang tidak ada di cursor baru dihapus dari peta.
	 */
	public void swapCursor(Cursor newCursor) {
		int prevId;
		int newId;
		int prevIndex;
	
		if(newCursor != null) {
			if(mData != null)
				markersFlag = new boolean[mData.getCount()];
			
			ArrayList<Marker> newMarkers = new ArrayList<Marker>();
			ArrayList<Marker> newTexts = new ArrayList<Marker>();
			ArrayList<Circle> newCircles = new ArrayList<Circle>();
			
			// telusuri data di cursor baru
			for(int i = 0; i < newCursor.getCount(); i++) {
				// ambil data yang mau dimasukkin.
				newCursor.moveToPosition(i);
				// Stays -1 when the new row's _id is not in the old cursor. The row is then drawn
				// as new and added to the new lists at its position.
				prevIndex = -1;
				
				newId = newCursor.getInt(newCursor.getColumnIndex("_id"));
				
				// cari index data di array mData
				if(mData != null) {
					// Linear search of the old cursor for each new row, so a swap does up to old
					// rows × new rows comparisons, e.g. 50 and 50 rows give up to 2,500.
					for(int j = 0; j < mData.getCount(); j++) {
						mData.moveToPosition(j);
						prevId = mData.getInt(mData.getColumnIndex("_id"));
						
						if(newId == prevId) {
							prevIndex = j;
							break;
						}
					}
				}
				
				
				if(prevIndex == -1) { 
				    newMarkers.add(drawMarker(newCursor, i, null));
					newTexts.add(drawText(newCursor, i, null));
					newCircles.add(drawCircle(newCursor, i, null));
				} else { 
					markersFlag[prevIndex] = true;
					
					// A matched row keeps its existing pin object unchanged, while its label and
					// circle are redrawn in place with the new row's name, coordinates and radius.
					newMarkers.add(markers.get(prevIndex));
					newTexts.add(drawText(newCursor, i, texts.get(prevIndex)));
					newCircles.add(drawCircle(newCursor, i, circles.get(prevIndex)));
				}
			}
		
			// hapus data lama yang tidak ada di cursor baru.
			if(mData != null) {
				// Walks from the last index down so that remove(i) does not shift the indexes
				// still to be checked.
				for(int i = mData.getCount() - 1; i >= 0; i--) {
					if(markersFlag[i] == false) {
						markers.get(i).remove();
						markers.remove(i);
						texts.get(i).remove();
						texts.remove(i);
						circles.get(i).remove();
						circles.remove(i);
					}
				}
			}
			
			// output
			markers = newMarkers;
			texts = newTexts;
			circles = newCircles;
			mData = newCursor;
		} else {
			// A null cursor only drops the data reference; the objects already drawn stay on the
			// map and in the lists.
			mData = null;
		}
	}

	/*
	 * Gambar masing-masing marker @ GoogleMapsAPI
	 * 
	 * Param: Cursor - data, Int - posisi di cursor, Marker (null = buat baru)
	 * Return: Marker
	 */
	public Marker drawMarker(Cursor data, int dataId, Marker markerObj) {
		Marker marker;
	
	    // A new object starts at 0,0 and gets its real position from the code that follows, so new
	    // and reused objects take the same path.
	    if (markerObj == null) {
	    	marker = mMap.addMarker(new MarkerOptions().position(new LatLng(0,0)));
	    }
	    else {
	    	marker = markerObj;
	    }
	    
	    data.moveToPosition(dataId);
	    
	    double lat = data.getDouble(data.getColumnIndex("LocLat"));
	    double lng = data.getDouble(data.getColumnIndex("LocLng"));
	    
	    marker.setPosition(new LatLng(lat, lng));
	    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
	
	    return marker;
	}
	
	public Marker drawText(Cursor data, int dataId, Marker markerObj) {
		Marker marker;
	
	    if (markerObj == null) {
	    	marker = mMap.addMarker(new MarkerOptions().position(new LatLng(0,0)));
	    }
	    else {
	    	marker = markerObj;
	    }
	    
	    data.moveToPosition(dataId);
	    
	    String name = data.getString(data.getColumnIndex("Name"));
	    double lat = data.getDouble(data.getColumnIndex("LocLat"));
	    double lng = data.getDouble(data.getColumnIndex("LocLng"));
	    
	    // Moves the label 0.003 degrees south of the row's point, e.g. a row at latitude -6.200
	    // gets its label at -6.203, so it is not drawn on the same spot as the pin.
	    lat -= 0.003d;
	    MapMarker.text(mContext, marker, new LatLng(lat, lng), name);
	    
	    return marker;
	}
	
	public Circle drawCircle(Cursor data, int dataId, Circle circleMarker) {
		Circle circle;
		
	    if (circleMarker == null) {
	    	circle = mMap.addCircle(new CircleOptions().center(new LatLng(0,0))); 
	    }
	    else {
	    	circle = circleMarker;
	    }
	    
	    data.moveToPosition(dataId);
	    
	    com.vallarel.swarakita.db.model.Circle obj = new com.vallarel.swarakita.db.model.Circle();
	    obj.LOC_LAT = data.getDouble(data.getColumnIndex("LocLat"));
	    obj.LOC_LNG = data.getDouble(data.getColumnIndex("LocLng"));
	    obj.RADIUS = data.getInt(data.getColumnIndex("radius"));
	    MapMarker.coi(mContext, circle, obj);
	
	    return circle;
	}
	
	public int getPosition(Marker marker) {
		int pos;		
	    // Pins are checked first, then labels, so a tap on either object of a row gives the same
	    // position; -1 when the marker is in neither list.
	    pos = markers.indexOf(marker);
	    if(pos == -1) {
	    	pos = texts.indexOf(marker);
	    }
	    return pos;
	}
	
	public int getId(Marker marker) {
		int dbId;
		int listId = -1;
		dbId = getPosition(marker);
		
		if (dbId != -1) {
			// Stays -1 also when the position is outside the current cursor.
			if (mData.moveToPosition(dbId) == true)
				listId = mData.getInt(mData.getColumnIndex("_id"));
		}
		
		return listId;
	}
}
