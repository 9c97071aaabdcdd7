/*
 * Column-name constants for the Circle table: a name, radius, latitude and longitude, detail text,
 * server and transaction IDs, outbox status, and separate report, review and UKM totals. It
 * overrides no SirkletTable method.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_Circle extends SirkletTable {

    public static final String TABLE = "Circle";
    public static final String CI_PK_ID = "_id";
    public static final String CT_NAME = "Name";
    public static final String CI_RADIUS = "radius";
    public static final String CR_LOC_LAT = "LocLat";
    public static final String CR_LOC_LNG = "LocLng";
    public static final String CT_DETAIL = "Detail";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_TOTAL_REPORT = "TotalReport";
    public static final String CI_TOTAL_REVIEW = "TotalReview";
    public static final String CI_TOTAL_UKM = "TotalUkm";
}
