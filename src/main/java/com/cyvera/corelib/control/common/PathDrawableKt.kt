/*
 * Mode values for PathDrawable: the normal check with a circle, or the card check.
 */
package com.cyvera.corelib.control.common

const val DRAW_NORMAL = 0
const val DRAW_CARD = 1
