/*
 * Shows a list of Item rows, each an icon plus a title, and tracks one selected row. Tapping a
 * row's icon or title calls the holder's listener, set during binding, which runs selectItem with
 * fireCallback true. selectItem stores the new position and item, asks RecyclerView to rebind the
 * old and new rows, then may call onSelectItemListener. On each rebind, setSelectedBackground
 * shades the row that equals selectedItem. Holders receive themeColor only when created in
 * onCreateViewHolder, so refreshTheme changes only holders made afterwards.
 */
package com.fenteza.biorhythms.presentation.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.Item
import com.fenteza.biorhythms.presentation.tools.UiTools

class ItemsRecyclerAdapter :
    BaseRecyclerViewAdapter<Item>(ITEM_DIFF) {



    companion object {
        /**
         * Rows match by id, and an existing row is rebound on a list update only when its nameRes
         * differs.
         */
        private val ITEM_DIFF = object : DiffUtil.ItemCallback<Item>() {

            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                return (oldItem.id == newItem.id && oldItem.nameRes == newItem.nameRes)
            }
        }
    }

    // selected item handling
    var selectedItem : Item? = null
    /**
     * Null until the first selection; selectItem reads it to rebind the previously selected row.
     */
    var selectedItemPos: Int? = null

    var onSelectItemListener: ((Item) -> Unit)? = null

    var themeColor: Int = Color.BLACK

    // holder construct   and   bind
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsersListViewHolder {
        // Passing false leaves attaching the row to RecyclerView while still using the parent's
        // layout params.
        val contactView = LayoutInflater.from(context).inflate(R.layout.item_menu_row, parent, false)
        return UsersListViewHolder(context, themeColor, contactView!!)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) {
        // The cast holds because onCreateViewHolder creates only UsersListViewHolder.
        bindViewHolder(holder as UsersListViewHolder,  position)
    }


    private fun bindViewHolder(holder: UsersListViewHolder, pos: Int) {

        val item = getItem(pos) ?: return
        holder.item = item
        holder.itemPos = pos
        // The click goes back through the adapter, so selection state lives in the adapter, not in
        // the recycled holder.
        holder.listener = {itemPos, item -> selectItem(itemPos, item, true)}

        holder.bindView(item)

        setSelectedBackground(item, holder)
    }


    class UsersListViewHolder(

        private val context: Context?,
        private val themeColor: Int,
        itemView: View) : BaseViewHolder<Item>(itemView) {

        var item: Item? = null
        var itemPos: Int = -1
        var listener: ((Int, Item) -> Unit)? = null

        /**
         * Listeners are set again on every bind, replacing any left from the item this recycled
         * view showed before.
         */
        override fun bindView(item: Item) {

            val icon = itemView.findViewById<ImageView>(R.id.icon)
            val title = itemView.findViewById<TextView>(R.id.title)

            // add click listener
            val itemClick : (View) -> Unit = {
                listener?.invoke(itemPos, item)
            }
            icon?.setOnClickListener(itemClick)
            title?.setOnClickListener(itemClick)

            title?.text = context?.getString(item.nameRes)
            UiTools.setTintedImageIcon(context, icon, item.iconId, themeColor)
        }

        fun setBackground(bgResId: Int) {
            itemView.setBackgroundResource(bgResId)
        }
    }

    fun refreshTheme() {

        themeColor = UiTools.getMainThemeTintColor()
    }

    /**
     * Example: with row 2 selected, tapping row 5 rebinds rows 2 and 5; row 2 gets a transparent
     * background and row 5 gets transparent_black.
     */
    fun selectItem(pos: Int, item: Item, fireCallback: Boolean = false) {

        val previousSelectedItemPosition = selectedItemPos

        selectedItemPos = pos
        selectedItem  = item

        // refresh previous selected item
        if (previousSelectedItemPosition != null){
            notifyItemChanged(previousSelectedItemPosition)
        }

        // refresh selected item
        notifyItemChanged(pos)

        if (fireCallback) onSelectItemListener?.invoke( item)
    }

    fun selectItem(item: Item, fireCallback: Boolean = false) {

        val pos = getItemPos( item)
        selectItem( pos, item, fireCallback)
    }

    private fun getItemPos(item: Item) : Int {

        // indexOf uses Item equality and returns the first match, or -1 when the item is not in
        // currentList.
        return currentList.indexOf(item)
    }

    private fun isSelectedItem( item: Item) : Boolean {

        // Compares by equality rather than position, so shading follows the item if the list order
        // changes.
        return (selectedItem != null && selectedItem == item)
    }

    private fun setSelectedBackground(item: Item, holder: UsersListViewHolder){

        if ( isSelectedItem( item))
        {
            holder.setBackground( R.color.transparent_black )
        }
        else
        {
            holder.setBackground( android.R.color.transparent )
        }
     }


}
