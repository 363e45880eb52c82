package com.cyvera.mainlib.view.widget;

/**
 * Provider for the 2x1 layout. Like the 4x4 one it draws nothing itself: each lifecycle event goes
 * to WMWidgetService, which tells the two apart by their providers' widget ids.
 */
public class GwansimWidget2x1Provider extends GwansimWidget4x4Provider {
}
