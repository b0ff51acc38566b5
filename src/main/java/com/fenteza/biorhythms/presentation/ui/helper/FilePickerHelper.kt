/*
 * Builds the system intents for picking a document through the Storage Access Framework and for
 * sharing a file through the chooser.
 */
package com.fenteza.biorhythms.presentation.ui.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import com.fenteza.biorhythms.presentation.tools.FileTools
import timber.log.Timber

object FilePickerHelper {

    const val MIME_BTB_DOC = "application/btb"
    const val MIME_ALL_DOC = "application/*"

    fun createFilePickerIntent(initialUri: Uri? = null, mime: String = MIME_ALL_DOC): Intent {
        val mimeType = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            MIME_ALL_DOC
        } else {
            mime
        }

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            setType(mimeType)
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(mime))
        }

        if (initialUri != null) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri)
        }

        return intent
    }

    /**
     * A null filePath sends only the subject as text, otherwise the file goes out as a
     * FileProvider uri; failures to start the chooser are logged, not thrown.
     */
    fun sendFileToIntent(
        c: Context,
        filePath: String?,
        subject: String?,
        type: String? = MIME_ALL_DOC
    ) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setType(type)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, subject)

            if (filePath != null) {
                putExtra(Intent.EXTRA_STREAM, FileTools.getFileProviderUri(c, filePath))
            }
        }

        try {
            val chooserIntent = Intent.createChooser(sendIntent, subject)
            chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            c.startActivity(chooserIntent)
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

}
