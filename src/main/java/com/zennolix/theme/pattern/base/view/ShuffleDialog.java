/*
 * Shows one native ad in a dialog anchored to the top or bottom of the screen. The constructor
 * sizes the ad image to the screen width and half that height, inflates the dialog shell, starts
 * the ad load and shows a loading view. A five-second timer then dismisses the dialog unless
 * isAdLoad has been set. When the listener reports a loaded ad, reloadAdContainer fills in the
 * text, button and cover image of the separately inflated ad layout, registers it with the manager
 * and adds it to the container. An ad error dismisses the dialog. A constructor flag can make Back
 * do nothing.
 */
package com.zennolix.theme.pattern.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.theme.pattern.base.R;
import com.zennolix.theme.pattern.base.utils.Constants;
import com.pingstart.adsdk.AdManager;
import com.pingstart.adsdk.NativeListener;
import com.pingstart.adsdk.model.Ad;

public class ShuffleDialog extends Dialog {
	private ImageView mAdImage;
	private TextView mAdContent;
	private TextView mAdButton;
	private ImageView mCloseImage;
	private RelativeLayout mAdContainer;
	private Ad mPolymerAd;
	private AdManager mPolymerManager;
	private LoadingView mLoadingView;
	private View mAdView;
	private Context mContext;
	private boolean mIsShuffDialogBackKeyValid;
	/**
	 * Set true on a loaded ad and false on an error; the timeout Runnable reads it to decide
	 * whether to dismiss.
	 */
	public boolean isAdLoad = false;
	/**
	 * Selects loadAd for a newly created manager and reLoadAd for a reused one.
	 */
	private boolean isReload = false;
	/**
	 * isShuffDialogAtTop chooses the gravity and animation. When isShuffDialogBackKeyValid is
	 * false, Back is swallowed.
	 */
	public ShuffleDialog(Activity context, boolean isShuffDialogAtTop, boolean isShuffDialogBackKeyValid) {
		super(context, R.style.Dialog);
		mContext = context;
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		// Inflated without a parent; it appears only once reloadAdContainer adds it to
		// mAdContainer.
		mAdView = LayoutInflater.from(context).inflate(
				R.layout.shuffle_ad_layout, null);
		mAdImage = mAdView.findViewById(R.id.ad_image);
		ViewGroup.LayoutParams layoutParams = mAdImage.getLayoutParams();
		layoutParams.width = dm.widthPixels;
		// Example: on a 1080px-wide screen the ad image is 1080 by 540.
		layoutParams.height = dm.widthPixels/2;
		mAdImage.setLayoutParams(layoutParams);
		// Dialog height is the R.dimen.width dimension plus half the screen width. With a 1080px
		// screen and a 100px dimension, that gives 640px.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, (int) context.getResources().getDimension(R.dimen.width) + dm.widthPixels / 2);
		mIsShuffDialogBackKeyValid = isShuffDialogBackKeyValid;
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shuffle, null);
		mAdContent = mAdView.findViewById(R.id.content);
		mAdButton = mAdView.findViewById(R.id.button_apply);
		// loadView and ad_container are looked up after this call because they belong to
		// dialogView. The ad's own views come from mAdView instead.
		setContentView(dialogView, params);
		if(isShuffDialogAtTop){
			this.getWindow().setWindowAnimations(R.style.shuffle_dialog_anim_top);
			getWindow().setGravity(Gravity.TOP);
		}else {
			this.getWindow().setWindowAnimations(R.style.shuffle_dialog_anim_bottom);
			getWindow().setGravity(Gravity.BOTTOM);
		}
		mLoadingView = findViewById(R.id.loadView);
		mAdContainer = findViewById(R.id.ad_container);
		createAndLoadNativeAd(context);
		mLoadingView.setVisibility(View.VISIBLE);
		mCloseImage = mAdView.findViewById(R.id.ad_close);
		// Close the dialog if no ad arrived within five seconds
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isAdLoad){
					dismiss();
				}
			}
		},5000);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is checked; returning true consumes it, so the dialog stays
		// open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(!mIsShuffDialogBackKeyValid){
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);

	}
	protected void createAndLoadNativeAd(Context context) {
		// The first call creates the manager from the Constants ids. A later call unregisters the
		// previously registered view and reloads on the same manager.
		if (null == mPolymerManager) {
			mPolymerManager = new AdManager(context,Constants.ADS_APPID,Constants.APPLOCK_THEME_SLOTID, Constants.APPLOCK_THEME_FB_ID_CPM, Constants.APPLOCK_THEME_FB_ID_FILL);
			isReload = false;
		}else {
			mPolymerManager.unregisterNativeView();
			isReload = true;
		}
		mPolymerManager.setListener(new NativeListener() {
			
			@Override
			public void onAdOpened() {
			}
			
			@Override
			public void onAdLoaded(Ad polymerAd) {
				if(null == mPolymerManager && null == polymerAd){
					dismiss();
				}else {
					isAdLoad = true;
					mPolymerAd = polymerAd;
					reloadAdContainer();
				}
			}
			
			@Override
			public void onAdError() {
				isAdLoad = false;
				dismiss();
			}
			
			@Override
			public void onAdClicked() {
				
			}
		});
		// mPolymerManager is always non-null at this point, so only isReload chooses between
		// loadAd and reLoadAd.
		if (null != mPolymerManager && !isReload) {
			mPolymerManager.loadAd();
		}else {
			mPolymerManager.reLoadAd();
		}
		
	}

	private void reloadAdContainer() {
		// The loading view is hidden first, so it is already gone when the dismiss path below
		// runs.
		mLoadingView.setVisibility(View.GONE);
		if (null != mPolymerAd ) {
			// The container is cleared before mAdView is added, because mAdView may still be
			// attached from an earlier load and a view can have only one parent.
			mAdContainer.removeAllViews();

			if (isAdLoad) {
				String titleForAdButton = mPolymerAd.getAdCallToAction();
				String textForAdBody = mPolymerAd.getDescription();
				mAdContent.setText(textForAdBody);
				mAdButton.setText(titleForAdButton);
				mAdImage.setVisibility(View.VISIBLE);
				mAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mPolymerAd.displayCoverImage(mAdImage);
				mPolymerManager.registerNativeView(mAdView);
				mAdContainer.addView(mAdView);
				mAdContainer.setVisibility(View.VISIBLE);
			}
		}else {
			dismiss();
		}
		// The close listener is attached only after a load result arrives; until then, tapping the
		// close image does nothing.
		if(mCloseImage != null){
			mCloseImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

}
