/*
 * Adds nothing to BaseViewModel; its view gets only the shared Context and disposable container.
 */
package com.fenteza.biorhythms.presentation.viewmodel

class HelpViewModel : BaseViewModel()
