/*
 * Wraps a title-less Dialog whose content is an inflated progress layout on a transparent window,
 * so only the spinner shows. The two constructors build the same dialog; one inflates through the
 * activity's layout inflater and the other through View.inflate with any Context. Every other
 * method passes straight through to the wrapped dialog.
 */
package com.vallarel.swarakita.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.vallarel.swarakitashared.R;

public class LoadingDialog
{
    private Dialog dialog;
    private ProgressBar loadingImg;

    public LoadingDialog(FragmentActivity fragment) {
        LayoutInflater inflater = fragment.getLayoutInflater();
        View v = inflater.inflate(R.layout.container_progress_dialog, null);

        dialog = new Dialog(fragment);
        // Must come before setContentView: Android throws if a window feature is requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //remove title
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //remove background white

        loadingImg = (ProgressBar) v.findViewById(R.id.loadingImage);
    }

    public LoadingDialog(Context context) {
        View v = View.inflate(context, R.layout.container_progress_dialog, null);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //remove title
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //remove background white

        loadingImg = (ProgressBar) v.findViewById(R.id.loadingImage);
    }

    /**
     * With false, the back key no longer dismisses the dialog.
     */
    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void show() {
        // The progress bar is set visible before every show.
        loadingImg.setVisibility(View.VISIBLE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * With true, a touch outside the dialog window cancels it, and the dismiss listener is then
     * called as well.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
