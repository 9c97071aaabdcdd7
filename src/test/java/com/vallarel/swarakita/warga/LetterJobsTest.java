/*
 * Exercises one institution's citizen letters and PTSP letters end to end on a registered phone:
 * writing, listing, searching, commenting, rating and filtering. Each test starts from
 * Phone.registeredOnHome, opens the institution's tracking screen through Ctrl_Page and drives the
 * views by setting text and tapping. Sent items are checked in the local database, where each must
 * get its server id and reach OutboxStatus 0; attached photos must then be complete on the phone's
 * file server, tied to that id. The helpers find a tab's fragment by type, scan a list's cursor
 * rows, and attach a photo through the camera and crop screens.
 */
package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.PTSPLetter;
import com.vallarel.swarakita.db.model.PTSPLetterComment;
import com.vallarel.swarakita.db.model.PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterCommentPicture;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.FileServer;

/** Citizen letters and PTSP letters to an institution. */
@RunWith(RobolectricTestRunner.class)
public class LetterJobsTest {
	/**
	 * The institution id given to every Ctrl_Page call and to addPTSPLetter; the letters the tests
	 * expect to see are the ones listed under it.
	 */
	private static final int KOTA_BANDUNG = 2;
	/**
	 * The comment that a new PTSP letter receives from ProfileId 601; the tests find that comment
	 * by this exact content.
	 */
	private static final String RECEIPT = "Terima kasih, surat Anda sudah kami terima dan sedang kami proses.";
	/**
	 * Held in a field so tearDown can shut the phone down after a failure too.
	 */
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		// Skipped when the Phone constructor threw before assignment.
		if (phone != null) phone.shutdown();
	}

	@Test
	public void citizenWritesALetterToTheInstitution() throws Exception {
		phone = Phone.registeredOnHome();
		// Opens the tracking screen on its citizen-letter tab; the add button sits in that tab's
		// fragment view, which tab() finds by class.
		Ctrl_Page.open_Gov_Trc_CitizenLetter(phone.current(), KOTA_BANDUNG);
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		tab(Gov_Trc_CitizenLetter_Frag.class).getView().findViewById(R.id.btnAdd).performClick();
		phone.runUntilScreen(Gov_CitizenLetter_New_Act.class, 30);
		Gov_CitizenLetter_New_Act write = (Gov_CitizenLetter_New_Act) phone.current();

		// An empty letter is refused with its warning.
		write.findViewById(R.id.btnSend).performClick();
		// The toast is shown during the tap itself, so it is checked without a step.
		assertEquals(write.getString(R.string.warningEmptyCitizenLetter), ShadowToast.getTextOfLatestToast());

		TextView content = (TextView) write.findViewById(R.id.etContent);
		content.setText("Lampu jalan di Jl. Dago mati (sedih)");
		// The emoticon's code shows as its picture.
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
		// One photo is attached through the camera and crop before sending; the upload is checked
		// below under the file key "1".
		pickPhoto(write, ((ClosableImageHSV) write.findViewById(R.id.hsv)).getAddPhotoView());
		write.findViewById(R.id.btnSend).performClick();
		// Sending returns to the tracking screen; delivery to the server is waited for separately
		// below.
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		DBAccess dba = new DBAccess(phone.app);
		// The letter is found by its content and passes once the outbox has sent it, with server
		// id 2 and OutboxStatus 0.
		phone.runUntil("the letter confirmed through the outbox", 60, () -> {
			CitizenLetter letter = dba.query_first(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()),
					"Content = ?", new String[] {"Lampu jalan di Jl. Dago mati (sedih)"}, null);
			return letter != null && letter.SERVER_ID == 2 && letter.OUTBOX_STATUS == 0;
		});
		phone.runUntil("the letter in the list", 30, () -> phone.screen().contains("Lampu jalan di Jl. Dago mati"));
		// The upload must be complete and tied through objectRelationId to the letter's server id
		// 2.
		phone.runUntil("the photo uploaded for the letter", 60, () -> {
			FileServer.StoredFile file = phone.server.file("1");
			return file != null && file.isComplete() && file.objectRelationId == 2;
		});
	}

	@Test
	public void citizenFollowsALetterAndComments() throws Exception {
		phone = Phone.registeredOnHome();
		Ctrl_Page.open_Gov_Trc_CitizenLetter(phone.current(), KOTA_BANDUNG);
		// The institution's letters have loaded once this one's text is on screen.
		phone.runUntil("the institution's letters", 30, () -> phone.screen().contains("Mohon perbaikan trotoar"));
		ListView list = (ListView) tab(Gov_Trc_CitizenLetter_Frag.class).getView().findViewById(R.id.listView);
		// Position 2 counts any header views of the list; the tap opens that letter's detail.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		phone.runUntilScreen(Gov_CitizenLetter_Detail_Act.class, 30);
		Gov_CitizenLetter_Detail_Act detail = (Gov_CitizenLetter_Detail_Act) phone.current();
		ListView comments = (ListView) detail.findViewById(R.id.listView);
		// The official's answer is the oldest of 21 comments: on the second page, behind "Komentar lainnya".
		phone.runUntil("the first page of comments", 30, () -> listed(comments, "Content", "Tanggapan ke-2"));
		((ViewGroup) detail.findViewById(R.id.btnMoreComment)).getChildAt(0).performClick();
		// Tapping the first child of the more-comments group loads the next page into the cursor,
		// and only then does the oldest comment appear.
		phone.runUntil("the official's answer", 30, () -> listed(comments, "Content", "Sudah kami teruskan ke dinas terkait."));
		// The writer's photo, which the file service holds for the letter, shows to this other citizen.
		phone.runUntil("the letter's photo", 30, () -> detail.findViewById(R.id.si).getVisibility() == View.VISIBLE);

		// A blank reply is refused with its warning.
		((TextView) detail.findViewById(R.id.etComment)).setText("  ");
		detail.findViewById(R.id.btnSend).performClick();
		// Two spaces count as empty, so the reply is refused with its toast at once.
		assertEquals(detail.getString(R.string.warning_empty_reply_citizenletter), ShadowToast.getTextOfLatestToast());

		((TextView) detail.findViewById(R.id.etComment)).setText("Terima kasih, kapan dikerjakan?");
		// The real comment must come back from the outbox with server id 22, one past the 21
		// comments already there, and the counter must read 22.
		detail.findViewById(R.id.btnSend).performClick();
		DBAccess dba = new DBAccess(phone.app);
		phone.runUntil("the comment confirmed through the outbox", 60, () -> {
			CitizenLetterComment comment = dba.query_first(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()),
					"Content = ?", new String[] {"Terima kasih, kapan dikerjakan?"}, null);
			return comment != null && comment.SERVER_ID == 22 && comment.OUTBOX_STATUS == 0;
		});
		phone.runUntil("22 comments on the letter", 30, () -> "22".equals(
				((TextView) detail.findViewById(R.id.tvCommentCount)).getText().toString()));
		phone.runUntil("the comment listed", 30, () -> listed(comments, "Content", "Terima kasih, kapan dikerjakan?"));

		// Back in the hub, the institution answers again: in the hub's search, the institution is marked as having news.
		Ctrl_Page.open_Gov(phone.current());
		phone.runUntilScreen(Gov_Act.class, 10);
		// A reply to this profile's letter is pushed over the notification channel; its Id 90
		// becomes the server id by which the stored comment is looked up.
		phone.server.notif.notifyLetterReply(GeneralFunction.getMyPID(phone.app), new JSONObject().put("Id", 90)
				.put("CitizenLetterId", 1).put("Comment", "Segera kami perbaiki").put("ProfileId", 601)
				.put("ProfileHistoryId", 801).put("CreatedDate", "2026-12-14 11:00:00").put("Disposition", ""));
		phone.runUntil("the reply stored", 60, () -> dba.query_byServerID(CitizenLetterComment.class,
				DBProvider.getUri(new Tbl_CitizenLetterComment()), 90) != null);
		Gov_Act hub = (Gov_Act) phone.current();
		((ViewPager) hub.findViewById(R.id.viewPager)).setCurrentItem(1);
		// The step lets the pager move to the search tab before its views are used.
		phone.step();
		((EditText) hub.findViewById(R.id.etSearch)).setText("kota");
		hub.findViewById(R.id.btn_search).performClick();
		// Only the rows laid out as child views are scanned; the institution's row passes when its
		// name holds exactly one ImageSpan, the mark.
		phone.runUntil("Kota Bandung found, with its mark", 30, () -> {
			ListView found = (ListView) tab(Gov_Search_Frag.class).getView().findViewById(R.id.listView);
			for (int i = 0; i < found.getChildCount(); i++) {
				TextView name = (TextView) found.getChildAt(i).findViewById(R.id.tvGov);
				if (name != null && name.getText().toString().contains("Kota Bandung"))
					return ((Spanned) name.getText()).getSpans(0, name.length(), ImageSpan.class).length == 1;
			}
			// Not among the shown rows yet, so the wait goes on.
			return false;
		});
	}

	@Test
	public void citizenCreatesAPtspLetterAndGetsTheReceipt() throws Exception {
		phone = Phone.registeredOnHome();
		// Opens the tracking screen on its PTSP tab.
		Ctrl_Page.open_Gov_Trc_PTSPLetter(phone.current(), KOTA_BANDUNG);
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		tab(Gov_Trc_PTSP_Frag.class).getView().findViewById(R.id.btnAdd).performClick();
		phone.runUntilScreen(Gov_PTSPLetter_New_Act.class, 30);
		Gov_PTSPLetter_New_Act write = (Gov_PTSPLetter_New_Act) phone.current();

		// An empty letter is refused with its warning.
		write.findViewById(R.id.btnSend).performClick();
		// Like the citizen letter, an empty PTSP letter is refused during the tap.
		assertEquals(write.getString(R.string.warningEmptyPTSPLetter), ShadowToast.getTextOfLatestToast());

		((TextView) write.findViewById(R.id.etContent)).setText("Syarat izin mendirikan bangunan apa saja?");
		pickPhoto(write, ((ClosableImageHSV) write.findViewById(R.id.hsv)).getAddPhotoView());
		write.findViewById(R.id.btnSend).performClick();
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		DBAccess dba = new DBAccess(phone.app);
		// Passes once the letter has server id 3, OutboxStatus 0 and a comment count of 1, and a
		// comment from ProfileId 601 is stored under its local ID.
		phone.runUntil("the letter confirmed and the PTSP desk's receipt", 60, () -> {
			PTSPLetter letter = dba.query_first(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()),
					"Content = ?", new String[] {"Syarat izin mendirikan bangunan apa saja?"}, null);
			return letter != null && letter.SERVER_ID == 3 && letter.OUTBOX_STATUS == 0 && letter.COMMENT_COUNT == 1
					&& !dba.query_isEmpty(DBProvider.getUri(new Tbl_PTSPLetterComment()), "PTSPLetterId = ? AND ProfileId = 601",
							new String[] {"" + letter.ID});
		});
		phone.runUntil("the letter in the list", 30, () -> phone.screen().contains("Syarat izin mendirikan bangunan apa saja?"));
		// The photo must be complete and tied to the letter's server id 3.
		phone.runUntil("the photo uploaded for the letter", 60, () -> {
			FileServer.StoredFile file = phone.server.file("1");
			return file != null && file.isComplete() && file.objectRelationId == 3;
		});
	}

	@Test
	public void citizenSearchesPtspLettersRatesTheAnswerAndReplies() throws Exception {
		phone = Phone.registeredOnHome();
		// This citizen's own letter is added locally before the screen opens, with 0 as the third
		// argument; the last test passes 1 for its PTSP-only letter.
		CtrlView_Gov.addPTSPLetter(phone.app, KOTA_BANDUNG, 0, "Berapa biaya izin reklame?", null);
		Ctrl_Page.open_Gov_Trc_PTSPLetter(phone.current(), KOTA_BANDUNG);
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		View tab = tab(Gov_Trc_PTSP_Frag.class).getView();
		ListView letters = (ListView) tab.findViewById(R.id.listView);
		EditText search = (EditText) tab.findViewById(R.id.et_src);

		// A keyword of fewer than 3 letters is refused with its warning.
		search.setText("iz");
		// A two-letter keyword is below the three-letter minimum, and the toast comes during the
		// tap.
		tab.findViewById(R.id.btn_src).performClick();
		assertEquals(phone.app.getString(R.string.src_error_keyword_minchar), ShadowToast.getTextOfLatestToast());

		// The keyword matches both this citizen's letter and one the server returns.
		search.setText("izin");
		tab.findViewById(R.id.btn_src).performClick();
		phone.runUntil("the letters about izin", 60, () -> listed(letters, "letterContent", "Berapa biaya izin reklame?")
				&& listed(letters, "letterContent", "Berapa lama pengurusan izin usaha mikro?"));
		// Another citizen's PTSP-only letter is not listed.
		assertFalse(listed(letters, "letterContent", "Izin usaha saya belum selesai, mohon dicek"));

		// Searches the cursor rows after the headers for this citizen's letter instead of assuming
		// its position in the results.
		int mine = letters.getHeaderViewsCount();
		while (!"Berapa biaya izin reklame?".equals(((Cursor) letters.getAdapter().getItem(mine)).getString(
				((Cursor) letters.getAdapter().getItem(mine)).getColumnIndex("letterContent")))) mine++;
		letters.performItemClick(null, mine, letters.getItemIdAtPosition(mine));
		phone.runUntilScreen(Gov_PTSPLetter_Detail_Act.class, 30);
		Gov_PTSPLetter_Detail_Act detail = (Gov_PTSPLetter_Detail_Act) phone.current();
		ListView comments = (ListView) detail.findViewById(R.id.listView);
		// The detail list shows the desk's receipt once its comments have loaded.
		phone.runUntil("the PTSP desk's receipt", 30, () -> listed(comments, "CommentContent", RECEIPT));

		// The writer rates the PTSP official's answer through Dlg_Vote.
		View answer = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
		// getView with no view to reuse builds a fresh row for the first position after the
		// headers, the desk's answer.
		assertEquals(View.VISIBLE, answer.findViewById(R.id.ivVote).getVisibility());
		answer.findViewById(R.id.ivVote).performClick();
		// The step lets the vote dialog open before the turn.
		phone.step();
		// Turned with the question open, the screen comes back without it, and it opens again there.
		phone.rotate();
		// rotate rebuilds the activity, so the list and every view are looked up again on the new
		// instance.
		Gov_PTSPLetter_Detail_Act turned = (Gov_PTSPLetter_Detail_Act) phone.current();
		ListView turnedComments = (ListView) turned.findViewById(R.id.listView);
		phone.runUntil("the receipt after the turn", 30, () -> listed(turnedComments, "CommentContent", RECEIPT));
		// The dialog opened before the turn is not showing on the new screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		turnedComments.getAdapter().getView(turnedComments.getHeaderViewsCount(), null, turnedComments)
				.findViewById(R.id.ivVote).performClick();
		phone.step();
		// The second tap opens Dlg_Vote again; its vote button sends the rating.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnVote).performClick();
		DBAccess dba = new DBAccess(phone.app);
		// The receipt's HelpStatus must become 1 and its OutboxStatus 0 once the vote has gone
		// out.
		phone.runUntil("the vote confirmed", 30, () -> {
			PTSPLetterComment receipt = dba.query_first(PTSPLetterComment.class, DBProvider.getUri(new Tbl_PTSPLetterComment()),
					"Content = ?", new String[] {RECEIPT}, null);
			return receipt.HELP_STATUS == 1 && receipt.OUTBOX_STATUS == 0;
		});
		// A row rebuilt after the vote must now show tvVote.
		answer = turnedComments.getAdapter().getView(turnedComments.getHeaderViewsCount(), null, turnedComments);
		assertEquals(View.VISIBLE, answer.findViewById(R.id.tvVote).getVisibility());

		((TextView) turned.findViewById(R.id.etComment)).setText("Terima kasih atas jawabannya");
		// btnCamera is tapped first, then the photo goes in through the footer strip's own
		// add-photo view.
		turned.findViewById(R.id.btnCamera).performClick();
		pickPhoto(turned, ((ClosableImageHSV) turned.findViewById(R.id.footerHSV)).getAddPhotoView());
		turned.findViewById(R.id.btnSend).performClick();
		// The reply is found by content and must return from the outbox with server id 2.
		phone.runUntil("the reply confirmed through the outbox", 60, () -> {
			PTSPLetterComment reply = dba.query_first(PTSPLetterComment.class, DBProvider.getUri(new Tbl_PTSPLetterComment()),
					"Content = ?", new String[] {"Terima kasih atas jawabannya"}, null);
			return reply != null && reply.SERVER_ID == 2 && reply.OUTBOX_STATUS == 0;
		});
		assertTrue(listed(turnedComments, "CommentContent", "Terima kasih atas jawabannya"));
		// Each test starts its own server, so this reply's photo is again stored under key "1",
		// tied to the reply's server id 2.
		phone.runUntil("the reply's photo uploaded", 60, () -> {
			FileServer.StoredFile file = phone.server.file("1");
			return file != null && file.isComplete() && file.objectRelationId == 2;
		});
		// The local picture row must also reach OutboxStatus 0 once its upload is done.
		phone.runUntil("the reply's photo out of its upload state", 30, () -> dba.query_first(PTSPLetterCommentPicture.class,
				DBProvider.getUri(new Tbl_PTSPLetterCommentPicture()), "OutboxStatus = 0", null, null) != null);
	}

	@Test
	public void ptspOnlyLettersReachTheirWriterAndMyLettersHidesOthers() throws Exception {
		phone = Phone.registeredOnHome();
		// The letter is added with 1 as the third argument, the PTSP-only letter that only its
		// writer should see.
		CtrlView_Gov.addPTSPLetter(phone.app, KOTA_BANDUNG, 1, "Mohon info jadwal layanan KTP", null);
		Ctrl_Page.open_Gov_Trc_PTSPLetter(phone.current(), KOTA_BANDUNG);
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		View tab = tab(Gov_Trc_PTSP_Frag.class).getView();
		ListView letters = (ListView) tab.findViewById(R.id.listView);
		// The writer reads a PTSP-only letter of their own; another citizen's stays hidden.
		phone.runUntil("the letters this citizen may read", 60, () -> listed(letters, "letterContent", "Mohon info jadwal layanan KTP")
				&& listed(letters, "letterContent", "Berapa lama pengurusan izin usaha mikro?"));
		// The other citizen's PTSP-only letter must stay out of the list.
		assertFalse(listed(letters, "letterContent", "Izin usaha saya belum selesai, mohon dicek"));

		// sk_cb opens a dialog of filters; its second radio choice keeps only this citizen's own
		// letters.
		tab.findViewById(R.id.sk_cb).performClick();
		phone.step();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.opd_rg)).getChildAt(1).performClick();
		// The filter passes when this citizen's letter stays and the other citizen's public letter
		// is gone.
		phone.runUntil("only the citizen's own letters", 30, () -> listed(letters, "letterContent", "Mohon info jadwal layanan KTP")
				&& !listed(letters, "letterContent", "Berapa lama pengurusan izin usaha mikro?"));
	}

	/** Picks a photo as the user does: the add-photo button, the camera, then the crop's save. */
	private void pickPhoto(Activity screen, View addPhoto) {
		// A ListButton: the tap lands on its inflated child.
		((ViewGroup) addPhoto).getChildAt(0).performClick();
		// takePhoto picks the camera in the chooser, saves the crop and waits until this screen is
		// in front again.
		phone.takePhoto(screen);
	}

	/** Whether a row of the list's cursor has this text in this column (rows past the screen's end included). */
	private static boolean listed(ListView list, String column, String text) {
		// Adapter positions include the header views, so the scan starts after them; each item is
		// the adapter's Cursor moved to that row.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			Cursor row = (Cursor) list.getAdapter().getItem(i);
			if (text.equals(row.getString(row.getColumnIndex(column)))) return true;
		}
		// No row matched, including an empty list.
		return false;
	}

	/**
	 * Returns the first fragment of the given type on the current screen, which must be a
	 * FragmentActivity.
	 */
	private Fragment tab(Class<? extends Fragment> type) {
		for (Fragment f : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return f;
		// The failure names the screen actually in front and its texts.
		throw new AssertionError("no tab " + type.getSimpleName() + " on " + phone.screen());
	}
}
