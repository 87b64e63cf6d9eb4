/*
 * Shows a 50-page book as swipeable images, where each page can be dragged and pinch-zoomed. The
 * pager calls instantiateItem to build a page: it inflates the layout, sets the page label and
 * image, gives the image a fresh Matrix in its tag and attaches this adapter as its touch
 * listener. onTouch then edits the touched image's own matrix. The gesture state (mode, start,
 * mid, oldDist, savedMatrix) is held in single fields shared by every page.
 */
package com.solvenix.sheyror.shari.app;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomPagerAdapter extends PagerAdapter implements View.OnTouchListener {

	private Context context;
	/**
	 * Position 0 maps to the last drawable and the order runs downward, so swiping forward goes
	 * back through the pages; getCount relies on this array having 50 entries.
	 */
	private int[] page = { R.drawable.page51, R.drawable.page50,
			R.drawable.page49, R.drawable.page48, R.drawable.page47,
			R.drawable.page46, R.drawable.page45, R.drawable.page44,
			R.drawable.page43, R.drawable.page42, R.drawable.page41,
			R.drawable.page40, R.drawable.page39, R.drawable.page38,
			R.drawable.page37, R.drawable.page36, R.drawable.page35,
			R.drawable.page34, R.drawable.page33, R.drawable.page32,
			R.drawable.page31, R.drawable.page30, R.drawable.page29,
			R.drawable.page28, R.drawable.page27, R.drawable.page26,
			R.drawable.page25, R.drawable.page24, R.drawable.page23,
			R.drawable.page22, R.drawable.page21, R.drawable.page20,
			R.drawable.page19, R.drawable.page18, R.drawable.page17,
			R.drawable.page16, R.drawable.page15, R.drawable.page14,
			R.drawable.page13, R.drawable.page12, R.drawable.page11,
			R.drawable.page10, R.drawable.page09, R.drawable.page08,
			R.drawable.page07, R.drawable.page06, R.drawable.page05,
			R.drawable.page04, R.drawable.page03, R.drawable.page02 };
	private int title = 0;
	private LayoutInflater inflater;

	public CustomPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return page.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself as the page key, so identity comparison
		// is enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false and then calling addView below attaches the page exactly once, with the
		// container's layout params applied.
		View itemView = inflater.inflate(R.layout.custom, container, false);

		TextView title = itemView.findViewById(R.id.textView1);
		title.setText(" Kalam Baba BulayShah");
		ImageView pageImage = itemView.findViewById(R.id.imageView1);
		// For Zooming Functionalities: each page's image keeps its own matrix in its tag
		pageImage.setTag(new Matrix());
		// Each label is 50 minus the position; for example, position 3 gives "Page: 47/50" and
		// position 49 gives "Page: 1/50".
		switch (position) {
		case 0:
			title.setText("Page: 50/50");
			break;
		case 1:
			title.setText("Page: 49/50");
			break;
		case 2:
			title.setText("Page: 48/50");
			break;
		case 3:
			title.setText("Page: 47/50");
			break;
		case 4:
			title.setText("Page: 46/50");
			break;
		case 5:
			title.setText("Page: 45/50");
			break;
		case 6:
			title.setText("Page: 44/50");
			break;
		case 7:
			title.setText("Page: 43/50");
			break;
		case 8:
			title.setText("Page: 42/50");
			break;
		case 9:
			title.setText("Page: 41/50");
			break;
		case 10:
			title.setText("Page: 40/50");
			break;
		case 11:
			title.setText("Page: 39/50");
			break;
		case 12:
			title.setText("Page: 38/50");
			break;
		case 13:
			title.setText("Page: 37/50");
			break;
		case 14:
			title.setText("Page: 36/50");
			break;
		case 15:
			title.setText("Page: 35/50");
			break;
		case 16:
			title.setText("Page: 34/50");
			break;
		case 17:
			title.setText("Page: 33/50");
			break;
		case 18:
			title.setText("Page: 32/50");
			break;
		case 19:
			title.setText("Page: 31/50");
			break;
		case 20:
			title.setText("Page: 30/50");
			break;
		case 21:
			title.setText("Page: 29/50");
			break;
		case 22:
			title.setText("Page: 28/50");
			break;
		case 23:
			title.setText("Page: 27/50");
			break;
		case 24:
			title.setText("Page: 26/50");
			break;
		case 25:
			title.setText("Page: 25/50");
			break;
		case 26:
			title.setText("Page: 24/50");
			break;
		case 27:
			title.setText("Page: 23/50");
			break;
		case 28:
			title.setText("Page: 22/50");
			break;
		case 29:
			title.setText("Page: 21/50");
			break;
		case 30:
			title.setText("Page: 20/50");
			break;
		case 31:
			title.setText("Page: 19/50");
			break;
		case 32:
			title.setText("Page: 18/50");
			break;
		case 33:
			title.setText("Page: 17/50");
			break;
		case 34:
			title.setText("Page: 16/50");
			break;
		case 35:
			title.setText("Page: 15/50");
			break;
		case 36:
			title.setText("Page: 14/50");
			break;
		case 37:
			title.setText("Page: 13/50");
			break;
		case 38:
			title.setText("Page: 12/50");
			break;
		case 39:
			title.setText("Page: 11/50");
			break;
		case 40:
			title.setText("Page: 10/50");
			break;
		case 41:
			title.setText("Page: 9/50");
			break;
		case 42:
			title.setText("Page: 8/50");
			break;
		case 43:
			title.setText("Page: 7/50");
			break;
		case 44:
			title.setText("Page: 6/50");
			break;
		case 45:
			title.setText("Page: 5/50");
			break;
		case 46:
			title.setText("Page: 4/50");
			break;
		case 47:
			title.setText("Page: 3/50");
			break;
		case 48:
			title.setText("Page: 2/50");
			break;
		case 49:
			title.setText("Page: 1/50");
			break;

		}

		// One listener serves every page; the gesture state is shared, the matrix is the page's own.
		pageImage.setOnTouchListener(this);

		// The position indexes page directly, so it must lie within 0..49, which getCount
		// guarantees to the pager.
		pageImage.setImageResource(page[position]);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This cast assumes the root of R.layout.custom is a RelativeLayout; any other root would
		// throw here.
		container.removeView((RelativeLayout) object);
	}

	/**
	 * Only a working reference: onTouch points it at the touched view's tag on each event.
	 * savedMatrix is the snapshot that every move is measured from.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * One mode for all pages, which works because only one page receives a gesture at a time.
	 */
	int mode = NONE;

	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	float[] lastEvent = null;
	private static final float MAX_ZOOM = 1.f;
	private static final float MIN_ZOOM = 1f;

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Because of this lookup, each page keeps its own zoom and pan, and the edits land in the
		// tag's Matrix.
		matrix = (Matrix) view.getTag();

		// setImageMatrix has a visible effect only when the scale type is MATRIX.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		// ACTION_MASK strips the pointer-index bits, so a second finger's down or up still matches
		// POINTER_DOWN or POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Each move rebuilds the image from this snapshot and the start point, so the offsets
			// never add up over events.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			Log.d(TAG, "mode=DRAG");
			mode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// when two fingers are up
			mode = NONE;
			Log.d(TAG, "mode=NONE");

			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			// pinch zooming
			oldDist = spacing(event);
			Log.d(TAG, "oldDist=" + oldDist);
			// Fingers 5 pixels or less apart never enter ZOOM, which also keeps oldDist from being
			// a tiny divisor.
			if (oldDist > 5f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				Log.d(TAG, "mode=ZOOM");
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (mode == DRAG) {
				// Down at (100,200) and a move to (130,180) translate the snapshot by (30,-20).
				matrix.set(savedMatrix);         
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + newDist);
				if (newDist > 5f) {
					// setting the scaling of the matrix...if scale > 1 means
					// zoom in...if scale < 1 means zoom out
					matrix.set(savedMatrix);
					// With oldDist 100 and newDist 150, scale is 1.5 around mid; 50 would give
					// 0.5, which zooms out.
					float scale = (newDist / oldDist);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;

		}

		view.setImageMatrix(matrix);

		// Returning true consumes the event, so later moves in the gesture still reach this
		// listener.
		return true;
	}

	/**
	 * Determine the space between the first two fingers
	 */

	private float spacing(MotionEvent event) {
		// Needs at least two pointers; fingers at (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Determine the mid point of the first two fingers
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// Fingers at (10,20) and (30,60) give a midpoint of (20,40).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);

	}

	private static final String TAG = "Touch";

}
