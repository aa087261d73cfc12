/*
 * Drives the drawing app under Robolectric from the works list into the editor, draws one stroke,
 * saves it with the save button and then checks each way out of the share sheet: saving the
 * picture to DCIM, the animated link share with its input checks, and the picture share. Helpers
 * build each screen from the intent the previous screen started, advance the main looper's fake
 * clock, and find dialogs, popups and toasts through Robolectric's shadows. The fields works and
 * main hold the screens that openDrawn built, so save and shareCreate only work after openDrawn
 * has run.
 */
package com.dravora.yunji.MagicPen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Save and share, each reached through the editor's save button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private WorkManagerActivity works;
	private MobileMain main;

	private static void idle(long ms) {
		// Runs every main-looper task that falls due within ms of fake time, so posted and delayed
		// UI work, such as a hint closing, happens without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The works screen, then the editor on a new blank work with one stroke drawn on it. */
	private MobileView openDrawn() {
		// commit writes synchronously, so the works screen reads isFirstGuided as false during its
		// setup.
		app.getSharedPreferences("BWGuidHome", Context.MODE_PRIVATE).edit().putBoolean("isFirstGuided", false).commit();
		works = Robolectric.buildActivity(WorkManagerActivity.class).setup().get();
		idle(100);
		// These values are committed before the editor is built, so they are already stored when
		// its setup runs.
		app.getSharedPreferences("BWWORKIDFILE", Context.MODE_PRIVATE).edit().putInt("backID", -1).putInt("recomde", 0).commit();
		main = Robolectric.buildActivity(MobileMain.class, new Intent(works, MobileMain.class)).setup().get();
		idle(100);
		MobileView mv = main.mMobileView;
		mv.onSetPenType(7);
		// The stroke runs from (60,60) to (300,500), and stroked samples points along this same
		// line.
		mv.MouseDown(60, 60);
		mv.MouseMove(300, 500);
		mv.MouseUp(300, 500);
		return mv;
	}

	private void save() {
		main.findViewById(R.id.save_btn).performClick();
		idle(10);
	}

	/** The share sheet shown last, or null. */
	private static Dialog sheet() {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.shareani) != null) found = d;
		return found;
	}

	private static String hint() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when the latest dialog is closed or holds no save_text view.
		TextView t = d.isShowing() ? (TextView) d.findViewById(R.id.save_text) : null;
		return t == null ? null : t.getText().toString();
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the intent the activity started and builds its target through setup, so the new
		// screen is created, started and resumed with that exact intent.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Saved, then 分享动画 from the sheet. */
	private ShareCreateActivity shareCreate() {
		// the link share names /sdcard/byone/share.jpg: external storage where a device has it
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		// Deleting any earlier share.jpg means the isFile check after sharing proves that this run
		// wrote the file.
		new File("/sdcard/byone/share.jpg").delete();
		openDrawn();
		save();
		// The animation share finishes the editor and starts the share screen.
		sheet().findViewById(R.id.shareani).performClick();
		assertTrue(main.isFinishing());
		return next(main, ShareCreateActivity.class);
	}

	private static void fill(Activity a, String name, String des) {
		((EditText) a.findViewById(R.id.work_name)).setText(name);
		((EditText) a.findViewById(R.id.work_des2)).setText(des);
	}

	/** Whether the picture shows openDrawn's stroke. */
	private static boolean stroked(Bitmap b) {
		int dark = 0;
		// Samples 100 evenly spaced points along the stroke; for example, i=50 gives (180,280).
		// More than 50 points with a red channel below 128 count as drawn.
		for (int i = 0; i < 100; i++)
			if (Color.red(b.getPixel(60 + 240 * i / 100, 60 + 440 * i / 100)) < 128) dark++;
		return dark > 50;
	}

	/** Dark pixels that the view draws right of x. */
	private static int dark(View v, int x0) {
		// Renders the view off screen into a bitmap of its own size, then counts the pixels in
		// columns x0 and beyond whose red channel is below 128.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		int n = 0;
		for (int x = x0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (Color.red(b.getPixel(x, y)) < 128) n++;
		return n;
	}

	private static void installWeChat() {
		// Registers a bare package with the shadow package manager, which is enough for a lookup
		// of an installed package by this name to succeed.
		PackageInfo p = new PackageInfo();
		p.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	@Test
	public void saveButtonSavesShowsHintAndOpensTheSheet() {
		MobileView mv = openDrawn();
		save();
		assertEquals("数据已保存成功", hint());
		assertNotNull(sheet());
		assertEquals(1, mv.onGetWorkCount());
		// Saving clears the modified flag, which is why the second save below shows no hint.
		assertFalse(mv.isModifyData());
		// After 700 ms the hint dialog has closed on its own.
		idle(700);
		assertNull(hint());
		// nothing changed since: saved again without the hint, the sheet still opens
		sheet().dismiss();
		save();
		assertNull(hint());
		assertNotNull(sheet());

		// the works list's 分享 opens that work with the sheet
		WorkManagerActivity list = Robolectric.buildActivity(WorkManagerActivity.class).setup().get();
		idle(100);
		list.shareToWay(0);
		// Clears the first editor's dialogs, so sheet only finds a sheet that the new editor
		// opened.
		ShadowDialog.reset();
		next(list, MobileMain.class);
		idle(100);
		assertNotNull(sheet());
	}

	@Test
	public void saveAsWritesThePictureUnderDcim() throws Exception {
		openDrawn();
		save();
		sheet().findViewById(R.id.save_as).performClick();
		// Save as closes the sheet and shows its own hint.
		assertNull(sheet());
		assertEquals("图片保存成功", hint());
		File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/MagicImage").listFiles();
		// Exactly one picture is written, and its width matches the editor's display width.
		assertEquals(1, files.length);
		byte[] jpg = Files.readAllBytes(files[0].toPath());
		Bitmap b = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
		assertEquals(main.getWindowManager().getDefaultDisplay().getWidth(), b.getWidth());
		assertTrue(stroked(b));
	}

	@Test
	public void shareAnimationPublishesThenSharesTheLink() {
		ShareCreateActivity share = shareCreate();
		// the work replays small in the frame: nothing yet, then its stroke shrunk to a third
		View frame = share.findViewById(R.id.share_anim_layout);
		// The frame is blank before the clock moves, because the replay has drawn nothing yet.
		assertEquals(0, dark(frame, 0));
		idle(1500);
		assertTrue(dark(frame, 0) > 20);
		// The stroke ends at x=300, and a third of that is 100, so nothing right of column 120 may
		// be dark.
		assertEquals(0, dark(frame, 120));
		fill(share, "小猫", "");
		share.findViewById(R.id.qqhy).performClick();
		assertTrue(share.isFinishing());
		assertTrue(new File("/sdcard/byone/share.jpg").isFile());
		MobileMain back = next(share, MobileMain.class);
		View progress = back.findViewById(R.id.progress_dialog);
		TextView percent = (TextView) back.findViewById(R.id.test_shapete);
		// the engine's callbacks come a timer tick apart: step one task at a time
		for (int i = 0; i < 5000 && percent.getText().length() == 0; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals("已完成25%", percent.getText().toString());
		idle(400);
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The name typed on the share screen reaches the work, and a share link has been set.
		assertEquals("小猫", back.mMobileView.onGetWorkName(-1));
		assertNotNull(back.mMobileView.onGetShareUrl());
	}

	@Test
	public void shareChecksNameDescriptionNetworkAndWeChat() {
		ShareCreateActivity share = shareCreate();
		// Each case fails exactly one check by going one character past its limit: an empty name,
		// an 11-character name, and a valid name with a 31-character description.
		String[][] cases = {
				{"", "", "请输入作品名称"},
				{"12345678901", "", "名称不能超过10个字"},
				{"1234567890", "123456789012345678901234567890x", "描述不能超过30个字"}};
		for (String[] c : cases) {
			fill(share, c[0], c[1]);
			share.findViewById(R.id.qqkj).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// A rejected share starts no activity.
			assertNull(shadowOf(share).getNextStartedActivity());
		}
		// Values exactly at the limits of 10 and 30 characters pass the text checks, so the
		// network check comes next.
		fill(share, "1234567890", "123456789012345678901234567890");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be restored for the checks that follow.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		share.findViewById(R.id.qqhy).performClick();
		assertEquals("当前网络不给力", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(net);
		share.findViewById(R.id.share_wx).performClick();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());
		installWeChat();
		// With the package installed, the pyq button goes on to the editor, which then reports
		// success.
		share.findViewById(R.id.pyq).performClick();
		next(share, MobileMain.class);
		idle(400);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backArrowReturnsToTheEditorOnThatWork() {
		ShareCreateActivity share = shareCreate();
		share.findViewById(R.id.back_image).performClick();
		assertTrue(share.isFinishing());
		// The back arrow starts the editor with an intent rather than only finishing, so the
		// editor is built here from that intent.
		MobileMain back = next(share, MobileMain.class);
		idle(100);
		assertEquals(1, back.mMobileView.onIsOpen(0));
	}

	@Test
	public void theTipPopupClosesOnPauseAndShowsAgainOnResume() {
		ShareCreateActivity share = shareCreate();
		idle(100);
		// The share screen shows a tip popup shortly after it starts.
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		Instrumentation ins = InstrumentationRegistry.getInstrumentation();
		ins.callActivityOnPause(share);
		ins.callActivityOnResume(share);
		idle(100);
		// Pause closed the first popup and resume showed a new one, so the latest popup is fetched
		// again.
		assertFalse(tip.isShowing());
		tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		// back finishes the screen, which pauses it
		share.onBackPressed();
		// Calling onBackPressed directly does not move the lifecycle in Robolectric, so pause is
		// called by hand.
		ins.callActivityOnPause(share);
		idle(100);
		assertFalse(tip.isShowing());
	}

	@Test
	public void sharePictureSharesThatWorksPicture() {
		openDrawn();
		save();
		sheet().findViewById(R.id.shaerpic).performClick();
		ShareImageActivity pic = next(main, ShareImageActivity.class);
		ImageView shown = (ImageView) pic.findViewById(R.id.share_image_magic);
		// The picture on show is the saved work, which is confirmed by sampling along the stroke.
		assertTrue(stroked(((BitmapDrawable) shown.getDrawable()).getBitmap()));
		pic.findViewById(R.id.share_wx1).performClick();
		idle(100);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		pic.findViewById(R.id.xlwb1).performClick();
		idle(100);
		// This button reports success even though the package check failed for the button above.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		pic.findViewById(R.id.back_image1).performClick();
		assertTrue(pic.isFinishing());
	}
}
