/*
 * Names the Pin table's columns as public constants and builds its create statement with six
 * foreign keys to the profile, profile history, category, government institute and PKL area
 * tables. Most columns appear only as name constants with no foreign key. Tbl_PinComment and
 * Tbl_PinPicture use TABLE and CI_PK_ID as the target of their PinId foreign keys, so those values
 * must stay in step.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_Pin extends SirkletTable {

    public static final String TABLE = "Pin";
    /**
     * Target column of the PinId foreign keys declared by Tbl_PinComment and Tbl_PinPicture.
     */
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_CATEGORY_ID = "CategoryId";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovInstituteId";
    /**
     * This column and ProfileId both reference Tbl_UserProfile's key, so one pin row can point at
     * two profiles.
     */
    public static final String CI_FK_PKL_OWNER_PID = "PKLOwnerProfileId";
    public static final String CI_FK_AREA_PKL_ID = "AreaPKLId";

    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CT_OPENING_TIME = "OpeningTime";
    public static final String CT_CLOSING_TIME = "ClosingTime";
    public static final String CT_EXPIRED_DATE = "ExpireDate";
    public static final String CR_LOC_LAT = "LocLat";
    public static final String CR_LOC_LNG = "LocLng";
    public static final String CR_PRICE_FROM = "PriceFrom";
    public static final String CR_PRICE_TO = "PriceTo";
    public static final String CT_PICTURE = "Picture";
    public static final String CI_RATE = "Rate";
    public static final String CT_OPERATIONAL_DAY = "OperationalDay";
    public static final String CT_LOCATION_NAME = "LocationName";
    public static final String CT_LOCATION_DETAIL = "LocationDetail";
    public static final String CT_ROUTE = "Route";
    public static final String CT_DESCRIPTION = "Description";
    public static final String CT_TITLE = "Title";
    public static final String CT_BPOM = "BPOM";
    public static final String CI_TYPE = "Type";
    public static final String CI_IS_FAVORITE = "IsFavorite";

    public static final String CI_COMMENT_COUNT = "CommentCount";
    public static final String CI_JOURNAL_COUNT = "JournalCount";
    public static final String CI_LIKE_COUNT = "LikeCount";
    public static final String CI_DISLIKE_COUNT = "DislikeCount";
    public static final String CI_LIKE_STATUS = "LikeStatus";
    public static final String CI_IS_DRAFT = "IsDraft";
    public static final String CI_IS_BROKEN = "IsBroken";
    public static final String CI_IS_COMPLETE = "IsComplete";
    public static final String CI_IS_HIGHLIGHT_IN = "IsHighlightIn";
    public static final String CI_IS_HIGHLIGHT_OUT = "IsHighlightOut";

    /**
     * TransactionId, ServerId and OutboxStatus appear with the same names in Tbl_PinComment,
     * Tbl_PinCommentLike, Tbl_PinPictureComment and Tbl_Pin_Src.
     */
    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";

    @Override
    public String getSQL_create() {
        // Each clause pairs a local column with a referenced table and its key column through
        // SQLWrapper.wrap_create_foreignkey. Java allows the trailing comma after the last entry
        // and it adds no element, so the array holds six clauses.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_CATEGORY_ID, Tbl_Category.TABLE, Tbl_Category.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PKL_OWNER_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_AREA_PKL_ID, Tbl_AreaPKL.TABLE, Tbl_AreaPKL.CI_PK_ID),
        };
        // Calls the inherited overload with those six clauses and returns its result.
        return super.getSQL_create(cis_fk);
    }

}
