/*
 * Widget operating states; WidgetSystem.getOperateType returns normal, update or notAllowed.
 */
package com.cyvera.mainlib.view.widget

enum class OperateType {
    normal, update, notAllowed, notConnected, notInstalled
}
