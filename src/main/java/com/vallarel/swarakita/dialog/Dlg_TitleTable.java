package com.vallarel.swarakita.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakitashared.R;

/**
 * Shows a fixed table of title thresholds. Each of ten text views, tv_limit1 to tv_limit10, gets "
 * > " followed by the UserTitle.LEVEL entry at the matching index, counting from 0. The view is
 * built once in onCreateView and has no interaction.
 */
public class Dlg_TitleTable extends PopFrag {
	private View view;
	private TextView[] tv_limit;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pf_titletable, null);
		setTitle(R.string.dlg_title_table_title);

		// Ten slots, so UserTitle.LEVEL needs at least ten entries or the indexing below throws.
		tv_limit = new TextView[10];
		tv_limit[0] = (TextView) view.findViewById(R.id.tv_limit1);
		// The view ids count from 1 while the LEVEL index counts from 0: tv_limit1 shows LEVEL[0]
		// after " > ".
		tv_limit[0].setText(" > " + UserTitle.LEVEL[0]);
		tv_limit[1] = (TextView) view.findViewById(R.id.tv_limit2);
		tv_limit[1].setText(" > " + UserTitle.LEVEL[1]);
		tv_limit[2] = (TextView) view.findViewById(R.id.tv_limit3);
		tv_limit[2].setText(" > " + UserTitle.LEVEL[2]);
		tv_limit[3] = (TextView) view.findViewById(R.id.tv_limit4);
		tv_limit[3].setText(" > " + UserTitle.LEVEL[3]);
		tv_limit[4] = (TextView) view.findViewById(R.id.tv_limit5);
		tv_limit[4].setText(" > " + UserTitle.LEVEL[4]);
		tv_limit[5] = (TextView) view.findViewById(R.id.tv_limit6);
		tv_limit[5].setText(" > " + UserTitle.LEVEL[5]);
		tv_limit[6] = (TextView) view.findViewById(R.id.tv_limit7);
		tv_limit[6].setText(" > " + UserTitle.LEVEL[6]);
		tv_limit[7] = (TextView) view.findViewById(R.id.tv_limit8);
		tv_limit[7].setText(" > " + UserTitle.LEVEL[7]);
		tv_limit[8] = (TextView) view.findViewById(R.id.tv_limit9);
		tv_limit[8].setText(" > " + UserTitle.LEVEL[8]);
		tv_limit[9] = (TextView) view.findViewById(R.id.tv_limit10);
		tv_limit[9].setText(" > " + UserTitle.LEVEL[9]);

		return view;
	}
}
