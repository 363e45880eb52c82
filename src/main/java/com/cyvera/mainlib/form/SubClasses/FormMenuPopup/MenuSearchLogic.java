/*
 * Static helpers for the menu search. search walks the MenuNode tree depth first and keeps the
 * current path on a shared stack. For each non-group leaf, its hash tags are matched against the
 * keyword, either as a case-insensitive substring or by Hangul initial sounds. Each leaf with
 * matches is reported with its full path to a MenuSearchResultNotify. makeDepthAddressText turns
 * such a path into breadcrumb text.
 */
package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.HangulUtils;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.ResizeUtil;

import java.util.ArrayList;

public class MenuSearchLogic {

	public static String getHangulInitialSound(String str, String keyword, boolean[] isChoSungList)
	{
		// str and keyword must be non-empty, because charAt(0) throws otherwise. Example: str
		// "AB가나" with a keyword that starts with a non-alphanumeric character cuts str to "가나",
		// and "ABC" gives "".
		if (ResizeUtil.isAlphaNum(str.charAt(0)) && !ResizeUtil.isAlphaNum(keyword.charAt(0))) {
			int nStartHangulPos = -1;
			for (int i=1;i<str.length();i++) {
				if (!ResizeUtil.isAlphaNum(str.charAt(i))) {
					nStartHangulPos = i;
					break;
				}
			}
			if (nStartHangulPos < 0) {
				return "";
			}
			str = str.substring(nStartHangulPos);
		}
		return HangulUtils.getHangulInitialSound(str, isChoSungList);
	}

	public static boolean isContact(String str, String patternStr, boolean[] isChoSungList)
	{
		// Spaces are removed first, so initial-sound matching ignores spacing in the tag.
		str = str.replace(" ", "");
		String hangulInitialSound = MenuSearchLogic.getHangulInitialSound(str, patternStr, isChoSungList);
		
		// Also tries the extraction uppercased, so lower-case letters in the tag can match an
		// upper-case keyword.
		if (hangulInitialSound != null && hangulInitialSound.length() > 0 && (hangulInitialSound.indexOf(patternStr) >= 0 || hangulInitialSound.toUpperCase().indexOf(patternStr) >= 0)) {
			return true;
		}
		
		return false;
	}
	
	public static String makeDepthAddressText(ArrayList<MainMenuItem> depthStack, int nStartPos, boolean isHomePath, boolean isExceptLastMenu)
	{
		if(depthStack == null)return "";

		// Element nStartPos itself is never included; the text starts at nStartPos + 1.
		if(nStartPos + 1 >= depthStack.size())return "";
		if(isExceptLastMenu && nStartPos + 2 >= depthStack.size())return "";

		// The literal is the two characters backslash and n, not a newline, so only that escaped
		// sequence is removed.
		String addressfullText = depthStack.get(nStartPos+1).m_strScreenName.replace("\\n", "");
		int nCount = depthStack.size();
		for(int i=nStartPos+2;i<nCount;i++)
		{
			if(isExceptLastMenu && i == (nCount -1))break;
			MainMenuItem infoMenu = depthStack.get(i);
			if(infoMenu.m_strScreenName.length() < 1)
				continue;
			// Example: names [A, B, C, D] with nStartPos 0 give "B>C>D" for a home path, "B  〉 C
			// 〉 D" otherwise, and with isExceptLastMenu the last name is dropped. Empty names are
			// skipped, and only the home path strips the sequence from later names.
			addressfullText += (addressfullText.length() > 0 ? (isHomePath ? ">" + infoMenu.m_strScreenName.replace("\\n", "") : "  \u3009 " + infoMenu.m_strScreenName) : (isHomePath ? infoMenu.m_strScreenName.replace("\\n", "") : infoMenu.m_strScreenName));
		}
		return addressfullText;
	}

    public static void search(String keyword, MenuSearchResultNotify searchResultNotify, MenuNode screenMenuInfoV2, ArrayList<MainMenuItem> depthStack){
        // Checked on every call so an interrupt stops the recursion early.
        if (Thread.currentThread().isInterrupted())
            return;

        if (screenMenuInfoV2 == null) return;

        int childCount = screenMenuInfoV2.getChildCount();

        if (childCount > 0)
        { // chile가 1개라도 있으면 계속 파고 들어간다
            // Pushed before the children and removed after them, so the stack always holds the
            // path from the root down to the current node.
            depthStack.add(screenMenuInfoV2.m_infoMenu);
            for (int i=0;i<childCount && !Thread.currentThread().isInterrupted() ;i++) {
                search(keyword, searchResultNotify, screenMenuInfoV2.getChild(i), depthStack);
            }
            depthStack.remove(screenMenuInfoV2.m_infoMenu);
        }
        else
        { // child가 없으면 해쉬태그 찾는다.
            if( !screenMenuInfoV2.m_infoMenu.isGroupMenu() )
            {
                // The tag list must be non-null, because searchTagList iterates it directly.
                ArrayList<String> matchTagList = searchTagList(keyword, screenMenuInfoV2.m_infoMenu.m_arrHashTagList);
                if (matchTagList != null) { // 매칭된 리스트가있으면 리스트가공, 알리기
                    ArrayList<MainMenuItem> _infoList = new ArrayList<MainMenuItem>();
                    // A copy is taken, because the shared stack keeps changing as the walk goes
                    // on.
                    _infoList.addAll(depthStack);
                    _infoList.add(screenMenuInfoV2.m_infoMenu);
                    searchResultNotify.notifySearchResult(keyword, screenMenuInfoV2.m_infoMenu, matchTagList, _infoList);
                }
            }
        }
    }

	public static ArrayList<String> searchTagList(String _keyword, ArrayList<String> tagList )
	{
		ArrayList<String> matchHashTagList = null;
		for(String key : tagList)
		{
			if(key == null)continue;
			
			// 대소문자 구분 없이 키워드가 포함된 태그
			if( key.toLowerCase().indexOf((_keyword.toLowerCase())) >= 0 )
			{
				if( matchHashTagList == null) matchHashTagList = new ArrayList<String> ();
				matchHashTagList.add(key);
			}
			// The flags depend only on the keyword and steer the initial-sound extraction in
			// isContact.
			boolean []satisfyTagBooleanArray = HangulUtils.getIsChoSungList(_keyword);

			// 초성 검색으로 매칭되는 태그
			if(MenuSearchLogic.isContact(key, _keyword, satisfyTagBooleanArray))
			{
				if( matchHashTagList == null) matchHashTagList = new ArrayList<String> ();	
				if(!matchHashTagList.contains(key)) // 중복키는 파낸다.
					matchHashTagList.add(key);
			}
		}
		
		// Returns null, not an empty list, when nothing matches; search tests for null.
		return matchHashTagList;
	}
}
