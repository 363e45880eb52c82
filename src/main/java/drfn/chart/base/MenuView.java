/*
 * Builds a right-edge column of five chart menu buttons and opens full-chart overlays from them.
 * The constructor adds an empty strip to the shared parent layout, and setUI then adds a container
 * of buttons whose ids come from menuIds. Each click goes through selectMenu, which opens a save,
 * load, indicator or config overlay, or reinitialises the chart through ChartUtils._mainFrame.
 * Overlays are found later by their tags. The chart button's touch listener writes configVisible
 * before its click fires, and that flag decides whether the config overlay is built.
 */
package drfn.chart.base;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ChartUtils;

import drfn.chart.comp.ConfigView;

public class MenuView extends View {
    InputPanel_Foreign inputPanel;
    RelativeLayout container;
    Context context;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Parallel to menuIds by index: label i is shown on the button whose id is menuIds[i], and
     * those ids are what selectMenu switches on.
     */
    final String[] menuLabels = { "차트", "지표", "저장", "로드", "초기" };
    final int[] menuIds = { 2, 3, 0, 1, 7 };
    int lastButtonId;
    int index;
    /**
     * Set on touch-down of the chart button when no config overlay is attached; selectMenu builds
     * that overlay only while it is true.
     */
    boolean configVisible = false;

    public MenuView(Context ctx, RelativeLayout parent, InputPanel_Foreign panel) {
        super(ctx);
        this.context = ctx;
        this.inputPanel = panel;
        this.container = parent;
        RelativeLayout menuLayout = new RelativeLayout(getContext());
        menuLayout.setId(400);
        menuLayout.setFocusable(true);
        // The strip is getPixel(60) wide and runs from the main top margin to the bottom of the
        // chart; its left margin of chartWidth minus getPixel(59) pins it to the right edge.
        layoutParams = new RelativeLayout.LayoutParams((int) ChartUtils.getPixel(60f), ChartUtils.chartHeight - (int) ChartUtils.getPixel(ChartUtils.mainTopMargin));
        layoutParams.leftMargin = ChartUtils.chartWidth - (int) ChartUtils.getPixel(59f);
        layoutParams.topMargin = (int) ChartUtils.getPixel(ChartUtils.mainTopMargin);
        menuLayout.setLayoutParams(layoutParams);
        container.addView(menuLayout);
    }

    /**
     * Any action other than the two named ones, including the empty string selectMenu passes,
     * builds the config overlay; its "configLayout" tag is what the touch listener searches for to
     * remove it.
     */
    private void handleAction(String action) {
        if (action.equals("saveChart")) {
            ChartUtils.showMessage(getContext(), "차트저장 화면이 실행됩니다.");
            showSavePanel();
        } else if (action.equals("loadChart")) {
            ChartUtils.showMessage(getContext(), "차트로드 화면이 실행됩니다.");
            showLoadPanel();
        } else {
            RelativeLayout configLayout = new RelativeLayout(getContext());
            configLayout.setTag("configLayout");
            configLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            configLayout.setFocusable(true);
            // Bounds are set directly so the overlay covers the whole chart area.
            configLayout.layout(0, 0, ChartUtils.chartWidth, ChartUtils.chartHeight);
            ConfigView configView = new ConfigView(inputPanel, getContext(), configLayout);
            configView.setTag("configView");
            configView.addConfigPanel("chartconfig");
            configView.layout(0, 0, ChartUtils.chartWidth, ChartUtils.chartHeight);
            configLayout.addView(configView);
            container.addView(configLayout);
        }
    }

    /**
     * Opens the indicator overlay the same way as the config one: a full-chart layout tagged
     * "jipyoLayout" holding the controller view.
     */
    private void showJipyoPanel() {
        RelativeLayout jipyoLayout = new RelativeLayout(getContext());
        jipyoLayout.setTag("jipyoLayout");
        jipyoLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        jipyoLayout.setFocusable(true);
        jipyoLayout.layout(0, 0, ChartUtils.chartWidth, ChartUtils.chartHeight);
        JipyoContentController jipyoView = new JipyoContentController(getContext(), jipyoLayout);
        jipyoView.setUI();
        jipyoView.setTag("jipyoView");
        jipyoView.layout(0, 0, ChartUtils.chartWidth, ChartUtils.chartHeight);
        jipyoLayout.addView(jipyoView);
        container.addView(jipyoLayout);
    }

    private void initializeChart() {
        ChartUtils._mainFrame.mainBase.initChart("pressInitBtn");
    }

    private void showLoadPanel() {
        RelativeLayout loadLayout = new RelativeLayout(getContext());
        loadLayout.setTag("chartLoadLayout");
        loadLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        loadLayout.setFocusable(true);
        loadLayout.layout(0, 0, ChartUtils.chartWidth, ChartUtils.chartHeight);
        LoadChartController loadView = new LoadChartController(getContext(), loadLayout);
        loadView.setTag("chartLoadView");
        loadView.layout(0, 0, ChartUtils.chartWidth, ChartUtils.chartHeight);
        loadLayout.addView(loadView);
        container.addView(loadLayout);
    }

    /**
     * Only a full-chart layout tagged "chartSaveLayout" is attached; no child view is placed
     * inside it here.
     */
    private void showSavePanel() {
        RelativeLayout saveLayout = new RelativeLayout(getContext());
        saveLayout.setTag("chartSaveLayout");
        saveLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        saveLayout.setFocusable(true);
        saveLayout.layout(0, 0, ChartUtils.chartWidth, ChartUtils.chartHeight);
        container.addView(saveLayout);
    }

   
    /**
     * Dispatches on the clicked view's id, which setUI took from menuIds; ids 0, 1, 2, 3 and 7
     * each have a branch and any other id does nothing.
     */
    public void selectMenu(View view) {
        int viewId = view.getId();
        if (viewId == 0) {
            handleAction("saveChart");
            return;
        } else if (viewId == 1) {
            handleAction("loadChart");
            return;
        } else if (viewId == 2) {
            // On the second press the touch listener has already cleared the flag and removed the
            // overlay, so nothing is rebuilt.
            if (configVisible) {
                handleAction("");
            }
            return;
        } else if (viewId == 3) {
            ChartUtils.showMessage(getContext(), "지표선택 화면 실행됩니다.");
            showJipyoPanel();
            return;
        } else if (viewId == 7) {
            ChartUtils.showMessage(getContext(), "차트를 초기화 합니다.");
            initializeChart();
        }
    }

    /**
     * Must run after the constructor, since it adds to the same container; each call adds another
     * full set of buttons.
     */
    public void setUI() {
        RelativeLayout menuContainer = new RelativeLayout(getContext());
        menuContainer.setFocusable(true);
        menuContainer.setId(1800);
        int i = 0;
        while (true) {
            // The loop counter is mirrored in the index field, which the label, id and margin
            // lookups below read.
            this.index = i;
            if (this.index < menuLabels.length) {
                final int menuId = menuIds[this.index];
                Button menuButton = new Button(getContext());
                menuButton.setId(menuId);
                menuButton.setTag(menuId + "");
                menuButton.setTextColor(Color.WHITE);
                menuButton.setTextSize(12.0f);
                menuButton.setText(menuLabels[this.index]);
                layoutParams = new RelativeLayout.LayoutParams((int) ChartUtils.getPixel(47f), (int) ChartUtils.getPixel(32f));
                layoutParams.leftMargin = ChartUtils.chartWidth - (int) ChartUtils.getPixel(55f);
                // Buttons are 32 tall and step 35 apart, leaving a gap of 3 before pixel
                // conversion; the third button (index 2) sits at mainTopMargin + 77.
                layoutParams.topMargin = (int) ChartUtils.getPixel(ChartUtils.mainTopMargin + this.index * 35 + 7);
                menuButton.setLayoutParams(layoutParams);
                // After the loop this holds the last id in menuIds, 7.
                lastButtonId = menuIds[this.index];
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectMenu(view);
                    }
                });
                menuButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Action 0 is MotionEvent.ACTION_DOWN, which arrives before the click, so
                        // the flag is already updated when selectMenu reads it.
                        if (motionEvent.getAction() == 0) {
                            // The chart button toggles: a second press closes the open config panel
                            if (menuId == 2) {
                                // The flag flips before the click handler runs. The first press
                                // only sets it, and the click then builds the overlay. The second
                                // press clears it and removes that overlay.
                                // The flag follows whether the overlay is still attached.
                                RelativeLayout layout = (RelativeLayout) container.findViewWithTag("configLayout");
                                if (layout == null) {
                                    configVisible = true;
                                } else {
                                    configVisible = false;
                                    layout.removeAllViews();
                                    container.removeView(layout);
                                }
                                return false;
                            }
                            // Returning false for every event leaves the button's own handling,
                            // and so its click, in place.
                            return false;
                        }
                        return false;
                    }
                });
                menuContainer.addView(menuButton);
                int height = layoutParams.height;
                i = this.index + 1;
            } else {
                // The container has no parent yet, so getRootView returns the container itself.
                container.addView(menuContainer.getRootView());
                return;
            }
        }
    }
}
