/*
 * Draws a bitmap warped by an InhaleMesh vertex grid and animates it toward a target point. The
 * animated path starts in startAnimation(View, ...): it posts setupFromView, which snapshots the
 * view's drawing cache and works out screen offsets, and then runs the two-phase animation. One
 * animator rebuilds the mesh paths and the other rebuilds mesh levels, and an AnimatorSet chains
 * them in an order that flips with reverse. When the set ends, the surface removes itself from its
 * parent and forwards each event to an optional listener. Lifting a touch moves the anchor point.
 */
package com.cyvera.corelib.util.genieEffect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.norsania.mi.ocr.InhaleMesh;

public class AnimSurface extends View {
	private Bitmap bitmap;
	private Paint paint;
	private InhaleMesh warpMesh;
	private float[] pointPos;
	/**
	 * The two animators are fields reused by every startAnimation call, so each call clears their
	 * old update listeners before adding new ones.
	 */
	final ValueAnimator meshAnimator = ValueAnimator.ofFloat(0, 1f);
	final ValueAnimator pathAnimator = ValueAnimator.ofFloat(0, 1f);
	private boolean debugMode;
	/**
	 * Truncated coordinates of the last handled touch release, used to skip a release at the same
	 * pixel.
	 */
	private int lastX = 0, lastY = 0;
	private View targetView;
	private Animator.AnimatorListener listener;

	public AnimSurface(Context context, float pathW, float pathH, Bitmap src) {
		super(context);
		this.setFocusable(true);
		this.bitmap = src;
		this.paint = new Paint();
		this.pointPos = new float[] {0, 0};
		this.warpMesh = new InhaleMesh(pathW, pathH, 60, 60);
		warpMesh.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
		this.updateMeshSize(bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * Leaves bitmap and warpMesh null, so onDraw and onSizeChanged return early and
	 * startAnimation(boolean, long) returns false until setupFromView has run.
	 */
	public AnimSurface(Context context) {
		super(context);
		this.setFocusable(true);
	}

	private void updateMeshSize(float w, float h) {
		warpMesh.buildMeshes(w, h);
	}

	private void updatePoint(float x, float y) {
		this.pointPos[0] = x;
		this.pointPos[1] = y;
		warpMesh.buildPaths(x, y);
	}

	/**
	 * Offsets give the target view's position relative to this surface: a view at screen (300,500)
	 * over a surface at (0,100) gives (300,400).
	 */
	private void setupFromView(View view, int targetX, int targetY, String wantDirect) {
		this.setFocusable(true);

		this.targetView = view;

		int location[] = { 0, 0 };
		view.getLocationOnScreen(location);
		view.buildDrawingCache();

		int ui_location[] = { 0, 0 };
		this.getLocationOnScreen(ui_location);

		int offsetX = location[0] - ui_location[0];
		int offsetY = location[1] - ui_location[1];

		// A hidden view is made visible only long enough to fill its drawing cache, and it is left
		// INVISIBLE afterwards even if it was GONE.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			view.buildDrawingCache();
			this.bitmap = view.getDrawingCache();
			view.setVisibility(View.INVISIBLE);
		} else {
			this.bitmap = view.getDrawingCache();
		}

		this.paint = new Paint();
		this.pointPos = new float[] {0, 0};
		this.warpMesh = new InhaleMesh(offsetX, offsetY, 60, 60);
		warpMesh.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
		warpMesh.setInhaleDirect("RIGHT");
		warpMesh.setWantDirect(wantDirect);
		// Converts the screen-space target into surface-local coordinates before the paths are
		// built.
		this.updatePoint(targetX - ui_location[0], targetY - ui_location[1]);
		this.updateMeshSize(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (warpMesh == null)
			return;

		canvas.drawBitmapMesh(bitmap, warpMesh.getWidth(), warpMesh.getHeight(), warpMesh.getVertices(), 0, null, 0,
				paint);

		// These settings apply after the first mesh draw, so they affect the anchor circle and
		// every later mesh draw.
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(pointPos[0], pointPos[1], 5, paint); // Draw first anchor points
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (bitmap == null)
			return;

		float bitmapW = bitmap.getWidth();
		float bitmapH = bitmap.getHeight();
		// Anchors at the bitmap's horizontal centre, 20 px above the view bottom: a 200-wide
		// bitmap in an 800-high view gives (100,780).
		updatePoint(bitmapW / 2, h - 20);
		updateMeshSize(bitmapW, bitmapH);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		float[] pos = { me.getX(), me.getY() };
		// Only ACTION_UP is acted on, but returning true consumes the whole gesture.
		switch (me.getAction()) {
		case MotionEvent.ACTION_UP:
			if (lastX == (int) pos[0] && lastY == (int) pos[1])
				break;
			lastX = (int) pos[0];
			lastY = (int) pos[1];
			updatePoint(pos[0], pos[1]);
			invalidate();
		}

		return true;
	}

	public void setIsDebug(boolean ok) {
		this.debugMode = ok;
	}

	public void setListener(Animator.AnimatorListener listener) {
		this.listener = listener;
	}

	/**
	 * Posting defers setup to a later pass of the UI queue, so screen locations are read then.
	 * This method returns true even when the inner startAnimation declines to run.
	 */
	public boolean startAnimation(final View targetView, final int targetX, final int targetY, final long duration,
			final boolean reverse, final String wantDirect) {

		this.post(new Runnable() {
			@Override
			public void run() {
				setupFromView(targetView, targetX, targetY, wantDirect);
				startAnimation(reverse, duration);
			}
		});

		return true;
	}

	/**
	 * Returns false without a bitmap or while either animator is still running.
	 */
	public boolean startAnimation(final boolean reverse, long duration) {
		// Already animated
		if (bitmap == null || meshAnimator.isRunning() || pathAnimator.isRunning())
			return false;
		final AnimatorSet animatorSet = new AnimatorSet();

		// Splits the total duration 64/36: a duration of 1000 ms gives 640 ms of mesh animation
		// and 360 ms of path animation.
		double meshParam = 0.64;
		double pathParam = 0.36;

		meshAnimator.removeAllUpdateListeners();
		meshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				// At t=0.5 the level is 30; at t=1 it is 61, which is clamped to 60.
				float t = (Float) animation.getAnimatedValue();
				// Maps t in [0,1] to a level from 0 to 60; with reverse it counts down from 60.
				int level = Math.min(60, (int) (61 * (reverse ? 1f - t : t)));
				// In reverse the mesh phase runs first, so the paths are pinned at their final
				// value 1 while the levels count down.
				if (reverse) {
					warpMesh.buildAnimPaths(1f);
				}
				warpMesh.buildMeshes(level);
				invalidate();
			}
		});

		meshAnimator.setDuration((int) (duration * meshParam));

		meshAnimator.setInterpolator(new AccelerateInterpolator());

		pathAnimator.removeAllUpdateListeners();
		pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				warpMesh.buildAnimPaths(reverse ? (1f - (Float) animation.getAnimatedValue()) : (Float) animation.getAnimatedValue());
				// During the path phase the mesh stays at level 0.
				warpMesh.buildMeshes(0);
				invalidate(); 
			}
		});
		pathAnimator.setDuration((int) (duration * pathParam));

		pathAnimator.setInterpolator(new AccelerateInterpolator());

		// Forward runs paths 0→1 and then levels 0→60; reverse runs levels 60→0 and then paths
		// 1→0.
		if (reverse) {
			animatorSet.playSequentially(meshAnimator, pathAnimator);
		} else {
			animatorSet.playSequentially(pathAnimator, meshAnimator);
		}

		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Hides the target view so that only the warped snapshot is seen.
				if (targetView != null) {
					targetView.setVisibility(View.VISIBLE); // force visible
					targetView.setVisibility(View.INVISIBLE);
				}
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the reverse animation shows the target again. The surface then casts its
				// parent to ViewGroup and removes itself, so it must still be attached when the
				// animation ends.
				if (targetView != null && reverse) {
					targetView.setVisibility(View.VISIBLE);
				}
				((ViewGroup) getParent()).removeView(AnimSurface.this);
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// Cancelling only forwards the event; the surface stays attached and the target's
				// visibility is left as it is.
				if (listener != null) {
					listener.onAnimationCancel(animation);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}
		});
		animatorSet.start();
		return true;
	}
}
