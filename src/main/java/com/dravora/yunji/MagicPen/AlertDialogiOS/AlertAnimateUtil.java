/*
 * Maps a dialog gravity to its fade animation resource; only Gravity.CENTER has resources, and
 * every other gravity yields INVALID (-1).
 */
package com.dravora.yunji.MagicPen.AlertDialogiOS;

import android.view.Gravity;

import com.dravora.yunji.MagicPen.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
            default:
                return INVALID;
        }
    }
}
