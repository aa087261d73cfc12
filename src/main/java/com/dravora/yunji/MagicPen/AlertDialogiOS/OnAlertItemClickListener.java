/*
 * Callback given the alert and the tapped button's position; cancel gives -1.
 */
package com.dravora.yunji.MagicPen.AlertDialogiOS;

public interface OnAlertItemClickListener {
    void onItemClick(Object o, int position);
}
