/*
 * Base activity that inflates a subclass-provided view binding, makes its root the content view,
 * and then calls the initViewModel hook, all inside onCreate; toolbar Up is handled as a back
 * press.
 */
package com.fenteza.biorhythms.presentation.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseFragmentActivity<ViewBindingType : ViewBinding> : AppCompatActivity() {

	var binding: ViewBindingType? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = getViewBinding(this.layoutInflater)
		setContentView(binding?.root)

		initViewModel()
	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}

	protected abstract fun getViewBinding(inflater: LayoutInflater): ViewBindingType?

	open fun initViewModel() {}

}
