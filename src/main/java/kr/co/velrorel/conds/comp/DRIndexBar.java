package kr.co.velrorel.conds.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norsania.mi.ocr.HangulChar;
import com.norsania.mi.ocr.TreeNode;

/**
 * 목록 옆의 색인 막대: 초성(ㄱ~ㅎ)과 A~Z를 세로로 보이고, 누른 글자로 시작하는 첫 항목으로
 * 연결된 목록을 옮긴다.
 */
public class DRIndexBar extends View {

	private static final char[] INDEX = {
		'ㄱ', 'ㄴ', 'ㄷ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅅ', 'ㅇ', 'ㅈ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ',
		'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
		'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
	};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public DRIndexBar(Context context) {
		super(context);
		init();
	}

	public DRIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / INDEX.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < INDEX.length; i++) {
			canvas.drawText(String.valueOf(INDEX[i]), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int index = (int) (event.getY() / getHeight() * INDEX.length);
			if (index >= 0 && index < INDEX.length) {
				moveTo(INDEX[index]);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void moveTo(char key) {
		if (listView == null || listView.getAdapter() == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			String name = item instanceof TreeNode ? ((TreeNode) item).getNodeName() : String.valueOf(item);
			if (name == null || name.length() == 0) {
				continue;
			}
			char first = name.charAt(0);
			if (HangulChar.isHangulSyllable(first)) {
				first = new HangulChar(first, true).getChoseong();
			}
			if (Character.toUpperCase(first) == key) {
				listView.setSelection(i);
				return;
			}
		}
	}
}
