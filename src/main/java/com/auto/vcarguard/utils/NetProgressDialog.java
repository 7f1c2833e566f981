/*
 * A ProgressDialog that hands Back presses to a listener supplied at construction.
 */
package com.auto.vcarguard.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class NetProgressDialog extends ProgressDialog{

    public interface OnBackPressedListener {
        void onBack();
    }

    private OnBackPressedListener mListener;

    public NetProgressDialog(Context context, OnBackPressedListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never dismisses the dialog, and with a null listener it
        // does nothing.
        if (mListener != null) {
            mListener.onBack();
        }
    }

}
