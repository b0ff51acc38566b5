/*
 * Wraps a Google Mobile Ads banner with its own close button, inflated from a binding. isAvailable
 * records whether that inflation succeeded. showAds(true) or toggleAds loads a fresh request and
 * reveals the layout only after a load succeeds while the shared enableAds flag is still true. The
 * close button clears that flag for every instance and hides the ad. pause, resume and destroy
 * forward host lifecycle calls to the AdView.
 */
package com.fenteza.biorhythms.presentation.ui.view.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.fenteza.biorhythms.databinding.AdmobLayoutBinding
import com.fenteza.biorhythms.domain.extensions.showView

import timber.log.Timber

private const val DEBUG_AD_ID: String = "ca-app-pub-3940256099942544/6300978111"

class CustomAdView : LinearLayout {

    private var adViewLayout: LinearLayout? = null
    private var closeBtnLayout: LinearLayout? = null
    private var closeAdsButton: ImageButton? = null
    private var adView: AdView? = null
    private var admobLayoutBinding: AdmobLayoutBinding? = null

    /**
     * False when inflation threw, so callers can skip ad calls on this view.
     */
    var isAvailable: Boolean = false

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Throwable is caught, so errors as well as exceptions during inflation leave the view
        // empty with isAvailable false.
        try {
            admobLayoutBinding =
                AdmobLayoutBinding.inflate(LayoutInflater.from(context), this, true)
            adViewLayout = admobLayoutBinding?.adViewLayout
            closeBtnLayout = admobLayoutBinding?.closeBtnLayout
            closeAdsButton = admobLayoutBinding?.closeAdsButton
            adView = admobLayoutBinding?.adView
            isAvailable = true
        } catch (e: Throwable) {
            isAvailable = false
        }
    }

    private fun showAd() {
        // The layout stays hidden until onAdLoaded, so no empty frame shows while the request is
        // pending.
        showAdViewLayout(false)

        adView?.apply {
            isEnabled = true
            showView(true)

            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Timber.i("onAdLoaded(): On Receive Ad, enableAds view= %s", enableAds)
                    // enableAds is read again at load time because the close button may have been
                    // tapped while the request was in flight.
                    if (enableAds) {
                        showAdViewLayout(true)
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Timber.e("onAdFailedToLoad(): Failed To Receive Ad, ErrorCode= %s", adError)
                }
            }

            closeAdsButton?.apply { setOnClickListener { 
                // After the flag is cleared, toggleAds routes to hideAd.
                enableAds = false
                toggleAds() 
            } }

            val adRequest: AdRequest = AdRequest.Builder().build()
            loadAd(adRequest)
        }
    }

    private fun showAdViewLayout(show: Boolean) {
        adViewLayout?.apply { showView(show) }
        closeBtnLayout?.apply { showView(show) }
        closeAdsButton?.apply { showView(show) }
    }

    private fun hideAd() {
        adView?.apply {
            isEnabled = false
            pause()
            destroy()
            showView(false)
        }
        showAdViewLayout(false)
    }

    fun showAds(show: Boolean) {
        if (show) showAd()
        else hideAd()
    }

    fun toggleAds() {
        // Exceptions from showing or hiding are printed and swallowed.
        try {
            showAds(enableAds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pause() {
        adView?.pause()
    }

    fun resume() {
        adView?.resume()
    }

    fun destroy() {
        adView?.destroy()
        // removeAllViews detaches the inflated layout, but the fields above still hold their
        // references.
        removeAllViews()
    }

    companion object {
        /**
         * Lives in the companion object, so the choice to close ads applies to every CustomAdView
         * in the process.
         */
        var enableAds: Boolean = true
    }
}
