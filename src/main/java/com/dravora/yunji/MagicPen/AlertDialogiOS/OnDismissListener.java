/*
 * Callback run after an alert's view is removed from the window.
 */
package com.dravora.yunji.MagicPen.AlertDialogiOS;

public interface OnDismissListener {
    void onDismiss(Object o);
}
