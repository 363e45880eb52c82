package kr.co.velrorel.conds.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 조건 조합 로직 편집 컨트롤.
 * 조건마다 LogicElement 하나(조건 이름, 앞 조건과의 연산 and/or, 부정 "!", 괄호와 괄호 수)를 두고,
 * "A and !(B or C)" 꼴의 로직 문자열로 보인다. 편집 모드(bLogicEditFlag)에서는 선택한 구간의
 * 양 끝 조건에 괄호를 넣고 뺀다.
 */
public class DRLogicEditCtrl extends TextView {

	/** 로직의 조건 하나. */
	public static class LogicElement {
		private String strElement;
		private String strOperation;
		private String strNot;
		private boolean view;
		private String strBracket;
		private int bracketCount;

		public LogicElement(String element, String operation, String logicNot, boolean view, String bracket, int bracketCount) {
			this.strElement = element;
			this.strOperation = operation;
			this.strNot = logicNot;
			this.view = view;
			this.strBracket = bracket;
			this.bracketCount = bracketCount;
		}

		public String getStrElement() {
			return strElement;
		}

		public String getStrOperation() {
			return strOperation;
		}

		public boolean isView() {
			return view;
		}

		public String getStrBracket() {
			return strBracket;
		}

		public int getBracketCount() {
			return bracketCount;
		}
	}

	/** 편집 모드: 선택 구간에 괄호를 넣고 뺄 수 있다. */
	public boolean bLogicEditFlag = false;

	private ArrayList<LogicElement> listOneElement = new ArrayList<LogicElement>();
	/** 로직 문자열에서 각 조건 이름이 놓인 위치(시작, 끝). */
	private final ArrayList<int[]> elementRanges = new ArrayList<int[]>();

	public DRLogicEditCtrl(Context context) {
		super(context);
	}

	public DRLogicEditCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** index번째 조건(0은 A, 1은 B, ...)을 더한다. */
	public void addOneElement(int index, String operation, String logicNot, String logicView, String bracket, String bracketCnt) {
		addOneElement(String.valueOf((char) ('A' + index)), operation, logicNot, logicView, bracket, bracketCnt);
	}

	public void addOneElement(String element, String operation, String logicNot, String logicView, String bracket, String bracketCnt) {
		int count = 0;
		try {
			count = Integer.parseInt(bracketCnt.trim());
		} catch (NumberFormatException e) {
		}
		listOneElement.add(new LogicElement(element, operation, logicNot, Boolean.parseBoolean(logicView.trim()) || "1".equals(logicView.trim()), bracket, count));
		reloadAll();
	}

	public ArrayList<LogicElement> getListOneElement() {
		return listOneElement;
	}

	public void setListOneElement(ArrayList<LogicElement> list) {
		listOneElement = new ArrayList<LogicElement>(list);
	}

	public void deleteAll() {
		listOneElement.clear();
		reloadAll();
	}

	/** 조건들을 "A and !(B or C)" 꼴로 잇는다. 첫 조건의 연산은 쓰지 않는다. */
	public String getLogicText() {
		elementRanges.clear();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listOneElement.size(); i++) {
			LogicElement e = listOneElement.get(i);
			if (i > 0) {
				sb.append(' ').append(e.strOperation).append(' ');
			}
			if ("(".equals(e.strBracket)) {
				for (int j = 0; j < e.bracketCount; j++) sb.append('(');
			}
			if (e.strNot != null) {
				sb.append(e.strNot);
			}
			int start = sb.length();
			sb.append(e.strElement);
			elementRanges.add(new int[] { start, sb.length() });
			if (")".equals(e.strBracket)) {
				for (int j = 0; j < e.bracketCount; j++) sb.append(')');
			}
		}
		return sb.toString();
	}

	/** 목록대로 로직 문자열을 다시 보인다. */
	public void reloadAll() {
		setText(getLogicText());
	}

	/** 괄호가 닫히기 전에 먼저 닫히지 않고, 끝에서 모두 닫히면 올바르다. */
	public boolean checkIsValidLogic() {
		int depth = 0;
		for (LogicElement e : listOneElement) {
			if ("(".equals(e.strBracket)) {
				depth += e.bracketCount;
			} else if (")".equals(e.strBracket)) {
				depth -= e.bracketCount;
				if (depth < 0) {
					return false;
				}
			}
		}
		return depth == 0;
	}

	/** 선택 구간의 첫 조건 앞에 "("를 더한다. */
	public void braketAddLeft() {
		int index = elementAt(getSelectionStart());
		if (index >= 0) {
			addBracket(index, "(");
		}
	}

	/** 선택 구간의 마지막 조건 뒤에 ")"를 더한다. */
	public void braketAddRight() {
		int index = elementAt(Math.max(getSelectionEnd() - 1, getSelectionStart()));
		if (index >= 0) {
			addBracket(index, ")");
		}
	}

	/** 선택 구간의 조건들에서 괄호를 뺀다. */
	public void bracketDelete() {
		int from = elementAt(getSelectionStart());
		int to = elementAt(Math.max(getSelectionEnd() - 1, getSelectionStart()));
		if (from < 0 || to < 0) {
			return;
		}
		for (int i = from; i <= to; i++) {
			LogicElement e = listOneElement.get(i);
			e.strBracket = "";
			e.bracketCount = 0;
		}
		reloadAll();
	}

	public void bracketAllDelete() {
		for (LogicElement e : listOneElement) {
			e.strBracket = "";
			e.bracketCount = 0;
		}
		reloadAll();
	}

	/** 모든 연산을 and(true) 또는 or(false)로 바꾼다. */
	public void allAndOrChange(boolean and) {
		for (LogicElement e : listOneElement) {
			e.strOperation = and ? "and" : "or";
		}
		reloadAll();
	}

	private void addBracket(int index, String bracket) {
		LogicElement e = listOneElement.get(index);
		if (bracket.equals(e.strBracket)) {
			e.bracketCount++;
		} else if (e.strBracket == null || e.strBracket.length() == 0 || e.bracketCount == 0) {
			e.strBracket = bracket;
			e.bracketCount = 1;
		} else {
			// 여는 괄호와 닫는 괄호가 한 조건에서 만나면 서로 지운다.
			e.bracketCount--;
			if (e.bracketCount == 0) {
				e.strBracket = "";
			}
		}
		reloadAll();
	}

	/** 문자열 위치 offset에 놓였거나 그 뒤에 오는 첫 조건의 번호. 선택이 없으면 -1. */
	private int elementAt(int offset) {
		if (!bLogicEditFlag || offset < 0) {
			return -1;
		}
		getLogicText();
		for (int i = 0; i < elementRanges.size(); i++) {
			if (offset < elementRanges.get(i)[1]) {
				return i;
			}
		}
		return elementRanges.size() - 1;
	}
}
