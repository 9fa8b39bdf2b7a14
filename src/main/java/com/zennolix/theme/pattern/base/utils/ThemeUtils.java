/*
 * Plays an animation resource that is looked up by its name at run time.
 */
package com.zennolix.theme.pattern.base.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class ThemeUtils {

	/**
	 * Runs the animation resource named animName on the view.
	 */
	public static void animateShuffleView(Context context, View view, String animName) {
		// getIdentifier gives 0 when no anim resource has this name, and loadAnimation then fails.
		int animId = context.getResources().getIdentifier(animName, "anim", context.getPackageName());
		view.startAnimation(AnimationUtils.loadAnimation(context, animId));
	}
}
