/*
 * Drives backup from the drawer. Saved users are written as JSON and offered through a chooser as
 * a FileProvider content URI. A document picked with the open-document picker replaces the stored
 * users and rebuilds Home. Each test fills or reads the user_list preferences directly and taps
 * drawer items. It then feeds the activity a picker result and idles the main looper so the Rx
 * work, run in place by the base class, completes. The progress layout must be hidden at the end
 * of every path, including bad, cancelled and empty picks.
 */
package com.fenteza.biorhythms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Saving the users to a JSON file that is sent on, and loading users from a picked file. */
@RunWith(RobolectricTestRunner::class)
class BackupTest : AppTestSupport() {

    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * One entry per user name; the value layout matches HomeTest.storeUser, with birth day,
     * 0-based month and year first.
     */
    private val usersPrefs get() = app.getSharedPreferences("user_list", Context.MODE_PRIVATE)

    /** FileProvider keeps its roots in a static map, while each test here gets a new files dir. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Opens the drawer as a swipe or the toolbar button does (with its slide), which refreshes the header and menu. */
    private fun openDrawer(activity: MainActivity) {
        activity.binding!!.drawerLayout.openDrawer(GravityCompat.START)
        // Two seconds of looper time cover the slide; without them the menu may not be refreshed
        // when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * The nav host's primary child is the shown destination; a different instance means Home was
     * rebuilt.
     */
    private fun homeFragment(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragmentMain) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly.
     */
    private fun findText(view: View, text: String): Boolean =
        (view is TextView && view.text.toString() == text) ||
            (view is ViewGroup && (0 until view.childCount).any { findText(view.getChildAt(it), text) })

    @Test
    fun saveUsersSendsTheJsonFileThroughTheFileProvider() {
        // Two non-default users make the save item visible; commit writes them before launch so
        // the activity reads them, and Boris's year field 1977 must come through as birthYear.
        usersPrefs.edit().putString("Anna", "3;3;1990;1;0;2024;false;true;true;true;true")
            .putString("Boris", "5;5;1977;1;0;2024;true;true;true;true;true").commit()
        val activity = launch()
        openDrawer(activity)
        assertTrue(activity.binding!!.navView.menu.findItem(R.id.nav_save_users).isVisible)
        tapDrawer(activity, R.id.nav_save_users)

        // The share goes out as a chooser wrapping an ACTION_SEND intent that carries the file in
        // EXTRA_STREAM.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.fenteza.biorhythms.fileprovider/users_backup/biorhythms_users.btb", stream.toString())
        // Reading through the content resolver shows that the URI resolves, via the FileProvider,
        // to the file that was written.
        val json = app.contentResolver.openInputStream(stream)!!.bufferedReader().readText()
        assertTrue(json, json.contains("\"userName\":\"Anna\"") && json.contains("\"userName\":\"Boris\""))
        assertTrue(json, json.contains("\"birthYear\":1977"))
        assertEquals(View.GONE, activity.binding!!.progressBarLayout.visibility)
    }

    @Test
    fun loadUsersStoresThePickedFileAndRebuildsHome() {
        val activity = launch()
        // a file that is not a users backup ends the load with no users
        val notBackup = File(app.filesDir, "note.txt").apply { writeText("hello") }
        tapDrawer(activity, R.id.nav_load_users)
        // Answers the picker intent that was just started, so the result reaches the matching
        // request.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(app, "com.fenteza.biorhythms.fileprovider", notBackup)))
        idle()
        assertEquals(View.GONE, activity.binding!!.progressBarLayout.visibility)
        assertTrue(usersPrefs.all.isEmpty())

        // Kept so the check below can tell that a successful load replaces the Home fragment
        // instance.
        val homeBefore = homeFragment(activity)
        tapDrawer(activity, R.id.nav_load_users)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)

        // a file that save wrote, with two users this install does not have
        val picked = File(app.filesDir, "picked.json")
        picked.writeText(
            "[{\"userName\":\"Lena\",\"startDay\":1,\"startMonth\":0,\"startYear\":2024,\"birthDay\":12,\"birthMonth\":6," +
                "\"birthYear\":1988,\"offsetDay\":7,\"showPhysical\":true,\"showEmotional\":true,\"showIntellectual\":true," +
                "\"showIntuitive\":true,\"isDefault\":false,\"usePrecisionCalc\":false}," +
                "{\"userName\":\"Mark\",\"startDay\":1,\"startMonth\":0,\"startYear\":2024,\"birthDay\":2,\"birthMonth\":1," +
                "\"birthYear\":1975,\"offsetDay\":7,\"showPhysical\":true,\"showEmotional\":true,\"showIntellectual\":true," +
                "\"showIntuitive\":true,\"isDefault\":false,\"usePrecisionCalc\":true}]"
        )
        val uri = FileProvider.getUriForFile(app, "com.fenteza.biorhythms.fileprovider", picked)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()

        // JSON months pass through unchanged: birthDay 12, birthMonth 6 and birthYear 1988 become
        // the prefix 12;6;1988;.
        assertTrue(usersPrefs.getString("Lena", "")!!.startsWith("12;6;1988;"))
        assertTrue(usersPrefs.getString("Mark", "")!!.startsWith("2;1;1975;"))
        assertTrue(findText(activity.window.decorView, "Users loaded"))
        val name = activity.binding!!.navView.getHeaderView(0).findViewById<TextView>(R.id.headerUserName)!!.text.toString()
        // Either loaded user may become current, so both names are accepted.
        assertTrue(name, name == "Lena" || name == "Mark")
        assertNotEquals(homeBefore, homeFragment(activity))
        assertEquals(R.id.nav_home, activity.findNavController(R.id.navHostFragmentMain).currentDestination?.id)
    }

    @Test
    fun saveIsHiddenForTheDefaultUserAndACancelledPickerChangesNothing() {
        val activity = launch()
        openDrawer(activity)
        // With no stored users the app runs on the default user, and for it the save item is
        // hidden.
        assertFalse(activity.binding!!.navView.menu.findItem(R.id.nav_save_users).isVisible)

        val homeBefore = homeFragment(activity)
        tapDrawer(activity, R.id.nav_load_users)
        val picker = shadowOf(activity).nextStartedActivityForResult
        // A cancelled picker returns no data intent; nothing is stored, no message appears and
        // Home keeps the same instance.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(usersPrefs.all.isEmpty())
        assertFalse(findText(activity.window.decorView, "Users loaded"))
        assertEquals(View.GONE, activity.binding!!.progressBarLayout.visibility)
        assertEquals(homeBefore, homeFragment(activity))

        // a picker that answers OK with no file loads no users, and the progress hides
        tapDrawer(activity, R.id.nav_load_users)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        idle()
        assertTrue(usersPrefs.all.isEmpty())
        assertEquals(View.GONE, activity.binding!!.progressBarLayout.visibility)
    }
}
