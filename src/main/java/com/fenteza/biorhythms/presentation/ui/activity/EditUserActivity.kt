/*
 * Activity that shows the user editor dialog and closes when editing ends. onCreate copies widget
 * and editor options from the intent extras into EditUserActivityViewModel, then shows
 * EditUserDialog for the view model's user. A confirmed user is handed to the view model, and the
 * activity stays open until updateUserLiveData emits, at which point it asks for widgets to be
 * refreshed and finishes. Cancelling, or confirming with no user, finishes at once without saving.
 */
package com.fenteza.biorhythms.presentation.ui.activity

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.LayoutInflater
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.databinding.ActivityTransparentBinding
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.extensions.observe
import com.fenteza.biorhythms.presentation.ui.dialog.ARGUMENT_USER_INFO
import com.fenteza.biorhythms.presentation.ui.dialog.EditUserDialog
import com.fenteza.biorhythms.presentation.viewmodel.EditUserActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class EditUserActivity : BaseFragmentActivity<ActivityTransparentBinding>() {

	private var editUserDialog: EditUserDialog? = null

	private val viewModel by viewModel<EditUserActivityViewModel>()

	override fun getViewBinding(inflater: LayoutInflater): ActivityTransparentBinding {
		return ActivityTransparentBinding.inflate(inflater)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		this.getExtras()
		// Runs after getExtras, so the view model already holds the widget id, type and editor
		// flags when the dialog appears.
		this.showDialog(viewModel.editUser)
	}

	private fun getExtras() {
		val extras = this.intent?.extras

		// Any key that is absent leaves the matching view model value as it was.
		if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID))
			viewModel.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)

		if (extras != null && extras.containsKey("com.fenteza.biorhythms.WIDGET_TYPE"))
			viewModel.widgetType = extras.getInt("com.fenteza.biorhythms.WIDGET_TYPE")

		if (extras != null && extras.containsKey("com.fenteza.biorhythms.ADDNEW_IS_START_FROM_WIDGET"))
			viewModel.isStartFromWidget = extras.getBoolean("com.fenteza.biorhythms.ADDNEW_IS_START_FROM_WIDGET")

		if (extras != null && extras.containsKey("com.fenteza.biorhythms.EDITOR_TYPE")) {
			val editorType = extras.getInt("com.fenteza.biorhythms.EDITOR_TYPE")
			// Only USEREDITOR_TYPE_ADD passes false; any other value, including 0, passes true.
			viewModel.isEditUser = editorType != Constants.USEREDITOR_TYPE_ADD
		}

		Timber.d("EditUserActivity, IsStartFromWidget= %s WidgetId= %s", viewModel.isStartFromWidget, viewModel.widgetId)
	}

	override fun initViewModel() {
		super.initViewModel()

		// Registered from the base class onCreate, before getExtras and showDialog run, so the
		// result always has an observer.
		observe(viewModel.updateUserLiveData, ::updateUserResult)
	}

	/**
	 * Any emission, including null, refreshes widgets and closes the activity.
	 */
	private fun updateUserResult(user: UserInfoHolder?) {
		viewModel.refreshWidgets()
		finish()
	}

	private fun updateUser(user: UserInfoHolder) {
		viewModel.updateUser(user)
	}

	override fun onDestroy() {
		// The dialog is dismissed with state loss allowed, because the activity state may already
		// be saved, and before super.onDestroy, while it still has its fragment manager.
		this.dismissDialog()
		super.onDestroy()
	}

	/**
	 * Arguments are attached only for a non-null user; with null the dialog gets no
	 * ARGUMENT_USER_INFO entry.
	 */
	private fun showDialog(user: UserInfoHolder?) {
		// Any earlier dialog, or the one restored with a recreated activity, is closed first, so
		// only one is ever shown.
		editUserDialog = editUserDialog ?: supportFragmentManager.findFragmentByTag(ADD_USER_TAG) as? EditUserDialog
		dismissDialog()

		val fm = supportFragmentManager ?: return
		editUserDialog = EditUserDialog()
		user?.let {
			val args = Bundle()
			args.putSerializable(ARGUMENT_USER_INFO, it)
			editUserDialog?.arguments = args
		}
		editUserDialog?.onOkListener = { dialogUser, isEdit -> this.onOkDialog(dialogUser, isEdit) }
		editUserDialog?.onCancelListener = { this.onCancelDialog(it) }
		editUserDialog?.show(fm, ADD_USER_TAG)
	}

	/**
	 * A null user ends the activity without saving; a real user is saved, and finishing then waits
	 * for updateUserResult.
	 */
	private fun onOkDialog(user: UserInfoHolder?, isEdit: Boolean) {
		when (user) {
			null -> finish()
			else -> updateUser(user)
		}
	}

	private fun onCancelDialog(isEdit: Boolean) {
		finish()
	}

	/**
	 * With no dialog held, this only clears the field.
	 */
	private fun dismissDialog() {
		editUserDialog?.let { it.dismissAllowingStateLoss() }
		editUserDialog = null
	}
}
