/*
 * Builds an alert as a view overlay on an Activity's content frame rather than in a Dialog window,
 * and shows or hides it with animations. The constructor runs InitData, InitViews and Init in that
 * order: labels are collected first, then the layout and one button per label are built from them,
 * then the in and out animations are loaded for the gravity that InitViews set. show attaches
 * rootView and plays the in-animation. A button tap reports its position to
 * OnAlertItemClickListener and calls dismiss, which animates out, removes rootView and notifies
 * OnDismissListener.
 */
package com.dravora.yunji.MagicPen.AlertDialogiOS;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravora.yunji.MagicPen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    /**
     * Position passed to OnAlertItemClickListener for the cancel button; the other buttons are
     * numbered from 0, with cancel left out of the count.
     */
    public static final int CANCELPOSITION = -1;
    private static final int HORIZONTAL_BUTTONS_MAXCOUNT = 2;

    private OnAlertItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;

    /**
     * Button labels in display order: the cancel label first when present, then the destructive
     * labels; InitAlertViews builds one button per entry.
     */
    private ArrayList<String> mDataStr = new ArrayList<String>();
    private List<String> mDestructive;
    private String mTitle,mMsg,mCancel;
    private Style style = Style.Alert;
    private Context mContext;
    private ViewGroup contentContainer;
    private ViewGroup loAlertHeader;
    /**
     * Holds the android.R.id.content frame of the activity's window; rootView is added to and
     * removed from it, and isShowing searches it.
     */
    private ViewGroup decorView; // DecorView,this activity's mWindow's
                                    // DecorView
    private ViewGroup rootView; // this activity's root view
    private Animation outAnim, inAnim;
    /**
     * True from the start of the out-animation until rootView is removed, so repeated dismiss
     * calls during the animation are ignored.
     */
    private boolean isDismissing;
    private int gravity = Gravity.CENTER;
    public enum Style {
        Alert
    }

    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    /**
     * Used by setCancelable: any touch-down on the outmost container dismisses the alert, and
     * returning false leaves the event unconsumed for other handlers.
     */
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };
    /**
     * The context must be an Activity, since InitViews casts it to reach the window; style is
     * stored before InitData, which reads it.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, Context context, Style style, OnAlertItemClickListener onItemClickListener) {
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.style = style;
        InitData(title, msg, cancel, destructive);
        InitViews();
        Init();
    }

    protected void Init() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    private void InitViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with attachToRoot false, so nothing appears until show adds it; the
        // MATCH_PARENT params make the overlay cover the whole content frame.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_alertview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        switch (style) {
            case Alert:
                params.gravity = Gravity.CENTER;
                params.setMargins(120,0,120,0);
                contentContainer.setLayoutParams(params);
                gravity = Gravity.CENTER;
                InitAlertViews(layoutInflater);
                break;
        }
    }
    private void InitData(String title, String msg, String cancel, String[] destructive) {
        mTitle = title;
        mMsg = msg;
        mCancel = cancel;

        if (destructive != null) {
            mDestructive = Arrays.asList(destructive);
            mDataStr.addAll(mDestructive);
        }

        // Cancel is inserted at index 0, so cancel "Cancel" with destructive {"Delete","Save"}
        // gives the labels [Cancel, Delete, Save].
        if (cancel != null) {
            mCancel = cancel;
            if (style == Style.Alert){
                mDataStr.add(0, cancel);
            }
        }
    }

    protected void InitAlertViews(LayoutInflater layoutInflater) {
        // With a non-null root, inflate attaches the layout to contentContainer and returns
        // contentContainer itself, so the header lookup searches the whole container.
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.layout_alertview_alert, contentContainer);
        InitHeaderView(viewGroup);
        int position = 0;//position of data array

        // The button row comes from a ViewStub, which must be inflated before loAlertButtons can
        // be found.
        ViewStub viewStub = (ViewStub) contentContainer.findViewById(R.id.viewStubHorizontal);
        viewStub.inflate();
        LinearLayout loAlertButtons = (LinearLayout) contentContainer.findViewById(R.id.loAlertButtons);
        for (int i = 0; i < mDataStr.size(); i++) {
            if (i != 0) {
                View divier = new View(mContext);
                divier.setBackgroundColor(0x7fd7d7db);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        4, LinearLayout.LayoutParams.MATCH_PARENT);
                loAlertButtons.addView(divier, params);
            }
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_alertbutton, null);
            TextView tvAlert = (TextView) itemView.findViewById(R.id.tvAlert);
            tvAlert.setClickable(true);
            // A lone button gets the bottom shape, the first of several gets the left shape and
            // the last gets the right shape; middle buttons, which exist only with three or more
            // labels, keep the layout's default.
            if (mDataStr.size() == 1) {//just one button(cancel button)
                tvAlert.setBackgroundResource(R.drawable.alertbutton_bottom);
            } else if (i == 0) {
                tvAlert.setBackgroundResource(R.drawable.alertbutton_left);
            } else if (i == mDataStr.size() - 1) {
                tvAlert.setBackgroundResource(R.drawable.alertbutton_right);
            }

            String data = mDataStr.get(i);
            tvAlert.setText(data);

            // Compares by reference, which matches the very string that InitData inserted for
            // cancel.
            if (data == mCancel) {
                tvAlert.setTextColor(0xbf007aff);
                tvAlert.setOnClickListener(new OnTextClickListener(CANCELPOSITION));
                // The decrement offsets cancel so the next button reports 0: for [Cancel, Delete,
                // Save] the buttons report -1, 0 and 1, and the listener below replaces the cancel
                // one with the same -1.
                position--;
            } else if (mDestructive != null && mDestructive.contains(data)) {
                tvAlert.setTypeface(Typeface.DEFAULT_BOLD);
                tvAlert.setTextColor(0xdf007aff);
            }
            tvAlert.setOnClickListener(new OnTextClickListener(position));
            position++;
            loAlertButtons.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        }
    }

    protected void InitHeaderView(ViewGroup viewGroup){
        loAlertHeader = (ViewGroup) viewGroup.findViewById(R.id.loAlertHeader);
        TextView tvAlertTitle = (TextView) viewGroup.findViewById(R.id.tvAlertTitle);
        TextView tvAlertMsg = (TextView) viewGroup.findViewById(R.id.tvAlertMsg);
        tvAlertTitle.setText(mTitle);
        Typeface font = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        tvAlertTitle.setTypeface(font);
        tvAlertMsg.setText(mMsg);
    }

    public void show() {
        // isShowing looks for outmost_container anywhere in the content frame, so this returns
        // without attaching while this alert or any other using that layout is on screen.
        if(!isShowing()){
            onAttached(rootView);
        }
    }

    private void onAttached(View view) {
        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
    }

    /**
     * Whether the dialog is showing on the window of the activity.
     */
    public boolean isShowing(){
        // outmost_container lives inside rootView (setCancelable finds it there), so finding it
        // here means an alert is attached.
        View view = decorView.findViewById(R.id.outmost_container);
        return view != null;
    }

    /**
     * Detach the view from root of decorView
     */
    public void dismiss() {
        if (isDismissing) {
            return;
        }

        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to a later message-loop turn instead of running inside the
                // animation callback; isDismissing clears and the dismiss listener fires only
                // after the view is gone.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        isDismissing = false;
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(AlertView.this);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(outAnim);
        isDismissing = true;
    }

    /**
     * Holds the position fixed when the buttons were built; a tap notifies the item listener
     * first, then dismisses.
     */
    class OnTextClickListener implements View.OnClickListener{
        private int position;
        public OnTextClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(AlertView.this, position);
            }
            dismiss();
        }

    }

    public Animation getInAnimation() {
        int res = AlertAnimateUtil.getAnimationResource(gravity, true);
        return AnimationUtils.loadAnimation(mContext, res);
    }

    public Animation getOutAnimation() {
        int res = AlertAnimateUtil.getAnimationResource(gravity, false);
        return AnimationUtils.loadAnimation(mContext, res);
    }

    /**
     * Passing true makes a touch-down on outmost_container dismiss the alert, and false removes
     * that handler; returns this for chaining.
     */
    public AlertView setCancelable(boolean isCancelable) {
        View view = rootView.findViewById(R.id.outmost_container);
        if (isCancelable) {
            view.setOnTouchListener(onCancelableTouchListener);
        } else {
            view.setOnTouchListener(null);
        }
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

}
