/*
 * Holds a watch group's items and the cloud date and time last set for it, and joins its fields
 * into caret-separated lines. isNeedUpdate checks an incoming date and time against the version
 * stored by setCloudVersion. clear and clearVersion empty that version, so the next non-empty
 * check reports an update.
 */
package com.norsania.mi.ocr

data class WatchGroup(var order: Int, var name: String, var grpid: String, var nameEmpty: Boolean = false) {
    companion object {
        private const val BUILD_STAMP = 20181106101
    }

    private var needUpdate = false
    val items: ArrayList<WatchItem> = arrayListOf()

    var _watchTimeStamp: Long = System.nanoTime()

    var _cloudDate: String = ""
    var _cloudTime: String = ""
    var _state: String = ""

    var state: String
        get() = _state
        set(value) {
            _state = value
        }

    fun clear() {
        items.clear()
        updateWatchTimeStamp()
        clearVersion()
    }

    fun clearVersion() {
        _cloudDate = ""
        _cloudTime = ""
        _state = ""
    }

    /**
     * Returns true unless either input is empty or both inputs match the stored date and time;
     * with nothing stored yet, any non-empty pair gives true.
     */
    fun isNeedUpdate(ymd: String, time: String): Boolean {
        if(ymd.isEmpty() || time.isEmpty()) {
            needUpdate = false // 값이 없으니 어찌 업데이트를 함
            return needUpdate
        }
        if(_cloudDate.isNotEmpty() && _cloudTime.isNotEmpty() && _cloudDate == ymd && _cloudTime == time) {
            needUpdate = false  // 업데이트가 같으니 받을 필요없음
            return needUpdate
        }
        needUpdate = true
        return needUpdate
    }

    fun setCloudVersion(date: String, time: String) {
        _cloudDate = date
        _cloudTime = time
    }

    /**
     * Writes six fields where toString writes four, so the cloud version survives a save; a
     * separator inside name would shift every later field.
     */
    fun toSaveString(CH: String = "^") = buildString {
        append(order).append(CH) // 0
        append(name).append(CH) // 1
        append(grpid).append(CH) // 2
        append(if(nameEmpty) "1" else "0").append(CH) // 3
        append(_cloudDate).append(CH) // 4
        append(_cloudTime).append('\n') // 5
    }

    fun updateWatchTimeStamp() {
        _watchTimeStamp = System.nanoTime()
    }

    fun toString(CH: String = "^") = buildString {
        append(order).append(CH) // 0
        append(name).append(CH) // 1
        append(grpid).append(CH) // 2
        append(if(nameEmpty) "1" else "0").append('\n') // 3
    }
}
