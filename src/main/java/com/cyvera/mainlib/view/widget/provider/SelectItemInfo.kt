/*
 * Serializable pair of a name and a key for a selectable item.
 */
package com.cyvera.mainlib.view.widget.provider

import kotlinx.serialization.Serializable

@Serializable
open class SelectItemInfo(
    val name: String,
    val key: String
)
