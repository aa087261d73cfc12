package com.dravora.yunji.MagicPen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** First start, later starts and the guide pages (issue 3). */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Starts the manifest's launcher the way the host does. */
	private static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GuidePageActivity.class.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();
		idle();
		return activity;
	}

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
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertOnlyDisabledDot(dots, 1);

		dots.getChildAt(3).performClick();
		idle();
		assertEquals(3, pager.getCurrentItem());
		assertOnlyDisabledDot(dots, 3);
	}

	@Test
	public void lastPageButtonOpensTheWorksAndLaterStartsSkipTheGuide() {
		Activity guide = launch();
		((LinearLayout) guide.findViewById(R.id.point_layout)).getChildAt(3).performClick();
		idle();
		guide.findViewById(R.id.yd_btn).performClick();
		Intent works = shadowOf(guide).getNextStartedActivity();
		assertEquals(WorkManagerActivity.class.getName(), works.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		Activity again = launch();
		assertEquals(WorkManagerActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
