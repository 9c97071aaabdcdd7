/*
 * Builds requests for connection-level server functions and hands each one to the Connector
 * singleton. Each method fills a SendData with a payload, a server function name, a transaction
 * code and, except in deleteOutbox, an anonymous listener that handles the reply. Replies are
 * either forwarded to CtrlRcv_Connector or handled inline. verifyPublicKey moves the value stored
 * under KT to K1 after a success code. getNotifUri stores a websocket URL and then asks
 * NotifConnector to check its connection. getOutbox continues into CtrlView_Connector.deleteOutbox
 * after a successful reply.
 */
package com.vallarel.swarakita.warga.controller.ctrlSend;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.SendData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.security.OutboxData;
import com.vallarel.swarakita.warga.controller.ctrlRcv.CtrlRcv_Connector;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Connector;
import com.vallarel.swarakita.warga.core.connection.Connector;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import java.util.UUID;

public class CtrlSend_Connector {
    /**
     * Sends the File2 value stored under KT as the payload. Only when the reply code equals the
     * success status is KT read again, removed, saved under K1, and NotifConnector told
     * onDisconnect(false). Any other code leaves KT and K1 untouched.
     */
    public static void verifyPublicKey(final Context context){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData ResponseData) {
                // STATUS_SUCCESS is the receiver of equals, so a null Code compares as false
                // instead of throwing.
                if(ServerFunction.Security.STATUS_SUCCESS.equals(ResponseData.Code)){
                    // KT is read again here when the reply arrives, and it must be read before the
                    // delete on the next line, or there would be nothing left to copy into K1.
                    String KT = SharedPrefAccess.getFromXML(context, "File2", "KT");
                    SharedPrefAccess.deleteFromXML(context, "File2", "KT");
                    SharedPrefAccess.saveToXML(context, "File2", "K1", KT);
                    NotifConnector.getInstance(context).onDisconnect(false);
                }
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        send.Object = SharedPrefAccess.getFromXML(context, "File2", "KT");
        send.ServerFunction = "VerifyPublicKey";
        send.TransactionCode = UUID.randomUUID().toString();
        Connector.getInstance(context).sendData(send);
    }

    public static void getUnsentOutbox(final Context context){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData response) {
                CtrlRcv_Connector.getUnsentOutbox(context, response);
            }
        };
        SendData send = new SendData();
        // One random UUID serves as both the payload and the transaction code, so the two always
        // match for this request.
        String token_def = UUID.randomUUID().toString();
        send.Object = token_def;
        send.ServerFunction = "GetUnsentOutbox";
        send.TransactionCode = token_def;
        send.listener = listener;
        Connector.getInstance(context).sendData(send);
    }

    /**
     * Requests the outbox entry OutboxId under the caller's Token. The reply text becomes
     * OutboxData, is passed to CtrlRcv_Connector.getOutbox, and the entry is then deleted through
     * CtrlView_Connector.deleteOutbox.
     */
    public static void getOutbox(final Context context, final int OutboxId, String Token){
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData response) {
                JSONSerializer serializer = new JSONSerializer();
                try {
                    OutboxData obj = serializer.deserialize(OutboxData.class, response.Text);
                    CtrlRcv_Connector.getOutbox(context, obj);
                }catch (Exception e){
                    // An exception from deserializing or from CtrlRcv_Connector.getOutbox is only
                    // printed, and the early return skips the delete step.
                    e.printStackTrace();
                    return;
                }
                // Runs only once deserializing succeeded. An OutboxId of 0 skips the server-side
                // DeleteOutbox.
                if(OutboxId != 0){
                    CtrlView_Connector.deleteOutbox(context, OutboxId);
                }
            }
        };
        SendData send = new SendData();
        send.Object = OutboxId;
        send.ServerFunction = "GetOutbox";
        send.TransactionCode = Token;
        send.listener = listener;
        Connector.getInstance(context).sendData(send);
    }

    public static void deleteOutbox(final Context context, final int OutboxId, String Token){
        SendData send = new SendData();
        send.Object = OutboxId;
        send.ServerFunction = "DeleteOutbox";
        send.TransactionCode = Token;
        // With no listener, this request has no reply handling of its own.
        send.listener = null;
        Connector.getInstance(context).sendData(send);
    }


    public static void getNotifUri(final Context context){
        // Set before sending and cleared on each of the listener's paths: malformed text, a stored
        // URL, or connector failure.
        NotifConnector.IS_CONNECTING = true;
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData ResponseData) {
                // strip the surrounding quotes from the returned URI
                String text = ResponseData.Text;
                // For example, a five-character text "abc" including its quotes gives substring(1,
                // 4), which is abc. A null text, one shorter than two characters, or one missing
                // either quote leaves WEBSOCKET_URL unchanged.
                if (text == null || text.length() < 2 || !text.startsWith("\"") || !text.endsWith("\"")) {
                    NotifConnector.IS_CONNECTING = false;
                    return;
                }
                ConnectionConstraint.WEBSOCKET_URL = text.substring(1, text.length()-1);
                NotifConnector.IS_CONNECTING = false;
                // Called only after the new URL is stored and the flag is cleared, so the
                // connection check sees the updated value.
                NotifConnector.getInstance(context).checkConnection();
            }

            @Override
            public void onConnectorFailedListener(Context context) {
                NotifConnector.IS_CONNECTING = false;
            }
        };
        SendData send = new SendData();
        send.listener = listener;
        send.Object = "";
        send.ServerFunction = "GetNotifUri";
        send.TransactionCode = UUID.randomUUID().toString();
        Connector.getInstance(context).sendData(send);
    }
}
