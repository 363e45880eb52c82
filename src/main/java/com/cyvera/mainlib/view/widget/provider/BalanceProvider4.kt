/*
 * Declares a second widget provider, also adding nothing to WidgetProviderBase.
 */
package com.cyvera.mainlib.view.widget.provider

class BalanceProvider4 : WidgetProviderBase() {
}
