/*
 * Exercises Home and the drawer through the launched MainActivity. Users and settings are written
 * into shared preferences before launch, the UI is driven by clicks, touches and the date picker,
 * and results are read back from the home fragment's binding, the graph and the drawer header.
 * Expected rhythm values are computed here from a sine formula, so a shown percent can be checked
 * to within 0.01. Dates hang on a stored start date rather than today, except for the default user
 * and the refresh. Night mode and AppCompat's delegate list are static, hence the clean-up around
 * each test.
 */
package com.fenteza.biorhythms

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.core.view.GravityCompat
import androidx.navigation.findNavController
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import com.fenteza.biorhythms.presentation.ui.fragment.HomeFragment
import com.fenteza.biorhythms.presentation.ui.view.graph.RhythmsGraph
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start on Home, the Home graph, its moves and menu, and the drawer header. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTest : AppTestSupport() {

    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    private fun prefs(name: String) =
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Stores a user the way the app stores it (months 0-based) and optionally makes it current. */
    private fun storeUser(name: String, birth: LocalDate, start: LocalDate, current: Boolean = false) {
        // Fields are birth day, month and year, then start day, month and year, then five flags,
        // the first false and the rest true; for example, 3 April 1990 becomes 3;3;1990.
        prefs("user_list").edit().putString(
            name, "${birth.dayOfMonth};${birth.monthValue - 1};${birth.year};" +
                "${start.dayOfMonth};${start.monthValue - 1};${start.year};false;true;true;true;true"
        ).commit()
        if (current) prefs("app_settings").edit().putString("Settings.currentUser", name).commit()
    }

    /**
     * Throws if no HomeFragment is among the nav host's children.
     */
    private fun home(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragmentMain)!!
            .childFragmentManager.fragments.first { it is HomeFragment } as HomeFragment

    private fun dateLabel(activity: MainActivity) = home(activity).binding!!.setDateButton.text.toString()

    /**
     * Gives the label form, e.g. 10 March 2026; clear() drops the time of day so only the date is
     * set.
     */
    private fun full(date: LocalDate) = SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(
        Calendar.getInstance().apply { clear(); set(date.year, date.monthValue - 1, date.dayOfMonth) }.time
    )

    private fun today() = LocalDate.now()

    /** Physical percent shown by the indicator. */
    private fun physicalShown(activity: MainActivity): Float {
        val text = home(activity).binding!!.mainRhythms.indicatorPhysical
            .findViewById<TextView>(R.id.progressbarText)!!.text.toString()
        // Takes the number between "Physical: " and "%", e.g. 47.3 from "Physical: 47.3%"; a minus
        // sign would not match.
        return Regex("^Physical: ([0-9.]+)%").find(text)!!.groupValues[1].toFloat()
    }

    /** The 23-day physical rhythm at midday of [day] (the default algorithm). */
    private fun physicalExpected(birth: LocalDate, day: LocalDate): Float {
        val days = ChronoUnit.DAYS.between(birth, day)
        // Adding 0.5 to the day count gives midday; the sine, in -1..1, maps to 0..100, so a sine
        // of 0 gives 50.
        return 50f * (sin(2 * PI / 23 * (days + 0.5)).toFloat() + 1f)
    }

    private fun click(view: View) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(view.performClick())
        idle()
    }

    private fun tapToolbarAction(activity: MainActivity, itemId: Int) {
        // Idles first so the toolbar's action views exist; first throws if the item is not shown
        // as an action view.
        idle()
        click(descendants(activity.binding!!.mainToolbar).filterIsInstance<ActionMenuItemView>()
            .first { it.itemData.itemId == itemId })
    }

    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    /** Opens the picker with the date button, touches [date] in its month grid and confirms. */
    private fun pickDate(activity: MainActivity, date: LocalDate) {
        click(home(activity).binding!!.setDateButton)
        @Suppress("UNCHECKED_CAST")
        val picker = home(activity).childFragmentManager.findFragmentByTag("DATE_PICKER") as MaterialDatePicker<Long>
        // The picker's month grid holds UTC midnights, so the target is built in UTC with a
        // 0-based month.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply { clear(); set(date.year, date.monthValue - 1, date.dayOfMonth) }.timeInMillis
        val root = picker.requireDialog().window!!.decorView
        val grid = descendants(root).filterIsInstance<GridView>()
            .first { g -> (0 until g.adapter.count).any { g.adapter.getItem(it) == utc } }
        val position = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == utc }
        // The adapter position minus firstVisiblePosition gives the index among the visible cells.
        grid.performItemClick(grid.getChildAt(position - grid.firstVisiblePosition), position, grid.adapter.getItemId(position))
        click(root.findViewById<View>(com.google.android.material.R.id.confirm_button)!!)
    }

    /** Taps the toolbar's drawer button and draws frames until the drawer has slid in. */
    private fun openDrawerByToolbar(activity: MainActivity) {
        // The first ImageButton in the toolbar is taken as the drawer button.
        click(descendants(activity.binding!!.mainToolbar).filterIsInstance<ImageButton>().first())
        val decor = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        // 40 frames of 20 ms cover 800 ms of looper time.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            decor.draw(canvas)
        }
        idle()
    }

    /** Screens left alive by earlier tests in this sandbox would take part in the night-mode switch. */
    private fun forgetEarlierScreens() {
        // Reflection on AppCompat's static set of live delegates; emptying it leaves only the new
        // screen to follow the night-mode change.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (delegates.get(null) as MutableCollection<*>).clear()
    }

    @Test
    fun startOpensHomeWithToolbarDrawerThemeAndNightMode() {
        // Read at start: theme GREEN selects the green colours checked below, and DARK turns night
        // mode on.
        prefs("app_settings").edit().putString("Settings.currentTheme", "GREEN")
            .putString("Settings.currentNightMode", "DARK").commit()
        forgetEarlierScreens()
        val controller = launchController()
        // the saved night mode recreates the screen once; the controller holds the current one
        val activity = controller.get()
        val res = activity.resources
        assertEquals(R.id.nav_home, activity.findNavController(R.id.navHostFragmentMain).currentDestination?.id)
        assertEquals("Home", activity.supportActionBar!!.title)
        // The toolbar and status bar use the green action-bar colour, while the drawer icons use
        // the plain green.
        assertEquals(res.getColor(R.color.material_ab_green, null), (activity.binding!!.mainToolbar.background as ColorDrawable).color)
        assertEquals(res.getColor(R.color.material_ab_green, null), activity.window.statusBarColor)
        assertEquals(res.getColor(R.color.material_green, null), activity.binding!!.navView.itemIconTintList!!.defaultColor)
        assertTrue(activity.binding!!.navView.menu.findItem(R.id.nav_add_user).isVisible)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES, res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // the graph's labels and the rhythm labels stay light on the dark background and the bars
        assertEquals(res.getColor(R.color.grey_panels1, null), activity.findViewById<RhythmsGraph>(R.id.graphviewLayout)!!.textColorWd)
        assertEquals(res.getColor(R.color.white, null), activity.findViewById<TextView>(R.id.progressbarText)!!.currentTextColor)
        // a night screen left alive would re-apply its mode in later tests of this sandbox
        controller.pause().stop().destroy()
    }

    @Test
    fun homeDrawsCurrentUserAndTouchSelectsDay() {
        val anna = LocalDate.of(1990, 4, 3)
        // Start 3 March 2026 and a shown day of 10 March, 7 days in, so the label does not depend
        // on today.
        storeUser("Anna", anna, LocalDate.of(2026, 3, 3), current = true)
        storeUser("Boris", LocalDate.of(1985, 8, 20), LocalDate.of(2026, 3, 3))
        val activity = launch()
        val graph = home(activity).binding!!.graphviewLayout
        assertEquals("Anna", graph.user!!.userName)
        assertEquals("10 March 2026", dateLabel(activity))
        assertEquals(physicalExpected(anna, LocalDate.of(2026, 3, 10)), physicalShown(activity), 0.01f)
        // bars (overall) and the four curves over the 15 shown days, starting at the start date
        assertEquals(5, graph.series!!.size)
        val startDays = ChronoUnit.DAYS.between(anna, LocalDate.of(2026, 3, 3))
        // Series 1 follows the 23-day period and starts at the start date in raw sine units,
        // without the half-day shift.
        assertEquals(sin(2 * PI / 23 * startDays).toFloat(), graph.series!![1].values[0].y, 1e-4f)

        // The graph has 15 day columns, and 3.5 column widths is the middle of column 3 (0-based).
        val x = graph.width / 15f * 3.5f
        val now = SystemClock.uptimeMillis()
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100f, 0))
        idle()
        // Column 3 from 3 March is 6 March, which replaces 10 March in both the label and the
        // indicator.
        assertEquals(3, graph.user!!.offsetDay)
        assertEquals("6 March 2026", dateLabel(activity))
        assertEquals(physicalExpected(anna, LocalDate.of(2026, 3, 6)), physicalShown(activity), 0.01f)
    }

    @Test
    fun homeMovesPickerRefreshAndPredict() {
        storeUser("Anna", LocalDate.of(1990, 4, 3), LocalDate.of(2026, 3, 3), current = true)
        val activity = launch()
        val binding = home(activity).binding!!
        // Each move goes 15 days, the shown span: 10 March to 25 March, then back twice to 23
        // February.
        click(binding.moveRightButton)
        assertEquals("25 March 2026", dateLabel(activity))
        click(binding.moveLeftButton)
        click(binding.moveLeftButton)
        assertEquals("23 February 2026", dateLabel(activity))

        pickDate(activity, LocalDate.of(2026, 2, 20))
        assertEquals("20 February 2026", dateLabel(activity))
        // The picked day lands 7 days into the span, so the start becomes 13 February.
        assertEquals(LocalDate.of(2026, 2, 13).dayOfMonth, home(activity).binding!!.graphviewLayout.user!!.startDay)

        val before = home(activity)
        tapToolbarAction(activity, R.id.action_main_refresh)
        // Refresh builds a new HomeFragment and returns to today.
        assertNotSame(before, home(activity))
        assertEquals(full(today()), dateLabel(activity))

        tapToolbarAction(activity, R.id.action_main_predict)
        assertEquals(R.id.nav_predictions, activity.findNavController(R.id.navHostFragmentMain).currentDestination?.id)
    }

    @Test
    fun drawerHeaderShowsUserAndTapTogglesDetails() {
        storeUser("Anna", LocalDate.of(1990, 4, 3), LocalDate.of(2026, 3, 3), current = true)
        storeUser("Boris", LocalDate.of(1985, 8, 20), LocalDate.of(2026, 3, 3))
        val activity = launch()
        openDrawerByToolbar(activity)
        assertTrue(activity.binding!!.drawerLayout.isDrawerOpen(GravityCompat.START))
        val header = activity.binding!!.navView.getHeaderView(0)
        fun text(id: Int) = header.findViewById<TextView>(id)!!
        assertEquals("Anna", text(R.id.headerUserName).text.toString())
        // The header works from the shown day, 10 March 2026, rather than today, and shows the
        // birth date as dd.MM.yyyy.
        assertEquals("03.04.1990", text(R.id.headerUserBirthDate).text.toString())
        val lived = ChronoUnit.DAYS.between(LocalDate.of(1990, 4, 3), LocalDate.of(2026, 3, 10))
        assertEquals("Days lived: $lived", text(R.id.headerUserDaysLived).text.toString())
        // Days lived here is 13125, and 35.93 agrees with 13125 / 365.25 to two places.
        assertEquals("Age: 35.93", text(R.id.headerUserAge).text.toString())
        assertEquals(View.VISIBLE, text(R.id.headerUserDaysLived).visibility)

        // Taps on the name and then on the birth date each toggle the two detail lines.
        click(text(R.id.headerUserName))
        assertEquals(View.GONE, text(R.id.headerUserDaysLived).visibility)
        assertEquals(View.GONE, text(R.id.headerUserAge).visibility)
        click(text(R.id.headerUserBirthDate))
        assertEquals(View.VISIBLE, text(R.id.headerUserDaysLived).visibility)
        assertEquals(View.VISIBLE, text(R.id.headerUserAge).visibility)
    }

    /** No stored user gives the default user; neither a move nor a picked date goes before the birth date. */
    @Test
    fun defaultUserAndNothingBeforeBirthDate() {
        var activity = launch()
        val graph = home(activity).binding!!.graphviewLayout
        // With no stored user, Home shows the default user at today, and a left move leaves the
        // label unchanged.
        assertTrue(graph.user!!.isDefault)
        assertEquals(full(today()), dateLabel(activity))
        click(home(activity).binding!!.moveLeftButton)
        assertEquals(full(today()), dateLabel(activity))

        storeUser("Young", LocalDate.of(2020, 3, 5), LocalDate.of(2020, 3, 5), current = true)
        activity = launch()
        // 12 March 2020 is the start date plus 7 days.
        assertEquals("12 March 2020", dateLabel(activity))
        pickDate(activity, LocalDate.of(2020, 3, 8))
        // Picking 8 March would need a start of 1 March, before the birth date; instead the shown
        // day is 5 March at offset 0.
        assertEquals("5 March 2020", dateLabel(activity))
        assertEquals(0, home(activity).binding!!.graphviewLayout.user!!.offsetDay)
        click(home(activity).binding!!.moveLeftButton)
        // The left move also stays at the birth date.
        assertEquals("5 March 2020", dateLabel(activity))
    }
}
