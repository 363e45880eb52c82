/*
 * Declares a ConfigSource element whose updateThreadContext returns a state S, which
 * restoreThreadContext later receives back.
 */
package com.norsania.mi.ocr

interface ContextStateElement<S> : ConfigSource.Element2 {
   fun restoreThreadContext(context: ConfigSource, state: S)

   fun updateThreadContext(context: ConfigSource): S
}
