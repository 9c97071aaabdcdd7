/*
 * Lets the user choose which kinds of map items to show, using six type toggles drawn as icons and
 * a list of top-level categories whose rows switch on and off. typeState holds the switched-on
 * types, the three index lists hold the ids of the active categories per group (report, review,
 * ukm), and each Filter's isActive mirrors that. Icon taps in onClick and row taps in onItemClick
 * change this state, then call refreshCategory to rebuild the shown rows and refreshView to redraw
 * the icons. The two sides keep each other in step, so unticking every row of a group switches off
 * its types. On detach, the listener receives the type list and the sub-category ids of the active
 * rows.
 */
package com.vallarel.swarakita.warga.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.util.ArrayList;

public class Dlg_MapFilter extends PopFrag implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Type codes stored in typeState. RATE1, RATE2, RATE3 and COMPLETED together decide whether
	 * the report rows are shown, while REVIEW and UKM each decide one group of rows.
	 */
	public static final Integer TYPE_RATE1 = 1;
	public static final Integer TYPE_RATE2 = 2;
	public static final Integer TYPE_RATE3 = 3;
	public static final Integer TYPE_COMPLETED = 4;
	public static final Integer TYPE_REVIEW = 5;
	public static final Integer TYPE_UKM = 6;
	
	private Context mContext;
	private ListView lv;
	private ImageView iv_rep1;
	private ImageView iv_rep2;
	private ImageView iv_rep3;
	private ImageView iv_complete;
	private ImageView iv_review;
	private ImageView iv_ukm;
	/**
	 * Switched-on type codes. It starts with all six, and every add is guarded by a contains
	 * check, so each code is held at most once; includeAll relies on this when it compares the
	 * size with 6.
	 */
	private ArrayList<Integer> typeState;
	
	/**
	 * Rows built once from the top-level categories and split by Category.TYPE 1, 2 and 3. The
	 * same Filter objects are put into adp_data, so an isActive change made through either list
	 * shows in the other.
	 */
	private ArrayList<Filter> cat_report;
	private ArrayList<Filter> cat_review;
	private ArrayList<Filter> cat_ukm;
	
	public interface FilterViewListener{
		public void onFilterClosed(ArrayList<Integer> type_state, ArrayList<Integer> cat_state);
	}
	
	private FilterViewListener mListener;
	
	/**
	 * Ids of the active categories per group. onItemClick adds and removes ids, and
	 * refreshCategory resets a group to all its ids when that group's type changes.
	 */
	private ArrayList<Integer> report_index;
	private ArrayList<Integer> review_index;
	private ArrayList<Integer> ukm_index;
	
	private View view;
	private PopupFilterAdapter adp;
	/**
	 * Rows the list shows, always in the order report, review, ukm. The adapter holds this same
	 * list, so it is changed in place and then followed by notifyDataSetChanged.
	 */
	private ArrayList<Filter> adp_data;

	/**
	 * Loads the categories with the given context and fills adp_data before any view exists. adp
	 * is still null here, so refreshCategory skips notifying.
	 */
	public Dlg_MapFilter(Context context){
		mContext = context;
		typeState = new ArrayList<Integer>();
		typeState.add(TYPE_RATE1);
		typeState.add(TYPE_RATE2);
		typeState.add(TYPE_RATE3);
		typeState.add(TYPE_REVIEW);
		typeState.add(TYPE_UKM);
		typeState.add(TYPE_COMPLETED);
		
		adp_data = new ArrayList<Filter>();
		
		// initCategoryData must run first, because refreshCategory reads the cat_ lists and calls
		// get(0) on each group whose type is on; each such group therefore needs at least one
		// category.
		initCategoryData();
		refreshAllCategory();
	}
	
	/**
	 * Only for the system, which makes the dialog again with its recreated activity but without
	 * the context and filter data it was given: that dialog closes without showing.
	 */
	public Dlg_MapFilter() {
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// The dialog wrapper is turned off and the fragment dismissed before any view is built.
		// With a null view, onViewCreated is not reached.
		if (mContext == null) {
			setShowsDialog(false);
			dismiss();
			return null;
		}
	    view = inflater.inflate(R.layout.pf_mapfilter, null);
	    return view;
	}
	
	@Override 
	public void onViewCreated (View view, Bundle savedInstanceState ){
		super.onViewCreated(view, savedInstanceState);
		iv_rep1 = (ImageView) view.findViewById(R.id.iv_rep1);
		iv_rep1.setOnClickListener(this);
		iv_rep2 = (ImageView) view.findViewById(R.id.iv_rep2);
		iv_rep2.setOnClickListener(this);
		iv_rep3 = (ImageView) view.findViewById(R.id.iv_rep3);
		iv_rep3.setOnClickListener(this);
		iv_review = (ImageView) view.findViewById(R.id.iv_review);
		iv_review.setOnClickListener(this);
		iv_ukm = (ImageView) view.findViewById(R.id.iv_ukm);
		iv_ukm.setOnClickListener(this);
		iv_complete = (ImageView) view.findViewById(R.id.iv_complete);
		iv_complete.setOnClickListener(this);
		
		lv = (ListView) view.findViewById(R.id.filter_lv);
		adp = new PopupFilterAdapter(mContext, adp_data);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		
		// refreshView needs the icons bound above, so it can only run from this point on.
		refreshView();
		
		setTitle(R.string.filterview_title);
		setCloseButtonVisibility(View.GONE);
		setDoneButtonVisibility(View.VISIBLE);
		// btn_done comes from PopFrag. Tapping it goes through onClick, which dismisses the
		// dialog, and onDetach then reports the state.
		btn_done.setOnClickListener(this);
	}
	
	/**
	 * Top-level categories are those whose CategotyIdRef is -1. For each one, a second query
	 * collects the ids of the categories that reference it, and getCatState later returns these. A
	 * category whose TYPE is not 1, 2 or 3 gets a Filter but is dropped, and all kept rows start
	 * active and listed in their index.
	 */
	public void initCategoryData(){
		DBAccess dba = new DBAccess(mContext);
		
		String where = "CategotyIdRef=? ";
		String[] selectionArgs = {"-1"};
		ArrayList<Category> cats = dba.query_where(Category.class, DBProvider.getUri(new Tbl_Category()), where, selectionArgs);
		
		cat_report = new ArrayList<Filter>();
		cat_review = new ArrayList<Filter>();
		cat_ukm = new ArrayList<Filter>();
		
		report_index = new ArrayList<Integer>();
		review_index = new ArrayList<Integer>();
		ukm_index = new ArrayList<Integer>();
		
		for(int i=0; i < cats.size(); i++){
			Filter filter = new Filter();
			filter.id = cats.get(i).ID;
			filter.name = cats.get(i).CODE;
			filter.isActive = true;
			filter.type = cats.get(i).TYPE;
			
			ArrayList<Category> subCats = new DBAccess(mContext).query_where(Category.class, DBProvider.getUri(new Tbl_Category()), "CategotyIdRef=?", new String[]{""+cats.get(i).ID});
			filter.subCats = new int[subCats.size()];
			for (int j=0; j < subCats.size(); j++)
				filter.subCats[j] = subCats.get(j).ID;
			
			if (cats.get(i).TYPE == 1){
				cat_report.add(filter);
				report_index.add(filter.id);
			} else if (cats.get(i).TYPE == 2){
				cat_review.add(filter);
				review_index.add(filter.id);
			} else if (cats.get(i).TYPE == 3){
				cat_ukm.add(filter);
				ukm_index.add(filter.id);
			}
		}
	}
	
	private void refreshAllCategory(){
		refreshCategory(TYPE_RATE1);
		refreshCategory(TYPE_REVIEW);
		refreshCategory(TYPE_UKM);
	}
	/**
	 * Rebuilds adp_data from scratch in group order: a group is shown when its type or types are
	 * on and is cleared from its index when they are off. Only the group named by changedTypeState
	 * is reset to all ids and all active, and the other groups keep their row choices. Example:
	 * with only RATE2 on, calling this with TYPE_REVIEW keeps the report rows as they were and
	 * makes every review row active.
	 */
	private void refreshCategory(int changedTypeState){
		adp_data.clear();
		// The report group is visible while any of RATE1, RATE2, RATE3 or COMPLETED is on; with
		// all four off, its index is emptied.
		if (!typeState.contains(TYPE_RATE1) &&
				!typeState.contains(TYPE_RATE2) &&
				!typeState.contains(TYPE_RATE3) &&
				!typeState.contains(TYPE_COMPLETED)){
			report_index.clear();
			adp_data.removeAll(cat_report);
		} else {
			boolean isRefresh = false;
			if ((changedTypeState == TYPE_RATE1) ||
					(changedTypeState == TYPE_RATE2) ||
					(changedTypeState == TYPE_RATE3) ||
					(changedTypeState == TYPE_COMPLETED))
				isRefresh = true;
			
			if (isRefresh)
				report_index.clear();
			
			// adp_data was cleared at the top, so for the report group this check passes and the
			// group is appended.
			if (!adp_data.contains(cat_report.get(0))){
				for (Filter f : cat_report){
					if (isRefresh){
						report_index.add(f.id);
						f.isActive = true;
					}
				}
				adp_data.addAll(cat_report);
			}
		}
		
		// REVIEW
		if (typeState.contains(TYPE_REVIEW)){
			boolean isRefresh = false;
			if (changedTypeState == TYPE_REVIEW)
				isRefresh = true;
			
			if (isRefresh)
				review_index.clear();
			
			if (!adp_data.contains(cat_review.get(0))){
				for (Filter f : cat_review){
					if (isRefresh){
						review_index.add(f.id);
						f.isActive = true;
					}
				}
				adp_data.addAll(cat_review);
			}
		} else {
			review_index.clear();
			adp_data.removeAll(cat_review);
		}
		
		// UKM
		if (typeState.contains(TYPE_UKM)){
			boolean isRefresh = false;
			if (changedTypeState == TYPE_UKM)
				isRefresh = true;
			
			if (isRefresh)
				ukm_index.clear();
			
			if (!adp_data.contains(cat_ukm.get(0))){
				for (Filter f : cat_ukm){
					if (isRefresh){
						ukm_index.add(f.id);
						f.isActive = true;
					}
				}
				adp_data.addAll(cat_ukm);
			}
		} else {
			ukm_index.clear();
			adp_data.removeAll(cat_ukm);
		}
		
		if (adp != null)
			adp.notifyDataSetChanged();
	}
	
	/**
	 * Draws each icon checked or unchecked according to typeState; it needs onViewCreated to have
	 * bound the icons.
	 */
	public void refreshView(){
		if (typeState.contains(TYPE_RATE1))
			iv_rep1.setImageResource(R.drawable.ic_report_1);
		else
			iv_rep1.setImageResource(R.drawable.ic_report_1_unchecked);
		
		if (typeState.contains(TYPE_RATE2))
			iv_rep2.setImageResource(R.drawable.ic_report_2);
		else
			iv_rep2.setImageResource(R.drawable.ic_report_2_unchecked);
		
		if (typeState.contains(TYPE_RATE3))
			iv_rep3.setImageResource(R.drawable.ic_report_3);
		else
			iv_rep3.setImageResource(R.drawable.ic_report_3_unchecked);
		
		if (typeState.contains(TYPE_REVIEW))
			iv_review.setImageResource(R.drawable.ic_review);
		else
			iv_review.setImageResource(R.drawable.ic_review_unchecked);
		
		if (typeState.contains(TYPE_UKM))
			iv_ukm.setImageResource(R.drawable.ic_pkl);
		else
			iv_ukm.setImageResource(R.drawable.ic_pkl_unchecked);
		
		if (typeState.contains(TYPE_COMPLETED))
			iv_complete.setImageResource(R.drawable.ic_report_complete);
		else
			iv_complete.setImageResource(R.drawable.ic_report_complete_unchecked);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		if (parent.equals(lv)){
			// Flips the tapped row. When the row becomes active, its id goes into the index of its
			// group, chosen by Filter.type.
			boolean activeStatus = adp_data.get(position).isActive?false:true;
			adp_data.get(position).isActive = activeStatus;
			
			if (activeStatus){
				if (adp_data.get(position).type == 1){
					report_index.add(adp_data.get(position).id);
				} else if (adp_data.get(position).type == 2){
					review_index.add(adp_data.get(position).id);
				} else if (adp_data.get(position).type == 3){
					ukm_index.add(adp_data.get(position).id);
				}
				
				// When a group's index again holds every id while its types are off, those types
				// are switched back on and the group is reset. All four report types come back
				// together.
				if (report_index.size() == cat_report.size() &&
						!typeState.contains(TYPE_COMPLETED) &&
						!typeState.contains(TYPE_RATE1) &&
						!typeState.contains(TYPE_RATE2) &&
						!typeState.contains(TYPE_RATE3)){
					typeState.add(TYPE_COMPLETED);
					typeState.add(TYPE_RATE1);
					typeState.add(TYPE_RATE2);
					typeState.add(TYPE_RATE3);
					
					refreshCategory(TYPE_COMPLETED);
					refreshView();
				}
				
				if (review_index.size() == cat_review.size() &&
						!typeState.contains(TYPE_REVIEW)){
					typeState.add(TYPE_REVIEW);
					
					refreshCategory(TYPE_REVIEW);
					refreshView();
				}
				
				if (ukm_index.size() == cat_ukm.size() &&
						!typeState.contains(TYPE_UKM)){
					typeState.add(TYPE_UKM);
					
					refreshCategory(TYPE_UKM);
					refreshView();
				}
			} else {
				// The Integer cast selects remove(Object), so the id value is removed rather than
				// the element at that position; the calls on groups that lack the id change
				// nothing.
				report_index.remove((Integer) adp_data.get(position).id);
				review_index.remove((Integer) adp_data.get(position).id);
				ukm_index.remove((Integer) adp_data.get(position).id);
				
				// Unticking the last row of a group switches off its types and hides the group.
				// Example: with two review rows, unticking both empties review_index, TYPE_REVIEW
				// is removed, refreshCategory drops the review rows and the review icon turns
				// unchecked.
				if (report_index.size() == 0 && (typeState.contains(TYPE_COMPLETED) ||
						typeState.contains(TYPE_RATE1) ||
						typeState.contains(TYPE_RATE2) ||
						typeState.contains(TYPE_RATE3))){
					typeState.remove(TYPE_COMPLETED);
					typeState.remove(TYPE_RATE1);
					typeState.remove(TYPE_RATE2);
					typeState.remove(TYPE_RATE3);
					
					refreshCategory(TYPE_COMPLETED);
					refreshView();
				}
				
				if (review_index.size() == 0 && (typeState.contains(TYPE_REVIEW))){
					typeState.remove(TYPE_REVIEW);
					
					refreshCategory(TYPE_REVIEW);
					refreshView();
				}
				
				if (ukm_index.size() == 0 && (typeState.contains(TYPE_UKM))){
					typeState.remove(TYPE_UKM);
					
					refreshCategory(TYPE_UKM);
					refreshView();
				}
			}
			
			adp.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list rather than a copy, so any change a caller makes to it also changes
	 * this dialog's state.
	 */
	public ArrayList<Integer> getTypeState(){
		return typeState;
	}
	/**
	 * Gathers the sub-category ids of each active row that is shown; the top-level ids themselves
	 * are not included. An active row with no sub-categories adds nothing, and rows of hidden
	 * groups are not in adp_data, so they add nothing either.
	 */
	public ArrayList<Integer> getCatState(){
		ArrayList<Integer> r = new ArrayList<Integer>();
		for (int i=0; i < adp_data.size(); i++){
			if (adp_data.get(i).isActive){
				for (int j=0; j < adp_data.get(i).subCats.length; j++){
					r.add(adp_data.get(i).subCats[j]);
				}
			}
		}
		return r;
	}
	/**
	 * True when all six types are on and the first shown row, which is then the first report
	 * category, is active; no other row is checked.
	 */
	public boolean includeAll(){
		if (typeState.size() == 6 && adp_data.get(0).isActive)
			return true;
		else
			return false;
	}
	public boolean includeComplete(){
		return typeState.contains(TYPE_COMPLETED);
	}
	public boolean includeReview(){
		return typeState.contains(TYPE_REVIEW);
	}
	public boolean includeUkm(){
		return typeState.contains(TYPE_UKM);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_done)){
			dismiss();
		} else if (v.equals(iv_rep1)){
			// The report rows are rebuilt only when this tap moves the group between visible and
			// hidden, that is, when no other report type is on. Example: with RATE2 alone on,
			// tapping RATE2 removes it and nothing remains, so refreshCategory hides the report
			// rows; tapping RATE1 while RATE2 is on leaves the rows as they are.
			boolean isRefresh = false;
			if (!typeState.contains(TYPE_RATE1)){
				typeState.add(TYPE_RATE1);
				if (!typeState.contains(TYPE_RATE2) &&
						!typeState.contains(TYPE_RATE3) &&
						!typeState.contains(TYPE_COMPLETED))
					isRefresh = true;
			} else {
				typeState.remove(TYPE_RATE1);
				if (!typeState.contains(TYPE_RATE2) &&
						!typeState.contains(TYPE_RATE3) &&
						!typeState.contains(TYPE_COMPLETED))
					isRefresh = true;
			}
				
			if (isRefresh)
				refreshCategory(TYPE_RATE1);
			refreshView();
		} else if (v.equals(iv_rep2)){
			boolean isRefresh = false;
			if (!typeState.contains(TYPE_RATE2)){
				typeState.add(TYPE_RATE2);
				if (!typeState.contains(TYPE_RATE1) &&
						!typeState.contains(TYPE_RATE3) &&
						!typeState.contains(TYPE_COMPLETED))
					isRefresh = true;
			} else {
				typeState.remove(TYPE_RATE2);
				if (!typeState.contains(TYPE_RATE1) &&
						!typeState.contains(TYPE_RATE3) &&
						!typeState.contains(TYPE_COMPLETED))
					isRefresh = true;
			}
				
			if (isRefresh)
				refreshCategory(TYPE_RATE2);
			refreshView();
		} else if (v.equals(iv_rep3)){
			boolean isRefresh = false;
			if (!typeState.contains(TYPE_RATE3)){
				typeState.add(TYPE_RATE3);
				if (!typeState.contains(TYPE_RATE1) &&
						!typeState.contains(TYPE_RATE2) &&
						!typeState.contains(TYPE_COMPLETED))
					isRefresh = true;
			} else {
				typeState.remove(TYPE_RATE3);
				if (!typeState.contains(TYPE_RATE1) &&
						!typeState.contains(TYPE_RATE2) &&
						!typeState.contains(TYPE_COMPLETED))
					isRefresh = true;
			}
				
			if (isRefresh)
				refreshCategory(TYPE_RATE3);
			refreshView();
		} else if (v.equals(iv_review)){
			// Review and ukm each have a single type, so every tap shows or hides their group and
			// rebuilds the list.
			if (!typeState.contains(TYPE_REVIEW)){
				typeState.add(TYPE_REVIEW);
			} else {
				typeState.remove(TYPE_REVIEW);
			}
				
			refreshCategory(TYPE_REVIEW);
			refreshView();
		} else if (v.equals(iv_ukm)){
			if (!typeState.contains(TYPE_UKM)){
				typeState.add(TYPE_UKM);
			} else {
				typeState.remove(TYPE_UKM);
			}
				
			refreshCategory(TYPE_UKM);
			refreshView();
		} else if (v.equals(iv_complete)){
			boolean isRefresh = false;
			// Follows the same rule as the rating icons, since COMPLETED counts as a report type.
			if (!typeState.contains(TYPE_COMPLETED)){
				typeState.add(TYPE_COMPLETED);
				if (!typeState.contains(TYPE_RATE1) &&
						!typeState.contains(TYPE_RATE2) &&
						!typeState.contains(TYPE_RATE3))
					isRefresh = true;
			} else {
				typeState.remove(TYPE_COMPLETED);
				if (!typeState.contains(TYPE_RATE1) &&
						!typeState.contains(TYPE_RATE2) &&
						!typeState.contains(TYPE_RATE3))
					isRefresh = true;
			}
				
			if (isRefresh)
				refreshCategory(TYPE_COMPLETED);
			refreshView();
		}
	}
	
	public void setOnFilterChangeListener(FilterViewListener lst){
		mListener = lst;
	}

	/**
	 * Runs after dismissal. The listener receives the live type list and the sub-category ids of
	 * the active rows, and with no listener set, the choices are not passed on.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (mListener != null){
			mListener.onFilterClosed(getTypeState(), getCatState());
		}
	}

}
