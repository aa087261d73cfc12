/*
 * Robolectric tests that drive WorkManagerActivity, the list of saved works, through taps, long
 * presses, sorting, deleting, refreshing and the add and settings buttons. Each test starts from
 * freshProcess, then either open() for an empty list or openWith(...), which saves works through
 * the screen's own MobileView and then builds a new activity so the grid is filled from the saved
 * list. The main looper is paused, so every helper idles it after acting, letting posted updates
 * run before anything is checked. The checks read grid cells, shared preferences, started intents,
 * the latest dialog, toast and popup window, and the work names held by MobileView.
 */
package com.dravora.yunji.MagicPen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/** The works screen WorkManagerActivity, opened as the guide and the editor open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorksScreenTest {

	/**
	 * The application context; the activity reads and writes these same shared preferences, so
	 * tests can set the guide flag and read the stored work index through it.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the screen built most recently; open() replaces it, so every helper acts on the latest
	 * screen and never on one that was shown earlier.
	 */
	private WorkManagerActivity works;

	/**
	 * Static fields can keep their values from a test that ran earlier in the same JVM, so each
	 * test resets the flags the screen reads.
	 */
	@Before
	public void freshProcess() {
		// a new process starts with the app's static flags at their defaults
		CommunalUtils.FIRSTTIME = 0;
		CommunalUtils.ISLOGIN = false;
		CommunalUtils.ISSHOWLOGIN = false;
		WorkManagerActivity.isShowrotate = false;
	}

	/**
	 * Moves the paused main looper's clock forward by ms and runs every task that falls due in
	 * that time; without this, posted tasks would never run.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private WorkManagerActivity open() {
		// setup() takes the activity through create, start and resume and makes it visible; the
		// 100 ms idle then lets the layout and list updates it posted run.
		works = Robolectric.buildActivity(WorkManagerActivity.class, new Intent()).setup().get();
		idle(100);
		return works;
	}

	/** Saves works as the editor does (a stroke, a name), then returns to a new works screen. */
	private WorkManagerActivity openWith(String... names) {
		// Each name adds one saved work: a new canvas, one drag stroke with pen 7, the name, a
		// save and a close. The list shows the most recently saved work first, so openWith("A",
		// "B", "C") lists C, B, A.
		MobileView v = open().mMobileView;
		for (String name : names) {
			v.onCreateCavas(-1, -1);
			v.onSetPenType(7);
			v.MouseDown(60, 60);
			v.MouseMove(300, 500);
			v.MouseUp(300, 500);
			v.onSetWorkName(name);
			v.SaveMagicPen(works.ScreenWidth, works.ScreenHeight, true, false);
			v.onCloseCavas();
		}
		// A new activity is needed because the grid is built when the screen opens, not when a
		// work is saved.
		return open();
	}

	private GridView grid() {
		return (GridView) works.findViewById(R.id.timeline_gridView);
	}

	/**
	 * getChildAt counts only cells that have been laid out, so a row number matches a list
	 * position only while the grid is scrolled to its top.
	 */
	private String title(int row) {
		return ((TextView) grid().getChildAt(row).findViewById(R.id.text_view)).getText().toString();
	}

	private void click(int id) {
		works.findViewById(id).performClick();
		idle(100);
	}

	private void tap(int row) {
		// Goes through the grid's item click listener with the cell view, its position and id 0,
		// as a real tap would.
		grid().performItemClick(grid().getChildAt(row), row, 0);
		idle(100);
	}

	private void confirm() {
		// The newest dialog must be the "提示" confirmation; the title check stops the helper from
		// pressing OK on some other dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("提示", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
		d.findViewById(R.id.frame_alert_ok).performClick();
		idle(100);
	}

	/**
	 * Reads the works straight from MobileView in list order, each name followed by ';'. For
	 * example, with C, B, A listed and B deleted, the result is "C;A;".
	 */
	private String names() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < works.mMobileView.onGetWorkCount(); i++)
			s.append(works.mMobileView.onGetWorkName(i)).append(';');
		return s.toString();
	}

	private void guided(boolean first) {
		// commit() writes at once, so the next tap already sees the value. True sends a tap
		// through the guide screen NewerPager; false opens the editor directly.
		app.getSharedPreferences("BWGuidHome", Context.MODE_PRIVATE).edit().putBoolean("isFirstGuided", first).commit();
	}

	@Test
	public void emptyListShowsPlaceholderAndHintAndHidesDelete() {
		open();
		assertEquals(View.VISIBLE, works.findViewById(R.id.timeline_View).getVisibility());
		assertEquals(View.VISIBLE, works.findViewById(R.id.yindao).getVisibility());
		assertEquals(View.GONE, grid().getVisibility());
		assertEquals(View.GONE, works.findViewById(R.id.delete_btn).getVisibility());
	}

	@Test
	public void savedWorksAreListedWithNameAndThumbnail() throws Exception {
		// The unnamed work was saved first, so it is row 1 and shows the default title "我的作品";
		// "Sun" was saved last and is row 0.
		openWith("", "Sun");
		assertEquals(View.VISIBLE, grid().getVisibility());
		assertEquals(View.VISIBLE, works.findViewById(R.id.delete_btn).getVisibility());
		assertEquals(2, grid().getChildCount());
		assertEquals("Sun", title(0));
		assertEquals("我的作品", title(1));
		// row 1 is drawn by loadBitmap's background task, then kept in the cache folder
		int id = works.mMobileView.onGetWorkNameID(1);
		ImageView thumb = (ImageView) grid().getChildAt(1).findViewById(R.id.image_time_view);
		// Polls up to 1000 times, about 10 s in all, sleeping the test thread while the background
		// task draws and idling the looper so its result reaches the ImageView.
		for (int i = 0; i < 1000 && !(thumb.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			idle(10);
		}
		Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		// The expected thumbnail is drawn again at a third of the screen width and height, using
		// the work id, and must match the shown bitmap pixel for pixel.
		Bitmap engine = Bitmap.createBitmap(works.ScreenWidth / 3, works.ScreenHeight / 3, Bitmap.Config.ARGB_8888);
		works.mMobileView.onSetLibBmpData(engine.getWidth(), engine.getHeight(), 1, 1, id, engine, true);
		assertTrue(engine.sameAs(shown));
		// The cached file under CACHE_PATH, named by the work id, must be exactly as long as a
		// JPEG at quality 100 of the shown bitmap.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shown.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		assertEquals(jpeg.size(), new File(WorkManagerActivity.CACHE_PATH, String.valueOf(id)).length());
	}

	@Test
	public void tappingACellOpensThatWork() {
		openWith("A", "B", "C");
		guided(false);
		tap(1);
		Intent next = shadowOf(works).getNextStartedActivity();
		assertEquals(MobileMain.class.getName(), next.getComponent().getClassName());
		// The screen stores the tapped position under "workmagic"; row 1 of C, B, A is B.
		assertEquals(1, app.getSharedPreferences("BWMAGICPEN", Context.MODE_PRIVATE).getInt("workmagic", -1));
		// Starting the editor from the sent intent opens the stored work, so the name of the open
		// work (-1) must be B.
		Robolectric.buildActivity(MobileMain.class, next).setup();
		assertEquals("B", works.mMobileView.onGetWorkName(-1));
		// the first time it goes through the tutorial; after Sort the row still names its own work
		guided(true);
		click(R.id.work_sort);
		tap(0);
		next = shadowOf(works).getNextStartedActivity();
		assertEquals(NewerPager.class.getName(), next.getComponent().getClassName());
		// After Sort the rows read A, B, C, and row 0 is A. The stored value is 2, A's place in
		// the unsorted list C, B, A, and not the row number 0.
		assertEquals(2, app.getSharedPreferences("BWMAGICPENGUID", Context.MODE_PRIVATE).getInt("guidworkmagic", -1));
	}

	private void longPress(int row) {
		// Calls the grid's long-click listener directly with the cell, its row and id 0, then
		// idles so the popup can be shown.
		grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getChildAt(row), row, 0);
		idle(100);
	}

	private View menuItem(int i) {
		// The popup window shown last on the application must still be showing; item i is the i-th
		// child of its RecyclerView. Here 0 is share and 1 is delete.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		RecyclerView rv = (RecyclerView) p.getContentView().findViewById(R.id.rv_popup);
		return rv.getChildAt(i);
	}

	@Test
	public void longPressMenuSharesOrDeletesThatWork() {
		openWith("A", "B", "C");
		guided(false);
		longPress(1);
		assertEquals("分享", ((TextView) menuItem(0)).getText().toString());
		menuItem(0).performClick();
		idle(100);
		Intent next = shadowOf(works).getNextStartedActivity();
		assertEquals(MobileMain.class.getName(), next.getComponent().getClassName());
		// Share opens the editor with the extra "activity" set to "workmanager" and stores the
		// long-pressed row, 1, as the work to open.
		assertEquals("workmanager", next.getStringExtra("activity"));
		assertEquals(1, app.getSharedPreferences("BWMAGICPEN", Context.MODE_PRIVATE).getInt("workmagic", -1));

		click(R.id.delete_btn); // a cell marked in selection mode, then a long-press delete
		tap(0);
		longPress(1);
		assertEquals("删除", ((TextView) menuItem(1)).getText().toString());
		menuItem(1).performClick();
		idle(100);
		confirm();
		// Only the long-pressed B is deleted: C, which was marked in selection mode at row 0,
		// stays.
		assertEquals("C;A;", names());
		assertEquals(2, grid().getChildCount());
		assertEquals("A", title(1));
		click(R.id.delete_btn); // back in the mode nothing is marked: mark and unmark leaves delete disabled
		tap(0);
		tap(0);
		assertFalse(works.findViewById(R.id.delete_tiemwork_btn).isClickable());
	}

	@Test
	public void deleteSeveralDeletesTheMarkedWorksAndCancelMarksNone() {
		openWith("A", "B", "C", "D");
		ImageView confirmBtn = (ImageView) works.findViewById(R.id.delete_tiemwork_btn);
		click(R.id.delete_btn);
		assertEquals(View.VISIBLE, works.findViewById(R.id.delete_timework_layout).getVisibility());
		// Entering selection mode shows each cell's tou_view; a tap then shows that cell's gx_view
		// mark, and Cancel hides both.
		assertEquals(View.VISIBLE, grid().getChildAt(0).findViewById(R.id.tou_view).getVisibility());
		tap(0);
		assertEquals(View.VISIBLE, grid().getChildAt(0).findViewById(R.id.gx_view).getVisibility());
		click(R.id.cancel_tiemwork_btn);
		assertEquals(View.GONE, grid().getChildAt(0).findViewById(R.id.gx_view).getVisibility());
		assertEquals(View.GONE, grid().getChildAt(0).findViewById(R.id.tou_view).getVisibility());
		// back in the mode nothing is marked: marking and unmarking leaves delete disabled
		click(R.id.delete_btn);
		tap(0);
		tap(0);
		// With nothing marked, the delete button is selected and not clickable; once a work is
		// marked it is no longer selected.
		assertTrue(confirmBtn.isSelected());
		assertFalse(confirmBtn.isClickable());

		// From D, C, B, A, rows 1 and 3 are C and A, so deleting leaves D and B.
		tap(1);
		tap(3);
		assertFalse(confirmBtn.isSelected());
		confirmBtn.performClick();
		idle(100);
		confirm();
		assertEquals("D;B;", names());
		assertEquals(View.GONE, works.findViewById(R.id.delete_timework_layout).getVisibility());
		assertEquals(2, grid().getChildCount());
	}

	@Test
	public void deleteSeveralWhileSortedDeletesTheMarkedWorks() {
		openWith("A", "B", "C");
		click(R.id.work_sort);
		click(R.id.delete_btn);
		// Sorted, the rows read A, B, C; marking rows 0 and 1 deletes A and B. Marks follow the
		// rows as shown, not the unsorted positions.
		tap(0);
		tap(1);
		works.findViewById(R.id.delete_tiemwork_btn).performClick();
		idle(100);
		confirm();
		assertEquals("C;", names());
	}

	@Test
	public void sortReversesTheOrderAndTogglesTheArrow() {
		openWith("A", "B", "C");
		View arrow = works.findViewById(R.id.work_sort_btn);
		assertEquals("C", title(0));
		click(R.id.work_sort);
		assertEquals("A", title(0));
		assertEquals("C", title(2));
		// The arrow stays selected while the order is reversed and is cleared when Sort is pressed
		// again.
		assertTrue(arrow.isSelected());
		click(R.id.work_sort);
		assertEquals("C", title(0));
		assertFalse(arrow.isSelected());
	}

	@Test
	public void refreshTurnsUntilTheSyncAnswers() throws Exception {
		open();
		View spinner = works.findViewById(R.id.refresh_btn);
		spinner.performClick();
		// the spinner is started from a thread through runOnUiThread
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		// Runs only the posted spinner start, so the animation can be checked before the later
		// tasks end it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNotNull(spinner.getAnimation());
		idle(100);
		// freshProcess left ISLOGIN false, so the sync answers with the not-signed-in toast and
		// the spinner stops within the next second.
		assertEquals("还没登陆哦", ShadowToast.getTextOfLatestToast());
		idle(1000);
		assertNull(spinner.getAnimation());
	}

	@Test
	public void addButtonAndEmptyPlaceholderShootTheScreenAndOpenTheChooser() {
		File shot = new File(android.os.Environment.getExternalStorageDirectory() + "/byone/shot/FastBlur.jpg");
		for (int id : new int[] {R.id.add_work, R.id.timeline_View}) {
			// Deleting the screenshot first means a length above zero proves that this click wrote
			// it; each button gets a fresh screen.
			shot.delete();
			open();
			click(id);
			assertTrue(shot.length() > 0);
			Intent next = shadowOf(works).getNextStartedActivity();
			assertEquals(SelectorBackgroundActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void settingsButtonOpensSettings() {
		open();
		click(R.id.work_setting_btn);
		Intent next = shadowOf(works).getNextStartedActivity();
		assertEquals(SetHomeActivity.class.getName(), next.getComponent().getClassName());
	}
}
