/*
 * Matches typed text against each string in a list and returns one SearchResult per item with its
 * match position and length. search uppercases the query, strips its spaces, gets a flag array for
 * it from HangulUtils, then calls isContact on each item. The companion flag isStopped, changed by
 * setStop, is shared by all callers and ends the loop early.
 */
package com.norsania.mi.ocr

import android.annotation.SuppressLint
import java.util.Locale

class ChoSungSearch {

    companion object {
        @SuppressLint("DefaultLocale")
        fun search(
            itemList: ArrayList<String>,
            txt: String,
            colorBg: String,
            colorFg: String
        ): ArrayList<SearchResult> {
            val resultList = ArrayList<SearchResult>()

            // An empty query gives an empty list, not one non-match entry per item.
            if (txt.isEmpty()) {
                return resultList
            }

            // Only the query loses its spaces, so "ab c" is searched as "ABC" while keys keep
            // theirs.
            val upperTxt = txt.uppercase(Locale.ROOT).replace(" ", "")
            val splitPhrase = HangulUtils.getIsChoSungList(upperTxt)

            for (i in itemList.indices) {
                val contact = itemList[i]
                // Checked before each item, so after setStop(true) the list covers only the
                // earlier items.
                if (isStopped) {
                    break
                }
                val contactPos = isContact(contact, upperTxt, splitPhrase)
                // A match stores the query length, so "AB" found in "xAB" gives position 1 and
                // length 2; a miss gives -1 and 0.
                resultList.add(
                    SearchResult(
                        i,
                        contactPos,
                        if (contactPos > -1) upperTxt.length else 0,
                        colorBg,
                        colorFg
                    )
                )
            }
            
            return resultList
        }

        // Returns the match position of text in the key or in its Hangul initial sounds, or -1 if none.
        @SuppressLint("DefaultLocale")
        fun isContact(key: String, text: String, flags: BooleanArray): Int {
            // The !! throws if HangulUtils returns null.
            val upKey = HangulUtils.getHangulInitialSound(key, flags)!!
            var firstPos = upKey.indexOf(text)
            val upper = upKey.uppercase(Locale.ROOT).indexOf(text)
            key.indexOf("비앤케이")

            // A hit in the initial-sound form is required; the position in the uppercased original
            // key is then preferred over the initial-sound position.
            if (upKey.isNotEmpty() && (upper >= 0 || firstPos >= 0)) {
                val pos = key.uppercase(Locale.ROOT).indexOf(text)
                return if (pos >= 0) {
                    pos
                } else {
                    if (firstPos >= 0) firstPos else upper
                }
            }
            return -1
        }

        // When set, a running search stops before the next item.
        private var isStopped = false

        /**
         * search never clears the flag, so call setStop(false) before searching again.
         */
        fun setStop(stop: Boolean) {
            isStopped = stop
        }
    }
}
