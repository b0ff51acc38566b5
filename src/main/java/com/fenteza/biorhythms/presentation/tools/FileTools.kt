/*
 * Works with files in the app's internal files directory: it builds the backup path there, exposes
 * files through a FileProvider, and copies or writes files. copyFile opens the source with
 * getFilePathInputStream and passes the stream to copyInputStreamToFile, which reads it to the end
 * and closes it. Failures are logged with Timber and reported as false, null or an empty string
 * rather than thrown.
 */
package com.fenteza.biorhythms.presentation.tools

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.fenteza.biorhythms.domain.tools.Constants
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.charset.Charset
import timber.log.Timber

object FileTools {

    private const val BACKUP_FILE = "biorhythms_users.btb"
    private const val ARR_SIZE = 1024
    private const val UTF8 = "UTF-8"

    fun getBackupFilePath(context: Context): String {
        val filesDir = getAppFilesDir(context)
        return File(
            filesDir,
            BACKUP_FILE
        ).absolutePath
    }

    /**
     * Returns null when getUriForFile throws, for example when the file lies outside the paths
     * configured for the provider with authority Constants.FILE_PROVIDER_AUTH.
     */
    fun getFileProviderUri(context: Context, filePath: String): Uri? {
        val file = File(filePath)
        return try {
            FileProvider.getUriForFile(context, Constants.FILE_PROVIDER_AUTH, file)
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }

    /**
     * A null context gives "". dir is appended as a child path but never created.
     */
    fun getAppFilesDir(context: Context?, dir: String? = null): String {
        var resultDir = context?.filesDir
        if (dir != null && resultDir != null) {
            resultDir = File(resultDir, dir)
        }
        return resultDir?.absolutePath ?: ""
    }

    fun copyFile(srcPath: String, outPath: String): Boolean {
        val iStream = getFilePathInputStream(srcPath)
        return copyInputStreamToFile(iStream, outPath)
    }

    /**
     * Takes ownership of iStream and closes it on every path. An existing output file is
     * truncated. Returns true only after the whole stream is copied and flushed.
     */
    fun copyInputStreamToFile(iStream: InputStream?, outFilePath: String): Boolean {
        if (iStream == null) return false
        var output: FileOutputStream? = null
        try {
            val outFile = File(outFilePath)
            output = FileOutputStream(outFile)

            val buffer = ByteArray(ARR_SIZE)
            var read = iStream.read(buffer)

            while (read > 0) {
                output.write(buffer, 0, read)
                read = iStream.read(buffer)
            }
            output.flush()
            return true
        } catch (e: Throwable) {
            Timber.e(e)
        } finally {
            try {
                iStream.close()
            } catch (e: Throwable) {
                Timber.e(e)
            }
            try {
                output?.close()
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        return false
    }


    /**
     * Removes any existing file first, writes data as UTF-8, and returns filePath on success or ""
     * on failure.
     */
    fun writeFile(filePath: String, data: String): String {
        val file = File(filePath)
        deleteIfExists(file)
        return try {
            FileOutputStream(file).use { output ->
                output.write(data.toByteArray(Charset.forName(UTF8)))
            }
            return filePath
        } catch (e: Throwable) {
            Timber.e(e)
            ""
        }
    }

    private fun tryMakeFilePathDirs(filePath: String): File? {
        val file = File(filePath)
        return if (!file.exists()) {
            tryCreateNewFile(file)
        } else {
            file
        }
    }

    fun getFilePathInputStream(filePath: String): InputStream? {
        val file = File(filePath)
        return try {
            FileInputStream(file)
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }

    /**
     * Returns true whenever the file existed, whatever delete reports.
     */
    private fun deleteIfExists(file: File): Boolean {
        if (file.exists()) {
            file.delete()
            return true
        }
        return false
    }

    /**
     * createNewFile returns false when the file already exists, so the file is deleted and created
     * again to leave it empty. An IOException, such as one from a missing parent directory, yields
     * null.
     */
    private fun tryCreateNewFile(f: File?): File? {
        if (f == null) return null
        return try {
            if (!f.createNewFile()) {
                f.delete()
                f.createNewFile()
            }
            f
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }
}
