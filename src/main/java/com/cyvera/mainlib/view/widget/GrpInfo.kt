/*
 * Holds a group's name and code, serializable with kotlinx.serialization and open to subclassing.
 */
package com.cyvera.mainlib.view.widget

import kotlinx.serialization.Serializable

@Serializable
open class GrpInfo(val name: String,
              val code: String)
