/*
 * Drags a view with one finger and pinch-scales it with two, broadcasting STICKER_MOVED on every
 * move and STICKER_STOPPED when the gesture ends. The drag offset is taken on the first touch, and
 * the pinch start on a second finger's touch. Each ACTION_MOVE then either rescales or repositions
 * the view from those saved values.
 */
package com.brilerex.agripros;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a placed sticker with one finger and scales it with two, broadcasting STICKER_MOVED while
 * it moves and STICKER_STOPPED when it is let go.
 */
public class MyScaleGestures implements View.OnTouchListener {
	private final Context context;
	/**
	 * offsetX and offsetY hold the gap between the view's corner and the finger. startDistance of
	 * 0 means no pinch has started.
	 */
	private float offsetX, offsetY, startDistance, startScale;

	public MyScaleGestures(Context context) {
		this.context = context;
	}

	/**
	 * This is the distance between the first two pointers, so it needs at least two fingers down.
	 */
	static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used because the view moves under the finger, which
				// would shift coordinates measured relative to the view.
				offsetX = v.getX() - event.getRawX();
				offsetY = v.getY() - event.getRawY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = distance(event);
				startScale = v.getScaleX();
				break;
			case MotionEvent.ACTION_MOVE:
				// The startDistance check avoids dividing by zero. Fingers starting 100 px apart
				// at scale 1.0 and now 150 px apart give a scale of 1.5.
				if (event.getPointerCount() > 1 && startDistance > 0) {
					float scale = startScale * distance(event) / startDistance;
					v.setScaleX(scale);
					v.setScaleY(scale);
				} else {
					v.setX(event.getRawX() + offsetX);
					v.setY(event.getRawY() + offsetY);
				}
				context.sendBroadcast(new Intent("STICKER_MOVED"));
				break;
			case MotionEvent.ACTION_UP:
				// Clearing the pinch start keeps a later gesture from scaling against an old
				// distance.
				startDistance = 0;
				context.sendBroadcast(new Intent("STICKER_STOPPED"));
				break;
			default:
		}
		// Returning true consumes ACTION_DOWN, which is needed for the later move and up events to
		// reach this listener.
		return true;
	}
}
