/*
 * Banner ad container with a close button. Construction inflates the ad layout and hides the whole
 * view when inflation throws. refresh applies a static enableAds flag shared by every instance.
 * When ads are enabled, showAds keeps the ad area and close button hidden until the AdListener
 * reports a loaded ad. The close button clears the flag and refreshes, which hides the ad. Load
 * failures are only logged.
 */
package com.fenteza.biorhythms.ui.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenteza.biorhythms.R;

public class CustomAdView extends LinearLayout {

    private AdView adView;
    private LinearLayout adLayout;
    private LinearLayout closeButtonLayout;
    private Button closeAdsButton;

    /**
     * Set by inflateAds: true once the layout and its views were found without an exception.
     */
    private boolean isAvailable;

    /**
     * The flag is static, so closing ads on one view turns them off for every CustomAdView in the
     * process until setEnableAds(true) is called.
     */
    private static boolean enableAds = true;

    public CustomAdView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CustomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CustomAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Inflation sets no visibility of its own, so this call alone decides whether the view is
        // shown.
        boolean inflated = inflateAds(context, attrs, defStyle);

        // self hide this view if initialization failed
        setVisibility(inflated ? VISIBLE : GONE);
    }

    private void showAds() {
        if (adView != null) {
            adView.setEnabled(true);
            adView.setVisibility(View.VISIBLE);
            // wait until ad is loaded
            adLayout.setVisibility(View.GONE);
            closeButtonLayout.setVisibility(View.GONE);
            closeAdsButton.setVisibility(View.GONE);
            
            // A new listener replaces the previous one on each showAds call, so repeated refreshes
            // do not stack callbacks.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // Code to be executed when an ad finishes loading
                    // but only if ads are enabled
                    a.a.a_2.a("onAdLoaded()", "onAdLoaded(): On Receive Ad, enableAds view= " + enableAds);

                    // The flag is checked again when the ad arrives, so an ad that loads after the
                    // user closed ads stays hidden.
                    if (getEnableAds()) {
                        adLayout.setVisibility(View.VISIBLE);
                        closeButtonLayout.setVisibility(View.VISIBLE);
                        closeAdsButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    // Code to be executed when an ad request fails
                    a.a.a_2.b("onAdFailedToLoad()", "onAdFailedToLoad(): Failed To Receive Ad, ErrorCode= " + errorCode);
                }
            });

            // set to close button
            closeAdsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // disable ADs
                    CustomAdView.setEnableAds(false);
                    // Called after the flag is cleared, refresh ends in hideAds for this view.
                    // Other instances change only when they are refreshed themselves.
                    refresh();
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        // Start loading the ad in the background
            adView.loadAd(adRequest);
        } else {
            // Without an AdView no request is made and only the surrounding layouts are hidden.
            adLayout.setVisibility(View.GONE);
            closeButtonLayout.setVisibility(View.GONE);
            closeAdsButton.setVisibility(View.GONE);
        }
    }

    private void hideAds() {
        if (adView != null) {
            adView.setEnabled(false);
            
            adView.b();
            adView.c();
            adView.setVisibility(View.GONE);
            closeButtonLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.GONE);
            closeButtonLayout.setVisibility(View.GONE);
        }
        // The close button is hidden in both branches, so it cannot be pressed again while ads are
        // off.
        closeAdsButton.setVisibility(View.GONE);
    }

    public static boolean getEnableAds() {
        return enableAds;
    }

    /**
     * @param enableAds the enableAds to set
     */
    public static void setEnableAds(boolean enableAds) {
        CustomAdView.enableAds = enableAds;
    }

    /**
     * refresh the visibility of ads with the current enableAds value
     */
    public void refresh() {
        // Exceptions from showing or hiding are printed and dropped. When inflation failed and the
        // fields are null, the view simply keeps its current state.
        try {
            setAdsVisible(getEnableAds());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdsVisible(boolean visible) {
        if (visible) {
            showAds();
        } else {
            hideAds();
        }
    }

    /**
     * Catching Throwable means even errors raised while inflating the ad layout return false, and
     * initView then hides this view.
     */
    public boolean inflateAds(Context context, AttributeSet attrs, int defStyle) {
        try {
            // inflate the layout
            LayoutInflater.from(context).inflate(R.layout.admob_layout, this, true);

            adLayout = (LinearLayout) findViewById(R.id.adView_Layout);
            closeButtonLayout = (LinearLayout) findViewById(R.id.close_btn_Layout);
            closeAdsButton = (Button) findViewById(R.id.CloseAds_button);

            adView = (AdView) findViewById(R.id.adView);

            isAvailable = true;
            return true;
        } catch (Throwable e) {
            isAvailable = false;
            return false;
        }
    }
}
