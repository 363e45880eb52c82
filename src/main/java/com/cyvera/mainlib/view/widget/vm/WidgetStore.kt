/*
 * Base for the widget data stores. Subclasses name a file through getFilePath, and loadStream
 * opens it only when its size or modification time differs from the last recorded pair. It records
 * the new pair only after the callback returns.
 */
package com.cyvera.mainlib.view.widget.vm

import android.content.Context
import com.cyvera.corelib.shared.watch.WatchStorage
import java.io.File
import java.io.FileInputStream

open class WidgetStore(ctx: Context) {
    val _ctx = ctx
    val _man = WatchStorage(ctx)
    /**
     * Both start at zero, and java.io.File reports zero time and zero length for a missing file,
     * so a missing file is never read.
     */
    var lastFileDate = 0L
    var lastFileSize = 0L

    open fun getFilePath(): String? {
        return null
    }

    val installed: Boolean
        get() {
            val file = getFileURL()
            return file?.exists() ?: false
        }

    private fun getFileURL(): File? {
        val path = getFilePath() ?: return null
        return _man.getFile(path)
    }

    fun loadStream(callback : (FileInputStream) -> Unit) : Boolean {
        val file = getFileURL()
        if ((file != null) && checkModified(file)) {
            val stream = FileInputStream(file)
            // If the callback throws, setModified is skipped, so the next call reads the file
            // again.
            callback(stream)
            setModified(file)
            return true
        }
        else return false
    }

    private fun checkModified(file: File): Boolean {
        return try {
            val date = file.lastModified()
            val size = file.length()
            !((size == lastFileSize) && (date == lastFileDate))
        } catch (e : Exception) {
            e.printStackTrace()
            // A failed check counts as a change, so the file is reread.
            true
        }
    }

    fun setModified(file: File) {
        try {
            lastFileDate = file.lastModified()
            lastFileSize = file.length()
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }
}
