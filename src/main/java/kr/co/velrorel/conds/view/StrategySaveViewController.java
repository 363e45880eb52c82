/*
 * Shows a popup where the user names a strategy by title, group and description, and saves the
 * current condition list. With no user id on the tab bar controller, the list goes to an XML file
 * in a group folder on local storage; otherwise it is sent as a condition packet. The constructor
 * inflates the layout, wires the buttons, reads the saved groups from disk into
 * m_userStrategyGroupList and fills the group combo box. Saving runs in this order: validate the
 * inputs, check for a duplicate, optionally confirm overwrite, then saveCurrentStrategy, which
 * updates the in-memory map and persists. setCondItemList and setStrLogic supply the data that
 * saving reads, and bIsSaved tells the click handlers whether to close the popup.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionPacket;
import com.norsania.mi.ocr.ConditionPacketItem;
import com.norsania.mi.ocr.CondUtil;
import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.UserProtocol;
import com.norsania.mi.ocr.CustomAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import kr.co.velrorel.conds.comp.DRComboBox;
import kr.co.velrorel.conds.comp.DREditText;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * layout and btnBack are inherited from PopupBaseView; both the save and the cancel path end by
 * clicking btnBack.
 */
public class StrategySaveViewController extends PopupBaseView
{		
	Context mContext = null;
	View rootView = null;
	DREditText titleEdit;
	DREditText groupEdit;
	DREditText descEdit;
	Button cancelButton;	
	Button saveButton;
	DRComboBox groupCombo;
	TextView countText;
	
	/**
	 * Each map describes one condition: "item" holds a CondItem, "condTitle" a display title, and
	 * the other keys are attribute names copied into the XML file or the packet.
	 */
	ArrayList<Map<Object, Object>> condItems;
	
	/**
	 * Uses " and " and " or " words, which saveStrategy_TR turns into "&" and "|".
	 */
	public String strLogic;
	/**
	 * Set to true in saveCurrentStrategy before persisting and cleared by saveStrategyStorage on
	 * failure. The click handlers read it right after the call.
	 */
	public boolean bIsSaved = false;
	/**
	 * Maps a group name to an ArrayList of strategy maps. Entries loaded from disk carry title,
	 * groupName and date; entries saved in this session carry title, groupName, description and
	 * list.
	 */
	public Map<String, Object> m_userStrategyGroupList = new HashMap<String, Object>();
	
	public StrategySaveViewController(Context context, RelativeLayout layout){
		super(context);
		
		this.mContext = context;
		this.layout = layout;
		strLogic = "";

		// Resources are looked up by name at runtime, so the inflated layout must contain every id
		// looked up below.
		int iStrategySaveID = getContext().getResources().getIdentifier("strategy_save", "layout", getContext().getPackageName());		
		// Inflated with no parent; the size comes from the MATCH_PARENT params passed to addView.
		rootView = (LinearLayout)LayoutInflater.from(context).inflate(iStrategySaveID, null);
		layout.addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		int iTmpID = mContext.getResources().getIdentifier("btn_back", "id", mContext.getPackageName());
		btnBack = (Button)rootView.findViewById(iTmpID);
		
		iTmpID = mContext.getResources().getIdentifier("ed_save_title", "id", mContext.getPackageName());
		titleEdit = (DREditText)rootView.findViewById(iTmpID);
		
		iTmpID = mContext.getResources().getIdentifier("ed_group_name", "id", mContext.getPackageName());
		groupEdit = (DREditText)rootView.findViewById(iTmpID);
		
		iTmpID = mContext.getResources().getIdentifier("ed_group_exp", "id", mContext.getPackageName());
		descEdit = (DREditText)rootView.findViewById(iTmpID);
		
		iTmpID = mContext.getResources().getIdentifier("btn_cancel", "id", mContext.getPackageName());
		cancelButton = (Button)rootView.findViewById(iTmpID);
		cancelButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Cancel reuses the back button, so both share whatever close behaviour the base
				// class gives btnBack.
				btnBack.performClick();
			}
		});
		
		iTmpID = mContext.getResources().getIdentifier("btn_save", "id", mContext.getPackageName());
		saveButton = (Button)rootView.findViewById(iTmpID);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An invalid input already shows its own dialog inside validateInputs, so the
				// handler just stops here.
				if(!validateInputs())
					return;
				
				// On "yes", saveCurrentStrategy runs exactly as for a new name. The file is
				// written to the same group/title path, so it replaces the earlier file on disk.
				if(isDuplicateStrategy()==true){
					CustomAlertDialog alertDlg = new CustomAlertDialog(CondUtil.getActivity());
					alertDlg.setTitle("전략 저장");
					alertDlg.setMessage("같은 그룹에 중복된 전략이 있습니다.\n전략을 덮어쓰시겠습니까?");
					alertDlg.setNoButton("아니오", null);
					
					alertDlg.setYesButton("예", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveCurrentStrategy();
							dialog.dismiss();
							// Checked after the save, so the popup closes only when saving did not
							// clear the flag.
							if(bIsSaved)
								btnBack.performClick();
						}
					});
					alertDlg.show();
				}
				else{
					saveCurrentStrategy();
					if(bIsSaved)
						btnBack.performClick();
				}
			}
		});
		
		iTmpID = mContext.getResources().getIdentifier("cmb_group", "id", mContext.getPackageName());
		groupCombo = (DRComboBox)rootView.findViewById(iTmpID);		
		
		iTmpID = mContext.getResources().getIdentifier("tv_count", "id", mContext.getPackageName());
		countText = (TextView)rootView.findViewById(iTmpID);
		
		loadUserStrategyStorage();
		initGroupComboBox();
		
		CondUtil.setGlobalFont((ViewGroup)rootView);
	}
	

////////////// 같은 그룹에 같은 이름의 전략이 이미 있는지 확인하는 함수 ////////////////
	private boolean isDuplicateStrategy()
	{
		String strTitle  = titleEdit.getText().toString();
		String strGroup  = groupEdit.getText().toString();
		String strDesc   = descEdit.getText().toString();
		
		// Same defaults as saveCurrentStrategy, so the check looks exactly where the save would
		// go.
		if(strTitle.equals(""))
			strTitle = "전략명";
		if(strGroup.equals(""))
			strGroup = "나의그룹1";
	
		// The lookup uses the exact, case-sensitive group name.
		ArrayList<Map<Object, Object>> items = (ArrayList<Map<Object, Object>>)m_userStrategyGroupList.get(strGroup);
		
		if(items == null)
			return false;
		
		// Loaded entries use the file name without ".xml" as title, so a strategy saved in an
		// earlier session also counts as a duplicate.
		for(Map<Object, Object> strategy: items)
		{
			if(strategy.get("title").toString().equals(strTitle)){
				return true;
			}
		}
		
		
		return false;
	}
	
///////////////////////// 전략명, 그룹명, 전략설명이 파일 이름으로 쓸 수 있는지 확인하는 함수 ////////////////////////////////
	private boolean validateInputs()
	{
		// All three checks run. When several fail, the last failing one sets the message; for
		// example, a bad title and a bad description show the description message.
		boolean bValid = true;
		String strMsg = "파일 에러가 발생하였습니다.";
		
		String strTitle  = titleEdit.getText().toString();
		String strGroup  = groupEdit.getText().toString();
		String strDesc   = descEdit.getText().toString();

		if(CondUtil.isValidFileName(strTitle)==false){
			strMsg = "전략명이 올바르지 않습니다.";
			bValid = false;
		}
		if(CondUtil.isValidFileName(strGroup)==false){
			strMsg = "그룹명이 올바르지 않습니다.";
			bValid = false;
		}
		if(CondUtil.isValidFileName(strDesc)==false){
			strMsg = "전략설명이 올바르지 않습니다.";
			bValid = false;
		}
		
		if(bValid == false){
			CustomAlertDialog alertDlg = new CustomAlertDialog(CondUtil.getActivity());
			alertDlg.setTitle("전략 저장");
			alertDlg.setMessage(strMsg);
			alertDlg.setOkButton("확인", null);
			alertDlg.show();
		}
		
		return bValid;
	}
	
/////////////////// src 엘리먼트의 attribute를 dest 엘리먼트로 복사하는 함수 /////////////////////////
	private void copyAttributes(Element src, Element dest){
		// Copies each attribute under its own namespace URI and qualified name, so a template
		// attribute keeps its namespace in the new document.
		NamedNodeMap attrs = src.getAttributes();
		for (int i = 0; i < attrs.getLength() ; ++i) {
		    Attr attr = (Attr) attrs.item(i);
		    dest.setAttributeNS(attr.getNamespaceURI(), attr.getName(), attr.getValue());
		}
	}
	
	///////////////////////////// 입력된 전략을 목록에 추가하고 저장하는 함수 ///////////////////////////////
		private void saveCurrentStrategy()
		{
			String strTitle  = titleEdit.getText().toString();
			String strGroup  = groupEdit.getText().toString();
			String strDesc   = descEdit.getText().toString();
			
			if(strTitle.equals(""))
				strTitle = "전략명";
			
			if(strGroup.equals(""))
				strGroup = "나의그룹1";
		
			
			//////////////////// USER 저장전략을 관리하는 부분 /////////////////////////////////
			ArrayList<Map<Object, Object>> items = null;
			// A new group gets a fresh list. The put below stores it either way, which also
			// re-stores an existing list harmlessly.
			if(m_userStrategyGroupList.get(strGroup) == null)
			{
				items = new ArrayList<Map<Object, Object>>();
			}
			else
			{
				items = (ArrayList<Map<Object, Object>>)m_userStrategyGroupList.get(strGroup);			
			}
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("title", strTitle);
			map.put("groupName", strGroup);
			map.put("description", strDesc);
			// Stores the condItems reference itself, so this entry shares that list with later
			// saves.
			map.put("list", condItems);
			items.add(map);				
			m_userStrategyGroupList.put(strGroup, items);			
			// Set before persisting because saveStrategyStorage only ever clears it. The send path
			// never changes it.
			bIsSaved = true;
			//save to file on local storage, or send to server when logged in
			if(getCondTabBarController().userId == null)
				saveStrategyStorage(strGroup, strTitle, strDesc, condItems);
			else		
				saveStrategy_TR(strGroup, strTitle, strDesc, condItems, 0);
			
			// bIsSaved is cleared again when writing the local file failed, but stays set when
			// sending failed, since that failure is swallowed.
			if(bIsSaved == false){
				// Takes back the entry added above. For a group that was new, the now-empty list
				// stays in the map under that name.
				items.remove(map);
				CustomAlertDialog alertDlg = new CustomAlertDialog(CondUtil.getActivity());
				alertDlg.setTitle("전략 저장");
				alertDlg.setMessage("전략 저장에 실패하였습니다.");
				alertDlg.setOkButton("확인", null);
				alertDlg.show();
			}
		}

///////////////////////// 전략 저장화면상의 combobox에 리스트들을 표시해주는 부분 //////////////////////////////////////////////////////////
		public void initGroupComboBox()
		{
			// Keys come in HashMap order, so the combo order is not sorted.
			Object [] keys = m_userStrategyGroupList.keySet().toArray();
			String[] arrKeys = Arrays.copyOf(keys, keys.length, String[].class);
			
			// One extra slot for the placeholder at index 0, whose value is an empty string.
			String arrNames[] = new String[arrKeys.length + 1];
			String arrValues[] = new String[arrKeys.length + 1];
			
			arrNames[0] = "저장 된 그룹 선택";
			arrValues[0] = "";
			
			int iCount = 0;
			for(int i = 0; i < arrKeys.length; ++i)
			{
				String key = arrKeys[i];
				ArrayList<Map<Object, Object>> items = (ArrayList<Map<Object, Object>>)m_userStrategyGroupList.get(key);
				iCount += items.size();
				arrValues[i + 1] = key;
				arrNames[i + 1] = key + " (" + items.size() + ")";
			}
			
			// The placeholder makes the length at least 1, so setKeys runs even when no groups
			// exist.
			if(arrNames.length > 0)
				groupCombo.setKeys(arrValues, arrNames);
			
			groupCombo.setOnChangeValueListener(new DRComboBox.ValueChangeListener() {
				
				@Override
				public void comboBoxValueChanged(String value, String title, Object itemTag) {					
					// Choosing the placeholder puts empty text in the group field, which saving
					// then replaces with the default group name.
					groupEdit.setText(value);
				}
			});
			
			// Example: group A with 2 strategies and B with 3 shows "A (2)", "B (3)" and "5/300".
			// No code here limits saving to that figure.
			countText.setText(iCount + "/300");
		}

///////////// local에 저장된 그룹 폴더와 전략 파일들을 불러오는 함수 /////////////////////////////////////////////////////
		public void loadUserStrategyStorage()
		{
			// Cleared first so the map reflects only what is on disk; entries saved in this
			// session become file-based entries without description or list.
			m_userStrategyGroupList.clear();
			
			try
			{
				String strFilePath = "";
				strFilePath = CondUtil.getUserStrategySaveDirectory();
					
				File file = new File(strFilePath);/////////////////////File은 package java.io안에있는 class
				// listFiles returns null when the directory is missing. Arrays.sort then throws,
				// the catch below handles it, and the map stays empty.
				File[] fileList = file.listFiles();
				Arrays.sort(fileList);
	
				for(File f : fileList)
				{
					// Plain files at the top level are skipped; only group folders are read.
					if( f.isDirectory() ){					
						File[] userFileList = f.listFiles();
						Arrays.sort(userFileList);
						
						ArrayList<Map<Object, Object>> items = new ArrayList<Map<Object, Object>>();
						String strGroupName = "";
						for(File f0 : userFileList)
	                    {
							String strName = f0.getName();
							// Removes ".xml" anywhere in the name, not only at the end, and files
							// of any extension are listed.
							strName = strName.replace(".xml", "");
							
							// Set inside the loop, so a folder with no files leaves it as "" and
							// is deleted below instead of added.
							strGroupName = f.getName();
							
							String strUserStrategyFilePath = CondUtil.getUserStrategySaveDirectory();									
							String strUserStrategyFileName = strGroupName + "/" + strName + ".xml";
							
							File settingFile = new File(strUserStrategyFilePath, strUserStrategyFileName);
							// The date shown is the file's last-modified time formatted as
							// yyyy-MM-dd, in the device's default time zone.
							Date lastModDate = new Date(settingFile.lastModified());
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
							String strDate = dateFormat.format(lastModDate);
							
							Map<Object, Object> map = new HashMap<Object, Object>();
							map.put("title", strName);
							map.put("groupName", strGroupName);
							map.put("date", strDate);
							
							items.add(map);
	                    }
	                    // File.delete removes a directory only when it is empty, which holds here
	                    // because no files were listed in it.
	                    if(items.size() <= 0)
	                    {
	                    	//remove empty directory
	                    	f.delete();
	                    }
	                    else
	                    {
	                    	//add to the list
	                    	m_userStrategyGroupList.put(strGroupName, items);
	                    }
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}	
///////////// 전략을 그룹 폴더 아래 xml 파일로 저장하는 함수 ////////////////////////////////////////////////
		public void saveStrategyStorage(String strGroupName, String strConditionName, String strDescription, ArrayList<Map<Object, Object>> items)
		{
			try
			{			
				// The asset template supplies default attributes for the root and for every
				// CONDITION element.
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				Document sampleDoc = docBuilder.parse(mContext.getAssets().open("Data/group_sample.xml"));
				Element sampleRoot = sampleDoc.getDocumentElement();
				NodeList nodeList = sampleDoc.getElementsByTagName("CONDITION");
				// Uses the first CONDITION in the template. If there is none, copyAttributes
				// throws and the outer catch clears bIsSaved.
				Element itemSampleNode = (Element)nodeList.item(0);
					
				Document doc = docBuilder.newDocument();
				Element rootElement = doc.createElement("CONDITIONS");
				copyAttributes(sampleRoot, rootElement);
				// Set after copying, so it overrides any DESCRIPTION from the template.
				rootElement.setAttribute("DESCRIPTION", strDescription);
				doc.appendChild(rootElement);
				
				for(Map<Object, Object> itemList: items)
				{
					Element node = doc.createElement("CONDITION");				
					copyAttributes(itemSampleNode, node);
					rootElement.appendChild(node);				
					
					// Maps without a CondItem simply get no NAME, TAGNAME or FILE_NAME from it.
					CondItem item = (CondItem)itemList.get("item");
					if(item!=null){
						node.setAttribute("NAME", item.title);
						node.setAttribute("TAGNAME", item.condGbn);
						node.setAttribute("FILE_NAME", item.filename);
					}
					
					// Every other entry becomes an attribute named by its key, after NAME and the
					// rest are set. A key with one of those names overwrites them. A null value or
					// a key that is not a valid XML name throws here; that one entry is skipped
					// and the others are still written.
					for(Map.Entry<Object, Object> entry : itemList.entrySet())
					{
						String key = entry.getKey().toString();
						Object value = entry.getValue();
						
						try
						{
							String val = value.toString();
							if(key.equals("item") == false)
								node.setAttribute(key, val);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}			
				
					// A map without "condTitle" throws here, which aborts the whole save through
					// the outer catch.
					String strConditionTitle = itemList.get("condTitle").toString();
					Node nameNode = doc.createElement("FORMAT");
					nameNode.setTextContent("" + strConditionTitle);
					node.appendChild(nameNode);				
				}		
				
				//write data to xml file
				String strFilePath = CondUtil.getUserStrategySaveDirectory();
				// Group and title form the path, so saving the same pair again replaces the same
				// file.
				String strFileName = strGroupName + "/" + strConditionName + ".xml";
				
				try{
					// mkdir creates only the last folder level and does nothing when the folder
					// already exists.
					File sdDir = new File(strFilePath, strGroupName);
					sdDir.mkdir();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				FileOutputStream fileStream = null;
				try {
					File sdFile = new File(strFilePath, strFileName);
					fileStream = new FileOutputStream(sdFile);
					StreamResult result = new StreamResult(fileStream);
	 				transformer.transform(source, result);
				} catch (FileNotFoundException e) {
					// FileNotFoundException clears the flag here. Other failures from transform
					// reach the outer catch, which clears it too, after the finally block has
					// closed the stream.
					e.printStackTrace();
					bIsSaved = false;
				} finally {
					if (fileStream != null) {
						fileStream.close();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				bIsSaved = false;
			}
		}
		
		public void saveStrategy_TR(String strGroupName, String strConditionName, String strDescription, ArrayList<Map<Object, Object>> item_list, int nJobType)
		{	//nJobType -> JobFlag: 0:"I", 1:"D", 2:"U", 3:"G", 4:"C"
			ConditionPacket condPacket = new ConditionPacket();
			
			int iSize = item_list.size();
			String cnt = "" + iSize;
			
			// Set again below to the same value via cnt.
			condPacket.send.ConditionCount = "" + iSize;
			//generate condition string
			String condExp= strLogic.replace(" and ", "&");
			condExp = condExp.replace(" or ", "|");
			condExp = condExp.replace(" and!", "&!");
			condExp = condExp.replace(" or!", "|!");
					
			// Any nJobType other than 1 to 4 gives "I"; saveCurrentStrategy passes 0.
			String strJobFlag = "I";
			switch(nJobType){
				case 1:
					strJobFlag = "D";
					break;
				case 2:
					strJobFlag = "U";
					break;
				case 3:
					strJobFlag = "G";
					break;
				case 4:
					strJobFlag = "C";
					break;
			}
			
			// Date and time are formatted in the device's default time zone.
			long time = System.currentTimeMillis(); 
			Date date = new Date(time); 
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); 
			String insDate = dateFormat.format(date);
			dateFormat = new SimpleDateFormat("HHmmss"); 
			String insTime = dateFormat.format(date); 
			condPacket.send.JobFlag = strJobFlag;
			condPacket.send.UserID = getCondTabBarController().userId;
			condPacket.send.InsDate = insDate;
			condPacket.send.InsTime = insTime;
			condPacket.send.Seq = "";
			condPacket.send.SysFlag = "U";
			condPacket.send.BlindFlag = "0";
			condPacket.send.ConditionNM = strConditionName;
			condPacket.send.GroupNM = strGroupName;
			condPacket.send.Version = "3.5";
			condPacket.send.Alert = "";
			condPacket.send.CommonTargetBaseType = "";
			condPacket.send.GroupCount = "1";	
			condPacket.send.ConditionCount = cnt;			
			condPacket.send.ResultViewCount = "";
			condPacket.send.LogicExp = condExp;/////logic exp
			condPacket.send.ComplexCount = "0";
			condPacket.send.ComplexResultViewCount = "0";
			condPacket.send.ComplexExp = "";
			condPacket.send.BackDate = "";
			condPacket.send.BackTime = "";
			condPacket.send.CondMemo = strDescription;
			
			int n = 0;
			for(int i=0; i<iSize; i++)
			{
				Map<Object, Object> item = item_list.get(i);
				// Every map must carry a CondItem under "item"; a missing one throws a
				// NullPointerException at the first field read below.
				CondItem pItem = (CondItem)item.get("item");
				
				ConditionPacketItem local_method = new ConditionPacketItem();
				// Concatenation turns a missing value into "null", so condUse is never null. Only
				// a case-insensitive "true" yields "1"; anything else yields "0".
				String condUse = "" + item.get("LOGIC_VIEW");
				if(condUse!=null && condUse.toLowerCase().equals("true"))
					condUse = "1";
				else
					condUse = "0";
				
				// n runs from 1, so IndexNo is the item's position plus one.
				n++;
				local_method.ConditionUse = condUse;
				// only non-null values overwrite the packet defaults
				if(pItem.title != null)
					local_method.Name = pItem.title;
				if(pItem.condGbn != null)
					local_method.TagName = pItem.condGbn;
				if(pItem.filename != null)
					local_method.FileName = pItem.filename;
				if(pItem.strNonAlert != null)
					local_method.NonAlert = pItem.strNonAlert;
				if(pItem.strChartValSet != null)
					local_method.ChartValSet = pItem.strChartValSet;
				if(pItem.strFieldValue != null)
					local_method.FieldValue = pItem.strFieldValue;
				if(pItem.strFieldState != null)
					local_method.FieldState = pItem.strFieldState;
				if(pItem.strIndexType != null)
					local_method.IndexType = pItem.strIndexType;
				if(pItem.strShowNotResult != null)
					local_method.NotUser = pItem.strShowNotResult;
				if(pItem.strReverse != null)
					local_method.Reverse = pItem.strReverse;
				if(pItem.strContinueGubun != null)
					local_method.GubunUser = pItem.strContinueGubun;
				local_method.IndexNo = "" + n;
				local_method.GroupNo = "0";
				// Every item carries the total count, with all items in group 0.
				local_method.GroupIdxCnt = cnt;
				local_method.RadioGroupNo = "";
				// The cast assumes string values; a non-String value under any of these keys
				// throws ClassCastException.
				String strValue = (String)item.get("TARGETBASE_TYPE");
				if(strValue != null)
					local_method.TargetBaseType = strValue;
				strValue = (String)item.get("TARGETBASE");
				if(strValue != null)
					local_method.TargetBase = strValue;
				strValue = (String)item.get("MAP_TYPE");
				if(strValue != null)
					local_method.Type = strValue;
				strValue = (String)item.get("T1");
				if(strValue != null)
					local_method.Type1 = strValue;
				strValue = (String)item.get("T2");
				if(strValue != null)
					local_method.Type2 = strValue;
				strValue = (String)item.get("STERM");
				if(strValue != null)
					local_method.STerm = strValue;
				strValue = (String)item.get("ETERM");
				if(strValue != null)
					local_method.ETerm = strValue;
				strValue = (String)item.get("RANK");
				if(strValue != null)
					local_method.Rank = strValue;
				strValue = (String)item.get("TR");
				if(strValue != null)
					local_method.Trend = strValue;
				strValue = (String)item.get("SCNT1");
				if(strValue != null)
					local_method.SignalCnt1 = strValue;
				strValue = (String)item.get("SCNT2");
				if(strValue != null)
					local_method.SignalCnt2 = strValue;
				strValue = (String)item.get("CONT");
				if(strValue != null)
					local_method.Gubun = strValue;
				strValue = (String)item.get("RESULTVIEWNUM");
				if(strValue != null)
					local_method.ResultViewnum = strValue;
				local_method.ResultFieldID = "";
				strValue = (String)item.get("SEARCHTYPE");
				if(strValue != null)
					local_method.SearchType = strValue;
				strValue = (String)item.get("OPERATOR");
				if(strValue != null)
					local_method.Operator = strValue;
				strValue = (String)item.get("CODE");
				if(strValue != null)
					local_method.Code = strValue;
				strValue = (String)item.get("P1");
				if(strValue != null)
					local_method.Param1 = strValue;
				strValue = (String)item.get("P2");
				if(strValue != null)
					local_method.Param2 = strValue;
				strValue = (String)item.get("P3");
				if(strValue != null)
					local_method.Param3 = strValue;
				strValue = (String)item.get("P4");
				if(strValue != null)
					local_method.Param4 = strValue;
				strValue = (String)item.get("P5");
				if(strValue != null)
					local_method.Param5 = strValue;
				strValue = (String)item.get("P6");
				if(strValue != null)
					local_method.Param6 = strValue;
				strValue = (String)item.get("C1");
				if(strValue != null)
					local_method.Condition1 = strValue;
				strValue = (String)item.get("C2");
				if(strValue != null)
					local_method.Condition2 = strValue;
				strValue = (String)item.get("C3");
				if(strValue != null)
					local_method.Condition3 = strValue;
				strValue = (String)item.get("C4");
				if(strValue != null)
					local_method.Condition4 = strValue;
				strValue = (String)item.get("C5");
				if(strValue != null)
					local_method.Condition5 = strValue;
				strValue = (String)item.get("C6");
				if(strValue != null)
					local_method.Condition6 = strValue;
				strValue = (String)item.get("C7");
				if(strValue != null)
					local_method.Condition7 = strValue;
				strValue = (String)item.get("C8");
				if(strValue != null)
					local_method.Condition8 = strValue;
				strValue = (String)item.get("C9");
				if(strValue != null)
					local_method.Condition9 = strValue;
				strValue = (String)item.get("C10");
				if(strValue != null)
					local_method.Condition10 = strValue;
				strValue = (String)item.get("C11");
				if(strValue != null)
					local_method.Condition11 = strValue;
				strValue = (String)item.get("C12");
				if(strValue != null)
					local_method.Condition12 = strValue;
				// LOGIC_ELEMENT is read only when "condTitle" is present. Without condTitle,
				// condTitle stays null and LogicElement keeps its packet default.
				String condTitle = (String)item.get("condTitle");
				if(condTitle!=null)
					condTitle = (String)item.get("LOGIC_ELEMENT");
				if(condTitle != null)
					local_method.LogicElement = condTitle;
				strValue = (String)item.get("LOGIC_NOT");
				if(strValue != null)
					local_method.LogicNot = strValue;
				strValue = (String)item.get("LOGIC_OPERATION");
				if(strValue != null)
					local_method.LogicOperation = strValue;
				// Mirrors ConditionUse, so both fields come from LOGIC_VIEW.
				local_method.LogicView = condUse;
				strValue = (String)item.get("LOGIC_BRACKET");
				if(strValue != null)
					local_method.LogicBracket = strValue;
				strValue = (String)item.get("LOGIC_BRACKETCNT");
				if(strValue != null)
					local_method.LogicBracketCnt = strValue;
				condPacket.send.arr.add(local_method);
			}
			
			// With no protocol object nothing is sent, yet bIsSaved remains true and the popup
			// still closes.
			UserProtocol userProtocol = getCondTabBarController().userProtocol;
			if(userProtocol!=null){
				try {
					userProtocol.requestCondData(100005, condPacket.getPacketData());
				} catch (Exception e) {
					
				}
			}	
		}
		
		public void setCondItemList(ArrayList<Map<Object, Object>> items)
		{
			// A shallow copy: later changes to the caller's list do not reach condItems, but the
			// maps inside are shared.
			ArrayList<Map<Object, Object>> tmpList = new ArrayList<Map<Object, Object>>();
			tmpList.addAll(items);
			
			condItems = tmpList;
		}
		
		public void setStrLogic(String strLogic)
		{
			// Joins a space before "!" to the next token, e.g. "A and !B" becomes "A and!B", which
			// the later replacement turns into "A&!B".
			strLogic = strLogic.replace(" !", "!");
			this.strLogic = strLogic;
		}
}
