/*
 * Application subclass that only writes a debug log line when the application is created and
 * otherwise keeps the platform behaviour.
 */
package com.soltaza.wrapper.imp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * HJWrapper Application
 *
 */
public class HJApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d("HJWrapper", "HJApplication");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

}
