/*
 * Turns a sideways drag on any view it is attached to into an app-wide broadcast. Between events
 * it keeps only the x position of the last touch-down, so it compares where the finger went down
 * with where it lifted.
 */
package com.brilerex.agripros;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Broadcasts SWIPED_LEFT or SWIPED_RIGHT when a finger moves sideways further than 120 dp, the
 * same rule the fragments' own touch listeners use.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {
	private final Activity activity;
	private final int minDistance;
	private float downX;

	public ActivitySwipeDetector(Activity activity) {
		this.activity = activity;
		// Converts 120 dp to whole pixels, rounded to the nearest: at densityDpi 480 it is 120 ×
		// 480 / 160 + 0.5 = 360.5, cast to 360.
		minDistance = (int) (120.0f * activity.getResources().getDisplayMetrics().densityDpi / 160.0f + 0.5);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			// Claiming the down event is what makes the view deliver the matching up event to this
			// listener.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float deltaX = event.getX() - downX;
			if (Math.abs(deltaX) > minDistance) {
				Log.v("Swipe", deltaX < 0 ? "Left" : "Right");
				Intent callintent = new Intent();
				callintent.setAction(deltaX < 0 ? "SWIPED_LEFT" : "SWIPED_RIGHT");
				activity.sendBroadcast(callintent);
				return true;
			}
		}
		return false;
	}
}
