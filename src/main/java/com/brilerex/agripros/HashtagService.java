package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class HashtagService extends Service {
	public static List<String> names = new ArrayList<String>();
	public static List<String> hashtags = new ArrayList<String>();
	public static List<Object> bitmaps = new ArrayList<Object>();
	public static List<String> loadedSticker = new ArrayList<String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
