/*
 * Robolectric tests of the editor screen on a 360 x 640 dp xxhdpi screen, 1080 x 1920 px, that
 * draw with synthetic touches on MobileView and judge results by rendering the view and counting
 * dark pixels. open repeats the start the works screen gives the editor and keeps main and mv for
 * the helpers. touch stores the down time of the current gesture in t0 so all events of one
 * gesture share it, and twoFingers builds two-pointer events for zoom and pan. Long-press menus
 * are PopupWindows whose RecyclerView has to be measured and laid out by hand before menu can
 * check and click rows. Text is edited by building the WordEditActivity from the Intent the editor
 * started and handing its result back with receiveResult.
 */
package com.dravora.yunji.MagicPen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The editor MobileMain, opened as the works screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorScreenTest {

	/**
	 * The works screen, the editor and its canvas view as open leaves them; mv is replaced when a
	 * work is reopened in a new editor.
	 */
	private WorkManagerActivity works;
	private MobileMain main;
	private MobileView mv;

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The works screen (which makes the one MobileView), then the editor on a new blank work. */
	private MobileMain open() {
		Context app = RuntimeEnvironment.getApplication();
		// Stored before the works screen is built, so it finds the value set when it starts.
		app.getSharedPreferences("BWGuidHome", Context.MODE_PRIVATE).edit().putBoolean("isFirstGuided", false).commit();
		works = Robolectric.buildActivity(WorkManagerActivity.class).setup().get();
		idle(100);
		// what SelectorBackgroundActivity's shareCommit leaves for a blank background
		app.getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE).edit().putInt("backID", -1).putInt("recomde", 0).commit();
		// The Intent is made from the works screen, as when a work is opened there.
		main = Robolectric.buildActivity(MobileMain.class, new Intent(works, MobileMain.class)).setup().get();
		mv = main.mMobileView;
		idle(100);
		return main;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// 400 ms gives bars and tools time to finish the work they post after a click.
		idle(400);
	}

	/**
	 * Down time of the gesture in progress, set on each ACTION_DOWN and reused by every later
	 * event until the next one.
	 */
	private long t0;

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) t0 = now;
		MotionEvent e = MotionEvent.obtain(t0, now, action, x, y, 0);
		mv.dispatchTouchEvent(e);
		e.recycle();
	}

	private void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(50);
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	/** Holds a finger still past the 600 ms long press (MobileMain reads the wall clock). */
	private void longPress(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(650);
		idle(650);
		touch(MotionEvent.ACTION_MOVE, x + 2, y + 2);
		touch(MotionEvent.ACTION_UP, x + 2, y + 2);
		idle(50);
	}

	/** Two fingers: down at (a, b), each moved by (dx, dy) and spread by s per step, then up. */
	private void twoFingers(float ax, float ay, float bx, float by, float dx, float dy, float s, boolean lift) {
		long down = SystemClock.uptimeMillis();
		mv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ax, ay, 0));
		// The second finger goes down as ACTION_POINTER_DOWN with index 1 shifted into the action
		// bits.
		mv.dispatchTouchEvent(two(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ax, ay, bx, by));
		for (int i = 1; i <= 5; i++)
			mv.dispatchTouchEvent(two(down, MotionEvent.ACTION_MOVE, ax + dx * i - s * i, ay + dy * i, bx + dx * i + s * i, by + dy * i));
		// With lift false both fingers stay down, so a test can read the position mid-gesture and
		// send its own ups.
		if (!lift) return;
		mv.dispatchTouchEvent(two(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				ax + dx * 5 - s * 5, ay + dy * 5, bx + dx * 5 + s * 5, by + dy * 5));
		mv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, ax + dx * 5, ay + dy * 5, 0));
		idle(50);
	}

	private static MotionEvent two(long down, int action, float ax, float ay, float bx, float by) {
		MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		p[0].id = 0;
		p[1].id = 1;
		MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		c[0].x = ax;
		c[0].y = ay;
		c[1].x = bx;
		c[1].y = by;
		// Two pointers with ids 0 and 1; x and y precision 1 and every other field 0.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** What the canvas view draws. */
	private Bitmap shot() {
		Bitmap b = Bitmap.createBitmap(mv.getWidth(), mv.getHeight(), Bitmap.Config.ARGB_8888);
		mv.draw(new Canvas(b));
		return b;
	}

	/** Dark pixels in the box around (x, y). */
	private static int ink(Bitmap b, int x, int y, int r) {
		int n = 0;
		// The box spans [y - r, y + r) and [x - r, x + r), clipped to the bitmap, and a pixel
		// counts when both red and blue are under 128, so white background never counts.
		for (int j = Math.max(0, y - r); j < Math.min(b.getHeight(), y + r); j++)
			for (int i = Math.max(0, x - r); i < Math.min(b.getWidth(), x + r); i++)
				if (Color.red(b.getPixel(i, j)) < 128 && Color.blue(b.getPixel(i, j)) < 128) n++;
		return n;
	}

	private int inkNow(int x, int y, int r) {
		return ink(shot(), x, y, r);
	}

	/** Taps row i of the long-press menu that PopupList shows. */
	private void menu(String... labelsThenPick) {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(w);
		assertTrue(w.isShowing());
		RecyclerView rv = (RecyclerView) w.getContentView().findViewById(R.id.rv_popup);
		// The last argument is the label to click and the others are the expected rows in order,
		// e.g. menu("复制", "清除内部", "复制") expects 2 rows and clicks row 0.
		int n = labelsThenPick.length - 1;
		assertEquals(n, rv.getAdapter().getItemCount());
		// Measuring and laying out the list at 2000 x 200 creates the view holders that
		// findViewHolderForAdapterPosition needs.
		rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 2000, 200);
		for (int i = 0; i < n; i++) {
			android.widget.TextView t = (android.widget.TextView) rv.findViewHolderForAdapterPosition(i).itemView
					.findViewById(R.id.tv_popup);
			assertEquals(labelsThenPick[i], t.getText().toString());
		}
		// indexOf returns the first match, so a label that appears twice would click its first
		// row.
		int pick = java.util.Arrays.asList(labelsThenPick).subList(0, n).indexOf(labelsThenPick[n]);
		rv.findViewHolderForAdapterPosition(pick).itemView.performClick();
		idle(50);
		// Choosing any row must close the menu.
		assertFalse(w.isShowing());
	}

	private int drawableId(int viewId) {
		// Robolectric's drawable shadow records the resource id the drawable was made from, so
		// icons are compared by id.
		return shadowOf(((ImageView) main.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lineToolAndEachKindDrawStrokes() {
		open();
		// A new blank work has no dark pixel in the 600 x 600 box.
		assertEquals(0, inkNow(540, 700, 300));
		drag(200, 300, 800, 300);
		assertTrue(inkNow(500, 300, 10) > 0);
		int[] kinds = {R.id.yuhu_line_btn, R.id.qu_line_btn, R.id.zhe_line_btn};
		int[] icons = {R.drawable.yuanxian, R.drawable.zexian, R.drawable.quxiann};
		for (int k = 0; k < 3; k++) {
			click(R.id.line_frame); // the line tool is lit: the tap opens its bar
			assertEquals(View.VISIBLE, main.findViewById(R.id.line_layout).getVisibility());
			click(kinds[k]);
			assertEquals(View.GONE, main.findViewById(R.id.line_layout).getVisibility());
			assertEquals(icons[k], drawableId(R.id.line_btn));
			// Strokes go at y = 600, 900 and 1200, away from each other and from the first stroke,
			// so each check sees only its own kind.
			int y = 600 + 300 * k;
			drag(200, y, 800, y + 100);
			assertTrue("kind " + k, inkNow(500, y + 50, 60) > 0);
		}
	}

	@Test
	public void eachShapeOfTheShapeBarIsDrawn() {
		open();
		int[] btn = {R.id.yuanline_btn, R.id.tyline_btn, R.id.starline_btn, R.id.wuline_btn, R.id.liuline_btn,
				R.id.liustarline_btn, R.id.baline_btn, R.id.yuanfangline_btn};
		int[] icon = {R.drawable.shape_yuan_main, R.drawable.shape_si_main, R.drawable.shape_star_main,
				R.drawable.shape_wu_main, R.drawable.shape_liu_main, R.drawable.shape_liustar_main,
				R.drawable.shape_ba_main, R.drawable.shape_liumang_main};
		click(R.id.bottom_xz_frame); // first tap: the shape tool with its last shape
		assertTrue(main.findViewById(R.id.bottom_xz_btn).isSelected());
		for (int k = 0; k < 8; k++) {
			click(R.id.bottom_xz_frame); // second tap: the shape bar
			assertEquals(View.VISIBLE, main.findViewById(R.id.shape_layout).getVisibility());
			click(btn[k]);
			assertEquals(View.GONE, main.findViewById(R.id.shape_layout).getVisibility());
			assertEquals(icon[k], drawableId(R.id.bottom_xz_btn));
			// Boxes start at x = 40, 300, 560, 820 in two rows, y = 300 then 700, each 200 px drag
			// inside its own 220 px check box.
			int x = 40 + 260 * (k % 4), y = 300 + 400 * (k / 4);
			// Empty before the drag, so the ink found afterwards belongs to this shape.
			assertEquals(0, inkNow(x + 100, y + 100, 110));
			drag(x, y, x + 200, y + 200);
			assertTrue("shape " + k, inkNow(x + 100, y + 100, 110) > 0);
		}
	}

	@Test
	public void hammerRubberSelectAndFillTools() {
		open();
		drag(200, 400, 800, 400);
		click(R.id.bottom_hammer_frame);
		assertTrue(main.findViewById(R.id.bottom_hammer_btn).isSelected());
		tap(500, 400); // breaks the line in two
		click(R.id.bottom_rubber_frame);
		drag(300, 340, 300, 460); // rubs out the left part only
		// Only the left part goes, so the hammer tap left two separate pieces.
		assertEquals(0, inkNow(300, 400, 60));
		assertTrue(inkNow(700, 400, 60) > 0);
		click(R.id.bottom_selector_frame);
		assertTrue(main.findViewById(R.id.bottom_selector_btn).isSelected());
		// The drag starts on the right part and moves it 500 px down.
		drag(700, 400, 700, 900); // picks the right part and moves it
		assertEquals(0, inkNow(700, 400, 60));
		assertTrue(inkNow(700, 900, 60) > 0);
		click(R.id.bottom_tc_frame);
		tap(100, 1500); // the background takes the pen colour
		// The pixel read is 200 px below the tap, in the background rather than in any stroke.
		assertEquals(0xFF333333, shot().getPixel(100, 1700));
	}

	@Test
	public void textToolEditorAndEditingASelectedText() throws Exception {
		open();
		drag(100, 100, 200, 200);
		click(R.id.bottom_word_frame);
		assertEquals(View.VISIBLE, main.findViewById(R.id.word_layout).getVisibility());
		tap(500, 1200); // the text goes where this tap is, not where the last gesture ended
		WordEditActivity edit = wordEditor("");
		((EditText) edit.findViewById(R.id.word_edit_view)).setText("MAGIC");
		edit.findViewById(R.id.word_edit_save).performClick();
		// The save button ends with result code 2; receiveResult then hands that code and data
		// back to the editor.
		assertEquals(2, shadowOf(edit).getResultCode());
		shadowOf(main).receiveResult(edit.getIntent(), 2, shadowOf(edit).getResultIntent());
		idle(400);
		// Ink measured near where the text went, to compare once the text is shortened.
		int before = inkNow(560, 1180, 80);
		assertTrue(before > 0);
		assertEquals(View.GONE, main.findViewById(R.id.word_layout).getVisibility());

		// 编辑 from the long-press menu on the selected text opens the editor on it
		longPress(520, 1190);
		// A selected text gives a one-row menu, 编辑.
		menu("编辑", "编辑");
		edit = wordEditor("MAGIC");
		((EditText) edit.findViewById(R.id.word_edit_view)).setText("M");
		edit.findViewById(R.id.word_edit_save).performClick();
		shadowOf(main).receiveResult(edit.getIntent(), 2, shadowOf(edit).getResultIntent());
		idle(400);
		// The shortened text leaves less ink than before.
		assertTrue(inkNow(560, 1180, 80) < before);

		// the editor's back button returns 3 and adds nothing
		click(R.id.bottom_word_frame);
		tap(500, 1600);
		edit = wordEditor("");
		edit.findViewById(R.id.word_back_btn).performClick();
		assertEquals(3, shadowOf(edit).getResultCode());
		shadowOf(main).receiveResult(edit.getIntent(), 3, shadowOf(edit).getResultIntent());
		idle(100);
		// The word tool stays selected after result code 3.
		assertTrue(main.findViewById(R.id.bottom_word_btn).isSelected());
		assertEquals(0, inkNow(560, 1580, 80));
	}

	/** The WordEditActivity that the editor started, on the text the engine handed it. */
	private WordEditActivity wordEditor(String text) {
		idle(100);
		// getNextStartedActivity takes the Intent off the queue, so each call consumes one start.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(WordEditActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(text, i.getStringExtra("editText"));
		return Robolectric.buildActivity(WordEditActivity.class, i).setup().get();
	}

	@Test
	public void undoAndRedoWithTheirIcons() {
		open();
		// With no history the undo and redo buttons show their idle icons.
		assertEquals(R.drawable.left__, drawableId(R.id.left_btn));
		assertEquals(R.drawable.right__, drawableId(R.id.forwal_btn));
		drag(200, 400, 800, 400);
		assertEquals(R.drawable.top_cancel_main, drawableId(R.id.left_btn));
		click(R.id.left_btn);
		assertEquals(0, inkNow(500, 400, 60));
		assertEquals(R.drawable.left__, drawableId(R.id.left_btn));
		// After an undo both redo icons switch, the button and show_forwad_img.
		assertEquals(R.drawable.workforwal_dialog_main, drawableId(R.id.forwal_btn));
		assertEquals(R.drawable.workforwal_dialog_main, drawableId(R.id.show_forwad_img));
		click(R.id.forwal_btn);
		assertTrue(inkNow(500, 400, 60) > 0);
		assertEquals(R.drawable.top_cancel_main, drawableId(R.id.left_btn));
		assertEquals(R.drawable.right__, drawableId(R.id.forwal_btn));
	}

	@Test
	public void twoFingersZoomAndPanTheCanvas() {
		open();
		drag(440, 960, 640, 960);
		assertEquals(0, inkNow(380, 960, 25));
		twoFingers(340, 960, 740, 960, 0, 0, 40, true); // spread 400 -> 800 px: twice the size
		assertTrue(inkNow(380, 960, 25) > 0);
		// The fingers only spread, they did not move together, so the view keeps its top at 0.
		assertEquals(0f, mv.getY(), 0);

		// the canvas follows the fingers: 5 moves of 10 px down
		twoFingers(340, 600, 740, 600, 0, 10, 0, false);
		// Five steps of 10 px move the top by 50.
		assertEquals(50f, mv.getY(), 0.5f);
		// These ups end the gesture left open above; the top stays at 50 after them.
		mv.dispatchTouchEvent(two(0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 340, 650, 740, 650));
		mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 340, 650, 0));
		assertEquals(50f, mv.getY(), 0.5f);

		// dragged far up, the bottom edge stops above the colour button, the margin and the tool bar
		twoFingers(340, 1500, 740, 1500, 0, -200, 0, false);
		// 1920 is the screen height in px at this configuration; bound is the lowest top the view
		// may reach, so its bottom edge sits above the colour button, a 45 px margin and the
		// bottom bar.
		float bound = 1920 - main.colorBtn.getHeight() - 45
				- main.findViewById(R.id.bottom_scroll_toolbar).getHeight() - mv.getHeight();
		assertEquals(bound, mv.getY(), 0.5f);
		mv.dispatchTouchEvent(two(0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 340, 500, 740, 500));
		assertTrue(mv.getY() <= 0 && mv.getY() >= bound); // lifting keeps it within bounds
	}

	@Test
	public void anUnzoomedCanvasDraggedDownSnapsBackUnderTheBars() {
		open();
		// Five steps of (30, 150) carry both fingers 150 px right and 750 px down.
		twoFingers(340, 600, 740, 600, 30, 150, 0, true); // 150 px right, 750 px down
		// The expected top is the top bar height plus 45 plus the bottom bar height, with x back
		// at 0 despite the 150 px sideways move.
		float top = main.mTopToolbarLayout.getHeight() + 45 + main.findViewById(R.id.bottom_scroll_toolbar).getHeight();
		assertEquals(top, mv.getY(), 0.5f);
		assertEquals(0f, mv.getX(), 0);
	}

	@Test
	public void longPressMenusFollowTheSelection() throws Exception {
		open();
		drag(100, 300, 300, 300);
		longPress(700, 1500); // nothing selected
		// With nothing selected the menu has three rows; 清除全部 removes the line.
		menu("修改背景", "清除全部", "添加图层", "清除全部");
		assertEquals(0, inkNow(200, 300, 60));
		longPress(700, 1500);
		menu("修改背景", "清除全部", "添加图层", "添加图层");
		// 添加图层 locks layers: save is hidden and the finish button is shown.
		assertEquals(View.GONE, main.saveBtn.getVisibility());
		assertEquals(View.VISIBLE, main.finishBtn.getVisibility());
		assertTrue(mv.onIsLockLayers());
		View back = main.findViewById(R.id.back_btn); // a finger on Back leaves layer mode
		int[] l = new int[2];
		back.getLocationInWindow(l);
		long t = SystemClock.uptimeMillis();
		// Sent through the window's decor view at Back's centre from getLocationInWindow, so the
		// activity's own touch dispatch handles it rather than a direct click.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
					l[0] + back.getWidth() / 2f, l[1] + back.getHeight() / 2f, 0));
		idle(50);
		assertFalse(mv.onIsLockLayers());
		longPress(700, 1500);
		menu("修改背景", "清除全部", "添加图层", "添加图层");
		// The finish button also leaves layer mode and brings save back.
		click(R.id.finish_locker_btn);
		assertEquals(View.VISIBLE, main.saveBtn.getVisibility());
		assertFalse(mv.onIsLockLayers());

		// one item: 复制 puts a copy beside it; 清除内部 clears what lies inside a shape
		click(R.id.bottom_xz_frame); // the circle
		drag(100, 500, 600, 1000);
		click(R.id.line_frame);
		click(R.id.line_back_btn);
		drag(300, 750, 400, 750);
		click(R.id.bottom_selector_frame);
		// The circle's box spans 100..600 by 500..1000, so (350, 502) is on its top edge, outside
		// the small line at y = 750.
		longPress(350, 502);
		menu("复制", "清除内部", "清除内部");
		// 清除内部 removed the line inside the circle.
		assertEquals(0, inkNow(350, 750, 40));
		click(R.id.line_frame);
		drag(700, 300, 900, 300);
		click(R.id.bottom_selector_frame);
		longPress(800, 300);
		menu("复制", "清除内部", "复制");
		// The copy shows about 60 px right and 60 px below the original.
		assertTrue(inkNow(800 + 60, 360, 20) > 0);

		// several (a frame drawn round both lines): 组合; the group: 解除组合
		drag(650, 200, 1000, 420);
		longPress(800, 300);
		menu("复制", "组合", "拼接", "存为贴纸", "组合");
		longPress(800, 300);
		// Once grouped, the menu offers 解除组合 in place of 组合 and 拼接.
		menu("复制", "解除组合", "存为贴纸", "解除组合");
		longPress(800, 300);
		menu("复制", "组合", "拼接", "存为贴纸", "拼接");
		longPress(800, 300); // joined into one item
		// After 拼接 the two lines form one item and the one-item menu appears.
		menu("复制", "清除内部", "复制");
	}

	/** Two lines drawn, then both framed with the selector. */
	private void twoLinesSelected() {
		open();
		drag(100, 300, 300, 300);
		drag(600, 300, 900, 300);
		click(R.id.bottom_selector_frame);
		// A frame from (50, 200) to (1000, 420) encloses both lines at y = 300.
		drag(50, 200, 1000, 420);
	}

	@Test
	public void theMultiSelectMenuIsTheEditorsAfterAnotherScreenMadeAView() throws Exception {
		twoLinesSelected();
		Robolectric.buildActivity(SetPassWordActivity.class).setup(); // makes a MobileView of its own
		longPress(800, 300);
		// The menu must belong to the editor, not to the screen built afterwards.
		assertSame(main, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext());
		menu("复制", "组合", "拼接", "存为贴纸", "组合");
	}

	@Test
	@Config(qualifiers = "w400dp-h640dp-xxhdpi") // 1200 px, a width the menu has no table for
	public void theMenuIsAsWideAsItsLabelsOnAnyScreenWidth() throws Exception {
		for (String f : new String[] {"FOURPOPUPWIDTH", "THREEPOPUPWIDTH", "THREECPOPUPWIDTH", "SECODEPOPUPWIDTH", "ONEPOPUPWIDTH", "SECODEDPOPUP"})
			org.robolectric.util.ReflectionHelpers.setStaticField(com.dravora.yunji.MagicPen.PopWindow.PopupList.class, f, 0f); // as on a first start
		open();
		longPress(700, 1500);
		// A 16 sp TextView holding the three labels joined gives a lower bound for the menu's
		// width.
		android.widget.TextView labels = new android.widget.TextView(main);
		labels.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16);
		labels.setText("修改背景清除全部添加图层");
		labels.measure(0, 0);
		int w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getWidth();
		assertTrue(w + " < " + labels.getMeasuredWidth(), w >= labels.getMeasuredWidth());
	}

	@Test
	public void aPictureThatCannotBeWrittenIsNotReportedSaved() throws Exception {
		open();
		drag(200, 400, 800, 400);
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();
		// A plain file named MagicImage stands in DCIM, so no folder of that name can be made
		// there.
		assertTrue(new File(dcim, "MagicImage").createNewFile()); // a file where its folder goes
		main.findViewById(R.id.save_btn).performClick();
		idle(10);
		View saveAs = null;
		// Among all dialogs shown so far, the one still showing with save_as is used.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.save_as) != null) saveAs = d.findViewById(R.id.save_as);
		saveAs.performClick();
		android.widget.TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.save_text);
		// The hint in the latest dialog must report that saving failed.
		assertEquals("图片保存失败", hint.getText().toString());
	}

	@Test
	public void theTimerStopsWhenTheViewIsReleasedOrItsScreenIsLeft() {
		open();
		// The view keeps its runnable queued on its handler until Release is called.
		assertTrue(mv.handler.hasCallbacks(mv.runnable));
		mv.Release();
		assertFalse(mv.handler.hasCallbacks(mv.runnable));

		ActivityController<WorkManagerActivity> c = Robolectric.buildActivity(WorkManagerActivity.class).setup();
		MobileView v = c.get().mMobileView;
		assertTrue(v.handler.hasCallbacks(v.runnable));
		c.get().finish(); // Back on the works screen
		// finish and then the full pause, stop, destroy sequence, as leaving the works screen
		// would.
		c.pause().stop().destroy();
		assertFalse(v.handler.hasCallbacks(v.runnable));
	}

	@Test
	public void savingAStickerBeforeTheStickerSheetWasOpened() throws Exception {
		twoLinesSelected();
		// the editor's timer loop prints and swallows what a callback throws
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream old = System.err;
		// Autoflush true, so everything printed during the steps reaches the buffer.
		System.setErr(new java.io.PrintStream(err, true));
		try {
			longPress(800, 300);
			menu("复制", "组合", "拼接", "存为贴纸", "存为贴纸");
			idle(100);
		} finally {
			// Restored in finally, so a failing step never leaves System.err redirected.
			System.setErr(old);
		}
		assertFalse(err.toString(), err.toString().contains("Exception"));
		// The saved sticker shows up in library 5.
		assertEquals(1, mv.onGetLibCount(5));
	}

	@Test
	public void playReplaysTheWorkAndTheBarsComeBackAtTheEnd() {
		open();
		drag(200, 400, 800, 400);
		drag(200, 800, 800, 800);
		main.findViewById(R.id.bottom_play_frame).performClick();
		// Both bars hide at once; the stop image appears after the idle.
		assertEquals(View.GONE, main.mTopToolbarLayout.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bottom_view_layout).getVisibility());
		idle(50);
		assertEquals(View.VISIBLE, main.findViewById(R.id.magic_stop_img).getVisibility());
		drag(200, 1200, 800, 1200); // no drawing while it plays
		// By one second the replay has ended, the bars are back, and the drag made during playback
		// left nothing.
		idle(1000);
		assertEquals(View.VISIBLE, main.mTopToolbarLayout.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_view_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.magic_stop_img).getVisibility());
		assertEquals(0, inkNow(500, 1200, 40));
		assertTrue(inkNow(500, 800, 40) > 0);

		main.findViewById(R.id.bottom_play_frame).performClick();
		idle(50);
		// Stopping by hand restores the bars at once, and drawing works again.
		click(R.id.magic_stop_img); // stopped by hand
		assertEquals(View.VISIBLE, main.mTopToolbarLayout.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.magic_stop_img).getVisibility());
		drag(200, 1200, 800, 1200);
		assertTrue(inkNow(500, 1200, 40) > 0);
	}

	@Test
	public void leavingAChangedWorkAsksThenSavesAndTheWorksListShowsIt() {
		open();
		drag(200, 400, 800, 400);
		drag(200, 700, 800, 900);
		click(R.id.bottom_xz_frame); // a shape too
		drag(300, 1100, 600, 1400);
		Bitmap drawn = shot();
		// One point on the first line and one on the shape prove both were drawn before leaving.
		assertTrue(ink(drawn, 500, 400, 10) > 0 && ink(drawn, 450, 1100, 10) > 0);
		// A Back press on a changed work opens a question dialog; cancel keeps the editor open.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(50);
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.frame_alert_cancel).performClick(); // stays
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());

		// The back button asks too; OK finishes the editor and starts the works screen.
		click(R.id.back_btn);
		ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.frame_alert_ok).performClick();
		assertTrue(main.isFinishing());
		Intent back = shadowOf(main).getNextStartedActivity();
		assertEquals(WorkManagerActivity.class.getName(), back.getComponent().getClassName());
		WorkManagerActivity list = Robolectric.buildActivity(WorkManagerActivity.class, back).setup().get();
		idle(200);
		android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.timeline_gridView);
		// The works list shows exactly one work, the one just saved.
		assertEquals(1, grid.getAdapter().getCount());

		// reopened from that list (a new MobileView, as after a restart), the work shows the same items
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The editor is rebuilt from the Intent the list started and must hold a new MobileView.
		main = Robolectric.buildActivity(MobileMain.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertNotSame(mv, main.mMobileView);
		mv = main.mMobileView;
		idle(100);
		// sameAs compares every pixel of the rendering before leaving with the reopened work.
		assertTrue(drawn.sameAs(shot()));
	}

	@Test
	public void leavingAnUnchangedWorkAsksNothing() {
		open();
		click(R.id.back_btn);
		// With no change the back button finishes straight away and starts the works screen.
		assertTrue(main.isFinishing());
		assertEquals(WorkManagerActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A closed loop drawn round a square's corners. */
	private void loop(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Corners go right, down, left, then back up to 10 px below the start, each side in five
		// moves.
		int[][] c = {{x + 400, y}, {x + 400, y + 400}, {x, y + 400}, {x, y + 10}};
		float px = x, py = y;
		for (int[] q : c) {
			for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, px + (q[0] - px) * i / 5, py + (q[1] - py) * i / 5);
			px = q[0];
			py = q[1];
		}
		touch(MotionEvent.ACTION_UP, px, py);
		idle(50);
	}

	@Test
	public void moduleButtonsTurnShapeMakingOnAndOff() {
		open();
		// Clicking module_one_btn shows module_two_btn; clicking that one shows module_one_btn
		// again.
		click(R.id.module_one_btn);
		assertEquals(View.VISIBLE, main.findViewById(R.id.module_two_btn).getVisibility());
		loop(100, 200); // becomes an ellipse: its box's corner stays empty
		assertTrue(inkNow(300, 200, 20) > 0);
		// Ink at the middle of the top side but none at the top-left corner: the loop was turned
		// into an ellipse.
		assertEquals(0, inkNow(100, 200, 20));
		click(R.id.module_two_btn);
		assertEquals(View.VISIBLE, main.findViewById(R.id.module_one_btn).getVisibility());
		loop(100, 1000); // stays a line through the corner
		// With the mode off, the drawn corner itself keeps its ink.
		assertTrue(inkNow(100, 1000, 20) > 0);
	}
}
