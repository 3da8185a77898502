/*
 * Application subclass with an empty startup hook and a fixed debug type.
 */
package com.zallezo.reversecharadesshared;

import android.app.Application;

public class ReverseCharadesShared extends Application {
	@Override
	public void onCreate() {
	}

	public static DebugType getDebugType() {
		return DebugType.None;
	}
}
