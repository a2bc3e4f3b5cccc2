package com.dratara.world.Retrofit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one loader shown while a request runs. A new showDialog replaces the previous loader, and
 * dismissDialog closes whichever is up. Only an Activity that is not finishing gets a loader.
 */
public class CustomDialog {

    private static Dialog dialog;

    public static void showDialog(Context context) {
        dismissDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }
        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.show();
        } catch (RuntimeException e) {
            dialog = null;
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                // the window of a destroyed activity is already gone
            }
            dialog = null;
        }
    }
}
