/*
 * Shows a loading screen that gates entry to the app. onCreate applies the theme, sets
 * NotifConnector.IS_CONNECTING, and copies any pending message and update flag from the launch
 * extras into static fields. onResume either shows that message in a dialog or, with no message,
 * runs device, SIM, emulator and Google Play Services checks in order, stopping at the first
 * failure. When every check passes, a background thread runs the database check, opens the page
 * for the intent's data URI, clears IS_CONNECTING and starts SK_Service if it is not running. The
 * static activity and dialog references let the static dialog methods work from other code while
 * this screen is resumed.
 */
package com.vallarel.swarakita.warga;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.service.SK_Service;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SK_Main extends ActionBarActivity{

    /**
     * Set only when the background step in onResume finds SK_Service not running; otherwise it
     * keeps whatever it held before.
     */
    public static Intent ServiceIntent;
    /**
     * Static, so the values outlive a single instance and are read through the static getters at
     * the bottom; msgContent is reset in onPause, but isOpenSKUpdate is not.
     */
    private static boolean isOpenSKUpdate = false;
    private static String msgContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GeneralFunction.setTheme(this);
        super.onCreate(savedInstanceState);
        // Stays true until the background thread in onResume finishes its database step; a resume
        // that stops at a failed check never clears it.
        NotifConnector.IS_CONNECTING = true;
        setContentView(R.layout.loadingscreen_act);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Extras only overwrite the statics when present; a missing "SKMessage" key yields "" and
        // a missing boolean yields false.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            isOpenSKUpdate = extras.getBoolean("OpenDialogUpdateSwaKita");
            msgContent = extras.getString("SKMessage","");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // act must be assigned before either dialog method runs, because both do nothing while act
        // is null.
        act = this;
        isActive = true;
        // A pending message takes priority over every device check, so with a message none of the
        // checks or the service start run on this resume.
        if (!msgContent.equalsIgnoreCase("")){
            isOpenDialog = true;
            try {
                if (isOpenSKUpdate)
                    showDialog_update(msgContent);
                else
                    showDialog_warning(msgContent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // With no message, a dialog left attached from an earlier resume is dismissed before
            // the checks run again.
            if (dialogFragmentWarning != null && dialogFragmentWarning.isAdded()){
                dialogFragmentWarning.dismiss();
            }
            isOpenDialog = false;

            // Checks run in this fixed order and stop at the first failure; each failure shows a
            // non-cancelable dialog whose only button exits the app.
            if (!GeneralFunction.checkDeviceValidity()){
                showDialog_warning(getString(R.string.deviceNotSupported));
            }else if (!GeneralFunction.checkSimValidity(this)){
                showDialog_warning(getString(R.string.simNotSupported));
            }else if (GeneralFunction.isEmulator()){
                showDialog_warning(getString(R.string.deviceIsEmulator));
                // Only the emulator case also reports itself, through LG_CtrlSend.logEmulator.
                LG_CtrlSend.logEmulator(this);
            }else{
                // Only these four result codes block entry; any other result, success included,
                // falls through to the database step.
                int resultCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

                if (resultCheck == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    showDialog_warning(act.getText(R.string.warningplayupdate).toString());
                } else if (resultCheck == ConnectionResult.SERVICE_INVALID) {
                    showDialog_warning(act.getText(R.string.warningplayinvalid).toString());
                } else if (resultCheck == ConnectionResult.SERVICE_DISABLED) {
                    showDialog_warning(act.getText(R.string.warningplaydisabled).toString());
                } else if (resultCheck == ConnectionResult.SERVICE_MISSING) {
                    showDialog_warning(act.getText(R.string.warningplaymissing).toString());
                } else {
                    // Guards against a second thread when onResume fires again before the first
                    // finishes; the flag is per instance, so a new instance starts with false.
                    if (!isCheckingDB){
                        isCheckingDB = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The content URI page opens only when checkingDb returns true,
                                // while the flag reset and service start below run either way.
                                if (GeneralFunction.checkingDb(SK_Main.this)){
                                    Ctrl_Page.open_byContentUri(SK_Main.this, getIntent().getData());
                                }

                                NotifConnector.IS_CONNECTING = false;

                                if (!GeneralFunction.isMyServiceRunning(SK_Main.this)){
                                    ServiceIntent = new Intent(SK_Main.this, SK_Service.class);
                                    startService(ServiceIntent);
                                }

                                isCheckingDB = false;
                            }
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * Reset to false at the end of the background thread so a later resume can run the database
     * step again.
     */
    private boolean isCheckingDB = false;
    private static boolean isOpenDialog = false;
    /**
     * Shared by both static dialog methods, so at most one warning dialog is tracked at a time and
     * a new call replaces the previous one.
     */
    static FragmentActivity act;
    static DialogFragmentWarning dialogFragmentWarning;
    /**
     * Posts to act's UI thread, so it can be called from background threads; the single OK button
     * exits the app through Ctrl_Page.exit.
     */
    public static void showDialog_warning(final String content){
        if (act != null){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a visible dialog is dismissed here; onResume uses isAdded instead when
                    // clearing a stale one.
                    if ( dialogFragmentWarning != null && dialogFragmentWarning.isVisible() )
                        dialogFragmentWarning.dismiss();

                    dialogFragmentWarning = new DialogFragmentWarning();
                    dialogFragmentWarning.setCancelable(false);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ctrl_Page.exit(act);
                        }
                    };
                    dialogFragmentWarning.show1Btn(act.getSupportFragmentManager(), act.getText(R.string.perhatian).toString(), content, act.getText(R.string.ok).toString(), onClickListener);
                }
            });
        }
    }

    /**
     * Same flow as showDialog_warning, but the single button opens the app's store listing through
     * GeneralFunction.gotoGooglePlay instead of exiting.
     */
    public static void showDialog_update(final String content){
        if (act != null){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ( dialogFragmentWarning != null && dialogFragmentWarning.isVisible() )
                        dialogFragmentWarning.dismiss();

                    dialogFragmentWarning = new DialogFragmentWarning();
                    dialogFragmentWarning.setCancelable(false);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GeneralFunction.gotoGooglePlay(act, "com.vallarel.swarakita.warga");
                        }
                    };
                    dialogFragmentWarning.show1Btn(act.getSupportFragmentManager(), act.getText(R.string.perhatian).toString(), content, act.getText(R.string.update).toString(), onClickListener);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onStop(){
        super.onStop();
        isActive = false;
    }

    /**
     * Clearing msgContent here means a message is shown for one resume only; later resumes fall
     * through to the device checks unless a new onCreate supplies another message.
     */
    public void onPause(){
        super.onPause();
        isActive = false;
        msgContent = "";
        isOpenDialog = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private static boolean isActive = false;

    /**
     * Static getters let other classes ask whether this screen is in the foreground, whether it is
     * showing the pending message, and what that message is.
     */
    public static boolean isActive(){ return isActive; }
    public static boolean isOpenDialog(){ return isOpenDialog; }

    public static String getMessage(){ return msgContent;}
    public static boolean isOpenSKUpdate(){ return isOpenSKUpdate;}
}
