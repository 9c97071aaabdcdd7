/*
 * Sends assorted user actions and lookups to the server through the Connector singleton: reposts,
 * hashtag suggestions, diamond data, ads, ad clicks and diamond claims. Each method builds a
 * payload, names a server function, sets a transaction code and attaches an anonymous listener.
 * The action methods take a caller-supplied Token, and their replies remove the temporary outbox
 * row matching the reply's TID through Ctrl_Svc_OutboxTemp. The lookups use a fresh UUID and
 * either forward the reply to CtrlRcv_Others or parse it for a ResponseObserver. Observers get
 * code 2 with data on success, posted to the UI thread of SK_Act's activity, while getAds and
 * claimDiamonds also report code 1.
 */
package com.vallarel.swarakita.warga.controller.ctrlSend;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.SendData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.general.ArgumentAttr;
import com.vallarel.swarakita.data.general.GetHashtagSuggestionData;
import com.vallarel.swarakita.data.general.RepostData;
import com.vallarel.swarakita.data.warga.AdsData;
import com.vallarel.swarakita.data.warga.AdsRequest;
import com.vallarel.swarakita.data.warga.ClaimDiamondData;
import com.vallarel.swarakita.db.model.Ads;
import com.vallarel.swarakita.db.tables.Tbl_Ads;
import com.vallarel.swarakita.function.ResponseObserver;
import com.vallarel.swarakita.warga.SK_Act;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlRcv.CtrlRcv_Others;
import com.vallarel.swarakita.warga.core.connection.Connector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.SkyAds;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.UUID;

public class CtrlSend_Others {
    /**
     * Attributes depend on type. Type 1 adds ServerInstituteTopicId=ID. Types 2, 3 and 4 add
     * serverPinID=ID, and type 4 also adds openDialogComplete=true. Any other type sends an empty
     * list. For example, type 4 with ID 17 sends serverPinID "17" and openDialogComplete "true".
     */
    public static void shareToSirklet(final Context context, final int ID, final int type, String Token) {
        RepostData repost = new RepostData();
        repost.Id = ID;
        repost.Type = type;
        repost.ArgumentAttrs = new ArrayList<ArgumentAttr>();
        if(type == 1){
            ArgumentAttr attr = new ArgumentAttr();
            attr.Field = "ServerInstituteTopicId";
            attr.Value = ""+ID;
            repost.ArgumentAttrs.add(attr);
        }else if(type == 4
                || type == 2 || type == 3){
            ArgumentAttr attr = new ArgumentAttr();
            attr.Field = "serverPinID";
            attr.Value = ""+ID;
            repost.ArgumentAttrs.add(attr);
            if(type == 4){
                ArgumentAttr attr2 = new ArgumentAttr();
                attr2.Field = "openDialogComplete";
                attr2.Value = "true";
                repost.ArgumentAttrs.add(attr2);
            }
        }
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData responseData) {
                // The reply code is not checked, so the temporary outbox row for this TID is
                // cleared even when the server reports a failure.
                Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.TID);
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        send.Object = repost;
        send.ServerFunction = "RepostToSirklet";
        send.TransactionCode = Token;
        Connector.getInstance(context).sendData(send);
    }

    /**
     * Asks for at most four hashtags matching keyword. On a success code, the JSON array text is
     * copied in order into a list of strings.
     */
    public static void getSuggestion(final Context context, String keyword, final ResponseObserver<ArrayList<String>> obs){
        GetHashtagSuggestionData getSuggest = new GetHashtagSuggestionData();
        getSuggest.Keyword = keyword;
        getSuggest.MaxSize = 4;
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData responseData) {
                // The code comparison ignores case. A non-success code ends the handler without
                // calling obs at all.
                boolean result = responseData.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS);
                try {
                    if(result){
                        JSONArray arr = new JSONArray(responseData.Text);
                        final ArrayList<String> data = new ArrayList<>();
                        // Each element is read with getString. Text that is not a JSON array, or
                        // an element that cannot be read, falls into the catch, and obs is not
                        // called.
                        for(int i = 0; i < arr.length(); i++){
                            data.add(arr.getString(i));
                        }
                        // The list is complete before the Runnable is posted, so the observer
                        // always receives every parsed suggestion at once.
                        SK_Act.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                obs.onReceive(2, data);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        send.Object = getSuggest;
        send.ServerFunction = "GetHashtagSuggestion";
        send.TransactionCode = UUID.randomUUID().toString();
        Connector.getInstance(context).sendData(send);
    }

    public static void getMyDiamondData(final Context context){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData responseData) {
                // Every reply is forwarded unchanged, whatever its code.
                CtrlRcv_Others.getMyDiamondData(context, responseData);
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        send.Object = "";
        send.ServerFunction = "GetMyDiamondData";
        send.TransactionCode = UUID.randomUUID().toString();
        Connector.getInstance(context).sendData(send);
    }

    /**
     * Copies size and priority from the SkyAdsRequest into an AdsRequest. Each reply goes first to
     * CtrlRcv_Others.getAds and is then parsed for obs.
     */
    public static void getAds(final Context context, SkyAds.SkyAdsRequest req, final ResponseObserver<AdsData> obs){
        AdsRequest obj = new AdsRequest();
        obj.AdSize = req.size;
        obj.AdPriority = req.priority;
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData responseData) {
                CtrlRcv_Others.getAds(context, responseData);
                boolean isSuccess = responseData.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS);
                if(isSuccess){
                    try{
                        JSONSerializer serializer = new JSONSerializer();
                        final AdsData ads = serializer.deserialize(AdsData.class, responseData.Text);
                        SK_Act.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                obs.onReceive(2, ads);
                            }
                        });
                    }catch (Exception e){
                        // A reply that has a success code but fails to deserialize is only
                        // printed, and obs receives no callback.
                        e.printStackTrace();
                    }
                }else{
                    // A non-success code reports 1 with null data. This call is made directly on
                    // the listener's thread, not through runOnUiThread.
                    obs.onReceive(1, null);
                }
            }

            @Override
            public void onConnectorFailedListener(Context context) {
                // Runs the default failure handling first, then reports the same 1/null result
                // that a non-success reply produces.
                super.onConnectorFailedListener(context);
                obs.onReceive(1, null);
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        send.Object = obj;
        send.ServerFunction = "GetAds";
        send.TransactionCode = UUID.randomUUID().toString();
        Connector.getInstance(context).sendData(send);
    }

    public static void clickAds(final Context context, int id, String Token){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData responseData) {
                // Clears the temporary outbox row for the reply's TID whatever the reply code.
                Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.TID);
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        send.Object = id;
        send.ServerFunction = "ClickAds";
        send.TransactionCode = Token;
        Connector.getInstance(context).sendData(send);
    }

    /**
     * On a success code, the reply becomes ClaimDiamondData. If Result is true, the local Ads row
     * is marked claimed before obs gets 2. Otherwise obs gets 1 with the same data.
     */
    public static void claimDiamonds(final Context context, int adsId,
                                     final ResponseObserver<ClaimDiamondData> obs, String Token){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData responseData) {
                if(responseData.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
                    try {
                        JSONSerializer serializer = new JSONSerializer();
                        final ClaimDiamondData res = serializer.deserialize(ClaimDiamondData.class, responseData.Text);
                        if (res.Result) {
                            Ads ads = new Ads();
                            ads.IS_CLAIMED = 1;
                            DBAccess dba = new DBAccess(context);
                            // Only isClaimed is listed for the update, and res.AdId is bound as a
                            // string for the _id selection, so AdId 42 matches "_id=?" with "42".
                            dba.update(DBProvider.getUri(new Tbl_Ads()), ads, new String[]{"isClaimed"},
                                    "_id=?", new String[]{""+res.AdId});
                            SK_Act.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // obs may be null, so both branches check it before calling.
                                    if(obs != null){
                                        obs.onReceive(2, res);
                                    }
                                }
                            });
                        }else{
                            SK_Act.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(obs != null){
                                        obs.onReceive(1, res);
                                    }
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Runs after the success branch and for any other code, so the temporary outbox
                // row is cleared even when the claim failed or parsing threw.
                Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.TID);
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        send.Object = adsId;
        send.ServerFunction = "ClaimAds";
        send.TransactionCode = Token;
        Connector.getInstance(context).sendData(send);
    }
}
