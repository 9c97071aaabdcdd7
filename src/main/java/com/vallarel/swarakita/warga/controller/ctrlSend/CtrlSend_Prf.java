/*
 * Sends profile-related requests through the Connector singleton, each with a listener that
 * forwards the reply unchanged to the matching CtrlRcv_Prf handler. editAnonymous first reads the
 * current user's profile row from the local database and sends its anonymous name under a fresh
 * UUID. The other methods send a single id or type, or an empty payload, using the caller's txId
 * as the transaction code.
 */
package com.vallarel.swarakita.warga.controller.ctrlSend;

import android.content.Context;

import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.SendData;
import com.vallarel.swarakita.data.warga.ProfileData;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.warga.controller.ctrlRcv.CtrlRcv_Prf;
import com.vallarel.swarakita.warga.core.connection.Connector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.UUID;

public class CtrlSend_Prf {
    /**
     * Looks up the user profile row for GeneralFunction.getMyPID. When no row is found, nothing is
     * sent and no handler ever runs for this call.
     */
    public static void editAnonymous(final Context context){
        DBAccess dba = new DBAccess(context);
        int myPID = GeneralFunction.getMyPID(context);
        UserProfile profile = dba.query_byID(UserProfile.class,
                DBProvider.getUri(new Tbl_UserProfile()), myPID);
        if(profile != null){
            ProfileData ppData = new ProfileData();
            ppData.Id = myPID;
            // The name sent is whatever the local row holds at call time, so a new anonymous name
            // must already be saved locally before this is called.
            ppData.AnonymousName = profile.PROFILE_NAME_ANONYMOUS;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData response) {
                    CtrlRcv_Prf.editAnonymous(context, response);
                }
            };
            SendData send = new SendData();
            send.listener = listener;
            send.Object = ppData;
            send.ServerFunction = "EditAnonymousProfile";
            send.TransactionCode = UUID.randomUUID().toString();
            Connector.getInstance(context).sendData(send);
        }
    }

    public static void getProfile(final Context context, int pid, String txId){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData response) {
                CtrlRcv_Prf.getProfile(context, response);
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        // The profile id is the whole payload. The reply is handled only by
        // CtrlRcv_Prf.getProfile.
        send.Object = pid;
        send.ServerFunction = "GetProfile";
        send.TransactionCode = txId;
        Connector.getInstance(context).sendData(send);
    }

    public static void getProfileHistoryData(final Context context, int phid, String txId){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData response) {
                CtrlRcv_Prf.getProfileHistoryData(context, response);
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        // Sends the history id phid as the payload under the caller's txId.
        send.Object = phid;
        send.ServerFunction = "GetProfileHistory";
        send.TransactionCode = txId;
        Connector.getInstance(context).sendData(send);
    }

    public static void getAccessRight(final Context context, String txId){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData response) {
                CtrlRcv_Prf.getAccessRight(context, response);
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        // No arguments are needed, so the payload is an empty string.
        send.Object = "";
        send.ServerFunction = "GetAccessRight";
        send.TransactionCode = txId;
        Connector.getInstance(context).sendData(send);
    }

    public static void getRanking(final Context context, final int type, String txId){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData response) {
                // type is sent as the payload and also captured here, so the handler knows which
                // ranking the reply belongs to.
                CtrlRcv_Prf.getRanking(context, response, type);
            }

            @Override
            public void onConnectorFailedListener(Context context) {
                // Only the default failure handling runs. No ranking handler is called when the
                // request fails.
                super.onConnectorFailedListener(context);
            }
        };

        SendData send = new SendData();
        send.listener = listener;
        send.Object = type;
        send.ServerFunction = "GetRankings";
        send.TransactionCode = txId;
        Connector.getInstance(context).sendData(send);
    }
}
