package com.fenteza.biorhythms

import android.content.Intent
import androidx.navigation.findNavController
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle()
        assertEquals(R.id.nav_home, activity.findNavController(R.id.navHostFragmentMain).currentDestination?.id)
        assertTrue(saveScreen(activity, "home").length() > 0)
    }
}
