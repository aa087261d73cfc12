/*
 * Shows a full-width dialog where the user picks a pen color, a stroke width and a fill mode for a
 * MobileView, sized to fill the gap between a top and a bottom layout. The caller passes a list of
 * saved colors, each a float array of color, panel x and panel y, with the newest last; the dialog
 * reads it on creation and appends to it on close. onCreate sets the layout, sizes the window, and
 * restores previews, swatches, stroke and fill toggle from the list and the "BWSTROKE"
 * preferences. Views and the list sit in static fields, so the static helpers
 * onSetNewBackgroundColor, onShowPickColor and setColor act on the most recently created dialog,
 * and only after its onCreate has run. A touch outside the color selector saves everything,
 * applies it to the MobileView and dismisses.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dravora.yunji.MagicPen.ColorPick.BitmapColor;
import com.dravora.yunji.MagicPen.ColorPick.ColorPanelView;
import com.dravora.yunji.MagicPen.ColorPick.ColorPickerView;
import com.dravora.yunji.MagicPen.CommonUtils.SaveUtils;
import com.dravora.yunji.MagicPen.MobileMain;
import com.dravora.yunji.MagicPen.MobileView;
import com.dravora.yunji.MagicPen.R;

import java.util.List;

/**
 * Listens to its own stroke RadioGroup to swap the stroke preview image, and to the fill
 * ToggleButton to track whether fill mode 1 should be applied on save.
 */
public class ColorDialog extends Dialog implements RadioGroup.OnCheckedChangeListener ,CompoundButton.OnCheckedChangeListener {
    private Window ColorWindow;
    private RelativeLayout mTopLayout;
    private LinearLayout mBottomLayout;
    private Rect mCRect;
    /**
     * Static, so each new dialog replaces it for all instances and for the static helpers below.
     */
    private static Context mContext;
    private static boolean isON = false;
    public static ImageView mYinYangBtn;
    private ToggleButton mVYYangBtn;
    private static TextView mYYangText;
    private static TextView mYYangTextOnBtn;
    public static ColorPickerView mSalImage;
    public static ColorPanelView mHueImage;
    /**
     * Held by reference and changed in place on save, so the caller's list sees each new color;
     * after a save it holds at most six entries, oldest at index 0.
     */
    private static List<float[]> colorList;
    private SaveUtils saveUtils;
    private static ImageView mNewImg, mOldImg, mPaintImg;
    private RadioButton mStrokeOne, mStrokeTwo, mStrokeThree, mStrokeFour;
    public static RadioGroup strokeGroup;
    /**
     * Swatches are shown newest first: save1 maps to the last list entry, save2 to the one before
     * it, and so on; mRedBtn through mPurpleBtn are preset buttons that setColor wires to the same
     * listener.
     */
    private static ImageView save1, save2, save3, save4, save5, save6, mRedBtn, mOrangeBtn, mYellowBtn, mGreenBtn, mBlueBtn, mPurpleBtn;
    private ImageView mStrokeImg, colorBackColorImg;
    private LinearLayout mColorSelectLayout;
    private int mColorHeight;
    private int mColorWidth;
    private int mColorLeft;
    private int mColorTop;
    /**
     * True when fill mode 1 should be applied at the next save; set by the preference restore and
     * by the toggle, cleared by onSetFillThird.
     */
    private boolean mOffYinYang;
    private MobileView mMobileView;
    private static ImageView mYYangImg;
    /**
     * Position and height of the color selector layout, recorded once after its first layout pass
     * and 0 until then; onTouchEvent treats touches outside this area as a request to save and
     * close.
     */
    private int mColorLayoutX,mColorLayoutHeight;


    /**
     * Only the full constructor below supplies the rect, layouts, list and view that onCreate and
     * onTouchEvent read.
     */
    public ColorDialog(Context context) {
        super(context);

    }

    /**
     * Stores references only; mContext, colorList and mYYangImg go into static fields shared by
     * every instance. InitDialogWindow later reads the current sizes of the rect and layouts
     * passed here.
     */
    public ColorDialog(Context context, int themeResId, Rect cRect, RelativeLayout topLayout,
                       LinearLayout bottomLayout, List<float[]> saveColorList, SaveUtils saveUtils,
                       ImageView colorBack, ImageView yyangImg, MobileView mobileView) {
        super(context, themeResId);
        mContext = context;
        mCRect = cRect;
        mBottomLayout = bottomLayout;
        mTopLayout = topLayout;
        colorList = saveColorList;
        this.saveUtils = saveUtils;
        this.colorBackColorImg = colorBack;
        mYYangImg = yyangImg;
        this.mMobileView = mobileView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set first, because InitView finds every child through the
        // window and findViewById would return null before this.
        setContentView(R.layout.color_picker_dialog);
        InitDialogWindow();
    }

    private void InitDialogWindow() {
        ColorWindow = this.getWindow();
        ColorWindow.setGravity(Gravity.CENTER);
        ColorWindow.setWindowAnimations(R.style.colorDialogWindowAnim);
        ColorWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = ColorWindow.getAttributes();
        // Height is the rect height minus the top layout's bottom edge and the bottom layout's
        // height; with gravity CENTER, y shifts the window from the center. Example: rect 1920,
        // top bottom 200 and bottom height 150 give height 1570 and y (200 - 150) / 2 = 25.
        lp.height = mCRect.height() - mTopLayout.getBottom() - mBottomLayout.getHeight();
        lp.y = (mTopLayout.getBottom() - mBottomLayout.getHeight()) / 2;
        ColorWindow.setAttributes(lp);
        InitView(ColorWindow);
    }

    Rect tec = null;

    private void InitView(Window mWindow) {
        // Same preference file and keys ("stroke", "threedimensional") that onTouchEvent writes on
        // close, so the last saved choices come back here.
        SharedPreferences mShared = mContext.getSharedPreferences("BWSTROKE", Context.MODE_PRIVATE);
        mColorSelectLayout = (LinearLayout) mWindow.findViewById(R.id.color_selector_layout);
        mHueImage = (ColorPanelView) mWindow.findViewById(R.id.choose_color);
        mSalImage = (ColorPickerView) mWindow.findViewById(R.id.cicolr_img);
        mYinYangBtn = (ImageView) mWindow.findViewById(R.id.color_yyang_btn);
        mVYYangBtn = (ToggleButton) mWindow.findViewById(R.id.color_penthird_btn);
        mYYangText = (TextView) mWindow.findViewById(R.id.three_dim_text_view);
        mYYangTextOnBtn = (TextView) mWindow.findViewById(R.id.three_dim_text_click);
        // The fill toggle is offered only when the caller's mYYangImg is tagged 1; a missing tag
        // counts as 0 and leaves the views as the layout defines them.
        Integer yyang = (Integer) mYYangImg.getTag();
        yyang = yyang == null ? 0 : yyang;
        // Defaults to 1, so before any save the toggle starts checked.
        int yyang_state = mShared.getInt("threedimensional", 1);
        if (yyang == 1) {
            // Restores the saved on state: the toggle is checked and tagged 1, fill mode 1 is
            // applied to the MobileView right away and the flag is set. The listener is attached
            // after setChecked, so this restore does not pass through onCheckedChanged.
            if (yyang_state == 1) {
                mYinYangBtn.setVisibility(View.GONE);
                mYYangText.setVisibility(View.GONE);
                mYYangTextOnBtn.setVisibility(View.VISIBLE);
                mVYYangBtn.setVisibility(View.VISIBLE);
                mVYYangBtn.setChecked(true);
                mMobileView.onSetFillMode(1);
                mVYYangBtn.setTag(1);
                mOffYinYang = true;
                mVYYangBtn.setOnCheckedChangeListener(this);
            } else {
                mYinYangBtn.setVisibility(View.GONE);
                mYYangText.setVisibility(View.GONE);
                mYYangTextOnBtn.setVisibility(View.VISIBLE);
                mVYYangBtn.setVisibility(View.VISIBLE);
                mVYYangBtn.setOnCheckedChangeListener(this);
            }
        }

        mStrokeImg = (ImageView) mWindow.findViewById(R.id.choosecolor_stroke);
        mRedBtn = (ImageView) mWindow.findViewById(R.id.choosecolor_red);
        mOrangeBtn = (ImageView) mWindow.findViewById(R.id.choosecolor_orange);
        mYellowBtn = (ImageView) mWindow.findViewById(R.id.choosecolor_yellow);
        mGreenBtn = (ImageView) mWindow.findViewById(R.id.choosecolor_green);
        mBlueBtn = (ImageView) mWindow.findViewById(R.id.choosecolor_blue);
        mPurpleBtn = (ImageView) mWindow.findViewById(R.id.choosecolor_purple);
        strokeGroup = (RadioGroup) mWindow.findViewById(R.id.choosestroke_radiogroup);
        // Registered before the buttons below are checked, so restoring the stroke also fires
        // onCheckedChanged and sets the matching preview image.
        strokeGroup.setOnCheckedChangeListener(this);
        mStrokeOne = (RadioButton) mWindow.findViewById(R.id.choose_stroke_one);
        mStrokeTwo = (RadioButton) mWindow.findViewById(R.id.choose_stroke_two);
        mStrokeThree = (RadioButton) mWindow.findViewById(R.id.choose_stroke_three);
        mStrokeFour = (RadioButton) mWindow.findViewById(R.id.choose_stroke_four);

        // Records the selector's x and measured height on the first layout pass only; the listener
        // stays registered and ignores later passes through isFirst.
        mColorSelectLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    boolean isFirst = true;

                    @Override
                    public void onGlobalLayout() {
                        if (isFirst) {
                            isFirst = false;
                            mColorLayoutX = (int) mColorSelectLayout.getX();
                            mColorLayoutHeight = mColorSelectLayout.getMeasuredHeight();
                        }
                    }
                }
        );

        // Records the hue panel's position and size once, on its first layout; its measured width
        // is used for both width and height.
        mHueImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean isFirst = true;

            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    isFirst = false;
                    mColorLeft = mHueImage.getLeft();
                    mColorTop = mHueImage.getTop();
                    mColorWidth = mHueImage.getMeasuredWidth();
                    mColorHeight = mHueImage.getMeasuredWidth();
                }
            }
        });

        mHueImage.setRotatDrawableResource(R.drawable.sp, mColorLeft, mColorTop, mColorWidth, mColorHeight);
        mNewImg = (ImageView) mWindow.findViewById(R.id.choose_newcolor);
        mOldImg = (ImageView) mWindow.findViewById(R.id.choose_oldcolor);
        mPaintImg = (ImageView) mWindow.findViewById(R.id.nb_ground_img);

        // The key holds the checked radio button id written by onTouchEvent; any value that
        // matches none of the four ids falls back to the first stroke.
        int stroke = mShared.getInt("stroke", 3);
        if (stroke == R.id.choose_stroke_one) {
            mStrokeOne.setChecked(true);
        } else if (stroke == R.id.choose_stroke_two) {
            mStrokeTwo.setChecked(true);
        } else if (stroke == R.id.choose_stroke_three) {
            mStrokeThree.setChecked(true);
        } else if (stroke == R.id.choose_stroke_four) {
            mStrokeFour.setChecked(true);
        } else {
            mStrokeOne.setChecked(true);
        }
        // Each branch uses the last entry, index size - 1; with three saved colors that is index
        // 2. The new, old and paint previews get its color, the picker is set to it and the panel
        // marker moves to its saved x and y. With an empty list or more than six entries, the
        // previews turn black and the picker and panel are left as they are.
        if (colorList.size() == 1) {
            mNewImg.setBackgroundColor((int) colorList.get(0)[0]);
            mPaintImg.setBackgroundColor((int) colorList.get(0)[0]);
            mOldImg.setBackgroundColor((int) colorList.get(0)[0]);
            mSalImage.setColor((int) colorList.get(0)[0], true, false);
            mHueImage.onSetColorXY(colorList.get(0)[1], colorList.get(0)[2]);
        } else if (colorList.size() == 2) {
            mNewImg.setBackgroundColor((int) colorList.get(1)[0]);
            mPaintImg.setBackgroundColor((int) colorList.get(1)[0]);
            mOldImg.setBackgroundColor((int) colorList.get(1)[0]);
            mSalImage.setColor((int) colorList.get(1)[0], true, false);
            mHueImage.onSetColorXY(colorList.get(1)[1], colorList.get(1)[2]);
        } else if (colorList.size() == 3) {
            mNewImg.setBackgroundColor((int) colorList.get(2)[0]);
            mPaintImg.setBackgroundColor((int) colorList.get(2)[0]);
            mOldImg.setBackgroundColor((int) colorList.get(2)[0]);
            mSalImage.setColor((int) colorList.get(2)[0], true, false);
            mHueImage.onSetColorXY(colorList.get(2)[1], colorList.get(2)[2]);
        } else if (colorList.size() == 4) {
            mNewImg.setBackgroundColor((int) colorList.get(3)[0]);
            mPaintImg.setBackgroundColor((int) colorList.get(3)[0]);
            mOldImg.setBackgroundColor((int) colorList.get(3)[0]);
            mSalImage.setColor((int) colorList.get(3)[0], true, false);
            mHueImage.onSetColorXY(colorList.get(3)[1], colorList.get(3)[2]);
        } else if (colorList.size() == 5) {
            mNewImg.setBackgroundColor((int) colorList.get(4)[0]);
            mPaintImg.setBackgroundColor((int) colorList.get(4)[0]);
            mOldImg.setBackgroundColor((int) colorList.get(4)[0]);
            mSalImage.setColor((int) colorList.get(4)[0], true, false);
            mHueImage.onSetColorXY(colorList.get(4)[1], colorList.get(4)[2]);
        } else if (colorList.size() == 6) {
            mNewImg.setBackgroundColor((int) colorList.get(5)[0]);
            mPaintImg.setBackgroundColor((int) colorList.get(5)[0]);
            mOldImg.setBackgroundColor((int) colorList.get(5)[0]);
            mSalImage.setColor((int) colorList.get(5)[0], true, false);
            mHueImage.onSetColorXY(colorList.get(5)[1], colorList.get(5)[2]);
        } else {
            mNewImg.setBackgroundColor(Color.BLACK);
            mPaintImg.setBackgroundColor(Color.BLACK);
            mOldImg.setBackgroundColor(Color.BLACK);
        }



        save1 = (ImageView) mWindow.findViewById(R.id.choosecolor_save1);
        save2 = (ImageView) mWindow.findViewById(R.id.choosecolor_save2);
        save3 = (ImageView) mWindow.findViewById(R.id.choosecolor_save3);
        save4 = (ImageView) mWindow.findViewById(R.id.choosecolor_save4);
        save5 = (ImageView) mWindow.findViewById(R.id.choosecolor_save5);
        save6 = (ImageView) mWindow.findViewById(R.id.choosecolor_save6);
        // Fills the swatches newest first; with three entries, save1 gets index 2, save2 index 1
        // and save3 index 0, while save4 to save6 keep their layout background. An empty list, or
        // one longer than six, sets only save1, to a fixed placeholder color.
        if (colorList.size() == 1) {
            Log.d("save1", "color:" + (int) colorList.get(0)[0]);
            save1.setBackgroundColor((int) colorList.get(0)[0]);
        } else if (colorList.size() == 2) {
            save1.setBackgroundColor((int) colorList.get(1)[0]);
            save2.setBackgroundColor((int) colorList.get(0)[0]);
        } else if (colorList.size() == 3) {
            save1.setBackgroundColor((int) colorList.get(2)[0]);
            save2.setBackgroundColor((int) colorList.get(1)[0]);
            save3.setBackgroundColor((int) colorList.get(0)[0]);
        } else if (colorList.size() == 4) {
            save1.setBackgroundColor((int) colorList.get(3)[0]);
            save2.setBackgroundColor((int) colorList.get(2)[0]);
            save3.setBackgroundColor((int) colorList.get(1)[0]);
            save4.setBackgroundColor((int) colorList.get(0)[0]);
        } else if (colorList.size() == 5) {
            save1.setBackgroundColor((int) colorList.get(4)[0]);
            save2.setBackgroundColor((int) colorList.get(3)[0]);
            save3.setBackgroundColor((int) colorList.get(2)[0]);
            save4.setBackgroundColor((int) colorList.get(1)[0]);
            save5.setBackgroundColor((int) colorList.get(0)[0]);
        } else if (colorList.size() == 6) {
            save1.setBackgroundColor((int) colorList.get(5)[0]);
            save2.setBackgroundColor((int) colorList.get(4)[0]);
            save3.setBackgroundColor((int) colorList.get(3)[0]);
            save4.setBackgroundColor((int) colorList.get(2)[0]);
            save5.setBackgroundColor((int) colorList.get(1)[0]);
            save6.setBackgroundColor((int) colorList.get(0)[0]);
        } else {
            save1.setBackgroundColor(0xFF333333);
        }
    }

    /**
     * 取色器
     */
    public static void onSetNewBackgroundColor() {
        // Static and reads static fields, so it acts on the last created dialog and needs that
        // dialog's onCreate to have run first. Only the new-color preview follows the picker; the
        // old preview keeps the color the dialog opened with.
        mSalImage.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                mNewImg.setBackgroundColor(color);
                mNewImg.invalidate();
            }
        });
    }

    public static void onShowPickColor() {
        // Forwards each hue panel color to the picker; like the method above, it depends on the
        // views set by the last onCreate.
        mHueImage.setOnColorPanelChangedListener(new ColorPanelView.OnPanelColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                mSalImage.setColor(color, true, true);
            }
        });
    }

    /**
     * Attaches one listener to as many swatches as the list has entries at call time, plus all six
     * preset buttons, so the listener has to tell them apart by view. With an empty list or more
     * than six entries, no swatch gets it.
     */
    public static void setColor(View.OnClickListener listener) {
        if (colorList.size() == 1) {
            save1.setOnClickListener(listener);
        } else if (colorList.size() == 2) {
            save1.setOnClickListener(listener);
            save2.setOnClickListener(listener);
        } else if (colorList.size() == 3) {
            save1.setOnClickListener(listener);
            save2.setOnClickListener(listener);
            save3.setOnClickListener(listener);
        } else if (colorList.size() == 4) {
            save1.setOnClickListener(listener);
            save2.setOnClickListener(listener);
            save3.setOnClickListener(listener);
            save4.setOnClickListener(listener);
        } else if (colorList.size() == 5) {
            save1.setOnClickListener(listener);
            save2.setOnClickListener(listener);
            save3.setOnClickListener(listener);
            save4.setOnClickListener(listener);
            save5.setOnClickListener(listener);
        } else if (colorList.size() == 6) {
            save1.setOnClickListener(listener);
            save2.setOnClickListener(listener);
            save3.setOnClickListener(listener);
            save4.setOnClickListener(listener);
            save5.setOnClickListener(listener);
            save6.setOnClickListener(listener);
        }
        mRedBtn.setOnClickListener(listener);
        mOrangeBtn.setOnClickListener(listener);
        mYellowBtn.setOnClickListener(listener);
        mGreenBtn.setOnClickListener(listener);
        mBlueBtn.setOnClickListener(listener);
        mPurpleBtn.setOnClickListener(listener);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Shows the preview image for the checked stroke; an unknown id leaves the current image
        // in place.
        switch (checkedId) {
            case R.id.choose_stroke_one:
                mStrokeImg.setImageResource(R.drawable.stroke1);
                break;
            case R.id.choose_stroke_two:
                mStrokeImg.setImageResource(R.drawable.stroke2);
                break;
            case R.id.choose_stroke_three:
                mStrokeImg.setImageResource(R.drawable.stroke3);
                break;
            case R.id.choose_stroke_four:
                mStrokeImg.setImageResource(R.drawable.stroke4);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A Dialog receives here only touches that no view consumed. Coordinates are compared with
        // the selector's recorded bounds, using the same margin on the right as on the left; e.g.
        // width 1080, x 40, height 900: a down at x 1060 is past 1040 and closes the dialog, while
        // one at x 500, y 300 does nothing.
        float mX = event.getX();
        float mY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // a touch outside the color selector layout applies the picked color and closes the dialog
                if (mY < 00.0f || mY > mColorLayoutHeight
                        ||mX <  mColorLayoutX || mX > mCRect.width() - mColorLayoutX) {
                    int color = mSalImage.getColor();
                    float[] result = mHueImage.getPanelXY();
                    Log.d("colordialog", "color:" + color);
                    // Appends the current color with the panel position so reopening can restore
                    // both; removing index 0 once the size passes six drops the oldest entry and
                    // keeps the newest-last order InitView relies on.
                    colorList.add(new float[]{color, result[0], result[1]});
                    if (colorList.size() > 6) {
                        colorList.remove(0);
                    }
                    // Persists the updated list through SaveUtils before the view and preference
                    // updates below.
                    saveUtils.saveColors(mContext, colorList);
                    // Stores the checked button id itself; when none is checked, RadioGroup
                    // reports -1, which InitView restores as the first stroke and onSetStroke maps
                    // to width 3.
                    int stroke = strokeGroup.getCheckedRadioButtonId();
                    SharedPreferences strokeShared = mContext.getSharedPreferences("BWSTROKE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor strokeEdit = strokeShared.edit();
                    strokeEdit.putInt("stroke", stroke);
                    colorBackColorImg.setBackgroundColor(color);
                    BitmapColor.GetHexLong(BitmapColor.getPixColor(color));
                    mMobileView.onSetPenColor(color);
                    // Fill mode is applied from mOffYinYang, and the toggle tag is stored next;
                    // both are kept in step by onCheckedChanged or by the restore in InitView.
                    onSetFillThird();
                    Integer yyang = (Integer) mVYYangBtn.getTag();
                    yyang = yyang == null ? 0 : yyang;
                    strokeEdit.putInt("threedimensional", yyang);
                    onSetStroke(stroke);
                    // Shows the main screen's color button again, with an animation, through the
                    // static MobileMain instance, since the dialog is closing.
                    RelativeLayout mColorBtn = MobileMain.mMobileMainInstancs.colorBtn;
                    int colorBtnHeight = MobileMain.mMobileMainInstancs.colorBtnHeight;
                    Animation mToolBarAnimation = MobileMain.mMobileMainInstancs.onToolBarAnimation(150L, 0, 0, colorBtnHeight, 0);
                    mColorBtn.startAnimation(mToolBarAnimation);
                    mColorBtn.setVisibility(View.VISIBLE);
                    // A single synchronous commit writes both the stroke and the fill state; until
                    // this line, the puts above exist only in the editor.
                    strokeEdit.commit();
                    dismiss();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
        }
        // Returns true for every action, so no touch reaches the default Dialog handling.
        return true;
    }

    private void onSetStroke(int strokeID) {
        // Maps the four stroke ids to widths 3, 8, 12 and 16; -1 or any other id gets 3, the same
        // as the first stroke.
        if (strokeID == R.id.choose_stroke_one) {
            mMobileView.onSetStrokeValue(3);
        } else if (strokeID == R.id.choose_stroke_two) {
            mMobileView.onSetStrokeValue(8);
        } else if (strokeID == R.id.choose_stroke_three) {
            mMobileView.onSetStrokeValue(12);
        } else if (strokeID == R.id.choose_stroke_four) {
            mMobileView.onSetStrokeValue(16);
        } else {
            mMobileView.onSetStrokeValue(3);
        }
    }


    private void onSetFillThird() {
        Log.d("立体色", "mOffYinYang:" + mOffYinYang);
        // Both branches clear the flag, so fill mode 1 is applied only once per toggle-on or
        // restore; a later save with no new toggle sets mode 0.
        if (mOffYinYang) {
            mMobileView.onSetFillMode(1);
            mOffYinYang = false;
        } else {
            mMobileView.onSetFillMode(0);
            mOffYinYang = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes without saving the color, stroke or fill state; it only makes the main color
        // button visible again, with no animation.
        MobileMain.mMobileMainInstancs.colorBtn.setVisibility(View.VISIBLE);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the tag and flag in step: the tag is what onTouchEvent writes to preferences, and
        // the flag is what onSetFillThird applies.
        if (isChecked) {
            mVYYangBtn.setTag(1);
            mOffYinYang = true;
        } else {
            mVYYangBtn.setTag(0);
            mOffYinYang = false;
        }
    }
}
