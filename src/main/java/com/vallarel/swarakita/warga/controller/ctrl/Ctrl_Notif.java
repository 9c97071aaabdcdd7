/*
 * Keeps the local Alert table in step with app events and turns ready alerts into Android
 * notifications. The create_notif methods build one alert row for a type code and reference id,
 * and most of them skip the insert when such a row already exists; eight of them then call
 * generateAndroidNotif, which posts only when both PendingPID and PendingRID are 2 and afterwards
 * writes 3 to both. getNotifPending_PID1 and checkPendingPHID form a hold-and-release path for
 * alerts whose profile has no name yet, while checkRcvPin and checkRcvGovTopic rewrite the type
 * code of stored alerts. The isHas checks and isGovHasNotif look for rows with flag 1, and the
 * set...ToRead methods clear them by writing flag 2. The class holds no fields; each method that
 * touches the table builds a fresh DBAccess from the given Context.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;

import com.vallarel.swarakita.db.model.Alert;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.Gov_Anc_Detail_Act;
import com.vallarel.swarakita.warga.Gov_PTSPLetter_Detail_Act;
import com.vallarel.swarakita.warga.Gov_Trc_Act;
import com.vallarel.swarakita.warga.Map_PinPhoto_Act;
import com.vallarel.swarakita.warga.Map_Pin_Act;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.support.Sound;

import java.util.ArrayList;

/**
 * Only static methods; callers pass a Context and plain ids, and the local ids given here are the
 * _id values of the Pin, comment, letter and topic tables that the SQL joins against.
 */
public class Ctrl_Notif {

    /**
     * Returns true if the topic itself has a flag-1 alert of type topicNotifId, or else if any
     * TopicComment of the topic has a flag-1 alert of type topicCommentNotifId. Both type codes
     * come from the caller, so one method serves every topic kind; for example, passing 4 and 21
     * checks alerts shaped like those create_notif_gov_anc and create_notif_gov_topic_comment
     * write for a topic of TOPIC_TYPE 1.
     */
    public static boolean isHasGovTopicNotif(Context context, int topicId, int topicNotifId, int topicCommentNotifId){
        DBAccess dba = new DBAccess(context);
        boolean hasNotif = false;

        //gov topic notif
        if(!dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = ? AND " +
                "ReferenceId = ? AND flag = ? "
                , new String[]{""+topicNotifId,""+topicId,"1"})){
            //has gov notif
            hasNotif = true;
        }

        // The join query runs only when the direct lookup found nothing, so a topic with its own
        // unread alert needs a single query.
        if(!hasNotif) {
            // The ids are ints concatenated into the SQL, so only numeric literals reach the
            // statement; LIMIT 1 is enough because only whether a row exists matters, making
            // getCount either 0 or 1.
            String sql = "SELECT Alert._id FROM Alert,TopicComment WHERE Alert.ApplicationTypeId=" + topicCommentNotifId +
                    " AND Alert.flag=1 AND Alert.ReferenceId=TopicComment._id AND TopicComment.InstituteTopicId=" + topicId +
                    " LIMIT 1 ";
            Cursor cursor = dba.rawQuery(sql);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    hasNotif = true;
                }
            }
            cursor.close();
        }
        return hasNotif;
    }

    /**
     * True when the pin has a flag-1 alert of type 1 and the pin row has Type 3, or else when any
     * PinComment on the pin has a flag-1 alert of type 5 or 7. A type-1 alert on a pin whose Type
     * is not 3 does not count in the first query, but flagged comments on that same pin still make
     * the result true.
     */
    public static boolean isHasGovUKMNotif(Context context, int pinId){
        DBAccess dba = new DBAccess(context);
        boolean hasNotif = false;

        //gov pin notif
        String sql = "SELECT Alert._id FROM Alert,Pin WHERE Alert.ApplicationTypeId = 1 AND Alert.ReferenceId = Pin._id AND Pin._id = "
                + pinId + " AND Pin.Type = 3 AND Alert.flag = 1 LIMIT 1";
        // Both Pin._id and Pin.Type are matched in the same query, so a pin id that exists with
        // another Type yields an empty cursor here.
        Cursor cursor = dba.rawQuery(sql);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                hasNotif = true;
            }
        }
        cursor.close();

        // Comment alerts are looked up under both 5 and 7, the two codes create_notif_pin_comment
        // can write, and also the type checkRcvPin converts 7 into.
        if(!hasNotif) {
            //gov pin comment notif
            sql = "SELECT Alert._id FROM Alert,PinComment WHERE (Alert.ApplicationTypeId=7 OR Alert.ApplicationTypeId=5) AND " +
                    "Alert.flag=1 AND Alert.ReferenceId=PinComment._id AND PinComment.PinId=" + pinId +
                    " LIMIT 1 ";
            cursor = dba.rawQuery(sql);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    hasNotif = true;
                }
            }
            cursor.close();
        }
        return hasNotif;
    }

    /**
     * True when the letter has a flag-1 alert of type 3 (what create_notif_citizenletter writes),
     * or else when any CitizenLetterComment of the letter has a flag-1 alert of type 10 (what
     * create_notif_gov_citizenletter_comment writes).
     */
    public static boolean isHasGovLetterNotif(Context context, int letterId){
        DBAccess dba = new DBAccess(context);
        boolean hasNotif = false;

        //gov letter (gov case)
        if(!dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = ? AND " +
                "ReferenceId = ? AND flag = ?"
                , new String[]{"3",letterId+"","1"})){
            //has gov notif
            hasNotif = true;
        }

        // The comment query is skipped once the letter's own alert is found, so at most two
        // queries run.
        if(!hasNotif) {
            //gov letter (user case)
            String sql = "SELECT Alert._id FROM Alert,CitizenLetterComment WHERE " +
                    "Alert.ApplicationTypeId = 10 AND Alert.flag = 1 AND " +
                    "Alert.ReferenceId=CitizenLetterComment._id AND CitizenLetterComment.CitizenLetterId=" + letterId +
                    " LIMIT 1 ";
            Cursor cursor = dba.rawQuery(sql);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    hasNotif = true;
                }
            }
            cursor.close();
        }
        return hasNotif;
    }

    /**
     * Finds every InstituteTopic of the institute that has a flag-1 alert of type notifType and
     * hands each topic id to setNotifToRead, which writes flag 2 to every alert with that
     * reference id and type. After this call the first query of isHasGovTopicNotif finds nothing
     * for those topics with the same type code.
     */
    public static void setGovNotifToRead(Context context, int govId, int notifType){
        DBAccess dba = new DBAccess(context);

        String sql = "SELECT InstituteTopic._id FROM InstituteTopic,Alert WHERE "+
                "InstituteTopic.GovInstituteId = "+govId+" AND "+
                "InstituteTopic._id=Alert.ReferenceId AND "+
                "Alert.ApplicationTypeId="+notifType+" AND "+
                "Alert.flag=1";
        Cursor cursor = dba.rawQuery(sql);
        // A topic with several flagged alerts of the type appears once per alert; the repeated
        // update writes the same value, so the repeats change nothing further.
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            setNotifToRead(context,cursor.getInt(0),notifType);
        }
        cursor.close();
    }

    /**
     * Same pass as setGovNotifToRead but over Pin rows of the institute with Type 3, each pin id
     * passed to setNotifToRead with notifType; pins of other Types are left untouched even if they
     * have matching alerts.
     */
    public static void setGovUkmNotifToRead(Context context, int govId, int notifType){
        DBAccess dba = new DBAccess(context);

        String sql = "SELECT Pin._id FROM Pin,Alert WHERE "+
                "Pin.GovInstituteId = "+govId+" AND "+
                "Pin._id=Alert.ReferenceId AND "+
                "Pin.Type=3 AND "+
                "Alert.ApplicationTypeId="+notifType+" AND "+
                "Alert.flag=1";
        Cursor cursor = dba.rawQuery(sql);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            setNotifToRead(context,cursor.getInt(0),notifType);
        }
        cursor.close();
    }

    /**
     * Collects CitizenLetter ids of the institute that carry a flag-1 alert of type 3 or 10
     * pointing straight at the letter, then marks alerts of that letter as read.
     */
    public static void setGovLetterNotifToRead(Context context, int govId){
        DBAccess dba = new DBAccess(context);

        String sql = "SELECT CitizenLetter._id FROM CitizenLetter,Alert WHERE "+
                "CitizenLetter.GovInstituteId = "+govId+" AND "+
                "CitizenLetter._id=Alert.ReferenceId AND ("+
                "Alert.ApplicationTypeId=3 OR "+
                "Alert.ApplicationTypeId=10) AND "+
                "Alert.flag=1";
        Cursor cursor = dba.rawQuery(sql);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            // The type passed is always 3, so setNotifToRead updates only type-3 alerts with this
            // letter as reference; a letter matched through a type-10 row is handed on with type 3
            // as well.
            setNotifToRead(context,cursor.getInt(0),3);
        }
        cursor.close();
    }

    /**
     * Marks flag 2 on each flag-1 type-10 alert whose reference is a comment of the given letter,
     * one alert id at a time; afterwards the second query of isHasGovLetterNotif finds nothing for
     * this letter.
     */
    public static void setCitizenLetterCommentToRead(Context context, int CitizenLetterId){
        DBAccess dba = new DBAccess(context);

        String sql = "SELECT Alert._id FROM "+
                "CitizenLetterComment,CitizenLetter,Alert WHERE "+
                "CitizenLetterComment.CitizenLetterId = "+CitizenLetterId+" AND "+
                "CitizenLetterComment._id = Alert.ReferenceId AND "+
                "Alert.ApplicationTypeId = 10 AND "+
                "Alert.flag=1";
        Cursor cursor = dba.rawQuery(sql);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            int alertID = cursor.getInt(0);
            // A fresh Alert carries the new flag value; only the flag column is listed for
            // update_byID, the same column-list pattern checkRcvPin uses for ApplicationTypeId.
            Alert alert = new Alert();
            alert.FLAG = 2;
            dba.update_byID(DBProvider.getUri(new Tbl_Alert()),alert,new String[]{"flag"},alertID);
        }
        cursor.close();
    }

    /**
     * Gathers PTSPLetter ids of the institute with a flag-1 alert of type 6 or 11 referencing the
     * letter itself, and marks each letter's alerts as read through setNotifToRead.
     */
    public static void setGovPTSPLetterNotifToRead(Context context, int govId){
        DBAccess dba = new DBAccess(context);

        String sql = "SELECT PTSPLetter._id FROM PTSPLetter,Alert WHERE "+
                "PTSPLetter.GovInstituteId = "+govId+" AND "+
                "PTSPLetter._id=Alert.ReferenceId AND ("+
                "Alert.ApplicationTypeId=6 OR "+
                "Alert.ApplicationTypeId=11) AND "+
                "Alert.flag=1";
        Cursor cursor = dba.rawQuery(sql);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            // Type 6 is passed for every id, so only type-6 alerts on the letter get flag 2, the
            // same shape as the type-3 pass in setGovLetterNotifToRead.
            setNotifToRead(context,cursor.getInt(0),6);
        }
        cursor.close();
    }

    /**
     * Per-letter counterpart for PTSP comments: each flag-1 type-11 alert whose reference is a
     * PTSPComment of the given letter gets flag 2 by alert id.
     */
    public static void setPTSPLetterCommentToRead(Context context, int ptspLetterId){
        DBAccess dba = new DBAccess(context);

        String sql = "SELECT Alert._id FROM "+
                "PTSPComment,PTSPLetter,Alert WHERE "+
                "PTSPComment.PTSPLetterId = "+ptspLetterId+" AND "+
                "PTSPComment._id = Alert.ReferenceId AND "+
                "Alert.ApplicationTypeId = 11 AND "+
                "Alert.flag=1";
        Cursor cursor = dba.rawQuery(sql);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            int alertID = cursor.getInt(0);
            Alert alert = new Alert();
            alert.FLAG = 2;
            dba.update_byID(DBProvider.getUri(new Tbl_Alert()),alert,new String[]{"flag"},alertID);
        }
        cursor.close();
    }

    /**
     * Writes flag 2 to every alert matching both the reference id and the type, whatever its
     * current flag, using bound selection arguments instead of concatenated SQL. Zero matches is
     * not an error; the update simply changes no rows.
     */
    public static void setNotifToRead(Context context, int refId, int notifType){
        DBAccess dba = new DBAccess(context);
        String selection = "ReferenceId = ? AND ApplicationTypeId = ?";
        String[] selectionArgs = new String[]{refId+"",notifType+""};
        ContentValues values = new ContentValues();
        values.put("flag", Integer.valueOf(2));
        dba.update(DBProvider.getUri(new Tbl_Alert()), values,
                selection, selectionArgs);
    }

    /**
     * Overload without a reference id: every alert of the given type in the table gets flag 2 in
     * one update, for example all type-8 alerts when 8 is passed.
     */
    public static void setNotifToRead(Context context, int notifType){
        DBAccess dba = new DBAccess(context);
        String selection = "ApplicationTypeId = ?";
        String[] selectionArgs = new String[]{notifType+""};
        ContentValues values = new ContentValues();
        values.put("flag", Integer.valueOf(2));
        dba.update(DBProvider.getUri(new Tbl_Alert()), values,
                selection, selectionArgs);
    }

    /**
     * Marks flag 2 on each flag-1 type-8 alert whose reference is a comment on the given
     * PinPicture, mirroring setCitizenLetterCommentToRead for picture comments.
     */
    public static void setPinPictureCommentToRead(Context context, int pinPictureId){
        DBAccess dba = new DBAccess(context);

        String sql = "SELECT Alert._id FROM "+
                "PinPictureComment,PinPicture,Alert WHERE "+
                "PinPictureComment.PinPictureId = "+pinPictureId+" AND "+
                "PinPictureComment._id = Alert.ReferenceId AND "+
                "Alert.ApplicationTypeId = 8 AND "+
                "Alert.flag=1";
        Cursor cursor = dba.rawQuery(sql);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            int alertID = cursor.getInt(0);
            Alert alert = new Alert();
            alert.FLAG = 2;
            dba.update_byID(DBProvider.getUri(new Tbl_Alert()),alert,new String[]{"flag"},alertID);
        }
        cursor.close();
    }

    /**
     * Releases alerts held back for a profile history: each alert with PendingPID 1 and the given
     * ProfileHistoryId gets PendingPID 2, and generateAndroidNotif is then tried for it.
     * PendingPID 1 is what getNotifPending_PID1 returns when the profile has no name, so this is
     * the step that lets those alerts post once the profile is known.
     */
    public static void checkPendingPHID(Context context, int phid){
        DBAccess dba = new DBAccess(context);

        ArrayList<Alert> arrayList = dba.query(Alert.class, DBProvider.getUri(new Tbl_Alert()),
                null,"PendingPID = ? AND ProfileHistoryId = ? "
                , new String[]{"1",phid+""}
                , null);

        // An empty result list means nothing was held for this phid and the method returns without
        // touching the table.
        for(int i = 0;i<arrayList.size();i++){
            Alert alert = arrayList.get(i);
            alert.PENDING_PID = 2;
            dba.update_byID(DBProvider.getUri(new Tbl_Alert()),alert,
                    new String[]{"PendingPID"},alert.ID);

            // The PendingPID update must come before this call because generateAndroidNotif reads
            // the row again and posts only when PendingPID and PendingRID are both 2; creators set
            // PendingRID to 2, so a released alert normally passes.
            generateAndroidNotif(context,alert.ID);
        }
    }

    /**
     * Handles comment alerts that turn out to be on the user's own pin: type-7 flag-1 alerts on
     * PinComments whose pin's profile history belongs to GeneralFunction.getMyPID are retyped to
     * 5, reopened if already stamped, and tried again for an Android notification.
     */
    public static void checkRcvPin(Context context, int pinId){
        DBAccess dba = new DBAccess(context);
        //receive notif for my own Pin
        String sql = "SELECT Alert._id FROM Alert,Pin,PinComment,UserProfile_History WHERE "+
                "Alert.ReferenceId=PinComment._id AND "+
                "PinComment.PinId=Pin._id AND "+
                "Pin.ProfileHistoryId=UserProfile_History._id AND "+
                "UserProfile_History.ProfileId="+GeneralFunction.getMyPID(context)+" AND "+
                "Alert.ApplicationTypeId=7 AND "+
                "Alert.flag=1";
        // The pin owner is found through Pin.ProfileHistoryId and UserProfile_History.ProfileId,
        // so a pin whose history row is missing drops out of the join and its comments are not
        // retyped.
        Cursor cursor = dba.rawQuery(sql);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            // The column is read by name; the single selected column is Alert._id.
            int alertId = cursor.getInt(cursor.getColumnIndex("_id"));

            Alert alert = new Alert();
            // Only ApplicationTypeId is written here, so flag and the pending values stay as they
            // were. generateAndroidNotif has a branch for 5 but none for 7, so this change decides
            // whether the comment text is shown.
            alert.APPLICATION_TYPE_ID = 5;
            dba.update_byID(DBProvider.getUri(new Tbl_Alert()),alert,
                    new String[]{"ApplicationTypeId"},alertId);
            // A type-7 alert already marked shown (3) posted nothing, so it is released (2) again.
            Alert released = new Alert();
            released.PENDING_PID = 2;
            released.PENDING_RID = 2;
            dba.update(DBProvider.getUri(new Tbl_Alert()),released,
                    new String[]{"PendingPID","PendingRID"},
                    "_id=? AND PendingPID=?",new String[]{alertId+"","3"});

            // With the type now 5, generateAndroidNotif takes its pin-comment branch and opens
            // Map_Pin_Act on the pin; it still posts nothing if PendingPID or PendingRID is not 2
            // at this point.
            generateAndroidNotif(context,alertId);
        }
        cursor.close();
    }

    /**
     * Retypes topic comment alerts stored with the placeholder 1000, which
     * create_notif_gov_topic_comment writes when the topic was missing or had TOPIC_TYPE 0, once
     * the topic's type is known; only alerts on comments of govTopicId are touched and nothing is
     * posted.
     */
    public static void checkRcvGovTopic(Context context, int govTopicId, int govTopicType){
        DBAccess dba = new DBAccess(context);
        //receive notif for social medias
        String sql = "SELECT Alert._id FROM Alert,InstituteTopic,TopicComment WHERE "+
                "Alert.ApplicationTypeId = 1000 AND "+
                "Alert.ReferenceId=TopicComment._id AND "+
                "TopicComment.InstituteTopicId="+govTopicId;

        // 1 -> 21, 2 -> 23, 3 -> 22, 4 -> 24, the same mapping as create_notif_gov_topic_comment. Any
        // other govTopicType writes 0.
        int alertTopicType = 0;
        if(govTopicType==1){
            alertTopicType = 21;
        }else if(govTopicType==2){
            alertTopicType = 23;
        }else if(govTopicType==3){
            alertTopicType = 22;
        }else if(govTopicType==4){
            alertTopicType = 24;
        }

        // The query has no flag condition, so read and unread placeholder alerts of the topic are
        // all retyped.
        Cursor cursor = dba.rawQuery(sql);
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            int alertId = cursor.getInt(cursor.getColumnIndex("_id"));

            Alert alert = new Alert();
            // With an unmapped govTopicType the alerts get 0, which none of the type lists in
            // isGovHasNotif include.
            alert.APPLICATION_TYPE_ID = alertTopicType;
            dba.update_byID(DBProvider.getUri(new Tbl_Alert()),alert,
                    new String[]{"ApplicationTypeId"},alertId);
        }
        cursor.close();
    }

    /**
     * Chooses the starting PendingPID for a new alert: 2 when the profile reached through the
     * history row has a non-empty ProfileName, 1 otherwise. For example, a phid whose history row
     * points to a profile named with any non-empty text gives 2 and the alert can post at once; a
     * missing history row, missing profile, null name or "" gives 1 and the alert waits for
     * checkPendingPHID.
     */
    private static int getNotifPending_PID1(Context context,int phid){
        DBAccess dba = new DBAccess(context);
        UserProfileHistory userProfileHistory =
                dba.query_byID(UserProfileHistory.class, DBProvider.getUri(new Tbl_UserProfile_History())
                        ,phid);
        if(userProfileHistory!=null){
            UserProfile userProfile = dba.query_byID(UserProfile.class,DBProvider.getUri(new Tbl_UserProfile()),
                    userProfileHistory.PID);

            if(userProfile!=null) {
                // equalsIgnoreCase against "" is a plain emptiness test; case plays no part for an
                // empty string.
                if (userProfile.PROFILE_NAME != null && !userProfile.PROFILE_NAME.equalsIgnoreCase("")) {
                    return 2;
                }
            }
        }
        return 1;
    }
    /**
     * Records a type-1 alert for a pin, once per pin, and tries to post it. The server circle id
     * is kept as the alert message, which the type-1 branch of generateAndroidNotif does not read;
     * the text there comes from the profile name and the pin's Type.
     */
    public static void create_notif_new_pin_in_mycoi(Context context, int localPinId,int phid,int pid, String serverCircleId,
                                                     String date){
        DBAccess dba = new DBAccess(context);
        // Duplicate guard: any existing type-1 alert for this pin id, read or not, stops the
        // insert and the notification.
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"1",""+localPinId})) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = serverCircleId;
            alert.APPLICATION_TYPE_ID = 1;
            alert.FLAG = 1;
            // Whether the notification below appears depends on this value and on PendingRID 2 set
            // just after; with PendingPID 1 the row is stored but posting waits for
            // checkPendingPHID.
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localPinId;
            // The id returned by insert is used to load the row back, so generateAndroidNotif sees
            // exactly what was stored.
            int alertID = dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
            generateAndroidNotif(context, alertID);
        }
    }
    /**
     * Type-2 alert for a pin, once per pin; the message is left empty because the posted text
     * comes from the notif_reportComplete string, and the pin id in ReferenceId becomes the pinID
     * extra.
     */
    public static void create_notif_report_iscomplete(Context context, int localPinId,int phid,int pid,String date){
        DBAccess dba = new DBAccess(context);
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"2",""+localPinId})) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = "";
            alert.APPLICATION_TYPE_ID = 2;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localPinId;
            int alertID = dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
            generateAndroidNotif(context, alertID);
        }
    }

    /**
     * Type-3 alert for a citizen letter, once per letter; when posted it opens Gov_Trc_Act on page
     * 3 for the letter's institute.
     */
    public static void create_notif_citizenletter(Context context, int citizenletterId,int phid,int pid,String date){
        DBAccess dba = new DBAccess(context);
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"3",""+citizenletterId})) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = "";
            alert.APPLICATION_TYPE_ID = 3;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = citizenletterId;
            int alertID = dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
            generateAndroidNotif(context, alertID);
        }
    }

    /**
     * Type-6 alert for a PTSP letter, created only when the status
     * GeneralFunction.getUserPTSPStatus reports for the user's latest profile history is 1; with
     * any other status nothing is stored or posted.
     */
    public static void create_notif_PTSPletter(Context context, int ptspletterId,int phid,int pid,String date){
        // The status check uses getMyLatestPHID, not the phid argument, so the gate depends on the
        // current user rather than on the letter's history row.
        if(GeneralFunction.getUserPTSPStatus(context,GeneralFunction.getMyLatestPHID(context))==1) {

            DBAccess dba = new DBAccess(context);
            if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = ? AND " +
                    "ReferenceId = ?", new String[]{"6", "" + ptspletterId})) {
                Alert alert = new Alert();
                alert.ALERT_DATE = date;
                alert.ALERT_MESSAGE = "";
                alert.APPLICATION_TYPE_ID = 6;
                alert.FLAG = 1;
                alert.PENDING_PID = getNotifPending_PID1(context, phid);
                alert.PENDING_RID = 2;
                alert.PHID = phid;
                alert.PID = pid;
                alert.REFERENCE_ID = ptspletterId;
                int alertID = dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
                generateAndroidNotif(context, alertID);
            }

        }
    }

    /**
     * Type-4 alert for a topic, once per topic, with the description kept as the message; the
     * posted text instead uses notif_govAnc and the profile name, and a tap opens
     * Gov_Anc_Detail_Act.
     */
    public static void create_notif_gov_anc(Context context, int localGovTopicId,int phid,int pid,String ancDesc,
                                            String date){
        DBAccess dba = new DBAccess(context);
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"4",""+localGovTopicId})) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = ancDesc;
            alert.APPLICATION_TYPE_ID = 4;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localGovTopicId;
            int alertID = dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
            generateAndroidNotif(context, alertID);
        }
    }

    /**
     * Type-14 alert for a topic, once per topic; it is only stored, and it counts in the first
     * query of isGovHasNotif because 14 is in that list.
     */
    public static void create_notif_gov_blog(Context context, int localGovTopicId,int phid,int pid,String blogDesc,
                                            String date){
        DBAccess dba = new DBAccess(context);
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"14",""+localGovTopicId})) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = blogDesc;
            alert.APPLICATION_TYPE_ID = 14;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localGovTopicId;
            // No generateAndroidNotif call follows, and that method has no branch for 14, so this
            // alert shows only through the flag-based checks.
            dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
        }
    }

    /**
     * Type-13 alert for a topic, once per topic, stored without an Android notification; like 14
     * it is part of the first isGovHasNotif list.
     */
    public static void create_notif_gov_documentation(Context context, int localGovTopicId,int phid,int pid,String docTitle,
                                             String date){
        DBAccess dba = new DBAccess(context);
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"13",""+localGovTopicId})) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = docTitle;
            alert.APPLICATION_TYPE_ID = 13;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localGovTopicId;
            dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
        }
    }

    /**
     * Type-12 alert for a topic, once per topic, stored without an Android notification and
     * counted by isGovHasNotif.
     */
    public static void create_notif_gov_successstory(Context context, int localGovTopicId,int phid,int pid,String docTitle,
                                              String date){
        DBAccess dba = new DBAccess(context);
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"12",""+localGovTopicId})) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = docTitle;
            alert.APPLICATION_TYPE_ID = 12;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localGovTopicId;
            dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
        }
    }

    /**
     * Stores one alert for a pin comment, type 5 when isMyPin is true and 7 otherwise, and tries
     * to post it. Only the type-5 case has a branch in generateAndroidNotif; a type-7 row can
     * later be turned into 5 by checkRcvPin.
     */
    public static void create_notif_pin_comment(Context context, int localPinCommentId,int phid,int pid, String comment,
                                                boolean isMyPin, String date){
        DBAccess dba = new DBAccess(context);

        // The guard looks for either 5 or 7, so a comment retyped by checkRcvPin is not recorded a
        // second time under the other code.
        String sql = "SELECT * FROM Alert WHERE (ApplicationTypeId = 5 OR "+
                "ApplicationTypeId = 7) AND ReferenceId = "+localPinCommentId;
        Cursor cursor = dba.rawQuery(sql);
        if(cursor==null || cursor.getCount()==0) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = comment;
            // isMyPin comes from the caller; the code does not look at the pin here.
            if(isMyPin){
                alert.APPLICATION_TYPE_ID = 5;
            }else {
                alert.APPLICATION_TYPE_ID = 7;
            }
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localPinCommentId;
            int alertID = dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
            generateAndroidNotif(context,alertID);
        }
        cursor.close();
    }

    /**
     * Type-8 alert for a comment on a pin picture, once per comment; when posted the comment text
     * is shown and a tap opens Map_PinPhoto_Act on the picture.
     */
    public static void create_notif_pin_picture_comment(Context context, int localPinPictureCommentId,int phid,
                                                        int pid, String comment,
                                                String date){
        DBAccess dba = new DBAccess(context);

        String sql = "SELECT * FROM Alert WHERE ApplicationTypeId = 8 AND ReferenceId = "+localPinPictureCommentId;
        Cursor cursor = dba.rawQuery(sql);
        if(cursor==null || cursor.getCount()==0) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = comment;
            alert.APPLICATION_TYPE_ID = 8;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localPinPictureCommentId;
            int alertID = dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
            generateAndroidNotif(context,alertID);
        }
        cursor.close();
    }

    /**
     * Type-10 alert for a citizen letter comment, once per comment; it is stored but not posted,
     * and is found later by isHasGovLetterNotif and isGovHasNotif through CitizenLetterComment.
     */
    public static void create_notif_gov_citizenletter_comment(Context context, int localCommentId, int phid, int pid, String date){
        DBAccess dba = new DBAccess(context);
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"10",""+localCommentId})) {
            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = "";
            alert.APPLICATION_TYPE_ID = 10;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context,phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localCommentId;
            // A second DBAccess is built for the insert; the one from the guard would serve
            // equally, as both come from the same Context.
            new DBAccess(context).insert(DBProvider.getUri(new Tbl_Alert()), alert);
        }
    }

    /**
     * Type-11 alert for a PTSP letter comment, once per comment, with the message text posted in
     * quotes and a tap opening Gov_PTSPLetter_Detail_Act on the letter.
     */
    public static void create_notif_gov_PTSPLetter_comment(Context context, int localCommentId, int phid, int pid, String msg,
                                                           String date){
        DBAccess dba = new DBAccess(context);
        if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),"ApplicationTypeId = ? AND "+
                "ReferenceId = ?", new String[]{"11",""+localCommentId})) {

            Alert alert = new Alert();
            alert.ALERT_DATE = date;
            alert.ALERT_MESSAGE = msg;
            alert.APPLICATION_TYPE_ID = 11;
            alert.FLAG = 1;
            alert.PENDING_PID = getNotifPending_PID1(context, phid);
            alert.PENDING_RID = 2;
            alert.PHID = phid;
            alert.PID = pid;
            alert.REFERENCE_ID = localCommentId;
            int alertID = new DBAccess(context).insert(DBProvider.getUri(new Tbl_Alert()), alert);
            generateAndroidNotif(context, alertID);
        }
    }

    /**
     * Type-9 alert for an institute id, stamped with the current date and time. No duplicate guard
     * runs, so each call adds a row.
     */
    public static void create_notif_edit_gov(Context context, int govInstId){
        Alert alert = new Alert();
        alert.ALERT_DATE = DateTime.getCurrentDateandTime();
        alert.ALERT_MESSAGE = "";
        alert.APPLICATION_TYPE_ID = 9;
        alert.FLAG = 1;
        // With PendingPID 0 the row can never meet the 2-and-2 test in generateAndroidNotif, and 9
        // has no branch there either.
        alert.PENDING_PID = 0;
        alert.PENDING_RID = 2;
        alert.PHID = 0;
        alert.REFERENCE_ID = govInstId;
        new DBAccess(context).insert(DBProvider.getUri(new Tbl_Alert()), alert);
    }

    /**
     * Stores an alert for a topic comment whose type follows the parent topic's TOPIC_TYPE, using
     * the same mapping as checkRcvGovTopic: 1 gives 21, 2 gives 23, 3 gives 22, 4 gives 24. When
     * the topic row is missing or its type is 0, the placeholder 1000 is stored so
     * checkRcvGovTopic can retype it later.
     */
    public static void create_notif_gov_topic_comment(Context context, int parentId, int govTopicCommentId, String comment, int phid, int pid, String date){
        Alert alert = new Alert();
        alert.ALERT_DATE = date;
        alert.ALERT_MESSAGE = comment;

        DBAccess dba = new DBAccess(context);
        // parentId is the local InstituteTopic _id; query_byID returns null when no such row
        // exists, which leads to 1000.
        InstituteTopic topic = dba.query_byID(InstituteTopic.class,DBProvider.getUri(new Tbl_InstituteTopic()),parentId);
        if(topic!=null){
            if(topic.TOPIC_TYPE!=0){
                if(topic.TOPIC_TYPE==1) {
                    alert.APPLICATION_TYPE_ID = 21;
                }else if(topic.TOPIC_TYPE==2) {
                    alert.APPLICATION_TYPE_ID = 23;
                }else if(topic.TOPIC_TYPE==3) {
                    alert.APPLICATION_TYPE_ID = 22;
                }else if(topic.TOPIC_TYPE==4) {
                    alert.APPLICATION_TYPE_ID = 24;
                }
            }else{
                // TOPIC_TYPE 0 is treated like a missing topic, since the real type is not known
                // yet.
                alert.APPLICATION_TYPE_ID = 1000;
            }
        }else{
            alert.APPLICATION_TYPE_ID = 1000;
        }
        // This method checks for no earlier row and calls no generateAndroidNotif, so repeated
        // calls store repeated rows and nothing is posted; codes 21 to 24 are read only by
        // isGovHasNotif.
        alert.FLAG = 1;
        alert.PENDING_PID = getNotifPending_PID1(context,phid);
        alert.PENDING_RID = 2;
        alert.PHID = phid;
        alert.PID = pid;
        alert.REFERENCE_ID = govTopicCommentId;
        new DBAccess(context).insert(DBProvider.getUri(new Tbl_Alert()), alert);
    }

    /**
     * Loads the alert and, if both pending values are 2, posts one Android notification whose text
     * and tap target depend on ApplicationTypeId: 1 and 2 open Map_Pin_Act, 3 and 6 open
     * Gov_Trc_Act on pages 3 and 4, 11 opens Gov_PTSPLetter_Detail_Act, 4 opens
     * Gov_Anc_Detail_Act, 5 opens Map_Pin_Act and 8 opens Map_PinPhoto_Act. A missing row or any
     * other pending value returns without changes.
     */
    public static void generateAndroidNotif(Context context, int alertID){
        Alert alert = new DBAccess(context).query_byID(Alert.class,
                DBProvider.getUri(new Tbl_Alert()),alertID);
        if(alert!=null){
            // A value of 1 means held by getNotifPending_PID1, 3 means already handled by this
            // method, 0 is what create_notif_edit_gov writes; only the pair 2 and 2 goes on.
            if(alert.PENDING_PID==2 && alert.PENDING_RID==2){

                int appType = alert.APPLICATION_TYPE_ID;
                final NotificationManager mNotificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context);
                // Auto-cancel removes the notification from the shade once the user taps it.
                mBuilder.setAutoCancel(true);
                mBuilder.setContentTitle("SwaraKita")
                        .setSmallIcon(R.drawable.ic_launcher);
                // Sound.playNotif receives the builder before the text and intent are set, so
                // whatever it applies is part of every notification built below.
                Sound.playNotif(context,mBuilder);

                // Each branch runs its own join through the alert's ProfileHistoryId to reach
                // UserProfile, so an alert whose history or profile row is missing gives an empty
                // cursor and posts nothing.
                if(appType==1){
                    String sql = " SELECT UserProfile.PROFILE_NAME_ANONYMOUS AS UserNameAnon, "+
                            "UserProfile.ProfileName AS UserNameSirklet, "+
                            "Pin.IsAnonymous AS IsAnonymous, "+
                            "Pin.Type AS pinType , "+
                            "Pin._id AS _id " +
                            " FROM Alert,UserProfile,Pin,UserProfile_History"+
                            " WHERE "+
                            "Alert.ProfileHistoryId=UserProfile_History._id AND "+
                            "UserProfile_History.ProfileId=UserProfile._id AND "+
                            "Pin._id=Alert.ReferenceId AND "+
                            "Alert._id="+alertID;
                    // The SQL is passed as the selection argument on DBProvider.URI_SQL_QUERY
                    // instead of through DBAccess.rawQuery as elsewhere in this class.
                    Cursor cursor = context.getContentResolver().query(DBProvider.URI_SQL_QUERY,
                            null,sql,null,null);

                    if(cursor.moveToFirst()){
                        int isAnon = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                        String userName;
                        // IsAnonymous 2 selects the anonymous profile name; any other value,
                        // including 0 or 1, selects ProfileName.
                        if(isAnon==2){
                            userName = cursor.getString(cursor.getColumnIndex("UserNameAnon"));
                        }else{
                            userName = cursor.getString(cursor.getColumnIndex("UserNameSirklet"));
                        }
                        int type = cursor.getInt(cursor.getColumnIndex("pinType"));
                        String message = "";
                        // Pin Type 1, 2 and 3 each pick their own string; any other Type leaves
                        // the message empty, so the text is just the name followed by a space.
                        if(type==1){
                            message = context.getString(R.string.notif_addReport);
                        }else if(type==2){
                            message = context.getString(R.string.notif_addReview);
                        }else if(type==3){
                            message = context.getString(R.string.notif_addpkl);
                        }
                        int refID = cursor.getInt(cursor.getColumnIndex("_id"));

                        // The cursor is closed once every value is copied out, before the
                        // notification is built.
                        cursor.close();

                        mBuilder.setContentText(userName +" "+message);
                        Intent intent = new Intent(context, Map_Pin_Act.class);
                        intent.putExtra("pinID",refID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot
                        // for the activity, so its extras are replaced by each newer notification
                        // pointing at the same activity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        // Every branch posts with id 0, so a new notification replaces the one
                        // already shown instead of adding a second entry.
                        mNotificationManager.notify(0, mBuilder.build());

                    }else {
                        cursor.close();
                    }
                }else if(appType==2){
                    // IsAnonymous is the constant 1 here, so the name is always ProfileName; the
                    // _id column is the alert's ReferenceId, which create_notif_report_iscomplete
                    // sets to the pin id.
                    String sql = " SELECT UserProfile.PROFILE_NAME_ANONYMOUS AS UserNameAnon, "+
                            "UserProfile.ProfileName AS UserNameSirklet, "+
                            "1 AS IsAnonymous, "+
                            "Alert.ReferenceId AS _id " +
                            " FROM Alert,UserProfile,UserProfile_History"+
                            " WHERE "+
                            "Alert.ProfileHistoryId=UserProfile_History._id AND "+
                            "UserProfile_History.ProfileId=UserProfile._id AND "+
                            "Alert._id="+alertID;
                    Cursor cursor = context.getContentResolver().query(DBProvider.URI_SQL_QUERY,
                            null,sql,null,null);

                    if(cursor.moveToFirst()){
                        int isAnon = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                        String userName;
                        if(isAnon==2){
                            userName = cursor.getString(cursor.getColumnIndex("UserNameAnon"));
                        }else{
                            userName = cursor.getString(cursor.getColumnIndex("UserNameSirklet"));
                        }
                        String message = context.getString(R.string.notif_reportComplete);
                        int refID = cursor.getInt(cursor.getColumnIndex("_id"));

                        cursor.close();

                        mBuilder.setContentText(userName +" "+message);
                        Intent intent = new Intent(context, Map_Pin_Act.class);
                        intent.putExtra("pinID",refID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        mNotificationManager.notify(0, mBuilder.build());

                    }else {
                        cursor.close();
                    }
                }else if(appType==3){
                    // The letter's own IsAnonymous decides the name, and GovInstituteId is read so
                    // the tap opens the institute's page, not the letter itself.
                    String sql = " SELECT UserProfile.PROFILE_NAME_ANONYMOUS AS UserNameAnon, "+
                            "UserProfile.ProfileName AS UserNameSirklet, "+
                            "CitizenLetter.IsAnonymous AS IsAnonymous, "+
                            "Alert.ReferenceId AS _id , "+
                            "CitizenLetter.GovInstituteId AS govId "+
                            " FROM Alert,UserProfile,CitizenLetter,UserProfile_History"+
                            " WHERE "+
                            "Alert.ProfileHistoryId=UserProfile_History._id AND "+
                            "UserProfile_History.ProfileId=UserProfile._id AND "+
                            "CitizenLetter._id=Alert.ReferenceId AND "+
                            "Alert._id="+alertID;
                    Cursor cursor = context.getContentResolver().query(DBProvider.URI_SQL_QUERY,
                            null,sql,null,null);

                    if(cursor.moveToFirst()){
                        int isAnon = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                        String userName;
                        if(isAnon==2){
                            userName = cursor.getString(cursor.getColumnIndex("UserNameAnon"));
                        }else{
                            userName = cursor.getString(cursor.getColumnIndex("UserNameSirklet"));
                        }
                        String message = context.getString(R.string.notif_citizenletter);
                        int govID = cursor.getInt(cursor.getColumnIndex("govId"));

                        cursor.close();

                        mBuilder.setContentText(userName +" "+message);
                        Intent intent = new Intent(context, Gov_Trc_Act.class);
                        intent.putExtra("GovId",govID);
                        // GovTrcPage picks the page inside Gov_Trc_Act: 3 here for citizen
                        // letters, 4 in the PTSP branch.
                        intent.putExtra("GovTrcPage",3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        mNotificationManager.notify(0, mBuilder.build());

                    }else {
                        cursor.close();
                    }
                }else if(appType==6){
                    // Same shape as the citizen-letter branch, joining PTSPLetter on the alert's
                    // reference and opening page 4 of the same institute screen.
                    String sql = " SELECT UserProfile.PROFILE_NAME_ANONYMOUS AS UserNameAnon, "+
                            "UserProfile.ProfileName AS UserNameSirklet, "+
                            "PTSPLetter.IsAnonymous AS IsAnonymous, "+
                            "Alert.ReferenceId AS _id , "+
                            "PTSPLetter.GovInstituteId AS govId "+
                            " FROM Alert,UserProfile,PTSPLetter,UserProfile_History"+
                            " WHERE "+
                            "Alert.ProfileHistoryId=UserProfile_History._id AND "+
                            "UserProfile_History.ProfileId=UserProfile._id AND "+
                            "PTSPLetter._id=Alert.ReferenceId AND "+
                            "Alert._id="+alertID;
                    Cursor cursor = context.getContentResolver().query(DBProvider.URI_SQL_QUERY,
                            null,sql,null,null);

                    if(cursor.moveToFirst()){
                        int isAnon = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                        String userName;
                        if(isAnon==2){
                            userName = cursor.getString(cursor.getColumnIndex("UserNameAnon"));
                        }else{
                            userName = cursor.getString(cursor.getColumnIndex("UserNameSirklet"));
                        }
                        String message = context.getString(R.string.notif_ptspletter);
                        int govID = cursor.getInt(cursor.getColumnIndex("govId"));

                        cursor.close();

                        mBuilder.setContentText(userName +" "+message);
                        Intent intent = new Intent(context, Gov_Trc_Act.class);
                        intent.putExtra("GovId",govID);
                        intent.putExtra("GovTrcPage",4);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        mNotificationManager.notify(0, mBuilder.build());

                    }else {
                        cursor.close();
                    }
                }else if(appType==11){
                    // The reference is a PTSPComment, so _id is the comment's PTSPLetterId and the
                    // text shown is the alert message saved by
                    // create_notif_gov_PTSPLetter_comment.
                    String sql = " SELECT UserProfile.PROFILE_NAME_ANONYMOUS AS UserNameAnon, "+
                            "UserProfile.ProfileName AS UserNameSirklet, "+
                            "PTSPComment.IsAnonymous AS IsAnonymous, "+
                            "PTSPComment.PTSPLetterId AS _id , "+
                            "Alert.AlertMessage AS comment "+
                            " FROM Alert,UserProfile,PTSPComment,UserProfile_History"+
                            " WHERE "+
                            "Alert.ProfileHistoryId=UserProfile_History._id AND "+
                            "UserProfile_History.ProfileId=UserProfile._id AND "+
                            "PTSPComment._id=Alert.ReferenceId AND "+
                            "Alert._id="+alertID;
                    Cursor cursor = context.getContentResolver().query(DBProvider.URI_SQL_QUERY,
                            null,sql,null,null);

                    if(cursor.moveToFirst()){
                        int isAnon = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                        String userName;
                        if(isAnon==2){
                            userName = cursor.getString(cursor.getColumnIndex("UserNameAnon"));
                        }else{
                            userName = cursor.getString(cursor.getColumnIndex("UserNameSirklet"));
                        }
                        int refID = cursor.getInt(cursor.getColumnIndex("_id"));
                        String comment = cursor.getString(cursor.getColumnIndex("comment"));

                        cursor.close();

                        // The text comes out as the name, a space, a colon, a space, then the
                        // comment in double quotes; a null comment would show as the word null
                        // inside the quotes.
                        mBuilder.setContentText(userName +" :"+" \""+comment+"\"");
                        Intent intent = new Intent(context, Gov_PTSPLetter_Detail_Act.class);
                        intent.putExtra("RefId",refID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        mNotificationManager.notify(0, mBuilder.build());
                    }else {
                        cursor.close();
                    }
                }else if(appType==4){
                    // Like type 2 the name is never anonymous, and the alert's ReferenceId, the
                    // topic id from create_notif_gov_anc, becomes the InstituteTopicId extra.
                    String sql = " SELECT UserProfile.PROFILE_NAME_ANONYMOUS AS UserNameAnon, "+
                            "UserProfile.ProfileName AS UserNameSirklet, "+
                            "1 AS IsAnonymous, "+
                            "Alert.ReferenceId AS _id "+
                            " FROM Alert,UserProfile,UserProfile_History"+
                            " WHERE "+
                            "Alert.ProfileHistoryId=UserProfile_History._id AND "+
                            "UserProfile_History.ProfileId=UserProfile._id AND "+
                            "Alert._id="+alertID;
                    Cursor cursor = context.getContentResolver().query(DBProvider.URI_SQL_QUERY,
                            null,sql,null,null);

                    if(cursor.moveToFirst()){
                        int isAnon = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                        String userName;
                        if(isAnon==2){
                            userName = cursor.getString(cursor.getColumnIndex("UserNameAnon"));
                        }else{
                            userName = cursor.getString(cursor.getColumnIndex("UserNameSirklet"));
                        }
                        String message = context.getString(R.string.notif_govAnc);
                        int refID = cursor.getInt(cursor.getColumnIndex("_id"));

                        cursor.close();

                        mBuilder.setContentText(userName +" "+message);
                        Intent intent = new Intent(context, Gov_Anc_Detail_Act.class);
                        intent.putExtra("InstituteTopicId",refID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        mNotificationManager.notify(0, mBuilder.build());
                    }else {
                        cursor.close();
                    }
                }else if(appType==5){
                    // For pin comments the _id column is PinComment.PinId, so a tap opens the
                    // commented pin, not the comment.
                    String sql = " SELECT UserProfile.PROFILE_NAME_ANONYMOUS AS UserNameAnon, "+
                            "UserProfile.ProfileName AS UserNameSirklet, "+
                            "PinComment.IsAnonymous AS IsAnonymous, "+
                            "PinComment.PinId AS _id , "+
                            "Alert.AlertMessage AS comment "+
                            " FROM Alert,UserProfile,PinComment,UserProfile_History"+
                            " WHERE "+
                            "Alert.ProfileHistoryId=UserProfile_History._id AND "+
                            "UserProfile_History.ProfileId=UserProfile._id AND "+
                            "PinComment._id=Alert.ReferenceId AND "+
                            "Alert._id="+alertID;
                    Cursor cursor = context.getContentResolver().query(DBProvider.URI_SQL_QUERY,
                            null,sql,null,null);

                    if(cursor.moveToFirst()){
                        int isAnon = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                        String userName;
                        if(isAnon==2){
                            userName = cursor.getString(cursor.getColumnIndex("UserNameAnon"));
                        }else{
                            userName = cursor.getString(cursor.getColumnIndex("UserNameSirklet"));
                        }
                        int refID = cursor.getInt(cursor.getColumnIndex("_id"));
                        String comment = cursor.getString(cursor.getColumnIndex("comment"));

                        cursor.close();

                        mBuilder.setContentText(userName +" :"+" \""+comment+"\"");
                        Intent intent = new Intent(context, Map_Pin_Act.class);
                        intent.putExtra("pinID",refID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        mNotificationManager.notify(0, mBuilder.build());
                    }else {
                        cursor.close();
                    }
                }else if(appType==8){
                    // PinPictureComment.PinPictureId is carried as pictureId, so the photo screen
                    // opens on the picture that was commented on.
                    String sql = " SELECT UserProfile.PROFILE_NAME_ANONYMOUS AS UserNameAnon, "+
                            "UserProfile.ProfileName AS UserNameSirklet, "+
                            "PinPictureComment.IsAnonymous AS IsAnonymous, "+
                            "PinPictureComment.PinPictureId AS _id , "+
                            "Alert.AlertMessage AS comment "+
                            " FROM Alert,UserProfile,PinPictureComment,UserProfile_History"+
                            " WHERE "+
                            "Alert.ProfileHistoryId=UserProfile_History._id AND "+
                            "UserProfile_History.ProfileId=UserProfile._id AND "+
                            "PinPictureComment._id=Alert.ReferenceId AND "+
                            "Alert._id="+alertID;
                    Cursor cursor = context.getContentResolver().query(DBProvider.URI_SQL_QUERY,
                            null,sql,null,null);

                    if(cursor.moveToFirst()){
                        int isAnon = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
                        String userName;
                        if(isAnon==2){
                            userName = cursor.getString(cursor.getColumnIndex("UserNameAnon"));
                        }else{
                            userName = cursor.getString(cursor.getColumnIndex("UserNameSirklet"));
                        }
                        int refID = cursor.getInt(cursor.getColumnIndex("_id"));
                        String comment = cursor.getString(cursor.getColumnIndex("comment"));

                        cursor.close();

                        mBuilder.setContentText(userName +" :"+" \""+comment+"\"");
                        Intent intent = new Intent(context, Map_PinPhoto_Act.class);
                        intent.putExtra("pictureId",refID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        mNotificationManager.notify(0, mBuilder.build());
                    }else {
                        cursor.close();
                    }
                }

                // mark the alert as already shown
                Alert row = new Alert();
                row.PENDING_PID = 3;
                row.PENDING_RID = 3;
                // This stamp runs after any branch, including an appType with no branch or an
                // empty cursor, so a later call for the same alert posts nothing until both values
                // are set back to 2.
                new DBAccess(context).update(DBProvider.getUri(new Tbl_Alert()),row,
                        new String[]{"PendingPID","PendingRID"},
                        "_id=?",new String[]{alertID+""});
            }
        }
    }

    /**
     * Removes every notification this app has showing, including the single id-0 entry that
     * generateAndroidNotif keeps replacing; the Alert table is not changed.
     */
    public static void clearAllOSNotif(Context context){
        final NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Returns true unless three queries all find nothing: first a flag-1 alert of type 4, 14, 13
     * or 12 on a topic of the institute, then one of type 21 to 24 on a comment of such a topic,
     * then a citizen-letter alert. For example, an institute whose only unread alert is a type-10
     * comment alert returns true only at the third query.
     */
    public static boolean isGovHasNotif(Context context, int govId){
        boolean hasNotif = true;
        DBAccess dba = new DBAccess(context);

        //search anc
        String listOfNotifId =
                GeneralFunction.convertArrayToString(new int[]{4
                        ,14,13,12});
        String sql = "SELECT Alert._id FROM Alert,InstituteTopic"+
                " WHERE "+
                "Alert.ApplicationTypeId IN "+listOfNotifId+" AND "+
                "Alert.flag=1 AND "+
                "Alert.ReferenceId=InstituteTopic._id AND "+
                "InstituteTopic.GovInstituteId="+govId+" LIMIT 1";
        Cursor cursor = dba.rawQuery(sql);
        // A null cursor is treated like an empty one, falling through to the next search.
        if(cursor==null || cursor.getCount()<=0){
            //search anc comment
            listOfNotifId =
                    GeneralFunction.convertArrayToString(new int[]{21
                            ,24
                            ,23
                            ,22});
            sql = "SELECT Alert._id FROM Alert,InstituteTopic,TopicComment"+
                    " WHERE "+
                    "Alert.ApplicationTypeId IN "+listOfNotifId+" AND "+
                    "Alert.flag=1 AND "+
                    "Alert.ReferenceId=TopicComment._id AND "+
                    "TopicComment.InstituteTopicId=InstituteTopic._id AND "+
                    "InstituteTopic.GovInstituteId="+govId+" LIMIT 1";
            cursor = dba.rawQuery(sql);
            if(cursor==null || cursor.getCount()<=0){
                //search citizen letter
                sql = "SELECT Alert._id FROM Alert,CitizenLetter"+
                        " WHERE "+
                        "((Alert.ApplicationTypeId=3 AND "+
                        "Alert.ReferenceId=CitizenLetter._id) OR "+
                        "(Alert.ApplicationTypeId=10 AND "+
                        "Alert.ReferenceId IN (SELECT CitizenLetterComment._id FROM CitizenLetterComment WHERE "+
                        "CitizenLetterComment.CitizenLetterId=CitizenLetter._id))) AND "+
                        "Alert.flag=1 AND "+
                        "CitizenLetter.GovInstituteId = "+govId;
                cursor = dba.rawQuery(sql);
                if(cursor==null || cursor.getCount()<=0){
                    // Reached only when all three searches found no row; every other path keeps
                    // the initial true.
                    hasNotif = false;
                }
            }
        }

        return hasNotif;
    }
}
