/*
 * Backs a sticky-header grid of subcategories grouped under their categories, and tracks which
 * subcategory ids are selected. A cell click changes that selection. Single mode (1) replaces the
 * selection and dismisses the owning dialog, and multiple mode (2) toggles the id. Each selection
 * change goes through notifyDataSetChanged, which updates the select-all button and, in multiple
 * mode, the done button before the grid redraws. Headers are keyed by each item's CATEGORY_ID_REF,
 * and their counts come from the separate header list.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.type.UniqueSet;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter gridview Category dan SubCategory.
 */
class MCategoryAdapter extends StickyGridHeadersSimpleArrayAdapter<MCategory> {

	private Context mContext;
	private boolean isShowCount;
	/**
	 * Ids of the selected subcategories. This is the only selection state, read for checkmarks,
	 * select-all and getSelection.
	 */
	private UniqueSet<Integer> idSet;
	private Dlg_Category frag;
	private ImageButton btn_done;
	private RadioButton mCB_all;
	private int mChoiceMode;
	private String unit;
	/**
	 * Category list used only to look up header counts by ID.
	 */
	private List<MCategory> header;

	class ViewHolderHeader {
		TextView tv_cat, tv_cat_count;
		RadioButton cb_cat;
	}

	class ViewHolder {
		ImageView iv_subcat, iv_check;
		TextView tv_subcat, tv_subcat_count;
	}

	/**
	 * @param context
	 * @param pf
	 *            PF yang memanggil adapter.
	 * @param choiceMode
	 *            1 = single, 2 = multiple.
	 * @param group
	 *            List kategori/header.
	 * @param subGroup
	 *            Child dari header (List subkategori).
	 * @param rb
	 *            Radio Button "Select all".
	 * @param doneBtn
	 *            Image Button "Done".
	 * @param isShowCount
	 *            Tampilkan unit dan counter item atau tidak.
	 * @param unit
	 *            Unit.
	 */
	public MCategoryAdapter(Context context, Dlg_Category pf, int choiceMode,
			List<MCategory> group, List<MCategory> subGroup, RadioButton rb,
			ImageButton doneBtn, boolean isShowCount, String unit) {

		// Only subcategories become grid items. Headers are derived from their category reference,
		// so the group list never becomes rows.
		super(context, subGroup, 0, 0);

		mContext = context;
		frag = pf;
		mCB_all = rb;
		btn_done = doneBtn;
		mChoiceMode = choiceMode;
		this.header = group;
		this.isShowCount = isShowCount;
		this.unit = unit;

		idSet = new UniqueSet<Integer>();
	}

	/**
	 * Returns the selected items in grid order by testing each item's ID against the set. Ids that
	 * match no current item are left out.
	 */
	public ArrayList<Category> getSelection() {
		ArrayList<Category> r = new ArrayList<Category>();
		for (int i = 0; i < getCount(); i++)
			if (idSet.contain(getItem(i).ID)) {
				r.add(getItem(i));
			}
		return r;
	}

	public void checkAll() {
		for (int i = 0; i < getCount(); i++) {
			idSet.add(getItem(i).ID);
		}

		notifyDataSetChanged();
	}

	public void uncheckAll() {
		idSet.removeAllSel();
		notifyDataSetChanged();
	}

	/**
	 * Returns true when every item's id is selected. It also returns true when there are no items,
	 * so an empty grid shows select-all as checked.
	 */
	public boolean isAllChecked() {
		for (int i = 0; i < getCount(); i++) {
			if (!idSet.contain(getItem(i).ID)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		// Keeps select-all in step with the set before every redraw. With 3 items and 2 selected
		// it is unchecked, and in multiple mode the done button shows while any id is selected.
		if (isAllChecked()) {
			mCB_all.setChecked(true);
		} else {
			mCB_all.setChecked(false);
		}

		// multiple choice mode
		if (mChoiceMode == 2) {
			if (idSet.size() != 0) {
				btn_done.setVisibility(View.VISIBLE);
			} else {
				btn_done.setVisibility(View.GONE);
			}
		}

		super.notifyDataSetChanged();
	}

	public void addSelection(ArrayList<Integer> ids) {
		idSet.add(ids);
		notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int position) {
		// Items with the same CATEGORY_ID_REF share a header, and that value also serves as the
		// category id for header lookups.
		return getItem(position).CATEGORY_ID_REF;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.pf_category_list_item,
					null);
			holder = new ViewHolder();

			holder.iv_subcat = (ImageView) convertView
					.findViewById(R.id.iv_subcat);
			holder.tv_subcat = (TextView) convertView
					.findViewById(R.id.tv_subcat);
			holder.tv_subcat_count = (TextView) convertView
					.findViewById(R.id.tv_subcat_count);

			holder.iv_check = (ImageView) convertView
					.findViewById(R.id.iv_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MCategory category = getItem(position);

		// Looks for a drawable named ic_subcat_ plus the item's CODE. getIdentifier returns 0 when
		// none exists, and then no image is set.
		int iconResID = mContext.getResources().getIdentifier(
				"drawable/ic_subcat_" + getItem(position).CODE, null,
				mContext.getPackageName());

		if (iconResID != 0) {
			holder.iv_subcat.setImageResource(iconResID);
		}

		holder.tv_subcat.setText(SpannableUtil.getCategoryString(mContext,
				category.CODE));

		if (isShowCount) {
			holder.tv_subcat_count.setVisibility(View.VISIBLE);
			holder.tv_subcat_count.setText("(" + category.COUNT + " " + unit
					+ ")");
		} else {
			holder.tv_subcat_count.setVisibility(View.GONE);
		}

		if (idSet.contain(getItem(position).ID)) {
			holder.iv_check.setVisibility(View.VISIBLE);
		} else {
			holder.iv_check.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind and captures the item now at this position, so
		// a recycled cell acts on the item it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			Category cat;
			{
				cat = getItem(position);
			}

			@Override
			public void onClick(View arg0) {
				// Single mode clears the set so it holds only this id, updates the buttons and
				// grid, then closes the dialog.
				if (mChoiceMode == 1) {
					idSet.removeAllSel();
					idSet.add(cat.ID);
					notifyDataSetChanged();
					frag.dismiss();
				} else if (mChoiceMode == 2) {
					// Multiple mode toggles this id and leaves the dialog open. The done button
					// decides when the user is finished.
					if (idSet.contain(cat.ID)) {
						idSet.remove(Integer.valueOf(cat.ID));
					} else {
						idSet.add(cat.ID);
					}

					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		ViewHolderHeader holder;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.pf_category_header_item,
					null);
			holder = new ViewHolderHeader();

			holder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
			holder.tv_cat_count = (TextView) convertView
					.findViewById(R.id.tv_cat_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderHeader) convertView.getTag();
		}

		// Maps the header's position to the category id of the item at that position.
		long catId = getHeaderId(position);

		holder.tv_cat.setText(SpannableUtil.getCategory(mContext,
				holder.tv_cat.getTextSize() * 2, (int) catId));

		if (isShowCount) {
			holder.tv_cat_count.setVisibility(View.VISIBLE);
			// Scans the header categories for a matching ID. If none matches, the count text is
			// not set.
			for (MCategory cat : header) {
				if (cat.ID == catId) {
					holder.tv_cat_count.setText("(" + cat.COUNT + " " + unit
							+ ")");
				}
			}
		} else {
			holder.tv_cat_count.setVisibility(View.GONE);
		}

		return convertView;
	}

}
