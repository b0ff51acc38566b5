/*
 * Shows the stored users in a dialog where the user can pick one, add or edit one in a child
 * EditUserDialog, delete one, or narrow the list with a search box. initViewModel subscribes the
 * result handlers to the view model's LiveData. Taps in the adapter call view model methods, and
 * their results return through those handlers, which reload the list or notify the host's
 * listeners. Picking a user or cancelling goes through onResult, which reports selectedUser,
 * closes any open edit dialog and dismisses. The host should set the enabled flags and listeners
 * before the view is created, because each new adapter copies the flags when it is built.
 */
package com.fenteza.biorhythms.presentation.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.databinding.DialogUsersListBinding
import com.fenteza.biorhythms.domain.extensions.showView
import com.fenteza.biorhythms.presentation.extensions.observe
import com.fenteza.biorhythms.presentation.tools.AndroidUtil
import com.fenteza.biorhythms.presentation.tools.UiTools
import com.fenteza.biorhythms.presentation.ui.adapter.UsersListRecyclerViewAdapter
import com.fenteza.biorhythms.presentation.viewmodel.UsersListDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

const val USERS_LIST_TAG = "USERS_LIST"

/**
 * Fragment tag under which showEditUserDialog adds the edit dialog to childFragmentManager.
 */
const val EDIT_USER_TAG = "EDIT_USER"

class UsersListDialog : BaseDialogFragment<DialogUsersListBinding>() {
    /**
     * Called once from onResult with the current selectedUser; canceled is true only when the
     * dialog was cancelled.
     */
    var onDismissListener: ((userInfo: UserInfoHolder?, canceled: Boolean) -> Unit)? = null

    override fun getViewBinding(inflater: LayoutInflater): DialogUsersListBinding {
        return DialogUsersListBinding.inflate(inflater)
    }

    /**
     * Set as soon as an item is tapped and again when the view model confirms the selection, so a
     * cancel after a tap still reports that user.
     */
    var selectedUser: UserInfoHolder? = null

    private var editUserDialog: EditUserDialog? = null

    private val viewModel by viewModel<UsersListDialogViewModel>()

    /**
     * editEnabled and deleteEnabled are copied into each new adapter by initAdapter, so later
     * changes apply only from the next list result; saveEnabled is read on every item tap.
     */
    var editEnabled = true
    var deleteEnabled = true
    var saveEnabled = true

    private var adapter: UsersListRecyclerViewAdapter? = null

    /**
     * createNew is true when called from createUserResult and false when called from
     * updateUserResult; the user may be null.
     */
    var onUserUpdatedListener: ((user: UserInfoHolder?, createNew: Boolean) -> Unit)? = null
    var onUserDeletedListener: ((user: UserInfoHolder?) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        applyThemeColor()
    }

    override fun initViewModel() {
        super.initViewModel()
        observe(viewModel.selectUserLiveData, this::selectUserResult)
        observe(viewModel.getUsersLiveData, this::getUsersListResult)
        observe(viewModel.deleteUserLiveData, this::deleteUserResult)
        observe(viewModel.deletedUserInfoLiveData, this::deleteUserInfoResult)
        observe(viewModel.updateUserLiveData, this::updateUserResult)
        observe(viewModel.createUserLiveData, this::createUserResult)
    }

    /**
     * A fresh adapter is built for each list result, and the list is sorted by userName and
     * filtered by the current query before it is shown. The search box appears only when at least
     * one user exists.
     */
    internal fun getUsersListResult(users: List<UserInfoHolder>) {
        initAdapter()
        fillAdapter(users.sortedBy { it.userName })
        filterListDefault()
        showSearchBox(users.isNotEmpty())
    }

    private fun showSearchBox(show: Boolean) {
        binding?.searchTextLayout?.showView(show)
    }

    /**
     * A null result skips the reload, but the listener is still told, with null.
     */
    internal fun updateUserResult(user: UserInfoHolder?) {
        if (user != null) {
            viewModel.getUsersList()
        }
        onUserUpdatedListener?.invoke(user, false)
    }

    internal fun createUserResult(user: UserInfoHolder?) {
        if (user != null) {
            viewModel.getUsersList()
        }
        onUserUpdatedListener?.invoke(user, true)
    }

    internal fun selectUserResult(user: UserInfoHolder?) {
        selectedUser = user
        onResult()
    }

    /**
     * The host sees selectedUser before the child edit dialog is closed and this dialog dismisses
     * itself; dismissAllowingStateLoss closes the child without throwing if state was already
     * saved.
     */
    private fun onResult(canceled: Boolean = false) {
        onDismissListener?.invoke(selectedUser, canceled)
        editUserDialog?.dismissAllowingStateLoss()
        editUserDialog = null
        dismiss()
    }

    /**
     * A cancel, such as back or an outside touch, is reported as canceled = true.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onResult(true)
    }

    /**
     * The list is reloaded only when the delete succeeded; a false result leaves it unchanged.
     */
    internal fun deleteUserResult(result: Boolean) {
        if (result) {
            viewModel.getUsersList()
        }
    }

    internal fun deleteUserInfoResult(user: UserInfoHolder?) {
        onUserDeletedListener?.invoke(user)
    }

    private fun initUi() {
        initAdapter()

        // The cached last list is shown at once, and then a fresh list is requested; when it
        // arrives, getUsersListResult replaces this adapter.
        fillAdapter(viewModel.getLastUsersList())
        viewModel.getUsersList()

        binding?.addUserBtn?.setOnClickListener {
            showEditUserDialog()
        }

        showSearchCloseIcon(false)

        binding?.searchTextLayout?.isStartIconVisible = false
        binding?.searchText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()
                showSearchCloseIcon(!query.isNullOrEmpty())
                filterList(query)
            }
        })

        // The search box stays hidden until a non-empty list result arrives.
        showSearchBox(false)
    }

    /**
     * The end icon acts as a clear button; clearing the text fires afterTextChanged, which filters
     * with an empty query and hides the icon again.
     */
    private fun showSearchCloseIcon(show: Boolean) {
        binding?.searchTextLayout?.isEndIconVisible = show
        if (show) {
            binding?.searchTextLayout?.setEndIconOnClickListener {
                clearCurrentSearchQuery()
                filterListDefault()
            }
        } else {
            binding?.searchTextLayout?.setEndIconOnClickListener(null)
        }
    }

    /**
     * Returns an empty string when the binding or the text is absent, so the filter then matches
     * with an empty query.
     */
    private fun getCurrentSearchQuery(): String = binding?.searchText?.text?.toString() ?: ""

    private fun clearCurrentSearchQuery() {
        binding?.searchText?.text?.clear()
    }

    private fun applyThemeColor() {
        val color = UiTools.getMainThemeTintColor()
        UiTools.tintLeftTextViewIcon(binding?.addUserBtn, color)
    }

    /**
     * A user passed in is handed over as a serializable argument for editing; with no user, the
     * dialog has no arguments. isEdit false becomes createNew true in updateUser.
     */
    private fun showEditUserDialog(user: UserInfoHolder? = null) {
        editUserDialog = EditUserDialog().also {
            it.onOkListener = { userInfo, isEdit ->
                viewModel.updateUser(userInfo, !isEdit)
            }
        }

        if (user != null) {
            val args = Bundle()
            args.putSerializable(ARGUMENT_USER_INFO, user)
            editUserDialog?.arguments = args
        }

        editUserDialog?.show(childFragmentManager, EDIT_USER_TAG)
    }

    private fun initRecyclerView() {
        val usersRecyclerView = binding?.usersRecyclerView
        usersRecyclerView?.apply {
            layoutManager = LinearLayoutManager(activity)
            // Lets up to 100 views of view type 0 stay pooled for reuse.
            recycledViewPool.setMaxRecycledViews(0, 100)
        }
    }

    private fun initAdapter() {
        val usersRecyclerView = binding?.usersRecyclerView
        initRecyclerView()
        adapter = UsersListRecyclerViewAdapter().apply {
            refreshTheme()
        }
        adapter?.algorithm = viewModel.getAlgorithm()
        adapter?.editEnabled = editEnabled
        adapter?.deleteEnabled = deleteEnabled
        adapter?.onSelectItemListener = this::onSelectItemAction
        adapter?.onDeleteItemListener = this::onDeleteItemAction
        adapter?.onEditItemListener = this::onEditItemAction
        usersRecyclerView?.adapter = adapter
    }

    private fun fillAdapter(list: List<UserInfoHolder>?) {
        // modifyList is posted through AndroidUtil.runOnMainThread, so it may run after the caller
        // returns.
        AndroidUtil.runOnMainThread {
            adapter?.modifyList(list)
        }
    }

    private fun filterList(query: String?) {
        adapter?.filter(query)
    }

    private fun filterListDefault() {
        filterList(getCurrentSearchQuery())
    }

    /**
     * selectedUser is set before the view model answers; selectUserResult then sets it again and
     * closes the dialog.
     */
    internal fun onSelectItemAction(user: UserInfoHolder?) {
        selectedUser = user
        viewModel.selectCurrentUser(user, saveEnabled)
    }

    internal fun onDeleteItemAction(user: UserInfoHolder?) {
        viewModel.deleteUser(user)
    }

    internal fun onEditItemAction(user: UserInfoHolder?) {
        showEditUserDialog(user)
    }
}
