/*
 * Robolectric tests that open each of MainActivity's drawer screens and check what the screen
 * shows and does. Each test stores users straight into UserPreferences through seed, then launches
 * the activity with launchAndKeep. The @After step tears down the controller that launchAndKeep
 * keeps. A screen is opened by running a drawer menu id and taking the nav host's primary
 * fragment. User pickers are worked by a down touch and a tap on the matching row of the users
 * list dialog. The settings test launches twice to show that choices are stored and read back.
 */
package com.fenteza.biorhythms

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment
import com.fenteza.biorhythms.data.dto.BiorhythmsTheme
import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.NightModeType
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.domain.settings.UserPreferences
import com.fenteza.biorhythms.presentation.ui.App
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import com.fenteza.biorhythms.presentation.ui.dialog.UsersListDialog
import com.fenteza.biorhythms.presentation.ui.fragment.AboutFragment
import com.fenteza.biorhythms.presentation.ui.fragment.CompatibilityFragment
import com.fenteza.biorhythms.presentation.ui.fragment.HelpFragment
import com.fenteza.biorhythms.presentation.ui.fragment.PredictionsFragment
import com.fenteza.biorhythms.presentation.ui.fragment.SettingsFragment
import com.fenteza.biorhythms.presentation.ui.view.UserPickerView
import com.fenteza.biorhythms.presentation.ui.widget.MainWidgetProvider
import java.text.DateFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Compatibility, Predictions, Settings, Help and About, each reached through the drawer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScreensTest : AppTestSupport() {

    private var controller: ActivityController<MainActivity>? = null

    /**
     * The test's activity is ended (AppCompat would otherwise still reach it on a night-mode change).
     * Robolectric builds the manifest's widget receivers before the next test's App.onCreate; they read
     * App.appInstance, which must not be an earlier test's App (its Koin is stopped).
     */
    @After
    fun forgetApp() {
        controller?.pause()?.stop()?.destroy()
        App.appInstance = null
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun forgetEarlierApp() {
            App.appInstance = null
        }
    }

    /**
     * The controller is kept so forgetApp can end the activity and a test can restart it; the !!
     * holds because the field was just assigned.
     */
    private fun launchAndKeep(): MainActivity {
        controller = launchController()
        return controller!!.get()
    }

    /** Stores users the way the app keeps them (month 0-based). */
    private fun seed(vararg users: Triple<String, Int, Int>, year: Int = 1990) {
        // seed is called before any launch, so it relies on the Koin context already being
        // started; every seeded user gets the same year.
        val prefs = GlobalContext.get().get<UserPreferences>()
        users.forEach { (name, month, day) ->
            prefs.updateUserList(UserInfoHolder().apply {
                userName = name
                // Arguments go day first: Triple("Ann", Calendar.MARCH, 15) becomes day 15, month
                // 2, year 1990.
                setBirthDate(day, month, year)
                // the graph starts a week back, so the selected day is today
                setStartDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -7) })
                // All four rhythms are switched on, matching the Physical to Intuitive lines the
                // tests expect.
                showPhysical = true; showEmotional = true; showIntellectual = true; showIntuitive = true
            })
        }
    }

    /** A tap on a drawer item, the way NavigationView hands it on; returns the screen shown. */
    private inline fun <reified F : Fragment> openFromDrawer(activity: MainActivity, itemId: Int): F {
        // performIdentifierAction runs the item's handler as a drawer tap would, without opening
        // the drawer.
        activity.binding!!.navView.menu.performIdentifierAction(itemId, 0)
        idle()
        // The screen is not in the activity's manager but in the nav host's child manager, as its
        // primary navigation fragment.
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragmentMain)!!
        // Because F is reified this cast is checked, so landing on another screen fails here with
        // a ClassCastException.
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    private fun touch(view: View) {
        val now = SystemClock.uptimeMillis()
        // Only a down event at (1, 1) is sent, never an up; pick expects that alone to open the
        // users list dialog.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle()
    }

    /** Touches a user picker and taps the named row of its users list (or cancels it for null). */
    private fun pick(fragment: Fragment, picker: UserPickerView, name: String?) {
        touch(picker.findViewById<View>(R.id.userName)!!)
        // The users list is a child of the screen's fragment, found by tag; the cast fails if no
        // dialog opened.
        val dialog = fragment.childFragmentManager.findFragmentByTag("USERS_LIST") as UsersListDialog
        if (name == null) {
            // Cancelling, as a back press does, is expected to leave the picker's earlier choice
            // in place.
            dialog.dialog!!.cancel()
            idle()
            return
        }
        val list = dialog.binding!!.usersRecyclerView
        // The dialog's list is measured and laid out by hand at 1000 by 2000 pixels so it has
        // child rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        // first throws NoSuchElementException when no laid-out row shows the name, so a missing
        // user fails here.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.userName)!!.text.toString() == name }
        row.performClick()
        idle()
    }

    private fun compatTexts(f: CompatibilityFragment) = with(f.binding!!) {
        // The five bars in order: Physical, Emotional, Intellectual, Intuitive, then the overall
        // value at index 4.
        listOf(progressbar0, progressbar1, progressbar2, progressbar3, progressbar4)
            .map { it.findViewById<TextView>(R.id.text)!!.text.toString() }
    }

    /**
     * Resolves a color resource to its ARGB int for comparison with drawables and tint lists.
     */
    private fun color(res: Int) = RuntimeEnvironment.getApplication().getColor(res)

    @Test
    fun compatibilityShowsPercentsOfPickedPair() {
        seed(Triple("Ann", Calendar.MARCH, 15), Triple("Bob", Calendar.MARCH, 25))
        val activity = launchAndKeep()
        val f = openFromDrawer<CompatibilityFragment>(activity, R.id.nav_compatibility)
        pick(f, f.binding!!.pickerUser1, "Ann")
        // The same user on both sides means identical birth dates, hence 100.0% for every rhythm
        // and overall.
        pick(f, f.binding!!.pickerUser2, "Ann")
        assertEquals("Physical: 100.0%", compatTexts(f)[0])
        assertEquals("Overall compatibility: 100.0%", compatTexts(f)[4])
        // 10 days apart: phase 42, 35, 30 and 26 percent of each period
        pick(f, f.binding!!.pickerUser2, "Bob")
        // Ann and Bob are born March 15 and 25 of 1990; the expected overall, 29.0%, is the mean
        // of the four: (8 + 22 + 36 + 50) / 4 = 29.
        assertEquals(
            listOf("Physical: 8.0%", "Emotional: 22.0%", "Intellectual: 36.0%", "Intuitive: 50.0%",
                "Overall compatibility: 29.0%"),
            compatTexts(f)
        )
        // The overall bar's integer progress carries the same 29.
        assertEquals(29, f.binding!!.progressbar4.findViewById<android.widget.ProgressBar>(R.id.progressbar)!!.progress)
        assertEquals("Bob", f.binding!!.pickerUser2.findViewById<TextView>(R.id.userName)!!.text.toString())
        saveScreen(activity, "compatibility")
    }

    @Test
    fun predictionsShowShareAndRefresh() {
        seed(Triple("Ann", Calendar.MARCH, 15))
        val activity = launchAndKeep()
        val f = openFromDrawer<PredictionsFragment>(activity, R.id.nav_predictions)
        val text = f.binding!!.predictionText.text.toString()
        // LocalDate months are 1-based, so 3 here is the March that seed stored as Calendar.MARCH,
        // which is 2.
        val days = ChronoUnit.DAYS.between(LocalDate.of(1990, 3, 15), LocalDate.now())
        // The expected date is today in the default locale's short form.
        val today = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(Calendar.getInstance().time)
        assertTrue(text, text.contains("Prediction for") && text.contains("Ann on $today"))
        assertTrue(text, text.contains("Physical:") && text.contains("Intuitive:") && text.contains("$days days lived"))

        // The share action is run from the toolbar menu; Robolectric records the started chooser
        // instead of showing it.
        activity.binding!!.mainToolbar.menu.performIdentifierAction(R.id.action_prediction_share, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload needs API 33, so the older form is used with its
        // warning suppressed.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("Ann on $today"))

        // Clearing the text first means the equality after refresh can hold only if refresh wrote
        // the prediction again.
        f.binding!!.predictionText.text = ""
        activity.binding!!.mainToolbar.menu.performIdentifierAction(R.id.action_prediction_refresh, 0)
        idle()
        assertEquals(text, f.binding!!.predictionText.text.toString())
        saveScreen(activity, "predictions")
    }

    @Test
    fun settingsAreAppliedStoredAndReadBackOnNextStart() {
        seed(Triple("Ann", Calendar.MARCH, 15))
        // A main widget exists before the app starts, so the algorithm change must reach a widget
        // already on screen.
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val widgetId = widgets.createWidget(MainWidgetProvider::class.java, R.layout.main_widget_layout)
        idle()
        fun widgetPhysical() = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.progressbar_0_text)!!.text.toString()
        val widgetBefore = widgetPhysical()
        var activity = launchAndKeep()
        val rhythms = GlobalContext.get().get<RhythmsDataManager>()
        // Physical curve y values under the starting algorithm, compared after the change.
        val curveBefore = rhythms.physicalValues!!.map { it.y }

        var f = openFromDrawer<SettingsFragment>(activity, R.id.nav_settings)
        // Buttons are matched by their tag, which holds the enum value each stands for; first
        // throws if none carries it.
        fun radio(group: RadioGroup, tag: Any) =
            (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.tag == tag }
        // first start: red theme, alternative algorithm, light mode, today's date on startup
        assertTrue(radio(f.binding!!.radioGroupTheme, BiorhythmsTheme.RED).isChecked)
        assertTrue(radio(f.binding!!.radioGroupAlg, BiorithmAlgorithm.ALTERNATIVE).isChecked)
        assertTrue(radio(f.binding!!.radioGroupNightMode, NightModeType.LIGHT).isChecked)
        assertTrue(f.binding!!.checkChangeDateOnStartup.isChecked)
        assertEquals(5, f.binding!!.radioGroupTheme.childCount)
        assertEquals(3, f.binding!!.radioGroupAlg.childCount)

        // One click on green must recolour the toolbar, status bar, drawer icons and the settings
        // controls, with no restart.
        radio(f.binding!!.radioGroupTheme, BiorhythmsTheme.GREEN).performClick()
        val ab = color(R.color.material_ab_green)
        assertEquals(ab, (activity.binding!!.mainToolbar.background as ColorDrawable).color)
        assertEquals(ab, activity.window.statusBarColor)
        assertEquals(color(R.color.material_green), activity.binding!!.navView.itemIconTintList!!.defaultColor)
        assertEquals(color(R.color.material_green),
            CompoundButtonCompat.getButtonTintList(f.binding!!.checkChangeDateOnStartup)!!.defaultColor)
        assertEquals(color(R.color.material_green), CompoundButtonCompat.getButtonTintList(
            radio(f.binding!!.radioGroupAlg, BiorithmAlgorithm.STANDARD))!!.defaultColor)
        // Each theme button keeps its own colour, so the orange choice is still tinted orange
        // while green is current.
        assertEquals(color(R.color.material_orange), CompoundButtonCompat.getButtonTintList(
            radio(f.binding!!.radioGroupTheme, BiorhythmsTheme.ORANGE))!!.defaultColor)

        radio(f.binding!!.radioGroupAlg, BiorithmAlgorithm.ALTERNATIVE_PRECISE).performClick()
        idle()
        // The widget's physical text changes with the algorithm, without any action on the widget.
        assertNotEquals(widgetBefore, widgetPhysical())
        // Unchecks today's date on startup, which started checked.
        f.binding!!.checkChangeDateOnStartup.performClick()
        // "follow system" (a light system here): DARK makes AppCompat recreate every live activity, also those
        // that earlier tests left behind, and recreating them under Robolectric never ends
        radio(f.binding!!.radioGroupNightMode, NightModeType.SYSTEM).performClick()
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())

        // Back on Home the physical curve must differ from the one taken under the old algorithm.
        openFromDrawer<Fragment>(activity, R.id.nav_home)
        assertNotEquals(curveBefore, rhythms.physicalValues!!.map { it.y })

        // next start
        controller!!.pause().stop().destroy()
        // Forcing light mode before relaunch means the FOLLOW_SYSTEM asserted next can only come
        // from the stored setting, not from AppCompat's process-wide default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        activity = launchAndKeep()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        // The stored green theme is applied at start, before the settings screen opens.
        assertEquals(ab, (activity.binding!!.mainToolbar.background as ColorDrawable).color)
        f = openFromDrawer(activity, R.id.nav_settings)
        assertTrue(radio(f.binding!!.radioGroupTheme, BiorhythmsTheme.GREEN).isChecked)
        assertTrue(radio(f.binding!!.radioGroupAlg, BiorithmAlgorithm.ALTERNATIVE_PRECISE).isChecked)
        assertTrue(radio(f.binding!!.radioGroupNightMode, NightModeType.SYSTEM).isChecked)
        assertFalse(f.binding!!.checkChangeDateOnStartup.isChecked)
        // The unchecked box is matched in the stored preference, not only in the view.
        assertFalse(GlobalContext.get().get<AppSettingsPreferences>().isRefreshOnStartup)
        saveScreen(activity, "settings")
    }

    @Test
    fun compatibilityNeedsBothUsersIgnoresCancelAndKeepsThePair() {
        seed(Triple("Ann", Calendar.MARCH, 15), Triple("Bob", Calendar.MARCH, 25))
        val activity = launchAndKeep()
        var f = openFromDrawer<CompatibilityFragment>(activity, R.id.nav_compatibility)
        // With no user picked on either side every value reads 0.0%.
        assertEquals("Physical: 0.0%", compatTexts(f)[0])
        pick(f, f.binding!!.pickerUser1, "Ann")
        // One picked user is not enough; overall stays at 0.0%.
        assertEquals("Overall compatibility: 0.0%", compatTexts(f)[4])
        pick(f, f.binding!!.pickerUser2, null)
        // Cancelling leaves the second picker empty and the values unchanged.
        assertEquals("", f.binding!!.pickerUser2.findViewById<TextView>(R.id.userName)!!.text.toString())
        assertEquals("Overall compatibility: 0.0%", compatTexts(f)[4])
        pick(f, f.binding!!.pickerUser2, "Bob")
        assertEquals("Overall compatibility: 29.0%", compatTexts(f)[4])

        // Going to Home and back opens the screen anew; the pair and its 29.0% must survive that.
        openFromDrawer<Fragment>(activity, R.id.nav_home)
        f = openFromDrawer(activity, R.id.nav_compatibility)
        assertEquals("Ann", f.binding!!.pickerUser1.findViewById<TextView>(R.id.userName)!!.text.toString())
        assertEquals("Bob", f.binding!!.pickerUser2.findViewById<TextView>(R.id.userName)!!.text.toString())
        assertEquals("Overall compatibility: 29.0%", compatTexts(f)[4])
    }

    @Test
    fun helpRendersAlgorithmHtml() {
        val activity = launchAndKeep()
        val f = openFromDrawer<HelpFragment>(activity, R.id.nav_help)
        val eq = f.binding!!.algorithmEqText.text
        // The HTML is rendered: the formula text is present with no literal tag, and the bold
        // shows as a StyleSpan.
        assertTrue(eq.toString(), eq.toString().contains("y(t) = sin(2*pi*t/T)") && !eq.contains("<b>"))
        assertTrue((eq as Spanned).getSpans(0, eq.length, StyleSpan::class.java).isNotEmpty())
        // The period lines are split over two views, Physical in the first and Intuitive in the
        // second.
        assertTrue(f.binding!!.algorithmPeriods1Text.text.toString().contains("Physical: T = 23 days"))
        assertTrue(f.binding!!.algorithmPeriods2Text.text.toString().contains("Intuitive: T = 38 days"))
        saveScreen(activity, "help")
    }

    @Test
    fun aboutShowsVersionDevelopersAndOpensPrivacyPolicy() {
        val activity = launchAndKeep()
        val f = openFromDrawer<AboutFragment>(activity, R.id.nav_about)
        assertEquals("Version: 2.0.21", f.binding!!.versionNameText.text.toString())
        assertTrue(f.binding!!.developersText.text.toString().startsWith("Developers\n"))
        val colors = activity.resources.getIntArray(R.array.colorsArray).toList()
        // The background must be one of the colours in colorsArray; which one is not fixed.
        assertTrue(colors.contains((f.binding!!.rootLayout.background as ColorDrawable).color))
        // dark text on the light background
        assertEquals(activity.getColor(R.color.black), f.binding!!.versionNameText.currentTextColor)
        // Tapping the privacy text starts a view intent whose data is the link string resource.
        f.binding!!.privacyPolicyText.performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_link)), browser.data)
        saveScreen(activity, "about")
    }
}
