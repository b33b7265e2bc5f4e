package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONArray;

public class FacebookService extends Service {
	public static JSONArray jsonArrayFacebook = new JSONArray();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
