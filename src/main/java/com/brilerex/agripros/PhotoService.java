package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class PhotoService extends Service {
	public static List<String> links = new ArrayList<String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
