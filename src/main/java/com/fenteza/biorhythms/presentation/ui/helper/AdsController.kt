/*
 * Decides, on each refresh, whether the ads area shows the rate-the-app prompt or the custom ad
 * view, using a counter and an enabled flag stored in AdsPreferences. Construction takes the
 * prompt views from the main binding and registers this object as the click listener of the three
 * prompt buttons. refresh() advances the counter and picks one of the two views, and the buttons
 * hide the prompt.
 */
package com.fenteza.biorhythms.presentation.ui.helper

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.databinding.ActivityMainBinding
import com.fenteza.biorhythms.domain.extensions.showView
import com.fenteza.biorhythms.domain.settings.AdsPreferences
import com.fenteza.biorhythms.presentation.tools.SystemUtils
import com.fenteza.biorhythms.presentation.ui.view.ads.CustomAdView
import timber.log.Timber

private const val RATE_COUNT_MAX: Int = 5

class AdsController(
    private val context: Context?,
    private val adsPrefs: AdsPreferences,
    private val mainBinding: ActivityMainBinding?,
) : View.OnClickListener {

    private var rateViewLayout: LinearLayout? = null
    private var rateCloseButton: ImageButton? = null
    private var rateOkButton: Button? = null
    private var rateNeverButton: Button? = null
    private var customAdView: CustomAdView? = null

    init {
        initUI()
    }

    private fun initUI() {
        Timber.i("AdsController, initUI")
        // On a first run the prompt is switched on and the counter starts from zero before any
        // view is looked up.
        initRateCount()

        rateViewLayout = mainBinding?.adsLayout?.rateLayoutId?.rateViewLayout
        rateCloseButton = mainBinding?.adsLayout?.rateLayoutId?.rateCloseButton
        rateOkButton = mainBinding?.adsLayout?.rateLayoutId?.rateOkButton
        rateNeverButton = mainBinding?.adsLayout?.rateLayoutId?.rateNeverButton
        customAdView = mainBinding?.adsLayout?.customAdView

        rateCloseButton?.setOnClickListener(this)
        rateOkButton?.setOnClickListener(this)
        rateNeverButton?.setOnClickListener(this)
    }

    private fun initRateCount() {
        if (adsPrefs.isFirstRun) {
            adsPrefs.isRateEnabled = true
            adsPrefs.rateCount = 0L
        }
    }

    fun refresh() {
        showAppBanner()
    }

    /**
     * The flag is set on the CustomAdView class itself, not on this view, before the view is asked
     * to toggle.
     */
    private fun toggleAds(show: Boolean) {
        CustomAdView.enableAds = show
        toggleAds()
    }

    private fun toggleAds() {
        customAdView?.toggleAds()
    }

    private fun showAppBanner() {
        if (adsPrefs.isRateEnabled) {
            // Worked example: a stored count of 4 becomes 5, and 5 % 5 == 0, so the prompt shows
            // and 5 is saved; the next refresh reaches 6 and shows ads again.
            var rateCount = adsPrefs.rateCount

            rateCount++

            // Every RATE_COUNT_MAX-th refresh shows the rate prompt instead of the ads
            if (rateCount % RATE_COUNT_MAX == 0L) {
                toggleAds(false)
                showRateAlert(true)
            } else {
                showRateAlert(false)
                toggleAds(true)
            }

            // The count is saved after the choice, so it keeps growing across launches while the
            // prompt stays enabled.
            adsPrefs.rateCount = rateCount
        } else {
            showRateAlert(false)
            toggleAds(true)
        }
    }

    private fun showRateAlert(show: Boolean) {
        if (show) {
            rateViewLayout?.isEnabled = true
            rateViewLayout?.showView(true)
        } else {
            rateViewLayout?.isEnabled = false
            rateViewLayout?.showView(false)
        }
    }

    /**
     * Close only hides the prompt and leaves isRateEnabled set, so the prompt returns at the next
     * multiple of RATE_COUNT_MAX; OK and Never clear the flag, so later refreshes go straight to
     * ads.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rateClose_button -> {
                showRateAlert(false)
                toggleAds(true)
            }

            R.id.rateOk_button -> {
                SystemUtils.showMarketPageApp(context, context?.packageName)

                adsPrefs.isRateEnabled = false
                showRateAlert(false)
                toggleAds(true)
            }

            R.id.rateNever_button -> {
                adsPrefs.isRateEnabled = false
                showRateAlert(false)
                toggleAds(true)
            }
        }
    }

}
