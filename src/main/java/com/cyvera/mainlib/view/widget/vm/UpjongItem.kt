/*
 * Pairs an old code and a new code with a name.
 */
package com.cyvera.mainlib.view.widget.vm

data class UpjongItem(
    var oldCode: String,
    var newCode: String,
    var name: String,
)
