/*
 * Base for list adapters whose holders each bind one item via bindView, with DiffUtil diffing
 * submitted lists; subclasses share an application context and a click callback.
 */
package com.fenteza.biorhythms.presentation.ui.adapter

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteza.biorhythms.presentation.ui.App

abstract class BaseRecyclerViewAdapter<ItemType>(
    diffCallback: DiffUtil.ItemCallback<ItemType>
) : ListAdapter<ItemType, BaseRecyclerViewAdapter.BaseViewHolder<ItemType>>(diffCallback) {

    abstract class BaseViewHolder<I>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindView(item: I)
    }

    val context : Context? = App.appInstance

    /**
     * Read on each access, so it is null whenever context is null.
     */
    val resources : Resources? get() = context?.resources

    var clickListener: (ItemType) -> Unit = {}
}
