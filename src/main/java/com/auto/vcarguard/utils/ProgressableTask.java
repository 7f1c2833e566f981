/*
 * Holds the settings for a request run behind a NetProgressDialog: the context, the work, the
 * title, message and cancel resource ids, and the style. It also answers that dialog's Back
 * presses.
 */
package com.auto.vcarguard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * For asynchronous server requests
 * 
 *
 */
public class ProgressableTask implements NetProgressDialog.OnBackPressedListener{
	
    private NetProgressDialog mProgressDialog;

    private Drawable mIndeterminateDrawable;
    private Thread mTaskThread;
    private ProgressableRunnable mTask;
    private CharSequence mMessage;
    private int mTitleID;
    private boolean mShowDialog;
    private Context mContext;
    private int mCancelID;
    private int mStyle;
    /**
     * Marked volatile so that a change made on one thread is seen by another without locking.
     */
    private volatile boolean mIsCancelled;

    public ProgressableTask(Context context, ProgressableRunnable task,
            int titleId, int messageId, int cancelId, int style, Object[] objects) {
        mContext = context;
        mStyle = style;
        mTask = task;
        mTitleID = titleId;
        // -1 means no message
        if (messageId != -1)
            mMessage = context.getString(messageId, objects);
        mShowDialog = true;
        mCancelID = cancelId;
    }

    @Override
    public void onBack() {
    }
}
