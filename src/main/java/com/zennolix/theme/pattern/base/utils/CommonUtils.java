/*
 * Looks up packages through the PackageManager and reports their version codes.
 */
package com.zennolix.theme.pattern.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {

	public static boolean isAppInstalled(Context context, String packageName) {
		// Only a missing package maps to -1, so any real version code counts as installed.
		return getVersionCode(context, packageName) >= 0;
	}

	/**
	 * Returns -1 when the package is not installed.
	 */
	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
