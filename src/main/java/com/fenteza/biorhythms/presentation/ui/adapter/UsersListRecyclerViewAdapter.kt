/*
 * Shows a list of saved users as rows, each with the user's name, short birth date, a days-lived
 * count and optional edit and delete buttons. The adapter inflates each row and hands it the
 * current algorithm, theme color and button flags, which each holder keeps from then on. When a
 * row is bound, the holder gets the item and lambdas that forward taps to the adapter's select,
 * edit and delete callbacks. The full list passed to modifyList is stored, so filter can submit a
 * narrowed copy and later queries still search every user.
 */
package com.fenteza.biorhythms.presentation.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil

import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.databinding.ItemUserRowBinding
import com.fenteza.biorhythms.domain.extensions.showView
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.domain.tools.UserStringUtil
import com.fenteza.biorhythms.presentation.tools.UiTools

import java.util.ArrayList

class UsersListRecyclerViewAdapter : BaseRecyclerViewAdapter<UserInfoHolder>(USER_DIFF) {
    companion object{
        /**
         * Identity and content are judged by the same four fields, so two items count as unchanged
         * whenever name and birth day, month and year all match.
         */
        private val USER_DIFF = object : DiffUtil.ItemCallback<UserInfoHolder>(){
            override fun areItemsTheSame(oldItem: UserInfoHolder, newItem: UserInfoHolder): Boolean {
                return oldItem.userName == newItem.userName
                        && oldItem.birthDay == newItem.birthDay
                        && oldItem.birthMonth == newItem.birthMonth
                        && oldItem.birthYear == newItem.birthYear
            }

            override fun areContentsTheSame(oldItem: UserInfoHolder, newItem: UserInfoHolder): Boolean {
                return oldItem.userName == newItem.userName
                        && oldItem.birthDay == newItem.birthDay
                        && oldItem.birthMonth == newItem.birthMonth
                        && oldItem.birthYear == newItem.birthYear
            }

        }
    }

    /**
     * The constructor values are fixed per holder, so changes to the adapter's settings reach only
     * holders created after the change.
     */
    class UsersListViewHolder(private val context: Context?,
                              private val algorithm: BiorithmAlgorithm?,
                              private val themeColor: Int,
                              private val editEnabled: Boolean,
                              private val deleteEnabled: Boolean,
                              private val binder: ItemUserRowBinding)
        :BaseRecyclerViewAdapter.BaseViewHolder<UserInfoHolder>(binder.root){
        var item: UserInfoHolder? = null
        var listenerSelect: ((UserInfoHolder)->Unit)? = null
        var listenerDelete: ((UserInfoHolder)->Unit)? = null
        var listenerEdit: ((UserInfoHolder)->Unit)? = null

        override fun bindView(item: UserInfoHolder) {
            val userName = binder.userName
            val userDate = binder.userDate
            val daysLived = binder.daysLived
            val root = binder.root
            val delUserIconBtn = binder.delUserIconBtn
            val editUserIconBtn = binder.editUserIconBtn
            editUserIconBtn.showView(editEnabled)
            delUserIconBtn.showView(deleteEnabled)

            // Click lambdas capture the item passed to this call rather than reading the holder's
            // item field.
            if(deleteEnabled) delUserIconBtn.setOnClickListener { listenerDelete?.invoke(item) }
            if(editEnabled) editUserIconBtn.setOnClickListener { listenerEdit?.invoke(item) }

            // One shared listener lets a tap on the row or on any of its three text views select
            // the user.
            val l = View.OnClickListener { listenerSelect?.invoke(item) }
            root.setOnClickListener(l)
            userName.setOnClickListener(l)
            userDate.setOnClickListener(l)
            daysLived.setOnClickListener(l)

            val birthDate = item.birthDate
            // The days-lived count depends on the chosen algorithm as well as the birth date.
            val currentDaysLived = RhythmsTools.getCurrentDaysLived(algorithm, birthDate)
            userName.text = item.getFilteredUserName()
            userDate.text = Constants.dateFormatShort.format(birthDate.time)
            daysLived.text = currentDaysLived.toString()

            UiTools.setTintedImageIcon(context, delUserIconBtn, R.drawable.ic_delete_svg, themeColor)
            UiTools.setTintedImageIcon(context, editUserIconBtn, R.drawable.ic_edit_svg, themeColor)

        }
    }

    var editEnabled = true
    var deleteEnabled = true
    /**
     * Holds only the row binding inflated most recently; each holder keeps its own binding.
     */
    var binder: ItemUserRowBinding? = null
    var themeColor: Int = Color.BLACK
    var algorithm: BiorithmAlgorithm? = null
    /**
     * The full list from modifyList, which filter searches from each time.
     */
    var unfilteredList: List<UserInfoHolder>? = null

    var onSelectItemListener: ((UserInfoHolder)-> Unit)? = null
    var onDeleteItemListener: ((UserInfoHolder)-> Unit)? = null
    var onEditItemListener: ((UserInfoHolder)->Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UsersListViewHolder {
        // The row is inflated without a parent, so it gets explicit layout params: full width and
        // wrap-content height.
        binder = ItemUserRowBinding.inflate(LayoutInflater.from(context))

        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binder?.root?.layoutParams = lp


            return UsersListViewHolder(
                    context, algorithm, themeColor, editEnabled, deleteEnabled, binder!!)


    }

    /**
     * Only the stored color changes; rows already created keep the color they were built with.
     */
    fun refreshTheme(){
        themeColor = UiTools.getMainThemeTintColor()
    }

    fun modifyList(list: List<UserInfoHolder>?) {
        // A null list is ignored, so the current list and filter base stay as they were.
        if (list == null) return
        unfilteredList = list
        submitList(list)
    }

    fun filter(query: String?){
        // Matches are copied into a new list before submitting, so unfilteredList itself is never
        // replaced by the filtered result.
        val list = ArrayList<UserInfoHolder>()
        val filteredList = UserStringUtil.filterUsers(query, unfilteredList)
        list.addAll(filteredList)
        submitList(list)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<UserInfoHolder>, position: Int) {
              // The cast holds because onCreateViewHolder creates only UsersListViewHolder.
              bindViewHolder(holder as UsersListViewHolder, position)
    }



    private fun bindViewHolder(
        holder: UsersListViewHolder,
        pos: Int
    ) {
        // If there is no item at this position, the holder is left as it was.
        val item = getItem(pos) ?: return
        holder.item = item
        // The lambdas are reassigned on every bind and read the adapter's callbacks when invoked,
        // so callbacks set after the rows exist still receive taps.
        holder.listenerSelect = { selectItem(it) }
        holder.listenerDelete = { onDeleteItemListener?.invoke(it) }
        holder.listenerEdit = { onEditItemListener?.invoke(it) }


        holder.bindView(item)

    }

    private fun selectItem(item: UserInfoHolder){
        onSelectItemListener?.invoke(item)
    }
}
