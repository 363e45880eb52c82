/*
 * Holds CheckableTag items and, through showDetailView, opens a DetailJipyoController over the
 * given RelativeLayout for the tapped item; setUI, onClick and onListItemClick have empty bodies
 * here.
 */
package drfn.chart.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ChartUtils;

import java.util.ArrayList;

public class JipyoContentController extends View implements View.OnClickListener {
	Handler handler = null;
	RelativeLayout layout = null;
	ListView listView = null;

	ArrayList<CheckableTag> items;
	private Context context = null;

	private ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();

	public JipyoContentController(Context context, RelativeLayout layout) {
		super(context);
		this.context = context;
		this.layout = layout;
	}

	public void setUI() {
	}

	@Override
	public void onClick(View v) {
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	/**
	 * 선택한 지표에 대한 상세화면을 설정한다.
	 *
	 * @param v
	 *            선택아이템 view
	 *
	 */
	public void showDetailView(View v) {
		// The tapped view's id is its index in items, which must already be set, and its tag
		// supplies the detail title.
		int position = v.getId();
		CheckableTag item = (CheckableTag) items.get(position);
		ChartUtils.showMessage(getContext(), "지표상세 설정화면이동");
		DetailJipyoController detailJipyoController = new DetailJipyoController(getContext(), layout);

		detailJipyoController.setTitle((String) v.getTag());
		detailJipyoController.setUI();
		detailJipyoController.setInitGraph(item.getName());
		// Fill-parent size, zero margins and being added last make the detail view cover the
		// layout's earlier children.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lp.leftMargin = 0;
		lp.topMargin = 0;
		detailJipyoController.setLayoutParams(lp);
		layout.addView(detailJipyoController);
	}
}
