/*
 * Turns map-screen actions (pins, comments, votes, circles, closing statements, favourites,
 * searches and browsing) into local database rows plus queued server work. Most writes follow one
 * path: build a model with OUTBOX_STATUS 1 and a fresh random transaction id, insert or update it
 * through DBAccess, then call Ctrl_Svc_Outbox.saveToOutbox with a row id and a server function
 * name. Most reads only record a request through Ctrl_Svc_OutboxTemp.saveToOutboxTemp, packing
 * extra arguments into a semicolon-joined string, while search, browse and favourites also hand
 * the request straight to CtrlSend_Map. The like and dislike methods share one LIKE_STATUS scheme:
 * 0, 2 and 4 are acted on, while 201, 202, 401 and 402 mark a pending request and turn repeat taps
 * into warnings.
 */
package com.vallarel.swarakita.warga.controller.ctrlView;

import android.content.Context;
import android.location.Location;
import android.widget.Toast;

import com.vallarel.swarakita.data.general.GetPagingData;
import com.vallarel.swarakita.data.map.BrowsePin;
import com.vallarel.swarakita.data.map.BrowsePinRadius;
import com.vallarel.swarakita.data.map.BrowsePinSummary;
import com.vallarel.swarakita.db.model.Circle;
import com.vallarel.swarakita.db.model.ClosingStatement;
import com.vallarel.swarakita.db.model.ClosingStatementLike;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.PinCommentLike;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.model.PinPictureComment;
import com.vallarel.swarakita.db.model.Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementLike;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPictureComment;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.function.CommonFunction;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.Src_Act;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Map;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stateless holder of static entry points; each call opens its own DBAccess and draws its own
 * transaction id, so calls share no fields and the local tables and outbox tables are the only
 * shared state.
 */
public class CtrlView_Map {
    /**
     * Stores a new pin and its pictures locally, then queues AddNewPin; returns false only when
     * the pin insert yields id 0, and in that case no picture rows or outbox entry are written.
     */
    public static boolean addPin(Context ctx, int anonymousStatus, Pin newPin, ArrayList<String> imageUrl) {
        DBAccess db = new DBAccess(ctx);
        // The same id goes on the pin row and on the outbox entry, linking the local record to its
        // queued request.
        String transactionId = UUID.randomUUID().toString();
        // masukkan ke db
        if (imageUrl != null && imageUrl.size() > 0) {
            // The first URL doubles as the pin's main picture; a null first entry leaves PICTURE
            // as the caller set it, and a null or empty list skips this step.
            if (imageUrl.get(0) != null) {
                newPin.PICTURE = imageUrl.get(0);
            }
        }

        // Creation time and the fields below overwrite whatever the caller put on newPin, so only
        // content fields such as location or text come from the caller.
        newPin.CREATEDATE = DateTime.getCurrentDateandTime();
        newPin.IS_ANONYMOUS = anonymousStatus;
        newPin.LIKE_STATUS = 0;
        // OUTBOX_STATUS 1 is the value every locally created or changed row in this class gets
        // before it is queued; removeCircle reads it back to tell that a request is still pending.
        newPin.OUTBOX_STATUS = 1;
        newPin.TRANSACTION_ID = transactionId;
        {
            // Author identity comes from the stored account, not from the caller's Pin.
            newPin.PHID = GeneralFunction.getMyLatestPHID(ctx);
            newPin.PID = GeneralFunction.getMyPID(ctx);
        }

        // IS_BROKEN, IS_FAVORITE and PKL_OWNER_PID are fixed here regardless of what the caller
        // passed.
        newPin.IS_BROKEN = 2;
        newPin.IS_FAVORITE = 0;
        newPin.PKL_OWNER_PID = 0;

        // The code treats a returned id of 0 as a failed insert; any other value is the local pin
        // id used for the pictures and the outbox entry.
        int localId = db.insert(DBProvider.getUri(new Tbl_Pin()), newPin);
        if (localId != 0) {
            // masukkan Image
            if (imageUrl != null) {
                // Every URL, the first included, gets its own PinPicture row keyed by the local
                // pin id, so with three URLs the pin holds the first as PICTURE and three picture
                // rows point at it.
                for (int i = 0; i < imageUrl.size(); i++) {
                    PinPicture newPicture = new PinPicture();
                    newPicture.PIN_ID = localId;
                    newPicture.PIN_PICTURE = imageUrl.get(i);
                    newPicture.OUTBOX_STATUS = 1;

                    db.insert(DBProvider.getUri(new Tbl_PinPicture()), newPicture);
                }
            }

            // Queued only after the pictures are stored, with the local pin id, as the pin was
            // only just created on the device.
            Ctrl_Svc_Outbox.saveToOutbox(ctx, localId, "AddNewPin", transactionId);

            return true;
        }

        return false;
    }

    /**
     * Requests one pin's detail: the pin id goes in the numeric slot, the string argument is
     * empty, and nothing is read or written locally here.
     */
    public static void getPinDetail(Context ctx, int pinId) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(ctx, "", pinId, "GetPinDetail", transactionId);
    }

    /**
     * Asks for one page of a pin's comments; the string argument packs the page and the constant
     * 1, so page 3 becomes "3;1".
     */
    public static void getPinCommentList(Context ctx, int pinId, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(ctx, page + ";" + 1, pinId, "GetPinCommentList", transactionId);
    }

    /**
     * Uses the same GetPinCommentList function as the comment list and differs only in the second
     * packed field, 6 instead of 1, so page 2 becomes "2;6".
     */
    public static void getPinLikeDislikeList(Context ctx, int pinId, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(ctx, page + ";" + 6, pinId, "GetPinCommentList", transactionId);
    }

    /**
     * Requests one pin comment's detail by its id, with an empty string argument.
     */
    public static void getPinCommentDetail(Context ctx, int pinCommentId) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(ctx, "", pinCommentId, "GetPinCommentDetail", transactionId);
    }

    /**
     * Packs the page with the constant 6 as getPinLikeDislikeList does, but targets
     * GetPinCommentLikeList keyed by the comment id.
     */
    public static void getPinCommentLikeDislikeList(Context ctx, int pinCommentId, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(ctx, page + ";" + 6, pinCommentId, "GetPinCommentLikeList", transactionId);
    }

    /**
     * Stores a text comment on a local pin and queues AddPinComment with the new comment's local
     * id; the insert result is passed on unchecked.
     */
    public static final void addPinComment(Context context, int locPinId, String comment) {
        //mulai Transaction
        DBAccess db = new DBAccess(context);
        String transactionId = UUID.randomUUID().toString();

        PinComment commentObject = new PinComment();
        commentObject.CREATE_DATE = DateTime.getCurrentDateandTime();
        commentObject.DISLIKE_COUNT = 0;
        commentObject.PIN_ID = locPinId;
        // IS_ANONYMOUS is taken from the active-account setting rather than from a parameter,
        // unlike addPin and commentPinPicture.
        commentObject.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(context);
        commentObject.LIKE_COUNT = 0;
        commentObject.LIKE_STATUS = 0;
        {
            commentObject.PHID = GeneralFunction.getMyLatestPHID(context);
            commentObject.PID = GeneralFunction.getMyPID(context);
        }
        // POST_TYPE separates kinds of PinComment rows: 1 here for text, 2 in likePin and 4 in
        // dislikePin, and the undo branches select rows by that type.
        commentObject.POST_TYPE = 1;
        commentObject.CONTENT = comment;
        commentObject.OUTBOX_STATUS = 1;
        commentObject.TRANSACTION_ID = transactionId;

        int localPinCommentId = db.insert(DBProvider.getUri(new Tbl_PinComment()), commentObject);

        Ctrl_Svc_Outbox.saveToOutbox(context, localPinCommentId, "AddPinComment", transactionId);
    }

    /**
     * Toggles the user's like on a pin through LIKE_STATUS: 0 adds a like and becomes 201, 2
     * undoes it and becomes 202, while 201, 202 and 4 only show a warning and any other value does
     * nothing. Returns true only when a request was queued; a missing pin or the user's own pin
     * returns false silently.
     */
    public static boolean likePin(Context context, int locPinId) {
        //mulai Transaction
        DBAccess db = new DBAccess(context);
        String transactionId = UUID.randomUUID().toString();

        // The pin is read back by local id so that its current LIKE_STATUS picks the branch.
        Pin thisPin = db.query_byID(Pin.class, DBProvider.getUri(new Tbl_Pin()), locPinId);

        // Pins authored by the current profile are skipped without a message.
        if (thisPin != null && thisPin.PID != GeneralFunction.getMyPID(context)) {
            // A like is stored as a PinComment with POST_TYPE 2 and empty content, sharing the
            // AddPinComment path with text comments.
            if (thisPin.LIKE_STATUS == 0) {
                PinComment commentObject = new PinComment();
                commentObject.CREATE_DATE = DateTime.getCurrentDateandTime();
                commentObject.DISLIKE_COUNT = 0;
                commentObject.PIN_ID = locPinId;
                commentObject.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(context);
                commentObject.LIKE_COUNT = 0;
                commentObject.LIKE_STATUS = 0;
                {
                    commentObject.PHID = GeneralFunction.getMyLatestPHID(context);
                    commentObject.PID = GeneralFunction.getMyPID(context);
                }
                commentObject.POST_TYPE = 2;
                commentObject.CONTENT = "";
                commentObject.OUTBOX_STATUS = 1;
                commentObject.TRANSACTION_ID = transactionId;

                // Inserted before the status change so that its local id is available for the
                // outbox entry below.
                int localPinCommentId = db.insert(DBProvider.getUri(new Tbl_PinComment()), commentObject);

                // 201 marks the like as sent but unconfirmed; a second tap now reaches the warning
                // branch instead of inserting a duplicate row.
                thisPin.LIKE_STATUS = 201;
                // Only the LikeStatus column is written, so other pin fields held in thisPin are
                // not pushed back.
                db.update_byID(DBProvider.getUri(new Tbl_Pin()), thisPin, new String[]{"LikeStatus"}, locPinId);

                Ctrl_Svc_Outbox.saveToOutbox(context, localPinCommentId, "AddPinComment", transactionId);

                return true;
            } else if (thisPin.LIKE_STATUS == 2) {
                // Finds the current profile's like row on this pin by local pin id, post type 2
                // and profile id; that row is re-marked pending with the new transaction id rather
                // than deleted here.
                String whereClause = "PinId = ? AND PostType = ? AND ProfileId = ? ";
                String[] args = {locPinId + "", "2", GeneralFunction.getMyPID(context) + ""};

                PinComment commentObject = new PinComment();
                commentObject.OUTBOX_STATUS = 1;
                commentObject.TRANSACTION_ID = transactionId;
                // Only OutboxStatus and TransactionId are written, so the vote row itself stays in
                // the table after this call.
                db.update(DBProvider.getUri(new Tbl_PinComment()), commentObject, new String[]{"OutboxStatus", "TransactionId"}, whereClause, args);

                thisPin.LIKE_STATUS = 202;
                db.update_byID(DBProvider.getUri(new Tbl_Pin()), thisPin, new String[]{"LikeStatus"}, thisPin.ID);

                // Removal is addressed by the pin's SERVER_ID with "2" naming the post type, and
                // goes through the temp outbox, not through saveToOutbox as the add does.
                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "2", thisPin.SERVER_ID, "RemovePinComment", transactionId);

                return true;
            } else if (thisPin.LIKE_STATUS == 201) {
                Toast.makeText(context, context.getText(R.string.warningLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPin.LIKE_STATUS == 202) {
                Toast.makeText(context, context.getText(R.string.warningUndoLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPin.LIKE_STATUS == 4) {
                // Status 4 means a dislike is in place; likePin refuses to switch it to a like and
                // only warns.
                Toast.makeText(context, context.getText(R.string.warningDislikeToLike), Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Mirror of likePin for dislikes: POST_TYPE 4, pending states 401 after adding and 402 after
     * undoing, and status 2 (a like in place) blocks the change with a warning.
     */
    public static boolean dislikePin(Context context, int locPinId) {
        //mulai Transaction
        DBAccess db = new DBAccess(context);
        String transactionId = UUID.randomUUID().toString();

        Pin thisPin = db.query_byID(Pin.class, DBProvider.getUri(new Tbl_Pin()), locPinId);

        if (thisPin != null && thisPin.PID != GeneralFunction.getMyPID(context)) {
            if (thisPin.LIKE_STATUS == 0) {
                PinComment commentObject = new PinComment();
                commentObject.CREATE_DATE = DateTime.getCurrentDateandTime();
                commentObject.DISLIKE_COUNT = 0;
                commentObject.PIN_ID = locPinId;
                commentObject.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(context);
                commentObject.LIKE_COUNT = 0;
                commentObject.LIKE_STATUS = 0;
                {
                    commentObject.PHID = GeneralFunction.getMyLatestPHID(context);
                    commentObject.PID = GeneralFunction.getMyPID(context);
                }
                commentObject.POST_TYPE = 4;
                commentObject.CONTENT = "";
                commentObject.OUTBOX_STATUS = 1;
                commentObject.TRANSACTION_ID = transactionId;

                int localPinCommentId = db.insert(DBProvider.getUri(new Tbl_PinComment()), commentObject);

                // 401 makes a repeat tap land on the in-progress warning until the status is
                // changed elsewhere.
                thisPin.LIKE_STATUS = 401;
                db.update_byID(DBProvider.getUri(new Tbl_Pin()), thisPin, new String[]{"LikeStatus"}, thisPin.ID);

                Ctrl_Svc_Outbox.saveToOutbox(context, localPinCommentId, "AddPinComment", transactionId);

                return true;
            } else if (thisPin.LIKE_STATUS == 4) {
                // Same lookup as the like undo, but with post type 4 so only the dislike row is
                // re-marked.
                String whereClause = "PinId = ? AND PostType = ? AND ProfileId = ? ";
                String[] args = {locPinId + "", "4", GeneralFunction.getMyPID(context) + ""};

                PinComment commentObject = new PinComment();
                commentObject.OUTBOX_STATUS = 1;
                commentObject.TRANSACTION_ID = transactionId;
                db.update(DBProvider.getUri(new Tbl_PinComment()), commentObject, new String[]{"OutboxStatus", "TransactionId"}, whereClause, args);

                thisPin.LIKE_STATUS = 402;
                db.update_byID(DBProvider.getUri(new Tbl_Pin()), thisPin, new String[]{"LikeStatus"}, thisPin.ID);

                // Removal is keyed by the pin's SERVER_ID, with "4" naming the post type.
                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "4", thisPin.SERVER_ID, "RemovePinComment", transactionId);

                return true;
            } else if (thisPin.LIKE_STATUS == 401) {
                Toast.makeText(context, context.getText(R.string.warningDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPin.LIKE_STATUS == 402) {
                Toast.makeText(context, context.getText(R.string.warningUndoDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPin.LIKE_STATUS == 2) {
                Toast.makeText(context, context.getText(R.string.warningLikeToDislike), Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Like toggle for a pin comment, using the same status codes as likePin but storing the vote
     * as a PinCommentLike row; here 401 and 402 also produce warnings.
     */
    public static boolean likePinComment(Context context, int locPinCommentId) {
        //mulai Transaction
        DBAccess db = new DBAccess(context);
        String transactionId = UUID.randomUUID().toString();

        PinComment thisPinComment = db.query_byID(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), locPinCommentId);

        // Comments by the current profile cannot be voted on; such calls fall through to false.
        if (thisPinComment != null && thisPinComment.PID != GeneralFunction.getMyPID(context)) {
            if (thisPinComment.LIKE_STATUS == 0) {
                PinCommentLike likeObject = new PinCommentLike();
                likeObject.CREATE_DATE = DateTime.getCurrentDateandTime();
                likeObject.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(context);
                {
                    likeObject.PHID = GeneralFunction.getMyLatestPHID(context);
                    likeObject.PID = GeneralFunction.getMyPID(context);
                }
                likeObject.PIN_COMMENT_ID = locPinCommentId;
                likeObject.POST_TYPE = 2;
                likeObject.OUTBOX_STATUS = 1;
                likeObject.TRANSACTION_ID = transactionId;

                db.insert(DBProvider.getUri(new Tbl_PinCommentLike()), likeObject);

                thisPinComment.LIKE_STATUS = 201;
                db.update_byID(DBProvider.getUri(new Tbl_PinComment()), thisPinComment, new String[]{"LikeStatus"}, locPinCommentId);

                // The outbox entry carries the comment's local id, not the id of the new
                // PinCommentLike row, whose insert result is discarded.
                Ctrl_Svc_Outbox.saveToOutbox(context, locPinCommentId, "AddPinCommentResponse", transactionId);

                return true;
            } else if (thisPinComment.LIKE_STATUS == 2) {
                // Selects the profile's like row for this comment by local comment id, post type 2
                // and profile id, then re-queues it.
                String whereClause = "PinCommentId = ? AND PostType = ? AND ProfileId = ? ";
                String[] args = {locPinCommentId + "", "2", GeneralFunction.getMyPID(context) + ""};

                PinCommentLike likeObject = new PinCommentLike();
                likeObject.OUTBOX_STATUS = 1;
                likeObject.TRANSACTION_ID = transactionId;

                db.update(DBProvider.getUri(new Tbl_PinCommentLike()), likeObject, new String[]{"OutboxStatus", "TransactionId"}, whereClause, args);

                thisPinComment.LIKE_STATUS = 202;
                db.update_byID(DBProvider.getUri(new Tbl_PinComment()), thisPinComment, new String[]{"LikeStatus"}, thisPinComment.ID);

                // Removal is keyed by the comment's SERVER_ID and uses RemovePinCommentResponse,
                // with "2" giving the post type.
                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "2", thisPinComment.SERVER_ID, "RemovePinCommentResponse", transactionId);

                return true;
            } else if (thisPinComment.LIKE_STATUS == 201) {
                Toast.makeText(context, context.getText(R.string.warningLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPinComment.LIKE_STATUS == 202) {
                Toast.makeText(context, context.getText(R.string.warningUndoLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPinComment.LIKE_STATUS == 401) {
                Toast.makeText(context, context.getText(R.string.warningDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPinComment.LIKE_STATUS == 402) {
                Toast.makeText(context, context.getText(R.string.warningUndoDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPinComment.LIKE_STATUS == 4) {
                Toast.makeText(context, context.getText(R.string.warningDislikeToLike), Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Dislike counterpart of likePinComment: POST_TYPE 4, pending codes 401 and 402, and an
     * existing like (status 2) blocks it with a warning.
     */
    public static boolean dislikePinComment(Context context, int locPinCommentId) {
        //mulai Transaction
        DBAccess db = new DBAccess(context);
        String transactionId = UUID.randomUUID().toString();

        PinComment thisPinComment = db.query_byID(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), locPinCommentId);

        if (thisPinComment != null && thisPinComment.PID != GeneralFunction.getMyPID(context)) {
            if (thisPinComment.LIKE_STATUS == 0) {
                PinCommentLike likeObject = new PinCommentLike();
                likeObject.CREATE_DATE = DateTime.getCurrentDateandTime();
                likeObject.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(context);
                {
                    likeObject.PHID = GeneralFunction.getMyLatestPHID(context);
                    likeObject.PID = GeneralFunction.getMyPID(context);
                }
                likeObject.PIN_COMMENT_ID = locPinCommentId;
                likeObject.POST_TYPE = 4;
                likeObject.OUTBOX_STATUS = 1;
                likeObject.TRANSACTION_ID = transactionId;

                db.insert(DBProvider.getUri(new Tbl_PinCommentLike()), likeObject);

                thisPinComment.LIKE_STATUS = 401;
                db.update_byID(DBProvider.getUri(new Tbl_PinComment()), thisPinComment, new String[]{"LikeStatus"}, locPinCommentId);

                // As in likePinComment, the queued id is the comment's, not the vote row's.
                Ctrl_Svc_Outbox.saveToOutbox(context, locPinCommentId, "AddPinCommentResponse", transactionId);

                return true;
            } else if (thisPinComment.LIKE_STATUS == 4) {
                String whereClause = "PinCommentId = ? AND PostType = ? AND ProfileId = ? ";
                String[] args = {locPinCommentId + "", "4", GeneralFunction.getMyPID(context) + ""};

                PinCommentLike likeObject = new PinCommentLike();
                likeObject.OUTBOX_STATUS = 1;
                likeObject.TRANSACTION_ID = transactionId;

                // Re-marks the profile's dislike row, found by comment id and post type 4, with
                // the new transaction id.
                db.update(DBProvider.getUri(new Tbl_PinCommentLike()), likeObject, new String[]{"OutboxStatus", "TransactionId"}, whereClause, args);

                thisPinComment.LIKE_STATUS = 402;
                db.update_byID(DBProvider.getUri(new Tbl_PinComment()), thisPinComment, new String[]{"LikeStatus"}, thisPinComment.ID);

                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "4", thisPinComment.SERVER_ID, "RemovePinCommentResponse", transactionId);

                return true;
            } else if (thisPinComment.LIKE_STATUS == 201) {
                Toast.makeText(context, context.getText(R.string.warningLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPinComment.LIKE_STATUS == 202) {
                Toast.makeText(context, context.getText(R.string.warningUndoLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPinComment.LIKE_STATUS == 401) {
                Toast.makeText(context, context.getText(R.string.warningDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPinComment.LIKE_STATUS == 402) {
                Toast.makeText(context, context.getText(R.string.warningUndoDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisPinComment.LIKE_STATUS == 2) {
                Toast.makeText(context, context.getText(R.string.warningLikeToDislike), Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Requests a page of the user's own pins; here the page number travels in the numeric slot,
     * not in the string.
     */
    public static void getMyPinList(Context context, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", page, "GetMyPinList", transactionId);
    }

    /**
     * Creates a circle and queues AddCircle, or warns and returns false when the circle table
     * already holds more than 20 rows; with exactly 20 rows a new circle is still added, with 21
     * it is refused.
     */
    public static boolean addCircle(Context mContext, Circle newCircle) {
        DBAccess db = new DBAccess(mContext);

        // check if it's maximal
        if (db.query_count(DBProvider.getUri(new Tbl_Circle())) > 20) {
            // warning user
            Toast.makeText(mContext, mContext.getString(R.string.map_coi_max_reached), Toast.LENGTH_SHORT).show();
        } else {
            // start transaction
            String transaction_id = java.util.UUID.randomUUID().toString();

            // insert data
            Circle newCoi = new Circle();
            // Only these five fields are copied into a fresh Circle, so any id, server id or
            // status already on the caller's object stays out of the stored row.
            newCoi.LOC_LAT = newCircle.LOC_LAT;
            newCoi.LOC_LNG = newCircle.LOC_LNG;
            newCoi.RADIUS = newCircle.RADIUS;
            newCoi.NAME = newCircle.NAME;
            newCoi.DETAIL = newCircle.DETAIL;
            newCoi.OUTBOX_STATUS = 1;
            newCoi.TRANSACTION_ID = transaction_id;

            // The local id from the insert is queued unchecked, and the method reports true either
            // way.
            int localid = db.insert(DBProvider.getUri(new Tbl_Circle()), newCoi);

            Toast.makeText(mContext, mContext.getString(R.string.map_coi_added), Toast.LENGTH_SHORT).show();

            Ctrl_Svc_Outbox.saveToOutbox(mContext, localid, "AddCircle", transaction_id);

            return true;
        }

        return false;
    }

    /**
     * Renames a circle and changes its detail by local id, re-marking it pending with a new
     * transaction id; only the four listed columns are written, so location and radius stay as
     * stored.
     */
    public static void editCircle(Context mContext, int localid, String name, String description) {
        // start transaction
        String transaction_id = java.util.UUID.randomUUID().toString();
        DBAccess db = new DBAccess(mContext);

        // update local data
        Circle update = new Circle();
        update.NAME = name;
        update.DETAIL = description;
        update.TRANSACTION_ID = transaction_id;
        update.OUTBOX_STATUS = 1;

        db.update_byID(
                DBProvider.getUri(new Tbl_Circle()),
                update,
                new String[]{"Name", "Detail", "TransactionId", "OutboxStatus"},
                localid);

        // save to outbox
        Ctrl_Svc_Outbox.saveToOutbox(mContext, localid, "EditCircle", transaction_id);
    }

    /**
     * Queues removal of a circle that already has a server record; unlike the add and edit, the
     * outbox entry carries SERVER_ID rather than the local id, and the local row is only re-marked
     * pending here, not deleted.
     */
    public static void removeCircle(Context mContext, int p_localid) {
        DBAccess db = new DBAccess(mContext);
        // A missing id does nothing, with no message.
        Circle c = db.query_byID(Circle.class, DBProvider.getUri(new Tbl_Circle()), p_localid);

        if (c != null) {
            // cek warning
            // jika belum diinsert, jangan izinkan remove
            if (c.SERVER_ID == 0 && c.OUTBOX_STATUS == 1) {
                // A circle with no server id whose add is still pending has nothing on the server
                // to remove yet.
                Toast.makeText(mContext, R.string.coi_warning_cannot_remove, Toast.LENGTH_SHORT).show();
            } else if (c.SERVER_ID != 0 && c.OUTBOX_STATUS == 1) {
                // A server id with OUTBOX_STATUS 1 means another request on this circle is still
                // pending, so a second one is not queued.
                Toast.makeText(mContext, R.string.coi_warning_remove_in_progess, Toast.LENGTH_SHORT).show();
            } else {
                // telah diinsert
                String transactionId = UUID.randomUUID().toString();
                // Any other combination, such as SERVER_ID 12 with OUTBOX_STATUS 0, reaches this
                // branch and is queued for removal.
                c.TRANSACTION_ID = transactionId;
                c.OUTBOX_STATUS = 1;

                // Marking the row pending before queuing is what makes the second branch above
                // catch a repeat tap.
                db.update_byID(
                        DBProvider.getUri(new Tbl_Circle()),
                        c,
                        new String[]{"TransactionId", "OutboxStatus"},
                        p_localid);

                // save to outbox
                Ctrl_Svc_Outbox.saveToOutbox(mContext, c.SERVER_ID, "RemoveCircle", transactionId);
            }
        }
    }

    /**
     * Requests the user's circle list; no id is needed, so 0 fills the numeric slot.
     */
    public static void getMyCircleList(Context context) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", 0, "GetMyCircleList", transactionId);
    }

    /**
     * Asks for one page of pins inside a circle, keyed by the circle's server id, with the page
     * passed as text.
     */
    public static void getPinListByCircleId(Context context, int serverCircleId, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, page + "", serverCircleId, "GetPinListByCircleId", transactionId);
    }

    /**
     * Prepares a pin search and sends it at once through CtrlSend_Map, recording a SearchPin entry
     * first. It edits searchParam in place, so the caller's object ends up holding the resolved
     * location and any reset rates.
     */
    public static void searchPin(Context context, Src_Act.SearchConfig searchParam) {
        boolean is_send = true;
        // filterType 3 searches around the device's current location; without a fix the search is
        // dropped and a warning shown.
        if (searchParam.filterType == 3) {
            Location new_loc = CommonFunction.getLocation(context);

            if (new_loc == null) is_send = false;
            else {
                searchParam.lat = new_loc.getLatitude();
                searchParam.lng = new_loc.getLongitude();
            }
        }

        if (is_send) {
            String transactionId = java.util.UUID.randomUUID().toString();
            // isAllCategory becomes true when the selection covers every category of the chosen
            // mode, for example all report categories in mode 1; a mode outside 1 to 4 leaves it
            // false.
            boolean isAllCategory = false;

            // get rates (default)
            if (searchParam.mode == 1) {
                // Mode 1 keeps the caller's rates and compares the selection against the report
                // category count.
                if (searchParam.cats.size() == Tbl_Category.getReportCategoryCount()) isAllCategory = true;
            } else if (searchParam.mode == 2) {
                // Modes 2 and 3 replace any rates with the single value 0 before sending.
                searchParam.rates = new ArrayList<Integer>();
                searchParam.rates.add(0);

                if (searchParam.cats.size() == Tbl_Category.getReviewCategoryCount()) isAllCategory = true;
            } else if (searchParam.mode == 3) {
                searchParam.rates = new ArrayList<Integer>();
                searchParam.rates.add(0);

                if (searchParam.cats.size() == Tbl_Category.getUkmCategoryCount()) isAllCategory = true;
            } else if (searchParam.mode == 4) {
                // Mode 4 counts as all categories without reading cats, so cats is never sized in
                // this mode.
                isAllCategory = true;
            }

            // The temp entry and the outgoing request share the transaction id, and the entry is
            // recorded before sending.
            Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", 0, "SearchPin", transactionId);
            CtrlSend_Map.searchPin(context, isAllCategory, searchParam, transactionId);
        } else {
            Toast.makeText(context, R.string.warning_cannot_get_location, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a fresh browse: the BrowsePin row in the temp outbox is reused by rewriting its
     * transaction id, or inserted when none exists, then the first page of 20 is sent with that
     * id.
     */
    public static void browsePin(Context context, BrowsePin browseConfig) {
        String transactionId = java.util.UUID.randomUUID().toString();

        Svc_OutboxTemp ob_new = new Svc_OutboxTemp();
        ob_new.SERVER_FUNCTION = "BrowsePin";
        ob_new.TRANSACTION_ID = transactionId;
        // update returns how many rows matched ServerFunction BrowsePin; 0 means there is no such
        // row yet, so the insert below creates one and later calls only rewrite it.
        int hasil_upd = new DBAccess(context).update(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), ob_new, null, "ServerFunction=?",
                new String[]{"BrowsePin"});

        if (hasil_upd == 0) {
            new DBAccess(context).insert(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), ob_new);
        }

        // Paging starts at page 0 with 20 items per page; this method never asks for a later page.
        GetPagingData paging = new GetPagingData();
        paging.BrowsePin = browseConfig;
        paging.PageIndex = 0;
        paging.PageSize = 20;

        CtrlSend_Map.browsePin(context, paging, transactionId);
    }

    /**
     * Same reuse-or-insert of one temp row as browsePin, keyed on BrowsePinSummary, but the paging
     * object carries no page index or size.
     */
    public static void browsePinSummary(Context context, BrowsePinSummary browsePinSummary) {
        String transactionId = java.util.UUID.randomUUID().toString();

        Svc_OutboxTemp ob_new = new Svc_OutboxTemp();
        ob_new.SERVER_FUNCTION = "BrowsePinSummary";
        ob_new.TRANSACTION_ID = transactionId;
        int hasil_upd = new DBAccess(context).update(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), ob_new, null, "ServerFunction=?",
                new String[]{"BrowsePinSummary"});

        if (hasil_upd == 0) {
            new DBAccess(context).insert(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), ob_new);
        }

        GetPagingData paging = new GetPagingData();
        paging.BrowsePinSummary = browsePinSummary;

        CtrlSend_Map.browsePinSummary(context, paging, transactionId);
    }

    /**
     * Same pattern for a radius browse: the temp row is keyed on BrowsePinRadius, not on the
     * method's own name, and the first page of 20 is sent.
     */
    public static void browsePinCircle(Context context, BrowsePinRadius browseConfig) {
        String transactionId = java.util.UUID.randomUUID().toString();

        Svc_OutboxTemp ob_new = new Svc_OutboxTemp();
        ob_new.SERVER_FUNCTION = "BrowsePinRadius";
        ob_new.TRANSACTION_ID = transactionId;
        int hasil_upd = new DBAccess(context).update(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), ob_new, null, "ServerFunction=?",
                new String[]{"BrowsePinRadius"});

        if (hasil_upd == 0) {
            new DBAccess(context).insert(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), ob_new);
        }

        GetPagingData paging = new GetPagingData();
        paging.BrowsePinRadius = browseConfig;
        paging.PageIndex = 0;
        paging.PageSize = 20;

        CtrlSend_Map.browsePinCircle(context, paging, transactionId);
    }

    /**
     * Requests a pin's closing statement by pin id, with an empty string argument.
     */
    public static void getPinClosingStatement(Context context, int pinId) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", pinId, "GetPinClosingStatement", transactionId);
    }

    /**
     * Requests one page of likes on a closing statement; the page goes as text and the statement
     * id in the numeric slot.
     */
    public static void getPinClosingStatementLike(Context context, int closingStatementId, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, page + "", closingStatementId, "GetClosingStatementLike", transactionId);
    }

    /**
     * Like toggle for a closing statement with the same status codes as likePinComment, storing
     * the vote as a ClosingStatementLike row. Unlike pins and comments there is no check against
     * the current profile.
     */
    public static boolean likePinClosingStatement(Context context, int closingStatementId) {
        //mulai Transaction
        DBAccess db = new DBAccess(context);

        // A missing statement skips everything and returns false without a message, before any
        // transaction id is drawn.
        ClosingStatement thisClosingStatement = db.query_byID(ClosingStatement.class, DBProvider.getUri(new Tbl_ClosingStatement()), closingStatementId);

        if (thisClosingStatement != null) {
            String transactionId = UUID.randomUUID().toString();

            if (thisClosingStatement.LIKE_STATUS == 0) {
                ClosingStatementLike likeObject = new ClosingStatementLike();
                likeObject.CLOSING_STATEMENT_ID = closingStatementId;
                likeObject.CREATE_DATE = DateTime.getCurrentDateandTime();
                likeObject.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(context);
                {
                    likeObject.PHID = GeneralFunction.getMyLatestPHID(context);
                    likeObject.PID = GeneralFunction.getMyPID(context);
                }
                likeObject.POST_TYPE = 2;
                likeObject.OUTBOX_STATUS = 1;
                likeObject.TRANSACTION_ID = transactionId;

                int localId = db.insert(DBProvider.getUri(new Tbl_ClosingStatementLike()), likeObject);

                thisClosingStatement.LIKE_STATUS = 201;
                db.update_byID(DBProvider.getUri(new Tbl_ClosingStatement()), thisClosingStatement, new String[]{"LikeStatus"}, closingStatementId);

                // Here the queued id is the new like row's own id, unlike likePinComment, which
                // queues the parent's id.
                Ctrl_Svc_Outbox.saveToOutbox(context, localId, "AddPinClosingStatementLikeDislike", transactionId);

                return true;
            } else if (thisClosingStatement.LIKE_STATUS == 2) {
                // Looks up the profile's like row by statement id, post type 2 and profile id, and
                // re-marks it with the new transaction id.
                String whereClause = "ClosingStatementId = ? AND PostType = ? AND ProfileId = ? ";
                String[] args = {closingStatementId + "", "2", GeneralFunction.getMyPID(context) + ""};

                ClosingStatementLike likeObject = new ClosingStatementLike();
                likeObject.OUTBOX_STATUS = 1;
                likeObject.TRANSACTION_ID = transactionId;

                db.update(DBProvider.getUri(new Tbl_ClosingStatementLike()), likeObject, new String[]{"OutboxStatus", "TransactionId"}, whereClause, args);

                thisClosingStatement.LIKE_STATUS = 202;
                db.update_byID(DBProvider.getUri(new Tbl_ClosingStatement()), thisClosingStatement, new String[]{"LikeStatus"}, thisClosingStatement.ID);

                // Removal is keyed by the statement's SERVER_ID, with "2" giving the post type.
                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "2", thisClosingStatement.SERVER_ID, "RemovePinClosingStatementLikeDislike", transactionId);

                return true;
            } else if (thisClosingStatement.LIKE_STATUS == 201) {
                Toast.makeText(context, context.getText(R.string.warningLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisClosingStatement.LIKE_STATUS == 202) {
                Toast.makeText(context, context.getText(R.string.warningUndoLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisClosingStatement.LIKE_STATUS == 401) {
                Toast.makeText(context, context.getText(R.string.warningDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisClosingStatement.LIKE_STATUS == 402) {
                Toast.makeText(context, context.getText(R.string.warningUndoDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisClosingStatement.LIKE_STATUS == 4) {
                Toast.makeText(context, context.getText(R.string.warningDislikeToLike), Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Dislike counterpart of likePinClosingStatement with POST_TYPE 4, pending codes 401 and 402,
     * and a like in place (status 2) blocking it with a warning.
     */
    public static boolean dislikePinClosingStatement(Context context, int closingStatementId) {
        //mulai Transaction
        DBAccess db = new DBAccess(context);

        ClosingStatement thisClosingStatement = db.query_byID(ClosingStatement.class, DBProvider.getUri(new Tbl_ClosingStatement()), closingStatementId);

        if (thisClosingStatement != null) {
            String transactionId = UUID.randomUUID().toString();

            if (thisClosingStatement.LIKE_STATUS == 0) {
                ClosingStatementLike likeObject = new ClosingStatementLike();
                likeObject.CLOSING_STATEMENT_ID = closingStatementId;
                likeObject.CREATE_DATE = DateTime.getCurrentDateandTime();
                likeObject.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(context);
                {
                    likeObject.PHID = GeneralFunction.getMyLatestPHID(context);
                    likeObject.PID = GeneralFunction.getMyPID(context);
                }
                likeObject.POST_TYPE = 4;
                likeObject.OUTBOX_STATUS = 1;
                likeObject.TRANSACTION_ID = transactionId;

                // The new dislike row's id is what the outbox entry below refers to.
                int localId = db.insert(DBProvider.getUri(new Tbl_ClosingStatementLike()), likeObject);

                thisClosingStatement.LIKE_STATUS = 401;
                db.update_byID(DBProvider.getUri(new Tbl_ClosingStatement()), thisClosingStatement, new String[]{"LikeStatus"}, closingStatementId);

                Ctrl_Svc_Outbox.saveToOutbox(context, localId, "AddPinClosingStatementLikeDislike", transactionId);

                return true;
            } else if (thisClosingStatement.LIKE_STATUS == 4) {
                String whereClause = "ClosingStatementId = ? AND PostType = ? AND ProfileId = ? ";
                String[] args = {closingStatementId + "", "4", GeneralFunction.getMyPID(context) + ""};

                ClosingStatementLike likeObject = new ClosingStatementLike();
                likeObject.OUTBOX_STATUS = 1;
                likeObject.TRANSACTION_ID = transactionId;

                // Re-marks the profile's dislike row, found by statement id and post type 4, with
                // the new transaction id.
                db.update(DBProvider.getUri(new Tbl_ClosingStatementLike()), likeObject, new String[]{"OutboxStatus", "TransactionId"}, whereClause, args);

                thisClosingStatement.LIKE_STATUS = 402;
                db.update_byID(DBProvider.getUri(new Tbl_ClosingStatement()), thisClosingStatement, new String[]{"LikeStatus"}, thisClosingStatement.ID);

                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "4", thisClosingStatement.SERVER_ID, "RemovePinClosingStatementLikeDislike", transactionId);

                return true;
            } else if (thisClosingStatement.LIKE_STATUS == 201) {
                Toast.makeText(context, context.getText(R.string.warningLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisClosingStatement.LIKE_STATUS == 202) {
                Toast.makeText(context, context.getText(R.string.warningUndoLikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisClosingStatement.LIKE_STATUS == 401) {
                Toast.makeText(context, context.getText(R.string.warningDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisClosingStatement.LIKE_STATUS == 402) {
                Toast.makeText(context, context.getText(R.string.warningUndoDislikeInProgress), Toast.LENGTH_SHORT).show();
            } else if (thisClosingStatement.LIKE_STATUS == 2) {
                Toast.makeText(context, context.getText(R.string.warningLikeToDislike), Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Queues AddPinToFav with the pin's server id; no local row is created or changed here. The
     * content-resolver notification wakes observers registered on the pin table URI so lists can
     * refresh, and a toast confirms the action.
     */
    public static void addPinToFav(Context context, int p_pin_serverid) {
        UUID transaction_id = UUID.randomUUID();
        Ctrl_Svc_Outbox.saveToOutbox(context, p_pin_serverid, "AddPinToFav", transaction_id.toString());

        // update UI
        context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);

        // notif
        Toast.makeText(context, R.string.warningAddPinToFav, Toast.LENGTH_SHORT).show();
    }

    /**
     * Counterpart of addPinToFav, queuing RemoveFavPin by server id and notifying the same pin
     * table URI.
     */
    public static void removeFavPin(Context context, int p_pin_serverid) {
        UUID transaction_id = UUID.randomUUID();
        Ctrl_Svc_Outbox.saveToOutbox(context, p_pin_serverid, "RemoveFavPin", transaction_id.toString());

        // update UI
        context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);

        // notif
        Toast.makeText(context, R.string.warningRemoveFavPin, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the favourites request at once and then records the GetMyFavoritePin entry under the
     * same transaction id; the page goes in the numeric slot, and categoryList reaches only the
     * sender.
     */
    public static void getMyFavoritePin(Context context, ArrayList<Integer> categoryList, int page) {
        String transactionId = java.util.UUID.randomUUID().toString();

        CtrlSend_Map.getMyFavoritePin(context, categoryList, page, transactionId);
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", page, "GetMyFavoritePin", transactionId);
    }

    /**
     * Stores a comment on a pin picture, addressed by the picture's local id, and queues
     * CommentPinPicture with the new comment's local id.
     */
    public static void commentPinPicture(Context context, int pictureLocalId, String comment, int anonymousStatus) {
        String transactionId = UUID.randomUUID().toString();
        DBAccess db = new DBAccess(context);

        PinPictureComment newObject = new PinPictureComment();
        newObject.COMMENT = comment;
        newObject.CREATE_DATE = DateTime.getCurrentDateandTime();
        newObject.IS_ANONYMOUS = anonymousStatus;
        newObject.OUTBOX_STATUS = 1;
        newObject.PIN_PICTURE_ID = pictureLocalId;
        {
            newObject.PHID = GeneralFunction.getMyLatestPHID(context);
            newObject.PID = GeneralFunction.getMyPID(context);
        }
        newObject.TRANSACTION_ID = transactionId;

        // The insert result is queued as it comes back, without a zero check.
        int localObjectId = db.insert(DBProvider.getUri(new Tbl_PinPictureComment()), newObject);

        Ctrl_Svc_Outbox.saveToOutbox(context, localObjectId, "CommentPinPicture", transactionId);
    }

    /**
     * Picture comments are looked up by file id passed as text, with the page in the numeric slot.
     */
    public static void getPinPictureCommentList(Context context, String fileId, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, fileId, page, "GetPinPictureCommentList", transactionId);
    }

    /**
     * Count request by file id; 0 fills the unused numeric slot.
     */
    public static void getPinPictureCommentCount(Context context, String fileId) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, fileId, 0, "GetPinPictureCommentCount", transactionId);
    }

    /**
     * PKL area search: the keyword goes as text and the page in the numeric slot.
     */
    public static void searchPKLArea(Context context, String keyword, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, keyword, page, "SearchPKLArea", transactionId);
    }

    /**
     * Area pins by server id, packing the page and then the keyword, so page 1 with keyword "road"
     * gives "1;road".
     */
    public static void getPinListByPKLArea(Context context, int areaPklServerId, String keyword, int page) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, page + ";" + keyword, areaPklServerId, "GetPinListByPKLArea", transactionId);
    }

    /**
     * Area detail by server id with an empty string argument.
     */
    public static void getPKLAreaDetail(Context context, int areaPklServerId) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", areaPklServerId, "GetPKLAreaDetail", transactionId);
    }

    /**
     * Packs five filters into one semicolon-joined string in a fixed order; Arrays.toString
     * renders the arrays, so true, {1, 3}, {}, false, true become "true;[1, 3];[];false;true", and
     * a null array becomes "null".
     */
    public static void browseAllPost(Context context, int pageIndex, boolean isAllPost, int[] selectedPinType, int[] selectedGovTopicType, boolean isIncludeCitizenLetter, boolean isIncludePTSPLetter) {
        String transactionId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, isAllPost + ";" + Arrays.toString(selectedPinType) + ";" + Arrays.toString(selectedGovTopicType) + ";" + isIncludeCitizenLetter + ";" + isIncludePTSPLetter, pageIndex, "BrowseAllPost", transactionId);
    }
}
