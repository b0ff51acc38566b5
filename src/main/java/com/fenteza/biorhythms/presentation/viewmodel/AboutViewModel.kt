/*
 * Holds a RandomColorGenerator for its view, adding no other state to BaseViewModel.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import com.fenteza.biorhythms.domain.manager.RandomColorGenerator

class AboutViewModel constructor(
    val colorGenerator: RandomColorGenerator
) : BaseViewModel()
