/*
 * Finds, reads and writes text data for the watch feature. File lookup checks a user directory,
 * then a system directory, under the path that StorageManager returns, and falls back to bundled
 * assets under the system directory. Readers decode with EUC-KR and pass a BufferedReader to a
 * caller lambda, which must finish its work before the reader closes. Item data and a save
 * timestamp are kept in SharedPreferences under WATCHITEMINFO and WATCHITEMTIME. Most helpers
 * catch exceptions and print them rather than throw, but getInputStream does throw.
 */
package com.cyvera.corelib.shared.watch

import android.content.Context
import android.content.SharedPreferences
import com.norsania.mi.ocr.StorageManager
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

open class WatchStorage(ctx: Context) {
    private var mContext: Context = ctx
    private var mLoaded = false
    /**
     * Charset for file reads and writes; readFromByteArray and readFromShared do not use it.
     */
    private val charsetName = "EUC-KR"

    protected var isLoaded: Boolean
        get() = mLoaded
        set(loaded) {
            mLoaded = loaded
        }

    protected val appContext: Context
        get() = mContext

    /**
     * As a PublishedApi internal member, public inline code can read and replace the context
     * through it.
     */
    @PublishedApi
    internal var `access$_ctx`: Context
        get() = mContext
        set(value) {
            mContext = value
        }

    fun getLoaded(): Boolean {
        return mLoaded
    }

    @Throws(IOException::class)
    fun getInputStream(filename: String): InputStream {
        var fis: InputStream? = null
        val targetFile = getFile(filename)
        // A user or system copy on disk wins over the bundled asset.
        if (targetFile != null && targetFile.exists()) {
            fis = FileInputStream(targetFile)
        } else {
            // If the asset is missing, opening it throws, so a missing file ends as an IOException
            // for the caller.
            fis = mContext.assets.open(WatchConstants.SYS_DIR + filename)
            if (fis == null) throw FileNotFoundException()
        }
        return fis
    }

    fun getOutputStream(filename: String): OutputStream? {
        var fos: FileOutputStream? = null
        try {
            val sm = StorageManager.getInstance(mContext)
            // Writes always go to the user directory, so getFile finds the new copy before any
            // system copy. Opening truncates an existing file, and failure returns null.
            val path = sm.getDefaultUPDateSDPath(WatchConstants.USER_DIR + filename)
            val strPath = File(path)
            fos = FileOutputStream(strPath)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return fos
    }

    /**
     * 파일의 경로를 가져오기
     */
    fun getFile(filename: String): File? {
        val sm = StorageManager.getInstance(mContext)
        if (sm != null) {
            // Lookup order is user, then system. For example, a name present only under SYS_DIR
            // returns that file, and a name found in neither place returns null.
            var resultPath = sm.getDefaultUPDateSDPath(WatchConstants.USER_DIR + filename)
            var result_file = File(resultPath)

            // 없으면 업데이트 파일을 확인하고 반환
            if(!result_file.exists()){

                resultPath = sm.getDefaultUPDateSDPath(WatchConstants.SYS_DIR + filename)
                result_file = File(resultPath)

                if(!result_file.exists()){
                    return null
                } else {
                    return result_file
                }
            } else {
                return result_file
            }
        }
        return null
    }

    fun isFirst(shared: String, key: String): Boolean {
        val pref: SharedPreferences = mContext.getSharedPreferences(shared, 0)

        // True until some code stores the key, because this check never writes it.
        return !pref.contains(key)
    }

    /*
파일을 읽고 처리 할 수 있게 로직을 상위에 넘긴다
 */
    fun readFromFile(filename: String, logic: (reader: BufferedReader) -> Unit) {
        try {
            val input = getInputStream(filename)
            InputStreamReader(input, charsetName).use({isr ->
                BufferedReader(
                    isr
                ).use({reader->
                    logic(reader)
                })

            })
            input.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun readFromByteArray(barray : ByteArray, charsetName : String?, logic: (reader: BufferedReader) -> Unit) {
        try {
            barray.inputStream().use({ input ->
                InputStreamReader(input, charsetName ?: Charset.defaultCharset().name()).use({isr ->
                    BufferedReader(
                        isr
                    ).use({reader->
                        logic(reader)
                    })

                })
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Resolves the file and decodes it as EUC-KR in the same way as readFromFile.
     */
    fun readFromFileBuffered(filename: String, logic: (reader: BufferedReader) -> Unit) {
        try {
            val input = getInputStream(filename)
            InputStreamReader(input, charsetName).use({isr ->
                BufferedReader(
                    isr
                ).use({reader->
                    logic(reader)
                })

            })
            input.close()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * pref에 key값으로 Data 읽기
     */
    fun readPref(filename: String, key: String): String {
        var result: String? = ""
        val pref = mContext.getSharedPreferences(filename, 0)
        result = pref.getString(key, "")

        // A missing key gives an empty string, never null.
        return if (result == null) "" else result
    }

    /**
     * pref에 저장된 WATCHITEMINFO 값을 읽어 로직에 넘긴다
     */
    fun readFromShared(filename: String, logic: (reader: BufferedReader) -> Unit) {
        //SharedPreference에서 read
        val pref = mContext.getSharedPreferences(filename, 0)
        // The stored string is encoded and decoded with the same default charset, so the text
        // reaches the reader unchanged, and a missing key gives an empty reader.
        val tmp = pref.getString(WatchConstants.WATCHITEMINFO, "")?.toByteArray()!!

        try {
            tmp.inputStream().use({ input ->
                InputStreamReader(input, Charset.defaultCharset().name()).use({isr ->
                    BufferedReader(
                        isr
                    ).use({reader->
                        logic(reader)
                    })

                })
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * pref에 Data와 저장 시각을 쓰기
     */
    fun writeToFile(filename: String, data: String): Unit {
        // Taken at save time in the form yyyyMMdd HH:mm:ss:SSS, in local time and the default
        // locale.
        var dateTime = datetime
        val pref = appContext.getSharedPreferences(filename, 0)
        val editor = pref.edit()

        editor.putString(WatchConstants.WATCHITEMINFO, data)
        editor.putString(WatchConstants.WATCHITEMTIME, dateTime)
        // commit writes both values at once and blocks until they are saved.
        editor.commit()
        editor.apply()
    }

    val datetime: String
        get() {
            val dateFormat = SimpleDateFormat("yyyyMMdd HH:mm:ss:SSS", Locale.getDefault())
            val date = Calendar.getInstance()
            val strDate = dateFormat.format(date.time)
            return strDate
        }

    fun writeAssetText(asset: String, data: String) {
        try {
            // When no output stream can be opened, nothing is written and no error reaches the
            // caller.
            getOutputStream(asset)?.use{
                outputStream: OutputStream ->
                BufferedWriter(OutputStreamWriter(outputStream, charsetName)).apply {
                    write(data)
                    flush()
                }
                outputStream.close()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 해당 파일의 내용을 비운다
     */
    fun deleteAsset(filename: String):WatchStorage {
        try {
            // An empty write leaves a zero-length user file. getFile then returns that file ahead
            // of any system copy, and the method returns this so calls can be chained.
            writeAssetText(filename, "")
        } catch(ex:Exception){
            ex.printStackTrace()
        }

        return this
    }
}
