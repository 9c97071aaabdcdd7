/*
 * Shows a tips dialog listing the hashtags of one category as checkboxes, all initially checked.
 * On dismissal, the checked tags go to the listener as one space-separated string. The category id
 * comes from the "RefId" argument, and the row is loaded through DBAccess using the Category table
 * URI from DBProvider.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.dialog.DlgFrag;
import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.SK_Checkbox;

public class Dlg_AfterChooseCategory extends DlgFrag{
	private View view;
	private SK_Checkbox[] cb;
	private Button btnLanjut;
	private LinearLayout layoutCheckbox;
	private Context context;
	private DBAccess dba;
	/**
	 * Tags split from CATEGORY_TAG; hashtag[i] labels cb[i], and onDismiss relies on that index
	 * pairing.
	 */
	private String[] hashtag;
	private int cat_id;
	private IOnDialogDismissListener listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with the activity's inflater and no parent, ignoring the inflater and container
		// passed in.
		view = getActivity().getLayoutInflater().inflate(R.layout.dlg_afterchoosecategory, null);
		context = view.getContext();
		dba = new DBAccess(view.getContext());
		
		setTitle(R.string.tips);
		// A missing "RefId" argument reads as 0.
		cat_id = getArguments().getInt("RefId");
		btnLanjut = (Button)view.findViewById(R.id.btnLanjut);
		layoutCheckbox = (LinearLayout)view.findViewById(R.id.layoutCheckbox);
		setCategory();
		btnLanjut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
	
	private void setCategory(){
		// When no category matches, cb stays null, the layout gets no checkboxes, and onDismiss
		// reports an empty string.
		Category category = dba.query_byID(Category.class, DBProvider.getUri(new Tbl_Category()), cat_id);
		if(category!=null){
			String listOfHashtag = category.CATEGORY_TAG;
			hashtag = listOfHashtag.split(Tbl_Category.getHashtagSplitter());
			cb = new SK_Checkbox[hashtag.length];
			for(int i=0;i<hashtag.length;i++){
				cb[i] = new SK_Checkbox(context);
				cb[i].setText(hashtag[i]);
				cb[i].setChecked(true);
				layoutCheckbox.addView(cb[i]);
			}
		}	
	}
	
	@Override
	public void onDismiss (DialogInterface dialog) {
		String str_hashtag = "";
		for(int i=0;cb!=null && i<cb.length;i++){
			if(cb[i].isChecked()){
				// Every checked tag is followed by a space, so checking "a" and "c" yields "a c "
				// with a trailing space.
				str_hashtag += hashtag[i]+" ";
			}
		}	    
	    // The listener is optional; without one the built string is discarded.
	    if(listener != null) {
	    	listener.onDialogDismissListener(str_hashtag);
	    }
	}
	
	public void setOnDismissListener(IOnDialogDismissListener listener) {
		this.listener = listener;
	}
}
