/*
 * Robolectric tests for Troast and DotAnimation, timed by moving the main looper's clock forward
 * with idleFor, which runs every task due in that span. Troast is added as the last child of the
 * activity's content view, with its text as the first child, and it hides by becoming invisible
 * rather than by being removed.
 */
package com.galvetec.makkalauto.user.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void troastShowsItsMessageAndHidesAfterItsDuration() {
		// Clears any Troast another test left behind, since its hide timer went with that test's
		// looper.
		Troast.remove();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Troast.MakeTroast(activity, "Hello", 1234, Color.YELLOW);
		ViewGroup content = activity.findViewById(android.R.id.content);
		LinearLayout troast = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals("Hello", ((TextView) troast.getChildAt(0)).getText().toString());
		assertTrue(Troast.isShowing());

		// A duration that is none of the three is shown for LENGTH_MID
		idle(1900);
		assertEquals(View.VISIBLE, troast.getVisibility());
		idle(200);
		assertFalse(Troast.isShowing());
		// The view stays attached with INVISIBLE, so the same reference can still be checked.
		assertEquals(View.INVISIBLE, troast.getVisibility());

		// A later message in another screen is built for that screen, not the finished one
		activity.finish();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		Troast.MakeTroast(next, "Again", Troast.LENGTH_SHORT, Color.YELLOW);
		ViewGroup nextContent = next.findViewById(android.R.id.content);
		// The new view's context is the new activity, so the message is not attached to the
		// finished one.
		assertEquals(next, nextContent.getChildAt(nextContent.getChildCount() - 1).getContext());
	}

	@Test
	public void dotAnimationCyclesItsDotsAndClearsWhenStopped() {
		TextView dots = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
		DotAnimation animation = new DotAnimation(dots);
		animation.start();
		String[] expected = { ".", "..", "...", "", "." };
		for (String text : expected) {
			// Each 327 ms step moves the text on by one frame: four frames, ".", "..", "..." and
			// empty, and then the cycle repeats.
			idle(327);
			assertEquals(text, dots.getText().toString());
		}
		animation.stop();
		assertFalse(animation.isRunning());
		// After stop, time passing leaves the text empty, so no scheduled frame is still pending.
		idle(327);
		assertEquals("", dots.getText().toString());
	}
}
