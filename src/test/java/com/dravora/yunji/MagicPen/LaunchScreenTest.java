/*
 * Drives the app from its launcher intent through the guide pages, the works screen, the
 * background chooser, the four-step tutorial and the editor, all under Robolectric. Each hand-off
 * is checked by popping the next started intent from the shadow of the screen that sent it, then
 * building the target activity from that intent by hand. The helpers stack on one another:
 * chooser() builds works() and taps its add button, tutorial() plays NewerPager and returns what
 * its last step opens, and editor() starts MobileMain. Steps share several things: the files under
 * /sdcard/byone/res/, the firstApp, isFirstGuided and BWWORKIDFILE preferences, and the MobileView
 * singleton whose drawing is compared pixel by pixel. The main looper is paused, so every tap must
 * be followed by idle() before its effects can be asserted.
 */
package com.dravora.yunji.MagicPen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;
import com.dravora.yunji.MagicPen.Dialog.SelectorBackground;
import com.dravora.yunji.MagicPen.Grallery.GalleryAdapter;
import com.dravora.yunji.MagicPen.LocalPhoto.LocalPhotoActivity;
import com.dravora.yunji.MagicPen.LruMemoryCache.LruMemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.nio.file.Files;
import java.time.Duration;

/** First start, later starts and the guide pages; new work, backgrounds and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

	/**
	 * Advances the paused main looper by 100 ms of virtual time, so posted messages and short
	 * delays run. Every tap in this class is followed by it before anything is asserted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Starts the manifest's launcher the way the host does. */
	private static Activity launch() {
		// Asks the package manager for the launcher intent rather than naming the activity, so a
		// manifest that changes its launcher fails the assertion below.
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GuidePageActivity.class.getName(), intent.getComponent().getClassName());
		// setup() carries the guide through create, start, resume and visible, so its pager and
		// dots are laid out before the test reads them.
		Activity activity = Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Exactly four dots are expected, and the dot of the current page is the only disabled one.
	 * For example, page 1 means dots 0, 2 and 3 are enabled and dot 1 is not.
	 */
	private static void assertOnlyDisabledDot(LinearLayout dots, int page) {
		for (int i = 0; i < 4; i++) {
			assertEquals("dot " + i, i != page, dots.getChildAt(i).isEnabled());
		}
	}

	@Test
	public void firstStartShowsPageOneAndTheDotFollowsSwipesAndTaps() {
		Activity guide = launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guid_pageview);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.point_layout);
		assertEquals(0, pager.getCurrentItem());
		assertOnlyDisabledDot(dots, 0);

		// a finger drag to the left, as ViewPager's own fake drag plays it
		pager.beginFakeDrag();
		// A leftward drag of 70% of the width passes the halfway point, so after endFakeDrag the
		// pager settles on the next page rather than springing back.
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertOnlyDisabledDot(dots, 1);

		// Tapping a dot jumps straight to that page, here from page 1 to page 3 without passing
		// page 2.
		dots.getChildAt(3).performClick();
		idle();
		assertEquals(3, pager.getCurrentItem());
		assertOnlyDisabledDot(dots, 3);
	}

	@Test
	public void lastPageButtonOpensTheWorksAndLaterStartsSkipTheGuide() throws Exception {
		Activity guide = launch();
		((LinearLayout) guide.findViewById(R.id.point_layout)).getChildAt(3).performClick();
		idle();
		// yd_btn is pressed only after the last page is shown. The guide must start the works
		// screen and finish itself, so back does not return to it.
		guide.findViewById(R.id.yd_btn).performClick();
		Intent works = shadowOf(guide).getNextStartedActivity();
		assertEquals(WorkManagerActivity.class.getName(), works.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// the first start of the works screen copies the backgrounds from the assets, once
		for (String name : CommonUtils.backAllImage) {
			// Removing every copied background first means the byte comparison below can only pass
			// if the works screen wrote the files during this start.
			new File("/sdcard/byone/res/" + name + ".jpg").delete();
		}
		Robolectric.buildActivity(WorkManagerActivity.class, works).setup();
		idle();
		// Each copied file must equal its asset byte for byte, name by name, across the whole
		// CommonUtils.backAllImage list.
		for (String name : CommonUtils.backAllImage) {
			assertArrayEquals(name, guide.getAssets().open(name + ".jpg").readAllBytes(),
					Files.readAllBytes(new File("/sdcard/byone/res/" + name + ".jpg").toPath()));
		}
		// firstApp is flipped to false by the works screen, and launch() below depends on that
		// flag to skip the guide.
		assertFalse(guide.getSharedPreferences("BWAPPString", Context.MODE_PRIVATE).getBoolean("firstApp", true));

		// On the second start the guide forwards straight to the works screen and finishes without
		// showing any page.
		Activity again = launch();
		assertEquals(WorkManagerActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	// ---- new work and backgrounds ----

	/** The device's MediaStore: rows for the photos a test adds; it scans a camera file in place. */
	public static class Photos extends ContentProvider {
		/**
		 * Paths returned by query, in insertion order. Tests add or replace entries after the
		 * provider is created, and later queries see the change.
		 */
		final List<String> paths = new ArrayList<String>();

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Ignores projection, selection and sort order. It returns one DATA column with one
			// row per path, so an empty list yields an empty cursor.
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) rows.addRow(new Object[] { path });
			return rows;
		}
		@Override public Bundle call(String method, String arg, Bundle extras) {
			// Answers any method name the same way, returning a file Uri for arg under
			// Intent.EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static Photos photos() {
		// Registering under MediaStore.AUTHORITY routes the app's media queries to this instance.
		// It must be called before the screen that queries is created.
		return Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY).get();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() followed by idle(), so both lifecycle callbacks and whatever they post have run
		// before the caller looks at views.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private static Intent next(Activity from, Class<?> type) {
		// Each call consumes one recorded start. Two calls in a row therefore read two different
		// intents, and an unexpected class fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The works screen as the guide opens it. */
	private static Activity works() {
		return start(WorkManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WorkManagerActivity.class));
	}

	/** The works screen's add button: the background chooser. */
	private static SelectorBackgroundActivity chooser() {
		Activity works = works();
		works.findViewById(R.id.add_work).performClick();
		// The add button must lead to SelectorBackgroundActivity, which is then created from that
		// exact intent, with its extras.
		return start(SelectorBackgroundActivity.class, next(works, SelectorBackgroundActivity.class));
	}

	/** Taps through the tutorial's four steps; returns what its last step opens. */
	private static Intent tutorial(Intent intent) {
		// Before each tap the pager must be on step i, so a tap that fails to advance is caught at
		// the next index. After four taps the tutorial finishes and clears isFirstGuided.
		NewerPager newer = start(NewerPager.class, intent);
		ViewPager pager = (ViewPager) newer.findViewById(R.id.noscrollviewpager);
		int[] steps = { R.id.setup1_img, R.id.setup2_img, R.id.setup3_img, R.id.setup4_img };
		for (int i = 0; i < 4; i++) {
			assertEquals(i, pager.getCurrentItem());
			newer.findViewById(steps[i]).performClick();
			idle();
		}
		assertTrue(newer.isFinishing());
		assertFalse(newer.getSharedPreferences("BWGuidHome", Context.MODE_PRIVATE).getBoolean("isFirstGuided", true));
		return shadowOf(newer).getNextStartedActivity();
	}

	private static int centre(Bitmap bitmap) {
		// Integer halves of the size, so a 60 by 80 photo is sampled at pixel (30, 40).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static Bitmap canvas() {
		// Draws the MobileView singleton into a fresh ARGB bitmap of its current size. The view
		// must already be laid out, because a zero width or height makes createBitmap throw.
		MobileView view = MobileView.getInstance();
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown;
	}

	/** The editor's canvas shows the picture at path (centre pixel, JPEG tolerance). */
	private static void assertCanvasShows(String path) {
		// A difference below 12 in each of red, green and blue absorbs JPEG loss and scaling.
		// Alpha is not compared.
		int want = centre(BitmapFactory.decodeFile(path)), got = centre(canvas());
		assertTrue(path + " " + Integer.toHexString(got),
				Math.abs(Color.red(want) - Color.red(got)) < 12
						&& Math.abs(Color.green(want) - Color.green(got)) < 12
						&& Math.abs(Color.blue(want) - Color.blue(got)) < 12);
	}

	private static String photo(File file, int colour) throws Exception {
		// A solid 60 by 80 image in the given colour. The file extension picks the format: .png
		// writes PNG, anything else writes JPEG at quality 100.
		Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		// Creates missing parent folders, such as the camera output folder, so the stream can
		// open.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file.getPath();
	}

	/** A long press on the empty canvas, then 修改背景 in its menu: the background grid. */
	private static GridView backgroundGrid() throws InterruptedException {
		// The press lands on the exact centre of the canvas, which is assumed to hold no work
		// item, so the menu that opens is the empty-canvas one.
		MobileView view = MobileView.getInstance();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// the editor times the press with the wall clock
		Thread.sleep(650);
		// Virtual time is advanced by the same 650 ms, so long-press callbacks timed on the looper
		// also fire. Move and up then follow at the same point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		// The menu is the latest popup the application shadow recorded. Its first row is the one
		// tapped to open the background grid.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView rows = (RecyclerView) menu.getContentView().findViewById(R.id.rv_popup);
		rows.getChildAt(0).performClick();
		idle();
		// The grid lives in the latest dialog, which is the one the menu row opened.
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.selector_background_gridview);
	}

	private static MobileMain editor(Intent intent) {
		// Fails before building anything if the intent does not target MobileMain.
		assertEquals(MobileMain.class.getName(), intent.getComponent().getClassName());
		return start(MobileMain.class, intent);
	}

	@Test
	public void newWorkShowsTheBlurAndBothListsThenOpensTheEditorOnThePickThroughTheTutorial() {
		SelectorBackgroundActivity chooser = chooser();
		Bitmap blur = ((BitmapDrawable) chooser.findViewById(R.id.grallery_img).getBackground()).getBitmap();
		// An alpha of 255 at the centre shows the chooser's background is an opaque bitmap drawn
		// behind the gallery.
		assertEquals(255, Color.alpha(centre(blur)));

		AdapterView<?> gallery = (AdapterView<?>) chooser.findViewById(R.id.mygallery);
		// The recommend tab is shown first, and its adapter holds exactly
		// CommonUtils.backCommandImage in order.
		assertArrayEquals(CommonUtils.backCommandImage, ((GalleryAdapter) gallery.getAdapter()).imgs);
		// The all tab swaps the adapter's list for the files copied into /sdcard/byone/res/.
		chooser.findViewById(R.id.all_back_btn).performClick();
		List<String> all = Arrays.asList(((GalleryAdapter) gallery.getAdapter()).imgs);
		for (String name : CommonUtils.backAllImage) {
			assertTrue(name, all.contains("/sdcard/byone/res/" + name + ".jpg"));
		}
		chooser.findViewById(R.id.recommend_back_btn).performClick();
		// After returning to the recommend tab, item 2 is picked. Because this is the first pick,
		// it goes through the tutorial before reaching the editor.
		gallery.performItemClick(null, 2, 2);
		assertTrue(chooser.isFinishing());

		editor(tutorial(next(chooser, NewerPager.class)));
		// backCommandImage entries are decodable paths, so the editor must show item 2's picture.
		assertCanvasShows(CommonUtils.backCommandImage[2]);
	}

	@Test
	public void localPhotoFromTheChooserOrTheEditorGridBecomesTheBackground() throws Exception {
		Photos photos = photos();
		Context app = RuntimeEnvironment.getApplication();
		// a PNG is handed on as a JPEG copy
		photos.paths.add(photo(new File(app.getCacheDir(), "photo.png"), 0xFF20A040));
		SelectorBackgroundActivity chooser = chooser();
		chooser.findViewById(R.id.imgview).performClick();
		LocalPhotoActivity album = start(LocalPhotoActivity.class, next(chooser, LocalPhotoActivity.class));
		GridView grid = (GridView) album.findViewById(R.id.photo_img_gridview);
		// The album grid shows exactly one cell for the single row the provider returns.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent intent = tutorial(next(album, NewerPager.class));
		String copy = intent.getStringExtra("local-image");
		// A picked PNG reaches the editor as this fixed JPEG path under external storage, not as
		// its own path.
		assertEquals(Environment.getExternalStorageDirectory() + "/byone/shot/translatjpeg.jpg", copy);
		MobileMain editor = editor(intent);
		assertCanvasShows(copy);
		// Accepting hides the ctrl bar, so the later visibility check reflects only the new pick.
		editor.findViewById(R.id.ctrl_ok_btn).performClick();

		// the editor's grid: album first; the photo comes back to this editor
		photos.paths.set(0, photo(new File(app.getCacheDir(), "photo.jpg"), 0xFFC03070));
		// Grid position 0 is the album, and the editor opens it for a result.
		backgroundGrid().performItemClick(null, 0, 0);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		LocalPhotoActivity forResult = start(LocalPhotoActivity.class, pick);
		((GridView) forResult.findViewById(R.id.photo_img_gridview)).performItemClick(null, 0, 0);
		assertTrue(forResult.isFinishing());
		// The album's result code and intent are handed back by hand, since Robolectric does not
		// deliver results between separately built activities.
		shadowOf(editor).receiveResult(pick, shadowOf(forResult).getResultCode(),
				shadowOf(forResult).getResultIntent());
		idle();
		// A new background leaves the ctrl bar showing until it is accepted or cancelled.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ctrl_layout).getVisibility());
		assertCanvasShows(photos.paths.get(0));
	}

	@Test
	public void cameraPhotoFromTheChooserOrTheEditorGridBecomesTheBackground() throws Exception {
		photos();
		SelectorBackgroundActivity chooser = chooser();
		chooser.findViewById(R.id.photo_btn).performClick();
		// The camera is requested for a result, and its intent names the file where the photo must
		// go.
		Intent capture = shadowOf(chooser).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes the photo to the EXTRA_OUTPUT path itself, as a camera app would.
		String shot = photo(new File(out.getPath()), 0xFF3060C0), first = shot;
		// Data is null because the photo is already in the output file; RESULT_OK alone makes the
		// chooser move on.
		shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
		Intent intent = tutorial(next(chooser, NewerPager.class));
		assertEquals(shot, intent.getStringExtra("local-image"));
		MobileMain editor = editor(intent);
		assertCanvasShows(shot);
		editor.findViewById(R.id.ctrl_ok_btn).performClick();

		// the editor's grid: the camera second
		backgroundGrid().performItemClick(null, 1, 1);
		capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shot = photo(new File(out.getPath()), 0xFFE0C020);
		// Each capture gets a new output file, so the editor's photo does not overwrite the
		// chooser's.
		assertFalse(shot.equals(first));
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ctrl_layout).getVisibility());
		assertCanvasShows(shot);

		// the camera cancelled: no photo, nothing changes
		editor.findViewById(R.id.ctrl_ok_btn).performClick();
		backgroundGrid().performItemClick(null, 1, 1);
		capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		// A cancelled capture leaves the ctrl bar GONE, and the canvas still shows the last
		// accepted shot.
		shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(View.GONE, editor.findViewById(R.id.ctrl_layout).getVisibility());
		assertCanvasShows(shot);
	}

	@Test
	public void cancellingTheCameraKeepsTheChooserAndTheChoice() {
		photos();
		SelectorBackgroundActivity chooser = chooser();
		// Seeds backID and recomde before the camera opens, so the asserts below can show a cancel
		// leaves both untouched.
		chooser.getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE).edit().putInt("backID", 3).putInt("recomde", 1).commit();
		chooser.findViewById(R.id.photo_btn).performClick();
		Intent capture = shadowOf(chooser).getNextStartedActivityForResult().intent;
		shadowOf(chooser).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertFalse(chooser.isFinishing());
		assertEquals(1, chooser.getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE).getInt("recomde", -1));
		assertEquals(3, chooser.getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE).getInt("backID", -1));
	}

	@Test
	public void aBackgroundCellScrolledBackToTheAlbumTileKeepsIt() throws Exception {
		// The dialog is built straight on a works screen, so its grid adapter can be driven
		// without the long press.
		SelectorBackground dialog = new SelectorBackground(works());
		// Clearing the cache forces getView to start a background decode instead of taking a
		// cached bitmap.
		LruMemoryCache.getInstance(0).evictAll();
		ListAdapter cells = dialog.gridView.getAdapter();
		// The first two cells are the album and the camera, so position 2 + 4 is picture 4. The
		// same cell is then rebound to position 0.
		View cell = cells.getView(2 + 4, null, dialog.gridView);
		cells.getView(0, cell, dialog.gridView);
		Drawable tile = ((ImageView) cell.findViewById(R.id.mygrid_imageview)).getDrawable();
		// the decode started for picture 4 ends after the cell shows the album tile
		CountDownLatch decoded = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in queue order, so this latch opens only after work queued
		// before it has run. idle() then delivers anything that work posted.
		AsyncTask.SERIAL_EXECUTOR.execute(decoded::countDown);
		decoded.await();
		idle();
		// Same drawable object, so the late result for picture 4 did not replace the album tile in
		// the reused cell.
		assertSame(tile, ((ImageView) cell.findViewById(R.id.mygrid_imageview)).getDrawable());
	}

	@Test
	public void editorGridPutsABackgroundUnderTheWorkAndTheCtrlBarKeepsDropsRestoresOrTurnsIt() throws Exception {
		SelectorBackgroundActivity chooser = chooser();
		((AdapterView<?>) chooser.findViewById(R.id.mygallery)).performItemClick(null, 0, 0);
		MobileMain editor = editor(tutorial(next(chooser, NewerPager.class)));
		// Lists the pictures under res/, and the grid's cells after the album and camera follow
		// this order.
		String[] res = CommonUtils.getPictures("/sdcard/byone/res/");
		GridView grid = backgroundGrid();
		// Picture cells plus two leading cells, the album and the camera.
		assertEquals(res.length + 2, grid.getAdapter().getCount());
		grid.performItemClick(null, 2 + 4, 0);
		idle();
		View ctrl = editor.findViewById(R.id.ctrl_layout);
		assertEquals(View.VISIBLE, ctrl.getVisibility());
		assertCanvasShows(res[4]);
		// turned a quarter, the portrait picture no longer reaches the top; restored, it does
		int top = canvas().getPixel(canvas().getWidth() / 2, 0);
		editor.findViewById(R.id.ctrl_rorate_frame).performClick();
		assertTrue(top != canvas().getPixel(canvas().getWidth() / 2, 0));
		// oldsize restores the unturned placement, so the top pixel must match again exactly.
		editor.findViewById(R.id.ctrl_oldsize_frame).performClick();
		assertEquals(top, canvas().getPixel(canvas().getWidth() / 2, 0));
		editor.findViewById(R.id.ctrl_ok_btn).performClick();
		assertEquals(View.GONE, ctrl.getVisibility());
		assertCanvasShows(res[4]);

		// Picks picture 9, then cancels. The canvas must fall back to picture 4, the last accepted
		// background.
		backgroundGrid().performItemClick(null, 2 + 9, 0);
		idle();
		assertCanvasShows(res[9]);
		editor.findViewById(R.id.ctrl_cancel_btn).performClick();
		assertCanvasShows(res[4]);
		// By now the editor has started the chooser and is finishing itself.
		next(editor, SelectorBackgroundActivity.class);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void laterPicksSkipTheTutorialAndTheSettingsRowOpensItAgain() {
		// Deletes the copied backgrounds before the works screen is built.
		for (String name : CommonUtils.backAllImage) {
			new File("/sdcard/byone/res/" + name + ".jpg").delete();
		}
		SelectorBackgroundActivity chooser = chooser();
		((AdapterView<?>) chooser.findViewById(R.id.mygallery)).performItemClick(null, 0, 0);
		// The first pick goes through the tutorial, which clears isFirstGuided for the picks after
		// it.
		tutorial(next(chooser, NewerPager.class));
		// later, a pick on the other tab opens the editor on that background at once
		chooser = chooser();
		chooser.findViewById(R.id.all_back_btn).performClick();
		AdapterView<?> gallery = (AdapterView<?>) chooser.findViewById(R.id.mygallery);
		// With the tutorial done, a pick on the all tab opens MobileMain directly.
		gallery.performItemClick(null, 5, 5);
		editor(next(chooser, MobileMain.class));
		assertCanvasShows(((GalleryAdapter) gallery.getAdapter()).imgs[5]);

		Activity works = works();
		works.findViewById(R.id.work_setting_btn).performClick();
		Activity settings = start(SetHomeActivity.class, next(works, SetHomeActivity.class));
		// The settings row reopens the tutorial even though it has been seen, and its last step
		// returns to SetHomeActivity.
		settings.findViewById(R.id.setting_newer).performClick();
		assertEquals(SetHomeActivity.class.getName(),
				tutorial(next(settings, NewerPager.class)).getComponent().getClassName());
	}

	@Test
	public void pickerTakesAnUnreadablePngAndBackOrItsArrowCancelTheEditorsPick() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File png = new File(app.getCacheDir(), "broken.png");
		// Three bytes that BitmapFactory cannot decode as an image.
		Files.write(png.toPath(), new byte[] { 1, 2, 3 });
		photos().paths.add(png.getPath());
		LocalPhotoActivity album = start(LocalPhotoActivity.class, new Intent(app, LocalPhotoActivity.class));
		((GridView) album.findViewById(R.id.photo_img_gridview)).performItemClick(null, 0, 0);
		// Picking an unreadable file still finishes the album rather than leaving it open.
		assertTrue(album.isFinishing());

		// The "activity" extra opens the album as the editor's for-result picker. Both back and
		// the photo_back arrow finish it without a pick.
		Intent pick = new Intent(app, LocalPhotoActivity.class).putExtra("activity", "activity");
		album = start(LocalPhotoActivity.class, pick);
		album.onBackPressed();
		assertTrue(album.isFinishing());
		album = start(LocalPhotoActivity.class, pick);
		album.findViewById(R.id.photo_back).performClick();
		assertTrue(album.isFinishing());
	}

	@Test
	public void backAndCloseLeaveTheChooser() {
		SelectorBackgroundActivity chooser = chooser();
		// The back key on the chooser starts the works screen and finishes the chooser. The close
		// button only finishes it.
		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(chooser, WorkManagerActivity.class);
		assertTrue(chooser.isFinishing());

		chooser = chooser();
		chooser.findViewById(R.id.close_background_btn).performClick();
		assertTrue(chooser.isFinishing());
	}
}
