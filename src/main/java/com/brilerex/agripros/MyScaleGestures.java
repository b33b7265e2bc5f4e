package com.brilerex.agripros;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class MyScaleGestures implements View.OnTouchListener {
	public MyScaleGestures(Context context) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
