/*
 * Shared values for the theme package: the package name, apply-theme action and store link of the
 * app-lock app, ad identifiers, intent extra keys and integer codes for unlock styles.
 */
package com.zennolix.theme.pattern.base.utils;

public class Constants {

	public static final String APPLOCK_PKG_NAME = "com.diy.applock";
	public static final String ACTION_APPLY_THEME = "com.diy.applock.action.apply.theme";
	public static final String APPLOCK_MARKET_ADDRESS = "market://details?id=com.diy.applock";
	public static final String URL_APPLOCK_ADJUST = "https://app.adjust.com/g924wm";
	public static final int APPLOCK_THEME_MINI_VERSION = 43;
	public static final String APPLOCK_THEME_FB_ID_CPM = "YOUR_FB_PLACEMENT_ID_CPM";
	public static final String APPLOCK_THEME_FB_ID_FILL = "YOUR_FB_PLACEMENT_ID_FILL";
	/**
	 * ShuffleDialog passes these two ids and both FB ids to the AdManager constructor.
	 */
	public final static int ADS_APPID = 1004;
	public final static int APPLOCK_THEME_SLOTID = 1782;

	public final static String EXTRA_THEME_PKG = "extra_theme_pkg";
	public final static String EXTRA_THEME_UNLOCK_STYLE = "extra_theme_unlock_style";
	public final static String EXTRA_IS_LOCK_THEME = "is_lock_theme";

	/**
	 * The unlock style codes 0 to 6 are all distinct; SELF_UNLOCK_STYLE has the same value as
	 * UNLOCK_STYLE_PATTERN.
	 */
	public final static int UNLOCK_STYLE_PATTERN = 0;
	public final static int UNLOCK_STYLE_DIGIT = 1;
	public final static int UNLOCK_STYLE_DPICTURE = 2;
	public final static int UNLOCK_STYLE_PPICTURE = 3;
	public final static int UNLOCK_STYLE_LPICTURE = 4;
	public final static int UNLOCK_STYLE_CIRCLE = 5;
	public final static int UNLOCK_STYLE_GPICTURE = 6;

	public final static int SELF_UNLOCK_STYLE = 0;

}
