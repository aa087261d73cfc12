/*
 * A single Robolectric test. It finds the launcher class through the package manager and drives it
 * through setup() to resumed and visible. It then runs 500 ms of posted main-looper work and draws
 * the decor view into a PNG under target.
 */
package com.dravora.yunji.MagicPen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (the host's part, not a test of a job): launches the manifest's launcher Activity
 * under Robolectric, steps the main looper a little and writes what its window shows to a PNG.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, which would make the next line
		// throw.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Only tasks due within these 500 ms run, so later delayed work does not reach the
		// picture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		View decor = activity.getWindow().getDecorView();
		// A window with zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// A relative path, resolved against the directory the test runs in.
		File png = new File("target/start.png").getAbsoluteFile();
		// try-with-resources closes the stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(launcher.getSimpleName() + " window written to " + png);
	}
}
