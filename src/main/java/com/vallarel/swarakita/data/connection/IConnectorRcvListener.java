/*
 * Callback base for connection results. Every method is an empty body, so a caller subclasses it
 * and overrides only the outcomes it needs; any callback it leaves alone does nothing.
 */
package com.vallarel.swarakita.data.connection;

import android.content.Context;

import com.vallarel.loginregister.JSONString;
import com.vallarel.loginregister.ReceiveData;
import com.vallarel.swarakita.data.security.OutboxData;

public class IConnectorRcvListener {
    /**
     * Five overloads share this name, and Java picks one by the argument's declared type, not its
     * runtime class.
     */
    public void onConnectorRcvListener(Context context, ResponseData response) {
    }

    public void onConnectorFailedListener(Context context) {

    }

    public void onConnectorServerErrorListener(Context context) {
    }

    public void onConnectorForbiddenListener(Context context, ResponseData response){
    }

    public void onConnectorNotFoundListener(Context context, ResponseData response) {
    }

    public void onConnectorRcvListener(Context context, VerifyDeviceData response) {
    }

    public void onConnectorRcvListener(Context context, JSONString response){
    }

    public void onConnectorRcvListener(Context context, OutboxData response) {
    }

    public void onConnectorRcvListener(Context context, ReceiveData data) {
    }
}
