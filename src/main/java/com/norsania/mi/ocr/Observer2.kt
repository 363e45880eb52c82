package com.norsania.mi.ocr

/**
 * A simple callback that receives changed data.
 */
interface Observer2<T> {
    /**
     * Called when the data is changed.
     * @param t  The new data
     */
    fun onChanged(t: T)
}
