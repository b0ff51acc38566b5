/*
 * Gives fragments a view binding: onCreateView asks the subclass to inflate it and returns its
 * root, while onCreate logs the class and runs the optional initViewModel hook. The binding field
 * is public and nullable, and nothing here clears it.
 */
package com.fenteza.biorhythms.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import timber.log.Timber

abstract class BaseFragment<ViewBindingType : ViewBinding> : Fragment() {
    var binding: ViewBindingType? = null

    protected abstract fun getViewBinding(inflater: LayoutInflater): ViewBindingType

    fun getMainActivity(): MainActivity? = if (activity is MainActivity) activity as MainActivity else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = getViewBinding(inflater)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("$javaClass onCreate")
        initViewModel()
    }

    protected open fun initViewModel() {}

    /**
     * Gives false whenever the host is not MainActivity, including when the fragment is detached
     * and activity is null.
     */
    fun isDrawerOpen() = getMainActivity()?.isDrawerOpen() ?: false
}
