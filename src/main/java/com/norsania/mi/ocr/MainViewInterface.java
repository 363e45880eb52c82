/*
 * Contract for the host of the main view. It exposes the root view, the keypad and help balloon
 * layouts and the last touch point. It opens screens by id or from a FormOpenInfo, posts link
 * data, and sets a view's layer type. It sends, delays or removes messages addressed either by
 * integer type with optional arguments or by screen id, control id and event name, optionally with
 * a route and a parameter.
 */
package com.norsania.mi.ocr;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyvera.corelib.form.FormManager;

public interface MainViewInterface {
    public View getView();

    public FrameLayout getSecKeyPadLayout();

    public RelativeLayout getSecKeyhelpBallonLayout();

    public boolean isBottomMenuVisible();

    public boolean openScreen(String SCRID, String SCRName, ParentForm callForm, boolean bInTran);

    public boolean openScreenByScript(FormOpenInfo formOpenInfo);

    public void postLinkData(String data, String name, FormManager formManager);

    public void removeMessage(int type);

    public void sendMessage(int type, Object object);

    public void sendMessage(int type, int arg1, int arg2, Object object);

    public void sendMessage(int type, int arg1, int arg2);

    public void sendMessage(String SCRID, String ctlId, String eventName);

    public void sendMessage(String SCRID, String ctlId, String eventName, Object param);

    public void sendMessage(String SCRID, String ctlId, String eventName, String route, Object param);

    public void sendMessageDelayed(int type, int time, Object object);

    public void setViewLayerType(View view, int layerType);

    public void triggerEvent(String SCRID, String ctlId, String eventName);

    public Point getLastTouchPos();
}
