/*
 * Robolectric tests that launch the activity before each test, take its pager from the content
 * frame, and check what pages show and how a page's image answers touches. Helpers find the page
 * at the scroll position, send multi-finger MotionEvents straight to an image, and read scale and
 * translation from its matrix.
 */
package com.solvenix.sheyror.shari.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ViewPager pager;

	@Before
	public void launch() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setContentView places the pager directly in android.R.id.content, so child 0 is the
		// pager itself.
		pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The page whose left edge is where the pager has scrolled to. */
	private View onScreen() {
		// Runs queued main-looper work so layout after setCurrentItem has placed pages before
		// edges are compared.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		throw new AssertionError("no page on screen");
	}

	private static String label(View page) {
		return ((TextView) page.findViewById(R.id.textView1)).getText().toString();
	}

	private static ImageView image(View page) {
		return page.findViewById(R.id.imageView1);
	}

	private static void assertPage(String label, int drawable, View page) {
		assertEquals(label, label(page));
		assertEquals(drawable, shadowOf(image(page).getDrawable()).getCreatedFromResId());
	}

	/** Sends a touch with one finger per x, y pair to the image. */
	private static void touch(ImageView image, int action, float... xy) {
		// Values come in x, y pairs, so an odd trailing value is dropped; pointer ids run 0, 1,
		// and so on.
		int count = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[count];
		PointerCoords[] coords = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Dispatching to the image skips the pager, so no swipe interception interferes with the
		// page's own touch handling.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Scale x, scale y, translate x, translate y of the image's matrix. */
	private static void assertMatrix(ImageView image, float scale, float dx, float dy) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertEquals(scale, values[Matrix.MSCALE_X], 1e-3);
		assertEquals(scale, values[Matrix.MSCALE_Y], 1e-3);
		assertEquals(dx, values[Matrix.MTRANS_X], 1e-3);
		assertEquals(dy, values[Matrix.MTRANS_Y], 1e-3);
	}

	/**
	 * Pointer index 1 in the action's index bits marks the second finger as the one going down or
	 * up.
	 */
	private static final int SECOND_DOWN =
			MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int SECOND_UP =
			MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	@Test
	public void opensTheBookAtPageFifty() {
		assertEquals(50, pager.getAdapter().getCount());
		// Item 0 shows page 50; item n shows page 50 - n with drawable 51 - n, so item 1 is page
		// 49 with page50.
		assertPage("Page: 50/50", R.drawable.page51, onScreen());
	}

	@Test
	public void turnsPagesAndDropsThoseLeftBehind() {
		pager.setCurrentItem(1, false);
		assertPage("Page: 49/50", R.drawable.page50, onScreen());

		pager.setCurrentItem(49, false);
		assertPage("Page: 1/50", R.drawable.page02, onScreen());
		// After jumping to the last item only it and its left neighbour remain; the other pages
		// were removed.
		assertEquals(2, pager.getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			assertTrue(label(pager.getChildAt(i)).matches("Page: [12]/50"));
		}
	}

	@Test
	public void dragMovesTheImageByTheOffsetFromTheFirstTouch() {
		ImageView image = image(onScreen());
		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		touch(image, MotionEvent.ACTION_MOVE, 40, 50);
		assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
		// The move of (30, 40) from the down point becomes the translation, at unchanged scale.
		assertMatrix(image, 1, 30, 40);

		touch(image, MotionEvent.ACTION_MOVE, 60, 70);
		// Measured from the first touch (10, 10), not the previous move, so translation is (50,
		// 60), not accumulated.
		assertMatrix(image, 1, 50, 60);
	}

	@Test
	public void eachPageKeepsItsOwnOffsetWhenPagesTurn() {
		ImageView first = image(onScreen());
		touch(first, MotionEvent.ACTION_DOWN, 10, 10);
		touch(first, MotionEvent.ACTION_MOVE, 60, 70);
		View next = pager.getChildAt(1);
		assertEquals("Page: 49/50", label(next));
		touch(image(next), MotionEvent.ACTION_DOWN, 10, 10);
		touch(image(next), MotionEvent.ACTION_MOVE, 20, 10);
		assertMatrix(image(next), 1, 10, 0);

		pager.setCurrentItem(1, false); // makes the page after it
		touch(first, MotionEvent.ACTION_DOWN, 10, 10);
		touch(first, MotionEvent.ACTION_MOVE, 20, 10);
		// The first page resumes from its earlier (50, 60) and adds (10, 0), so its offset
		// outlived the other page's drag and the turn.
		assertMatrix(first, 1, 60, 60);
	}

	@Test
	public void pinchScalesAroundTheMidpointUntilTheSecondFingerLifts() {
		ImageView image = image(onScreen());
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, SECOND_DOWN, 100, 100, 200, 100);
		// Each finger moves 50 outward, keeping the midpoint at (150, 100); scale 2 there gives
		// 150 - 2*150 = -150 and 100 - 2*100 = -100.
		touch(image, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		// spacing 100 -> 200 doubles the image around the midpoint (150, 100)
		assertMatrix(image, 2, -150, -100);

		touch(image, SECOND_UP, 50, 100, 250, 100);
		touch(image, MotionEvent.ACTION_MOVE, 0, 0);
		// With one finger left, moving it to (0, 0) leaves the matrix as the pinch set it.
		assertMatrix(image, 2, -150, -100);
	}

	@Test
	public void fingersFivePixelsApartStartNoZoom() {
		ImageView image = image(onScreen());
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		// Fingers (3, 4) apart have spacing 5, which starts no zoom, so spreading to 200 apart
		// keeps scale 1 and no translation.
		touch(image, SECOND_DOWN, 100, 100, 103, 104);
		touch(image, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
		assertMatrix(image, 1, 0, 0);
	}
}
