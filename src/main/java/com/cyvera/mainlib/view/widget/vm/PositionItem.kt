/*
 * Serializable row for one position, whose mutable fields are seeded from constructor parameters
 * that all have defaults.
 */
package com.cyvera.mainlib.view.widget.vm

import java.io.Serializable
import java.util.UUID

class PositionItem(code: String = "", name: String = "",
                   profit: Double = 0.0,
                   rate: Double = 0.0, currencyCode: String = "", bncTpCode: String = "") : Serializable {
    /**
     * Each instance gets a fresh random id that does not depend on the other fields, so rows with
     * identical values still have distinct ids.
     */
    val id: UUID = UUID.randomUUID()
    var code: String = code
    var name: String = name
    var profit: Double = profit
    var rate: Double = rate
    var currencyCode: String = currencyCode
    var bncTpCode: String = bncTpCode
}
