/*
 * Collects string constants used as status codes and function names, grouped by area into inner
 * classes. The inner classes are non-static but hold only compile-time constants, so code reads
 * them as ServerFunction.Map.ADD_PIN_COMMENT without any instance. Values are case-sensitive
 * strings, so matching needs equals(), since == on strings compares identity. Several names in
 * different groups share one value.
 */
package com.vallarel.swarakita.data.connection;

public class ServerFunction {

    /**
     * Mixes three kinds of value: numeric status codes, the NEWOUTBOX marker, and function names,
     * including an FT_ group whose values partly overlap the other classes.
     */
    public class Security {
        // Status
        public static final String STATUS_SUCCESS = "10";
        /**
         * Apart from the negative code, this is the only code below the success value; the rest
         * run 11 through 23 without gaps.
         */
        public static final String STATUS_PRIVATE_PIN = "9";
        public static final String STATUS_NOT_REGISTERED = "11";
        public static final String STATUS_APPVERSION_NOT_SUPPORTED = "12";
        public static final String STATUS_WRONG_KEY = "13";
        public static final String STATUS_RESET_SIRKLET = "14";
        public static final String STATUS_SIRKLET_MOVED = "15";
        public static final String STATUS_TOKEN_INVALID = "16";
        public static final String STATUS_SERVER_ERROR = "17";
        public static final String STATUS_NOT_AUTHORIZED = "18";
        public static final String STATUS_NOT_FOUND = "19";
        public static final String STATUS_INVALID_PARAM = "20";
        public static final String STATUS_MAINTENANCE_MODE = "21";
        public static final String STATUS_ALREADY_USE_OTHER_APP = "22";
        public static final String STATUS_NOT_SIRKLET_VERIFIED_ACC = "23";
        /**
         * The only negative code; Integer.parseInt gives -4, and the leading minus sign makes it
         * sort before every other code as text.
         */
        public static final String STATUS_DEVICE_BLOCKED = "-4";

        // Other codes
        public static final String NEWOUTBOX = "NEWOUTBOX";

        // FT Servers
        public static final String FT_ADD_NEW_PIN = "AddNewPin";
        /**
         * Differs from Map.ADD_PIN_CLOSING_STATEMENT, whose value is AddPinClosingStatement, so
         * the two are not interchangeable.
         */
        public static final String FT_ADD_PIN_CLOSING_STATEMENT = "PinClosing";
        public static final String FT_PKL_AREA = "PKLArea";
        public static final String FT_PIN_PICTURE_BPOM = "PinPictureBPOM";
        /**
         * Same value as Sirklet.Social.UPDATE_PROFILE_PICTURE; the Anon variant below is a
         * separate string.
         */
        public static final String FT_UPDATE_PROFILE_PICTURE = "UpdateProfilePicture";
        public static final String FT_UPDATE_PROFILE_PICTURE_ANON = "UpdateProfilePictureAnon";
        /**
         * Shares the value PTSPLetter with FT_CREATE_PTSP_LETTER, so equals() cannot tell them
         * apart, and the two cannot both be case labels in one switch.
         */
        public static final String FT_ADD_PTSP_COMMENT = "PTSPLetter";
        public static final String FT_CREATE_PTSP_LETTER = "PTSPLetter";
        /**
         * Shorter than Gov.EDIT_GOV_INST, whose value is EditGovInst, so the two do not match.
         */
        public static final String FT_EDIT_GOV_INST = "GovInst";
        public static final String FT_ADD_CITIZEN_LETTER = "CitizenLetter";
        /**
         * FT_ADD_PTSP_ASK_TOPIC and FT_ADD_PTSP_ASK_COMMENT both hold PTSPTopic, while PTSPAsk's
         * AddPTSPAskTopic and AddPTSPAskComment differ from each other.
         */
        public static final String FT_ADD_PTSP_ASK_TOPIC = "PTSPTopic";
        public static final String FT_ADD_PTSP_ASK_COMMENT = "PTSPTopic";
        public static final String FT_ADD_GOV_TOPIC = "GovTopic";

        /**
         * From here to the end of the class each value is distinct, and none of these names has
         * the FT_ prefix.
         */
        public static final String VERIFY_PUBLIC_KEY = "VerifyPublicKey";
        public static final String GET_AUTHENTICATION_CODE = "GetAuthenticationCode";
        public static final String GET_NOTIF_URI = "GetNotifUri";
        public static final String GET_OUTBOX = "GetOutbox";
        public static final String GET_SKYFILE_DATA = "GetSkyfileData";
        public static final String UPDATE_SKYFILE = "UpdateSkyfile";
        public static final String DELETE_SKYFILE = "DeleteSkyfile";
        public static final String DELETE_OUTBOX = "DeleteOutbox";
        public static final String GET_UNSENT_OUTBOX = "GetUnsentOutbox";
    }

    /**
     * Profile and web-connection function names; each value is distinct within this class.
     */
    public class Prf {
        public static final String PROFILE_UPDATE = "ProfileUpdate";
        public static final String GET_PROFILE = "GetProfile";
        public static final String CONNECT_WEB = "ConnectWeb";
        public static final String DISCONNECT_WEB = "DisconnectWeb";
        public static final String EDIT_ANONYMOUS_PROFILE = "EditAnonymousProfile";
        public static final String GET_ACCESS_RIGHT = "GetAccessRight";
        /**
         * The value is GetRankings, plural, while the constant name is singular.
         */
        public static final String GET_RANKING = "GetRankings";
        public static final String GET_PROFILE_HISTORY = "GetProfileHistory";
    }

    /**
     * Nested two levels deep, so its constants are read as ServerFunction.Sirklet.Social.X.
     */
    public class Sirklet {
        public class Social {
            // Profil
            public static final String UPDATE_PROFILE_PICTURE = "UpdateProfilePicture";

            public static final String REPOST_TO_SIRKLET = "RepostToSirklet";
        }
    }

    /**
     * Map-area function names for pins, circles, comments, closing statements, likes and ads; each
     * value is distinct within this class.
     */
    public class Map {
        // Pin
        public static final String BROWSE_PIN = "BrowsePin";
        public static final String BROWSE_PIN_SUMMARY = "BrowsePinSummary";
        public static final String ADD_NEW_PIN = "AddNewPin";
        public static final String ADD_PIN_TO_FAV = "AddPinToFav";
        public static final String ADD_PIN_CLOSING_STATEMENT = "AddPinClosingStatement";
        public static final String ADD_PIN_COMMENT = "AddPinComment";
        public static final String ADD_PIN_COMMENT_RESPONSE = "AddPinCommentResponse";

        /**
         * Same text as Gov.GET_PIN_BY_RATE, so a string holding SearchPin matches both constants.
         */
        public static final String SEARCH_PIN = "SearchPin";
        public static final String GET_MY_PIN_LIST = "GetMyPinList";
        public static final String GET_MY_FAVORITE_PIN = "GetMyFavoritePin";
        public static final String GET_PIN_DETAIL = "GetPinDetail";
        public static final String GET_PIN_LIST_BY_CIRCLE_ID = "GetPinListByCircleId";
        public static final String GET_MY_CIRCLE_LIST = "GetMyCircleList";
        public static final String GET_PIN_CLOSING_STATEMENT = "GetPinClosingStatement";
        public static final String GET_PIN_COMMENT_LIST = "GetPinCommentList";
        public static final String GET_PIN_COMMENT_DETAIL = "GetPinCommentDetail";
        public static final String GET_PIN_COMMENT_LIKE_LIST = "GetPinCommentLikeList";
        public static final String GET_PIN_LIST_BY_PKL_AREA = "GetPinListByPKLArea";
        public static final String GET_PKL_AREA_DETAIL = "GetPKLAreaDetail";
        public static final String GET_HASHTAG_SUGGESTION = "GetHashtagSuggestion";

        public static final String ADD_CIRCLE = "AddCircle";
        public static final String EDIT_CIRCLE = "EditCircle";
        public static final String REMOVE_CIRCLE = "RemoveCircle";

        public static final String CHANGE_PIN_CATEGORY_ID = "ChangePinCategoryId";

        public static final String REMOVE_FAV_PIN = "RemoveFavPin";

        public static final String REMOVE_PIN = "RemovePin";
        public static final String REMOVE_PIN_COMMENT = "RemovePinComment";
        public static final String REMOVE_PIN_COMMENT_RESPONSE = "RemovePinCommentResponse";
        public static final String REMOVE_PIN_CLOSING_STATEMENT_LIKE_DISLIKE = "RemovePinClosingStatementLikeDislike";

        /**
         * Differs from REMOVE_PIN_CLOSING_STATEMENT_LIKE_DISLIKE only in the first word, AddPin
         * versus RemovePin.
         */
        public static final String ADD_PIN_CLOSING_STATEMENT_LIKE_DISLIKE = "AddPinClosingStatementLikeDislike";

        public static final String GET_CLOSING_STATEMENT_LIKE = "GetClosingStatementLike";

        public static final String GET_MY_DIAMOND_DATA = "GetMyDiamondData";

        public static final String CLAIM_ADS = "ClaimAds";
        public static final String CLICK_ADS = "ClickAds";

        public static final String COMMENT_PIN_PICTURE = "CommentPinPicture";
        public static final String GET_PIN_PICTURE_COMMENT_COUNT = "GetPinPictureCommentCount";
        public static final String GET_PIN_PICTURE_COMMENT_LIST = "GetPinPictureCommentList";

        public static final String BROWSE_ALL_POST = "BrowseAllPost";

        public static final String GET_ADS = "GetAds";

        /**
         * Distinct from BROWSE_PIN and BROWSE_PIN_SUMMARY; a prefix test such as
         * startsWith("BrowsePin") would match all three.
         */
        public static final String BROWSE_PIN_RADIUS = "BrowsePinRadius";

        public static final String SEARCH_PKL_AREA = "SearchPKLArea";
    }

    /**
     * Function names for government institutions, PTSP letters, citizen letters and topics.
     */
    public class Gov {
        public static final String GET_SUB_GOV_LIST = "GetSubGovList";

        public static final String SEARCH_PTSP_LETTER = "SearchPTSPLetter";
        public static final String CREATE_PTSP_LETTER = "CreatePTSPLetter";
        public static final String EDIT_GOV_INST = "EditGovInst";
        public static final String GET_GOV_INST_DETAIL = "GetGovInstDetail";
        public static final String FOLLOW_GOV_INST = "FollowGovInst";
        /**
         * Capital F in UnFollowGovInst; String.equals is case-sensitive, so UnfollowGovInst would
         * not match.
         */
        public static final String UNFOLLOW_GOV_INST = "UnFollowGovInst";
        public static final String GET_GOV_INST_FOLLOWERS = "GetGovInstFollowers";

        public static final String GET_PTSP_COMMENT = "GetPTSPComment";
        public static final String VOTE_PTSP_COMMENT = "VotePTSPComment";
        public static final String ADD_PTSP_COMMENT = "AddPTSPComment";

        public static final String GET_CITIZEN_LETTER_DETAIL = "GetCitizenLetterDetail";
        public static final String ADD_CITIZEN_LETTER = "AddCitizenLetter";
        /**
         * Differs from GET_CITIZEN_LETTER_DETAIL only by the Detail suffix, so an exact match is
         * needed rather than a prefix test.
         */
        public static final String GET_CITIZEN_LETTER = "GetCitizenLetter";

        public static final String COMMENT_CITIZEN_LETTER = "CommentCitizenLetter";
        public static final String GET_CITIZEN_LETTER_COMMENT = "GetCitizenLetterComment";

        public static final String GET_GOV_TOPIC_LIST = "GetGovTopicList";
        public static final String GET_GOV_TOPIC_DETAIL = "GetGovTopicDetail";
        /**
         * ROLL_UP uses RollUp but REMOVE_ROLL_UP uses Rollup; each must be written with its own
         * casing.
         */
        public static final String ROLL_UP_GOV_TOPIC = "RollUpGovTopic";
        public static final String REMOVE_ROLL_UP_GOV_TOPIC = "RemoveRollupGovTopic";

        public static final String ADD_GOV_TOPIC_COMMENT = "AddGovTopicComment";
        public static final String ADD_GOV_TOPIC_COMMENT_RESPONSE = "AddGovTopicCommentResponse";
        public static final String GET_GOV_TOPIC_COMMENT_LIST = "GetGovTopicCommentList";
        public static final String GET_GOV_TOPIC_COMMENT_DETAIL = "GetGovTopicCommentDetail";
        public static final String GET_GOV_TOPIC_COMMENT_LIKE_LIST = "GetGovTopicCommentLikeList";
        public static final String REMOVE_GOV_TOPIC_COMMENT = "RemoveGovTopicComment";
        public static final String REMOVE_GOV_TOPIC_COMMENT_RESPONSE = "RemoveGovTopicCommentResponse";

        public static final String CREATE_GOV_TOPIC = "CreateGovTopic";

        public static final String SEND_USED_TIME_STAT = "SendUsedTimeStat";
        public static final String UPDATE_DRAFT_STATUS = "UpdateDraftStatus";

        public static final String GET_GOV_USER_LIST = "GetGovUserList";
        public static final String SEARCH_GOV = "SearchGov";

        /**
         * Holds SearchPin, the same value as Map.SEARCH_PIN, despite its different constant name.
         */
        public static final String GET_PIN_BY_RATE = "SearchPin";

        public static final String GET_GOV_UKM_LIST = "GetGovUKMList";
    }

    /**
     * Three PTSP statistics names, distinct from the values in PTSPRecap and Statistic.
     */
    public class PTSPStatistic {
        //PTSP Stat
        public static final String GET_GOV_PTSP_STAT = "GetGovPTSPStat";
        public static final String GET_SUB_GOV_PTSP_STAT = "GetSubGovPTSPStat";
        public static final String GET_GOV_PTSP_STAFF_INFO = "GetGovPTSPStaffInfo";
    }

    public class Highlight {
        // HighlightReport
        public static final String HIGHLIGHT_REPORT = "HighlightReport";
        /**
         * The value ends in List, although the constant name does not.
         */
        public static final String GET_HIGHLIGHT_REPORT = "GetHighlightReportList";
        public static final String REMOVE_HIGHLIGHT_REPORT = "RemoveHighlightReport";
    }

    /**
     * Recap and trend-summary names; each value here is distinct.
     */
    public class PTSPRecap {
        public static final String GET_PTSP_RECAP_SUMMARY = "GetPTSPRecapSummary";
        public static final String GET_PTSP_RECAP_SUMMARY_DETAIL = "GetPTSPRecapSummaryDetail";
        public static final String ADD_PTSP_RECAP = "AddPTSPRecap";
        public static final String GET_PTSP_RECAP = "GetPTSPRecap";
        public static final String SEND_PTSP_RECAP = "SendPTSPRecap";
        public static final String GET_PTSP_RECAP_SUMMARY_BY_PARENT_ID = "GetPTSPRecapSummaryByParentId";
        public static final String GET_PTSP_RECAP_DETAIL = "GetPTSPRecapDetail";
        public static final String GET_PTSP_TREND_SUMMARY = "GetPTSPTrendSummary";
    }

    public class Statistic {
        /**
         * The value is GetGovInstSummary, with Inst, though the constant name leaves it out.
         */
        public static final String GET_GOV_SUMMARY = "GetGovInstSummary";
        /**
         * Lowercase b in SummarybyParentId; the casing has to match exactly for equals().
         */
        public static final String GET_SUB_GOV_INST_SUMMARY_BY_PARENT_ID = "GetSubGovInstSummarybyParentId";
        public static final String GET_CAT_SUMMARY = "GetGovInstCatSummary";
        public static final String GET_GOV_LIST_BY_CAT_ID = "GetGovListByCatId";

        public static final String GET_PIN_LIST_BY_GOV = "GetPinListByGov";

        public static final String GET_REPORT_LIST_BY_DATE = "GetReportListByDate";
    }

    /**
     * Unlike Security's FT_ pair, the topic and comment names here are different strings.
     */
    public class PTSPAsk {
        // Ask
        public static final String ADD_PTSP_ASK_TOPIC = "AddPTSPAskTopic";
        public static final String GET_PTSP_ASK_TOPIC_DETAIL = "GetPTSPAskTopicDetail";
        public static final String GET_PTSP_ASK_COMMENT = "GetPTSPAskComment";
        public static final String ADD_PTSP_ASK_COMMENT = "AddPTSPAskComment";
        public static final String SEARCH_PTSP_ASK_TOPIC = "SearchPTSPAskTopic";
    }

    /**
     * Names for profile change, profile edit and verification email, distinct from
     * Prf.PROFILE_UPDATE.
     */
    public class Vallarel {
        public static final String SKY_PROFILE_CHANGED = "SkyProfileChanged";
        public static final String EDIT_SKY_PROFILE = "EditSkyProfile";
        public static final String REQUEST_VERIFICATION_EMAIL = "RequestVerificationEmail";
    }
}
