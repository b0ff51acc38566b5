package com.fenteza.biorhythms

import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start: the launcher activity with the real App opens on Home; a picture of it is saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStartTest : AppTestSupport() {
    @Test
    fun launcherOpensHome() {
        val activity = launch()
        assertEquals(R.id.nav_home, activity.findNavController(R.id.navHostFragmentMain).currentDestination?.id)
        assertTrue(saveScreen(activity, "home").length() > 0)
    }
}
