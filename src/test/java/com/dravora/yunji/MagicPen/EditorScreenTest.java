package com.dravora.yunji.MagicPen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** The editor MobileMain (issue 7), opened as the works screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorScreenTest {

	private WorkManagerActivity works;
	private MobileMain main;
	private MobileView mv;

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The works screen (which makes the one MobileView), then the editor on a new blank work. */
	private MobileMain open() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("BWGuidHome", 0).edit().putBoolean("isFirstGuided", false).commit();
		works = Robolectric.buildActivity(WorkManagerActivity.class).setup().get();
		idle(100);
		// what SelectorBackgroundActivity's shareCommit leaves for a blank background
		app.getSharedPreferences("BWWORKIDFILE", 0).edit().putInt("backID", -1).putInt("recomde", 0).commit();
		main = Robolectric.buildActivity(MobileMain.class, new Intent(works, MobileMain.class)).setup().get();
		mv = main.mMobileView;
		idle(100);
		return main;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle(400);
	}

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
		mv.dispatchTouchEvent(two(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ax, ay, bx, by));
		for (int i = 1; i <= 5; i++)
			mv.dispatchTouchEvent(two(down, MotionEvent.ACTION_MOVE, ax + dx * i - s * i, ay + dy * i, bx + dx * i + s * i, by + dy * i));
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
		for (int j = Math.max(0, y - r); j < Math.min(b.getHeight(), y + r); j++)
			for (int i = Math.max(0, x - r); i < Math.min(b.getWidth(), x + r); i++)
				if (Color.red(b.getPixel(i, j)) < 128 && Color.alpha(b.getPixel(i, j)) > 0) n++;
		return n;
	}

	private int inkNow(int x, int y, int r) {
		return ink(shot(), x, y, r);
	}

	/** Taps row i of the long-press menu that PopupList shows. */
	private void menu(String... labelsThenPick) {
		PopupWindow w = ShadowApplication.getInstance().getLatestPopupWindow();
		assertNotNull(w);
		assertTrue(w.isShowing());
		RecyclerView rv = (RecyclerView) w.getContentView().findViewById(R.id.rv_popup);
		int n = labelsThenPick.length - 1;
		assertEquals(n, rv.getAdapter().getItemCount());
		rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 2000, 200);
		for (int i = 0; i < n; i++) {
			android.widget.TextView t = (android.widget.TextView) rv.findViewHolderForAdapterPosition(i).itemView
					.findViewById(R.id.tv_popup);
			assertEquals(labelsThenPick[i], t.getText().toString());
		}
		int pick = java.util.Arrays.asList(labelsThenPick).subList(0, n).indexOf(labelsThenPick[n]);
		rv.findViewHolderForAdapterPosition(pick).itemView.performClick();
		idle(50);
		assertFalse(w.isShowing());
	}

	private int drawableId(int viewId) {
		return shadowOf(((ImageView) main.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	// ---- jobs ----

	@Test
	public void lineToolAndEachKindDrawStrokes() {
		open();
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
			int y = 600 + 300 * k;
			drag(200, y, 800, y + 100);
			assertTrue("kind " + k, inkNow(500, y + 50, 60) > 0);
		}
	}
}
