package com.fenteza.biorhythms.presentation.ui.view.graph

// Analog of ""
const val EMPTY = ""
