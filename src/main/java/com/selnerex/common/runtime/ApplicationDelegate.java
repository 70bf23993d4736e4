/*
 * A static holder for the Application instance, set once at startup and read from anywhere.
 */
package com.selnerex.common.runtime;

import android.app.Application;

/**
 * Holds the running application for code that has no Context of its own. The application
 * registers itself in its onCreate.
 */
public class ApplicationDelegate {

	private static Application application;

	private ApplicationDelegate() {
	}

	public static void setApplication(Application app) {
		application = app;
	}

	/**
	 * Null until the application has registered itself.
	 */
	public static Application getApplication() {
		return application;
	}
}
