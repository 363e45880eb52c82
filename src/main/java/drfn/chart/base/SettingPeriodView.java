/*
 * Builds a popup inside the given LinearLayout that shows one row per entry of
 * ChartUtils.periodMinConfigList, each with a spinner of fixed minute options and a text field.
 * Picking a spinner item, or confirming digit-only text, writes the value into that shared array
 * at the row's index. It then relabels the period buttons, found by tag in the main frame, with
 * the value plus "분". The row index reaches the listeners through view ids set in getView. The
 * close button empties the parent and unbinds its drawables.
 */
package drfn.chart.base;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.UserSettingStore;

import java.util.ArrayList;

public class SettingPeriodView extends View {
	ArrayList<ValueHolder> periodItems = null;

	Context context;

	public SettingPeriodView(Context context2, final LinearLayout parent) {
		super(context2);
		this.context = context2;

		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Layouts, drawables and ids are all resolved by name through getIdentifier, so a renamed
		// resource fails at runtime rather than at build time.
		LinearLayout settingView = (LinearLayout) inflater.inflate(context2.getResources().getIdentifier("settingperiodminute", "layout",context2.getPackageName() ), null);
		settingView.setBackgroundDrawable(ChartUtils.getSmallBitmap(context2.getResources().getIdentifier("popupbg1", "drawable",context2.getPackageName() )));

		Button closeBtn = (Button) settingView.findViewById(context2.getResources().getIdentifier("closeBtn", "id", context2.getPackageName() ));
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.removeAllViews();
				parent.removeView(parent);
				ChartUtils.unbindDrawables(parent);
				System.gc();
			}
		});

		parent.addView(settingView);

		ListView settingList = (ListView) settingView.findViewById(context2.getResources().getIdentifier("settingList", "id", context2.getPackageName() ));
		// The list fetched here is cleared and refilled by loadPeriodItems, so the rows mirror
		// periodMinConfigList, one per entry, whatever the list held before.
		this.periodItems = UserSettingStore.getUserMinSettingItems();
		loadPeriodItems("");

		settingList.setAdapter(new PeriodSettingAdapter(context2, periodItems));

		settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	/**
	 * Rebuilds periodItems in place from the current minute config, keeping the same list object
	 * that the adapter is given.
	 */
	private void loadPeriodItems(String strCntFlag) {
		String[] ItemsCode = ChartUtils.periodMinConfigList;
		int size = ItemsCode.length;
		if(periodItems != null)
			periodItems.clear();

		for (int i = 0; i < size; i++) {
			ValueHolder item = new ValueHolder(ItemsCode[i]);
			periodItems.add(item);
		}
	}

	/**
	 * Serves the rows and also listens to every row's spinner, using the spinner's id to know
	 * which config slot to update.
	 */
	class PeriodSettingAdapter extends ArrayAdapter<ValueHolder> implements AdapterView.OnItemSelectedListener {

		private Context context;
		/**
		 * Holds the holder of the row bound most recently in getView.
		 */
		private ItemViewHolder currentHolder = null;

		ArrayAdapter<String> periodSpinnerAdapter;

		PeriodSettingAdapter(Context context, ArrayList<ValueHolder> items) {
			super(context, context.getResources().getIdentifier("settingmin_celltype", "layout", context.getPackageName() ), items);
			this.context = context;
			// A single spinner adapter over periodSelectList is shared by all rows.
			periodSpinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ChartUtils.periodSelectList);
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				convertView = inflater.inflate(context.getResources().getIdentifier("settingmin_celltype", "layout", context.getPackageName() ), null);
				currentHolder = new ItemViewHolder(convertView);
				convertView.setTag(currentHolder);
			} else {
				currentHolder = (ItemViewHolder) convertView.getTag();
			}
			currentHolder.getSpinner().setOnItemSelectedListener(this);
			// The id carries the row position to onItemSelected, and it is reset on every bind, so
			// recycled rows report their new position.
			currentHolder.getSpinner().setId(position);
			currentHolder.getSpinner().setBackgroundResource(context.getResources().getIdentifier("btn2th_change", "drawable", context.getPackageName() ));
			currentHolder.getSpinner().setPrompt("설정할 분 값을 선택하세요.");
			periodSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			currentHolder.getSpinner().setAdapter(periodSpinnerAdapter);

			// For example, if row 2 holds "5" and "5" is at index 3 of periodSelectList, the
			// spinner opens on index 3; a value not in that list gives -1.
			int index = indexOfPeriodOption(ChartUtils.periodMinConfigList[position]);
			currentHolder.getSpinner().setSelection(index);


			currentHolder.getEditText().setId(position);
			currentHolder.getEditText().setOnEditorActionListener(
					new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
							// Reacts both to the keyboard Done action and to a hardware Enter key.
							if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								EditText editText = (EditText) textView;
								Editable oEdit = editText.getText();
								boolean isDigit = ChartUtils.isDigit(oEdit.toString());
								// Text that fails the digit check is ignored and leaves the config
								// unchanged.
								if(isDigit) {
									ChartUtils.periodMinConfigList[textView.getId()] = oEdit.toString();
									refreshPeriodButtons();		//조회버튼 갱신
								}
							}
							// Returning false leaves the event unconsumed, so the default editor
							// handling still runs.
							return false;
						}
					});
			return convertView;
		}

		/**
		 * Linear scan by exact string match; returns the first matching index.
		 */
		private int indexOfPeriodOption(String value) {
			int size = ChartUtils.periodSelectList.length;
			for (int i = 0; i < size; i++) {
				String opt = ChartUtils.periodSelectList[i];
				if (value.equals(opt)) return i;
			}
			return -1;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int settingId = parent.getId();
			// For example, choosing option 0 in row 1 stores periodSelectList[0] into
			// periodMinConfigList[1].
			ChartUtils.periodMinConfigList[settingId] = ChartUtils.periodSelectList[position];
            refreshPeriodButtons();
		}

        private void refreshPeriodButtons() {
            LinearLayout periodLayout = (LinearLayout)ChartUtils._mainFrame.layout.findViewWithTag(ChartUtils.PERIOD_LAYOUT);
            // If the main frame has no period layout, no button text is updated.
            if (periodLayout != null) {
                LinearLayout pBtnView = (LinearLayout)periodLayout.findViewWithTag("periodView");
                String[] pBtnNms = ChartUtils.periodMinConfigList;
                for (int i=0;i<pBtnNms.length;i++) {
                    String nm = pBtnNms[i]+"분";
                    // Buttons are tagged with the decimal string of PERIOD_CONFIG_MIN1 plus the
                    // slot index, so slot i maps to the i-th tag after that base, and a value of
                    // "10" is shown as "10분".
                    Button pBtn = (Button)pBtnView.findViewWithTag(""+(ChartUtils.PERIOD_CONFIG_MIN1+i));
                    pBtn.setText(nm);
                }
            }
        }

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Finds each child view on first access and caches it, so recycled rows skip repeat lookups.
	 */
	class ItemViewHolder {
		private View rootView;
		private EditText editText;
		private Spinner spinner;

		ItemViewHolder(View rootView) {
			this.rootView = rootView;
		}

		EditText getEditText() {
			if(editText == null)
				editText = (EditText) rootView.findViewById(context.getResources().getIdentifier("editText", "id", context.getPackageName() ));

			return editText;
		}

		Spinner getSpinner() {
			if(spinner == null)
				spinner = (Spinner) rootView.findViewById(context.getResources().getIdentifier("spinner", "id", context.getPackageName() ));

			return spinner;
		}
	}
}
