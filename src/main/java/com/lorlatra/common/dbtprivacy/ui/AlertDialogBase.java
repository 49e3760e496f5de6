/*
 * Builds a translucent dialog with no title bar. Its window flags and content view are fixed in
 * the constructor from the subclass's layout id and full-screen choice. Subclasses get a hook once
 * the window is attached.
 */
package com.lorlatra.common.dbtprivacy.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the privacy dialogs: the constructor sets the content view from createView, which
 * inflates getLayoutId; button clicks go to the ButtonActionHandler.
 */
public abstract class AlertDialogBase extends Dialog {
    protected ButtonActionHandler buttonActionHandler;

    public AlertDialogBase(Context context, ButtonActionHandler actionHandler) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.buttonActionHandler = actionHandler;
        // isFullScreen and getLayoutId run from this constructor, before the subclass's own fields
        // are set, so they must not rely on those fields.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(createView(context));
    }

    protected abstract int getLayoutId();

    protected abstract DialogMetrics.DialogSize getDialogSize();

    protected abstract boolean isFullScreen();

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    /**
     * 屏幕方向：1 竖屏，2 横屏
     */
    protected int getLayoutType() {
        // Returns the Configuration orientation, which can also be 0 when the orientation is
        // undefined.
        return getContext().getResources().getConfiguration().orientation;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    protected void onAttached() {
    }

    public void dismissDialog() {
        // A call on a dialog that is not showing does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 按钮回调：返回 true 时关闭弹窗并回调 onDismiss
     */
    public interface ButtonActionHandler {
        boolean onButtonClick(int btnTag, int index);

        void onDismiss();
    }
}
