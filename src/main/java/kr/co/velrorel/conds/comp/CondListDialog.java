package kr.co.velrorel.conds.comp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsania.mi.ocr.StrategyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.velrorel.conds.view.CondTabBarController;

/**
 * 조건검색 화면의 하단 목록 다이얼로그.
 * 제목, 항목 목록(또는 설명 문구), 이전 버튼과 추가 버튼을 보인다.
 * type 2는 목록 대신 setMessage의 문구를 보이고, type 5는 각 행에 "삭제" 버튼을 둔다.
 */
public class CondListDialog extends Dialog {

	public interface OnItemClickListener {
		void onClick(View view, int position, String text);
	}

	public interface AddGroupListener {
		void onClick(String name);
	}

	private final Context context;
	private final int type;
	private final TextView titleView;
	private final Button prevButton;
	private final ListView listView;
	private final TextView messageView;
	private final Button addButton;
	private final ItemAdapter adapter = new ItemAdapter();

	private final ArrayList<String> items = new ArrayList<String>();
	private List<String> sourceList;
	private Map<String, Object> sourceMap;
	private String sourceKey;

	private CondTabBarController tabBarController;
	private OnItemClickListener itemClickListener;
	private AddGroupListener addGroupListener;
	private DialogInterface.OnClickListener addButtonListener;

	public CondListDialog(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		prevButton = new Button(context);
		prevButton.setText("<");
		prevButton.setVisibility(View.GONE);
		titleBar.addView(prevButton);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(16);
		titleView.setGravity(Gravity.CENTER);
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleBar);

		listView = new ListView(context);
		listView.setAdapter(adapter);
		messageView = new TextView(context);
		messageView.setTextColor(Color.BLACK);
		if (type == 2) {
			ScrollView scroll = new ScrollView(context);
			scroll.addView(messageView);
			root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}

		addButton = new Button(context);
		addButton.setVisibility(View.GONE);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddButton();
			}
		});
		root.addView(addButton);

		setContentView(root);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setCondTabBarController(CondTabBarController controller) {
		tabBarController = controller;
	}

	/** 주어진 문자열 목록을 보인다. resetList는 같은 목록을 다시 읽는다. */
	public void setCondListView(List<String> list) {
		sourceList = list;
		sourceMap = null;
		resetList();
	}

	/** map[key]에 담긴 전략들의 제목을 보인다. */
	public void setCondListView(Map<String, Object> map, String key) {
		sourceList = null;
		sourceMap = map;
		sourceKey = key;
		resetList();
	}

	public void resetList() {
		items.clear();
		if (sourceList != null) {
			items.addAll(sourceList);
		} else if (sourceMap != null) {
			Object group = sourceMap.get(sourceKey);
			if (group instanceof List) {
				for (Object o : (List<?>) group) {
					if (o instanceof StrategyItem) {
						if (!((StrategyItem) o).strTitle.equals(""))	// 빈 strItem는 제외한다
							items.add(((StrategyItem) o).strTitle);
					} else if (o != null) {
						items.add(o.toString());
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 추가 버튼: 누르면 새 이름을 입력받아 AddGroupListener에 넘긴다. */
	public void setAddButton(String title) {
		addButton.setText(title);
		addButton.setVisibility(View.VISIBLE);
		addButtonListener = null;
	}

	/** 추가 버튼: 누르면 listener를 부른다. */
	public void setAddButton(String title, DialogInterface.OnClickListener listener) {
		addButton.setText(title);
		addButton.setVisibility(View.VISIBLE);
		addButtonListener = listener;
	}

	public void setOpenPrevViewButton(final DialogInterface.OnClickListener listener) {
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(CondListDialog.this, DialogInterface.BUTTON_NEGATIVE);
			}
		});
	}

	public void setOnClickListItemListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnClickAddNewGroup(AddGroupListener listener) {
		addGroupListener = listener;
	}

	private void onAddButton() {
		if (addButtonListener != null) {
			addButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			return;
		}
		if (addGroupListener == null) {
			return;
		}
		final EditText nameEdit = new EditText(context);
		new AlertDialog.Builder(context)
			.setTitle(addButton.getText())
			.setView(nameEdit)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String name = nameEdit.getText().toString().trim();
					if (name.length() > 0) {
						addGroupListener.onClick(name);
						resetList();
					}
				}
			})
			.setNegativeButton("취소", null)
			.show();
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			final TextView text = new TextView(context);
			text.setTextColor(Color.BLACK);
			text.setTextSize(15);
			text.setPadding(20, 20, 20, 20);
			text.setText(items.get(position));
			row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onClick(v, position, items.get(position));
					}
				}
			});
			if (type == 5) {
				Button delete = new Button(context);
				delete.setText("삭제");
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onClick(v, position, "삭제");
						}
					}
				});
				row.addView(delete);
			}
			return row;
		}
	}
}
