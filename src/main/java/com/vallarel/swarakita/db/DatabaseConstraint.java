package com.vallarel.swarakita.db;

/**
 * Shared int and String codes. Every member is static final with a literal value, so Java copies
 * each value into the classes that use it. After changing a value, recompile those classes too, or
 * they keep the old number.
 */
public class DatabaseConstraint {

    // Search Option
    public static class SEARCH_TYPE{
        /**
         * Codes 1 to 3 coincide with PIN_TYPE for report, review and UKM.
         */
        public static final int REPORT=1;
        public static final int REVIEW=2;
        public static final int UKM=3;
        public static final int ALL=4;
        public static final int BROWSE=5;
    }

    // interval 1 minggu, 2 minggu, 1 bulan, 3 bulan
    public static class DATE_TYPE {
        /**
         * These are codes, not day or week counts. DATE_1_MONTH is 3, not 30, and DATE_3_MONTH is
         * 4.
         */
        public static final int DATE_1_WEEK = 1;
        public static final int DATE_2_WEEK = 2;
        public static final int DATE_1_MONTH = 3;
        public static final int DATE_3_MONTH = 4;
     }

    // search mode
    public static class SEARCH_MODE {
        public static final int NOT_SEARCH = 0;
        public static final int SEARCH = 1;
    }

    // image type
    public static class IMAGE_TYPE {
        public static final int IMAGE_TYPE_THUMB = 1;
        /**
         * Full-size is 0 and the thumbnail is 1, so an unset int means full size.
         */
        public static final int IMAGE_TYPE_FULL = 0;
    }

    // Type Browse
    public static class BROWSE_TYPE{
        public static final int TERBARU = 1;
        public static final int TERPOPULER = 2;
        public static final int TERDEKAT = 3;
        public static final int FAVORIT = 4;
        public static final int SEARCH_TERBARU = 5;
    }

    // Pin Type
    public static class PIN_TYPE {
        /**
         * The same numbers as SEARCH_TYPE REPORT, REVIEW and UKM.
         */
        public static final int CATEGORY_TYPE_REPORT = 1;
        public static final int CATEGORY_TYPE_REVIEW = 2;
        public static final int CATEGORY_TYPE_UKM = 3;
    }

    //kategori paling populer
    public static class RANKING_TYPE {
        public static final int TYPE_LAPORAN_TERBANYAK = 1;
        public static final int TYPE_ULASAN_TERBANYAK = 2;
        public static final int TYPE_LAPORAN_KREDIBEL = 3;
    }

    //kategori pin
    public static class REPORT_RATE {
        public static final int REPORT_1 = 1;
        public static final int REPORT_2 = 2;
        public static final int REPORT_3 = 3;
    }

    //Status Draft
    public static class DRAFT_STATUS {
        public static final int IS_DRAFT = 1;
        public static final int IS_NOT_DRAFT = 0;
    }

    //kategori rate pin
    public static class PIN_TYPE_RATE {
        /**
         * ALL is 1 here, whereas VISIBILITY.ALL is 0 and CITIZENLETTER_VISIBILITY.ALL is 2. Never
         * compare an ALL value across classes.
         */
        public static final int ALL = 1;
        public static final int REPORT_2 = 2;
        public static final int REPORT_3 = 3;
        public static final int REPORT_COMPLETE = 4;
        public static final int REPORT_COMPLETE_BROKEN = 5;
    }

    //Status Report Broken
    public static class BROKEN_STATUS {
        /**
         * This pair uses 1 and 2, not 0 and 1, so a default of 0 means neither broken nor not
         * broken. COMPLETE_STATUS, CND_STATUS, READ_STATUS and FOLLOW_STATUS follow the same 1 and
         * 2 scheme.
         */
        public static final int REPORT_BROKEN = 1;
        public static final int REPORT_NOT_BROKEN = 2;
    }

    //Status Report Complete
    public static class COMPLETE_STATUS {
        public static final int REPORT_COMPLETE = 1;
        public static final int REPORT_NOT_COMPLETE = 2;
    }

    //Like Status
    public static class LIKE_STATUS {
        /**
         * The settled states 2 and 4 equal RESPONSE_LIKE and RESPONSE_DISLIKE.
         */
        public static final int STATUS_NONE = 0;
        public static final int STATUS_LIKE = 2;
        public static final int STATUS_DISLIKE = 4;
        /**
         * The in-flight states are the settled state times 100, plus 1 to send or 2 to undo. For a
         * like, 2 × 100 + 1 = 201 and 2 × 100 + 2 = 202; for a dislike, 401 and 402.
         */
        public static final int STATUS_LIKE_SENDING = 201;
        public static final int STATUS_UNDO_LIKE_SENDING = 202;
        public static final int STATUS_DISLIKE_SENDING = 401;
        public static final int STATUS_UNDO_DISLIKE_SENDING = 402;
    }

    //Post Type
    public static class POST_TYPE {
        public static final int PIN = 1;
        public static final int GOV_TOPIC = 2;
        public static final int CITIZEN_LETTER = 3;
        public static final int PTSP_LETTER = 4;
    }

    //Response Type
    public static class RESPONSE {
        public static final int RESPONSE_COMMENT = 1;
        public static final int RESPONSE_LIKE = 2;
        /**
         * There is no response code 3. The like and dislike codes match LIKE_STATUS 2 and 4.
         */
        public static final int RESPONSE_DISLIKE = 4;
        public static final int RESPONSE_JOURNALCOMMENT = 5;
    }

    //Pin Favorit Status
    public static class PIN_FAV_STATUS {
        public static final int IS_FAV = 1;
        public static final int IS_NOT_FAV = 0;
    }

    //in-app notification
    public static class NOTIF_TYPE {
        //lapor
        public static final int NOTIF_NEW_PIN_IN_MYCOI = 1; //new iLapor pin in cluster a-card
        public static final int NOTIF_PIN_REPORT_ISCOMPLETE = 2; //ilapor is completed (installer)
        public static final int NOTIF_NEW_PIN_IN_MYGOV = 1;
        public static final int NOTIF_GOV_CITIZEN_LETTER = 3; //someone post citizen letter in my gov cluster
        public static final int NOTIF_GOV_ANC = 4; //newtopic in my gov cluster
        public static final int NOTIF_MY_PIN_COMMENT = 5; //new WARGA comment in my ilapor
        public static final int NOTIF_GOV_PTSP_LETTER = 6; //pemerintah mengirim surat ke ptsp (all related warga)
        public static final int NOTIF_PIN_COMMENT = 7; //someone posted comment in followed pin
        public static final int NOTIF_PIN_PICTURE_COMMENT = 8; //someone posted comment in followed pin picture
        public static final int NOTIF_EDIT_GOV_INST = 9; //someone edit, delete, update government instance in followed government instance

        /**
         * Codes 10 to 26 follow on from 1 to 9. A new type needs a number that is not already
         * taken.
         */
        public static final int NOTIF_GOV_CITIZEN_LETTER_COMMENT = 10; //someone comment in surat warga from followed government cluster
        public static final int NOTIF_GOV_PTSP_LETTER_COMMENT = 11; //someone comment in surat ptsp from followed government cluster
        public static final int NOTIF_GOV_SUCCESS_STORY =  12;//new success story
        public static final int NOTIF_GOV_DOCUMENTATION =  13;//new documentation
        public static final int NOTIF_GOV_BLOG =  14;//new blog
        public static final int NOTIF_GOV_ROLLUP_TOPIC = 15; //new rollup topic
        public static final int NOTIF_GOV_ROLLUP_UKM = 16; //new rollup ukm
        public static final int NOTIF_PTSP_ASK_ADD_COMMENT = 17;//User comment and notify ptsp to send email to INFO
        public static final int NOTIF_PTSP_RECAP_EMAIL_SENT = 18;//Email recap to INFO sent
        public static final int NOTIF_NEW_PIN_NOT_AUTH = 19;//new iLapor pin in cluster not authorize
        public static final int NOTIF_NEW_PTSP_RECAP_NOT_AUTH = 20;//new PTSP recap in cluster not authorize

        public static final int NOTIF_GOV_ANC_COMMENT = 21; //someone comment in announcement from followed government cluster
        public static final int NOTIF_GOV_SUCCESS_STORY_COMMENT =  22;//someone comment in success story from followed government cluster
        public static final int NOTIF_GOV_DOCUMENTATION_COMMENT =  23;//someone comment in documentation from followed government cluster
        public static final int NOTIF_GOV_BLOG_COMMENT =  24;//someone comment in blog from followed government cluster

        public static final int NOTIF_PIN_HIGHLIGHT =  25;//pin highlight notification

        public static final int NOTIF_PTSP_ASK_ADD_TOPIC = 26;

        //dummy notif type
        public static final int NOTIF_DUMMY_GOV_COMMENT = 1000;

        // batas loadmore
        public static final int LIMIT_RECENT_NOTIF_TYPE = 20;
    }

    /**
     * States of one pending notification, advancing from 1 (wait) to 2 (fetch now) to 3 (already
     * shown).
     */
    public static class NOTIF_PENDING_TYPE {
        public static final int PENDING_NOT_AVAILABLE = 1; //new notif not available, wait again
        public static final int PENDING_AVAILABLE = 2; //new notif available, get it now
        public static final int PENDING_NOTIFIED = 3; //notif has been given
    }


    //Pin Report Complete in CND Status
    public static class CND_STATUS {
        public static final int IS_HELPING = 1;
        public static final int IS_NOT_HELPING = 2;
    }

    //Post Visibility Type
    public static class VISIBILITY {
        /**
         * VISIBILITY and PTSP_LETTER_VISIBILITY both use 0 for open and 1 for restricted.
         * CITIZENLETTER_VISIBILITY adds 2 for both.
         */
        public static final int ALL = 0;
        public static final int INTERNAL = 1;
    }

    //Post Visibility Type
    public static class PTSP_LETTER_VISIBILITY {
        public static final int PUBLIC = 0;
        public static final int PRIVATE = 1;
    }

    //Post Visibility Type
    public static class CITIZENLETTER_VISIBILITY {
        public static final int PUBLIC = 0;
        public static final int INTERNAL = 1;
        public static final int ALL = 2;
    }

    //Region Level Type
    public static class REGION_LEVEL {
        public static final int ADM_LEVEL_1 = 1;
        public static final int ADM_LEVEL_2 = 2;
        public static final int ADM_LEVEL_3 = 3;
        public static final int ADM_LEVEL_4 = 4;
    }

    //Read Status
    public static class READ_STATUS {
        public static final int UNREAD = 1; //UNREAD
        public static final int READ = 2; //read
    }

    //Follow Follow Status
    public static class FOLLOW_STATUS {
        public static final int FLW_FOLLOW = 1; //follow status
        public static final int FLW_UNFOLLOW = 2; //unfollow status
    }

    //ROLLUP Status
    public static class ROLLUP_STATUS {
        public static final int IS_NOT_ROLLUP = 0;
        public static final int IS_ROLLUP = 1;
    }

    //CONNECTED WEB Status
    public static class CONNECTED_WEB {
        public static final int NOT_CONNECTED = 0;
        public static final int IS_CONNECTED = 1;
    }

    public static class PTSP {
        public static final int IS_NOT_PTSP = 0;
        public static final int IS_PTSP = 1;
    }

    public static class PTSP_HELP_STATUS {
        /**
         * NONE is 0, so an unset int reads as no answer. It never reads as TIDAK, which is 2.
         */
        public static final int NONE = 0;
        public static final int YA = 1;
        public static final int TIDAK = 2;
        public static final int TIDAK_TAHU = 3;
    }

    //Application ACCOUNT state
    public static class ACCOUNT {
        public static final int ACCOUNT_SIRKLET = 1;
        public static final int ACCOUNT_ANONYMOUS = 2;
    }

    //User Active
    public static class USER {
        public static final int USER_NOT_ACTIVE = 0;
        public static final int USER_ACTIVE = 1;
    }

    //User Verified
    public static class USER_VERIFIED {
        public static final int VER_STATUS_TIDAK_VERIFIKASI = 0;
        public static final int VER_STATUS_VERIFIKASI = 1;
    }

    //Email validated
    public static class EMAIL_VALIDATION_STATUS {
        public static final int IS_NOT_VALID = 0;
        public static final int IS_VALID = 1;
    }

    public static class GOV_ACTIVE_STATUS {
        public static final int STATUS_INACTIVE = 0;
        public static final int STATUS_ACTIVE = 1;
    }



    //jenis posisi pemerintahan
    public static class GOV_POSITION {
        /**
         * These are compared as Strings, so they match only text with the same spelling and case
         * under equals.
         */
        public static final String POSITION_LURAH = "Lurah";
        public static final String POSITION_SEKRETARIS = "Sekretaris";
        public static final String POSITION_BENDAHARA = "Bendahara";
        public static final String POSITION_WAKIL = "Wakil";
    }

    //Type Governament Topic
    public static class GOV_TOPIC_TYPE {
        public static final int TYPE_ANNOUNCEMENT = 1;
        public static final int TYPE_DOCUMENTATION = 2;
        public static final int TYPE_SUCCESS_STORY = 3;
        public static final int TYPE_BLOG = 4;
    }

    //Type Success Story
    public static class SUCCESS_STORY_TYPE {
        public static final int TYPE_SUCCESS_STORY_WHAT = 1;
        public static final int TYPE_SUCCESS_STORY_HOW = 2;
        public static final int TYPE_SUCCESS_STORY_WHY = 3;
        public static final int TYPE_SUCCESS_STORY_WHO = 4;
        public static final int TYPE_SUCCESS_STORY_SOLUTION = 5;
        public static final int TYPE_SUCCESS_STORY_SUMMARY_ADVICE = 6;
    }

    //Highlighted
    public static class HIGHLIGHT_STATUS {
        public static final int IS_NOT_HIGHLIGHT = 0;
        public static final int IS_HIGHLIGHT = 1;
    }

    //jenis hak akses user
    public static class ACCESS_RIGHT {
        /**
         * Each value is spelled exactly as its constant name.
         */
        public static final String ROLLUP_SUCCESSSTORY = "ROLLUP_SUCCESSSTORY";
        public static final String ROLLUP_UKM = "ROLLUP_UKM";
        public static final String CREATE_UKM = "CREATE_UKM";
        public static final String REMOVE_UKM = "REMOVE_UKM";
        public static final String CONNECT_WEB = "CONNECT_WEB";
        public static final String VIEW_PTSP_STAT = "VIEW_PTSP_STAT";
        public static final String CREATE_PIN = "CREATE_PIN";
        public static final String CREATE_ANNOUNCEMENT = "CREATE_ANNOUNCEMENT";
        public static final String CREATE_CITIZENLETTER = "CREATE_CITIZENLETTER";
        public static final String HIGHLIGHT = "HIGHLIGHT";
        public static final String EDIT_GOV_INST = "EDIT_GOV_INST";
        public static final String CREATE_PIN_COMMENT = "CREATE_PIN_COMMENT";
        public static final String CREATE_OTHERS_GOV_TOPIC = "CREATE_OTHERS_GOV_TOPIC";
    }

    //user ptsp stat data:
    public static class PTSP_SORT {
        /**
         * These are the sort keys for GetSubGovPTSPStatData.SortBy.
         */
        public static final int SPEED = 1;
        public static final int RATING = 2;
        public static final int STAFF_COUNT = 3;
    }

    //user ptsp stat data:
    public static class PTSP_RECAP_HOLIDAY_STATUS {
        /**
         * The three PTSP_RECAP flags are 0 or 1 ints, where 1 means the property holds.
         */
        public static final int IS_HOLIDAY = 1;
        public static final int IS_NOT_HOLIDAY = 0;
    }

    //user ptsp stat data:
    public static class PTSP_RECAP_COMPLETE_STATUS {
        public static final int IS_COMPLETE = 1;
        public static final int IS_NOT_COMPLETE = 0;
    }

    //user ptsp stat data:
    public static class PTSP_RECAP_TOTAL_STATUS {
        public static final int IS_TOTAL = 1;
        public static final int IS_NOT_TOTAL = 0;
    }

    //ADS item type
    public static class ADS_CONTENT_TYPE {
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_VIDEO = 2;
    }

    //ADS priority type
    public static class ADS_PRIORITY {
        /**
         * The values ascend with importance, so numeric comparison orders priority.
         */
        public static final int TYPE_LOW = 1;
        public static final int TYPE_MEDIUM = 2;
        public static final int TYPE_HIGH = 3;
        public static final int TYPE_TOP = 4;
    }

    //ADS size type
    public static class ADS_SIZE {
        public static final int TYPE_SMALL = 1;
        public static final int TYPE_MEDIUM = 2;
    }

    //ADS item claimed or not
    public static class ADS_CLAIMED {
        public static final int CLAIMED = 1;
        public static final int NOT_CLAIMED = 0;
    }

    //OB send status
    public static class OB_SENDING_STATUS {
        /**
         * The values used are 0, 1, 3 and 4. Compare against these constants rather than treating
         * the codes as a range.
         */
        public static final int STATUS_SENDING = 0;
        public static final int STATUS_PENDING = 1;
        public static final int STATUS_RECEIVED = 3;
        public static final int STATUS_SENT = 4;
    }

    //OB message status
    public static class OB_STATUS {
        public static final int OB_STATUS_MESSAGE_NONE=0;
        public static final int OB_STATUS_MESSAGE_SENDING=1;
    }

    public static class PKL_PICTURE_TYPE {
        public static final int PICTURE_UNKNOWN = 0;
        public static final int PICTURE_BPOM = 1;
        public static final int PICTURE_MAKANAN = 2;
        public static final int PICTURE_PHOTO = 3;
    }

    /**
     * -1 lies outside every other code in this class, which are all zero or positive.
     */
    public static final int PTSP_RECAP_ALL_CATEGORY = -1;
    public static final int HELPDESK_PID = 5336;

    public static final String PUUBA_NAME = "puu ba";

    public static class REPOST_TYPE {
        public static final int TYPE_ANNOUNCEMENT = 1;
        public static final int TYPE_REPORT = 2;
        public static final int TYPE_REVIEW = 3;
        public static final int TYPE_CLOSED_CASE = 4;
    }

    public static class PIN_PICTURE_ACTION_STATE {
        /**
         * STATE_NONE is 0, so a picture whose state was never set means no action.
         */
        public static final int STATE_NONE=0;
        public static final int STATE_DELETE=1;
        public static final int STATE_UPDATE=2;
    }
}
