/*
 * A dialog for adding a new user or editing an existing one, from a name field, a birth date
 * picker and a precision checkbox. The user to edit and an edit flag are kept in the view model.
 * They are filled from the arguments in onViewCreated and then copied into the widgets. On OK, the
 * fields are validated and written back into viewModel.editUser. A new user then goes through
 * viewModel.checkUser, whose LiveData answer arrives in onUserChecked and either shows a duplicate
 * error or saves. An edited user is saved at once. Saving calls onOkListener and then dismisses
 * the dialog.
 */
package com.fenteza.biorhythms.presentation.ui.dialog

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.databinding.DialogEditUserBinding
import com.fenteza.biorhythms.domain.tools.UserStringUtil
import com.fenteza.biorhythms.presentation.extensions.observe
import com.fenteza.biorhythms.presentation.tools.UiTools
import com.fenteza.biorhythms.presentation.viewmodel.EditUserDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

/**
 * Only the presence of this key matters: it switches the dialog into edit mode.
 */
const val ARGUMENT_USER_INFO = "ARGUMENT_USER_INFO"

const val EDIT_USER_DATE_PICKER_TAG = "EDIT_USER_DATE_PICKER_TAG"

class EditUserDialog : BaseDialogFragment<DialogEditUserBinding>() {

    private val viewModel: EditUserDialogViewModel by viewModel()

    override fun getViewBinding(inflater: LayoutInflater): DialogEditUserBinding {
        return DialogEditUserBinding.inflate(inflater)
    }

    /**
     * Receives the holder filled by refreshUserInfo and the edit flag; it is called only from
     * saveUser.
     */
    var onOkListener: ((user: UserInfoHolder?, edit: Boolean) -> Unit)? = null
    /**
     * Called both from the cancel button and from onCancel, and gets the edit flag.
     */
    var onCancelListener: ((edit: Boolean) -> Unit)? = null

    override fun initViewModel() {

        super.initViewModel()

        // The result of the duplicate check from onOkButtonPress is delivered here and handled by
        // onUserChecked.
        observe(viewModel.checkUserExistsLiveData, ::onUserChecked)
    }

    private fun applyThemeColor() {

        val mainThemeTintColor = UiTools.getMainThemeTintColor()

        val colorStateList = UiTools.toColorStateList(mainThemeTintColor)

        binding?.buttonsPanel?.okButton?.setTextColor(colorStateList)
        binding?.buttonsPanel?.cancelButton?.setTextColor(colorStateList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        checkArgumentsData()

        initUI()

        applyThemeColor()
    }

    private fun checkArgumentsData() {

        // isEditUser is set as soon as the key exists, before the value is read.
        if (arguments?.containsKey(ARGUMENT_USER_INFO) == true) {

            viewModel.isEditUser = true

            val userInfoHolder: UserInfoHolder? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getSerializable(
                        ARGUMENT_USER_INFO,
                        UserInfoHolder::class.java
                    )
                }
                else {
                    arguments?.getSerializable(ARGUMENT_USER_INFO) as UserInfoHolder
                }

            viewModel.editUser = userInfoHolder
        }
    }

    /**
     * Both checks always run, so an empty name and a missing date can be reported together; false
     * if either check fails.
     */
    private fun validation(): Boolean {

        var result = true

        if (getUserName().isNullOrEmpty()) {

            showError(ErrorEditor.USER_EMPTY)

            result = false
        }

        if (getBirthDate() == null) {

            showError(ErrorEditor.BIRTH_EMPTY)

            result = false
        }

        return result
    }

    private fun clearError() {
        showError(clear = true)
    }

    /**
     * clear takes precedence over error, and a null error without clear does nothing.
     */
    private fun showError(error: ErrorEditor? = null, clear: Boolean = false) {

        val userTextLayout = binding?.usernameTextLayout
        val birthPicker = binding?.birthDatePicker

        if (clear) {

            userTextLayout?.error = null
            birthPicker?.setError(null)

            return
        }

        when (error) {

            ErrorEditor.USER_EMPTY -> {

                // The messages go through Html.fromHtml so the string resources can carry markup.
                userTextLayout?.error = Html.fromHtml(getString(R.string.empty_user_err_str))
            }

            ErrorEditor.USER_EXISTS -> {

                userTextLayout?.error = Html.fromHtml(getString(R.string.exist_user_err_str))
            }

            ErrorEditor.BIRTH_EMPTY -> {

                birthPicker?.setError(Html.fromHtml(getString(R.string.empty_birth_date_err_str)))
            }

            else -> {}
        }
    }

    /**
     * Only true counts as a duplicate; false or null both lead to saving.
     */
    private fun onUserChecked(result: Boolean?) {

        if (result == true) {
            showError(ErrorEditor.USER_EXISTS)
        }
        else {
            saveUser()
        }
    }

    private fun saveUser() {

        onOkListener?.invoke(viewModel.editUser, viewModel.isEditUser)

        dismiss()
    }

    /**
     * Covers back press and touches outside the dialog; the cancel button calls the listener
     * itself because dismiss() does not go through onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {

        super.onCancel(dialog)

        onCancelListener?.invoke(viewModel.isEditUser)
    }

    fun getUserName(): String? {
        return binding?.usernameText?.text?.toString()
    }

    fun getBirthDate(): Calendar? {
        return binding?.birthDatePicker?.curDate
    }

    /**
     * For a new user this creates the holder, so saveUser never passes a null holder after a
     * successful OK; every field is overwritten from the current widgets.
     */
    fun refreshUserInfo() {

        if (viewModel.editUser == null) {
            viewModel.editUser = UserInfoHolder()
        }

        viewModel.editUser?.setBirthDate(getBirthDate())

        // Start date is set one week before today
        viewModel.editUser?.setStartDate(

            RhythmsTools.getCurrentDateCalendar().apply {
                add(Calendar.DAY_OF_MONTH, -7)
            }
        )

        viewModel.editUser?.usePrecisionCalc = getUsePrecisionMode()

        var userName = getUserName()

        // The raw text is passed through UserStringUtil.checkUserName before it is stored.
        userName = UserStringUtil.checkUserName(userName)

        viewModel.editUser?.userName = userName
    }

    fun getUsePrecisionMode(): Boolean {
        // Comparing with true turns a missing binding into false.
        return binding?.usePrecisionCheck?.isChecked == true
    }

    private fun onOkButtonPress() {

        // validation sets the error messages itself, so this only has to stop here.
        if (!validation()) {
            return
        }

        refreshUserInfo()

        // Only new users are checked for duplicate names; the answer comes back asynchronously
        // through onUserChecked.
        if (!viewModel.isEditUser) {

            viewModel.checkUser()
        }
        else {

            saveUser()
        }
    }

    private fun initUI() {

        binding?.usernameText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Any edit of the name clears both errors, including the birth date error.
                clearError()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding?.buttonsPanel?.okButton?.setOnClickListener {

            onOkButtonPress()
        }

        binding?.buttonsPanel?.cancelButton?.setOnClickListener {

            onCancelListener?.invoke(viewModel.isEditUser)

            dismiss()
        }

        binding?.birthDatePicker?.title = getString(R.string.user_editor_enter_birthdate)

        binding?.birthDatePicker?.setFragmentManager(childFragmentManager)

        // Opening the date picker also clears both errors.
        binding?.birthDatePicker?.onDatePickStart = {

            clearError()
        }

        binding?.birthDatePicker?.onDateResultListener = {

        }

        // The widgets are filled first; the picker date is then set from the holder, or from
        // today.
        fillUserData()

        refreshCurDate()
    }

    private fun refreshCurDate() {

        // With no holder, as for a new user, the picker starts at the current date.
        val birthDate = viewModel.editUser?.birthDate
            ?: RhythmsTools.getCurrentDateCalendar()

        binding?.birthDatePicker?.refreshCurDate(birthDate)
    }

    private fun fillUserData() {

        // The name field and the precision box are prefilled only when editing an existing user.
        if (viewModel.editUser != null && viewModel.isEditUser) {

            val userName = viewModel.editUser?.getFilteredUserName()

            // Clearing and then appending replaces the text inside the existing Editable.
            binding?.usernameText?.text?.clear()
            binding?.usernameText?.text?.append(userName)
            // A null holder or flag leaves the box unchecked.
            binding?.usePrecisionCheck?.isChecked = viewModel.editUser?.usePrecisionCalc == true
        }
    }
}
