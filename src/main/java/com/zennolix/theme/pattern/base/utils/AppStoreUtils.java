package com.zennolix.theme.pattern.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zennolix.theme.pattern.base.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppStoreUtils {

	/**
	 * Created lazily with the application context, so it is not bound to any one activity; null
	 * means no WebView exists yet.
	 */
	public static WebView marketWebView = null;
	public static final String PACKAGENAME_GP = "com.android.vending";
	public static final String CLASSNAME_GP = "com.android.vending.AssetBrowserActivity";

	public static String getMarketUrl(String packagename) {
		return "market://details?id=" + packagename;
	}

	public static void destroyMarketWeb() {
		if (marketWebView != null) {
			try {
				// A failure while clearing the cache is ignored, so destroy and the reset to null
				// still run.
				marketWebView.clearCache(true);
			} catch (Exception e) {

			}
			marketWebView.destroy();
			marketWebView = null;
		}
	}

	public static void openAppStore(Context context, String marketUrl) {
		// When the store app is present, the explicit class name pins the intent to its browser
		// activity; any exception from starting it is discarded with no message to the user.
		if (CommonUtils.isAppInstalled(context, PACKAGENAME_GP)) {
			try {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(marketUrl));
				browserIntent.setClassName(PACKAGENAME_GP, CLASSNAME_GP);
				// NEW_TASK lets startActivity work when the given context is not an Activity.
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(browserIntent);
			} catch (Exception e) {

			}
		} else {
			try {
				Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
				market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				context.startActivity(market);
			} catch (ActivityNotFoundException anfe) {
				// Only ActivityNotFoundException produces this toast; other exceptions from
				// startActivity propagate to the caller.
				Toast.makeText(context, R.string.no_market, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public static void openAppLink(final Context context, final String url,
			final boolean isNewClick) {
		try {
			// A new click stops any page still loading from an earlier click. Redirect callbacks
			// pass false, so they never cancel their own chain.
			if (isNewClick && null != marketWebView) {
				marketWebView.stopLoading();
				marketWebView.clearCache(true);
			}
		} catch (Exception e) {

		}

		Pattern httpPattern = Pattern.compile("^(https?|http)://.*");
		Matcher httpMatcher = httpPattern.matcher(url);
		if (httpMatcher.matches()
				&& url.contains("https://play.google.com/store/apps/details?id=")) {
			String marketUrl = url.replace(
					"https://play.google.com/store/apps/details?id=",
					"market://details?id=");
			openAppStore(context, marketUrl);
		} else {

			Pattern marketPattern = Pattern.compile("^market://.*");
			Matcher marketMatcher = marketPattern.matcher(url);
			boolean isMarketLink = marketMatcher.matches();

			if (isMarketLink) {
				openAppStore(context, url);
			} else {

				// Reached only for http(s) links that are not Play detail URLs; URLs with any
				// other scheme fall through and nothing happens.
				Pattern webPattern = Pattern.compile("^(https?|http)://.*");
				Matcher webMatcher = webPattern.matcher(url);
				boolean iswebLink = webMatcher.matches();
				if (iswebLink) {
					if (isNewClick) {
						Toast.makeText(context, R.string.goolge_play_opening,
								Toast.LENGTH_SHORT).show();
					}
					if (null == marketWebView) {
						marketWebView = new WebView(context.getApplicationContext());
						marketWebView.getSettings().setJavaScriptEnabled(true);
						// Follow redirects until a store link is reached
						marketWebView.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								// Each navigation the page attempts re-enters openAppLink with
								// isNewClick false. Store links go to the store, and other web
								// links load again in this same WebView. Returning true stops the
								// WebView from loading the URL itself.
								openAppLink(context, url, false);
								return true;
							}
						});
					}
					marketWebView.loadUrl(url);

				}
			}
		}
	}
}
