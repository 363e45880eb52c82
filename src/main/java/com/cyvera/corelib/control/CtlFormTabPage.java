/*
 * Hosts one page of a tab control: the page keeps design-time position, size, visibility and a
 * linked form file name, and on demand loads that file into its own FormManager, whose root
 * CtlForm becomes its single child view. Properties arrive as name/value strings, either from XML
 * attributes through initWithXMLAttribute or from setProperty, and reflection dispatches them
 * through static maps keyed by property name. Position and visibility setters store the value in
 * the LAYOUT helper and reapply it for the owning form's screen type. Resize, refresh, reload and
 * close requests reach the page's FormManager only while one is loaded, and destroy or unloadForm
 * releases it.
 */
package com.cyvera.corelib.control;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CtlFormTabPage extends FixedLayout implements  ConnectionControl{

    private static final String LOG_TAG = "CtlFormTabPage";

    /**
     * Maps a property name to a public setter taking one String. It is filled once in the static
     * block below and shared by every instance. A name with no entry is ignored by setPropMethod.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<>();
    /**
     * Covers only name, position, size and visibility. Caption, linkfile and the other set-only
     * names read back as an empty string through getProperty.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<>();
    static
    {
        // getMethod throws NoSuchMethodException if a listed method is renamed or its signature
        // changes. The catch logs that and stops, so every entry after the failing one is left out
        // of the maps.
        try {
            m_SetFuncMap.put("name", CtlFormTabPage.class.getMethod("setCtlName", String.class));
            m_SetFuncMap.put("left", CtlFormTabPage.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlFormTabPage.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlFormTabPage.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlFormTabPage.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("visible", CtlFormTabPage.class.getMethod("setVisible", String.class));
            m_SetFuncMap.put("ly_vert", CtlFormTabPage.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlFormTabPage.class.getMethod("setLayoutHorz", String.class));
            m_SetFuncMap.put("linkfile", CtlFormTabPage.class.getMethod("setLinkFile", String.class));
            m_SetFuncMap.put("loadingtype", CtlFormTabPage.class.getMethod("setLoardingType", String.class));
            m_SetFuncMap.put("caption", CtlFormTabPage.class.getMethod("setCaption", String.class));

            m_GetFuncMap.put("name", CtlFormTabPage.class.getMethod("getCtlName"));
            m_GetFuncMap.put("left", CtlFormTabPage.class.getMethod("getLeftPos"));
            m_GetFuncMap.put("top", CtlFormTabPage.class.getMethod("getTopPos"));
            m_GetFuncMap.put("width", CtlFormTabPage.class.getMethod("getWidthVal"));
            m_GetFuncMap.put("height", CtlFormTabPage.class.getMethod("getHeightVal"));
            m_GetFuncMap.put("visible", CtlFormTabPage.class.getMethod("getVisible"));
        }
        catch (Exception e)
        {
            AppLogger.e( LOG_TAG, "=== Static \ube14\ub85d \ucd08\uae30\ud654 \uc911 \uc608\uc678 \ubc1c\uc0dd [" + e + "]");
        }
    }

    /**
     * m_oFormMgr is the form that contains this page. m_oPageFormMgr is the separate manager built
     * from the linked file, and it is null while no page form is loaded.
     */
    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;

    /**
     * Created lazily by getParams and reused on every later call.
     */
    ViewGroup.MarginLayoutParams m_oParam;
    FormManager m_oPageFormMgr;
    CtlFormTab m_oParent;
    /**
     * Holds design positions by index (0 left, 1 top, 2 width, 3 height), plus visibility and
     * per-orientation layout flags.
     */
    LAYOUT m_oLayout;

    String m_sCtlName;
    String m_sCaption;
    String m_sLinkFileName;
    String[] m_sEventTRList;
    /**
     * True only when the loadingtype property is exactly "1"; read back through isFormTypeUnload.
     */
    boolean m_isLoadingType = false;
    int m_nBgColor = 0;

    public CtlFormTabPage(Context context, FormManager oFormMgr, ControlManager oCtrl, CtlFormTab parent)
    {
        super(context);
        m_oFormMgr = oFormMgr;
        m_oCtrlMgr = oCtrl;
        m_oParent = parent;
        // The layout helper is built from the control manager's layoutManager, so oCtrl must be
        // non-null here.
        m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);
    }

    public static void createScriptMap()
    {
        // Control ID 31 and type FORMTABPAGE match getControlID and getControlType. Entries with a
        // null getter name are write-only properties.
        ControlDescriptor cd = new ControlDescriptor(31, "FORMTABPAGE", CtlFormTabPage.class);
        cd.addProperty("left", "getLeftPos", "setLeftPos");
        cd.addProperty("top", "getTopPos", "setTopPos");
        cd.addProperty("width", "getWidthVal", "setWidthVal");
        cd.addProperty("height", "getHeightVal", "setHeightVal");
        cd.addProperty("visible", "getVisible", "setVisible");
        cd.addProperty("caption", null, "setCaption");
        cd.addProperty("ly_vert", null, "setLayoutVert");
        cd.addProperty("ly_horz", null, "setLayoutHorz");
        cd.addProperty("linkfile", null, "setLinkFile");
        cd.addProperty("loadingtype", null, "setLoardingType");
    }

    /**
     * Looks up the getter for sPropName and turns its result into a string. An empty or unknown
     * name, a null result or any invocation failure yields "", and failures are logged, not
     * thrown. For example, getPropMethod("visible") returns "1" or "0" via getVisible.
     */
    private String getPropMethod(String sPropName, Object ... param)
    {
        if( sPropName != null && !sPropName.isEmpty() && m_GetFuncMap != null )
        {
            Method oMethod = m_GetFuncMap.get(sPropName);
            if( oMethod != null )
            {
                try
                {
                    Object retVal = null;

                    // Every registered getter takes no arguments, so getProperty, which passes
                    // none, always takes this path.
                    if( param == null || param.length == 0 )
                        retVal = oMethod.invoke( this);
                    else
                        retVal = oMethod.invoke( this, param );

                    if( retVal != null )
                    {
                        return retVal.toString();
                    }
                }
                catch( Exception e )
                {
                    // InvocationTargetException wraps an exception thrown inside the getter
                    // itself. Any other exception comes from reflection, such as a wrong argument
                    // count or denied access.
                    if( e instanceof InvocationTargetException )
                    {
                        Throwable eCause = (( InvocationTargetException ) e ).getTargetException();
                        if( eCause != null )
                            AppLogger.w( LOG_TAG, "=== getPropMethod Exception : [" + sPropName + "] Cause [" + eCause.getClass().getSimpleName() + "] > "  + eCause.getMessage() );
                        else
                            AppLogger.w( LOG_TAG, "=== getPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e.getMessage() );
                    }
                    else
                        AppLogger.w( LOG_TAG, "=== getPropMethod Exception : No Get Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage() );
                }
            }
        }

        return "";
    }

    /**
     * Invokes the registered setter with param as its arguments. setProperty passes exactly one
     * String, which matches every registered setter. Unknown names do nothing, and failures are
     * logged, never rethrown, so one bad attribute doesn't stop XML initialisation.
     */
    private void setPropMethod(String sPropName, Object ... param)
    {
        if( sPropName != null && !sPropName.isEmpty() && m_SetFuncMap != null )
        {
            Method oMethod = m_SetFuncMap.get(sPropName);
            if( oMethod != null )
            {
                try
                {
                    Object retVal = oMethod.invoke( this, param );
                }
                catch( Exception e )
                {
                    if( e instanceof InvocationTargetException )
                    {
                        Throwable eCause = (( InvocationTargetException ) e ).getTargetException();
                        if( eCause != null )
                            AppLogger.w( LOG_TAG, "=== setPropMethod Exception : [" + sPropName + "] Cause [" + eCause.getClass().getSimpleName() + "] > " + eCause );
                        else
                            AppLogger.w( LOG_TAG, "=== setPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e );
                    }
                    else
                        AppLogger.w( LOG_TAG, "=== setPropMethod Exception : No Set Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e );
                }
            }
        }
    }

    /**
     * Always discards any loaded page form and child views first, so calling it again reloads from
     * scratch. Returns false when no link file is set, when the owning form or its activity is
     * missing, or when FormLoader cannot build a manager; in that last case an alert is shown if a
     * Context exists.
     */
    public boolean LoadFormFile()
    {
        removeAllViews();

        if( m_oPageFormMgr != null )
        {
            m_oPageFormMgr.destroy();
            m_oPageFormMgr = null;
        }

        if( TextUtils.isEmpty( m_sLinkFileName ) )
        {
            AppLogger.w( LOG_TAG, "=== LoadFormFile: Link file name is empty." );
            return false;
        }

        if( m_oFormMgr == null || m_oFormMgr.getActivity() == null )
        {
            AppLogger.e( LOG_TAG, "=== LoadFormFile: FormManager or Activity is null." );
            return false;
        }

        m_oPageFormMgr = FormLoader.getFormManager( m_oFormMgr.getActivity() , m_oFormMgr, null, m_sLinkFileName);
        if( m_oPageFormMgr == null )
        {
            Context context = getContext();
            if( context != null )
                new AlertDialog.Builder(getContext()).setTitle("\uc5d0\ub7ec").setMessage(m_sLinkFileName + " \ud654\uba74\uc744 \uc5f4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.").setNeutralButton("\ud655\uc778", null).create().show();
            else
                AppLogger.e( LOG_TAG, "=== LoadFormFile: Cannot open screen " + m_sLinkFileName + ", Context is null.")   ;
            return false;
        }

        // Without a parent tab the form name falls back to "unknown", giving for example
        // "unknown.page1" for a page named page1.
        String sDefaultName = "unknown";
        if( m_oParent != null )
        {
             sDefaultName = m_oParent.getCtlName();
        }
        m_oPageFormMgr.setFormName( sDefaultName + "." + m_sCtlName);

        m_oPageFormMgr.loadForm(null);

        // If loadForm leaves no layout, the page stays empty but the method still returns true.
        if( m_oPageFormMgr.getLayout() != null )
            addFormLayout();

        return true;
    }

    /**
     * Replaces all children with the page form's root CtlForm. When this page already has layout
     * params, the child gets the same width and height through CommonLayout. Before the page has
     * params, the child is added to fill the parent.
     */
    public void addFormLayout()
    {
        removeAllViews();

        if( m_oPageFormMgr != null && m_oPageFormMgr.getLayout() != null )
        {
            CtlForm oFormLayout = m_oPageFormMgr.getLayout();

            ViewGroup.LayoutParams oParam = getLayoutParams();
            if( oParam != null )
            {
                addView( oFormLayout );
                CommonLayout.setLayoutParams( oFormLayout, oParam.width, oParam.height);
            }
            else
                addView( oFormLayout, new FixedLayout.FixedLayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ));
        }
    }

    public void callCloseFormEvent()
    {
        if( m_oPageFormMgr != null )
        {
            m_oPageFormMgr.onFormCloseWithChild();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////// Control Interface

    public void changeLayout(int nWidth, int nHeight)
    {
        // Acts only when a page form with a layout is loaded; otherwise the page's params are left
        // unchanged.
        if( m_oPageFormMgr != null && m_oPageFormMgr.getLayout() != null )
        {
            ViewGroup.LayoutParams oParam = getLayoutParams();
            if( oParam == null )
            {
                oParam = new FixedLayout.FixedLayoutParams( nWidth, nHeight );
            }
            else
            {
                oParam.width = nWidth;
                oParam.height = nHeight;
            }

            // Called even when the existing params object was changed in place, so the view
            // requests a new layout at the changed size.
            setLayoutParams( oParam );
            if( m_oFormMgr != null )
            {
                // The page form's layout is recomputed for the owner's screen type and the new
                // size. Without an owning form, only this view is resized.
                m_oPageFormMgr.resetLayout( m_oFormMgr.getScreenType(), nWidth, nHeight );
            }
        }
    }

    @Override
    public void changeLayoutMode(int nMode)
    {
        if( m_oPageFormMgr != null )
        {
            ViewGroup.LayoutParams oParam = getLayoutParams();
            if( oParam != null )
            {
                // The page's current width and height, with the origin at zero, become the
                // rectangle for the mode change.
                RectF oRect = new RectF( 0, 0, oParam.width, oParam.height );
                m_oPageFormMgr.changeLayoutMode( nMode, oRect );
            }
        }
    }

    public void clearAllRequest()
    {
        if( m_oPageFormMgr != null && m_oPageFormMgr.getDataManager() != null )
        {
            m_oPageFormMgr.getDataManager().clearAllRequest(true);
        }
    }

    @Override
    public void destroy()
    {
        // The page form is unloaded before the references are cleared, because unloadForm needs
        // m_oPageFormMgr. After destroy the instance must not be used, since the position and
        // visibility getters dereference m_oLayout.
        if( m_oPageFormMgr != null )
        {
            unloadForm();
        }

        m_oLayout = null;
        m_sCtlName = null;
        m_sCaption = null;
        m_sLinkFileName = null;
        m_sEventTRList = null;
        m_oFormMgr = null;
        m_oCtrlMgr = null;
        m_oParam = null;
        m_oParent = null;
    }

    /* Controller Interface */
    @Override
    public int getControlID() { return 31; }

    @Override
    public String getControlType() { return "FORMTABPAGE"; }

    @Override
    public String getCtlName() { return m_sCtlName; }

    /**
     * nIndex follows LAYOUT's order: 0 left, 1 top, 2 width, 3 height, as the position getters
     * below use it.
     */
    @Override
    public int getDesignPos(int nIndex) { return m_oLayout.getDesignPos( nIndex ); }

    @Override
    public String getDisplayCaption() { return null; }

    public String[] getEventTr()
    {
        return m_sEventTRList;
    }

    @Override
    public String getCaption()
    {
        return m_sCaption;
    }

    @Override
    public String getHeightVal()
    {
        return m_oLayout.getDesignStrPos( 3 );
    }

    @Override
    public String getLeftPos()
    {
        return m_oLayout.getDesignStrPos( 0 );
    }

    public String getLinkFile()
    {
        return m_sLinkFileName;
    }

    public FormManager getPageFormMgr()
    {
        return m_oPageFormMgr;
    }

    /**
     * Returns the same FixedLayoutParams object each time, created at zero size on first use. Its
     * margins are reset to zero on every call, so margins set by a caller don't persist.
     */
    @Override
    public MarginLayoutParams getParams()
    {
        if( m_oParam == null )
        {
            m_oParam = new FixedLayout.FixedLayoutParams(0, 0);
        }
        m_oParam.setMargins( 0, 0, 0, 0 );

        return m_oParam;
    }

    @Override
    public String getProperty(String sPropName)
    {
        return getPropMethod(sPropName);
    }

    @Override
    public String getTopPos()
    {
        return m_oLayout.getDesignStrPos( 1 );
    }

    public String getVisible()
    {
        // Encodes visibility as "1" or "0", the same form that setVisible accepts through the
        // property maps.
        return m_oLayout.isVisible() ? "1" : "0" ;
    }

    @Override
    public String getWidthVal()
    {
        return m_oLayout.getDesignStrPos( 2 );
    }

    @Override
    public void initAfterCreate()
    {

    }

    @Override
    public void initDone() { }

    @Override
    public void initProperty( String sName, String sVal) {}

    /**
     * Applies each attribute in order through setProperty. A later duplicate attribute overwrites
     * an earlier one, and unknown names are skipped. Returns false only when the parser or the
     * element is null.
     */
    @Override
    public Boolean initWithXMLAttribute(TBXML oXML, TBXML.TBXMLElement oElem)
    {
        if( oXML == null || oElem == null )
        {
            return false;
        }

        TBXML.TBXMLAttribute oAttr = oElem.firstAttribute;
        while( oAttr != null )
        {
            setProperty( oXML.attributeName(oAttr), oXML.attributeValue(oAttr));
            oAttr = oAttr.next;
        }

        return true;
    }

    public boolean isFormTypeUnload() { return m_isLoadingType; }

    @Override
    public boolean isVisible() { return m_oLayout.isVisible(); }

    /**
     * Loads the linked form only the first time. While a page form exists it returns true without
     * reloading, so a changed link file takes effect only after unloadForm or a direct
     * LoadFormFile.
     */
    public boolean loadPageView()
    {
        if( m_oPageFormMgr != null )
            return true;

        return LoadFormFile();

    }

    @Override
    public void onChangeParentSize(int width, int height, int pre_width, int pre_height) {}

    @Override
    public String procMessage(String sMsg, String sID, Object listener)
    {
        return null;
    }

    @Override
    public void recalcLayout()
    {
        if( m_oPageFormMgr != null )
        {
            // Lays out the page form again at this view's current size; this needs both a loaded
            // page form and an owning form.
            ViewGroup.LayoutParams oParam = getLayoutParams();
            if( oParam != null && m_oFormMgr != null )
            {
                m_oPageFormMgr.resetLayout( m_oFormMgr.getScreenType(), oParam.width, oParam.height );
            }
        }
    }

    public void refreshForm()
    {
        if( m_oPageFormMgr != null )
        {
            m_oPageFormMgr.onRefresh( 0 );
        }
    }

    @Override
    public void reloaded()
    {
        if( m_oPageFormMgr != null && m_oFormMgr != null )
        {
            // Reloads the page form with the owning form's open-link data.
            m_oPageFormMgr.reloadForm( m_oFormMgr.getOpenLinkData() );
        }
    }

    public void setBgColor(String sColor)
    {
        // Converts the color string through the owning form's makeColor. Without an owning form
        // the background is set to 0 and m_nBgColor keeps its previous value.
        if( m_oFormMgr != null )
            setBgColor( m_oFormMgr.makeColor( sColor ) );
        else
            setBackgroundColor( 0 );
    }

    public void setBgColor( int nColor)
    {
        m_nBgColor = nColor;
        setBackgroundColor( nColor );
    }

    @Override
    public void setCaption( String sCaption)
    {
        m_sCaption = sCaption;
    }

    @Override
    public void setCtlName( String sName)
    {
        m_sCtlName = sName;
    }

    public void setEventTr( String sTrs )
    {
        // Splits the comma list as given, so "TR1,TR2" gives two entries. Empty or null input sets
        // the list to null, not to an empty array.
        m_sEventTRList = (TextUtils.isEmpty( sTrs )) ? null : sTrs.split( "," );
    }

    @Override
    public void setHeightVal(String sVal)
    {
        // Each position setter stores the string at its index and, while an owning form is set,
        // reapplies the layout for that form's screen type. Because the constructor sets
        // m_oFormMgr, XML initialisation reapplies the layout once per attribute.
        m_oLayout.setDesignPos(3, sVal );
        if( m_oFormMgr != null )
            setLayout( m_oFormMgr.getScreenType() );
    }

    @Override
    public void setLayout( int nType ) { m_oLayout.changeLayout( this, nType); }

    @Override
    public void setLayoutHorz(String sVal)
    {
        // Index 1 holds the horizontal-orientation flags and index 0 the vertical ones. A true
        // flag leaves the current visibility as it is.
        m_oLayout.setLayoutProps(sVal, 1);
        if( !m_oLayout.m_isVisible[1] )
            setVisibility( View.INVISIBLE );
    }

    @Override
    public void setLayoutVert(String sVal)
    {
        m_oLayout.setLayoutProps(sVal, 0);
        if( !m_oLayout.m_isVisible[0] )
            setVisibility( View.INVISIBLE );
    }

    @Override
    public void setLeftPos(String sVal)
    {
        m_oLayout.setDesignPos(0, sVal );
        if( m_oFormMgr != null )
            setLayout( m_oFormMgr.getScreenType() );
    }

    /**
     * Only records the name; the file itself is loaded by a later LoadFormFile, not here.
     */
    public void setLinkFile( String sVal )
    {
        if( Objects.equals( m_sLinkFileName, sVal ) )    // same file name: nothing to change
            return;

        m_sLinkFileName = sVal;
    }

    public void setLoardingType( String sType )
    {
        // Any value other than "1", including null, gives false.
        m_isLoadingType = ( "1".equals(sType) );
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate oDelegate) { }

    @Override
    public void setProperty(String sPropName, String sVal)
    {
        if( sPropName != null )
        {
            setPropMethod( sPropName, sVal );
        }
    }

    @Override
    public void setTopPos(String sVal)
    {
        m_oLayout.setDesignPos(1, sVal );
        if( m_oFormMgr != null )
            setLayout( m_oFormMgr.getScreenType() );
    }

    @Override
    public void setVisible(String sVal)
    {
        m_oLayout.setVisible( sVal );
        if( m_oFormMgr != null )
            setLayout( m_oFormMgr.getScreenType() );
    }

    @Override
    public void setWidthVal(String sVal)
    {
        m_oLayout.setDesignPos(2, sVal );
        if( m_oFormMgr != null )
            setLayout( m_oFormMgr.getScreenType() );
    }

    /**
     * With no page form loaded, a call only clears the child views.
     */
    public void unloadForm()
    {
        if( m_oPageFormMgr != null )
        {
            m_oPageFormMgr.destroy();
            m_oPageFormMgr = null;
        }

        removeAllViews();
    }

    /**
     * The page exchanges no control data directly, so both update calls report false.
     */
    @Override
    public boolean updateInputData(ControlData pIn) { return false; }

    @Override
    public boolean updateOutputData(ControlData pOut) { return false;}

    @Override
    public void updateRealData(ControlData pReal) {}
}
