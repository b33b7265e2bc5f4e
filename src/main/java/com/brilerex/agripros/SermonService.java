package com.brilerex.agripros;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SermonService extends Service {
	public static boolean retrievingSermon = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
