/*
 * Shows who responded to one item: a government topic, a topic comment, a pin, a pin comment or a
 * closing statement, chosen by the LikeType and LikeRefId extras. onCreate maps the local row id
 * to its server id, which the adapter uses for paging. onResume asks CtrlView_Gov or CtrlView_Map
 * for page 0 and registers an observer on UserProfile_History whose changes restart the loader.
 * The loader runs raw SQL through DBProvider.URI_SQL_QUERY, and each finished load swaps the
 * adapter's cursor and rebuilds the like/dislike header from the target row. onStop unregisters
 * the observer, and a row click opens a profile dialog when Ctrl_User.isAllowToChat permits.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.ClosingStatement;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementLike;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.SpannableUtil;

/**
 * The type field picks one of the five TYPE_PAGE_* branches in every lifecycle method; refId is
 * the local row id used for SQL and header lookups, while serverRefId is the remote id used for
 * network calls.
 */
public class Like_Page_Act extends SK_Act implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	
	/**
	 * The only loader this activity uses; the callbacks ignore any other id, and onCreateLoader
	 * returns null for one.
	 */
	private static final int LOADER_ID = 10;
	
	/**
	 * Values arrive as the LikeType extra and pick the query, the network call, the outbox cleanup
	 * and the header source; Like_Page_Adapter compares against them for its paging calls.
	 */
	public static final int TYPE_PAGE_GOV_ANC = 1;
	public static final int TYPE_PAGE_GOV_ANC_COMMENT = 2;
	public static final int TYPE_PAGE_MAP_PIN = 3;
	public static final int TYPE_PAGE_MAP_PIN_COMMENT = 4;
	public static final int TYPE_PAGE_MAP_PIN_CLOSING = 5;

	/**
	 * type and refId stay 0 when the intent has no extras; 0 matches no TYPE_PAGE_* value, so no
	 * query is built and the list stays empty.
	 */
	private int type, refId;
	private ListView listView;
	private Like_Page_Adapter adapter;
	private TextView tvInfo;
	
	/**
	 * Created once in onCreate, then registered in onResume and unregistered in onStop, so it only
	 * listens between those two calls.
	 */
	private ContentObserver obs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view is inflated by hand and kept in the view field, which later methods use
		// as their Context source.
		view = getLayoutInflater().inflate(R.layout.like_page_act, null);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("LikeType");
			refId = extras.getInt("LikeRefId");
		}

		tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		listView = (ListView) view.findViewById(R.id.listView);

		// Resolve serverRefId from the local row of the chosen type; if the row is missing it
		// stays 0, which disables the adapter's paging and sends 0 as the id of the page-0 request
		// in onResume.
		if (type == TYPE_PAGE_GOV_ANC) {
			// take the server id if possible
			InstituteTopic instTopic = dba.query_byID(InstituteTopic.class,
					DBProvider.getUri(new Tbl_InstituteTopic()), refId);
			if (instTopic != null) {
				serverRefId = instTopic.SERVER_ID;
			}
		} else if (type == TYPE_PAGE_GOV_ANC_COMMENT) {
			TopicComment topicComment = dba.query_byID(TopicComment.class,
					DBProvider.getUri(new Tbl_TopicComment()), refId);
			if (topicComment != null) {
				serverRefId = topicComment.SERVER_ID;
			}
		} else if (type == TYPE_PAGE_MAP_PIN) {
			Pin pin = dba.query_byID(Pin.class,
					DBProvider.getUri(new Tbl_Pin()), refId);
			if (pin != null) {
				serverRefId = pin.SERVER_ID;
			}
		} else if (type == TYPE_PAGE_MAP_PIN_COMMENT) {
			PinComment pinComment = dba.query_byID(PinComment.class,
					DBProvider.getUri(new Tbl_PinComment()), refId);
			if (pinComment != null) {
				serverRefId = pinComment.SERVER_ID;
			}
		} else if (type == TYPE_PAGE_MAP_PIN_CLOSING) {
			ClosingStatement closingStatement = dba.query_byID(
					ClosingStatement.class,
					DBProvider.getUri(new Tbl_ClosingStatement()), refId);
			if (closingStatement != null) {
				serverRefId = closingStatement.SERVER_ID;
			}
		}
		
		// The adapter starts with no cursor, and the loader supplies one in onLoadFinished; it
		// gets serverRefId and type so it can request later pages by itself.
		adapter = new Like_Page_Adapter(this, null, CursorAdapter.FLAG_AUTO_REQUERY, serverRefId, type);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// init content observer
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getSupportLoaderManager().restartLoader(LOADER_ID, null,
						Like_Page_Act.this);
			}
		};

		// initLoader reuses a loader with this id if one already exists, otherwise it calls
		// onCreateLoader.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);

		setContentView(view);
	}
	
	/**
	 * Remote id of the target item; it stays 0 until onCreate finds the local row.
	 */
	private int serverRefId;
	
	@Override
	public void onResume() {
		super.onResume();

		// Every resume asks the server for the first page, index 0; the adapter requests page 1
		// onward as the list scrolls.
		if (type == TYPE_PAGE_GOV_ANC) {
			CtrlView_Gov.getGovTopicLikeList(view.getContext(), serverRefId, 0);
		} else if (type == TYPE_PAGE_GOV_ANC_COMMENT) {
			CtrlView_Gov.getGovTopicCommentLikeList(view.getContext(), serverRefId, 0);
		} else if (type == TYPE_PAGE_MAP_PIN) {
			CtrlView_Map.getPinLikeDislikeList(view.getContext(), serverRefId, 0);
		} else if (type == TYPE_PAGE_MAP_PIN_COMMENT) {
			CtrlView_Map.getPinCommentLikeDislikeList(view.getContext(), serverRefId, 0);
		} else if (type == TYPE_PAGE_MAP_PIN_CLOSING) {
			CtrlView_Map.getPinClosingStatementLike(view.getContext(), serverRefId, 0);
		}

		// Unregistering first means a repeated resume cannot register the same observer twice; it
		// listens on the UserProfile_History URI only, without descendants.
		if (obs != null) {
			view.getContext().getContentResolver().unregisterContentObserver(obs);
			view.getContext().getContentResolver().registerContentObserver(
					DBProvider.getUri(new Tbl_UserProfile_History()), false,
					obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (obs != null)
			view.getContext().getContentResolver()
					.unregisterContentObserver(obs);
	}
	
	/**
	 * Each type removes the queued Ctrl_Svc_OutboxTemp entry stored under its own server function
	 * name and serverRefId, after super has begun finishing the activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (type == TYPE_PAGE_GOV_ANC) {
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetGovTopicList", serverRefId);
		} else if (type == TYPE_PAGE_GOV_ANC_COMMENT) {
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetGovTopicCommentLikeList", serverRefId);
		} else if (type == TYPE_PAGE_MAP_PIN) {
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetPinCommentList", serverRefId);
		} else if (type == TYPE_PAGE_MAP_PIN_COMMENT) {
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetPinCommentLikeList", serverRefId);
		} else if (type == TYPE_PAGE_MAP_PIN_CLOSING) {
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetClosingStatementLike", serverRefId);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		// Each branch joins the response rows to UserProfile_History through ProfileHistoryId and
		// then to UserProfile through ProfileId, keeps only rows whose PostType is 4 or 2, and
		// filters by the local refId rather than serverRefId.
		if (loaderId == LOADER_ID) {
			if (type == TYPE_PAGE_GOV_ANC) {
				// ProfileId is aliased to _id because CursorAdapter needs an _id column;
				// IsAnonymous, PID and ProfileHistoryId, which onItemClick reads, have to come
				// from the Ctrl_User.getUserSql fragment, since the only explicit columns are the
				// two aliases.
				String sql = "SELECT "
						+ "TopicComment.ProfileId AS " + Like_Page_Adapter.ALIAS_PID + ", "
						+ "TopicComment.PostType AS " + Like_Page_Adapter.ALIAS_RESPONSE_TYPE + ", "
						+ Ctrl_User.getUserSql("TopicComment", "IsAnonymous", "")
						+ " FROM TopicComment,UserProfile,UserProfile_History "
						+ "WHERE "
						+ "TopicComment.InstituteTopicId="
						+ refId
						+ " AND TopicComment.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id "
						+ "AND (TopicComment.PostType = 4"
						+ " OR TopicComment.PostType = 2)";

				// The SQL goes in as the selection and the source table's URI as the only
				// selection argument of the DBProvider.URI_SQL_QUERY request.
				String[] uri = { DBProvider.getUri(new Tbl_TopicComment())
						.toString() };
				
				return new CursorLoader(view.getContext(),
						DBProvider.URI_SQL_QUERY, null, sql, uri, null);
			} else if (type == TYPE_PAGE_GOV_ANC_COMMENT) {
				String sql = "SELECT "
						+ "TopicCommentLike.ProfileId AS " + Like_Page_Adapter.ALIAS_PID + ", "
						+ "TopicCommentLike.PostType AS " + Like_Page_Adapter.ALIAS_RESPONSE_TYPE + ", "
						+ Ctrl_User.getUserSql("TopicCommentLike", "IsAnonymous", "")
						+ " FROM TopicCommentLike,UserProfile,UserProfile_History "
						+ "WHERE "
						+ "TopicCommentLike.TopicCommentId="
						+ refId
						+ " AND TopicCommentLike.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId=UserProfile._id "
						+ "AND (TopicCommentLike.PostType = 4"
						+ " OR TopicCommentLike.PostType = 2)";

				String[] uri = { DBProvider.getUri(new Tbl_TopicCommentLike())
						.toString() };
				return new CursorLoader(view.getContext(),
						DBProvider.URI_SQL_QUERY, null, sql, uri, null);
			} else if (type == TYPE_PAGE_MAP_PIN) {
				String sql = "SELECT "
						+ "PinComment.ProfileId AS " + Like_Page_Adapter.ALIAS_PID + ", "
						+ "PinComment.PostType AS " + Like_Page_Adapter.ALIAS_RESPONSE_TYPE + ", "
						+ Ctrl_User.getUserSql("PinComment", "IsAnonymous", "")
						+ " FROM "
						+ "PinComment,UserProfile,UserProfile_History WHERE PinComment.PinId="
						+ refId
						+ " AND PinComment.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId=UserProfile._id "
						+ "AND (PinComment.PostType = 4"
						+ " OR PinComment.PostType = 2)";

				String[] uri = { DBProvider.getUri(new Tbl_PinComment())
						.toString() };
				return new CursorLoader(view.getContext(),
						DBProvider.URI_SQL_QUERY, null, sql, uri, null);
			} else if (type == TYPE_PAGE_MAP_PIN_COMMENT) {
				String sql = "SELECT "
						+ "CommentLike.ProfileId AS " + Like_Page_Adapter.ALIAS_PID + ", "
						+ "CommentLike.PostType AS " + Like_Page_Adapter.ALIAS_RESPONSE_TYPE + ", "
						+ Ctrl_User.getUserSql("CommentLike", "IsAnonymous", "")
						+ " FROM CommentLike,UserProfile,UserProfile_History "
						+ "WHERE CommentLike.PinCommentId=" + refId
						+ " AND CommentLike.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId=UserProfile._id "
						+ "AND (CommentLike.PostType = 4"
						+ " OR CommentLike.PostType = 2)";

				String[] uri = { DBProvider.getUri(new Tbl_PinCommentLike())
						.toString() };
				return new CursorLoader(view.getContext(),
						DBProvider.URI_SQL_QUERY, null, sql, uri, null);
			} else if (type == TYPE_PAGE_MAP_PIN_CLOSING) {
				String sql = "SELECT "
						+ "ClosingStatementLike.ProfileId AS " + Like_Page_Adapter.ALIAS_PID + ", "
						+ "ClosingStatementLike.PostType AS " + Like_Page_Adapter.ALIAS_RESPONSE_TYPE + ", "
						+ Ctrl_User.getUserSql("ClosingStatementLike",
								"IsAnonymous", "")
						+ " FROM "
						+ "ClosingStatementLike,UserProfile,UserProfile_History WHERE ClosingStatementLike.ClosingStatementId="
						+ refId
						+ " AND ClosingStatementLike.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id "
						+ "AND (ClosingStatementLike.PostType = 4"
						+ " OR ClosingStatementLike.PostType = 2)";

				String[] uri = { DBProvider.getUri(new Tbl_ClosingStatementLike())
						.toString() };
				return new CursorLoader(view.getContext(),
						DBProvider.URI_SQL_QUERY, null, sql, uri, null);
			}
		}

		// Reached for an unknown loader id, or for a type outside 1 to 5, for example when the
		// intent had no extras.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			// swapCursor returns the old cursor without closing it, which leaves closing to the
			// loader that owns it; the header is refreshed on every load so the counts follow the
			// list.
			adapter.swapCursor(cursor);
			updateLikeDislikeCount();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			// Drops the adapter's reference before the loader closes the cursor it supplied.
			adapter.swapCursor(null);
		}
	}

	/**
	 * Re-reads the target row by its local refId and shows its LIKE_COUNT and DISLIKE_COUNT as
	 * icons; setText("") clears the header first so append does not stack onto the old text, and a
	 * missing row leaves the header unchanged.
	 */
	private void updateLikeDislikeCount() {
		if (type == TYPE_PAGE_GOV_ANC) {
			InstituteTopic topic = dba.query_byID(InstituteTopic.class,
					DBProvider.getUri(new Tbl_InstituteTopic()), refId);
			if (topic != null) {
				tvInfo.setText("");
				tvInfo.append(SpannableUtil.like_dislike_icon(this,
						topic.LIKE_COUNT, topic.DISLIKE_COUNT));
			}
		} else if (type == TYPE_PAGE_GOV_ANC_COMMENT) {
			TopicComment topicComment = dba.query_byID(TopicComment.class,
					DBProvider.getUri(new Tbl_TopicComment()), refId);
			if (topicComment != null) {
				tvInfo.setText("");
				tvInfo.append(SpannableUtil.like_dislike_icon(this,
						topicComment.LIKE_COUNT, topicComment.DISLIKE_COUNT));
			}
		} else if (type == TYPE_PAGE_MAP_PIN) {
			Pin pin = dba.query_byID(Pin.class,
					DBProvider.getUri(new Tbl_Pin()), refId);
			if (pin != null) {
				tvInfo.setText("");
				tvInfo.append(SpannableUtil.like_dislike_icon(this,
						pin.LIKE_COUNT, pin.DISLIKE_COUNT));
			}
		} else if (type == TYPE_PAGE_MAP_PIN_COMMENT) {
			PinComment pinComment = dba.query_byID(PinComment.class,
					DBProvider.getUri(new Tbl_PinComment()), refId);
			if (pinComment != null) {
				tvInfo.setText("");
				tvInfo.append(SpannableUtil.like_dislike_icon(this,
						pinComment.LIKE_COUNT, pinComment.DISLIKE_COUNT));
			}
		}
		else if (type == TYPE_PAGE_MAP_PIN_CLOSING) {
			ClosingStatement closingStatement = dba.query_byID(ClosingStatement.class,
					DBProvider.getUri(new Tbl_ClosingStatement()), refId);
			if (closingStatement != null) {
				tvInfo.setText("");
				tvInfo.append(SpannableUtil.like_dislike_icon(this,
						closingStatement.LIKE_COUNT, closingStatement.DISLIKE_COUNT));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// CursorAdapter.getItem returns the shared cursor moved to this position, so the reads
		// below come from the clicked row.
		Cursor cursor = (Cursor) adapter.getItem(position);
		if (cursor != null) {
			int selectedAccount = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
			int pid = cursor.getInt(cursor.getColumnIndex("PID"));
			int phid = cursor.getInt(cursor.getColumnIndex("ProfileHistoryId"));
			// The dialog is keyed by ProfileHistoryId and opens only when isAllowToChat accepts
			// the row's IsAnonymous value and PID.
			if(Ctrl_User.isAllowToChat(this, selectedAccount, pid))
				Ctrl_Page.dlg_profile(getSupportFragmentManager(), phid);
		}
	}
}
