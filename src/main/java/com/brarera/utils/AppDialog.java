/*
 * Holds one shared, non-cancelable progress dialog in static fields. Each constructor call builds
 * a new dialog for the given context and replaces the previous one, and the static show_dialog and
 * dismiss_dialog act on whichever was built last. An AppDialog must therefore be constructed
 * before either is called.
 */
package com.brarera.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.brarera.R;

public class AppDialog {

    private static Context mcontext;
    public static Dialog m_Dialog;

    public AppDialog(Context context) {
        mcontext = context;


        m_Dialog = new Dialog(mcontext);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public static Dialog show_dialog() {
        m_Dialog.show();
        return m_Dialog;
    }

    public static Dialog dismiss_dialog() {
        m_Dialog.dismiss();
        return m_Dialog;
    }
}
