/*
 * A LinearLayout that shows one chosen text value and lets the user pick another from a list of
 * values, each paired with a key. Constructors, setKeys and setValues fill the keys and values
 * arrays and then call setupView. setupView rebuilds the key-to-value map, the shared ListView
 * with its DropdownAdapter, and the click and focus listeners. At open time popupType picks one of
 * three pickers: a bottom sheet over a dim layer, a PopupWindow anchored under the box, or a
 * CondListDialog. A pick writes the shown text, selectedKey and selectedValue, copies the text
 * into tf_editable when useComboEdit has made it, and calls the ValueChangeListener. setupView
 * reads popupType for list styling, but the listeners read it at each click, so the two can
 * differ.
 */
package kr.co.velrorel.conds.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class DRComboBox extends LinearLayout {
    private Context context;
    private TextView comboTextView;
    private ListView listView;
    /**
     * Parallel to values: position i in both arrays names one item. setupView replaces it with
     * generated index keys when it is null or shorter than values.
     */
    private String[] keys;
    private String[] values;
    private ValueChangeListener onChangeValueListener;
    private NavigationListener openPrevViewListener;
    private PopupWindow popupWindow;
    private PopupWindow dimPopupWindow;
    /**
     * Rebuilt by every setupView and shared by reference with the adapter. The adapter's row count
     * is this map's size, while rows look their text up through keys[position].
     */
    private HashMap<String, String> keyValueMap;
    private final int colorWhite = Color.parseColor("#ffffff");
    private final int comboTextColor = Color.parseColor("#000000");
    private int comboTextSize = 17;
    /**
     * Index of the item whose value setupView writes into the shown text each time it runs.
     */
    private final int initialIndex = 0;
    private final int listDividerColor = Color.parseColor("#ffffff");
    private final int itemTextColor = Color.parseColor("#000000");
    private final int itemTextSize = 13;
    private final int initialState = 0;
    private final int selectedTextColor = Color.parseColor("#ff0000");
    int listItemHeight = (int) ViewUtils.getPixel(30.0F);
    int dividerHeight = (int) ViewUtils.getPixel(1.0F);
    /**
     * Estimated list height, measured only for the NORMAL list styling. It stays WRAP_CONTENT (-2)
     * otherwise, and openPopupListView uses it to decide where to place the popup.
     */
    private int popupHeight;
    final int maxVisibleItems = 6;
    int popupOffset = (int) ViewUtils.getPixel(2.0F);
    int listPadding = (int) ViewUtils.getPixel(15.0F);
    /**
     * Dialog opened by toggleComboList. It is nulled after an item pick or by resetList.
     */
    public CondListDialog drBottom;
    /**
     * Anchor for every showAtLocation call. If setParent was not called, it is fetched lazily from
     * ViewUtils.getMainLayout.
     */
    private View parentLayout = null;
    /**
     * When true, openPopupListView subtracts the status bar height from the vertical popup
     * position.
     */
    private boolean onWindow = false;
    private String bottomViewTitle = "";
    private PopupType popupType = PopupType.BOTTOM_POPUP;
    private String selectedValue = "";
    /**
     * When false, NORMAL-style rows skip the selected/unselected coloring, so their text color is
     * left as it is.
     */
    private boolean useList = true;
    /**
     * Created only by useComboEdit. Every pick copies the chosen value into it when it is
     * non-null.
     */
    public EditText tf_editable = null;
    /**
     * Parsed by getGroupNo as the number after the first underscore.
     */
    private String groupNo;
    /**
     * 0 hides the back row of the bottom sheet and 1 shows it. It is also handed to
     * CondListDialog.
     */
    int comboType = 0;
    Boolean useAutoTextSize = true;
    /**
     * Empty until a pick or a setter runs. setupView shows values[0] without updating this or
     * selectedValue.
     */
    private String selectedKey = "";
    private String bottomButtonTitle = "";

    /**
     * OpenPrevView is called from the bottom sheet's back row and the dialog's back button.
     * OpenAddNewGroupOrStrategy is called from the dialog's add button with that button's name.
     * Both call sites pass the anonymous click listener as the sender.
     */
    public interface NavigationListener {
        void OpenPrevView(Object sender);
        void OpenAddNewGroupOrStrategy(String groupName);
    }

    /**
     * Called after every list pick with the picked key, its value and this combo box.
     */
    public interface ValueChangeListener {
        void comboBoxValueChanged(String selectedKey, String selectedValue, Object sender);
    }

    /**
     * Default is BOTTOM_POPUP. NORMAL and BOTTOM_POPUP open PopupWindows, and BOTTOMDIALOG_POPUP
     * opens a CondListDialog.
     */
    public enum PopupType {
        NORMAL,
        BOTTOM_POPUP,
        BOTTOMDIALOG_POPUP
    }

    /**
     * Supplies the rows for both PopupWindow pickers. It counts rows from the map, but reads keys
     * and values by position from the outer arrays.
     */
    private class DropdownAdapter extends BaseAdapter {

        private HashMap<String, String> keyValueMap;
        DRComboBox outerCombo;

        public DropdownAdapter(HashMap<String, String> keyValueMap, DRComboBox comboBox) {
            this.keyValueMap = keyValueMap;
            this.outerCombo = comboBox;
        }

        @Override
        public int getCount() {
            // A null map gives an empty list rather than an exception.
            return this.keyValueMap == null ? 0 : this.keyValueMap.size();
        }

        @Override
        public Object getItem(int position) {
            // The map is keyed by String, so the position is mapped through keys first.
            return this.keyValueMap.get(keys[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("RtlHardcoded")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (DRComboBox.this.popupType == PopupType.BOTTOM_POPUP) {
                ItemViewHolder viewHolder;

                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(DRComboBox.this.context);
                    // getIdentifier looks the layout up by name at run time, so the resource must
                    // exist in the app package under exactly this name.
                    int listItemLayout = context.getResources().getIdentifier("dr_combo_bottom_listview_item", "layout", context.getPackageName());
                    convertView = inflater.inflate(listItemLayout, null);

                    viewHolder = new ItemViewHolder();
                    int tvTitleId = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
                    viewHolder.textView = (TextView) convertView.findViewById(tvTitleId);

                    // Storing the holder as the tag lets recycled rows skip findViewById.
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ItemViewHolder) convertView.getTag();
                }


                if (this.keyValueMap != null) {
                    String selectedKey = keys[position];
                    String selectedValue = this.keyValueMap.get(selectedKey);

                    String currentValue = DRComboBox.this.comboTextView.getText().toString();

                    viewHolder.textView.setText(selectedValue);
                }

                // The listener is rebound on every getView because a recycled row may now show a
                // different position.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The shown text comes from the values array, while the stored
                        // selectedValue comes from the map through keys. The two differ only when
                        // keys repeat.
                        String selectedValue = values[position];

                        DRComboBox.this.comboTextView.setText(selectedValue);
                        if (tf_editable != null) {
                            tf_editable.setText(selectedValue);
                        }
                        // Dismissing fires the dismiss listener, which detaches the shared
                        // ListView (and, for the bottom sheet, closes the dim layer). Nulling the
                        // field means the next open builds a fresh window.
                        popupWindow.dismiss();
                        popupWindow = null;

                        DRComboBox.this.selectedKey = keys[position];
                        DRComboBox.this.selectedValue = DropdownAdapter.this.keyValueMap.get(DRComboBox.this.selectedKey);

                        if (onChangeValueListener != null) {
                            DRComboBox.this.onChangeValueListener.comboBoxValueChanged(DRComboBox.this.selectedKey, DRComboBox.this.selectedValue, DRComboBox.this);
                        }
                    }
                });

                return convertView;
            } else {
                // Only TextViews are created in this branch, so a recycled row can be cast
                // directly.
                TextView view = (TextView) convertView;

                if (view == null) {

                    view = new TextView(DRComboBox.this.getContext());
                    view.setTextColor(itemTextColor);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    view.setSingleLine();
                    ViewUtils.setTextSize(view, itemTextSize);
                    // Copies the combo's current width. This is 0 if the combo has not been laid
                    // out yet, as when setupView measures row 0.
                    view.setWidth(outerCombo.getWidth());
                    view.setHeight(listItemHeight);
                    view.setPadding((int)ViewUtils.getPixel(5), 0, 0, 0);
                    view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    view.setTypeface(ViewUtils.typeface);
                }

                if (this.keyValueMap != null) {
                    String selectedKey = keys[position];
                    String selectedValue = this.keyValueMap.get(selectedKey);

                    String currentValue = DRComboBox.this.comboTextView.getText().toString();

                    view.setText(selectedValue);

                    if (DRComboBox.this.useList) {
                        // Marks the row whose value equals the text currently shown. Example: with
                        // "B" shown and rows "A" and "B", only "B" turns selectedTextColor.
                        if (selectedValue != null && selectedValue.equals(currentValue)) {
                            view.setTextColor(selectedTextColor);
                            view.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            view.setTextColor(itemTextColor);
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }

                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String selectedValue = values[position];

                        DRComboBox.this.comboTextView.setText(selectedValue);
                        if (tf_editable != null) {
                            tf_editable.setText(selectedValue);
                        }
                        popupWindow.dismiss();
                        popupWindow = null;

                        DRComboBox.this.selectedKey = keys[position];
                        DRComboBox.this.selectedValue = DropdownAdapter.this.keyValueMap.get(DRComboBox.this.selectedKey);

                        if (onChangeValueListener != null) {
                            DRComboBox.this.onChangeValueListener.comboBoxValueChanged(DRComboBox.this.selectedKey, DRComboBox.this.selectedValue, DRComboBox.this);
                        }
                    }

                });
                return view;
            }
        }

        class ItemViewHolder {
            private TextView textView;
        }
    }

    /**
     * Used for layout inflation. It does not call setupView, so there is no text view, list or
     * click handling until setKeys or setValues is called.
     */
    public DRComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * An empty array throws NegativeArraySizeException before any state is set. With no keys,
     * setupView generates "0", "1" and so on.
     */
    public DRComboBox(Context context, String[] array) {
        super(context);

        if (array.length <= 0) {
            throw new NegativeArraySizeException();
        }

        this.context = context;
        this.values = array;

        setupView();
    }

    /**
     * The text size is set before setupView so the new text view is created at 14. No length check
     * is done here, so keys shorter than the values are replaced with index keys.
     */
    public DRComboBox(Context context, String[] keysArray, String[] valuesArray) {
        super(context);

        this.context = context;
        this.keys = keysArray;
        this.values = valuesArray;
        comboTextSize = 14;

        setupView();
    }

    /**
     * 뷰 초기화
     */
    private void setupView() {
        // The background drawable name depends on ViewUtils.isTX. It is looked up by name in the
        // app package.
        if (ViewUtils.isTX) {
            int backId = context.getResources().getIdentifier("cond_btn_combo_namuh", "drawable", context.getPackageName());
            this.setBackgroundResource(backId);
        } else {
            int backId = context.getResources().getIdentifier("cond_btn_combo", "drawable", context.getPackageName());
            this.setBackgroundResource(backId);
        }

        this.setVerticalGravity(Gravity.CENTER_VERTICAL);

        // The text view is created only on the first run. Later setupView calls from setKeys or
        // setValues keep it, and do not reapply comboTextSize or the auto-size settings.
        if (comboTextView == null) {
            comboTextView = new TextView(context);
            comboTextView.setTextColor(ViewUtils.getColorStateList(comboTextColor));
            comboTextView.setPadding(0, 0, 0, 0);
            comboTextView.setMaxLines(1);
            ViewUtils.setTextSize(comboTextView, comboTextSize);
            // Auto-size runs from ViewUtils.getFontSize(-4) to getFontSize(4) in steps of
            // getPixel(1). The final 0 is TypedValue.COMPLEX_UNIT_PX, so these are pixel values.
            if (useAutoTextSize && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                comboTextView.setAutoSizeTextTypeUniformWithConfiguration((int) ViewUtils.getFontSize(-4), (int) ViewUtils.getFontSize(4), (int) ViewUtils.getPixel(1.0F), 0);
            }
            comboTextView.setTypeface(ViewUtils.typeface);
            comboTextView.setEnabled(this.isEnabled());
            addView(comboTextView);
        }

        // init Data
        this.keyValueMap = new HashMap<String, String>();

        // Each run shows values[0] again, so a previous selection's text is replaced even though
        // selectedKey is kept.
        if (values.length > 0) {
            comboTextView.setText(values[initialIndex]);

            // Keys shorter than values, such as index keys kept from an earlier shorter array, are
            // replaced by generated index keys below. Duplicate keys keep only the last value in the map,
            // so getCount() shrinks while rows still index keys and values by position.
            if (this.keys != null && this.keys.length >= values.length) {
                // Extra keys are ignored. Example: keys {"A","B","C"} with values {"x","y"} map A
                // to x and B to y, and C is unused.
                for (int idxOfValues = 0; idxOfValues < values.length; idxOfValues++) {
                    this.keyValueMap.put(keys[idxOfValues], values[idxOfValues]);
                }
            } else {
                // Example: values {"x","y","z"} with no keys give keys {"0","1","2"} and map "1"
                // to "y".
                this.keys = new String[values.length];
                for (int idxOfValues = 0; idxOfValues < values.length; idxOfValues++) {
                    String keyName = String.valueOf(idxOfValues);
                    this.keys[idxOfValues] = keyName;
                    this.keyValueMap.put(keyName, values[idxOfValues]);
                }
            }
        }

        // create a new ListView for popup window
        listView = new ListView(context);
        // A new ListView and adapter are made on each run. Pickers opened afterwards use only the
        // newest list.
        DropdownAdapter dropdownAdapter = new DropdownAdapter(keyValueMap, this);

        listView.setAdapter(dropdownAdapter);

        // set popup list view height

        popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // popupType is read here, so it must be set before setupView for the list styling to
        // match. The bottom sheet sizes its own height in openBottomPopupListView.
        if (this.popupType == PopupType.BOTTOM_POPUP) {
            listView.setBackgroundColor(Color.WHITE);
            listView.setDivider(new ColorDrawable(Color.parseColor("#d8d8d8")));
            listView.setDividerHeight(((int)ViewUtils.getPixel(1)));
        } else {
            if (values.length > 0) {
                // measure(0, 0) means unspecified in both directions, so row 0 reports its own
                // height, set from listItemHeight. Example: a 90 px row, dividerHeight 3 and
                // listPadding 45 give (90+3)*6+45 = 603 for eight items, and (90+3)*4 = 372 for
                // four.
                View listItem = dropdownAdapter.getView(0, null, listView);
                listItem.measure(0, 0);
                if (dropdownAdapter.getCount() > maxVisibleItems) {
                    popupHeight = (listItem.getMeasuredHeight() + dividerHeight) * maxVisibleItems + listPadding;
                    // Above maxVisibleItems the list gets a fixed height and scrolls. Otherwise it
                    // wraps its content, but popupHeight still holds the estimate for placement.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, popupHeight);
                    listView.setLayoutParams(params);
                } else {
                    popupHeight = ((listItem.getMeasuredHeight() + dividerHeight) * dropdownAdapter.getCount());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    listView.setLayoutParams(params);
                }
            }

            int backId = context.getResources().getIdentifier("cond_pop_back", "drawable", context.getPackageName());
            listView.setBackgroundResource(backId);
            listView.setPadding(((int)ViewUtils.getPixel(1)), ((int)ViewUtils.getPixel(1)), ((int)ViewUtils.getPixel(1)), ((int)ViewUtils.getPixel(1)));
            listView.setCacheColorHint(Color.WHITE);
            listView.setScrollingCacheEnabled(false);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setDivider(new ColorDrawable(listDividerColor));
            // The divider is drawn 0 high, so dividerHeight only pads the height estimate.
            listView.setDividerHeight(0);
        }

        // popupType is read at click time, so setComboPopupType after setupView changes which
        // picker opens but not how the list was styled.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open popup list view
                if (DRComboBox.this.popupType == PopupType.BOTTOM_POPUP) {
                    openBottomPopupListView();
                } else if (DRComboBox.this.popupType == PopupType.BOTTOMDIALOG_POPUP) {
                    toggleComboList(DRComboBox.this.comboType);
                } else {
                    openPopupListView();
                }
            }
        });

        // Gaining focus opens the same picker as a click. The println only logs the focus change.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                System.out.println("DRComboBox Focus : " + hasFocus);
                if (hasFocus) {
                    if (DRComboBox.this.popupType == PopupType.BOTTOM_POPUP) {
                        openBottomPopupListView();
                    } else if (DRComboBox.this.popupType == PopupType.BOTTOMDIALOG_POPUP) {
                        toggleComboList(DRComboBox.this.comboType);
                    } else {
                        openPopupListView();
                    }
                }
            }
        });
    }

    /**
     * Precondition: useComboEdit must have run, otherwise tf_editable is null and this throws
     * NullPointerException.
     */
    public String getComboEdit() {
        return tf_editable.getText().toString();
    }

    /**
     * Reads the text after the first underscore. "grp_12" gives 12. "7" has no underscore, so
     * indexOf is -1 and the whole string parses to 7. "a_b" fails to parse and gives -1.
     */
    public int getGroupNo() {
        if (this.groupNo == null) {
            return -1;
        }

        int idx = this.groupNo.indexOf("_");
        try {
            return Integer.parseInt(this.groupNo.substring(idx + 1));
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * 콤보에서 현재 선택된 아이템의 Key 값 리턴.
     */
    public String getSelectedKey() {
        return selectedKey;
    }

    /**
     * 콤보에서 현재 선택된 아이템의 Value 값 리턴.
     * @return 콤보에서 현재 선택된 아이템의 Value 값을 리턴합니다.
     */
    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * Turns off the row highlight in the NORMAL list styling.
     */
    public void notUseList() {
        useList = false;
    }

    /**
     * Hides the keyboard and inflates the sheet layout by resource name. It fills the title, wires
     * the close and back controls, moves the shared ListView into ll_content and sizes the sheet.
     * It then shows a dim window followed by the sheet, both at the bottom of parentLayout. Each
     * call creates two new PopupWindows.
     */
    public void openBottomPopupListView() {
        InputMethodManager imm = (InputMethodManager) ViewUtils.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

        if (parentLayout == null) {
            parentLayout = ViewUtils.getMainLayout();
        }

        // Tapping the sheet background, the close row or the dim layer dismisses the sheet. Its
        // dismiss listener then closes the dim layer.
        final OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };

        int dr_combo_bottom_dialog = getContext().getResources().getIdentifier("dr_combo_bottom_dialog", "layout", getContext().getPackageName());
        final LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(dr_combo_bottom_dialog, null);
        layout.setOnClickListener(closeListener);

        TextView tvTitle = (TextView) layout.findViewById(context.getResources().getIdentifier("tv_combo_title", "id", context.getPackageName()));
        tvTitle.setText(bottomViewTitle);

        LinearLayout linearClose = (LinearLayout)layout.findViewById(context.getResources().getIdentifier("linear_close", "id", context.getPackageName()));
        linearClose.setOnClickListener(closeListener);

        final LinearLayout ll_content = (LinearLayout) layout.findViewById(context.getResources().getIdentifier("ll_content", "id", context.getPackageName()));
        final LinearLayout linearBack = (LinearLayout) layout.findViewById(context.getResources().getIdentifier("linear_back", "id", context.getPackageName()));
        linearBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener this tap does nothing and the sheet stays open.
                if (openPrevViewListener != null) {
                    openPrevViewListener.OpenPrevView(this);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        Button btnBack = (Button) layout.findViewById(context.getResources().getIdentifier("btn_back", "id", context.getPackageName()));
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button forwards to the back row so both share one handler.
                linearBack.performClick();
            }
        });

        // Values other than 0 and 1 leave the back row at its layout-defined visibility.
        if (comboType == 0) {
            linearBack.setVisibility(View.GONE);
        } else if (comboType == 1) {
            linearBack.setVisibility(View.VISIBLE);
        }

        // add the list view to the popup window
        int parentViewGroup = listView != null ? (ViewGroup) listView.getParent() == null ? -1 : 0 : -1;

        if (listView != null && parentViewGroup == -1) {
            ll_content.addView(listView);
        }

        // Estimates a 56 header plus 52 per distinct key, in the units returned by
        // ViewUtils.getPixel. The sheet is capped at two thirds of the display height. Example: a
        // display 1920 high gives 1920/3*2 = 1280. An estimate of 1728 is capped to 1280, while
        // 900 lets the sheet wrap its content.
        float contentHeight = ViewUtils.getPixel(56) + (this.keyValueMap.size() * (ViewUtils.getPixel(52)));
        Display display = ViewUtils.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int popHeight;
        if (height / 3 * 2 < contentHeight) {
            popHeight = height / 3 * 2;
        } else {
            popHeight = LayoutParams.WRAP_CONTENT;
        }

        RelativeLayout layoutView = new RelativeLayout(context);
        layoutView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutView.setBackgroundColor(Color.parseColor("#33000000"));
        layoutView.setOnClickListener(closeListener);


        // Not focusable and shown first, so the focusable sheet stacks above it and takes keys and
        // the back button.
        dimPopupWindow = new PopupWindow(layoutView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        dimPopupWindow.showAtLocation(parentLayout, Gravity.NO_GRAVITY, 0, 0);

        popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, popHeight, true);

        // The enter/exit animation style is also resolved by name.
        popupWindow.setAnimationStyle(context.getResources().getIdentifier("AnimationComboPopupStyle", "style", context.getPackageName()));

        // display the popup window
        popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);

        // set a dismiss listener for popup window
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_content.removeAllViews();
                dimPopupWindow.dismiss();
            }
        });
    }

    /**
     * Places a list popup as wide as the combo, directly below it on screen. When the popup would
     * pass the bottom of parentLayout, it is aligned to that bottom instead.
     */
    public void openPopupListView() {
        InputMethodManager imm = (InputMethodManager) ViewUtils.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

        if (parentLayout == null) {
            parentLayout = ViewUtils.getMainLayout();
        }

        // Read from the platform's status_bar_height dimen when that resource exists, otherwise 0.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        int[] location = new int[2];
        this.getLocationOnScreen(location);

        int linearWidth = this.getWidth();

        int linearPointX = location[0];
        int linearPointY;

        // Example with onWindow false: screen y 400, box height 120, offset 6, popupHeight 603 and
        // parent height 1800 give 400+120+6+603 = 1129 < 1800, so the popup is placed at 526. At y
        // 1500 the sum is 2229, so it is placed at 1800-603 plus the status bar height.
        if (onWindow) {
            if (location[1] + this.getHeight() + popupOffset + popupHeight - statusBarHeight < parentLayout.getMeasuredHeight()) {
                linearPointY = location[1] + this.getHeight() + popupOffset - statusBarHeight;
            } else {
                // 아래쪽 공간이 부족하면 팝업을 부모 레이아웃 하단에 맞춘다.
                linearPointY = parentLayout.getMeasuredHeight() - popupHeight;
            }
        } else {
            if (location[1] + this.getHeight() + popupOffset + popupHeight < parentLayout.getMeasuredHeight()) {
                linearPointY = location[1] + this.getHeight() + popupOffset;
            } else {
                // 아래쪽 공간이 부족하면 팝업을 부모 레이아웃 하단에 맞춘다.
                linearPointY = parentLayout.getMeasuredHeight() - popupHeight + statusBarHeight;
            }
        }


        RelativeLayout layout = new RelativeLayout(context);
        LayoutParams lParam = new LayoutParams(linearWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        // set layout parameters
        layout.setLayoutParams(lParam);


        // add the list view to the popup window
        int parentViewGroup = listView != null ? (ViewGroup) listView.getParent() == null ? -1 : 0 : -1;
        if (listView != null && parentViewGroup == -1) {
            layout.addView(listView);
        }

        // create a PopupWindow
        popupWindow = new PopupWindow(layout, linearWidth, LayoutParams.WRAP_CONTENT, true);

        // the code below enables to tap outside of the popup window
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // display the popup window
        popupWindow.showAtLocation(parentLayout, 0, linearPointX, linearPointY);

        // Touches outside the popup window dismiss it and are consumed. Every other touch goes
        // through to the list rows.
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // set a dismiss listener for popup window
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layout.removeAllViews();
            }
        });

    }

    /**
     * Closes and forgets the CondListDialog, if one is open.
     */
    public void resetList() {
        if (this.drBottom != null) {
            this.drBottom.dismiss();
            this.drBottom = null;
        }
    }

    /**
     * 콤보아이템 선택창 에서 '새로추가' 버튼의 글씨 변한다.
     */
    public void setBottomViewBottomBtnTitle(String title) {
        // Used by toggleComboList. An empty string selects the default label built from the title.
        this.bottomButtonTitle = title;
    }

    /**
     * 콤보아이템 선택창 이름을 설정한다.
     */
    public void setBottomViewTitle(String title) {
        // Read each time the bottom sheet or dialog opens, so it can be changed between openings.
        bottomViewTitle = title;
    }

    /**
     * Takes effect at the next click or focus. List styling changes only at the next setupView.
     */
    public void setComboPopupType(PopupType popupType) {
        this.popupType = popupType;
    }

    public void setComboTextColor(int color) {
        if (comboTextView != null) {
            comboTextView.setTextColor(color);
        }
    }

    public void setComboTextPadding(int left, int top, int right, int bottom) {

        if (comboTextView != null) {
            comboTextView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Before the text view exists, the size is stored for its creation. Afterwards it is applied
     * directly, and comboTextSize (later used by useComboEdit) keeps its old value.
     */
    public void setComboTextSize(float size) {

        if (comboTextView != null) {
            ViewUtils.setTextSize(comboTextView, (int) size);
        }else{
            comboTextSize = (int)size;
        }
    }

    /**
     * Read when a picker opens, both for the sheet's back row and for the dialog's type.
     */
    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (comboTextView != null) {
            comboTextView.setEnabled(enabled);
        }
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    /**
     * Controls whether openPopupListView treats positions relative to a window that excludes the
     * status bar.
     */
    public void setIsOnWindow(boolean onWindow) {
        this.onWindow = onWindow;
    }

    /**
     * Lengths that differ throw NegativeArraySizeException. Equal lengths pair keys[i] with
     * values[i] and rebuild the view, which shows values[0].
     */
    public void setKeys(String[] keys, String[] values) {
        if (keys.length != values.length) {
            throw new NegativeArraySizeException();
        }

        this.keys = keys;
        this.values = values;

        setupView();
    }

    /**
     * ****************************************************************************************
     * setListItemHeight
     * -----------------------------------------------------------------------------------------
     * <p>
     * 팝업에 보여질 리스트 아이템 높이를 설정한다.
     */
    public void setListItemHeight(int height) {

        this.listItemHeight = height;
    }

    public void setOnChangeValueListener(ValueChangeListener valueChangeListener) {
        this.onChangeValueListener = valueChangeListener;
    }

    public void setOpenPrevViewListener(NavigationListener openPrevViewListener) {
        this.openPrevViewListener = openPrevViewListener;
    }

    public void setParent(View parentLayout) {
        this.parentLayout = parentLayout;
    }

    /**
     * Stores only the key. The shown text and selectedValue are not changed.
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    /**
     * 콤보 리스트중에서 하나를 선택하여 선택하고 selectedValue에 등록한다.
     * 이것은 일시적으로 선택한것으로 외부의 다른 변수가 값을 변경하지는 않습니다.
     */
    public void setSelectedValue(String inputValue) {

        String key = "";
        for (int i = 0; i < values.length; i++) {

            // value 가 같음 key 를 찾아냄
            if (inputValue.equals(values[i])) {
                key = keys[i];
            }
        }

        if (key == null || key.equals("")) {

            for (int i = 0; i < values.length; i++) {

                Log.e(ViewUtils.getTag(), "mArrValues[" + i + "] = " + values[i]);
            }
            Log.e(ViewUtils.getTag(), "inputValue : " + inputValue);
            key = keys[0];
            inputValue = values[0];
        }

        selectedKey = key;
        selectedValue = inputValue;
        comboTextView.setText(inputValue);
    }

    /**
     * Set up the initial state of combo box on given key
     */
    public void setSelectedValueByKey(String inputKey) {

        // A null key leaves the selection unchanged. An empty key is treated as "0".
        if (inputKey == null) {
            return;
        }

        if (inputKey.length() == 0) {
            inputKey = "0";
        }

        // A key that misses is retried as a whole number. "2.0" becomes "2", "3.7" is truncated to
        // "3", and text that does not parse keeps the miss.
        String strValue = this.keyValueMap.get(inputKey);
        if (strValue == null) {
            try {
                double keyNum = Double.parseDouble(inputKey);
                int intKey = (int) keyNum;
                inputKey = String.format("%d", intKey);
                strValue = this.keyValueMap.get(inputKey);
            } catch (Exception ex) {

            }
        }

        // An unknown key selects the first item, so selectedKey and the shown value stay paired.
        if (strValue == null || strValue.equals("")) {
            System.out.println("key : " + strValue);
            inputKey = keys[0];
            strValue = this.keyValueMap.get(keys[0]);
        }

        selectedKey = inputKey;
        selectedValue = strValue;
        comboTextView.setText(strValue);
    }

    /**
     * Changes only the shown text. selectedKey and selectedValue keep their values.
     */
    public void setText(String text) {

        if (comboTextView != null) {
            comboTextView.setText(text);
        }
    }

    /**
     * 콤보박스의 텍스트를 설정하고 일부분을 굵게 표시한다.
     * @param text             보여줄 텍스트
     * @param startingLocation 굵게 표시할 부분의 시작 위치
     */
    public void setTextSpanStyle(String text, int startingLocation) {
        // Bolds from startingLocation to the end of the text. Example: "Group 3" with start 6
        // bolds "3". startingLocation must lie between 0 and the text length, or setSpan throws
        // IndexOutOfBoundsException.
        if (comboTextView != null && text.length() > 0) {
            Spannable spannable = new SpannableStringBuilder(text);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startingLocation, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            comboTextView.setText(spannable);
        }
    }

    /**
     * Only read when setupView first creates the text view. Constructors given arrays have already
     * done that, so it matters only between the layout constructor and the first setKeys or
     * setValues.
     */
    public void setUseAutoTextSize(Boolean useAutoTextSize) {
        this.useAutoTextSize = useAutoTextSize;
    }

    /**
     * 콤보아이템 들을 설정한다.
     * @param newValues 콤보아이템 들
     */
    public void setValues(Set<String> newValues) {
        // Values follow the set's iteration order. Keys are left as they are, so index keys are
        // generated only when keys are shorter than the new values.
        if (newValues.size() > 0) {
            Object[] tempArray = newValues.toArray();
            this.values = Arrays.copyOf(tempArray, tempArray.length, String[].class);

            setupView();
        } else {
            throw new NegativeArraySizeException();
        }
    }

    public void setValues(String[] newValues) {

        if (newValues.length <= 0) {
            throw new NegativeArraySizeException();
        }

        // keys is left as it is; if shorter than the new values, setupView generates index keys,
        // and if longer, it may pair keys wrongly.
        this.values = newValues;
        setupView();
    }

    /**
     * 콤보 목록을 하단 다이얼로그로 연다.
     */
    public void toggleComboList(int inputComboType) {

        // The previous dialog is dismissed before the null check, so drBottom may still refer to a
        // closed dialog when this returns early.
        if (this.drBottom != null) {
            this.drBottom.dismiss();
        }
        ArrayList<String> listValues = new ArrayList<String>();

        if (this.values == null) {
            return;
        }

        for (int i = 0; i < this.values.length; i++) {
            listValues.add(this.values[i]);
        }

        // A new dialog is built on every call from the current values, title and comboType.
        this.drBottom = new CondListDialog(ViewUtils.getActivity(), inputComboType);
        this.drBottom.setTitle(bottomViewTitle);
        this.drBottom.setCondListView(listValues);

        if (!this.bottomButtonTitle.equals("")) {
            this.drBottom.setAddButton(this.bottomButtonTitle);
        } else {
            this.drBottom.setAddButton("신규 " + bottomViewTitle + " 만들기");
        }

        this.drBottom.show();

        // The extra back button is added only when the title equals this fixed string. It closes
        // the dialog before calling OpenPrevView.
        if (this.bottomViewTitle.equals("전략")) {
            this.drBottom.setOpenPrevViewButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (drBottom != null) {
                        drBottom.dismiss();
                    }

                    if (openPrevViewListener != null) {
                        openPrevViewListener.OpenPrevView(this);
                    }
                }

            });
        }

        // Forwards the add button's name. The dialog stays open here.
        this.drBottom.setOnClickAddNewGroup(new CondListDialog.AddGroupListener() {
            @Override
            public void onClick(String inputBtnName) {

                if (openPrevViewListener != null) {
                    openPrevViewListener.OpenAddNewGroupOrStrategy(inputBtnName);
                }
            }

        });

        this.drBottom.setOnClickListItemListener(new CondListDialog.OnItemClickListener() {

            @Override
            public void onClick(View v, int position, String inputSelectedItemText) {
                // position indexes the values and keys arrays directly. selectedValue is taken
                // from values, not from the map.
                String selectedValue = DRComboBox.this.values[position];
                DRComboBox.this.comboTextView.setText(selectedValue);
                if (tf_editable != null) {
                    tf_editable.setText(selectedValue);
                }
                DRComboBox.this.selectedKey = DRComboBox.this.keys[position];
                DRComboBox.this.selectedValue = selectedValue;

                if (onChangeValueListener != null) {
                    onChangeValueListener.comboBoxValueChanged(selectedKey, selectedValue, DRComboBox.this);
                }
                DRComboBox.this.drBottom.dismiss();
                DRComboBox.this.drBottom = null;
            }
        });
    }

    /**
     * Creates the editable field once and hides the original text view. List picks still update
     * the hidden text view and copy the value into this field.
     */
    public void useComboEdit() {

        // combo box 에서 text box 로 사용할 뷰 (ID 입력 창)
        if (tf_editable == null) {

            tf_editable = new EditText(this.context);

            // The width is the combo's width less ViewUtils.getPixel(30). A negative result, as
            // when the combo has width 0 before layout, falls back to getPixel(100).
            int editWidth = this.getWidth() - ((int)ViewUtils.getPixel(30));

            if (editWidth < 0) {
                editWidth = (int)ViewUtils.getPixel(100);
            }

            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(editWidth, LayoutParams.FILL_PARENT);
            tf_editable.setLayoutParams(param);
            tf_editable.setBackgroundColor(Color.TRANSPARENT);
            tf_editable.setTextColor(comboTextColor);
            ViewUtils.setTextSize(tf_editable, comboTextSize);
            tf_editable.setPadding(0, ((int)ViewUtils.getPixel(5)), 0, 0);
            tf_editable.setHint("ID 입력");
            tf_editable.setHintTextColor(Color.parseColor("#888888"));
            tf_editable.setSelectAllOnFocus(true);
            tf_editable.setTypeface(ViewUtils.typeface);

            addView(tf_editable);

            // DRComboBox 에 초기에 설정한 TextView 는 gone 하여 보이지 않게 한다.
            comboTextView.setVisibility(GONE);

            OnKeyListener keyListen = new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {

                    // Enter on key-down clears focus, hides the keyboard and is consumed. All
                    // other keys return false and reach the EditText normally.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        DRComboBox.this.clearFocus();
                        InputMethodManager imm = (InputMethodManager) ViewUtils.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(DRComboBox.this.getWindowToken(), 0);

                        return true;
                    }

                    return false;
                }
            };

            tf_editable.setOnKeyListener(keyListen);
        }
    }
}
