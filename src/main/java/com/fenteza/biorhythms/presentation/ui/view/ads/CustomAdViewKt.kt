package com.fenteza.biorhythms.presentation.ui.view.ads

/**
 * Private to this file, so only code here can reference it.
 */
private const val DEBUG_AD_ID: String = "ca-app-pub-3940256099942544/6300978111"
