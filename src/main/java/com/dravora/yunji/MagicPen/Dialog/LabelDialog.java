/*
 * Shows a bottom-anchored dialog with a horizontally scrolling strip of sticker thumbnails,
 * grouped into tabs chosen through a RadioGroup; each tab loader asks the MobileView how many
 * items its library holds and renders each one into a fresh bitmap. Every touch on stick_view
 * passes first through its OnTouchListener, which handles release and cancel, and then into
 * gestureDetector, whose callbacks turn raw screen coordinates into item indices from the scroll
 * view's first index, child width and scroll offset. Taps and drags end in onDropPattern on the
 * MobileView. On library 5 a long press marks one item for deletion, and a later release on that
 * item's delete button removes it through deleteCostumLiv and reloads the tab. mDatas and isShow
 * are handed to the adapter once, so the loaders clear and refill those same lists and keep them
 * the same length.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravora.yunji.MagicPen.BitmapView;
import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.CommonUtils.ScreenUtils;
import com.dravora.yunji.MagicPen.HorizontalScrollAdapter;
import com.dravora.yunji.MagicPen.LabelMoreDialog;
import com.dravora.yunji.MagicPen.LruMemoryCache.LruMemoryCache;
import com.dravora.yunji.MagicPen.MobileView;
import com.dravora.yunji.MagicPen.MyHorizontalScrollView;
import com.dravora.yunji.MagicPen.R;
import com.dravora.yunji.MagicPen.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LabelDialog {
    public int positions;
    public boolean islong;
    /**
     * Library the current tab shows, passed to onDropPattern and onSetLibBmpData. The tab listener
     * sets it to a value from 0 to 5 and showheart1 sets it to 5; it is 0 until the constructor
     * checks the starting tab.
     */
    int libIndex;
    Dialog labelDialog;
    Window LabelWindow;
    /**
     * Adapter built once in the constructor over mDatas and isShow; every initDatas call in this
     * class reuses it.
     */
    HorizontalScrollAdapter mAdapter;
    RadioGroup radioGroup;
    LabelMoreDialog labelMoreDialog;
    public MyHorizontalScrollView mHorizontalScrollView;
    private Activity labelContext;
    /**
     * Picks the thumbnail type passed to onSetLibBmpData (8 when true, 9 when false) and the last
     * argument of onDropPattern outside library 5. showheart and showheart1 set it true only while
     * they render and back to false before returning, and the constructor and a delete-mode fling
     * also set it false, so it is false between calls.
     */
    private boolean bCostum;
    /**
     * Side length in pixels of each thumbnail; the constructor sets height and width to the same
     * value, chosen from the screen width.
     */
    private int height;
    private int width;
    private TextView textView;
    private Bitmap bitmap;
    /**
     * Thumbnails of the tab on show, in item order; index i holds item i of that library.
     */
    private List<Bitmap> mDatas = new ArrayList<>();
    /**
     * 0-based index of the item last long-pressed on library 5, or -1. onDown compares it with the
     * index of a pressed delete button before passing that index to the scroll view.
     */
    private int deleteposition = -1;
    private MobileView mMobileView;
    /**
     * One flag per item of the tab on show; a true flag means that item shows its delete mark. At
     * most one flag is true at a time, because onLongPress clears them all before setting one.
     */
    private List<Boolean> isShow = new ArrayList<>();
    /**
     * Delete mode, on which onDown, onSingleTapUp, onScroll and onFling branch. onLongPress sets
     * it from the marks, each ACTION_UP sets it true when any mark is on, and a tab change or a
     * wide fling sets it false.
     */
    private boolean isVisible = false;
    /**
     * Whether a mark was already on when a long press began; onLongPress uses it to choose which
     * first index the strip is reloaded from.
     */
    private boolean isVISIABLE = false;
    /**
     * 0-based form of delect. Its value at construction, -1, is what the adapter receives.
     */
    private int delectcount = -1;
    /**
     * Screen size from Utils, the measured height of the stick_bottom layout, and stickheight, the
     * screen height minus that layout's height; a press at or above stickheight closes the dialog.
     */
    private int screenwidth, screenheight, view_bottomhei, stickheight;
    /**
     * True while a sticker is being dragged out of the strip; set by onShowPress or an adapter
     * long click, and cleared by a drop on release or by a long press.
     */
    private boolean isCanmove;
    /**
     * Item hit by a press held for a drag (moveposition), item hit by a tap (clickposition), and
     * the number of slots to the right of the first visible item, recomputed on each hit test.
     */
    private int moveposition, viewCount, clickposition;
    private boolean isCanClick;
    private RelativeLayout stick_all;
    private LinearLayout stickView;
    private BitmapView stick_view;
    /**
     * 1-based index of the item whose delete button was last pressed; 0 or less means none is
     * pending. A release with one pending consumes it and sets it to -1.
     */
    private int delect;
    /**
     * Set when a long press lands on an item of library 5; while true, onLongPress reloads the
     * strip after updating the marks.
     */
    private boolean isCandelete;
    /**
     * Set on the UI thread after a sticker is deleted; the next onLongPress only clears it instead
     * of handling the press.
     */
    private boolean islonglong;
    /**
     * Measured height of the tab row; the tap, drag and long-press hit band stops this far above
     * the screen bottom.
     */
    private int radioHeight;
    /**
     * True after onDown hit a delete button; the next ACTION_UP or ACTION_CANCEL sets the scroll
     * view's delete count back to -1 and reloads the strip.
     */
    private boolean isdele = false;
    /**
     * When true, an ACTION_UP with no delete pending reloads library 5, clears this flag and skips
     * the gesture detector.
     */
    private boolean mIstrue;
    private LruMemoryCache mMLruMemoryCache;
    private int mMMemorySize;
    /**
     * Receives every event that stick_view's touch listener does not return early on, so all hit
     * tests below use the raw screen coordinates of touches on stick_view.
     */
    public GestureDetector gestureDetector = new GestureDetector(
            new GestureDetector.OnGestureListener() {
                // First visible index saved when a long press starts with no mark on; later long
                // presses reload the strip from it while a mark stays on.
                private int mDele;
                // Visible width of the first item, only logged.
                private int right;

                // Hit-tests the press and records what it hit for the later callbacks, and always
                // returns true. A press at or above stickheight dismisses the dialog, yet the hit
                // tests below still run afterwards.
                @Override
                public boolean onDown(MotionEvent e) {

                    if ((e.getRawY()) <= stickheight) {

                        dismiss();
                    }

                    if (isVisible) {
                        ScreenUtils mScreenUtils = new ScreenUtils(labelContext);
                        // The delete hit zone of each item is deleteW wide and deleteW tall at its
                        // right end. Example: with mChildWidth 200 and getScrollX 50 the first
                        // item shows 150 px, so with deleteW 90 its zone covers x 60 to 150.
                        int deleteW = ScreenUtils.dp2px(30.0f, labelContext);

                        // touch inside the strip holding the delete buttons
                        if ((e.getRawY()) >= (screenheight - view_bottomhei)
                                && (e.getRawY()) <= (screenheight - view_bottomhei + deleteW)) {

                            // Right edge of the first visible item on screen: its width minus how
                            // far it is scrolled out to the left.
                            int width = mHorizontalScrollView.mChildWidth
                                    - mHorizontalScrollView.getScrollX();
                            right = mHorizontalScrollView.mChildWidth
                                    - mHorizontalScrollView.getScrollX();
                            System.out.println("right" + right);

                            if ((e.getRawX()) >= (width - deleteW)
                                    && (e.getRawX()) <= (width)) {
                                isCanClick = true;

                                // delect is 1-based, so the first visible item gives mFristIndex +
                                // 1.
                                delect = mHorizontalScrollView.mFristIndex + 1;
                                delectcount = delect - 1;
                                // Only when the button belongs to the item marked by the last long
                                // press does the scroll view get that index and reload the strip;
                                // isdele below makes the next release or cancel set it back to -1.
                                if (delectcount == deleteposition) {
                                    System.out.println("positionss" + delectcount);
                                    mHorizontalScrollView.setdelectCount(delectcount);
                                    mHorizontalScrollView.initDatas(mAdapter);
                                }

                                isdele = true;

                            } else {
                                int width2 = mHorizontalScrollView.mChildWidth
                                        - mHorizontalScrollView.getScrollX();
                                // Slots to the right of the first visible item. Example:
                                // screenwidth 1080, width2 150 and mChildWidth 200 give 930 / 200
                                // = 4, plus 1 is 5, so j runs from 0 to 5.
                                viewCount = ((screenwidth - width2) / mHorizontalScrollView.mChildWidth);
                                viewCount = viewCount + 1;

                                for (int j = 0; j <= viewCount; j++) {
                                    int count = mDatas.size();
                                    // countx is the number of child widths needed to cover the
                                    // screen, rounded up: 1080 / 200 is 5 with 80 left over, so 6.
                                    int countx = screenwidth / mHorizontalScrollView.mChildWidth;
                                    if (screenwidth
                                            % mHorizontalScrollView.mChildWidth > 0) {
                                        countx = countx + 1;
                                    }

                                    int width1 = mHorizontalScrollView.mChildWidth
                                            - mHorizontalScrollView.getScrollX();
                                    // Example: with count 10 and countx 6 this holds at first
                                    // index 3; the zones are then measured one child width further
                                    // right, and a hit at j gives delect mFristIndex + j + 2
                                    // instead of mFristIndex + j + 1.
                                    if (mHorizontalScrollView.mFristIndex == (count
                                            - countx - 1)) {
                                        width1 = width1
                                                + mHorizontalScrollView.mChildWidth;

                                    }
                                    // Zone j ends at the right edge of visible slot j. With width1
                                    // 150, mChildWidth 200 and deleteW 90, zone 1 covers x 260 to
                                    // 350 and gives delect mFristIndex + 2.
                                    if ((e.getRawX()) >= (mHorizontalScrollView.mChildWidth
                                            * j + width1 - deleteW)
                                            && (e.getRawX()) <= (mHorizontalScrollView.mChildWidth
                                            * j + width1)) {
                                        isCanClick = true;
                                        if (mHorizontalScrollView.mFristIndex == (count
                                                - countx - 1)) {
                                            delect = mHorizontalScrollView.mFristIndex
                                                    + j + 2;
                                        } else {
                                            delect = mHorizontalScrollView.mFristIndex
                                                    + j + 1;
                                        }

                                        delectcount = delect - 1;
                                        if (delectcount == deleteposition) {
                                            System.out.println("positionss" + delectcount);
                                            mHorizontalScrollView.setdelectCount(delectcount);
                                            mHorizontalScrollView.initDatas(mAdapter);
                                        }

                                        isdele = true;
                                        // Returning here ends the loop at the first zone hit.
                                        return true;
                                    }
                                }
                            }
                        }

                    } else {
                        // Outside delete mode the hit band runs from view_bottomhei above the
                        // screen bottom down to radioHeight above it.
                        if ((e.getRawY()) >= (screenheight - view_bottomhei)
                                && (e.getRawY()) <= (screenheight - radioHeight)) {
                            int width = mHorizontalScrollView.mChildWidth
                                    - mHorizontalScrollView.getScrollX();
                            viewCount = ((screenwidth - width) / mHorizontalScrollView.mChildWidth);
                            viewCount = viewCount + 1;

                            // x from 0 to the first item's visible right edge hits the first
                            // visible item itself.
                            if ((e.getRawX()) >= (0) && (e.getRawX()) <= (width)) {
                                isCanClick = true;

                                clickposition = mHorizontalScrollView.mFristIndex;

                            } else {
                                // Slot j covers width + mChildWidth * j to width + mChildWidth *
                                // (j + 1) and maps to mFristIndex + j + 1; the last slot instead
                                // reaches the screen edge. Example: width 150, mChildWidth 200 and
                                // x 400 fall in j 1 (350 to 550), so clickposition is mFristIndex
                                // + 2.
                                for (int j = 0; j <= viewCount; j++) {
                                    if (j == viewCount) {
                                        if ((e.getRawX()) >= (mHorizontalScrollView.mChildWidth
                                                * j
                                                + width)
                                                && (e.getRawX()) <= (screenwidth)) {
                                            isCanClick = true;

                                            clickposition = mHorizontalScrollView.mFristIndex
                                                    + j + 1;
                                            return true;
                                        }
                                    } else {
                                        if ((e.getRawX()) >= (mHorizontalScrollView.mChildWidth
                                                * j
                                                + width)
                                                && (e.getRawX()) <= (mHorizontalScrollView.mChildWidth
                                                * (j + 1) + width)) {
                                            isCanClick = true;

                                            clickposition = mHorizontalScrollView.mFristIndex
                                                    + j + 1;
                                            return true;
                                        }
                                    }

                                }
                            }
                        }
                    }

                    return true;
                }

                // Runs when the press rests briefly without moving or lifting. It uses the same
                // band and slot mapping as the tap test in onDown, but stores the item in
                // moveposition and arms dragging whether or not delete mode is on.
                @Override
                public void onShowPress(MotionEvent e) {
                    if ((e.getRawY()) >= (screenheight - view_bottomhei)
                            && (e.getRawY()) <= (screenheight - radioHeight)) {
                        int width = mHorizontalScrollView.mChildWidth
                                - mHorizontalScrollView.getScrollX();
                        viewCount = ((screenwidth - width) / mHorizontalScrollView.mChildWidth);
                        viewCount = viewCount + 1;

                        if ((e.getRawX()) >= (0) && (e.getRawX()) <= (width)) {
                            isCanmove = true;
                            moveposition = mHorizontalScrollView.mFristIndex;

                        } else {
                            for (int j = 0; j <= viewCount; j++) {
                                if (j == viewCount) {
                                    if ((e.getRawX()) >= (mHorizontalScrollView.mChildWidth
                                            * j
                                            + width)
                                            && (e.getRawX()) <= (screenwidth)) {
                                        isCanmove = true;
                                        moveposition = mHorizontalScrollView.mFristIndex
                                                + j + 1;
                                        return;
                                    }
                                } else {
                                    if ((e.getRawX()) >= (mHorizontalScrollView.mChildWidth
                                            * j
                                            + width)
                                            && (e.getRawX()) <= ((mHorizontalScrollView.mChildWidth
                                            * (j + 1) + width))) {
                                        isCanmove = true;
                                        moveposition = mHorizontalScrollView.mFristIndex
                                                + j + 1;
                                        return;
                                    }
                                }

                            }
                        }
                    }
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    System.out.println("upup");
                    // A tap drops the pattern at screen centre. For libIndex 5 the last argument is
                    // always true, whatever bCostum is. In delete mode only a libIndex 5 tap does
                    // anything, and it also closes the dialog.
                    if (!isVisible && isCanClick) {

                        if (libIndex != 5) {
                            mMobileView.onDropPattern(screenwidth / 2,
                                    screenheight / 2, libIndex, clickposition,
                                    bCostum);
                        } else {
                            mMobileView.onDropPattern(screenwidth / 2,
                                    screenheight / 2, libIndex, clickposition,
                                    true);

                        }

                        mMobileView.InvalidateView();
                        // Clearing isCanClick means the next tap must again hit an item in onDown
                        // before it can drop anything.
                        isCanClick = false;
                    } else if (isVisible && isCanClick && libIndex == 5) {

                        mMobileView.onDropPattern(screenwidth / 2,
                                screenheight / 2, libIndex, clickposition, true);

                        mMobileView.InvalidateView();
                        isCanClick = false;

                        dismiss();
                    }

                    return true;
                }

                // Outside delete mode, scrolls the strip by each step and, while a drag is armed,
                // redraws the preview at the finger. distanceX is the previous x minus the current
                // x, so a leftward finger move gives a positive step and raises getScrollX.
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                        float distanceX, float distanceY) {

                    if (!isVisible) {
                        int move = (int) distanceX;
                        mHorizontalScrollView.scrollBy(move, 0);

                        int scrollX = mHorizontalScrollView.getScrollX();
                        // Once one whole child has scrolled out and the step exceeds 40 px, the
                        // scroll view loads the next image; at scroll 0 with a step below -40 it
                        // loads the previous one. Slower moves only scroll.
                        if (scrollX >= mHorizontalScrollView.mChildWidth
                                && move > 40) {
                            mHorizontalScrollView.loadNextImg();
                        }
                        if (scrollX == 0 && move < -40) {
                            mHorizontalScrollView.loadPreImg();
                        }

                        // drag the selected sticker preview along with the finger
                        if (isCanmove) {
                            // The dragged item is rendered at thumbnail size into a new bitmap on
                            // every scroll step.
                            Bitmap transbitmap = Bitmap.createBitmap(width, height,
                                    Bitmap.Config.ARGB_8888);

                            // For libIndex 5 the type is always 8, the same value that bCostum true
                            // gives on other tabs.
                            if (libIndex != 5) {
                                mMobileView.onSetLibBmpData(width, height,(bCostum?8:9), libIndex, (moveposition) ,
                                        transbitmap, false);
                            } else {
                                mMobileView.onSetLibBmpData(width, height,8, libIndex, (moveposition) ,
                                        transbitmap, false);
                            }

                            // The rendered bitmap goes through a PNG encode and decode, so
                            // stick_view gets the newly decoded bitmap; PNG is lossless, so the
                            // quality value 30 has no effect.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            transbitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
                            byte[] bytes = baos.toByteArray();
                            ByteArrayInputStream bios = new ByteArrayInputStream(bytes);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            Bitmap stickerbitmap = BitmapFactory.decodeStream(bios, null, options);

                            stick_view.setBitmap(stickerbitmap);
                            stick_view.setPostion((int) e2.getRawX(), (int) e2.getRawY());
                            // The redraw is posted through runOnUiThread, so it runs on the UI
                            // thread.
                            labelContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stick_view.invalude();
                                }
                            });

                        }
                    }

                    return true;
                }

                // Acts only on library 5 and only when no delete has just happened: after a delete
                // the first long press just clears islonglong. The press is mapped to
                // deleteposition with the same slot rules as a tap, that item gets the only delete
                // mark, and the strip is reloaded.
                @Override
                public void onLongPress(MotionEvent e) {
                    System.out.println("onlong");
                    if (!islonglong) {
                        if (libIndex == 5) {
                            // A long press cancels any drag armed by onShowPress.
                            isCanmove = false;
                            if ((e.getRawY()) >= (screenheight - view_bottomhei)
                                    && (e.getRawY()) <= (screenheight - radioHeight)) {
                                int width = mHorizontalScrollView.mChildWidth
                                        - mHorizontalScrollView.getScrollX();
                                viewCount = ((screenwidth - width) / mHorizontalScrollView.mChildWidth);
                                viewCount = viewCount + 1;

                                if ((e.getRawX()) >= (0) && (e.getRawX()) <= (width)) {
                                    isCandelete = true;
                                    if (deleteposition == mHorizontalScrollView.mFristIndex) {
                                        deleteposition = -1;
                                    }

                                    deleteposition = mHorizontalScrollView.mFristIndex;

                                }

                                for (int j = 0; j <= viewCount; j++) {
                                    if (j == viewCount) {
                                        if ((e.getRawX()) >= (mHorizontalScrollView.mChildWidth
                                                * j
                                                + width)
                                                && (e.getRawX()) <= (screenwidth)) {
                                            isCandelete = true;
                                            if (deleteposition == mHorizontalScrollView.mFristIndex
                                                    + j + 1) {
                                                deleteposition = -1;
                                            }

                                            deleteposition = mHorizontalScrollView.mFristIndex
                                                    + j + 1;

                                        }
                                    } else {
                                        if ((e.getRawX()) >= (mHorizontalScrollView.mChildWidth
                                                * j
                                                + width)
                                                && (e.getRawX()) <= ((mHorizontalScrollView.mChildWidth
                                                * (j + 1) + width))) {
                                            isCandelete = true;
                                            if (deleteposition == mHorizontalScrollView.mFristIndex
                                                    + 1 + j) {
                                                deleteposition = -1;
                                            }

                                            deleteposition = mHorizontalScrollView.mFristIndex
                                                    + j + 1;

                                        }
                                    }

                                }
                            }

                            // isVISIABLE records whether a mark was already on before this press;
                            // if none was, the current first index is saved in mDele.
                            isVISIABLE = check();
                            if (!isVISIABLE) {
                                mDele = mHorizontalScrollView.mFristIndex;

                            }
                            // show the delete mark only on the long-pressed item
                            for (int k = 0; k < isShow.size(); k++) {
                                if (k == deleteposition) {
                                    for (int j = 0; j < isShow.size(); j++) {
                                        isShow.set(j, false);
                                    }
                                    // Every flag was just cleared, so shown is false and item k
                                    // always ends up marked; a deleteposition of -1 or past the
                                    // list end marks nothing.
                                    boolean shown = isShow.get(k);
                                    isShow.set(k, !shown);

                                }
                            }

                            isVisible = check();

                        }

                        // The long press that sets the first mark reloads from the current first
                        // index; while a mark was already on, it reloads from the index saved when
                        // that mark began.
                        if (isCandelete) {
                            if (!isVISIABLE) {
                                mHorizontalScrollView.initDatas(mAdapter,
                                        mHorizontalScrollView.mFristIndex);
                            } else {
                                mHorizontalScrollView.initDatas(mAdapter, mDele);
                            }
                        }
                    } else {
                        islonglong = false;
                    }

                }

                // True when any item's delete mark is on; false for an empty list.
                public boolean check() {

                    for (Boolean b : isShow) {
                        if (b) {

                            return true;
                        }

                    }
                    return false;
                }

                // A fling wider than 200 px in either direction while in delete mode leaves it:
                // isShow is rebuilt with one false flag per library 5 item, and the strip is
                // reloaded or the empty text shown. mDatas is left as it is. Outside delete mode a
                // fling changes nothing and still returns true.
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    if (e2.getRawX() - e1.getRawX() > 200) {
                        if (isVisible) {
                            isShow.clear();
                            // isShow is sized by library 5's count; delete mode can only begin
                            // from a mark set on library 5, whose tab filled mDatas.
                            int mNum = mMobileView.onGetLibCount(5);
                            for (int i = 0; i < mNum; i++) {
                                isShow.add(false);

                            }
                            if (mDatas.size() == 0) {
                                textView.setVisibility(View.VISIBLE);
                                mHorizontalScrollView.setVisibility(View.INVISIBLE);
                            } else {
                                textView.setVisibility(View.INVISIBLE);
                                mHorizontalScrollView.setVisibility(View.VISIBLE);
                                mHorizontalScrollView.setCount(mNum);
                                mHorizontalScrollView.setdelectCount(-1);
                                mHorizontalScrollView.initDatas(mAdapter);
                            }

                            bCostum = false;
                            isVisible = false;
                            return true;
                        }
                    } else if (e1.getRawX() - e2.getRawX() > 200) {
                        if (isVisible) {
                            isShow.clear();
                            int mNum = mMobileView.onGetLibCount(5);
                            for (int i = 0; i < mNum; i++) {
                                isShow.add(false);

                            }
                            if (mDatas.size() == 0) {
                                textView.setVisibility(View.VISIBLE);
                                mHorizontalScrollView.setVisibility(View.INVISIBLE);
                            } else {
                                textView.setVisibility(View.INVISIBLE);
                                mHorizontalScrollView.setVisibility(View.VISIBLE);
                                mHorizontalScrollView.setCount(mNum);
                                mHorizontalScrollView.setdelectCount(-1);
                                mHorizontalScrollView.initDatas(mAdapter);
                            }

                            bCostum = false;
                            isVisible = false;
                            return true;
                        }
                    }

                    return true;
                }

            });

    /**
     * Creates and shows the dialog at once, wires the touch, tab and adapter listeners, fills the
     * strip with library 3, and finally checks the starting tab. Item clicks from the scroll view
     * are only handled once a caller runs SetItemClickListener.
     */
    public LabelDialog(Activity context, MobileView mobileview) {
        labelContext = context;
        mMobileView = mobileview;
        labelDialog = new Dialog(labelContext, R.style.like_toas);
        // A touch outside the window closes the dialog without going through this class's dismiss,
        // so mDatas is not recycled on that path.
        labelDialog.setCanceledOnTouchOutside(true);
        labelDialog.show();
        LabelWindow = labelDialog.getWindow();
        LabelWindow.setGravity(Gravity.BOTTOM);
        LabelWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LabelWindow.setContentView(R.layout.label_dialog);
        LabelWindow.setWindowAnimations(R.style.colorDialogWindowAnim);// 设置窗口弹出动画
        radioGroup = (RadioGroup) LabelWindow.findViewById(R.id.rg_group);

        // measure(0, 0) passes UNSPECIFIED specs, so the tab row and stick_bottom report their
        // natural heights before any layout pass; every hit band depends on these heights.
        radioGroup.measure(0, 0);
        radioHeight = radioGroup.getMeasuredHeight();
        mHorizontalScrollView = (MyHorizontalScrollView) LabelWindow
                .findViewById(R.id.label_scroll_view);
        textView = (TextView) LabelWindow.findViewById(R.id.sticker_textview);
        stick_all = (RelativeLayout) LabelWindow.findViewById(R.id.stick_all);
        stickView = (LinearLayout) LabelWindow.findViewById(R.id.stick_bottom);

        stickView.measure(0, 0);
        view_bottomhei = stickView.getMeasuredHeight();
        mMMemorySize = CommonUtils.onGetLruCacheSize();
        // Cache that the library 2, 3 and 4 loaders put their thumbnails into.
        mMLruMemoryCache = LruMemoryCache.getInstance(mMMemorySize);
        stick_view = (BitmapView) LabelWindow.findViewById(R.id.stick_view);


        // Sees each raw event first. It handles release and cancel here and forwards everything
        // else to gestureDetector, except releases that end in a delete or a library 5 reload,
        // which return early and never reach the detector, so no tap is reported for them.
        stick_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        System.out.println("upup");
                        // Any delete-button press state set in onDown is undone on release.
                        if (isdele) {
                            mHorizontalScrollView.setdelectCount(-1);

                            mHorizontalScrollView.initDatas(mAdapter);
                            isdele = false;
                        }
                        // Delete mode is switched on here when any mark is set, and never off.
                        for (Boolean b : isShow) {
                            if (b) {
                                isVisible = true;
                            }
                        }

                        // drop the dragged sticker where the finger was lifted
                        if (!isVisible && isCanmove) {
                            // A new blank 160 x 160 bitmap replaces the drag preview so it no
                            // longer shows on stick_view.
                            Bitmap transbitmap = Bitmap.createBitmap(160, 160,
                                    Bitmap.Config.ARGB_8888);

                            stick_view.setBitmap(transbitmap);
                            stick_view.invalidate();

                            // The drop point is the raw finger position, whereas a tap drops at
                            // screen centre.
                            if (libIndex != 5) {
                                mMobileView.onDropPattern(event.getRawX(),
                                        event.getRawY(), libIndex, moveposition,bCostum);
                            } else {
                                mMobileView.onDropPattern(event.getRawX(),
                                        event.getRawY(), libIndex, moveposition, true);
                            }


                            mMobileView.InvalidateView();
                            isCanmove = false;
                            isCanClick = false;
                        }
                        // delect is 1-based. A delete happens only when the index is within
                        // the marks of the tab now shown and that item's mark is on; the strip is
                        // then reloaded. delect is set to -1 afterwards, deleted or not, so only
                        // this release is consumed.
                        if ((delect - 1) >= 0) {
                            if ((delect - 1) < isShow.size()) {
                                if (isShow.get(delect - 1)) {
                                    // The toast and islonglong are posted to the UI thread; the
                                    // delete itself runs right away.
                                    labelContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            islonglong = true;
                                            Toast toast = Toast.makeText(
                                                    labelContext, "贴纸删除成功", Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();

                                        }
                                    });

                                    // The item is deleted from library 5 and its flag from isShow,
                                    // then showheart rebuilds both lists from the library, so
                                    // every mark is cleared.
                                    mMobileView.deleteCostumLiv(delect - 1);
                                    if (isShow.get(delect - 1) != null) {

                                        isShow.remove(delect - 1);
                                        delect = -1;

                                    }
                                    showheart();
                                }
                            }
                            delect = -1;
                            return true;
                        } else {
                            if (mIstrue) {
                                showheart();
                                mIstrue = false;
                                return true;
                            }
                        }

                        break;
                    // A cancelled gesture undoes a delete-button press the same way a release
                    // does.
                    case MotionEvent.ACTION_CANCEL:
                        if (isdele) {
                            mHorizontalScrollView.setdelectCount(-1);
                            mHorizontalScrollView.initDatas(mAdapter);
                            isdele = false;
                        }
                        break;
                    default:
                        break;

                }

                // Returns whatever the detector reports; DOWN, MOVE and most releases all reach it
                // here.
                return gestureDetector.onTouchEvent(event);
            }
        });

        // The first strip shows library 3 with type 9, before any tab is checked.
        int mNum = mobileview.onGetLibCount(3);
        Log.d("  ", " label mNum:" + mNum);

        bCostum = false;

        // star and end3 only time the initial load for the log.
        long star = System.currentTimeMillis();

        Utils utils = new Utils(labelContext);
        screenheight = utils.getWindowHeight();
        screenwidth = utils.getWindowWidth();
        Log.d("label", "label---width" + screenwidth);

        // Thumbnail size depends on exact screen widths in pixels: 46 dp at 1440, 55 dp at 1080 or
        // 1152, 42 dp at 1536, and 80 dp for any other width.
        if(screenwidth == 1440){
            height = width = ScreenUtils.dp2px(46.0f, labelContext);
        }
        else if(screenwidth == 1080 || screenwidth == 1152){
            height = width = ScreenUtils.dp2px(55.0f, labelContext);
        }
        else if (screenwidth == 1536){
            height = width = ScreenUtils.dp2px(42.0f, labelContext);
        }

        else{
            height = width = ScreenUtils.dp2px(80.0f, labelContext);
        }

        // The bitmap field is reassigned on each pass, so afterwards it holds the last thumbnail,
        // or stays null when the count is 0; mDatas holds them all.
        for (int i = 0; i < mNum; i++) {
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            mobileview.onSetLibBmpData(width, width, bCostum ? 8 : 9, 3, i,
                    bitmap, false);
            mDatas.add(bitmap);
            isShow.add(false);
        }

        stickView.measure(0, 0);
        // Measured again with the same specs, so stickheight equals screenheight - view_bottomhei.
        stickheight = screenheight - stickView.getMeasuredHeight();

        long end3 = System.currentTimeMillis();

        Log.d("label  0 ---->", " 0 teime:" + (end3 - star));

        // The adapter gets both lists and delectcount, which is -1 at this point.
        mAdapter = new HorizontalScrollAdapter(labelContext, mDatas, isShow,
                delectcount);

        mHorizontalScrollView.setdelectCount(-1);
        mHorizontalScrollView.initDatas(mAdapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // libIndex is later passed to onDropPattern and onSetLibBmpData, so
                // it is set before each loader runs. Switching tabs also leaves delete mode.
                switch (checkedId) {
                    case R.id.rb_xinxing:
                        libIndex = 5;
                        isVisible = false;
                        // showheart renders library 5 with type 8.
                        showheart();

                        break;
                    case R.id.rb_hao:
                        libIndex = 3;
                        isVisible = false;
                        showHao();

                        break;
                    case R.id.rb_eye:
                        libIndex = 4;
                        isVisible = false;
                        showEye();

                        break;
                    case R.id.rb_woman:
                        libIndex = 2;
                        isVisible = false;
                        shoeWoman();

                        break;
                    case R.id.rb_oldman:
                        libIndex = 0;
                        isVisible = false;
                        showOldMan();

                        break;
                    case R.id.rb_yanjing:

                        libIndex = 1;
                        isVisible = false;
                        shoeGlass();

                        break;

                    default:
                        break;
                }
            }

        });

        // A long click on an adapter item arms a drag of that item directly, without the
        // onShowPress hit test.
        mAdapter.setOnListner(new HorizontalScrollAdapter.Onlistner() {

            private boolean isling;

            @Override
            public void onViewLongClick(int position, View view) {
                isling = true;
                if (isling) {
                    System.out.println(1);
                    isling = false;
                    view.setOnTouchListener(null);
                    isCanmove = true;
                    moveposition = position;
                }

            }


        });
        // Selects the starting tab, which sets libIndex to 3.
        radioGroup.check(R.id.rb_hao);

    }

    /**
     * Loads library 1: both lists are cleared and refilled in step, one false flag and one freshly
     * rendered thumbnail per item, then the strip or, for a count of 0, only the empty text is
     * shown.
     */
    public void shoeGlass() {

        mDatas.clear();
        isShow.clear();
        long star = System.currentTimeMillis();

        int mNum = mMobileView.onGetLibCount(1);
        Log.d("  ", " label mNum:" + mNum);
        for (int i = 0; i < mNum; i++) {

            isShow.add(false);

            Bitmap bitmap1 = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mMobileView.onSetLibBmpData(width, height, bCostum ? 8 : 9, 1, i,
                    bitmap1, false);
            mDatas.add(bitmap1);
        }

        long end3 = System.currentTimeMillis();

        Log.d("label  4 ---->", " 4 teime:" + (end3 - star));

        if (mDatas.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setdelectCount(-1);
            mHorizontalScrollView.initDatas(mAdapter);
            mHorizontalScrollView.setCount(mNum);

        }
    }

    /**
     * Loads library 0 with the same clear, refill and show steps as shoeGlass.
     */
    public void showOldMan() {

        isShow.clear();
        mDatas.clear();

        int mNum = mMobileView.onGetLibCount(0);

        for (int i = 0; i < mNum; i++) {
            Bitmap bitmap = mMLruMemoryCache.getBitmapFromMemCache("one" + i);
            isShow.add(false);
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mMobileView.onSetLibBmpData(width, height,
                    bCostum ? 8 : 9, 0, i, bitmap, false);
            mDatas.add(bitmap);

        }
        Log.d("  ", " label mNum:" + mNum);
        if (mDatas.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setCount(mNum);
            mHorizontalScrollView.setdelectCount(-1);
            mHorizontalScrollView.initDatas(mAdapter);
        }
    }

    /**
     * Loads library 2 the same way and also stores each thumbnail in the cache under a fixed
     * prefix plus its index.
     */
    public void shoeWoman() {
        isShow.clear();
        mDatas.clear();
        int mNum = mMobileView.onGetLibCount(2);
        for (int i = 0; i < mNum; i++) {
            Bitmap bitmap = mMLruMemoryCache.getBitmapFromMemCache("one" + i);
            isShow.add(false);
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mMobileView.onSetLibBmpData(width, height,
                    bCostum ? 8 : 9, 2, i, bitmap, false);
            mDatas.add(bitmap);
            mMLruMemoryCache.addBitmapToMemoryCache("three" + i, bitmap);
        }
        Log.d("  ", " label mNum:" + mNum);
        if (mDatas.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setCount(mNum);
            mHorizontalScrollView.setdelectCount(-1);
            mHorizontalScrollView.initDatas(mAdapter);
        }
    }

    /**
     * Loads library 4 the same way, caching each thumbnail under its own prefix plus index and
     * logging the load time.
     */
    private void showEye() {
        isShow.clear();
        mDatas.clear();
        long star = System.currentTimeMillis();
        int mNum = mMobileView.onGetLibCount(4);
        for (int i = 0; i < mNum; i++) {

            isShow.add(false);
            Bitmap bitmap1 = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mMobileView.onSetLibBmpData(width, height, bCostum ? 8 : 9, 4, i,
                    bitmap1, false);
            mDatas.add(bitmap1);
            mMLruMemoryCache.addBitmapToMemoryCache("four" + i, bitmap1);
        }
        long end3 = System.currentTimeMillis();
        Log.d("label  02 ---->", " 02 teime:" + (end3 - star));
        if (mDatas.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setCount(mNum);
            mHorizontalScrollView.setdelectCount(-1);
            mHorizontalScrollView.initDatas(mAdapter);
        }
    }

    /**
     * Loads library 3, the starting tab, the same way with its own cache prefix.
     */
    private void showHao() {
        isShow.clear();
        mDatas.clear();
        long star = System.currentTimeMillis();
        int mNum = mMobileView.onGetLibCount(3);
        for (int i = 0; i < mNum; i++) {
            isShow.add(false);
            Bitmap bitmap1 = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mMobileView.onSetLibBmpData(width, height, bCostum ? 8 : 9, 3, i,
                    bitmap1, false);
            mDatas.add(bitmap1);
            mMLruMemoryCache.addBitmapToMemoryCache("six" + i, bitmap1);
        }
        long end3 = System.currentTimeMillis();
        Log.d("label  01 ---->", " 01 teime:" + (end3 - star));
        if (mDatas.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setCount(mNum);
            mHorizontalScrollView.setdelectCount(-1);
            mHorizontalScrollView.initDatas(mAdapter);
        }
    }

    /**
     * Loads library 5 with type 8: bCostum is true only while the thumbnails render and false
     * again on return. libIndex is left alone, so callers set it; the tab listener does, and the
     * delete path calls this only after a mark set on library 5.
     */
    private void showheart() {
        isShow.clear();
        mDatas.clear();
        long star = System.currentTimeMillis();
        int mNum = mMobileView.onGetLibCount(5);
        Log.d(" 存为贴纸 ", " 存为贴纸 mNum:" + mNum);

        bCostum = true;
        for (int i = 0; i < mNum; i++) {

            isShow.add(false);

            Bitmap bitmap1 = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mMobileView.onSetLibBmpData(width, height, bCostum ? 8 : 9, 5, i,
                    bitmap1, false);
            mDatas.add(bitmap1);
        }

        if (mDatas.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setCount(mNum);
            mHorizontalScrollView.setdelectCount(-1);

            mHorizontalScrollView.initDatas(mAdapter);

        }
        bCostum = false;
    }

    /**
     * Same as showheart, but it also sets libIndex to 5.
     */
    private void showheart1() {
        libIndex = 5;

        mDatas.clear();
        isShow.clear();
        long star = System.currentTimeMillis();
        int mNum = mMobileView.onGetLibCount(5);


        Log.d(" 存为贴纸 ", " 存为贴纸 mNum:" + mNum);

        bCostum = true;
        for (int i = 0; i < mNum; i++) {

            isShow.add(false);
            Bitmap bitmap1 = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mMobileView.onSetLibBmpData(width, height, bCostum ? 8 : 9, 5, i,
                    bitmap1, false);
            mDatas.add(bitmap1);
        }

        if (mDatas.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mHorizontalScrollView.setCount(mNum);
            mHorizontalScrollView.setdelectCount(-1);
            mHorizontalScrollView.initDatas(mAdapter);

        }
        bCostum = false;
    }

    public void updateIcon() {// 更新界面

        // Reloads library 5 and makes later drops use it; the checked tab in radioGroup is left as
        // it is.
        showheart1();

    }

    /**
     * Registers the scroll view's item-click handler. A click drops item pos at screen centre,
     * with the last argument forced to true on library 5 as a tap does.
     */
    public void SetItemClickListener() {

        mHorizontalScrollView
                .setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

                    @Override
                    public void onClick(View view, int pos) {
                        Log.d("ItemClickListener", "pos->" + pos);
                        Log.d("ItemClickListener", "data->" + mDatas.get(pos));
                        // The clicked view's background is set to fully transparent.
                        view.setBackgroundColor(Color.parseColor("#00000000"));
                        if (libIndex != 5) {
                            mMobileView.onDropPattern(screenwidth / 2,
                                    screenheight / 2, libIndex, pos, bCostum);
                        } else {
                            mMobileView.onDropPattern(screenwidth / 2,
                                    screenheight / 2, libIndex, pos, true);
                        }

                    }

                });
    }

    /**
     * Recycles every thumbnail of the tab on show, then closes the dialog; the list still holds
     * the recycled bitmaps, so nothing may draw them afterwards. onDown calls this and then keeps
     * hit-testing.
     */
    public void dismiss() {
        for (Bitmap bitmap : mDatas) {
            if (!bitmap.isRecycled()&& bitmap != null) {

                bitmap.recycle();

            }
        }

        labelDialog.dismiss();
    }


    /**
     * Shows a given bitmap at a raw screen position on stick_view, as each drag step in onScroll
     * does, with the redraw posted to the UI thread.
     */
    public void influde(Bitmap stickerbitmap, int rawX, int rawY) {

        stick_view.setBitmap(stickerbitmap);
        stick_view.setPostion(rawX, rawY);
        labelContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stick_view.invalude();
            }
        });

    }

}
