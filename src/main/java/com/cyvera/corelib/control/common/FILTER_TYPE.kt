/*
 * Filter kinds: NONE means unset, and CONSONANT or EQUALSTRING selects the search method.
 */
package com.cyvera.corelib.control.common

enum class FILTER_TYPE(t: Int) {
    NONE(-1),
    CONSONANT(0),
    EQUALSTRING(1);
}
