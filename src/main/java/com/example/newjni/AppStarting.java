/*
 * Application subclass whose onCreate only calls the superclass, adding no setup.
 */
package com.example.newjni;

import android.app.Application;

public class AppStarting extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
