/*
 * Builds a full-screen dialog with two checkbox lists, one of chart types and one of indicators,
 * from the object lists of a CtlChart, and applies the selection back to that chart. The
 * constructor copies the chart's selected-name lists. The row adapters edit those copies in place,
 * capping each one at the chart's maximum by dropping the oldest pick. OpenChartChoiceDlg builds
 * the layout through initLayout and shows it. Any dismissal, including the close icon, runs
 * CloseDlg, which stores the selection as a config string, reorders each copy to match the object
 * list order and hands it to the chart before redrawing. Tapping a row's label while its arrow is
 * shown opens a ChartConfigDlg for that entry.
 */
package com.cyvera.corelib.control.chart.Config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CloudConfigManager;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.control.CtlChart;
import com.cyvera.corelib.control.CtlCustomDialog;
import com.cyvera.corelib.control.chart.ChartDraw.OBJINDEX;

import java.util.ArrayList;

/**
 * This view is itself the dialog's content: initLayout inflates the layout into this LinearLayout
 * and returns it, so the lists and the dialog share this instance's state.
 */
public class ChartChoiceDialog extends LinearLayout {
    /**
     * Row height in scaled pixels; the chart list is sized to four rows and the indicator list to
     * eight.
     */
    public static final int LIST_ROW_HEIGHT = AppUtil2.calcResize(51, 0, 0);

    /**
     * Set only while the dialog is open; the close icon dismisses through it and CloseDlg drops
     * it.
     */
    private CtlCustomDialog m_oDialog;
    private CtlChart m_oChart;
    /**
     * Working copies of the chart's selected chart and indicator names. Each adapter edits one of
     * these same list objects, and only CloseDlg writes them back to the chart.
     */
    private ArrayList<String> m_arrDrawChartName = new ArrayList<String>();
    private ArrayList<String> m_arrDrawIndicaName = new ArrayList<String>();
    /**
     * The last settings dialog opened from a row label, closed together with this one.
     */
    private ChartConfigDlg m_ConfigDlg;
    private Typeface m_TypeFace;

    /**
     * Arrow size in raw pixels, passed to the layout params without scaling.
     */
    public final int ARROW_W = 14;
    public final int ARROW_H = 23;

    public ChartChoiceDialog(Context context, ConnectionControl Chart) {
        super(context);
        this.setOrientation(VERTICAL);
        // The ConnectionControl passed in must be a CtlChart, or this cast throws.
        m_oChart = (CtlChart) Chart;
        m_TypeFace = ResourceManager.getFont();
        // 차트 설정시 변경된 값이 다시 차트 설정시 돌아오기 때문에 임시변수에 담아 놓는다(편집에만 해당)
        m_arrDrawChartName = (ArrayList<String>) m_oChart.m_arrDrawChartName.clone();
        m_arrDrawIndicaName = (ArrayList<String>) m_oChart.m_arrDrawIndicaName.clone();

    }

    /**
     * Runs from the dismiss listener, so it follows every way the dialog closes. It saves first,
     * while the names are still in the order they were checked, then sorts and assigns them. The
     * stored string therefore keeps pick order, while the chart receives object-list order.
     */
    public void CloseDlg() {
        AppUtil2.getMainActivity()
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        SaveConfig();

        // ListSort reorders the working lists in place, so the chart ends up holding the same list
        // objects the adapters edited.
        m_oChart.m_arrDrawChartName = ListSort(m_arrDrawChartName, m_oChart.m_arrChartObjList);
        m_oChart.m_arrDrawIndicaName = ListSort(m_arrDrawIndicaName, m_oChart.m_arrIndicaObjList);
        m_oChart.changeChart();

        m_oChart.m_isConfigDisp = false;

        // Closes the settings dialog if one was opened from a row label.
        if (m_ConfigDlg != null) {
            m_ConfigDlg.CloseDlg();
        }

        if (m_oDialog != null) {
            m_oDialog = null;
        }
    }

    /**
     * custom정렬 - select한 items가 아닌 전체 items의 select 순서로 그려줌 (두 개의 arraylist 정렬)
     *
     * @param arrDrawCustomName  : select한 items
     * @param arrCustomObjList : 전체 items
     * @return 정렬된 arrDrawCustomName
     */
    public ArrayList<String> ListSort(ArrayList<String> arrDrawCustomName,
                                      ArrayList<OBJINDEX> arrCustomObjList) {
        // 정렬
        int iCnt = arrDrawCustomName.size();

        // aiSku[i] gets the object-list position of the i-th selected name. Names are matched with
        // equals, and with no break a name that occurs twice in the object list takes its last
        // position. Each selected name is expected to appear in the object list.
        Integer[] aiSku = new Integer[iCnt];

        for (int i = 0; i < arrDrawCustomName.size(); i++) {
            for (int j = 0; j < arrCustomObjList.size(); j++) {
                if (arrDrawCustomName.get(i).equals(arrCustomObjList.get(j).m_sName)) {
                    aiSku[i] = j;
                }
            }
        }

        // This exchange sort swaps names together with the matching aiSku entries, so the names
        // come out in ascending index order.
        for (int i = 0; i < iCnt; i++) {
            for (int j = i + 1; j < iCnt; j++) {
                if (aiSku[i] > aiSku[j]) {
                    String strMischief = arrDrawCustomName.get(i);
                    arrDrawCustomName.set(i, arrDrawCustomName.get(j));
                    arrDrawCustomName.set(j, strMischief);
                    Integer nSku = aiSku[i];
                    aiSku[i] = aiSku[j];
                    aiSku[j] = nSku;
                }
            }
        }

        // Example: object list A,B,C,D and selection D,A give aiSku 3,0; the swap at i=0, j=1
        // yields A,D. The same list object is returned, sorted in place.
        return arrDrawCustomName;
    }

    /**
     * Drops any earlier dialog reference, sizes the new dialog to the whole handset screen and
     * fills it with initLayout.
     */
    public void OpenChartChoiceDlg() {
        if (m_oDialog != null)
            m_oDialog = null;

        int nWidth = AppUtil2.GetHandsetWidth();
        int nHeight = AppUtil2.GetHandsetHeight();

        m_oDialog = new CtlCustomDialog.Builder(this.getContext())
                .create(initLayout(), nWidth, nHeight, ResourceManager.getColor(233), 0);
        m_oDialog.show();

        // The listener is attached after show and covers the close icon, which calls dismiss, as
        // well as any other dismissal.
        m_oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CloseDlg();

            }
        });
    }

    /**
     * Joins the chart names with commas, adds a semicolon, then appends the indicator names joined
     * the same way. Example: charts A,B and indicator X give "A,B;X"; no charts and indicator X
     * give ";X".
     */
    public void SaveConfig() {
        //차트 및 지표 추가 view 에서 편집한 내용 save
        String szChartTxt = "";
        String sRet = "";

        for (int ii = 0; ii < m_arrDrawChartName.size(); ii++) {
            String s = m_arrDrawChartName.get(ii);

            if (!sRet.equals("")) {
                sRet += ",";
            }
            sRet += s;
        }
        szChartTxt = sRet + ";";
        sRet = "";

        for (int iii = 0; iii < m_arrDrawIndicaName.size(); iii++) {
            String sInd = m_arrDrawIndicaName.get(iii);

            if (!sRet.equals("")) {
                sRet += ",";
            }
            sRet += sInd;
        }

        // The string is stored under chart.init_name, and the cloud config manager is then told
        // that the chart config changed.
        AppConfig.setString("chart.init_name", szChartTxt + sRet);

        CloudConfigManager.getInstance(this.getContext()).onChangedChartConfig();
    }

    /**
     * Inflating with attachToRoot true adds the views to this LinearLayout and returns this same
     * view, so findViewById on this finds them.
     */
    public View initLayout() {
        this.setBackgroundColor(ResourceManager.getColor(233));

        LayoutInflater inflater;
        inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                LayoutIds.chart_choice_config, this,
                true);
        layout.setBackgroundColor(ResourceManager.getColor(233));

        //Title1
        ((FrameLayout) findViewById(ViewIds.chart_conf_TitleLayout))
                .setBackgroundColor(ResourceManager.getColor(89));

        //Title2
        AppUtil2.calcResize(17, 1);
        TextView mainTitle = (TextView) findViewById(ViewIds.chart_conf_Title);
        mainTitle.setTypeface(m_TypeFace);
        mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceManager.getFontSize(2));
        mainTitle.setTextColor(ResourceManager.getColor(63));
        mainTitle.setBackgroundColor(ResourceManager.getColor(89));
        ((ImageView) findViewById(ViewIds.chart_conf_Save))
                .setBackgroundDrawable(ResourceManager.getImage("img_close"));
        ((ImageView) findViewById(ViewIds.chart_conf_Save))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing fires the listener set in OpenChartChoiceDlg, which runs
                        // CloseDlg.
                        if (m_oDialog != null)
                            m_oDialog.dismiss();
                    }
                });
        // chart list
        ((LinearLayout) findViewById(ViewIds.chart_conf_ChartLayout))
                .setBackgroundColor(ResourceManager.getColor(233));
        ((TextView) findViewById(ViewIds.chart_conf_Chart)).setTypeface(m_TypeFace);
        ((TextView) findViewById(ViewIds.chart_conf_Chart))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ResourceManager.getFontSize(1));
        ((TextView) findViewById(ViewIds.chart_conf_Chart))
                .setTextColor(ResourceManager.getColor(65));
        ((TextView) findViewById(ViewIds.chart_conf_Chart))
                .setBackgroundColor(ResourceManager.getColor(66)); // 글자 배경
        // color

        // 차트 목록 높이
        LinearLayout.LayoutParams arrayParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LIST_ROW_HEIGHT
                * 4);
        ListView arrayListMain = (ListView) findViewById(ViewIds.chart_conf_MainList);
        arrayListMain.setLayoutParams(arrayParams); // 차트 높이
        // The ids 0 and 1 replace the resource ids. getView reads them through parent.getId() and
        // tags each checkbox with them, and the click handler uses that tag to tell chart rows
        // from indicator rows. After this call the list can no longer be found by its resource id.
        arrayListMain.setId(0); // main 0
        arrayListMain.setBackgroundColor(ResourceManager.getColor(233));
        // The adapter gets the chart's full object list but the dialog's working name list, so
        // checking and unchecking edit the copy, capped at m_nChartMax.
        arrayListMain.setAdapter(new ChartConfigAdapter(getContext(), m_oChart.m_arrChartObjList,
                m_arrDrawChartName, m_oChart.m_nChartMax));
        // indicator list
        ((LinearLayout) findViewById(ViewIds.chart_conf_IndicaLayout))
                .setBackgroundColor(ResourceManager.getColor(233));
        ((TextView) findViewById(ViewIds.chart_conf_Indica)).setTypeface(m_TypeFace);
        ((TextView) findViewById(ViewIds.chart_conf_Indica))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ResourceManager.getFontSize(2));
        ((TextView) findViewById(ViewIds.chart_conf_Indica))
                .setTextColor(ResourceManager.getColor(65));
        ((TextView) findViewById(ViewIds.chart_conf_Indica))
                .setBackgroundColor(ResourceManager.getColor(66));

        // 지표 목록 높이
        LinearLayout.LayoutParams subListParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LIST_ROW_HEIGHT
                * 8);
        ListView arrayListSub = (ListView) findViewById(ViewIds.chart_conf_SubList);
        arrayListSub.setLayoutParams(subListParams);
        arrayListSub.setId(1); // sub 1
        arrayListSub.setBackgroundColor(ResourceManager.getColor(38));
        // Same wiring as the chart list, against the indicator objects and m_nIndicaMax.
        arrayListSub.setAdapter(new ChartConfigAdapter(getContext(), m_oChart.m_arrIndicaObjList,
                m_arrDrawIndicaName, m_oChart.m_nIndicaMax));

        return layout;
    }

    /**
     * Builds the same lists, ids, adapters and limits as initLayout, but uses nine-patch
     * backgrounds, a fixed scaled title height and one-pixel dividers between rows.
     */
    public View initLayoutTablet() {
        LayoutInflater inflater;
        inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                LayoutIds.chart_choice_config, this,
                true);

        // title
        FrameLayout titleLayout = ((FrameLayout) findViewById(ViewIds.chart_conf_TitleLayout));
        Drawable dd = ResourceManager.getSingleNineImage("poptbg");
        titleLayout.setBackgroundDrawable(dd);
        LayoutParams heightParam = new LayoutParams(
                LayoutParams.FILL_PARENT, AppUtil2.calcResize(67, 0));
        titleLayout.setLayoutParams(heightParam);

        //Title2
        TextView mainTitle = (TextView) findViewById(ViewIds.chart_conf_Title);
        mainTitle.setTypeface(m_TypeFace);
        mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceManager.getFontSize(2));
        mainTitle.setTextColor(ResourceManager.getColor(5));
        ((ImageView) findViewById(ViewIds.chart_conf_Save))
                .setBackgroundDrawable(ResourceManager.getImage("img_close"));
        ((ImageView) findViewById(ViewIds.chart_conf_Save))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_oDialog != null)
                            m_oDialog.dismiss();
                    }
                });

        // contents
        ((LinearLayout) layout.findViewById(ViewIds.chart_conf_Content))
                .setBackgroundDrawable(ResourceManager.getSingleNineImage("popbox2"));

        // chart list
        ((LinearLayout) findViewById(ViewIds.chart_conf_ChartLayout))
                .setBackgroundDrawable(ResourceManager.getSingleNineImage("chart_set_border"));

        ((TextView) findViewById(ViewIds.chart_conf_Chart)).setTypeface(m_TypeFace);
        ((TextView) findViewById(ViewIds.chart_conf_Chart))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ResourceManager.getFontSize(1));
        ((TextView) findViewById(ViewIds.chart_conf_Chart))
                .setTextColor(ResourceManager.getColor(5));
        ((TextView) findViewById(ViewIds.chart_conf_Chart))
                .setBackgroundColor(ResourceManager.getColor(64)); // 글자 배경
        // color
        // 차트 목록 높이
        LinearLayout.LayoutParams arrayParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LIST_ROW_HEIGHT
                * 4);
        ListView arrayListMain = (ListView) findViewById(ViewIds.chart_conf_MainList);
        arrayListMain.setDivider(new ColorDrawable(ResourceManager.getColor(17)));
        arrayListMain.setDividerHeight(1);
        arrayListMain.setLayoutParams(arrayParams); // 차트 높이
        arrayListMain.setId(0); // main 0
        arrayListMain.setBackgroundColor(ResourceManager.getColor(5));
        arrayListMain.setAdapter(new ChartConfigAdapter(getContext(), m_oChart.m_arrChartObjList,
                m_arrDrawChartName, m_oChart.m_nChartMax));
        // indicator list
        ((LinearLayout) findViewById(ViewIds.chart_conf_IndicaLayout))
                .setBackgroundDrawable(ResourceManager.getSingleNineImage("chart_set_border"));
        ((TextView) findViewById(ViewIds.chart_conf_Indica)).setTypeface(m_TypeFace);
        ((TextView) findViewById(ViewIds.chart_conf_Indica))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ResourceManager.getFontSize(1));
        ((TextView) findViewById(ViewIds.chart_conf_Indica))
                .setTextColor(ResourceManager.getColor(5));
        ((TextView) findViewById(ViewIds.chart_conf_Indica))
                .setBackgroundColor(ResourceManager.getColor(64));

        // 지표 목록 높이
        LinearLayout.LayoutParams subListParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LIST_ROW_HEIGHT
                * 8);
        ListView arrayListSub = (ListView) findViewById(ViewIds.chart_conf_SubList);
        arrayListSub.setDivider(new ColorDrawable(ResourceManager.getColor(17)));
        arrayListSub.setDividerHeight(1);
        arrayListSub.setLayoutParams(subListParams);
        arrayListSub.setId(1); // sub 1
        arrayListSub.setBackgroundColor(ResourceManager.getColor(38));
        arrayListSub.setAdapter(new ChartConfigAdapter(getContext(), m_oChart.m_arrIndicaObjList,
                m_arrDrawIndicaName, m_oChart.m_nIndicaMax));

        return layout;
    }

    /**
     * Builds one checkbox row per object-list entry. m_arrNameList is the dialog's working name
     * list, shared by reference. m_arrViewList tracks the checked checkboxes in the order they
     * were added, and both getView and clicks fill it.
     */
    private class ChartConfigAdapter extends BaseAdapter {
        ArrayList<OBJINDEX> m_arrDataList;
        ArrayList<View> m_arrViewList;
        ArrayList<String> m_arrNameList;
        /**
         * Most entries that may be checked at once; checking one more drops the oldest.
         */
        int m_nMaxLen;

        public ChartConfigAdapter(Context c, ArrayList<OBJINDEX> arrOBJINDEX,
                                  ArrayList<String> arrName, int nMaxLen) {
            m_arrDataList = arrOBJINDEX;
            m_arrViewList = new ArrayList<View>();
            m_arrNameList = arrName;
            m_nMaxLen = nMaxLen;
        }

        @Override
        public int getCount() {
            // One row per object, whether checked or not.
            return m_arrDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return m_arrDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a row holding a checkbox and then a FrameLayout whose child 0 is the name text
         * and child 1 the arrow. getView and the label click handler read those children by index.
         */
        public LinearLayout AdapterView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setBackgroundColor(ResourceManager.getColor(38));

            CheckBox checkBox = new CheckBox(context);

            LinearLayout.LayoutParams lparamCheck = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, LIST_ROW_HEIGHT);
            lparamCheck.leftMargin = AppUtil2.calcResize(8, 1, 0);

            checkBox.setButtonDrawable(ResourceManager.getImage("ctl_chk"));
            // The checkbox id is its row position and its tag is the list id, both set in getView.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean bChk = ((CheckBox) view).isChecked();

                    if (!bChk) {
                        // Unchecking is allowed for any row of the list tagged 0, and for an
                        // indicator row while more than one is checked; the last indicator is
                        // re-checked and nothing changes, as the chart always draws one.
                        if ((Integer) view.getTag() == 0
                                || m_arrViewList.size() > 1) {
                            for (int i = 0; i < m_arrViewList.size(); i++) {
                                if (view.getId() == m_arrViewList.get(i).getId()) {
                                    m_arrViewList.remove(i);
                                    // The name list may be in a different order than the view
                                    // list, so this row's name is removed by value.
                                    m_arrNameList.remove(m_arrDataList.get(view.getId()).m_sName);
                                    break;
                                }
                            }
                        } else {
                            ((CheckBox) view).setChecked(true);
                            return;
                        }
                    } else {
                        // At the cap, the oldest checked box is unchecked and dropped along with
                        // the first name, so picks behave first in, first out. Example: with cap 2
                        // and A then B checked, checking C unchecks A and leaves names B,C.
                        // setChecked does not fire this click listener, so the dropped box runs no
                        // handler. If only the name list is full, just its first name is dropped.
                        if (m_arrViewList.size() >= m_nMaxLen) {
                            ((CheckBox) m_arrViewList.get(0)).setChecked(false);

                            m_arrViewList.remove(0);
                            m_arrNameList.remove(0);
                        } else if (m_arrNameList.size() >= m_nMaxLen) {
                            m_arrNameList.remove(0);
                        }
                        // The row position indexes the object list to find the name to add.
                        m_arrViewList.add(view);
                        m_arrNameList.add(m_arrDataList.get(view.getId()).m_sName);
                    }
                    // save list
                    if ((Integer) view.getTag() == 0) {
                        // m_arrNameList is already this same list object, so the assignment keeps
                        // the field pointing at it.
                        m_arrDrawChartName = m_arrNameList;
                    } else {
                        m_arrDrawIndicaName = m_arrNameList;
                    }
                    // Rebuilds every row. Rows are created anew in getView, so a row's checked
                    // state comes only from the name list.
                    notifyDataSetChanged();
                }
            });

            FrameLayout.LayoutParams lparamName = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, LIST_ROW_HEIGHT);
            FrameLayout ll = new FrameLayout(getContext());
            // Tapping the label opens the entry's settings dialog only while the arrow (child 1)
            // is showing; getView hides it for fixed entries.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout ll = (FrameLayout) v;
                    View v1 = ll.getChildAt(1);

                    if (v1.isShown()) {
                        String sText = ((TextView) ll.getChildAt(0)).getText().toString();
                        // The display text is passed through ConfigDefaltSet.getChartName, and the
                        // new dialog is kept in m_ConfigDlg so CloseDlg can close it.
                        m_ConfigDlg = new ChartConfigDlg(getContext(), ConfigDefaltSet.getChartName(sText));
                        m_ConfigDlg.OpenChartConfigDlg();
                    }
                }
            });
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            //통일감있게 세로 정렬
            FrameLayout.LayoutParams lparamArrow = new FrameLayout.LayoutParams(
                    ARROW_W, ARROW_H, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            lparamArrow.rightMargin = AppUtil2.calcResize(8, 1, 0);
            ImageView arrow = new ImageView(getContext());
            arrow.setBackgroundDrawable(ResourceManager.getImage("btn_grid_arr"));
            // The add order sets the child indexes the rest of the code reads: name at 0, arrow at
            // 1.
            ll.addView(name);
            ll.addView(arrow, lparamArrow);

            layout.addView(checkBox, lparamCheck);
            layout.addView(ll, lparamName);

            return layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call builds a new row. Matching uses m_sName, while
            // the text shown is m_sDisp.
            LinearLayout divChoice = AdapterView(parent.getContext());
            OBJINDEX obj = m_arrDataList.get(position);
            if (obj == null)
                return divChoice;

            CheckBox Chk = (CheckBox) divChoice.getChildAt(0);
            // The id is the row position, which the click handler uses to index the object list
            // and to find this box in the view list.
            Chk.setId(position);
            Chk.setTag(parent.getId()); // 0 : chart, 1 : indicator
            // A row is checked when its name is in the working list. Its checkbox joins the view
            // list only if no box with the same position id is already there and the list is under
            // the cap, so rebuilt rows add no duplicates.
            for (int i = 0; i < m_arrNameList.size(); i++) {
                if (m_arrNameList.get(i).equals(obj.m_sName)) {
                    Chk.setChecked(true);
                    if (m_arrViewList.size() > 0) {
                        boolean bAdd = true;
                        for (int x = 0; x < m_arrViewList.size(); x++) {

                            if (m_arrViewList.get(x).getId() == position) {
                                bAdd = false;
                                break;
                            }
                        }
                        if (bAdd == true) {
                            if (m_arrViewList.size() < m_nMaxLen)
                                m_arrViewList.add(Chk);
                        }
                    } else {
                        m_arrViewList.add(Chk);
                    }
                }
            }

            // arrow 세팅
            FrameLayout ll = (FrameLayout) divChoice.getChildAt(1);
            // 삭제 리스트가 더 이상 변경되어서는 안되는 list
            if (obj.m_sName.equals("VL") || obj.m_sName.equals("TV") || obj.m_sName.equals("FO")
                    || obj.m_sName.equals("FNL") || obj.m_sName.equals("IC") || obj.m_sName.equals("INL")) {
                // Hiding the arrow also disables the label tap, since that handler checks isShown
                // on it.
                ll.getChildAt(1).setVisibility(View.GONE);
            }
            ((TextView) ll.getChildAt(0)).setTypeface(m_TypeFace);
            ((TextView) ll.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceManager.getFontSize(1));
            ((TextView) ll.getChildAt(0)).setTextColor(ResourceManager.getColor(151));

            // 차트, 지표명 세팅
            ((TextView) ll.getChildAt(0)).setText(obj.m_sDisp);

            return divChoice;
        }
    }

}
