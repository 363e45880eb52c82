/*
 * Manages a tree of containers, each holding named controls that are built from parsed XML and can
 * be placed into a ViewGroup. setControlInfo walks the XML children, and makeControl creates and
 * stores each control. addScriptControls then registers the controls with the form manager under a
 * dotted full name, built by walking up the parent chain. Property reads and writes by name look
 * in the local map first. On a miss, a dotted name such as "tab.btn" is routed to the child
 * container named "tab" with the remainder "btn", passed through the shared childPath field.
 * Layout, data and lifecycle calls fan out to the controls, and some of them also to child
 * containers, while destroy tears down the whole subtree.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FormManager2;
import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ControlContainerBase {
    protected Context context;
    protected ViewGroup layerView;
    private final String logTag = "MVControlManager";

    /**
     * Local controls keyed by the name each control reports; nested names are not stored here but
     * are resolved through children.
     */
    protected HashMap<String, ConnectionControl> controlMap = null;

    /**
     * Set together with name in setName: the same text with dots turned into underscores, used to
     * build event-style full names.
     */
    protected String eventName;
    protected String name;

    protected FormManager2 formManager = null;
    protected ControlContainerBase parentManager = null;
    protected ArrayList<ControlContainerBase> children = null;
    protected ConnectionControl ownerCtl;
    /**
     * Remainder of the last name matched by getFindChildManager; each lookup overwrites it, so
     * callers read it right after that call.
     */
    protected String childPath;

    private boolean destroyed;


    /**
     * The constructor already adds this container to the parent's children, so calling addChild
     * again would list it twice.
     */
    public ControlContainerBase(Context context, ViewGroup layerView, FormManager2 formManager, ControlContainerBase parentManager) {
        this.context = context;
        this.layerView = layerView;
        this.controlMap = new HashMap<>();
        this.formManager = formManager;
        this.parentManager = parentManager;
        children = new ArrayList<>();
        if (this.parentManager != null) this.parentManager.addChild(this);
    }
    /**
     * Stores a GestureDetector in the view's tag under the long-click key. If a tag is already
     * present the view counts as set up, so a second call does nothing. A later
     * attachLongClickAndTouch also does nothing, because it uses the same key.
     */
    protected void attachLongClickDetector(final View view, final ConnectionControl ctl) {
        int key = ResourceIds.control_long_click_detector;
        if (view.getTag(key) != null)
            return;

        // A Boolean marker claims the key before the detector exists; the detector replaces it
        // further down.
        view.setTag(key, Boolean.TRUE);

        GestureDetector detector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true from onDown lets the detector keep tracking the gesture,
                        // so long presses and single taps can be recognised.
                        return true;
                    }
                    @Override
                    public void onLongPress(MotionEvent e) {
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        // No child name is given, so the report uses the control's own name.
                        reportLongClick(ctl, null);
                    }
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        view.performClick();
                        return true;
                    }
                });

        view.setTag(key, detector);
    }

    public void addChild(ControlContainerBase child) {
        if (children == null) children = new ArrayList<ControlContainerBase>();
        children.add(child);
    }

    /**
     * Registers each local control with the form manager, by its control ID and its dotted full
     * name; child containers are not walked.
     */
    public void addScriptControls() {
        ConnectionControl ctl;
        Iterator iter = controlMap.values().iterator();
        while (iter.hasNext()) {
            ctl = (ConnectionControl)iter.next();
            formManager.addScriptControl(ctl.getControlID(), getFullCtlName(ctl.getCtlName()), ctl);
        }
    }

    /**
     * Same detector setup as attachLongClickDetector, plus a touch listener that feeds each touch
     * event to the detector stored in the tag.
     */
    protected void attachLongClickAndTouch(final View view, final ConnectionControl ctl) {

        int key = ResourceIds.control_long_click_detector;
        if (view.getTag(key) != null)
            return;

        view.setTag(key, Boolean.TRUE);

        GestureDetector detector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        reportLongClick(ctl, null);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The touch listener consumes the gesture, so click listeners run only
                        // through this performClick on a confirmed single tap.
                        view.performClick();
                        return true;
                    }
                });
        view.setTag(key, detector);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector is read back from the tag; if the tag holds anything other than a
                // GestureDetector, the event is left unhandled.
                Object tag = v.getTag(ResourceIds.control_long_click_detector);
                if (tag instanceof GestureDetector) {
                    return ((GestureDetector) tag).onTouchEvent(event);
                }
                return false;
            }
        });
    }

    /**
     * Builds a three-line message with the control name, the screen number with the file name, and
     * the screen name, then passes it to the LongClickAggregator singleton. A null control is
     * ignored. Without a form manager the screen fields stay empty strings.
     */
    protected void reportLongClick(ConnectionControl ctl, String childName) {
        if (ctl == null) return;

        String screenNo = "";
        String screenName = "";
        String fileName = "";

        if (getMVFormManager() != null) {
            screenNo  = getMVFormManager().getScreenNo();
            screenName  = getMVFormManager().getScreenName();
            fileName= getMVFormManager().getScreenFile();
        }

        String ctlName = ctl.getCtlName();
        if (childName != null && !childName.isEmpty()) {
            // No separator is added: "grid" and "Row1" give "gridRow1".
            ctlName = ctlName + childName; // 자식 이름이 있을 경우 붙여준다.
        }

        String message = String.format(
                "{c=13;s=-3}컨트롤 명 : {}{s=-3}%s{}\n" +
                        "{c=13;s=-3}파일명 : {}{s=-3}[%s] %s{}\n" +
                        "{c=13;s=-3}화면명 : {}{s=-3}%s{}",
                ctlName, screenNo, fileName, screenName
        );

        LongClickAggregator.getInstance().onLongClickDetected(message);
    }

    public void changeItemCodeInForms(String itemCode) {
    }

    /**
     * Applies the mode to the local controls first, then recursively to each child container.
     */
    public void changeLayoutMode(int horScrMode) {
        ConnectionControl ctl;
        Iterator iter = controlMap.values().iterator();
        while (iter.hasNext()) {
            ctl = (ConnectionControl)iter.next();
            ctl.changeLayoutMode(horScrMode);
        }

        for (ControlContainerBase cont : children) {
            cont.changeLayoutMode(horScrMode);
        }
    }

    /**
     * The base version reports no hit.
     */
    public boolean checkHorzScrollClick(int x, int y) {
        return false;
    }

    /**
     * The base version creates nothing, so makeControl adds no control unless this method is
     * overridden.
     */
    public ConnectionControl createICtlBase(String type) {
        return null;
    }

    /**
     * Removes each local control by the same dotted full name that addScriptControls used, so the
     * names and the parent chain must not change between the two calls.
     */
    public void deleteScriptControls() {
        ConnectionControl ctl;
        Iterator iter = controlMap.values().iterator();
        while (iter.hasNext()) {
            ctl = (ConnectionControl)iter.next();
            formManager.deleteScriptControl(getFullCtlName(ctl.getCtlName()));
        }
    }

    /**
     * Tears down the views, controls and child containers and nulls the fields, so no other method
     * should be called afterwards.
     */
    public void destroy() {
        // Set first because each child's destroy calls removeChild on this container. removeChild
        // returns early while destroyed is true, so the children list is not changed during the
        // index loop below.
        destroyed = true;

        if (layerView != null) {
            DataUtils.unbindDrawables(layerView);
            layerView.removeAllViews();
            layerView = null;
        }
        // Detaches from the parent; if that parent is itself being destroyed, its removeChild does
        // nothing.
        if (parentManager != null) {
            parentManager.removeChild(this);
            parentManager = null;
        }
        if (controlMap != null) {
            for (ConnectionControl ctl : controlMap.values()) {
                ctl.destroy();
            }
            controlMap.clear();
            controlMap = null;
        }
        if (children != null) {
            ControlContainerBase child;
            for (int i = 0, count = children.size(); i < count; i++) {
                child = children.get(i);
                child.destroy();
            }
            children.clear();
            children = null;
        }
        formManager = null;
        context = null;
        name = null;
        eventName = null;
        childPath = null;
    }

    /**
     * Disconnects each local control from the form's data manager and then recurses into children;
     * the form manager must be non-null.
     */
    public void disconnectData() {
        DataProcessManager manager = formManager.getMVDataManager();

        for (ConnectionControl ctl : this.controlMap.values()) {
            manager.disconnectToControl(ctl);
        }

        for (ControlContainerBase cont : this.children) {
            cont.disconnectData();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public ControlContainerBase getChild(int i) {
        return children.get(i);
    }

    public int getChildSize() {
        return children.size();
    }

    public HashMap<String, ConnectionControl> getControlMap() {
        return controlMap;
    }

    /**
     * Looks up the exact name first, then a dotted prefix that names a child container; returns
     * null when neither matches.
     */
    public ConnectionControl getCtlObject(String ctlName) {
        ConnectionControl ctlObj = controlMap.get(ctlName);
        if (ctlObj != null) {
            return ctlObj;
        }
        else {
            ControlContainerBase findChild = getFindChildManager(ctlName);
            if(findChild != null) {
                // childPath was just set by getFindChildManager to the part after the child's
                // name.
                return findChild.getCtlObject(childPath);
            }
        }

        return null;
    }

    /**
     * Same lookup as getCtlObject; an unknown name yields an empty string.
     */
    public String getCtlProp(String ctlName, String properties) {
        ConnectionControl ctlObj = controlMap.get(ctlName);
        if (ctlObj != null) {
            return ctlObj.getProperty(properties);
        } else {
            ControlContainerBase findChild = getFindChildManager(ctlName);
            if(findChild != null) {
                return findChild.getCtlProp(childPath, properties);
            }
        }

        return "";
    }

    /**
     * Same lookup, but the read goes through procMessage with an empty third argument.
     */
    public String getCtlPropEx(String ctlName, String properties, String value) {
        ConnectionControl ctlObj = controlMap.get(ctlName);
        if (ctlObj != null) {
            return ctlObj.procMessage(properties, value, "");
        } else {
            ControlContainerBase findChild = getFindChildManager(ctlName);
            if(findChild != null) {
                return findChild.getCtlPropEx(childPath, properties, value);
            }
        }

        return "";
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Finds the first child whose name, followed by a dot, starts ctlName, and stores the rest in
     * childPath. Example: for ctlName "tab.btn" and child "tab", 7 > 3, the prefix matches and
     * char 3 is '.', so childPath becomes "btn". The dot check stops a child named "ta" from
     * matching. Unnamed children are skipped. When nothing matches, childPath is left unchanged.
     */
    public ControlContainerBase getFindChildManager(String ctlName) {
        ControlContainerBase child = null;
        ControlContainerBase findChild = null;
        String iChildName;
        for (int i = 0, count = children.size(); i < count; i++) {
            child = children.get(i);
            iChildName = child.getName();
            if (iChildName != null) {
                int iChildNameLen = iChildName.length();
                if ((ctlName.length() > iChildNameLen) &&
                        (ctlName.startsWith(iChildName)) &&
                        (ctlName.charAt(iChildNameLen) == '.')) {
                    childPath = ctlName.substring(iChildNameLen + 1);
                    findChild = child;
                    break;
                }
            }
        }

        return findChild;
    }

    /**
     * Prefixes this container's name, then each ancestor's name, each followed by a dot, and stops
     * at the first unnamed ancestor. Example: ctlName "btn", name "tab", parent "form" and an
     * unnamed grandparent give "form.tab.btn". An empty own name is skipped without stopping the
     * walk.
     */
    public String getFullCtlName(String ctlName) {
        StringBuffer fullPathBuff = new StringBuffer(ctlName);
        if (name != null && name.length() > 0) {
            fullPathBuff.insert(0, name);
            // Inserting at name.length() puts the dot right after the name just inserted.
            fullPathBuff.insert(name.length(), ".");
        }

        ControlContainerBase parent = parentManager;
        while (parent != null) {
            String name = parent.getName();
            if (name != null && name.length() > 0) {
                fullPathBuff.insert(0, name);
                fullPathBuff.insert(name.length(), ".");
                parent = parent.getParentMVControlManager();
            } else {
                break;
            }
        }

        return fullPathBuff.toString();
    }

    /**
     * Same walk as getFullCtlName, but with eventName values and underscores: after
     * setName("a.b"), ctlName "btn" gives "a_b_btn".
     */
    public String getFullEventCtlName(String ctlName) {
        StringBuffer fullPathBuff = new StringBuffer(ctlName);
        if (eventName != null && eventName.length() > 0) {
            fullPathBuff.insert(0, eventName);
            fullPathBuff.insert(eventName.length(), "_");
        }

        ControlContainerBase parent = parentManager;
        while (parent != null) {
            String name = parent.getEventName();
            if (name != null && name.length() > 0) {
                fullPathBuff.insert(0, name);
                fullPathBuff.insert(name.length(), "_");
                parent = parent.getParentMVControlManager();
            } else {
                break;
            }

        }

        return fullPathBuff.toString();
    }

    public FormManager2 getMVFormManager() {
        return formManager;
    }

    public String getName() {
        return name;
    }

    public ConnectionControl getOwnerCtl() {
        return ownerCtl;
    }

    public ControlContainerBase getParentMVControlManager() {
        return parentManager;
    }

    /**
     * The base versions of these getters return an empty string.
     */
    public String getPropGraph(String ctlName, String properties, String value) {
        return "";
    }

    public String getPropGridCell(String ctlName, String properties, String value, int index) {
        return "";
    }

    public String getPropGridCol(String ctlName, String properties, int index) {
        return "";
    }

    public String getPropTable(String ctlName, String properties, int value, int index) {
        return "";
    }

    public ViewGroup getViewLayout() {
        return layerView;
    }

    /**
     * Visits only the local controls, not child containers; initDone, onChangeParentSize and
     * reloaded do the same.
     */
    public void initAfterCreate() {
        Iterator iter = controlMap.values().iterator();
        while (iter.hasNext()) {
            ConnectionControl elem = (ConnectionControl) iter.next();
            elem.initAfterCreate();
        }
    }

    public void initDone() {
        Iterator iter = controlMap.values().iterator();
        while (iter.hasNext()) {
            ConnectionControl elem = (ConnectionControl) iter.next();
            elem.initDone();
        }
    }

    /**
     * Creates a control through createICtlBase and lets it read its XML attributes. It then stores
     * the control under its own name and, if it is a View and a layer exists, adds it to the layer
     * with its layout params. Exceptions are only logged, so one bad element does not stop the
     * rest.
     */
    public void makeControl(TBXML tbxml, String ctlName, TBXML.TBXMLElement eCtl) {
        try {
            System.currentTimeMillis();
            ConnectionControl ctl = createICtlBase(ctlName);
            if (ctl != null) {
                ctl.initWithXMLAttribute(tbxml, eCtl);
                // Keyed by the name the control reports after reading the XML, not by the element
                // name; a later control with the same name replaces the map entry.
                controlMap.put(ctl.getCtlName(), ctl);
                if ((layerView != null) && (ctl instanceof View)) {
                    layerView.addView((View)ctl, ctl.getParams());
                }
            }
        } catch (Exception e) {
            Log.w(logTag, "=== makeControl Exception [" + e + "]");
        }
    }

    public void onChangeParentSize(int w, int h, int dispW, int dispH) {
        Iterator iter = controlMap.values().iterator();
        while (iter.hasNext()) {
            ConnectionControl elem = (ConnectionControl) iter.next();
            elem.onChangeParentSize(w, h, dispW, dispH);
        }
    }

    public void openConfigDialog(String fileName) {
    }

    public void reloaded() {
        Iterator iter = controlMap.values().iterator();
        while (iter.hasNext()) {
            ConnectionControl elem = (ConnectionControl) iter.next();
            elem.reloaded();
        }
    }

    /**
     * Removes only the first entry that is the same object; does nothing while destroyed.
     */
    public void removeChild(ControlContainerBase child) {
        if (destroyed)
            return;
        int i, count = children.size();
        for (i = 0; i < count; i++) {
            if (children.get(i) == child) {
                children.remove(i);
                break;
            }
        }
    }

    /**
     * Puts newChild at oldChild's index and returns true. If oldChild is absent, newChild is
     * appended and false is returned. newChild's parentManager is not changed.
     */
    public Boolean replaceChild(ControlContainerBase oldChild, ControlContainerBase newChild) {
        int i, count = children.size();
        Boolean isFound = false;
        for (i = 0; i < count; i++) {
            if (children.get(i) == oldChild) {
                children.set(i, newChild);
                isFound = true;
                break;
            }
        }

        if (!isFound) children.add(newChild);

        return isFound;
    }

    /**
     * 컨트롤의 XML을 파싱하여 설정한다.
     */
    public void setControlInfo(TBXML tbxml, TBXML.TBXMLElement eControls) {
        // A null element means no controls are made and nothing is registered.
        if (eControls == null) return;

        try {
            String ctlName;
            TBXML.TBXMLElement eCtl = eControls.firstChild; //컨트롤
            while (eCtl != null) {
                ctlName = tbxml.elementName(eCtl);
                makeControl(tbxml, ctlName, eCtl);
                eCtl = eCtl.nextSibling;
            }
            // Runs after all the siblings are made, so each map entry is registered under its full
            // name.
            addScriptControls();
        } catch (Exception e) {
            Log.w(logTag, "=== setControlInfo Exception [" + e + "]");
        }
    }

    /**
     * Same lookup as getCtlProp; an unknown name is silently ignored.
     */
    public void setCtlProp(String ctlName, String properties, String value) {
        ConnectionControl ctlObj = controlMap.get(ctlName);
        if (ctlObj != null) {
            ctlObj.setProperty(properties, value);
        } else {
            ControlContainerBase findChild = getFindChildManager(ctlName);
            if (findChild != null) {
                findChild.setCtlProp(childPath, properties, value);
            }
        }
    }

    /**
     * Like setCtlProp, but both values go through procMessage.
     */
    public void setCtlPropEx(String ctlName, String properties, String value, String value2) {
        ConnectionControl ctlObj = controlMap.get(ctlName);
        if (ctlObj != null) {
            ctlObj.procMessage(properties, value, value2);
        } else {
            ControlContainerBase findChild = getFindChildManager(ctlName);
            if (findChild != null) {
                findChild.setCtlPropEx(childPath, properties, value, value2);
            }
        }
    }

    public void setLayerView(ViewGroup lay) {
        layerView = lay;
    }

    /**
     * mgrName must be non-null; eventName mirrors it with dots replaced, so "a.b" becomes "a_b".
     */
    public void setName(String mgrName) {
        name = mgrName;
        eventName = mgrName.replace('.', '_');
    }

    public void setOwnerCtl(ConnectionControl ownerCtl) {
        this.ownerCtl = ownerCtl;
    }

    /**
     * The base versions of these setters do nothing.
     */
    public void setPropGraph(String ctlName, String properties, String value, String value2) {
    }

    public void setPropGridCell(String ctlName, String properties, String value, int index, String value2) {
    }

    public void setPropGridCol(String ctlName, String properties, int index, String value) {
    }

    public void setPropTable(String ctlName, String properties, int value, int index, String value2) {
    }

}
