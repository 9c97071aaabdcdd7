/*
 * Stores two kinds of server responses in the local database through DBAccess: the user's diamond
 * count and a single advertisement. Both use an upsert pattern, trying an update first and
 * inserting only when no row was changed. A response without the success code writes nothing. Any
 * exception while parsing or writing is printed and swallowed, so the caller gets no failure
 * signal.
 */
package com.vallarel.swarakita.warga.controller.ctrlRcv;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.warga.AdsData;
import com.vallarel.swarakita.db.model.Ads;
import com.vallarel.swarakita.db.model.DiamondsModel;
import com.vallarel.swarakita.db.tables.Tbl_Ads;
import com.vallarel.swarakita.db.tables.Tbl_Diamonds;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class CtrlRcv_Others {

    public static void getMyDiamondData(Context context, ResponseData response){
        if(response.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {

            try {
                DBAccess dba = new DBAccess(context);

                // Text must be a bare integer. "25" stores COUNT 25, while non-numeric text throws
                // and is caught below with nothing written.
                int myDiamond = Integer.parseInt(response.Text);

                DiamondsModel diamond = new DiamondsModel();
                diamond.COUNT = myDiamond;

                // With no selection the update targets every row of the diamonds table. The insert
                // runs only when that table is empty, so the table keeps one count row.
                int updated = dba.update(DBProvider.getUri(new Tbl_Diamonds()), diamond, null, null, null);

                if (updated == 0) {
                    dba.insert(DBProvider.getUri(new Tbl_Diamonds()), diamond);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void getAds(Context context, ResponseData response){

        boolean success = response.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS);

        try {
            if(success) {
                DBAccess dba = new DBAccess(context);

                JSONSerializer serial = new JSONSerializer();
                // Parses the JSON text into AdsData. Malformed text throws into the catch, and the
                // ad is skipped.
                AdsData data = serial.deserialize(AdsData.class, response.Text);

                Ads ads = new Ads();

                ads.ID = data.Id;
                ads.CLAIMABLE_DIAMOND = data.ClaimableDiamond;
                ads.CONTENT_TYPE = data.AdType;
                ads.DESCRIPTION = data.Description;
                ads.END_TIME = data.EndShow;

                // The claimed flag is stored as an integer, 1 for claimed and 0 otherwise.
                if (data.IsClaimed) {
                    ads.IS_CLAIMED = 1;
                } else {
                    ads.IS_CLAIMED = 0;
                }

                ads.PRIORITY = data.Priority;
                ads.SIZE = data.Size;
                ads.START_TIME = data.StartShow;
                ads.URL_BANNER = data.ThumbnailUrl;
                ads.URL_CONTENT = data.FileUrl;

                // The update is keyed by the ad id. A repeated delivery of the same ad refreshes
                // its row, and a new id falls through to the insert.
                int updated = dba.update_byID(DBProvider.getUri(new Tbl_Ads()), ads, null, ads.ID);

                if (updated == 0) {
                    dba.insert(DBProvider.getUri(new Tbl_Ads()), ads);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
