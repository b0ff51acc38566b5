/*
 * A touchable card that shows one user's name, birth date and days lived, and lets the person pick
 * another user from a list dialog. A touch-down on the root or on any of the three text fields
 * opens UsersListDialog through the supplied fragmentManager. A pick that is not cancelled fills
 * the fields and is passed to onUserPickResultListener, while setUser fills them without notifying
 * anyone. The day count is computed from algorithm each time a user is filled in, so algorithm
 * should be set before a user is shown.
 */
package com.fenteza.biorhythms.presentation.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager

import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.databinding.LayoutPickUserBinding
import com.fenteza.biorhythms.domain.extensions.showView
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.tools.UiTools
import com.fenteza.biorhythms.presentation.ui.dialog.USERS_LIST_TAG
import com.fenteza.biorhythms.presentation.ui.dialog.UsersListDialog

import timber.log.Timber

import java.util.Calendar

class UserPickerView : RelativeLayout {
    var algorithm: BiorithmAlgorithm? = null
    /**
     * While this is null, touches still dismiss any open dialog but never show a new one, because
     * the dialog is only created inside its let block.
     */
    var fragmentManager: FragmentManager? = null
    var onUserPickResultListener: ((UserInfoHolder?) -> Unit)? = null
    /**
     * Only one dialog is kept here, and each new open dismisses the previous one first.
     */
    private var usersListDialog: UsersListDialog? = null
    var selectedUser: UserInfoHolder? = null

    private var binding: LayoutPickUserBinding? = null

    constructor(context: Context) : super(context) {
        initView(context, null, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) {
        binding = LayoutPickUserBinding.inflate(LayoutInflater.from(context), this, true)

        //hide buttons
        binding?.userDataLayout?.actionButtons?.showView(false)

        // Returning true consumes every event on these views, and only ACTION_DOWN opens the
        // dialog, so one press opens it once rather than once per move or up event.
        val listener = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN)
                openPickUserDialog()
            true
        }
        // The same listener goes on the child text fields, so a touch anywhere on the card opens
        // the picker.
        binding?.root?.setOnTouchListener(listener)
        binding?.userDataLayout?.userName?.setOnTouchListener(listener)
        binding?.userDataLayout?.userDate?.setOnTouchListener(listener)
        binding?.userDataLayout?.daysLived?.setOnTouchListener(listener)

        applyThemeColor()
    }

    private fun applyThemeColor() {
        @ColorInt val strokeColor: Int = UiTools.getMainThemeTintColor()

        // The themed tint is applied as a 2.0f stroke on the rounded background.
        binding?.userPickLayout?.background =
            UiTools.changeGradientDrawableStroke(
                context,
                resources.getDrawable(R.drawable.user_pick_background) as GradientDrawable,
                strokeColor, 2.0f
            )
    }

    /**
     * A null user is ignored so the current selection stays; this path does not call
     * onUserPickResultListener.
     */
    fun setUser(user: UserInfoHolder?) {
        if (user == null) return
        selectedUser = user
        fillUserData(user)
    }

    private fun openPickUserDialog() {
        //destroy old dialog if exists
        usersListDialog?.dismissAllowingStateLoss()
        usersListDialog = null

        fragmentManager?.let {
            usersListDialog = UsersListDialog()
            usersListDialog?.deleteEnabled = false
            usersListDialog?.editEnabled = false
            usersListDialog?.onDismissListener = ::onUsersListDialogResult
            usersListDialog?.show(it, USERS_LIST_TAG)
        }
    }

    /**
     * A cancelled pick leaves the fields and the listener untouched; a null user with
     * canceledByUser false leaves the fields alone but still reaches the listener as null.
     */
    private fun onUsersListDialogResult(user: UserInfoHolder?, canceledByUser: Boolean) {
        if (canceledByUser) return
        Timber.i("selected user: $user")
        fillUserData(user)
        onUserPickResultListener?.invoke(user)
    }


    private fun fillUserData(user: UserInfoHolder?) {
        if (user == null) return
        selectedUser = user
        //calculate days
        val cal: Calendar = user.birthDate
        // algorithm is passed through even when null, and the result is shown as a plain number.
        val dayCount: Long = RhythmsTools.getCurrentDaysLived(algorithm, cal)

        //set data
        binding?.userDataLayout?.userName?.text = user.getFilteredUserName()
        binding?.userDataLayout?.userDate?.text = Constants.dateFormatShort.format(cal.time)
        binding?.userDataLayout?.daysLived?.text = dayCount.toString()
    }

}
