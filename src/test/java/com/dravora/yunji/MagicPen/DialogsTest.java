/*
 * Robolectric tests that drive the editor's colour dialog and sticker sheet with synthetic
 * touches, then read the outcome from the dialog's views, the rendered canvas or the editor's
 * sticker count. Every test first calls openEditor, which builds the works screen once per test
 * instance and then a fresh MobileMain on a blank work. The touch helpers stamp each event with
 * the current uptime and advance the paused main looper, so callbacks the views post actually run
 * between steps. A dialog is taken as the latest one ShadowDialog saw after its button is clicked.
 * Colour history and saved stickers outlive one editor, so several tests open a second editor to
 * check what was stored.
 */
package com.dravora.yunji.MagicPen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The editor's colour dialog (ColorDialog) and sticker sheet (LabelDialog). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Swatch ids in display order; the history test expects slot k to hold the (k+1)-th newest
     * committed colour.
     */
    private static final int[] SLOTS = {R.id.choosecolor_save1, R.id.choosecolor_save2, R.id.choosecolor_save3,
            R.id.choosecolor_save4, R.id.choosecolor_save5, R.id.choosecolor_save6};

    /**
     * JUnit builds a new test instance per method, so each test starts with null here and gets one
     * works screen of its own; later editors in the same test are started from it.
     */
    private WorkManagerActivity works;

    /** The works screen (which makes the one MobileView), then the editor on a new blank work. */
    private MobileMain openEditor() {
        Context app = RuntimeEnvironment.getApplication();
        if (works == null) {
            // Written before the works screen is built, so that screen finds the value already
            // stored when it starts.
            app.getSharedPreferences("BWGuidHome", Context.MODE_PRIVATE).edit().putBoolean("isFirstGuided", false).commit();
            works = Robolectric.buildActivity(WorkManagerActivity.class).setup().get();
            // Lets what the works screen posts during setup run before any editor is built on top
            // of it.
            idle(100);
        }
        // what SelectorBackgroundActivity's shareCommit leaves for a blank background
        app.getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE).edit().putInt("backID", -1).putInt("recomde", 0).commit();
        // The Intent is made from the works screen, as when a work is opened from its list.
        MobileMain main = Robolectric.buildActivity(MobileMain.class, new Intent(works, MobileMain.class)).setup().get();
        idle(100);
        return main;
    }

    private static void idle(long ms) {
        // The paused main looper runs only what falls due within ms of virtual time, and
        // SystemClock.uptimeMillis moves forward with it, so idles also space out event times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float x, float y, long down) {
        // All events of one gesture share the same down time, which is what makes the view treat
        // them as a single stream; meta state is 0.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event goes back to the pool after dispatch, so a view must not keep it past this
        // call.
        e.recycle();
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up carry the same time, so no long-press delay elapses between them; the idle
        // that follows runs click handlers the view posts.
        touch(v, MotionEvent.ACTION_DOWN, x, y, t);
        touch(v, MotionEvent.ACTION_UP, x, y, t);
        idle(50);
    }

    /** Down, held for holdMs, moved in ten steps to (x2, y2), lifted there. */
    private static void drag(View v, float x1, float y1, float x2, float y2, long holdMs) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x1, y1, t);
        // Idling before the first move lets posted press callbacks fire, e.g. 150 ms for the
        // show-press cases and 700 ms to mark a sticker for deletion.
        idle(holdMs);
        for (int i = 1; i <= 10; i++) {
            idle(5);
            // Float steps of a tenth of the way: from (60, 150) to (200, 150) the moves go to 74,
            // 88, ... 200 on x.
            touch(v, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, t);
        }
        touch(v, MotionEvent.ACTION_UP, x2, y2, t);
        idle(50);
    }

    /** A tap on the dialog's window at the centre of one of its views, as a finger gives it. */
    private static void tapOn(Dialog d, int id) {
        View v = d.findViewById(id);
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        // getLocationOnScreen gives the view's top-left, so adding half its size aims at its
        // centre; sending the event to the decor view lets the dialog's own dispatch pick the
        // target.
        tap(d.getWindow().getDecorView(), l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f);
    }

    private static int bg(View v) {
        // Holds only while the background is a plain ColorDrawable, as for the swatches and the
        // picker's preview.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** What the canvas shows at a screen point. */
    private static int canvasPixel(MobileMain main, int x, int y) {
        MobileView mv = main.mMobileView;
        // Renders the whole MobileView offscreen, then subtracts its screen position to turn the
        // screen point into bitmap coordinates; a point outside the view makes getPixel throw.
        Bitmap b = Bitmap.createBitmap(mv.getWidth(), mv.getHeight(), Bitmap.Config.ARGB_8888);
        mv.draw(new Canvas(b));
        int[] loc = new int[2];
        mv.getLocationOnScreen(loc);
        return b.getPixel(x - loc[0], y - loc[1]);
    }

    private static Dialog open(MobileMain main, int button) {
        // performClick runs the listener directly; the idle lets the dialog show before it is
        // fetched as the latest dialog.
        main.findViewById(button).performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /** A touch on the top bar, outside the colour selector, commits the colour dialog. */
    private static void commit(Dialog d) {
        // y = -20 lies above the decor view's top edge, outside the dialog's own window.
        tap(d.getWindow().getDecorView(), 10, -20);
    }

    private static int thumbnailCentre(MyHorizontalScrollView strip, int i) {
        // The strip's first child holds the items; item i's image holds a bitmap whose centre
        // pixel serves as the sticker's fingerprint when matched against the canvas.
        ImageView img = ((ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(i))
                .findViewById(R.id.id_index_gallery_item_image);
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void colourFromRingAndSquareReachesThePenTheButtonAndTheNextStart() {
        MobileMain main = openEditor();
        Dialog d = open(main, R.id.color_paint_btn);
        assertTrue(d.isShowing());
        // Opening the dialog hides the editor's colour button; the commit below brings it back.
        assertEquals(View.GONE, main.colorBtn.getVisibility());

        View ring = d.findViewById(R.id.choose_color);
        View square = d.findViewById(R.id.cicolr_img);
        tap(ring, ring.getWidth() / 2f, 2);                                 // top of the hue ring
        tap(square, square.getWidth() / 2f, square.getHeight() / 2f);      // middle of the square
        int picked = bg(d.findViewById(R.id.choose_newcolor));
        float[] hsv = new float[3], ringHsv = new float[3];
        // The expected hue is read from drawable sp at (width/2, height/16), the spot on the image
        // near where the ring tap at y = 2 landed; the middle of the square gives saturation and
        // value of 0.5.
        Color.colorToHSV(picked, hsv);
        Bitmap sp = BitmapFactory.decodeResource(main.getResources(), R.drawable.sp);
        Color.colorToHSV(sp.getPixel(sp.getWidth() / 2, sp.getHeight() / 16), ringHsv);
        assertEquals(ringHsv[0], hsv[0], 1f);
        assertEquals(0.5f, hsv[1], 0.02f);
        assertEquals(0.5f, hsv[2], 0.02f);
        // the square shows the full hue at its top right and black along its bottom
        Bitmap sq = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        square.draw(new Canvas(sq));
        // in skips the padding plus one pixel and right and bottom sit the same distance from the
        // far edges, e.g. a 200 px square with 10 px padding gives in = 11, right = 188.
        int in = square.getPaddingLeft() + 1, right = square.getWidth() - in - 1, bottom = square.getHeight() - in - 1;
        Color.colorToHSV(sq.getPixel(right, in), hsv);
        assertEquals(ringHsv[0], hsv[0], 2f);
        assertTrue(hsv[1] > 0.95f && hsv[2] > 0.95f);
        // Red at the bottom-right plus green at the bottom-left under 8 means both bottom corners
        // are near black.
        assertTrue(Color.red(sq.getPixel(right, bottom)) + Color.green(sq.getPixel(in, bottom)) < 8);

        d.findViewById(R.id.choose_stroke_two).performClick();
        commit(d);
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, main.colorBtn.getVisibility());
        assertEquals(picked, bg(main.findViewById(R.id.paint_color_img)));

        // the line pen now draws in that colour, 8 px wide
        drag(main.mMobileView, 60, 150, 200, 150, 0);
        int rows = 0;
        // Only pixels exactly equal to picked are counted in column 130, so blended edge pixels of
        // the stroke at y = 150 are left out and exactly 8 rows must match.
        for (int y = 130; y < 170; y++) if (canvasPixel(main, 130, y) == picked) rows++;
        assertEquals(8, rows);

        // the history slots of the next editor start show it
        MobileMain next = openEditor();
        d = open(next, R.id.color_paint_btn);
        // Slot 1 holds the newest colour, so the commit above must head the history of the new
        // editor.
        assertEquals(picked, bg(d.findViewById(R.id.choosecolor_save1)));
    }

    @Test
    public void aPickInProgressIsKeptWithTheDialogsState() {
        MobileMain main = openEditor();
        Dialog d = open(main, R.id.color_paint_btn);
        View ring = d.findViewById(R.id.choose_color);
        View square = d.findViewById(R.id.cicolr_img);
        tap(ring, ring.getWidth() / 2f, 2);
        tap(square, square.getWidth() / 2f, square.getHeight() / 2f);
        // Colour and ring marker are read straight from the views; the marker array is cloned so
        // later changes to the view cannot alter the saved copy.
        int picked = ((com.dravora.yunji.MagicPen.ColorPick.ColorPickerView) square).getColor();
        float[] marker = ((com.dravora.yunji.MagicPen.ColorPick.ColorPanelView) ring).getPanelXY().clone();
        Bundle state = d.onSaveInstanceState(); // as an activity keeps a dialog it manages
        d.dismiss();
        d = open(main, R.id.color_paint_btn); // no history yet: black
        // The reopened dialog starts from black, so matching values can only have come from the
        // bundle.
        d.onRestoreInstanceState(state);
        assertEquals(picked, ((com.dravora.yunji.MagicPen.ColorPick.ColorPickerView) d.findViewById(R.id.cicolr_img)).getColor());
        assertArrayEquals(marker, ((com.dravora.yunji.MagicPen.ColorPick.ColorPanelView) d.findViewById(R.id.choose_color)).getPanelXY(), 0f);
    }

    @Test
    public void historyKeepsTheSixNewestFirstAndBackCommitsNothing() {
        MobileMain main = openEditor();
        // Red appears both first and last: after seven commits the six slots must hold done[6] to
        // done[1], with the first red pushed out and the second red in front.
        int[] presets = {R.id.choosecolor_red, R.id.choosecolor_orange, R.id.choosecolor_yellow,
                R.id.choosecolor_green, R.id.choosecolor_blue, R.id.choosecolor_purple, R.id.choosecolor_red};
        int[] done = new int[presets.length];
        for (int i = 0; i < presets.length; i++) {
            Dialog d = open(main, R.id.color_paint_btn);
            d.findViewById(presets[i]).performClick();
            done[i] = bg(d.findViewById(R.id.choose_newcolor));
            commit(d);
        }
        Dialog d = open(main, R.id.color_paint_btn);
        // k = 0 reads slot 1, the newest commit done[6]; k = 5 reads slot 6, done[1].
        for (int k = 0; k < 6; k++) assertEquals(done[6 - k], bg(d.findViewById(SLOTS[k])));

        // a slot puts its colour back in the picker; Back leaves without committing it
        d.findViewById(R.id.choosecolor_save6).performClick();
        // Slot 6 is the oldest shown, done[1], and clicking it loads that colour into the preview.
        assertEquals(done[1], bg(d.findViewById(R.id.choose_newcolor)));
        // Back is sent as a key down then up to the dialog itself; the paint button keeps done[6]
        // afterwards.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(50);
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, main.colorBtn.getVisibility());
        assertEquals(done[6], bg(main.findViewById(R.id.paint_color_img)));

        d = open(openEditor(), R.id.color_paint_btn);
        // A fresh editor finds the same six slots, so the dismissal by Back stored nothing.
        for (int k = 0; k < 6; k++) assertEquals(done[6 - k], bg(d.findViewById(SLOTS[k])));
    }

    @Test
    public void threeDToggleComesWithTheFillToolAndSetsTheFillMode() {
        MobileMain main = openEditor();
        View mv = main.mMobileView;
        main.findViewById(R.id.bottom_xz_frame).performClick();    // circle
        drag(mv, 60, 100, 260, 300, 0);
        main.findViewById(R.id.bottom_tc_frame).performClick();    // fill
        Dialog d = open(main, R.id.color_paint_btn);
        // The toggle shows and starts checked while the fill tool is active.
        ToggleButton third = d.findViewById(R.id.color_penthird_btn);
        assertEquals(View.VISIBLE, third.getVisibility());
        assertTrue(third.isChecked());
        d.findViewById(R.id.choosecolor_blue).performClick();
        int blue = bg(d.findViewById(R.id.choose_newcolor));
        commit(d);
        tap(mv, 160, 200);
        // With the toggle on, the fill of the circle is shaded: the pixel at (110, 150) has a
        // larger red plus green sum than (210, 250); with it off, both points below equal blue
        // exactly.
        int light = canvasPixel(main, 110, 150), dark = canvasPixel(main, 210, 250);
        assertTrue(Color.red(light) + Color.green(light) > Color.red(dark) + Color.green(dark));

        d = open(main, R.id.color_paint_btn);
        third = d.findViewById(R.id.color_penthird_btn);
        assertTrue(third.isChecked());
        third.performClick();
        commit(d);
        tap(mv, 160, 200);
        assertEquals(blue, canvasPixel(main, 110, 150));
        assertEquals(blue, canvasPixel(main, 210, 250));

        main.findViewById(R.id.bottom_selector_frame).performClick();
        d = open(main, R.id.color_paint_btn);
        // Under the selector tool the toggle is hidden and the yyang button is shown instead.
        assertEquals(View.GONE, d.findViewById(R.id.color_penthird_btn).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.color_yyang_btn).getVisibility());
    }

    @Test
    public void eachTabShowsItsLibraryAndATapDropsTheStickerAtTheCentre() {
        MobileMain main = openEditor();
        Dialog d = open(main, R.id.bottom_ku_frame);
        View decor = d.getWindow().getDecorView();
        MyHorizontalScrollView strip = d.findViewById(R.id.label_scroll_view);
        // The rb_hao tab is checked when the sheet opens.
        assertEquals(R.id.rb_hao, ((RadioGroup) d.findViewById(R.id.rg_group)).getCheckedRadioButtonId());
        int[] l = new int[2];
        strip.getLocationOnScreen(l);
        // (160, 235) is read before the drop and must differ from item 1's thumbnail, so the later
        // match cannot come from the blank canvas.
        int centre = canvasPixel(main, 160, 235);
        int hao = thumbnailCentre(strip, 1);
        assertNotEquals(centre, hao);
        // 1.5 item widths from the strip's left edge is the centre of item 1 while the strip is
        // unscrolled.
        tap(decor, l[0] + strip.mChildWidth * 1.5f, l[1] + strip.getHeight() / 2f);
        assertEquals(hao, canvasPixel(main, 160, 235));

        int[] tabs = {R.id.rb_oldman, R.id.rb_yanjing, R.id.rb_woman, R.id.rb_hao, R.id.rb_eye};
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int tab : tabs) {
            tapOn(d, tab);
            // Every one of these tabs fills the strip with six items, and their first thumbnails
            // all differ, rb_hao among them.
            assertEquals(6, ((ViewGroup) strip.getChildAt(0)).getChildCount());
            colours.add(thumbnailCentre(strip, 0));
        }
        assertEquals(tabs.length, colours.size());
        assertTrue(colours.contains(hao));
        tapOn(d, R.id.rb_xinxing);                                  // no saved stickers yet
        assertEquals(View.VISIBLE, d.findViewById(R.id.sticker_textview).getVisibility());
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void aDraggedStickerDropsOnceWhereTheFingerLiftsAndTheStripScrolls() {
        MobileMain main = openEditor();
        Dialog d = open(main, R.id.bottom_ku_frame);
        View decor = d.getWindow().getDecorView();
        MyHorizontalScrollView strip = d.findViewById(R.id.label_scroll_view);
        int[] l = new int[2];
        strip.getLocationOnScreen(l);
        float y = l[1] + strip.getHeight() / 2f;
        int sticker = thumbnailCentre(strip, 0);
        int centre = canvasPixel(main, 160, 235);

        // Held 150 ms on item 0, then dragged onto the canvas at (80, 120): the sticker lands
        // there and the centre is untouched.
        drag(decor, l[0] + strip.mChildWidth / 2f, y, 80, 120, 150);
        assertEquals(sticker, canvasPixel(main, 80, 120));
        assertEquals(centre, canvasPixel(main, 160, 235));

        // a press held past the show-press time and lifted in place drops it once, not also at the centre
        drag(decor, l[0] + strip.mChildWidth * 2.5f, y, l[0] + strip.mChildWidth * 2.5f, y, 150);
        // The point read before any drop must still show what it showed then.
        assertEquals(centre, canvasPixel(main, 160, 235));

        assertEquals(0, strip.getScrollX());
        // A drag with no hold from x = 300 to 60 along the strip scrolls it instead of picking a
        // sticker.
        drag(decor, 300, y, 60, y, 0);
        assertTrue(strip.getScrollX() > 0);
    }

    /** A finger held still past MobileMain's 600 ms long press (it reads the wall clock). */
    private static void longPress(View v, float x, float y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, t);
        // The sleep moves the wall clock the editor compares against, and the idle moves the
        // looper clock for posted callbacks; the press needs both to count as long.
        Thread.sleep(650);
        idle(650);
        touch(v, MotionEvent.ACTION_MOVE, x + 2, y + 2, t);
        touch(v, MotionEvent.ACTION_UP, x + 2, y + 2, t);
        idle(50);
    }

    /** 存为贴纸 from the long-press menu over the selected strokes. */
    private static void saveAsSticker(MobileMain main) throws InterruptedException {
        longPress(main.mMobileView, 100, 100);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rv = w.getContentView().findViewById(R.id.rv_popup);
        // The popup's RecyclerView is never laid out in a test, so it is measured and laid out at
        // 1000 x 100 to create view holders; position 3 is 存为贴纸 in the multi-select menu.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 100);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(100);
    }

    private static boolean marked(MyHorizontalScrollView strip, int i) {
        // An item counts as marked for deletion when its id_force_gallery view is visible.
        return ((ViewGroup) strip.getChildAt(0)).getChildAt(i).findViewById(R.id.id_force_gallery)
                .getVisibility() == View.VISIBLE;
    }

    @Test
    public void savedStickersShowInLibraryFiveAndAMarkedOneIsDeleted() throws InterruptedException {
        MobileMain main = openEditor();
        View mv = main.mMobileView;
        drag(mv, 60, 100, 140, 100, 0);
        drag(mv, 60, 160, 140, 160, 0);
        main.findViewById(R.id.bottom_selector_frame).performClick();
        // The selector frame round both lines selects several items, so the long-press menu is the
        // one with 存为贴纸 at position 3.
        drag(mv, 20, 60, 200, 200, 0);
        saveAsSticker(main);

        Dialog d = open(main, R.id.bottom_ku_frame);
        // Saved stickers appear under rb_xinxing; the count in library 5 is checked at the end.
        d.findViewById(R.id.rb_xinxing).performClick();
        idle(50);
        MyHorizontalScrollView strip = d.findViewById(R.id.label_scroll_view);
        assertEquals(1, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        tap(d.getWindow().getDecorView(), 160, 100);                 // above the strip: closes it
        assertFalse(d.isShowing());
        saveAsSticker(main);                                          // the closed sheet's strip follows
        // The strip of the dismissed sheet still gains the second sticker.
        assertEquals(2, ((ViewGroup) strip.getChildAt(0)).getChildCount());

        d = open(main, R.id.bottom_ku_frame);
        View decor = d.getWindow().getDecorView();
        d.findViewById(R.id.rb_xinxing).performClick();
        idle(50);
        strip = d.findViewById(R.id.label_scroll_view);
        assertEquals(2, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        int[] l = new int[2];
        strip.getLocationOnScreen(l);
        // corner is 10 px below the strip's top, near an item's delete corner at its right edge
        // minus 10; y = 45 is inside the item body.
        int w = strip.mChildWidth, corner = l[1] + 10, y = l[1] + 45;

        drag(decor, l[0] + w / 2f, y, l[0] + w / 2f, y, 700);        // long press marks sticker 0
        assertTrue(marked(strip, 0));
        tap(decor, l[0] + 2 * w - 10, corner);                       // corner of the unmarked sticker 1
        // Tapping the corner of an item that is not marked deletes nothing.
        assertEquals(2, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        drag(decor, 20, y, 260, y, 0);                                // a fling leaves delete mode
        assertFalse(marked(strip, 0));

        // Marked again after the fling; this time its own corner is tapped.
        drag(decor, l[0] + w / 2f, y, l[0] + w / 2f, y, 700);
        tap(decor, l[0] + w - 10, corner);                           // its delete corner
        assertEquals(1, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        // The editor's store for library 5 drops to one sticker as well.
        assertEquals(1, main.mMobileView.onGetLibCount(5));
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp") // all eight stickers in view
    public void aDeleteCornerHeldWhileAnotherFingerChangesTabDeletesNothing() throws InterruptedException {
        MobileMain main = openEditor();
        View mv = main.mMobileView;
        drag(mv, 60, 100, 140, 100, 0);
        main.findViewById(R.id.bottom_selector_frame).performClick();
        drag(mv, 20, 60, 200, 200, 0);
        // Calls the save routine straight away, without the popup menu.
        for (int i = 0; i < 8; i++) main.mMobileView.onCostumLib(); // 存为贴纸, eight times
        Dialog d = open(main, R.id.bottom_ku_frame);
        View decor = d.getWindow().getDecorView();
        d.findViewById(R.id.rb_xinxing).performClick();
        idle(50);
        MyHorizontalScrollView strip = d.findViewById(R.id.label_scroll_view);
        int[] l = new int[2];
        strip.getLocationOnScreen(l);
        int w = strip.mChildWidth, y = l[1] + 45;
        drag(decor, l[0] + w / 2f, y, l[0] + w / 2f, y, 700);        // long press marks sticker 0
        long t = SystemClock.uptimeMillis();
        // A finger goes down on the corner of item 7, the last of eight.
        touch(decor, MotionEvent.ACTION_DOWN, l[0] + 8 * w - 10, l[1] + 10, t); // sticker 7's corner
        // Changing tab mid-press leaves six items, so no item 7 remains when the finger lifts.
        d.findViewById(R.id.rb_hao).performClick();                   // six stickers
        touch(decor, MotionEvent.ACTION_UP, l[0] + 8 * w - 10, l[1] + 10, t);
        // All eight stickers are still stored.
        assertEquals(8, main.mMobileView.onGetLibCount(5));
    }
}
