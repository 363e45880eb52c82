/*
 * Provider type for which WidgetProviderBase.onUpdate builds a QuickView directly.
 */
package com.cyvera.mainlib.view.widget.provider

class QuickProvider : WidgetProviderBase()
