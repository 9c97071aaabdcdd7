/*
 * Broadcast receiver that starts SK_Service for any intent it receives, storing the service intent
 * in the static SK_Main.ServiceIntent field.
 */
package com.vallarel.swarakita.warga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallarel.swarakita.warga.service.SK_Service;

public class AutoStart extends BroadcastReceiver {
    public AutoStart() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SK_Main.ServiceIntent = new Intent(context, SK_Service.class);
        context.startService(SK_Main.ServiceIntent);
    }
}
