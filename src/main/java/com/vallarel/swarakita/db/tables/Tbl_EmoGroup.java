/*
 * Column names for the EmoGroup table, plus seed data that fills both EmoGroup and EmoDetail.
 * getSQL_insertDef writes one group row per EMO_NAME entry. Right after each group row, it writes
 * one EmoDetail row per label in the matching EMO_CHAR row, each pointing back to that group's ID.
 */
package com.vallarel.swarakita.db.tables;

import android.content.ContentValues;

import com.vallarel.swarakita.db.SQLWrapper;

import java.util.ArrayList;

public class Tbl_EmoGroup extends SirkletTable {

    public static final String TABLE = "EmoGroup";
    public static final String CI_PK_ID = "_id";
    public static final String CT_NAME = "Name";
    public static final String CT_ICON = "Icon";
    public static final String CI_SORT_NUMBER = "SortNumber";
    public static final String CI_TYPE = "Type";

    /**
     * Group i gets ID emoID_offset + i, so this single entry is ID 1. EMO_CHAR needs a row for
     * every entry here, because row i is read for group i.
     */
    public static String[] EMO_NAME = {
            "emo" // start from ID 1
    };

    public static String[][] EMO_CHAR = {
            {
                    "(senyum)", "(senang)", "(gemes)", "(cape)", "(kesal)", "(oowww...)",
                    "(HAH!!)", "(malu)", "(marah)", "(hiks)", "(sedih)", "(bingung)",
                    "(hihihi)", "(oh)", "(bwek)", "(blablabla)", "(swt)", "(sakit)",
                    "(keren)", "(cium)", "(mengejek)", "(berpikir)", "(chup)", "(devil)",
                    "(ngambek)", "(berbusa)", "(merengek)", "(tutup mulut)", "(love)", "(muntah)",
                    "(hammer)", "(tidur)", "(...)", "(mual)", "(mengeluh)", "(angel)",
                    "(menangis)", "(takjub)", "(cling)", "(salah)", "(gak_mau_dengar)", "(lucunya)",
                    "(call_me)", "(hug)", "(gak_mau_lihat)", "(peace)", "(ssttt)", "(fighting!)",
                    "(TIDAKK?!)", "(OK)"
            }
    };

    /**
     * These offsets evaluate to 1, 1 + 19 = 20 and 20 + 20 = 40.
     */
    int emoID_offset = 1;
    int stkID_offset = emoID_offset + 19;
    int wlpID_offset = stkID_offset + 20;

    @Override
    public String[] getSQL_insertDef() {

        ArrayList<String> result = new ArrayList<>();
        ContentValues cv = new ContentValues();

        // The clear() before each row keeps the group's Icon out of the detail rows that reuse the
        // same ContentValues.
        for (int i = 0; i < EMO_NAME.length; i++) {
            cv.clear();
            cv.put(CI_PK_ID, emoID_offset + i);
            cv.put(CT_NAME, EMO_NAME[i]);
            cv.put(CT_ICON, EMO_NAME[i] + "0");
            cv.put(CI_SORT_NUMBER, i);
            result.add(SQLWrapper.wrap_insert(TABLE, cv));

            // j starts at 1, so the 50 labels get pictures emo1 to emo50 and SortNumber 1 to 50,
            // while the group row uses icon emo0 and SortNumber 0. Detail rows set no _id.
            for (int j = 1; j <= EMO_CHAR[i].length; j++) {
                cv.clear();
                try {
                    cv.put(CT_NAME, EMO_CHAR[i][j - 1]);
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    cv.put(CT_NAME, "(" + EMO_NAME[i] + j + ")");
                }
                cv.put(Tbl_EmoDetail.CT_PICTURE, EMO_NAME[i] + j);
                cv.put(CI_SORT_NUMBER, j);
                cv.put(Tbl_EmoDetail.CT_LASTUSED_DATE, "");
                cv.put(Tbl_EmoDetail.CI_FK_EMOGROUP_ID, emoID_offset + i);
                result.add(SQLWrapper.wrap_insert(Tbl_EmoDetail.TABLE, cv));
            }
        }

        return result.toArray(new String[0]);
    }
}
