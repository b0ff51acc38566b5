/*
 * Helpers that run code on the main thread, read the app's version name and open a link. Failures
 * in the platform calls are logged with Timber instead of being thrown.
 */
package com.fenteza.biorhythms.presentation.tools

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import timber.log.Timber

object AndroidUtil {

    /**
     * Always queues r on the main looper, even from the main thread, so r runs only after the
     * current message finishes.
     */
    fun scheduleOnMainThread(r: () -> Unit) {
        Handler(Looper.getMainLooper()).post(r)
    }

    fun scheduleOnMainThread(r: () -> Unit, delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed(r, delay)
    }

    /**
     * Runs r at once on the main thread. Otherwise r is posted, so the caller may return before r
     * has run.
     */
    fun runOnMainThread(r: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r()
        } else {
            scheduleOnMainThread(r)
        }
    }

    /**
     * Returns "" when context is null, versionName is missing or the lookup throws.
     */
    fun getAppVersion(context: Context?): String {
        var version = ""
        try {
            val packageName = context?.packageName.orEmpty()
            val pInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context?.packageManager?.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                context?.packageManager?.getPackageInfo(packageName, 0)
            }
            version = pInfo?.versionName.orEmpty()
        } catch (e: Throwable) {
            Timber.e(e)
        }
        return version
    }

    fun openLink(context: Context?, link: String?) {
        try {
            val browserIntent = Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(link)
            }

            context?.startActivity(browserIntent)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
