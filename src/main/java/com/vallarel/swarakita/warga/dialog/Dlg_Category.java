/*
 * Shows a popup for picking categories in a grid with sticky headers. Top-level categories of the
 * requested type (CategotyIdRef = -1) become headers, and their children become the grid items.
 * Two raw SQL queries fill MCategory lists for headers and items, each carrying a report count for
 * the government in mGovId summed from GovCatSummary. Both lists go to MCategoryAdapter, which
 * also receives the initial selection. In single-choice mode the done button and the select-all
 * row are hidden. In multiple mode, done dismisses only when something is selected. When the
 * fragment detaches, a non-empty selection is handed to the ResultListener.
 */
package com.vallarel.swarakita.warga.dialog;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class Dlg_Category extends PopFrag implements View.OnClickListener{	
	
	
	/**
	 * Column aliases shared by the SQL builders and the cursor readers below; renaming one means
	 * changing both sides.
	 */
	private static final String ALIAS_CAT_TAG = "hCatTag";
	private static final String ALIAS_ID = "hId";
	private static final String ALIAS_SORT = "hSort";
	private static final String ALIAS_TYPE = "hType";
	private static final String ALIAS_COUNT = "hCount";
	private static final String ALIAS_CODE = "hCode";
	private static final String ALIAS_REF_ID = "refId";
	/**
	 * Values 1, 2 and 3 choose both the title and the count unit; any other value keeps the
	 * default title and an empty unit.
	 */
	private int type;

	private DBAccess dba;
	public static final String KEY_TYPE = "type";
	public static final String KEY_SELECTED = "selected";
	public static final String KEY_CHOICE_MODE = "choiceMode";
	public static final int CHOICE_SINGLE = 1;
	public static final int CHOICE_MULTIPLE = 2;
	public static final String KEY_GOV_ID = "govId";
	public static final String KEY_SHOW_COUNT = "showCount";
	
	private StickyGridHeadersGridView gv;
	
	private int choiceMode;
	private ArrayList<Integer> selected;
	private RadioButton cb_all;
	private MCategoryAdapter adp;
	private View view;
	private ViewGroup vg_all;
	/**
	 * The government id is concatenated straight into both queries; it defaults to 0 when the
	 * argument is absent.
	 */
	private int mGovId;
	
	private boolean isShowCount = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pf_category, null);
		dba = new DBAccess(getActivity());
		
		type = getArguments().getInt(KEY_TYPE);
		choiceMode = getArguments().getInt(KEY_CHOICE_MODE);
		selected = getArguments().getIntegerArrayList(KEY_SELECTED);
		isShowCount = getArguments().getBoolean(KEY_SHOW_COUNT, false);
		mGovId = getArguments().getInt(KEY_GOV_ID, 0);

		if(type == 1){
			setTitle(R.string.dlg_catreport_title);			
		}else if(type == 2){
			setTitle(R.string.dlg_catreview_title);
		}else if(type == 3){
			setTitle(R.string.dlg_catpkl_title);
		}
		
		vg_all = (ViewGroup) view.findViewById(R.id.vg_all);
		vg_all.setOnClickListener(this);
		cb_all = (RadioButton)view.findViewById(R.id.cb_all);
		
		gv = (StickyGridHeadersGridView)view.findViewById(R.id.lv);
		// Header rows, already ordered by total count and then Sort by the query itself.
		Cursor cursor = dba.rawQuery(getSQL_Header());
		ArrayList<MCategory> header = new ArrayList<MCategory>();
		if(cursor!=null){
			for(int i=0;i<cursor.getCount(); i++){				
				cursor.moveToPosition(i);
				MCategory cat = new MCategory();
				// Headers get -1 as their parent reference, the same value the header query
				// filters on.
				cat.CATEGORY_ID_REF = -1;
				cat.ID = cursor.getInt(cursor.getColumnIndex(ALIAS_ID));
				cat.SORT = cursor.getInt(cursor.getColumnIndex(ALIAS_SORT));
				cat.TYPE = cursor.getInt(cursor.getColumnIndex(ALIAS_TYPE));
				cat.CATEGORY_TAG = cursor.getString(cursor.getColumnIndex(ALIAS_CAT_TAG));
				cat.CODE = cursor.getString(cursor.getColumnIndex(ALIAS_CODE));
				// hCount is NULL in the query result for a header with no matching GovCatSummary
				// rows, because of the LEFT JOIN.
				cat.COUNT = cursor.getInt(cursor.getColumnIndex(ALIAS_COUNT));
				header.add(cat);
			}
			cursor.close();
		}
		
		// Item rows, ordered so that each header's children sit together in the same order as the
		// headers.
		cursor = dba.rawQuery(getSQL());
		ArrayList<MCategory> data = new ArrayList<MCategory>();
		if(cursor!=null){
			for(int i=0;i<cursor.getCount(); i++){				
				cursor.moveToPosition(i);
				MCategory cat = new MCategory();
				cat.CATEGORY_ID_REF = cursor.getInt(cursor.getColumnIndex(ALIAS_REF_ID));
				cat.ID = cursor.getInt(cursor.getColumnIndex(ALIAS_ID));
				cat.SORT = cursor.getInt(cursor.getColumnIndex(ALIAS_SORT));
				cat.TYPE = cursor.getInt(cursor.getColumnIndex(ALIAS_TYPE));
				cat.CATEGORY_TAG = cursor.getString(cursor.getColumnIndex(ALIAS_CAT_TAG));
				cat.CODE = cursor.getString(cursor.getColumnIndex(ALIAS_CODE));
				cat.COUNT = cursor.getInt(cursor.getColumnIndex(ALIAS_COUNT));
				data.add(cat);
			}
			cursor.close();
		}
		
		String unit = "";
		if(type == 1){
			unit = getString(R.string.laporan);
		}else if(type == 2){
			unit = getString(R.string.ulasan);
		}else if(type == 3){
			unit = getString(R.string.pkl);
		}
		
		adp = new MCategoryAdapter(getActivity(), this, choiceMode, header, data, cb_all, btn_done, isShowCount, unit);
		// Marks the category ids passed in KEY_SELECTED as already chosen.
		adp.addSelection(selected);
		
		gv.setAdapter(adp);
		
		btn_done.setOnClickListener(this);
		
		// Single-choice mode has no done button or select-all row, so the dialog is closed only by
		// other means.
		if(choiceMode == CHOICE_SINGLE){
			btn_done.setVisibility(View.GONE);
			vg_all.setVisibility(View.GONE);
		}
		
		setCloseButtonVisibility(View.GONE);
		return view;
	}
	
	/**
	 * Returns top-level categories of this type, each with the sum of ReportCount over all its
	 * children for mGovId. For example, children with counts 3 and 4 give the header an hCount of
	 * 7. Rows are ordered by that sum descending, then by Sort ascending.
	 */
	public String getSQL_Header(){
		String r = "SELECT Category._id AS "+ALIAS_ID
					+",Category.Sort AS "+ALIAS_SORT
					+",Category.Type AS "+ALIAS_TYPE
					+",Category.CategoryTag AS "+ALIAS_CAT_TAG
					+",Category.Code AS "+ALIAS_CODE
					+","+"temp."+ALIAS_COUNT+" AS "+ALIAS_COUNT
				+" FROM Category"+
				" LEFT JOIN ( SELECT Category.CategotyIdRef AS catRefId"
						+" , SUM(GovCatSummary.ReportCount) AS "+ALIAS_COUNT
				 		+" FROM GovCatSummary,Category"
				 		+" WHERE GovCatSummary.GovId = "+mGovId
				 		+" AND GovCatSummary.CatId=Category._id"
				 		+" GROUP BY Category.CategotyIdRef)"
				+" AS "+"temp"+" ON temp.catRefId = Category._id"
				+" WHERE Category.CategotyIdRef= -1 "
					+" AND Category.Type="+type
				+" ORDER BY "+ALIAS_COUNT+" DESC, Category.Sort ASC";
		return r;
	}
	
	public String getSQL(){
		// Wraps the header query as derived table sqlh, so each child joins to its header and
		// sorts first by its header's count and Sort, then by its own count and Sort. The child's
		// own count sums only its own GovCatSummary rows.
		String sqlh = "("+getSQL_Header()+") AS sqlh";
		String r = "SELECT Category._id AS "+ALIAS_ID
				+",Category.CategotyIdRef AS "+ALIAS_REF_ID
				+",Category.Sort AS "+ALIAS_SORT
				+",Category.Type AS "+ALIAS_TYPE
				+",Category.CategoryTag AS "+ALIAS_CAT_TAG
				+",Category.Code AS "+ALIAS_CODE
				+","+"temp."+ALIAS_COUNT+" AS "+ALIAS_COUNT
			+" FROM "+sqlh+",Category"+
			" LEFT JOIN ( SELECT GovCatSummary.CatId, SUM(GovCatSummary.ReportCount) AS "+ALIAS_COUNT
			 		+" FROM GovCatSummary"
			 		+" WHERE GovCatSummary.GovId = "+mGovId
			 		+" GROUP BY GovCatSummary.CatId)"
			+" AS "+"temp"+" ON temp.CatId = Category._id"
			+" WHERE Category.CategotyIdRef = sqlh."+ALIAS_ID
			+" ORDER BY sqlh."+ALIAS_COUNT+" DESC, sqlh."+ALIAS_SORT+" ASC, temp."+ALIAS_COUNT+" DESC, Category.Sort ASC";
		return r;
	}
	
	public ResultListener mListener;
	public interface ResultListener{
		public void onResult(ArrayList<Category> categories);
	}
	
	public void setResultListener(ResultListener listener){
		mListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// With an empty selection, done shows an error toast and keeps the popup open.
		if(v.equals(btn_done)){
			if(adp.getSelection().size()==0){
				Toast.makeText(view.getContext(), R.string.src_error_category, Toast.LENGTH_SHORT).show();
			}else{
				super.dismiss();
			}			
		}else if(v.equals(vg_all)){
			// Clicking the row toggles cb_all by hand, then checks or unchecks every item to
			// match.
			cb_all.setChecked(cb_all.isChecked()? false : true);
			if(cb_all.isChecked()){
				adp.checkAll();
			}else{
				adp.uncheckAll();
			}
		}
	}
	
	/**
	 * The result is delivered here rather than in onClick, so it is sent whenever the fragment
	 * detaches. A null or empty selection sends nothing.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		ArrayList<Category> sel = adp.getSelection();
		if(mListener!=null && sel!=null && sel.size()!=0){
			mListener.onResult(sel);
		}
	}
} /*Kelas Dlg_Category*/
