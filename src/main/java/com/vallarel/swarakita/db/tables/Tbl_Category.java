/*
 * Holds the Category table's column names and three fixed category trees, and turns the trees into
 * seed INSERT statements through SQLWrapper.wrap_insert. Each tree becomes one top-level row per
 * category, followed by that category's subcategory rows. Every row carries the tree's Type value
 * (1, 2 or 3) and an ID from a range that keeps the trees apart. The static count methods sum each
 * tree's subcategories, and hasBPOM checks a subcategory ID against IDs this seeding produces, so
 * array order and the ID scheme tie the members together.
 */
package com.vallarel.swarakita.db.tables;

import android.content.ContentValues;

import com.vallarel.swarakita.db.SQLWrapper;

import java.util.ArrayList;

public class Tbl_Category extends SirkletTable {

    public static final String TABLE = "Category";
    public static final String CI_PK_ID = "_id";
    public static final String CT_CODE = "Code";
    public static final String CI_SORT = "Sort";
    public static final String CT_CATEGORY_TAG = "CategoryTag";
    public static final String CI_TYPE = "Type";
    public static final String CI_CATEGORY_ID_REF = "CategotyIdRef";

    /**
     * These IDs follow from the seeding scheme. The transport category sits at index 7 of the
     * report array, so it gets 7 * 100 = 700, and its three subcategories get 701, 702 and 703.
     * Reordering the array or those subcategories changes these values.
     */
    public static final int CAT_BUSTRANSJAKARTA = 701;
    public static final int CAT_ANGKUTANUMUM = 702;
    public static final int CAT_KERETA = 703;

    /**
     * Report tree, seeded with Type 1 and IDs from 0 upward. A row's ID comes from its position in
     * this array, not from the numbers passed to Cat or SubCat, so moving an entry renumbers it.
     * Each tag is one string of hashtags joined by the ';' that getHashtagSplitter returns.
     */
    private static final Cat[] CAT_REPORT = {
            new Cat("ketertiban", 1, new SubCat("parkir", "", 1), new SubCat("balapanliar", "", 2),
                    new SubCat("pasardadakan", "", 3), new SubCat("pkl", "", 4), new SubCat("pengamen", "", 5),
                    new SubCat("pungli", "", 6), new SubCat("macet", "", 7)),
            new Cat("keamanan", 2, new SubCat("pencurian", "", 1), new SubCat("premanisme", "", 2),
                    new SubCat("kriminalitas", "", 3), new SubCat("miras", "", 4), new SubCat("narkoba", "", 5),
                    new SubCat("asusila", "", 6), new SubCat("hipnotis", "", 7), new SubCat("tawuran", "", 8)),
            new Cat("sarana", 3, new SubCat("jalanrusak", "", 1), new SubCat("penerangan", "", 2),
                    new SubCat("lampulalin", "", 3), new SubCat("halte", "", 4), new SubCat("gangguanpublik", "", 5),
                    new SubCat("kerusakansarana", "", 7), new SubCat("pencuriansarana", "", 6)),
            new Cat("bencana", 4, new SubCat("wabah", "", 1), new SubCat("longsor", "", 2), new SubCat("gempa", "", 3),
                    new SubCat("kebakaran", "", 4), new SubCat("banjir", "", 5)),
            new Cat("sosial", 5, new SubCat("tempatibadah", "", 1), new SubCat("pusatkesehatan", "", 2),
                    new SubCat("pemukimanliar", "", 3), new SubCat("gepeng", "", 4), new SubCat("kantorpolisi", "", 5)),
            new Cat("kebersihan", 6, new SubCat("selokan", "", 1), new SubCat("sampah", "", 2),
                    new SubCat("pencemaran", "", 3), new SubCat("kebersihanjalan", "", 4)),
            new Cat("repdll", 8, new SubCat("listrik", "", 1), new SubCat("pdam", "", 2),
                        new SubCat("jaringantelepon", "", 3), new SubCat("dlllain", "", 4)),
            new Cat("transportasiumum", 7, new SubCat("bustransjakarta", "" +
                    "#busway;" +
                    "#remmendadak;" +
                    "#ngebut;" +
                    "#rusak;" +
                    "#kepenuhan;" +
                    "#petugastidakramah;" +
                    "#melanggarrambu;" +
                    "#haltekotor;" +
                    "#buskotor", 1),
                    new SubCat("angkutanumum", "" +
                            "#angkutanumum;" +
                            "#ngetem;" +
                            "#tidaksesuaitarif;" +
                            "#ngebut;" +
                            "#rusak;" +
                            "#melanggarrambu;" +
                            "#tidaksampaitujuan;" +
                            "#bus;" +
                            "#metromini;" +
                            "#angkot", 2),
                    new SubCat("kereta", "" +
                            "#kereta;" +
                            "#kepenuhan;" +
                            "#rusak;" +
                            "#kotor", 3))
    };

    /**
     * Review tree, seeded with Type 2 and IDs from 10000. For example, hiburan at index 3 gets
     * 10300 and its six subcategories get 10301 to 10306.
     */
    private static final Cat[] CAT_REVIEW = {
            new Cat("kuliner", 1, new SubCat("restoran", "", 1), new SubCat("kafe", "", 2),
                    new SubCat("warung", "", 3)),
            new Cat("perdagangan", 2, new SubCat("minimarket", "", 1), new SubCat("pasar", "", 2),
                    new SubCat("pusatperbelanjaan", "", 3)),
            new Cat("penginapan", 3, new SubCat("hotel", "", 1), new SubCat("pondok", "", 2),
                    new SubCat("villa", "", 3)),
            new Cat("hiburan", 4, new SubCat("kolamrenang", "", 1), new SubCat("taman", "", 2),
                    new SubCat("wahanapermainan", "", 3), new SubCat("bioskop", "", 4),
                    new SubCat("gamecenter", "", 5), new SubCat("wisatalain", "", 6))
    };

    /**
     * UKM tree, seeded with Type 3 and IDs from 20000, so smartpkl is 20000 and its subcategories
     * are 20001 and 20002.
     */
    private static final Cat[] CAT_UKM = {
            new Cat("smartpkl", 1, new SubCat("kuliner_smartpkl", "", 1),
                    new SubCat("nonkuliner_smartpkl", "", 2))
    };

    @Override
    public String[] getSQL_insertDef() {

        ArrayList<String> result = new ArrayList<>();
        // One ContentValues is reused for every row. The clear() before each row keeps the
        // previous subcategory's tag out of the next top-level row, which sets no tag of its own.
        ContentValues cv = new ContentValues();

        for (int i = 0; i < CAT_REPORT.length; i++) {
            cv.clear();
            // Top-level rows get index * 100 and a CategoryIdRef of -1. Each subcategory gets
            // catId + j + 1 and points back to catId. A category may have at most 99
            // subcategories, and the report tree at most 100 categories; beyond that, IDs run into
            // the next category or into the review range at 10000.
            int catId = i * 100;
            cv.put(CI_PK_ID, catId);
            cv.put(CT_CODE, CAT_REPORT[i].CategoryName);
            cv.put(CI_SORT, CAT_REPORT[i].Sort);
            cv.put(CI_TYPE, 1);
            cv.put(CI_CATEGORY_ID_REF, -1);
            result.add(SQLWrapper.wrap_insert(TABLE, cv));
            for (int j = 0; j < CAT_REPORT[i].SubCategoryList.length; j++) {
                cv.clear();
                cv.put(CI_PK_ID, catId + j + 1);
                cv.put(CT_CODE, CAT_REPORT[i].SubCategoryList[j].SubCatName);
                cv.put(CI_SORT, CAT_REPORT[i].SubCategoryList[j].Sort);
                cv.put(CT_CATEGORY_TAG, CAT_REPORT[i].SubCategoryList[j].SubCatTag);
                cv.put(CI_TYPE, 1);
                cv.put(CI_CATEGORY_ID_REF, catId);
                result.add(SQLWrapper.wrap_insert(TABLE, cv));
            }
        }

        for (int i = 0; i < CAT_REVIEW.length; i++) {
            cv.clear();
            // Same layout as the report loop, shifted by 10000 so review IDs stay clear of report
            // IDs while the limits above hold.
            int catId = i * 100 + 10000;
            cv.put(CI_PK_ID, catId);
            cv.put(CT_CODE, CAT_REVIEW[i].CategoryName);
            cv.put(CI_SORT, CAT_REVIEW[i].Sort);
            cv.put(CI_TYPE, 2);
            cv.put(CI_CATEGORY_ID_REF, -1);
            result.add(SQLWrapper.wrap_insert(TABLE, cv));
            for (int j = 0; j < CAT_REVIEW[i].SubCategoryList.length; j++) {
                cv.clear();
                cv.put(CI_PK_ID, catId + j + 1);
                cv.put(CT_CODE, CAT_REVIEW[i].SubCategoryList[j].SubCatName);
                cv.put(CI_SORT, CAT_REVIEW[i].SubCategoryList[j].Sort);
                cv.put(CT_CATEGORY_TAG, CAT_REVIEW[i].SubCategoryList[j].SubCatTag);
                cv.put(CI_TYPE, 2);
                cv.put(CI_CATEGORY_ID_REF, catId);
                result.add(SQLWrapper.wrap_insert(TABLE, cv));
            }
        }

        for (int i = 0; i < CAT_UKM.length; i++) {
            cv.clear();
            // Shifted by 20000 for the UKM tree; its first subcategory becomes 20001, the value
            // hasBPOM looks for.
            int catId = i * 100 + 20000;
            cv.put(CI_PK_ID, catId);
            cv.put(CT_CODE, CAT_UKM[i].CategoryName);
            cv.put(CI_SORT, CAT_UKM[i].Sort);
            cv.put(CI_TYPE, 3);
            cv.put(CI_CATEGORY_ID_REF, -1);
            result.add(SQLWrapper.wrap_insert(TABLE, cv));
            for (int j = 0; j < CAT_UKM[i].SubCategoryList.length; j++) {
                cv.clear();
                cv.put(CI_PK_ID, catId + j + 1);
                cv.put(CT_CODE, CAT_UKM[i].SubCategoryList[j].SubCatName);
                cv.put(CI_SORT, CAT_UKM[i].SubCategoryList[j].Sort);
                cv.put(CT_CATEGORY_TAG, CAT_UKM[i].SubCategoryList[j].SubCatTag);
                cv.put(CI_TYPE, 3);
                cv.put(CI_CATEGORY_ID_REF, catId);
                result.add(SQLWrapper.wrap_insert(TABLE, cv));
            }
        }

        return result.toArray(new String[0]);
    }

    /**
     * Counts only subcategories, not top-level rows: 7+8+7+5+5+4+4+3 = 43 with the report array
     * above.
     */
    public static int getReportCategoryCount() {
        int result = 0;
        for(int i = 0; i < CAT_REPORT.length; i++) {
            result += CAT_REPORT[i].SubCategoryList.length;
        }
        return result;
    }

    /**
     * Review subcategories only: 3+3+3+6 = 15.
     */
    public static int getReviewCategoryCount() {
        int result = 0;
        for(int i = 0; i < CAT_REVIEW.length; i++) {
            result += CAT_REVIEW[i].SubCategoryList.length;
        }
        return result;
    }

    /**
     * UKM subcategories only: 2.
     */
    public static int getUkmCategoryCount() {
        int result = 0;
        for(int i = 0; i < CAT_UKM.length; i++) {
            result += CAT_UKM[i].SubCategoryList.length;
        }
        return result;
    }

    /**
     * Separator between the hashtags inside a tag string, such as the bus entry's
     * "#busway;#remmendadak;...".
     */
    private static final String HASHTAG_SPLITTER = ";";
    public static String getHashtagSplitter() {
        return HASHTAG_SPLITTER;
    }


    /**
     * True only when subcat equals an ID in the list built on each call, which holds just 20001.
     * The Integer from the list is unboxed before ==, so the comparison is by value.
     */
    public static boolean hasBPOM(int subcat) {
        ArrayList<Integer> bpomCat = new ArrayList<>();
        bpomCat.add(20001); //KulinerSmartPKL1

        boolean hasBPOM = false;
        for(int i = 0; i < bpomCat.size(); i++) {
            if(bpomCat.get(i) == subcat) {
                hasBPOM = true;
                break;
            }
        }

        return hasBPOM;
    }

}
