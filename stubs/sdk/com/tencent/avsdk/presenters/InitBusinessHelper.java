package com.tencent.avsdk.presenters;

import android.app.Application;

/** Stand-in for the Tencent voice-room SDK's start-up: keeps the application for the room classes. */
public class InitBusinessHelper {
	private static Application application;

	public static void initApp(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}
}
