/*
 * Lists a government institute's PTSP letters from a CursorLoader that runs a raw SQL join through
 * DBProvider, with a header holding a keyword box and an all/my-letters combo filter. A filter
 * change or search asks the server for page 0 through reqPageListener, then restarts the loader;
 * the adapter asks for later pages through the same listener. A ContentObserver, registered in
 * onResume and removed in onStop, restarts the loader when the institute, comment or
 * profile-history tables change. onLoadFinished picks the empty-list message from the connection
 * state and from whether this institute's SearchPTSPLetter outbox request is still queued.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatec.newsstand.ScrollTabHolderFragment;
import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ComboBox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

public class Gov_Trc_PTSP_Frag extends ScrollTabHolderFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	/**
	 * Id passed to initLoader and to every restartLoader in this fragment.
	 */
	public final static int LOADER_ID = 15;
	/**
	 * Stays 0 when the activity intent carries no extras; feeds the SQL filter, the outbox lookup,
	 * the server search and the new-letter page.
	 */
	private int GovId = 0;
	/**
	 * Current user's profile id, matched against a letter's PID on click and used by the
	 * my-letters SQL filter.
	 */
	private int myPID;

	private View view, header;
	private TextView tvEmpty;
	private Button btn_src;
	private EditText et_src;
	private ComboBox sk_cb;
	private ListView listView;
	private ImageButton btnAdd;
	private Gov_Trc_Tab_PTSP_Adapter adp;
	private ContentObserver obs;
	private ProgressBar pb;
	private RelativeLayout layoutSearch;

	private DBAccess dba;

	private IOnRequestPageListener reqPageListener;

	private boolean isMyLetterOnly;
	/**
	 * Last text submitted with the search button, stored untrimmed; sent to the server and echoed
	 * in the empty-result message.
	 */
	private String keyword = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.gov_trc_ptsp_frag, null);
		header = inflater.inflate(R.layout.gov_trc_header_frag, null);

		// Header Section
		layoutSearch = (RelativeLayout) header.findViewById(R.id.layoutSearch);
		layoutSearch.setVisibility(View.VISIBLE);
		pb = (ProgressBar) header.findViewById(R.id.pb);
		et_src = (EditText) header.findViewById(R.id.et_src);
		tvEmpty = (TextView) header.findViewById(R.id.tvEmpty);
		dba = new DBAccess(view.getContext());

		// Init
		Bundle b = getActivity().getIntent().getExtras();
		if (b != null) {
			GovId = b.getInt("GovId");
		}
		myPID = GeneralFunction.getMyPID(view.getContext());

		// Setting Filter
		sk_cb = (ComboBox) header.findViewById(R.id.sk_cb);
		sk_cb.setVisibility(View.VISIBLE);
		sk_cb.setList(getFragmentManager(),
				getString(R.string.tampilkan_infodesk_ptsp),
				new String[] { getString(R.string.ptsp_all),
						getString(R.string.ptsp_myLetter) },
				new ComboBox.IOnSKComboBoxCheckedListener() {

					@Override
					public void onSKComboBoxChecked(int position) {
						if (position == 0) {
							isMyLetterOnly = false;
						} else {
							isMyLetterOnly = true;
						}

						// Requesting page 0 resets the adapter's paging and re-runs the server
						// search with the new filter before the local list reloads.
						reqPageListener.onRequestPageListener(0);
						getLoaderManager().restartLoader(LOADER_ID, null,
								Gov_Trc_PTSP_Frag.this);
					}
				});

		// Btn Search
		btn_src = (Button) header.findViewById(R.id.btn_src);
		btn_src.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = et_src.getText().toString();

				// Blank input (after trim) is allowed and lists everything; one or two characters
				// only show a toast, so "ab" is rejected while "abc" searches.
				if (keyword.trim().length() != 0
						&& keyword.trim().length() < 3) {
					Toast.makeText(view.getContext(),
							R.string.src_error_keyword_minchar,
							Toast.LENGTH_SHORT).show();
				} else {
					// The spinner replaces the button until onLoadFinished brings the button back.
					pb.setVisibility(View.VISIBLE);
					btn_src.setVisibility(View.GONE);
					reqPageListener.onRequestPageListener(0);
					getLoaderManager().restartLoader(LOADER_ID, null,
							Gov_Trc_PTSP_Frag.this);
				}
			}
		});

		// Button Add
		btnAdd = (ImageButton) view.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ctrl_Page.open_Gov_PTSP_New(view.getContext(), GovId);
			}
		});

		listView = (ListView) view.findViewById(R.id.listView);

		// -- Place holder section
		View placeHolderView = inflater.inflate(
				R.layout.view_header_placeholder, listView, false);
		// The placeholder goes in first, so list position 0 is the placeholder and position 1 is
		// the search header; adjustScroll depends on this order.
		listView.addHeaderView(placeHolderView);

		listView.addHeaderView(header);

		// Shared by the combo, the search button and the adapter, so every page request goes
		// through one path.
		reqPageListener = new IOnRequestPageListener() {
			@Override
			public void onRequestPageListener(int pageIndex) {
				// Page 0 starts the list again, so the adapter's next page is 1 again.
				if (pageIndex == 0)
					adp.resetPageIndex();
				CtrlView_Gov.searchPTSPLetter(view.getContext(), keyword,
						isMyLetterOnly, GovId, pageIndex);
			}
		};

		// Starts with no cursor; rows arrive in onLoadFinished, and the adapter gets
		// reqPageListener to fetch further pages.
		adp = new Gov_Trc_Tab_PTSP_Adapter(getActivity(), null, 1,
				reqPageListener);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// The Handler is created on the thread running onCreateView, so onChange is posted there;
		// isAdded stops a restart after the fragment is detached.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				if (isAdded()) {
					getLoaderManager().restartLoader(LOADER_ID, null,
							Gov_Trc_PTSP_Frag.this);
				}
			}
		};

		getLoaderManager().initLoader(LOADER_ID, null, this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting on each resume picks up rows written while the fragment was stopped.
		getLoaderManager().restartLoader(LOADER_ID, null, this);
		// Unregistering first keeps repeated resumes from stacking registrations of the same
		// observer.
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		// With notifyForDescendants false, only changes on this exact table URI trigger onChange.
		view.getContext()
				.getContentResolver()
				.registerContentObserver(DBProvider.getUri(new Tbl_GovInstitute()),
						false, obs);
		view.getContext()
				.getContentResolver()
				.registerContentObserver(DBProvider.getUri(new Tbl_PTSPLetterComment()),
						false, obs);
		// a letter lists once its writer's profile history is stored
		view.getContext().getContentResolver()
				.registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops observing and marks this institute's PTSP letter notifications as read when the
		// screen leaves view.
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		Ctrl_Notif.setGovPTSPLetterNotifToRead(view.getContext(), GovId);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int _id, Bundle arg1) {
		CursorLoader cl = null;

		if (_id == LOADER_ID) {
			// Filters on the box's current text, trimmed, rather than on the stored keyword.
			String _keyword = et_src.getText().toString();
			_keyword = _keyword.trim();
			// The search clause may come back empty, and then no " AND " is prepended.
			String src = SQLWrapper.where_search("Content", _keyword);

			if (!src.equalsIgnoreCase("")) {
				src = " AND " + src;
			}

			String my = "";
			if (isMyLetterOnly) {
				my = " AND UserProfile._id = " + myPID;
			}

			// Joins each letter to its profile-history row and then to the user profile, adds the
			// user columns from Ctrl_User.getUserSql, and sorts newest first.
			String q = "SELECT PTSPLetter._id AS _id, "
					+ "PTSPLetter.Content AS letterContent, "
					+ "PTSPLetter.CreateDate AS CreateDate, "
					+ "PTSPLetter.CommentCount AS CommentCount, "
					+ "PTSPLetter.Visibility AS Visibility, "
					+ Ctrl_User.getUserSql("PTSPLetter", "IsAnonymous", "")
					+ " FROM PTSPLetter,UserProfile,UserProfile_History WHERE "
					+ "PTSPLetter.GovInstituteId = " + GovId
					+ " AND PTSPLetter.ProfileHistoryId = UserProfile_History._id"
					+ " AND UserProfile_History.ProfileId=UserProfile._id"
					+ my + src + " ORDER BY PTSPLetter.CreateDate DESC";

			// The SQL travels in the selection slot of the raw-query URI, and the PTSPLetter table
			// URI travels in the selection-args slot.
			String[] uri = { DBProvider.getUri(new Tbl_PTSPLetter()).toString() };
			cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY,
					null, q, uri, null);
		}

		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Only a loader whose id equals Gov_Trc_Act.CURR_LOADER updates the list.
		if (loader.getId() == Gov_Trc_Act.CURR_LOADER) {
			adp.swapCursor(cursor);

			// Empty result: offline shows noConnection; online with no queued request shows the
			// empty or no-match text; online with a request still queued shows loading and keeps
			// the spinner.
			if (cursor.getCount() == 0) {
				tvEmpty.setVisibility(View.VISIBLE);

				if (!NotifConnector.getInstance(view.getContext()).isConnected) {
					pb.setVisibility(View.GONE);
					btn_src.setVisibility(View.VISIBLE);
					tvEmpty.setText(R.string.noConnection);
				} else {
					// True when the outbox holds no SearchPTSPLetter row referencing this GovId,
					// so the server search is no longer pending.
					boolean isComplete = dba
							.query_isEmpty(
									DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
									"ReferenceId = ? AND ServerFunction=?",
									new String[] { GovId + "",
											"SearchPTSPLetter" });

					if (isComplete) {
						pb.setVisibility(View.GONE);
						btn_src.setVisibility(View.VISIBLE);

						if (keyword.trim().length() == 0) {
							tvEmpty.setText(R.string.trc_ptspletter_empty);
						} else {
							// For keyword "jalan" this shows "'jalan' " followed by the no-match
							// string.
							tvEmpty.setText("'"
									+ keyword
									+ "' "
									+ getString(R.string.trc_ptspletter_src_empty));
						}
					} else {
						tvEmpty.setText(R.string.loading);
					}
				}
			} else {
				pb.setVisibility(View.GONE);
				btn_src.setVisibility(View.VISIBLE);
				tvEmpty.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == Gov_Trc_Act.CURR_LOADER) {
			// Drops the adapter's cursor so the old one is no longer used.
			adp.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
		if (parent.equals(listView)) {
			// The row id is PTSPLetter._id (aliased _id in the query), so the full letter can be
			// read back by id.
			DBAccess dba = new DBAccess(view.getContext());
			PTSPLetter ptspLetter = dba.query_byID(PTSPLetter.class,
					DBProvider.getUri(new Tbl_PTSPLetter()), id);

			if (ptspLetter != null) {
				// A letter with OUTBOX_STATUS 1 shows the warningInProgress toast instead of
				// opening.
				if (ptspLetter.OUTBOX_STATUS == 1) {
					Toast.makeText(view.getContext(),
							R.string.warningInProgress, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Opens only the user's own letters or letters with VISIBILITY 0; other clicks
					// do nothing.
					if (ptspLetter.PID == myPID
							|| ptspLetter.VISIBILITY == 0) {
						Ctrl_Page.open_Gov_PTSPLetter_Detail(view.getContext(),
								(int) id);
					}
				}
			}
		}

	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// At zero offset with the list already past the placeholder, the position is kept;
		// otherwise the search header (position 1) is placed scrollHeight pixels from the top.
		if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1)
			return;

		listView.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards scrolls to the tab holder with this tab's mPosition so it can sync the shared
		// header.
		if (mScrollTabHolder != null)
			mScrollTabHolder.onScroll(view, mPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
