/*
 * Base for view-binding dialogs: the subclass inflates the binding, whose root becomes the view,
 * and onCreate sets the theme and then calls a view-model hook.
 */
package com.fenteza.biorhythms.presentation.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.fenteza.biorhythms.presentation.ui.App
import timber.log.Timber

abstract class BaseDialogFragment<ViewBindingType : ViewBinding> : DialogFragment() {
    var binding: ViewBindingType? = null

    protected abstract fun getViewBinding(inflater: LayoutInflater): ViewBindingType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = getViewBinding(inflater)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("$javaClass onCreate")
        // Runs before the dialog is built, as setStyle needs; with no app instance or no theme the
        // default style stays.
        App.appInstance?.currentTheme?.let { setStyle(STYLE_NO_TITLE, it.dialogsTheme) }
        // onCreate comes before onCreateView, so binding is still null inside initViewModel.
        initViewModel()
    }

    protected open fun initViewModel() {}
}
