/*
 * Hosts the main drawer screen: it wires the toolbar, drawer and navigation host, keeps the drawer
 * header in sync with the current user, and turns drawer menu choices into dialogs, backup file
 * actions or destination changes. Results come back through observers of MainActivityViewModel
 * LiveData registered in initViewModel, which the base class calls inside super.onCreate, before
 * the app bar and the rest of the UI are set up. Intent extras with widget data are copied into
 * the view model, cleared from the intent, and used to select a user and, for the small widget
 * type, to open predictions. Home refreshes all go through refreshData, which navigates to the
 * home destination again.
 */
package com.fenteza.biorhythms.presentation.ui.activity

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.databinding.ActivityMainBinding
import com.fenteza.biorhythms.domain.extensions.showSnackBar
import com.fenteza.biorhythms.domain.extensions.showView
import com.fenteza.biorhythms.domain.manager.Navigator
import com.fenteza.biorhythms.domain.settings.AdsPreferences
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.extensions.observe
import com.fenteza.biorhythms.presentation.manager.NavigatorImpl
import com.fenteza.biorhythms.presentation.tools.AndroidUtil
import com.fenteza.biorhythms.presentation.tools.UiTools
import com.fenteza.biorhythms.presentation.ui.dialog.EditUserDialog
import com.fenteza.biorhythms.presentation.ui.dialog.USERS_LIST_TAG
import com.fenteza.biorhythms.presentation.ui.dialog.UsersListDialog
import com.fenteza.biorhythms.presentation.ui.helper.AdsController
import com.fenteza.biorhythms.presentation.ui.helper.FilePickerHelper
import com.fenteza.biorhythms.presentation.ui.helper.WidgetHelper
import com.fenteza.biorhythms.presentation.viewmodel.MainActivityViewModel
import java.util.Date
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Fragment tag for the user editor dialog; EditUserActivity looks up and shows its dialog under
 * the same tag.
 */
const val ADD_USER_TAG = "ADD_USER"
/**
 * Must match the case in onActivityResult that starts loading users from the picked file.
 */
private const val FILE_PICK_REQUEST_CODE = 6523

/**
 * Top-level destinations for AppBarConfiguration: on these the toolbar shows the drawer icon
 * instead of an Up arrow.
 */
internal val navItems = setOf(
	R.id.nav_home,
	R.id.nav_compatibility,
	R.id.nav_predictions,
	R.id.nav_settings,
	R.id.nav_help,
	R.id.nav_about
)

class MainActivity : BaseFragmentActivity<ActivityMainBinding>() {

    private val mainViewModel by viewModel<MainActivityViewModel>()
    // Created in initUi; until then the safe calls skip navigation.
    private var screenNav: Navigator? = null
    private var adsController: AdsController? = null
    // Each dialog is held only so the previous instance can be dismissed before a new one is
    // shown.
    private var usersListDialog: UsersListDialog? = null
    private var addUserDialog: EditUserDialog? = null

    // Assigned in setupAppBar during onCreate and used by onSupportNavigateUp.
    lateinit var appBarConfiguration: AppBarConfiguration

    private val adsPrefs by inject<AdsPreferences>()

    override fun getViewBinding(inflater: LayoutInflater) = ActivityMainBinding.inflate(inflater)

    // super.onCreate inflates the binding and registers every LiveData observer first, so
    // setupAppBar and initUi find the binding and view model results already have a receiver.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("onCreate(savedInstanceState: Bundle?)")
        // UI
        setupAppBar()
        getExtras(intent)
        initUi()
        refreshNightMode()
    }

    override fun onStart() {
        super.onStart()
        Timber.i("onStart()")
        // Runs on every start, so the ads controller is refreshed each time the activity comes
        // back to the foreground.
        refreshAdsController()
    }

    override fun onStop() {
        super.onStop()
        Timber.i("onStop()")
        closeDrawer()
        // Leaving the screen closes the drawer and tells the view model the date must be refreshed
        // on return.
        mainViewModel.setRefreshDateRequired()
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.i("onDestroy()")
    }

    fun refreshAdsController() {
        adsController?.refresh()
    }

    private fun getExtras(intent: Intent?) {
        // Widget data from any earlier intent is cleared first, so a plain launch does not repeat
        // an old redirect.
        mainViewModel.clearWidgetInfo()

        // get extras
        val extras = intent?.extras
        if (extras != null) {
            if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                mainViewModel.widgetId = (
                    extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
                    )
                )
            }

            if (extras.containsKey("com.fenteza.biorhythms.WIDGET_TYPE")) {
                mainViewModel.widgetTypeInt = extras.getInt("com.fenteza.biorhythms.WIDGET_TYPE", -1)
            }

            if (extras.containsKey("com.fenteza.biorhythms.CURRENT_USER")) {
                mainViewModel.widgetUser =
                    extras.getSerializable("com.fenteza.biorhythms.CURRENT_USER") as UserInfoHolder
            }

            // Checked after CURRENT_USER, so when both extras are present the small widget bundle
            // decides the widget user.
            if (extras.containsKey("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BUNDLE")) {
                mainViewModel.widgetUser = WidgetHelper.buildUserDataFromBundle(
                    extras.getBundle("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BUNDLE"))
            }
        }
        // Extras are emptied and the intent dropped, so later reads of this activity's intent no
        // longer see widget data.
        intent?.extras?.clear()
        setIntent(null)

        // Works only from what was copied into the view model above.
        checkExtras()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent delivered to a running instance goes through the same parsing and widget
        // user selection.
        getExtras(intent)
    }

    private fun checkExtras() {
        // redirect from widget if required
        val user = mainViewModel.widgetUser ?: return
        mainViewModel.selectUser(user, true)
    }

    private fun initUi() {
        screenNav = NavigatorImpl(this)
        // Header text and click listeners are refreshed on every drawer state change, and the
        // details toggle is reapplied each time the drawer finishes opening.
        binding?.drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                showUserDetailsInfo(mainViewModel.usersDetailsShown)
            }

            override fun onDrawerStateChanged(newState: Int) {
                updateUserInfoHeader()
                initHeaderArrowData()
            }
        })
        // ADS
        adsController =
            AdsController(context = application, adsPrefs = adsPrefs, mainBinding = binding)
    }

    // -------------------------------------------------
    // -------------------------------------------------- USERS LIST DIALOG
    // -------------------------------------------------

    private fun showUsersListDialog() {
        // The previous list dialog is dismissed first so only one is shown; dismissal allows state
        // loss because it may run after the state has been saved.
        usersListDialog?.dismissAllowingStateLoss()
        usersListDialog = null
        usersListDialog = UsersListDialog().apply {
            // Selection or cancel arrives in onUsersListDialogResult; edits and deletions made
            // inside the list arrive through the two listeners set below.
            onDismissListener = ::onUsersListDialogResult
        }
        usersListDialog?.onUserUpdatedListener = ::onUsersListDialogUpdated
        usersListDialog?.onUserDeletedListener = ::onUsersListDialogDeleted
        usersListDialog?.show(supportFragmentManager, USERS_LIST_TAG)
    }

    private fun showAddUserDialog() {
        addUserDialog?.dismissAllowingStateLoss()
        addUserDialog = null
        addUserDialog = EditUserDialog().apply {
            // Only the OK listener is set, so cancelling this dialog triggers nothing here.
            onOkListener = ::onAddUserDialogResult
        }
        addUserDialog?.show(supportFragmentManager, ADD_USER_TAG)
    }

    private fun initHeaderArrowData() {
        val headerView = binding?.navView?.findViewById<RelativeLayout>(R.id.headerUserInfoLayout)
        // This runs on every drawer state change; the header layout's own listener is set last, so
        // once it exists this check skips the whole setup.
        if (headerView != null && !headerView.hasOnClickListeners()) {
            // init
            val onClick = View.OnClickListener {
                // The shown state lives in the view model, so it carries over between drawer
                // openings.
                mainViewModel.usersDetailsShown = !mainViewModel.usersDetailsShown
                showUserDetailsInfo(mainViewModel.usersDetailsShown)
            }
            val headerUserName = headerView.findViewById<TextView>(R.id.headerUserName)
            headerUserName?.setOnClickListener(onClick)

            headerView.findViewById<TextView>(R.id.headerUserBirthDate)
                ?.setOnClickListener(onClick)
            headerView.findViewById<TextView>(R.id.headerUserDaysLived)
                ?.setOnClickListener(onClick)
            headerView.findViewById<TextView>(R.id.headerUserAge)?.setOnClickListener(onClick)
            headerView.findViewById<ImageView>(R.id.headerArrowIcon)?.setOnClickListener(onClick)
            headerView.findViewById<RelativeLayout>(R.id.headerUserInfoLayout)
                ?.setOnClickListener(onClick)
        }
    }

    fun showMsg(msg: String) {
        val rootView = binding?.root
        showSnackBar(rootView, msg, false)
    }

    // -------------------------------------------------
    // -------------------------------------------------- USERS LIST - RESULT
    // -------------------------------------------------
    private fun onUsersListDialogUpdated(user: UserInfoHolder?, newUser: Boolean) {
        // Home is rebuilt with the user start-date refresh; a new user refreshes all widgets,
        // while an edited user is passed to updateWidgets.
        refreshData(recreateUser = true)
        if (newUser) {
            mainViewModel.refreshWidgets()
        } else {
            mainViewModel.updateWidgets(user)
        }
    }

    // Deleting a user rebuilds home with the start-date refresh and refreshes all widgets.
    private fun onUsersListDialogDeleted(user: UserInfoHolder?) {
        refreshData(recreateUser = true)
        // widgets
        mainViewModel.refreshWidgets()
    }

    private fun onUsersListDialogResult(user: UserInfoHolder?, cancel: Boolean) {
        // Cancel returns before any refresh; otherwise widgets are refreshed whether or not a user
        // was chosen.
        if (cancel) {
            return  // nothing - user canceled
        }
        Timber.i("selected user: $user")
        if (user != null) {
            mainViewModel.selectUser(user)
        } else {
            // A result that is not cancelled but has no user still rebuilds home with the
            // start-date refresh.
            refreshData(recreateUser = true)
        }
        mainViewModel.refreshWidgets()
    }

    // -------------------------------------------------
    // -------------------------------------------------- ADD USER - RESULT
    // -------------------------------------------------
    private fun onAddUserDialogResult(user: UserInfoHolder?, edit: Boolean) {
        Timber.i("new user: $user")
        // A null result from the dialog saves nothing.
        if (user == null) {
            return
        }
        mainViewModel.updateUser(user)
    }

    // -------------------------------------------------
    // -------------------------------------------------- USER INFO
    // -------------------------------------------------
    private fun showUserDetailsInfo(show: Boolean) {
        // view
        val header = binding?.navView?.findViewById<RelativeLayout>(R.id.headerUserInfoLayout)
        // The arrow points up while details are shown; age and days lived use GONE when hidden, so
        // the header shrinks.
        header?.findViewById<ImageView>(R.id.headerArrowIcon)?.setImageResource(if (show) R.drawable.user_arrow_up else R.drawable.user_arrow_down)
        header?.findViewById<TextView>(R.id.headerUserAge)?.visibility =
            if (show) View.VISIBLE else View.GONE
        header?.findViewById<TextView>(R.id.headerUserDaysLived)?.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    // Called from the base onCreate before this class's onCreate body, so every result has an
    // observer before the intent extras are read.
    override fun initViewModel() {
        super.initViewModel()
        observe(mainViewModel.refreshCurrentUserInfoLiveData, ::onCurrentUserInfo)
        observe(mainViewModel.refreshCurrentUserInfoBackupLiveData, ::onCurrentUserInfoBackup)
        observe(mainViewModel.selectCurrentUserInfoLiveData, ::onSelectUser)
        observe(mainViewModel.selectCurrentUserInfoFromWidgetLiveData, ::onSelectUserFromWidget)
        observe(mainViewModel.saveUsersFileLiveData, ::onSaveUsersResult)
        observe(mainViewModel.loadUsersFileLiveData, ::onLoadUsersResult)
    }

    private fun onSaveUsersResult(filePath: String) {
        // Hands the saved file path to a send chooser, then hides the progress that saveUsers
        // showed.
        openSendFileChooser(filePath)
        showProgress(false)
    }

    // Hides the progress that startLoadUsers showed; the loaded list is not read here, the current
    // user info is refreshed with true instead.
    private fun onLoadUsersResult(list: List<UserInfoHolder>) {
        showProgress(false)
        showMsg(getString(R.string.success_loaded_users_msg))
        mainViewModel.refreshCurrentUserInfo(true)
    }

    fun updateUserInfoHeader() {
        // Only asks the view model; the header views themselves are written in
        // updateUserInfoHeaderUI.
        mainViewModel.refreshCurrentUserInfo()
    }

    // Selecting a user updates the header and rebuilds home with the user start-date refresh.
    private fun onSelectUser(user: UserInfoHolder) {
        updateUserInfoHeaderUI()
        refreshData(true)
    }

    private fun onSelectUserFromWidget(user: UserInfoHolder?) {
        updateUserInfoHeaderUI()
        refreshData(true)
        if (user != null) {
            checkAndRedirect()
        }
    }

    private fun checkAndRedirect() {
        // With no widget type this returns before clearing the widget info.
        mainViewModel.getWidgetType() ?: return
        when (mainViewModel.getWidgetType()) {
            // Only SMALL opens predictions; other types go straight to clearing the widget info.
            WidgetType.SMALL -> {
                screenNav?.navigate(R.id.nav_predictions)
            }

            else -> {}
        }
        // Cleared so the same widget data cannot redirect a second time.
        mainViewModel.clearWidgetInfo()
    }

    private fun onCurrentUserInfo(user: UserInfoHolder) {
        updateUserInfoHeaderUI()
    }

    // After a backup user info update, the header, the home screen and the widgets are all
    // refreshed.
    private fun onCurrentUserInfoBackup(user: UserInfoHolder) {
        onCurrentUserInfo(user)
        refreshData(true)
        mainViewModel.refreshWidgets()
    }

    private fun updateUserInfoHeaderUI() {
        val userName = mainViewModel.rhythmsMan.userName
        val birthDate = mainViewModel.rhythmsMan.birthDate
        // With no birth date the header shows today's date.
        val userBirthDate = birthDate?.time ?: Date()
        val daysLived = mainViewModel.rhythmsMan.daysLived
        val age = mainViewModel.rhythmsMan.age
        // formatters
        val dateFormat = Constants.dateFormatShort
        val decimalFormat = RhythmsTools.getRhythmsDecimalFormat()
        // view
        val header = binding?.navView?.findViewById<RelativeLayout>(R.id.headerUserInfoLayout)
        header?.findViewById<TextView>(R.id.headerUserName)?.text = userName
        header?.findViewById<TextView>(R.id.headerUserBirthDate)?.text =
            dateFormat.format(userBirthDate)
        header?.findViewById<TextView>(R.id.headerUserDaysLived)?.text =
            getString(R.string.dayslived_str, daysLived)
        // Age is formatted with the rhythms decimal format before it goes into the age string.
        header?.findViewById<TextView>(R.id.headerUserAge)?.text =
            getString(R.string.age_str, decimalFormat.format(age))
        // color
        val headerColor = UiTools.getMainThemeMenuHeaderColor()
        // The background follows the current theme's menu header color on each update.
        header?.background = ColorDrawable(headerColor)
        // users menu
        setupBackupUsersMenu()
    }

    private fun setupAppBar() {
        // Passing each menu ID as a set of Ids because each menu should be considered as top
        // level destinations.

        // NavController
        val navController = navController
        // Toolbar
        setSupportActionBar(binding?.mainToolbar)

        // AppBar
        val drawerLayout: DrawerLayout? = binding?.drawerLayout
        // With the drawer as the openable layout, the navigation icon opens it on top-level
        // destinations; the fallback returns false, so Up that navigateUp cannot handle falls
        // through to the base onSupportNavigateUp.
        appBarConfiguration = AppBarConfiguration.Builder(navItems)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()

        setupActionBarWithNavController(navController, appBarConfiguration)

        binding?.navView?.setupWithNavController(navController)
        // Replaces the listener that setupWithNavController installed, so every drawer item goes
        // through processNavigationMenuSelected.
        binding?.navView?.setNavigationItemSelectedListener(::processNavigationMenuSelected)
        // color
        refreshTheme()
    }

    private fun setupBackupUsersMenu() {
        // Save users is hidden while the default user is current.
        val isDefaultUser = mainViewModel.rhythmsMan.isDefaultUser
        // save users
        val item = binding?.navView?.menu?.findItem(R.id.nav_save_users)
        item?.isVisible = !isDefaultUser
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // check for default home action bar button
        if (checkHomeMenuPressedAndSyncDrawer(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun checkHomeMenuPressedAndSyncDrawer(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            if (isDrawerOpen()) {
                closeDrawer()
            } else {
                openDrawer()
            }
            binding?.mainToolbar?.invalidateMenu() // change home icon
            return true
        }
        return false
    }

    fun refreshNightMode() {
        val mode = mainViewModel.currentNightMode
        UiTools.setNightMode(applicationContext, mode)
    }

    fun refreshTheme() {
        // app bar
        val color = UiTools.getMainThemeAbColor()
        // Below Lollipop the status bar keeps its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UiTools.setStatusBarColor(this, color)
        }
        supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
        // drawer items
        val tintColor = UiTools.getMainThemeTintColor()
        val csl = UiTools.toColorStateList(tintColor)
        // Drawer item icons are tinted with the theme tint color as a color state list.
        binding?.navView?.itemIconTintList = csl
    }

    // ----------------------------------------------------
    // ---------------------------------------------------- MENU
    // ----------------------------------------------------
    private fun processNavigationMenuSelected(menuItem: MenuItem): Boolean {
        // The four user actions are handled here and each closes the drawer itself; any other item
        // id is taken as a destination id for screenNav.
        when (menuItem.itemId) {
            R.id.nav_add_user -> {
                return addNewUser()
            }

            R.id.nav_select_user -> {
                return selectUser()
            }

            R.id.nav_load_users -> {
                return loadUsers()
            }

            R.id.nav_save_users -> {
                return saveUsers()
            }

            else -> {
                screenNav?.navigate(menuItem.itemId)
                closeDrawer()
                return true
            }
        }
    }

    private fun showProgress(show: Boolean) {
        binding?.progressBarLayout?.showView(show)
    }

    @Suppress("DEPRECATION")
    private fun openFilePicker() {
        // Started on the main thread; the chosen file comes back in onActivityResult under
        // FILE_PICK_REQUEST_CODE.
        AndroidUtil.runOnMainThread {
            val intent = FilePickerHelper.createFilePickerIntent()
            // file picker request code
            startActivityForResult(intent, FILE_PICK_REQUEST_CODE)
        }
    }

    private fun startLoadUsers(fileUri: Uri) {
        // Progress stays visible until onLoadUsersResult hides it.
        showProgress(true)
        mainViewModel.loadUsers(fileUri)
    }

    @Suppress("DEPRECATION")
    private fun openSendFileChooser(filePath: String) {
        AndroidUtil.runOnMainThread {
            FilePickerHelper.sendFileToIntent(
                applicationContext,
                filePath,
                getString(R.string.save_users_str)
            )
        }
    }

    private fun loadUsers(): Boolean {
        openFilePicker()
        closeDrawer()
        return true
    }

    private fun saveUsers(): Boolean {
        // Progress stays visible until onSaveUsersResult hides it after the file path arrives.
        showProgress(true)
        closeDrawer()
        mainViewModel.saveUsers()
        return true
    }

    fun closeDrawer() {
        binding?.drawerLayout?.closeDrawer(GravityCompat.START)
    }

    private fun openDrawer() {
        binding?.drawerLayout?.openDrawer(GravityCompat.START)
    }

    fun isDrawerOpen(): Boolean {
        // Returns false when there is no binding or drawer layout.
        return binding?.drawerLayout?.isDrawerOpen(GravityCompat.START) ?: false
    }

    private fun addNewUser(): Boolean {
        showAddUserDialog()
        closeDrawer()
        return true
    }

    private fun selectUser(): Boolean {
        showUsersListDialog()
        closeDrawer()
        return true
    }

    // Always navigates to home, closes the drawer and returns true, so it can also serve as a menu
    // result. For example, refreshData(true) passes a bundle with KEY_HOME_REFRESH_USER_START_DATE
    // set to true, while refreshData() passes no arguments.
    fun refreshData(recreateUser: Boolean = false): Boolean { // hard refresh home screen
        val bundle = if (recreateUser) {
            Bundle().apply {
                putBoolean("com.fenteza.biorhythms.KEY_HOME_REFRESH_USER_START_DATE", true)
            }
        } else {
            null
        }
        screenNav?.navigate(R.id.nav_home, bundle)
        closeDrawer()
        return true
    }

    fun openPredictions(): Boolean {
        screenNav?.navigate(R.id.nav_predictions)
        closeDrawer()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An open drawer absorbs the back press; only with the drawer closed does back go to the
        // dispatcher.
        if (isDrawerOpen()) {
            closeDrawer()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean { // BACK MENU
        // Up is tried on the NavController first; if it is not handled, the base class turns it
        // into a back press, which closes an open drawer before anything else.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    // Looked up again on each access rather than cached.
    private val navController get() = findNavController(R.id.navHostFragmentMain)


    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) { // BACKUP
        super.onActivityResult(requestCode, resultCode, result)
        // Users are loaded only for an OK result with the picker's request code; a result with no
        // data still starts a load with Uri.EMPTY.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                FILE_PICK_REQUEST_CODE -> {
                    val uri = result?.data ?: Uri.EMPTY
                    startLoadUsers(uri)
                }
            }
        }
    }
}
