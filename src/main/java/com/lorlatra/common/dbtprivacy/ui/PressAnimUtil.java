/*
 * Attaches a pressed-state animator from resources to each given view, but only on API 21 and
 * later, where views support state list animators; older systems leave the views unchanged.
 */
package com.lorlatra.common.dbtprivacy.ui;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.weltaria.common.R;

public class PressAnimUtil {

    /**
     * 判断当前系统版本号是否大于等于 21 Build.VERSION_CODES.LOLLIPOP
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 给按钮增加按压动画效果
     */
    public static void applyPressAnimation(Context context, View... argViews) {

        // An empty varargs array simply skips the loop.
        if (isLollipopOrLater()) {
            for (View child : argViews) {
                child.setStateListAnimator(
                        AnimatorInflater.loadStateListAnimator(context, R.animator.dbt_btn_pressed_animator));
            }
        }

    }

}
