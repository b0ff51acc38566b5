/*
 * Checks the bottom banner area of MainActivity, covering its close button and the rate prompt
 * that takes the banner's place on each fifth start. One controller is kept across restart and
 * comeBack, so starts are counted both for a new screen and for a return to a hidden one. The
 * start count and the choice made in the prompt must outlast the screen.
 */
package com.fenteza.biorhythms

import android.content.Intent
import android.net.Uri
import android.view.View
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The banner (ad stand-in) with its close button, and the rate prompt on every 5th start. */
@RunWith(RobolectricTestRunner::class)
class BannerTest : AppTestSupport() {

    /**
     * Null until the first restart; activity and view() fail through !! before that.
     */
    private var screen: ActivityController<MainActivity>? = null
    private val activity get() = screen!!.get()

    /** A start from the launcher; the previous screen is closed first. */
    private fun restart() {
        screen?.pause()?.stop()?.destroy()
        screen = launchController()
    }

    /** A start by coming back to the app (the screen was hidden). */
    private fun comeBack() {
        // Pause, stop, start and resume on the same controller count as one more start without
        // building a new activity.
        screen!!.pause().stop().start().resume()
        idle()
    }

    private fun view(id: Int): View = activity.binding!!.adsLayout.root.findViewById<View>(id)!!

    private fun bannerShown() = view(R.id.adView_Layout).visibility == View.VISIBLE

    private fun promptShown() = activity.binding!!.adsLayout.rateLayoutId.rateViewLayout.visibility == View.VISIBLE

    private fun tap(id: Int) {
        view(id).performClick()
        idle()
    }

    /** [n] further starts by coming back, none of which shows the prompt. */
    private fun comeBackWithoutPrompt(n: Int) = repeat(n) {
        comeBack()
        assertFalse(promptShown())
        assertTrue(bannerShown())
    }

    @Test
    fun bannerShowsAndCloses() {
        restart()
        assertTrue(bannerShown())
        assertEquals(View.VISIBLE, view(R.id.closeAds_button).visibility)
        assertFalse(promptShown())
        tap(R.id.closeAds_button)
        assertFalse(bannerShown())
    }

    @Test
    fun promptOnEveryFifthStartCloseThenNever() {
        restart()
        // Starts 2 to 4 show no prompt; the next comeBack is start 5 and shows the prompt instead
        // of the banner.
        comeBackWithoutPrompt(3)
        comeBack()
        assertTrue(promptShown())
        assertFalse(bannerShown())
        tap(R.id.rateClose_button)
        assertFalse(promptShown())
        assertTrue(bannerShown())

        restart() // start 6: the count survived the new screen
        assertFalse(promptShown())
        comeBackWithoutPrompt(3)
        // Starts 7 to 9 above showed no prompt, so this is start 10.
        comeBack()
        assertTrue(promptShown())
        tap(R.id.rateNever_button)
        assertFalse(promptShown())
        assertTrue(bannerShown())
        // Never opens no activity, unlike OK in the next test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        restart()
        // Starts 12 to 16 include 15, which would prompt if Never had not been chosen.
        comeBackWithoutPrompt(5)
    }

    @Test
    fun okOpensStorePageAndStopsPrompt() {
        restart()
        comeBackWithoutPrompt(3)
        comeBack()
        tap(R.id.rateOk_button)
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.fenteza.biorhythms"), store.data)
        assertFalse(promptShown())
        assertTrue(bannerShown())

        restart()
        // These starts include a fifth one, yet no prompt appears after OK.
        comeBackWithoutPrompt(5)
    }
}
