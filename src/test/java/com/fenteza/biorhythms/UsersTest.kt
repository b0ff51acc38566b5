/*
 * Robolectric tests for adding, listing, editing, deleting and picking users, from MainActivity's
 * drawer and from the activities that app widgets start. Users are written straight into the
 * "user_list" shared preferences in their stored text form and checked there after each action.
 * Dialogs are found by fragment tag: the add dialog in the activity's manager, the edit dialog in
 * the users list's child manager. A birth date is chosen by calling the date picker's
 * positive-button listeners with a UTC midnight, and list rows are polled until they show the
 * expected names.
 */
package com.fenteza.biorhythms

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.domain.settings.UserPreferences
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.ui.activity.EditUserActivity
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import com.fenteza.biorhythms.presentation.ui.activity.SmallWidgetSetupActivity
import com.fenteza.biorhythms.presentation.ui.activity.UsersListActivity
import com.fenteza.biorhythms.presentation.ui.dialog.EditUserDialog
import com.fenteza.biorhythms.presentation.ui.dialog.UsersListDialog
import com.fenteza.biorhythms.presentation.ui.helper.WidgetHelper
import com.fenteza.biorhythms.presentation.ui.widget.MainWidgetProvider
import com.fenteza.biorhythms.presentation.ui.widget.SmallWidgetProvider
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Adding users, the users list and the widget activities that host the dialogs. */
@RunWith(RobolectricTestRunner::class)
class UsersTest : AppTestSupport() {

    /**
     * The getter reads the application on each access, so it follows the App of whichever test is
     * running.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The file the app keeps users in; tests write and read it directly to set up and check data.
     */
    private val usersPrefs get() = app.getSharedPreferences("user_list", Context.MODE_PRIVATE)

    /** Stored users, as the app keeps them: "day;month;year;startDay;startMonth;startYear;precise;shown x4". */
    private fun storeUsers(vararg names: String) = names.forEachIndexed { i, name ->
        usersPrefs.edit().putString(name, "${i + 1};2;198$i;1;0;2024;false;true;true;true;true").commit()
    }

    /** Touches the birth date field and confirms the picker with the given day (its selection is UTC). */
    private fun pickDate(dialog: EditUserDialog, year: Int, month: Int, day: Int) {
        val field = dialog.binding!!.birthDatePicker.findViewById<TextView>(R.id.pick_date_text)!!
        val now = SystemClock.uptimeMillis()
        // A down event alone is expected to open the date picker, since it is looked up right
        // after.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle()
        @Suppress("UNCHECKED_CAST")
        val picker = dialog.childFragmentManager.findFragmentByTag("EDIT_USER_DATE_PICKER_TAG") as MaterialDatePicker<Long>
        // clear() zeroes every field before set, so this is midnight UTC of the given day, the
        // form the picker's selection takes.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(year, month, day) }
        // The listeners sit in a private field of MaterialDatePicker, read by reflection and
        // called with the chosen millis as the OK button would.
        val listeners = MaterialDatePicker::class.java.getDeclaredField("onPositiveButtonClickListeners")
            .apply { isAccessible = true }.get(picker)
        @Suppress("UNCHECKED_CAST")
        (listeners as Set<MaterialPickerOnPositiveButtonClickListener<Long>>).forEach { it.onPositiveButtonClick(utc.timeInMillis) }
        // The picker is dismissed by hand because its button was never pressed.
        picker.dismiss()
        idle()
    }

    private fun fillAndOk(dialog: EditUserDialog, name: String?, year: Int, month: Int, day: Int) {
        // A null name leaves the field as it is, used when editing an existing user.
        if (name != null) dialog.binding!!.usernameText.setText(name)
        pickDate(dialog, year, month, day)
        dialog.binding!!.buttonsPanel.okButton.performClick()
        idle()
    }

    /**
     * The add dialog is in the activity's own manager under "ADD_USER"; null once it has closed.
     */
    private fun addUserDialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("ADD_USER") as EditUserDialog?

    private fun usersList(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("USERS_LIST") as UsersListDialog?

    private fun header(activity: MainActivity, id: Int) =
        activity.binding!!.navView.getHeaderView(0).findViewById<TextView>(id)!!.text.toString()

    /** The list's adapter fills its rows after a diff on a background thread; wait until they match. */
    private fun rows(dialog: UsersListDialog, expected: List<String>): List<View> {
        var rows = emptyList<View>()
        // Up to 100 rounds with 20 ms sleeps, about two seconds, before giving up.
        for (i in 0 until 100) {
            idle()
            val list = dialog.binding!!.usersRecyclerView
            rows = (0 until list.childCount).map { list.getChildAt(it) }
            if (rows.map { it.findViewById<TextView>(R.id.userName)!!.text.toString() } == expected) return rows
            Thread.sleep(20)
        }
        // Failing through assertEquals shows the expected names beside the last rows seen.
        assertEquals(expected, rows.map { it.findViewById<TextView>(R.id.userName)!!.text.toString() })
        return rows
    }

    @Test
    fun addUserFromDrawerBecomesCurrent() {
        storeUsers("Boris")
        val activity = launch()
        tapDrawer(activity, R.id.nav_add_user)
        fillAndOk(addUserDialog(activity)!!, "Anna", 1990, Calendar.APRIL, 3)
        assertNull(addUserDialog(activity))
        // Calendar.APRIL is 3, so the stored prefix is "3;3;1990" while the header shows the
        // 1-based "03.04.1990".
        assertEquals("3;3;1990", usersPrefs.getString("Anna", "")!!.split(";").take(3).joinToString(";"))
        assertEquals("Anna", header(activity, R.id.headerUserName))
        assertEquals("03.04.1990", header(activity, R.id.headerUserBirthDate))
        // Home draws the rhythms of the current user
        assertEquals("Anna", GlobalContext.get().get<RhythmsDataManager>().selectedUser?.userName)
    }

    @Test
    fun addUserShowsErrorsForEmptyAndExistingNames() {
        storeUsers("Anna")
        val activity = launch()
        tapDrawer(activity, R.id.nav_add_user)
        val dialog = addUserDialog(activity)!!
        // a new user's birth date starts on today
        assertEquals(SimpleDateFormat("dd.MM.yyyy").format(Date()),
            dialog.binding!!.birthDatePicker.findViewById<TextView>(R.id.pick_date_text)!!.text.toString())
        // OK with an empty name keeps the dialog open and sets the error.
        dialog.binding!!.buttonsPanel.okButton.performClick()
        idle()
        assertEquals("Enter a user name", dialog.binding!!.usernameTextLayout.error.toString())
        // the name is trimmed before the check, so this is the stored "Anna"
        fillAndOk(dialog, "  Anna ", 1970, Calendar.MAY, 9)
        assertEquals("A user with this name already exists", dialog.binding!!.usernameTextLayout.error.toString())
        // After the duplicate error the dialog stays open and Anna keeps the day 1, month 2, 1980
        // that storeUsers wrote for index 0.
        assertNotNull(addUserDialog(activity))
        assertEquals(setOf("Anna"), usersPrefs.all.keys)
        assertTrue(usersPrefs.getString("Anna", "")!!.startsWith("1;2;1980;"))
    }

    @Test
    fun usersListSearchesSelectsEditsDeletesAndAdds() {
        // storeUsers writes day i + 1, month 2, year 198i, start 1 January 2024, not precise, all
        // four shown: Zoe gets "1;2;1980", Anna "2;2;1981"; Boris is added by hand with the
        // precise flag true.
        storeUsers("Zoe", "Anna")
        usersPrefs.edit().putString("Boris", "3;2;1982;1;0;2024;true;true;true;true;true").commit()
        val activity = launch()
        tapDrawer(activity, R.id.nav_select_user)
        val dialog = usersList(activity)!!
        // Rows come in name order, not in storage order.
        rows(dialog, listOf("Anna", "Boris", "Zoe"))

        // Only names containing "o" stay: Boris and Zoe, not Anna.
        dialog.binding!!.searchText.setText("o")
        val found = rows(dialog, listOf("Boris", "Zoe"))
        // the list reloaded after a delete keeps the query's filter
        found[1].findViewById<View>(R.id.delUserIconBtn)!!.performClick()
        rows(dialog, listOf("Boris"))
        // The delete removes the stored entry, not only the row.
        assertFalse(usersPrefs.contains("Zoe"))
        dialog.binding!!.searchText.setText("")
        val all = rows(dialog, listOf("Anna", "Boris"))

        all[1].findViewById<View>(R.id.editUserIconBtn)!!.performClick()
        idle()
        // The edit dialog is in the list dialog's child manager under "EDIT_USER".
        val edit = dialog.childFragmentManager.findFragmentByTag("EDIT_USER") as EditUserDialog
        assertEquals("Boris", edit.binding!!.usernameText.text.toString())
        // Boris's stored precise flag shows as a checked precision box.
        assertTrue(edit.binding!!.usePrecisionCheck.isChecked)
        fillAndOk(edit, null, 1977, Calendar.JUNE, 5)
        val boris = rows(dialog, listOf("Anna", "Boris"))[1]
        assertEquals("05.06.1977", boris.findViewById<TextView>(R.id.userDate)!!.text.toString())
        // Calendar.JUNE is 5, so 5 June 1977 is stored as "5;5;1977"; field 6, the precise flag,
        // stays true through the edit.
        assertEquals("5;5;1977", usersPrefs.getString("Boris", "")!!.split(";").take(3).joinToString(";"))
        assertEquals("true", usersPrefs.getString("Boris", "")!!.split(";")[6])

        // The list's add button opens the same EDIT_USER dialog, empty this time.
        dialog.binding!!.addUserBtn.performClick()
        idle()
        fillAndOk(dialog.childFragmentManager.findFragmentByTag("EDIT_USER") as EditUserDialog, "Carl", 2001, Calendar.JANUARY, 20)
        val rows = rows(dialog, listOf("Anna", "Boris", "Carl"))

        rows[0].performClick()
        idle()
        // Picking a row closes the list and makes that user current in the header and in the
        // rhythms.
        assertNull(usersList(activity))
        assertEquals("Anna", header(activity, R.id.headerUserName))
        assertEquals("Anna", GlobalContext.get().get<RhythmsDataManager>().selectedUser?.userName)
    }

    @Test
    fun widgetActivitiesShowTheirDialogsAndFinish() {
        storeUsers("Anna", "Boris")
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val mainId = widgets.createWidget(MainWidgetProvider::class.java, R.layout.main_widget_layout)
        val smallId = widgets.createWidget(SmallWidgetProvider::class.java, R.layout.small_widget_layout)
        idle()

        // the main widget's user area: pick the widget's user
        val ids = intArrayOf(mainId)
        // The intent is taken from the PendingIntent a widget would get, so the activity starts
        // with the same extras.
        val listIntent = shadowOf(WidgetHelper.setPendingIntent(app, Constants.WIDGET_LISTUSERS, mainId, ids, WidgetType.MAIN, true)).savedIntent
        // a turned screen recreates the activity, which still shows one dialog
        val list = Robolectric.buildActivity(UsersListActivity::class.java, listIntent).setup().recreate().get()
        idle()
        assertEquals(1, list.supportFragmentManager.fragments.count { it is UsersListDialog })
        val rows = rows(usersList(list)!!, listOf("Anna", "Boris"))
        // Opened from a widget, the list hides each row's edit button.
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.editUserIconBtn)!!.visibility)
        rows[1].performClick()
        idle()
        assertTrue(list.isFinishing)
        // The pick is stored in "widget_settings" under the widget id as key, and the widget's
        // view is redrawn with it.
        assertEquals("Boris", app.getSharedPreferences("widget_settings", Context.MODE_PRIVATE).getString("$mainId", null))
        assertEquals("Boris", widgets.getViewFor(mainId).findViewById<TextView>(R.id.username_text)!!.text.toString())
        assertEquals("Boris", GlobalContext.get().get<AppSettingsPreferences>().selectedUser)

        // with saving the selection turned off, the pick does not become the app's current user
        listIntent.putExtra("com.fenteza.biorhythms.LISTUSERS_ENABLED_SAVE_SELECTION", false)
        val noSave = Robolectric.buildActivity(UsersListActivity::class.java, listIntent).setup().get()
        rows(usersList(noSave)!!, listOf("Anna", "Boris"))[0].performClick()
        idle()
        assertTrue(noSave.isFinishing)
        assertEquals("Boris", GlobalContext.get().get<AppSettingsPreferences>().selectedUser)

        // the small widget's configure launch answers OK with the widget id
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, SmallWidgetSetupActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, smallId)
        // The configure intent carries the small widget's id; a pick must finish with RESULT_OK
        // and that id back, as a widget host expects.
        val setup = Robolectric.buildActivity(SmallWidgetSetupActivity::class.java, configure).setup().get()
        idle()
        rows(usersList(setup)!!, listOf("Anna", "Boris"))[0].performClick()
        idle()
        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        assertEquals(smallId, shadowOf(setup).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // the main widget's add button: a new user is stored
        val addIntent = shadowOf(WidgetHelper.setPendingIntent(app, Constants.WIDGET_USEREDITOR, mainId, ids, WidgetType.MAIN, true)).savedIntent
        // Recreated like the list, the editor must still hold one EditUserDialog.
        val add = Robolectric.buildActivity(EditUserActivity::class.java, addIntent).setup().recreate().get()
        idle()
        assertEquals(1, add.supportFragmentManager.fragments.count { it is EditUserDialog })
        fillAndOk(addUserDialog(add)!!, "Carl", 2001, Calendar.JANUARY, 20)
        assertTrue(add.isFinishing)
        // Calendar.JANUARY is 0, so Carl is stored as "20;0;2001"; the activity finishes once the
        // dialog accepts.
        assertEquals("20;0;2001", usersPrefs.getString("Carl", "")!!.split(";").take(3).joinToString(";"))
    }

    /** One stored user read twice gives equal holders that a set or map takes as one. */
    @Test
    fun oneUserReadTwiceIsOneSetEntry() {
        storeUsers("Anna")
        val store = GlobalContext.get().get<UserPreferences>()
        // The set keeps one entry only if the two holders are equal and their hash codes match.
        assertEquals(1, setOf(store.readUserFromList("Anna"), store.readUserFromList("Anna")).size)
    }

    @Test
    fun widgetActivitiesFinishWithoutResultWhenCancelled() {
        storeUsers("Anna")
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, SmallWidgetSetupActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)
        // The configure activity gets widget id 5, for which no widget was created.
        val setup = Robolectric.buildActivity(SmallWidgetSetupActivity::class.java, configure).setup().get()
        idle()
        usersList(setup)!!.requireDialog().cancel() // back
        idle()
        assertTrue(setup.isFinishing)
        // A cancelled configure answers RESULT_CANCELED, which tells a widget host not to add the
        // widget.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).resultCode)

        val addIntent = shadowOf(WidgetHelper.setPendingIntent(app, Constants.WIDGET_USEREDITOR, 5, intArrayOf(5), WidgetType.MAIN, true)).savedIntent
        val add = Robolectric.buildActivity(EditUserActivity::class.java, addIntent).setup().get()
        idle()
        val dialog = addUserDialog(add)!!
        dialog.binding!!.usernameText.setText("Carl")
        // Cancel after typing a name must finish the activity without storing Carl.
        dialog.binding!!.buttonsPanel.cancelButton.performClick()
        idle()
        assertTrue(add.isFinishing)
        assertEquals(setOf("Anna"), usersPrefs.all.keys)
    }
}
