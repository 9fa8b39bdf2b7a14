/*
 * A plain ProgressBar subclass with only the attribute constructor, so it is built from layout
 * XML.
 */
package com.zennolix.theme.pattern.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The indeterminate loading indicator shown while the shuffle ad loads.
 */
public class LoadingView extends ProgressBar {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
