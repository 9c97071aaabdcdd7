/*
 * Lists source pins near a marked point, reading them from the local database and filtering them
 * by a radius configuration passed as JSON in the intent. A CursorLoader runs the query from
 * getSQL. onLoadFinished checks each row against the radius, category and type rules, remembers
 * each decision by id, applies the search words, sorts by distance and refills the adapter. Every
 * edit of the search box restarts the loader, so the list is rebuilt from a fresh cursor while
 * cached decisions skip the distance and rule checks. Tapping a row copies it into the pin table
 * and opens it.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.map.BrowsePinRadius;
import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.function.LocationUtil;
import com.vallarel.swarakita.warga.adapter.DetailPin;
import com.vallarel.swarakita.warga.adapter.PinMarkAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Map_MarkList_Act extends SK_Act implements AdapterView.OnItemClickListener, View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Intent extra holding a BrowsePinRadius serialized as a JSON string; onCreate deserializes it
	 * into mConfig.
	 */
	public static final String KEY_CONFIG = "config";
	private ViewGroup vg_list;
	private EditText et_list_search;
	private ListView lv_list;
	private TextView tv_empty;
	private PinMarkAdapter adp_list;
	private BrowsePinRadius mConfig;
	/**
	 * Centre point built from mConfig.Lat and mConfig.Lng; every pin distance is measured from
	 * here.
	 */
	private Location markLoc;
	// fields
	private HashMap<Integer, Integer> pinInclude;
	/**
	 * With pinInclude (id to truncated distance of accepted pins), this records ids already
	 * rejected, so each row's rules run once per activity; the cache relies on mConfig staying
	 * fixed after onCreate.
	 */
	private ArrayList<Integer> pinExclude;
	// loader
	public static final int LOADER_ID = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.map_marklist_act, null);
		super.setContentView(view);
		
		pinInclude = new HashMap<Integer, Integer>();
		pinExclude = new ArrayList<Integer>();
		if (getIntent().getExtras() != null) {
			String str_config = getIntent().getExtras().getString(KEY_CONFIG);
			try {
				mConfig = new JSONSerializer().deserialize(BrowsePinRadius.class, new JSONObject(str_config));
			} catch (JSONException e) { e.printStackTrace(); }
			markLoc = new Location("data");
			markLoc.setLatitude(mConfig.Lat);
			markLoc.setLongitude(mConfig.Lng);
		}
		
		vg_list = (ViewGroup) view.findViewById(R.id.vg_list);
		
		et_list_search = (EditText) view.findViewById(R.id.et_list_search);
		et_list_search.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Each text change reruns the whole query; the search words are not part of the
				// SQL and are applied only in onLoadFinished.
				getSupportLoaderManager().restartLoader(LOADER_ID, new Bundle(), Map_MarkList_Act.this);
			}
		});
		
		tv_empty = (TextView) view.findViewById(R.id.tvEmpty);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		lv_list.setEmptyView(tv_empty);
		adp_list = new PinMarkAdapter(this, new ArrayList<DetailPin>(), null);
		// Makes the adapter show the distance each DetailPin carries, which comes from pinInclude.
		adp_list.displayDistance = true;
		lv_list.setAdapter(adp_list);
		lv_list.setOnItemClickListener(this);
		
		getSupportLoaderManager().initLoader(LOADER_ID, new Bundle(), this);
	}
	
	// ================================================================================
	
	public String getSQL() {
		// SELECT
		String r = "SELECT "
			+ SQLWrapper.select_bulk("PinSrc", new String[][] {
				{"_id", "_id"},
				{"BPOM", "BPOM"},
				{"Title", "title"},
				{"CreateDate", "createDate"},
				{"Description", "description"},
				{"Picture", "picture"},
				{"LocLat", "locLat"},
				{"LocLng", "locLng"},
				{"LocationName", "locationName"},
				{"LocationDetail", "locationAddr"},
				{"AreaPKLId", "areaPKLId"},
				{"GovInstituteId", "govInstId"},
				{"CategoryId", "catId"},
				{"Type", "type"},
				{"Rate", "rate"},
				{"IsComplete", "reportIsComplete"},
				{"IsBroken", "reportIsBroken"},
				{"LikeStatus", "reportLikeStatus"},
				{"LikeCount", "reportLikeCount"},
				{"DislikeCount", "reportDislikeCount"},
				{"CommentCount", "reportCommentCount"},
				{"OutboxStatus", "outboxStatus"},
				{"IsFavorite", "FavStatus"},
			})
		// EXTRA
		+ ", ClosingStatement.IsBroken AS reportIsCompleteBroken"
		+ ", " + Ctrl_User.getUserSql("PinSrc", "IsAnonymous", "")
		+ ", 1 AS IsSearchMode";
		// FROM
		r += " FROM PinSrc, UserProfile,UserProfile_History LEFT JOIN ClosingStatement"
			+ " ON ClosingStatement.PinId = PinSrc._id";
		// WHERE
		r += " WHERE PinSrc.ProfileHistoryId = UserProfile_History._id AND "
			+ "UserProfile_History.ProfileId=UserProfile._id AND "
			+ "SrcPinType = 5 AND "
			+ "SrcFilterType = 1";
			
		// ORDER BY
		r += " ORDER BY PinSrc.CreateDate DESC";
		
		// The aliases (locLat, locLng, type, catId, reportIsComplete, rate and so on) are the
		// column names onLoadFinished and DetailPin read. The left join keeps pins that have no
		// ClosingStatement row, and IsSearchMode is a constant 1 on every row. Rows are limited to
		// SrcPinType 5 and SrcFilterType 1. The CreateDate order is later replaced by
		// sortByDistance.
		return r;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader r = null;
		if (id == LOADER_ID) {
			String[] uri = new String[] {DBProvider.getUri(new Tbl_Pin_Src()).toString()};
			// The raw SQL goes in the selection slot and the PinSrc table URI in the
			// selection-argument slot of the provider's raw-query URI.
			r = new CursorLoader(this, DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
		}
		return r;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			ArrayList<DetailPin> pins = new ArrayList<DetailPin>();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				boolean included;
				Integer id = cursor.getInt(cursor.getColumnIndex("_id"));
				// Cached decisions are checked first, include before exclude; only unseen ids
				// reach the distance and rule checks.
				if (pinInclude.containsKey(id))
					included = true;
				else if (pinExclude.contains(id))
					included = false;
				else {
					Location pinLoc = new Location("data");
					pinLoc.setLatitude(cursor.getDouble(cursor.getColumnIndex("locLat")));
					pinLoc.setLongitude(cursor.getDouble(cursor.getColumnIndex("locLng")));
					
					boolean shouldBeIncluded = false;
					// The distance is truncated to int before the radius test, so 500.9 becomes
					// 500 and passes a Radius of 500; this truncated value is what gets cached,
					// shown and sorted.
					int distance = (int) LocationUtil.distance(pinLoc, markLoc);
					// Outside the radius a pin is rejected. Inside, IsCoordinateOnly or a null
					// category list accepts it. Otherwise its category must be listed and its type
					// decides: type 1 needs completion status 1 with IsIncludeComplete, or status
					// 2 with its rate in PinRates; type 2 needs IsIncludeReview; type 3 needs
					// IsIncludeUKM. Any other type or status is rejected.
					if (distance <= mConfig.Radius) {
						int pin_type = cursor.getInt(cursor.getColumnIndex("type"));
						
						// check category
						if (mConfig.IsCoordinateOnly)
							shouldBeIncluded = true;
						else if (mConfig.PinCategoryId == null)
							shouldBeIncluded = true;
						else {
							int pin_subCat = cursor.getInt(cursor.getColumnIndex("catId"));
							if (mConfig.PinCategoryId.contains(pin_subCat)) {
								if (pin_type == 1) {
									int pin_isComplete = cursor.getInt(cursor.getColumnIndex("reportIsComplete"));
									if ((pin_isComplete == 1) && (mConfig.IsIncludeComplete == true))
										shouldBeIncluded = true;
									else if (pin_isComplete == 2) {
										int pin_rate = cursor.getInt(cursor.getColumnIndex("rate"));
										if (mConfig.PinRates.contains(pin_rate))
											shouldBeIncluded = true;
									}
								}
								else if (pin_type == 2) {
									if (mConfig.IsIncludeReview)
										shouldBeIncluded = true;
								}
								else if (pin_type == 3) {
									if (mConfig.IsIncludeUKM)
										shouldBeIncluded = true;
								}
							}
						}
					}
					
					if (shouldBeIncluded) {
						included = true;
						// Only accepted pins keep their distance, since DetailPin below reads it
						// from this map.
						pinInclude.put(id, distance);
					}
					else {
						included = false;
						pinExclude.add(id);
					}
				}
				if (included) {
					DetailPin pin = new DetailPin(cursor, pinInclude.get(id));
					// The search text is read again for every row, so it always matches the box at
					// the time the cursor arrives.
					String keyword = et_list_search.getText().toString();
					if (isKeywordMatched(pin, keyword))
						pins.add(pin);
				}
			}
			// Sorting happens before the adapter is cleared and refilled, so the list appears
			// nearest first.
			sortByDistance(pins);
			adp_list.clear();
			adp_list.addAll(pins);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			adp_list.clear();
		}
	}
	
	// ================================================================================

	public boolean isKeywordMatched(DetailPin pin, String keyword) {
		// Every space-separated word must appear, ignoring case, in the title or the description.
		// For "pasar becek", title "Pasar Baru" with description "jalan becek" matches. An empty
		// box yields the single word "", which every text contains, so all pins pass; repeated
		// spaces give empty words that match too.
		boolean r = true;
		String[] words = keyword.split(" ");
		for (int i = 0; (i < words.length && r); i++) {
			if (!pin.TITLE.toLowerCase().contains(words[i].toLowerCase()))
				if (!pin.DESCRIPTION.toLowerCase().contains(words[i].toLowerCase()))
					r = false;
		}
		return r;
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int id_src = ((DetailPin) adp_list.getItem(position)).ID;
		// Rows whose ID is -1 do nothing when tapped.
		if (id_src != -1) {
			// The source row is copied into the pin table, and the page is opened with the new
			// local id rather than the source id.
			int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(this, id_src);
			Ctrl_Page.open_pin(this, localPinId);
		}
	}
	
	// ================================================================================
	
	/** sorts lowest distance to highest distance */
	public static void sortByDistance(ArrayList<DetailPin> pins) {
		// When a pair is out of order, the later pin is removed and reinserted before the first
		// earlier pin with a greater distance. Since pins[i] is itself greater, a spot at or
		// before i is always found and no pin is lost. For [5, 9, 3], at i=1 the 3 is moved to
		// index 0, giving [3, 5, 9]. Equal distances keep their order because the test is strictly
		// less.
		for (int i = 0; i < pins.size() - 1; i++) {
			if (pins.get(i).DISTANCE > pins.get(i + 1).DISTANCE) {
				DetailPin pin = pins.get(i + 1);
				pins.remove(i + 1);
				for (int j = 0; j <= i; j++) {
					if (pin.DISTANCE < pins.get(j).DISTANCE) {
						pins.add(j, pin);
						break;
					}
				}
				i = 0;
			}
		}
	}
	
}
