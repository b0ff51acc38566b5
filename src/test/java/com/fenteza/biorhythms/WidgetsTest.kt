/*
 * Runs the app's two home-screen widget providers under Robolectric without a launcher. Users are
 * written straight into the "user_list" preferences. A widget id is then bound and sent the
 * explicit broadcasts the system would send, and the drawn widget is read back through the shadow
 * host's views. Taps fire each view's PendingIntent. Any activity intent they start is fed into
 * MainActivity or the setup and edit activities to check where it lands. Each widget's chosen user
 * is checked in the "widget_settings" preferences, and every helper calls idle() before results
 * are read.
 */
package com.fenteza.biorhythms

import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Xml
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.presentation.ui.activity.EditUserActivity
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import com.fenteza.biorhythms.presentation.ui.activity.SmallWidgetSetupActivity
import com.fenteza.biorhythms.presentation.ui.activity.UsersListActivity
import com.fenteza.biorhythms.presentation.ui.dialog.EditUserDialog
import com.fenteza.biorhythms.presentation.ui.dialog.UsersListDialog
import com.fenteza.biorhythms.presentation.ui.widget.MainWidgetProvider
import com.fenteza.biorhythms.presentation.ui.widget.SmallWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.xmlpull.v1.XmlPullParser

/** The home-screen widgets, with Robolectric's AppWidgetManager as the widget host. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class WidgetsTest : AppTestSupport() {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Re-fetched on each access, like the other two getters, so every read goes through the
     * current AppWidgetManager shadow.
     */
    private val host get() = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * Keys are widget ids as strings, such as "7", and values are user names, as the asserts below
     * read them.
     */
    private val widgetPrefs get() = app.getSharedPreferences("widget_settings", Context.MODE_PRIVATE)

    /** Stored users, as the app keeps them: "day;month;year;startDay;startMonth;startYear;precise;shown x4". */
    private fun storeUsers(vararg names: String) = names.forEachIndexed { i, name ->
        app.getSharedPreferences("user_list", Context.MODE_PRIVATE).edit()
            .putString(name, "${i + 1};2;198$i;1;0;2024;false;true;true;true;true").commit()
    }

    /** What the system sends to a provider: an explicit widget broadcast. */
    private fun send(provider: Class<*>, action: String, id: Int) {
        // The explicit component delivers the broadcast to this provider only. Both extras are set
        // because AppWidgetProvider reads EXTRA_APPWIDGET_IDS for an update and EXTRA_APPWIDGET_ID
        // for a deletion.
        app.sendBroadcast(Intent(action).setComponent(ComponentName(app, provider))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // Every check on the redraw or stored prefs comes after this idle(), never straight after
        // sendBroadcast.
        idle()
    }

    /** The host binds a new widget id to the provider and asks it for its first drawing. */
    private fun place(provider: Class<*>, id: Int) {
        // The id is bound to the provider before the update, so getViewFor(id) has a view for the
        // provider to draw into.
        host.bindAppWidgetId(id, ComponentName(app, provider))
        send(provider, AppWidgetManager.ACTION_APPWIDGET_UPDATE, id)
    }

    /**
     * The !! fails the test at once if the current layout has no such view.
     */
    private fun view(id: Int, viewId: Int): View = host.getViewFor(id).findViewById(viewId)!!
    private fun text(id: Int, viewId: Int) = (view(id, viewId) as TextView).text.toString()
    /**
     * Compares the drawable by the resource id it was created from, not by its pixels.
     */
    private fun image(id: Int, viewId: Int) = shadowOf((view(id, viewId) as ImageView).drawable).createdFromResId

    /** A tap on a widget view sends its PendingIntent; an activity it starts is returned. */
    private fun tap(id: Int, viewId: Int): Intent? {
        // Clicking the host view fires the PendingIntent that the provider set on it.
        view(id, viewId).performClick()
        idle()
        // nextStartedActivity removes the intent it returns, so each tap sees only its own started
        // activity. Taps that only broadcast leave nothing, and their result is ignored.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** Blanks a drawn text so that the next drawing shows. */
    private fun blank(id: Int) {
        (view(id, R.id.username_text) as TextView).text = ""
    }

    /**
     * setup() takes the activity through create, start and resume; the idle() afterwards lets the
     * intent's navigation settle before the caller asserts.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Reads the selection from the same Koin-held manager the app uses; it is null when no user is
     * selected.
     */
    private fun currentUser() = GlobalContext.get().get<RhythmsDataManager>().selectedUser?.userName

    /** The list's adapter fills its rows after a diff on a background thread; wait for the named row. */
    private fun row(activity: FragmentActivity, name: String): View {
        // The cast fails if the activity shows the list under any tag other than "USERS_LIST".
        val dialog = activity.supportFragmentManager.findFragmentByTag("USERS_LIST") as UsersListDialog
        // Makes at most 100 passes, each an idle() plus a 20 ms sleep, so a row that never appears
        // fails after about two seconds.
        repeat(100) {
            idle()
            // Only attached child rows are searched, so a row outside the laid-out list is never
            // found.
            val list = dialog.binding!!.usersRecyclerView
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.userName)!!.text == name }?.let { return it }
            // Gives the background diff time to post its result; the next pass's idle() delivers
            // it.
            Thread.sleep(20)
        }
        throw AssertionError("no row $name")
    }

    /**
     * Follows one main widget with two users from first drawing through user switching, app
     * launches, redraws and deletion.
     */
    @Test
    fun mainWidgetDrawsSwitchesUsersAndOpensTheApp() {
        // Index i gives day i+1 and year 198i, so Anna Lee is stored as 1;2;1980 and Boris Li as
        // 2;2;1981.
        storeUsers("Anna Lee", "Boris Li")
        place(MainWidgetProvider::class.java, 7)
        // The test doesn't assume which stored user is drawn first; other is always the second
        // one.
        val first = text(7, R.id.username_text)
        val other = if (first == "Anna Lee") "Boris Li" else "Anna Lee"
        // A stored month of 2 is shown as 03, so "1;2;1980" reads "Born 01.03.1980 (".
        assertTrue(text(7, R.id.birthday_text).startsWith(if (first == "Anna Lee") "Born 01.03.1980 (" else "Born 02.03.1981 ("))
        listOf(R.id.progressbar_0_text to R.id.physic_light_img, R.id.progressbar_1_text to R.id.emotion_light_img,
            R.id.progressbar_2_text to R.id.intel_light_img, R.id.progressbar_3_text to R.id.intuit_light_img)
            .zip(listOf("Physical: ", "Emotional: ", "Intellectual: ", "Intuitive: ")).forEach { (ids, label) ->
                assertTrue(text(7, ids.first).startsWith(label))
                val critical = text(7, ids.first).endsWith("critical day")
                // The lamp is light_on exactly when its rhythm line ends in "critical day", and
                // light_off otherwise.
                assertEquals(if (critical) R.drawable.light_on else R.drawable.light_off, image(7, ids.second))
            }

        tap(7, R.id.next_user_button)
        assertEquals(other, text(7, R.id.username_text))
        // The switch is also saved under the widget id, which later redraws and the app launch
        // use.
        assertEquals(other, widgetPrefs.getString("7", null))
        tap(7, R.id.prev_user_button)
        assertEquals(first, text(7, R.id.username_text))
        // Leaves the widget on other, so every later check expects that user.
        tap(7, R.id.next_user_button)

        val add = tap(7, R.id.add_user_button)!!
        assertEquals(EditUserActivity::class.java.name, add.component?.className)
        // The add intent carries the widget id, so the started activity can bind its new user to
        // this widget.
        assertEquals(7, add.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        val list = tap(7, R.id.user_layout)!!
        assertEquals(UsersListActivity::class.java.name, list.component?.className)
        assertEquals(7, list.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // a tap on the rhythms opens the app on Home for the widget's user
        val activity = open(tap(7, R.id.biorhythms_layout)!!)
        // The rhythms tap lands on the Home destination and also selects the widget's user in the
        // app.
        assertEquals(R.id.nav_home, activity.findNavController(R.id.navHostFragmentMain).currentDestination?.id)
        assertEquals(other, currentUser())

        // the date button redraws the widget, in the landscape layout once the screen is turned
        RuntimeEnvironment.setQualifiers("+land")
        // The "+land" qualifier is added to the current ones, so this redraw uses the landscape
        // layout, whose header is vertical.
        tap(7, R.id.calendar_layout)
        assertEquals(LinearLayout.VERTICAL, (view(7, R.id.header_layout) as LinearLayout).orientation)
        assertEquals(other, text(7, R.id.username_text))
        // and so does the daily alarm, which arms itself again
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() fails on zero or on several matches, so re-arming must replace the provider's
        // alarm and never add a second one.
        fun mainAlarm() = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == MainWidgetProvider::class.java.name }
        val alarm = mainAlarm()
        assertTrue(alarm.triggerAtMs > System.currentTimeMillis())
        // Blanking the name means only a new drawing can bring it back after the alarm fires.
        blank(7)
        alarms.fireAlarm(alarm)
        idle()
        assertEquals(other, text(7, R.id.username_text))
        // After firing, the one remaining alarm again lies in the future.
        assertTrue(mainAlarm().triggerAtMs > System.currentTimeMillis())

        // removing the widget drops its stored user
        send(MainWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_DELETED, 7)
        // The deletion broadcast must remove this id's key, not just clear its value.
        assertFalse(widgetPrefs.contains("7"))
    }

    /** Lays a drawn widget out at the minimum size that its provider info declares. */
    private fun atMinimumSize(id: Int, providerInfo: Int): View {
        // The parser starts before the document, so the loop skips ahead to the root
        // appwidget-provider tag whose attributes are read.
        val xml = app.resources.getXml(providerInfo)
        while (xml.next() != XmlPullParser.START_TAG) Unit
        // Index 0 is minWidth and index 1 is minHeight, in this array's order; a missing attribute
        // reads as 0.
        val size = app.resources.obtainAttributes(Xml.asAttributeSet(xml), intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight))
        val root = host.getViewFor(id)
        // Sizes are converted from dp to pixels at xxhdpi (3 px per dp), so a minWidth of 40dp
        // would force a width of 120 px.
        root.measure(MeasureSpec.makeMeasureSpec(size.getDimensionPixelSize(0, 0), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size.getDimensionPixelSize(1, 0), MeasureSpec.EXACTLY))
        // Layout sets each child's left, top, width and height, which assertWhole reads.
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        return root
    }

    /** The text's one line fits its view, and the view lies inside the widget. */
    private fun assertWhole(root: View, vararg viewIds: Int) = viewIds.forEach { viewId ->
        val text = root.findViewById<TextView>(viewId)!!
        // Any transformation, such as capitals, is applied first so the measured string matches
        // what is drawn.
        val shown = text.transformationMethod?.getTransformation(text.text, text) ?: text.text
        val font = text.paint.fontMetricsInt
        var x = 0
        var y = 0
        var v: View = text
        // Sums offsets up the parent chain to place the view relative to root, so the view must
        // lie below root.
        while (v !== root) { x += v.left; y += v.top; v = v.parent as View }
        // The shown text is measured in one run against the inner width, so a wrapped or cut line
        // fails.
        assertTrue("$shown", text.paint.measureText(shown, 0, shown.length) + text.totalPaddingLeft + text.totalPaddingRight <= text.width)
        // One line's height, font top to bottom, plus vertical padding must fit the view.
        assertTrue("$shown", font.bottom - font.top + text.totalPaddingTop + text.totalPaddingBottom <= text.height)
        assertTrue("$shown", x + text.width <= root.width && y + text.height <= root.height)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures
    fun widgetsShowTheirTextsWholeAtTheirDeclaredMinimumSize() {
        storeUsers("Alexandra")
        place(MainWidgetProvider::class.java, 7)
        val mainTexts = intArrayOf(R.id.username_text, R.id.birthday_text, R.id.prev_user_button, R.id.add_user_button, R.id.next_user_button)
        assertWhole(atMinimumSize(7, R.xml.main_widget_provider), *mainTexts)
        RuntimeEnvironment.setQualifiers("+land")
        // The provider redraws after the qualifier change, and atMinimumSize then lays out the new
        // landscape view.
        send(MainWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_UPDATE, 7)
        assertWhole(atMinimumSize(7, R.xml.main_widget_provider), *mainTexts)

        // The small widget is drawn by a plain update here, without going through its setup
        // activity.
        place(SmallWidgetProvider::class.java, 9)
        assertWhole(atMinimumSize(9, R.xml.small_widget_provider), R.id.physicalRhythmValue, R.id.emotionalRhythmValue,
            R.id.intellectualRhythmValue, R.id.intuitiveRhythmValue)
    }

    @Test
    fun smallWidgetIsSetUpForAUserAndOpensPredictions() {
        storeUsers("Anna", "Boris")
        // Only binds the id; nothing draws the small widget until setup finishes.
        host.bindAppWidgetId(9, ComponentName(app, SmallWidgetProvider::class.java))
        // the host starts the configure activity that the provider info names
        val info = app.resources.getXml(R.xml.small_widget_provider)
        // Reads the configure attribute in the android namespace from the provider info's root
        // tag.
        while (info.next() != XmlPullParser.START_TAG) Unit
        assertEquals(SmallWidgetSetupActivity::class.java.name,
            info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"))
        // Builds the configure intent the host would send, carrying the new widget id.
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, SmallWidgetSetupActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9)
        val setup = Robolectric.buildActivity(SmallWidgetSetupActivity::class.java, configure).setup().get()
        row(setup, "Boris").performClick()
        idle()
        // OK with the widget id in the result tells the host that setup succeeded and the widget
        // should stay.
        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        assertEquals(9, shadowOf(setup).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // Picking a row both stores the user for widget 9 and draws the widget for that user.
        assertEquals("Boris", widgetPrefs.getString("9", null))
        assertEquals("Boris", text(9, R.id.userName))
        listOf(R.id.physicalRhythmValue to R.id.physicalRhythmArrow, R.id.emotionalRhythmValue to R.id.emotionalRhythmArrow,
            R.id.intellectualRhythmValue to R.id.intellectualRhythmArrow, R.id.intuitiveRhythmValue to R.id.intuitiveRhythmArrow)
            .forEach { (value, arrow) ->
                assertTrue(text(9, value).trim().toInt() in -100..100)
                // Every arrow is either up or down.
                assertTrue(image(9, arrow) in setOf(R.drawable.small_widget_arrow_up, R.drawable.small_widget_arrow_down))
            }

        // meanwhile the app shows Anna; a tap on the widget opens Predictions for Boris
        GlobalContext.get().get<AppSettingsPreferences>().selectedUser = "Anna"
        val opened = tap(9, R.id.widget_main_layout)!!
        // The tap's intent names exactly widget 9 in EXTRA_APPWIDGET_IDS.
        assertEquals(listOf(9), opened.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.toList())
        val activity = open(opened)
        assertEquals(R.id.nav_predictions, activity.findNavController(R.id.navHostFragmentMain).currentDestination?.id)
        // Opening from the small widget switches the app's user from Anna to the widget's Boris.
        assertEquals("Boris", currentUser())
    }

    @Test
    fun editingAndDeletingTheWidgetsUserInTheAppRedrawsIt() {
        storeUsers("Anna", "Boris")
        place(MainWidgetProvider::class.java, 7)
        val shown = text(7, R.id.username_text)
        val other = if (shown == "Anna") "Boris" else "Anna"
        // A plain launcher start, so the app opens on its default screen.
        val activity = open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // Triggers the drawer item that shows the users list dialog.
        activity.binding!!.navView.menu.performIdentifierAction(R.id.nav_select_user, 0)
        idle()

        // The name is blanked so the check after saving shows that the edit redrew the widget.
        blank(7)
        row(activity, shown).findViewById<View>(R.id.editUserIconBtn)!!.performClick()
        idle()
        val list = activity.supportFragmentManager.findFragmentByTag("USERS_LIST") as UsersListDialog
        // The edit dialog is a child of the list dialog under "EDIT_USER", not of the activity.
        val edit = list.childFragmentManager.findFragmentByTag("EDIT_USER") as EditUserDialog
        // Toggling the precision box makes the saved user differ from the stored one.
        edit.binding!!.usePrecisionCheck.performClick()
        edit.binding!!.buttonsPanel.okButton.performClick()
        idle()
        assertEquals(shown, text(7, R.id.username_text))

        row(activity, shown).findViewById<View>(R.id.delUserIconBtn)!!.performClick()
        idle()
        // Deleting the widget's user moves the widget to the remaining user and stores that
        // choice.
        assertEquals(other, text(7, R.id.username_text))
        assertEquals(other, widgetPrefs.getString("7", null))
    }

    @Test
    fun widgetWithNoUsersOffersAddingTheFirst() {
        place(MainWidgetProvider::class.java, 7)
        // With no users stored, the name slot offers adding one, the birthday is hidden and no
        // widget key is stored.
        assertEquals("Add new user", text(7, R.id.username_text))
        assertEquals(View.GONE, view(7, R.id.birthday_text).visibility)
        assertTrue(widgetPrefs.all.isEmpty())

        // The add tap's intent is used as-is, so EditUserActivity gets this widget's id.
        val add = Robolectric.buildActivity(EditUserActivity::class.java, tap(7, R.id.add_user_button)).setup().get()
        idle()
        val dialog = add.supportFragmentManager.findFragmentByTag("ADD_USER") as EditUserDialog
        dialog.binding!!.usernameText.setText("Anna")
        // the birth date field opens the date picker; its OK takes the day it offers
        val now = SystemClock.uptimeMillis()
        // Only an ACTION_DOWN is sent; the field opens its date picker on touch, not on click.
        dialog.binding!!.birthDatePicker.findViewById<View>(R.id.pick_date_text)!!
            .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle()
        val picker = dialog.childFragmentManager.findFragmentByTag("EDIT_USER_DATE_PICKER_TAG") as DialogFragment
        // Confirming accepts the day the picker preselects, without choosing one.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        idle()
        dialog.binding!!.buttonsPanel.okButton.performClick()
        idle()
        // Saving finishes the activity, and the widget then shows and stores the new user.
        assertTrue(add.isFinishing)
        assertEquals("Anna", text(7, R.id.username_text))
        assertEquals(View.VISIBLE, view(7, R.id.birthday_text).visibility)
        assertEquals("Anna", widgetPrefs.getString("7", null))
    }
}
