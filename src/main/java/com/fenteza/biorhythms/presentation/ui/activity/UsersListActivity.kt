/*
 * Shows a user-picker dialog over a transparent activity and turns its outcome into widget updates
 * and, when the activity is opened to configure an app widget, an activity result. onCreate first
 * copies launch extras into the view model and then opens the dialog. The dialog's callbacks send
 * edits and deletions to widget refreshes. Its dismissal either just finishes or updates the
 * widget, stores the result and finishes. The view model holds the state these steps share: launch
 * flags, widget id and type, and the selected user.
 */
package com.fenteza.biorhythms.presentation.ui.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.databinding.ActivityTransparentBinding
import com.fenteza.biorhythms.presentation.ui.dialog.USERS_LIST_TAG
import com.fenteza.biorhythms.presentation.ui.dialog.UsersListDialog
import com.fenteza.biorhythms.presentation.ui.helper.WidgetHelper
import com.fenteza.biorhythms.presentation.viewmodel.UsersListActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

open class UsersListActivity : BaseFragmentActivity<ActivityTransparentBinding>() {

    private val viewModel: UsersListActivityViewModel by viewModel()

    override fun getViewBinding(inflater: LayoutInflater) = ActivityTransparentBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getExtras()
        showDialog()
    }

    /**
     * Each extra is copied only when its key is present, so a missing key leaves the view model's
     * current value as it was.
     */
    private fun getExtras() {
        intent?.extras?.apply {
            if (containsKey("com.fenteza.biorhythms.LISTUSERS_IS_START_FROM_WIDGET")) {
                viewModel.isStartFromWidget = getBoolean("com.fenteza.biorhythms.LISTUSERS_IS_START_FROM_WIDGET", false)
            }

            if (containsKey("com.fenteza.biorhythms.LISTUSERS_ENABLED_SAVE_SELECTION")) {
                viewModel.enableSaveSelection = getBoolean("com.fenteza.biorhythms.LISTUSERS_ENABLED_SAVE_SELECTION", false)
            }

            if (containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                viewModel.widgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            }

            if (containsKey("com.fenteza.biorhythms.WIDGET_TYPE")) {
                viewModel.widgetType = getInt("com.fenteza.biorhythms.WIDGET_TYPE", -1)
            }
        }

        Timber.d("ListUsersActivity, IsStartFromWidget= %s WidgetId= %s", viewModel.isStartFromWidget, viewModel.widgetId)
    }

    private var usersListDialog: UsersListDialog? = null

    private fun showDialog() {
        // Drops any dialog this instance still holds, or the one restored with a recreated
        // activity, so only one is shown.
        usersListDialog = usersListDialog ?: supportFragmentManager.findFragmentByTag(USERS_LIST_TAG) as? UsersListDialog
        dismissDialog()

        supportFragmentManager?.also { fm ->
            usersListDialog = UsersListDialog().apply {
                deleteEnabled = false
                editEnabled = false
                saveEnabled = viewModel.enableSaveSelection ?: false
                onDismissListener = ::onDismissResult
                onUserDeletedListener = ::onDeleteResult
                onUserUpdatedListener = ::onUpdateResult
            }

            usersListDialog?.apply {
                show(fm, USERS_LIST_TAG)
            }
        }
    }

    /**
     * A new user triggers a full widget refresh, while an edited user is passed to updateWidgets.
     */
    private fun onUpdateResult(user: UserInfoHolder?, isNew: Boolean) {
        if (isNew) {
            viewModel.refreshWidgets()

        } else {
            viewModel.updateWidgets(user)
        }
    }

    private fun onDeleteResult(user: UserInfoHolder?) {
        viewModel.refreshWidgets()
    }

    /**
     * The selected user is stored first because saveActivityResult reads it from the view model. A
     * cancelled dialog finishes without setting any result.
     */
    private fun onDismissResult(result: UserInfoHolder?, isCanceled: Boolean) {
        viewModel.selectedUser = result
        dismissDialog()

        if (isCanceled) {
            finish()

        } else {
            viewModel.updateWidget(result)
            saveResultAndFinish()
        }
    }

    private fun saveResultAndFinish() {
        saveActivityResult()
        finish()
    }

    /**
     * A result is set only for the widget-configure action. It carries the user bundle and the
     * widget id that the widget host expects with RESULT_OK. Other launches finish without a
     * result.
     */
    private fun saveActivityResult() {
        if (intent?.action == AppWidgetManager.ACTION_APPWIDGET_CONFIGURE) {
            val result = Intent().apply {
                putExtra("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BUNDLE", WidgetHelper.buildBundleFromUserData(viewModel.selectedUser))
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, viewModel.widgetId)
            }

            setResult(Activity.RESULT_OK, result)
        }
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity state is saved. Clearing the
     * field stops later calls from touching a dialog that is already dismissed.
     */
    private fun dismissDialog() {
        usersListDialog?.also {
            it.dismissAllowingStateLoss()
        }
        usersListDialog = null
    }
}
