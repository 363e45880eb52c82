/*
 * Drives a home-screen widget that shows a watch-list group's items one page at a time and fills
 * each row from a quote transaction. initProcessor loads the configured group into items, sizes
 * the page and builds the RemoteViews tree with one row view per visible slot. procStart then
 * queues an E1901 quote request for the current page and an E1110 status request through the
 * handler. Replies arrive in onRequestData, which parses the fixed-width records into items,
 * rewrites the matching row views and, when anything changed, pushes the tree to AppWidgetManager.
 * Page, refresh and settings commands tear down and rebuild the views before requesting again, and
 * the view methods share the object lock.
 */
package com.cyvera.mainlib.view.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.cyvera.corelib.control.MaskInfo;
import com.cyvera.mainlib.WMWidgetService;
import com.cyvera.mainlib.IdResources;
import com.cyvera.mainlib.LayoutResources;

import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.PacketReader;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranRequest;
import com.norsania.mi.ocr.TranResponse;
import com.norsania.mi.ocr.WatchGroup;
import com.cyvera.corelib.shared.watch.WatchListManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

public class GwansimWidgetProcessor implements TranCallback {

	private AppWidgetManager widgetManager = null;
	
	// 기본 리모트 뷰 객체
	private RemoteViews remoteViews = null; 
	
	// 개별 종목바용 리모트 뷰 객체
	private Vector<RemoteViews> itemViews = null;
	
	/**
	 * Rows per page in the 4x4 layout; initProcessor may lower it to 11, 12 or 8 from the display
	 * size before copying it into itemsPerPage.
	 */
	private int maxItemsPerPage = 15;// 4x4 한화면에 15개 항목
	
	// 위젯 ID
	public int m_nWidgetId = 0;
	
	// 위젯 설정정보
	public GwansimWidgetConfigInfo m_infoConfig = null;
	
	public String _groupName = "";
	
	// 조회할 항목 목록
	private Vector<GwansimWidgetItem> items = null;
	
	private int itemCount = 0;
	
	// 종목 전체 페이지수
	private int pageCount = 0;
	
	// 한페이지에 있는 종목 수
	private int itemsPerPage = 1;
	
	// 현재 페이지 번호
	private int currentPage = 0;
	
	private Context context = null;

	// Handler
	private Handler handler = null;
	
	private String statusMessage = "";
	
	private Timer refreshTimer = null;
	
	private Time currentTime = null;
	
	/**
	 * Formatting mask, reset for every E1901 record before that record's fields are masked.
	 */
	protected MaskInfo m_DefMask = new MaskInfo();
	
	private WatchListManager stockDataManager = WatchListManager.get2();

	
	/**
	 * Rebuilds items from the watch-list group named in the config and recomputes paging. Returns
	 * false when the group is missing or empty, leaving items empty without touching the page
	 * count; procCommandGwansimMode and procGwansimChanged zero the counts with clearItems
	 * beforehand.
	 */
	private boolean loadGroupItems() {
		// Blanks the status text until the next E1110 reply sets a state.
		marketStatus = -1;
		items.clear();
		
		String currGroupNo = m_infoConfig.m_strGroupId;
		WatchGroup group = stockDataManager.getGroup(currGroupNo);
		
		if (group == null) {
			return false;
		}
		
		int nCnt = stockDataManager.getGroup(m_infoConfig.m_strGroupId).getItems().size();
		
		_groupName = group.getName();
		if (nCnt <= 0)
			return false;
		
		// 최대 200건
		if (nCnt > 200)
			nCnt = 200;

		List<String> listItemCode = new ArrayList<>();
		List<String> listItemName = new ArrayList<>();
		List<String> listItemType = new ArrayList<>();

		// Fills three parallel lists in step, so index i in each refers to the same entry; the
		// loop reads the first nCnt of them.
		stockDataManager.getIntrItemList(listItemCode, listItemName, listItemType, m_infoConfig.m_strGroupId);

		for (int i = 0; i < nCnt; i++) {
			String itemCode = listItemCode.get(i);
			String itemName = listItemName.get(i);
			String itemType = listItemType.get(i);

			// Entries with an empty code are dropped, so items can end up shorter than nCnt and
			// later entries shift down.
			if(itemCode.isEmpty()){
				continue;
			}

			GwansimWidgetItem item = new GwansimWidgetItem();
			item.initGwansimData(itemCode, itemName, itemType,"E1150","",0);
			
			items.add(item);
		}

		updatePageCount();
		
		return true;
	}
	
	/**
	 * Appends one 20-byte entry to the E1901 request: a 15-byte code, a 3-digit sequence, a 1-byte
	 * market code from the watch-list manager and a 1-byte flag. Sequence numbers restart at 1 for
	 * each request, so the third item on a page is "003".
	 */
	private void writeItemRequest(PacketReader pojbFrame, int nIndex, GwansimWidgetItem item) {
		String strSeq = String.format( "%03d", nIndex );
		pojbFrame.setStringNE(item.m_strItemCode, 15);
		pojbFrame.setStringNE(strSeq, 3);
		pojbFrame.setStringNE(
				stockDataManager.getSendMarketGubun(item.m_strMarketGubun), 1);	
		
		long gbl = LinkData.getRealGBL(item.m_strItemCode);

		// Flag "1" when LinkData reports a positive real-time value for the code, otherwise
		// "0".
		if (gbl > 0) {
			pojbFrame.setStringNE("1", 1);
		} else
			pojbFrame.setStringNE("0", 1);
	}
	
	// 화면 구성
	private void buildWidgetViews(Context context, boolean bReload, boolean bDispType4x4, boolean bAutoFlip ) {

		// Holds the lock so updateItemView, clearItemView and pushWidgetUpdate never see a
		// half-built tree.
		synchronized (this) {
		
			// A new frame is created on every build, so earlier row views and click bindings are
			// replaced.
			remoteViews = new RemoteViews(context.getPackageName(), bDispType4x4 ? LayoutResources.widget_gwansim_frame4x4 : LayoutResources.widget_gwansim_frame2x1);

		
			if( remoteViews == null ) 
				return;

			// 종목바 그리기용 임시 공간 만들기 
			remoteViews.removeAllViews( IdResources.widget_gwansim_table );

			// One intent object serves every row; only its line extra and data URI change per
			// iteration.
			Intent intent = new Intent(context.getApplicationContext(), WMWidgetService.class);
			intent.setAction("com.cyvera.mainlib.widget.ACTION_WIDGET_COMMAND");
			intent.putExtra("appWidgetId", m_nWidgetId);
			// Command 128 marks a row tap, and the row index travels in the widgetLine extra.
			intent.putExtra("com.cyvera.mainlib.widgetCmd", 128);

			
			remoteViews.setTextColor( IdResources.widget_gwansim_name, timeTextColor);
			
			remoteViews.setTextViewText(IdResources.widget_gwansim_name, _groupName );

			// 종목수 만큼 템플릿에서 종목바를 생성한다
			for (int nIndex = 0; nIndex < (bDispType4x4 ? maxItemsPerPage : 1); nIndex++) {
				RemoteViews remoteItemView = new RemoteViews(context.getPackageName(), bDispType4x4 ? LayoutResources.widget_gwansim_item_4x4 : LayoutResources.widget_gwansim_gwansimitem);

				// 라인번호를 전달한다 
				intent.putExtra("com.cyvera.mainlib.widgetLine", nIndex);

				// intent를 유일하게 만들기 위해서 uri를 추가한다
				intent.setData(Uri.withAppendedPath(Uri.parse("WMWDG://widget/id/"), 
								Integer.toString(m_nWidgetId)+"_"+Integer.toString(128)+"_"+Integer.toString(nIndex)));

				// PendingIntents are matched on action and data but not extras. Without the
				// per-row URI every row would share one PendingIntent, and FLAG_UPDATE_CURRENT
				// would leave all rows carrying the last row's index.
				PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 0, intent, 
								PendingIntent.FLAG_UPDATE_CURRENT);
				
				// 종목바링크에 PendingIntent 할당
				remoteItemView.setOnClickPendingIntent( bDispType4x4 ? IdResources.widget_gwansim_item_4x4 : IdResources.widget_gwansim_item_link, pendingIntent);

				// 리스트에 저장
				itemViews.add( remoteItemView );
	
				
				// 종목바를 리모트 뷰에 추가한다.
				remoteViews.addView( IdResources.widget_gwansim_table, remoteItemView );
				
			}
				
			// 페이지 관련
			remoteViews.setTextViewText( IdResources.widget_gwansim_navi_page, "" + (currentPage+ 1)+ " / " + pageCount);	
			
			// 새로고침 버튼
			bindCommandClick( context, 122, IdResources.widget_gwansim_refresh, bDispType4x4 );
			// The settings button opens the configuration activity instead of sending a service
			// command.
			registerOpenConfigure( remoteViews, IdResources.widget_gwansim_setting );
			
			// 이전 페이지 버튼
			bindCommandClick( context, 125, IdResources.widget_gwansim_navi_prev, bDispType4x4 );
			
			// 다음 페이지 버튼
			bindCommandClick( context, 126, IdResources.widget_gwansim_navi_next, bDispType4x4 );

		}

	}
	
	// 전체 종목 페이지수 계산 
	private void updatePageCount() {

		// Always returns to the first page, since the old index may exceed the new count.
		currentPage = 0;
		itemCount = items.size();
		
		if (itemCount <= 0) {
			pageCount = 0;
			currentPage = 0;
		} else {
			// Ceiling division: 16 items at 15 per page give 16 % 15 = 1, so 16 / 15 + 1 = 2
			// pages; 30 items give exactly 2.
			if( itemCount % itemsPerPage == 0 ) 
				pageCount = itemCount / itemsPerPage ;
			else 
				pageCount = itemCount / itemsPerPage + 1;
		}
		
	}
	
	// 명령 버튼 클릭 연결
	private void bindCommandClick(Context context, int nCommand, int nViewId, boolean bDispType4x4 ) {
		
		// Binds to the remoteViews field, so it only works while buildWidgetViews holds a fresh
		// frame. The data URI is widgetId_command, for example 7_125 for the previous-page button
		// of widget 7, which keeps each button's PendingIntent distinct.
		Intent intent = new Intent(context.getApplicationContext(), WMWidgetService.class);
		intent.setAction("com.cyvera.mainlib.widget.ACTION_WIDGET_COMMAND");
		intent.putExtra("appWidgetId", m_nWidgetId);
		intent.putExtra("com.cyvera.mainlib.widgetCmd", nCommand);

		// intent를 유일하게 만들기 위해서 uri를 추가한다
		intent.setData( Uri.withAppendedPath(Uri.parse("WMWDG://widget/id/"), 
						Integer.toString(m_nWidgetId)+"_"+Integer.toString(nCommand)));
		
		PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 0, intent, 
						PendingIntent.FLAG_UPDATE_CURRENT);

		// 버튼에 intent를 할당한다 
		remoteViews.setOnClickPendingIntent( nViewId, pendingIntent);
	}

	/**
	 * Drops the whole view tree; until buildWidgetViews runs again, updateTimeText, updateItemView
	 * and pushWidgetUpdate return early on the null frame.
	 */
	private void clearRemoteViews() {

		synchronized (this) {
			if (remoteViews == null)
				return;

			remoteViews.removeAllViews(IdResources.widget_gwansim_table);
			
			if (itemViews != null)
				itemViews.clear();
			
			remoteViews = null;
		}
		
	}
	
	/**
	 * Parses an E1901 reply made of 590-byte records, one per requested item in request order, and
	 * writes each record into the item at the same position on the current page. Returns true when
	 * any row was updated, so the caller pushes the views.
	 */
	private boolean handleE1901Block(String strTrCode, byte[] pInData, int len) {

		// 전송된 블록이 E1901OutBlock일 경우에만 처리한다.
		if (strTrCode.equalsIgnoreCase("E1901OutBlock") == false)
			return false;

		PacketReader jbFrame = new PacketReader(pInData, len);

		jbFrame.setAttrUse( true);
		
		// spec 길이
		int nSpecLen = 590;


		int nIdx = 0;
		boolean requestUpdate = false;


		// Refreshes the clock text on every quote reply, even when no row changes.
		updateTimeText();

		// A trailing fragment shorter than a full record is ignored.
		while (jbFrame.getRemainDataSize() >= nSpecLen) {

			int startPos = jbFrame.getBufferPos();
			
			// 앞 3바이트가 비어 있으면 다음 레코드 위치로 이동
			String temp = jbFrame.getString(3);
			// A blank 3-byte prefix repositions to the next record and the current record is
			// skipped, keeping its row index.
			if(temp.trim().isEmpty()){
				jbFrame.seek(startPos+nSpecLen, 0);
				nIdx++;
				continue;
			}

			// Seeks with mode 1 move from the cursor; after the 3-byte prefix, 45 bytes are
			// skipped to reach the 15-byte code and the 40-byte name.
			jbFrame.seek(4, 1);

			jbFrame.seek( 41, 1 );

			String itemCode = jbFrame.getStringNE(15).trim();
			String itemName = jbFrame.getStringNE(40).trim();
			jbFrame.seek( 13, 1 );

			// Single-digit direction code that WidgetUtil uses to choose the row's color and sign
			// bitmap.
			int upDown = jbFrame.getInt(1);
			
			String updownRatio   = jbFrame.getString(17);
			float price = jbFrame.getFloat(8,2);
			
			long tradeVolume = jbFrame.getLong(15);
			
			// 건너뛰기
			jbFrame.seek( 18, 1 );
			jbFrame.seek( 18, 1 );
			jbFrame.seek( 18, 1 );
			jbFrame.seek( 16, 1 );
			
			jbFrame.seek( 18, 1 );
			jbFrame.seek( 18, 1 );
			jbFrame.seek( 18, 1 );
			jbFrame.seek( 18, 1 );
			jbFrame.seek( 18, 1 );
			
			String beforTradeVolumeRatio = jbFrame.getString(17);
			jbFrame.seek( 18, 1 );
			
			
			jbFrame.seek( 4, 1 );
			float beforeTradeVolumeRatio = jbFrame.getFloat(6,2);

			m_DefMask.setMaskInfo("0,0,,,0,,-1,1,0");
			
			DecimalFormat tradeVolumeFormat = new DecimalFormat("###,###,##0");
			DecimalFormat updownRatioFormat = new DecimalFormat("#,###,##0.00");

			// Mapping into the item: maskedPrice, masked from beforTradeVolumeRatio, becomes
			// m_strPrice; upDownStr, masked from updownRatio, becomes m_strUpDown; priceStr
			// becomes m_strUpDownRatio; the last two strings go to the trade amount and
			// before-trade ratio fields.
			String maskedPrice = m_DefMask.getMaskData(beforTradeVolumeRatio);
			String upDownStr = m_DefMask.getMaskData(updownRatio);
			// For example, price 1.5 formats as "1.50%" and trade volume 1234567 as "1,234,567".
			String priceStr = updownRatioFormat.format(price) + "%";
			String tradeVolumeStr = tradeVolumeFormat.format(tradeVolume);
			String updownRatioRisederatio = updownRatioFormat.format(beforeTradeVolumeRatio)+ "%";
			
			// 다음 블럭으로 건너뛰기
			jbFrame.seek( startPos+nSpecLen, 0);
			
			// The absolute seek above realigns to the next record however many bytes the reads
			// consumed. nIdx counts records, blank or not, so record k lands on row k of the page.
			if( updateItemData( nIdx, itemCode, itemName, "", maskedPrice, upDown, 
							upDownStr, priceStr, tradeVolumeStr, updownRatioRisederatio ) ) { 
				requestUpdate = true;
			}

			nIdx++;

		}
		
		return requestUpdate;
	}

	
	/**
	 * -1 blanks the status text, 0 shows the clock, and 1 or 2 show fixed labels; it is set from
	 * E1110 replies.
	 */
	private int marketStatus = -1;
	/**
	 * Shared by the group name and the status text.
	 */
	private int timeTextColor = SystemUtil.isTx() ? Color.BLACK : Color.WHITE;
	
	/**
	 * Reads one status byte from an E1110 reply and maps it: '0' gives 0, '9', 'A' or a space
	 * gives 1, '5', '7' or '8' gives 2, and anything else gives -1. Returns true only when the
	 * state changes, so repeated identical replies don't push the widget.
	 */
	private boolean handleE1110Block(String strTrCode, byte[] pInData, int len) {
		
		// 전송된 블록이 E1110OutBlock일 경우에만 처리한다.
		if (strTrCode.equalsIgnoreCase("E1110OutBlock") == false)
			return false;

		PacketReader jbFrame = new PacketReader(pInData, len);

		jbFrame.setAttrUse( true);
		
		char cStatus = (char)jbFrame.getByte();
		int nState = -1;
		
		// 장 상태 코드 구분
		switch( cStatus ) {
		
			case '0': nState = 0;  break;
			case '9':
			case 'A': 
			case ' ': nState = 1; break;
			case '5': 
			case '7': 
			case '8': nState = 2; break;
		default : nState = -1;
		}

		if( marketStatus != nState ) {
			marketStatus = nState;		
			updateTimeText();
			return true;
		}
		
		return false;
	}
	
	// 조회
	private void requestQuote() {

		// First item of the page; for example, page index 2 at 15 per page starts at item 30.
		int startIndex = itemsPerPage * currentPage;

		Log.d("위젯 프로세스", "🤣------------- requestTran_E1901 : " + startIndex + ", " + itemsPerPage + ", " + currentPage);
		
		Vector<TranRequest> vcTxn = new Vector<TranRequest>();

		TranRequest txnRTS = new TranRequest();
		txnRTS.setTrCode("E1901");
		txnRTS.setPacketFlag((byte) 32);
		txnRTS.setTranDataLink(this);
		
		// The buffer is pre-filled with spaces, so unused entry slots go out blank. Entries start
		// after a 4-byte header whose first 3 bytes later receive the count.
		PacketReader pojbFrame = new PacketReader(4005);
		pojbFrame.setBytes((byte) 32, pojbFrame.getBufferLength());
		pojbFrame.seek(4, 0);

		int nIndex = 1;
		// Stops early on the last page. With 20 items at 15 per page, page index 1 writes items
		// 15–19 as sequences 001–005 and the count "005".
		for (int i = startIndex; i < startIndex + itemsPerPage; i++) {
		
			if( i >= itemCount ) 
				break;

			GwansimWidgetItem item = items.get(i);

			writeItemRequest(pojbFrame, (nIndex++) , item);
		}
		
		// 스트림을 맨앞으로
		pojbFrame.setAttrUse( true);
		pojbFrame.seek(0, 0);
		
		// nIndex has already been incremented past the last entry, so the count is nIndex - 1.
		String strSeq = String.format( "%03d", nIndex - 1 );
		// 건수 필드 기록
		pojbFrame.setStringNE(strSeq, 3);

		byte[] reqData = pojbFrame.getBuffer();

		txnRTS.setReqData(reqData);
		vcTxn.add(txnRTS);


		// 장 상태 데이터
		TranRequest txnKOSPI = new TranRequest();
		txnKOSPI.setTrCode("E1110");
		txnKOSPI.setPacketFlag((byte) 32);
		txnKOSPI.setTranDataLink(this);

		// The status request goes out with every quote request, so each poll also refreshes
		// marketStatus.
		txnKOSPI.setReqData("005940 ");

		vcTxn.add(txnKOSPI);

		// Both transactions reach the handler as one vector, and their replies come back through
		// onRequestData because each request links to this object.
		handler.sendMessage(handler.obtainMessage(WidgetUtil.MESSAGE_REQUEST_TRAN, vcTxn));

		return;
	}
	
	
	/**
	 * Stores one parsed record into the item at page offset nIndex and redraws its row. An empty
	 * code, a missing list or an out-of-range index blanks the row instead and returns false, so
	 * such records never trigger a push on their own.
	 */
	private boolean updateItemData(int nIndex, String code, String strName, String sCol4, String price, int upDown, String updownRatio,
			String upDownRatioStr, String tradeVolumeStr, String updownRatio2) {
		// 뷰에는 현재페이지*노출되는 종목바 갯수가 있으므로
		// 여기서 해당 종목바 번째수를 계산해야함 
		
		int nCalcIndex = (itemsPerPage * currentPage) + nIndex;
		
		if( code == null || code.isEmpty()) {
			clearItemView( nCalcIndex );
			return false;
		}
		
		if( items == null) {
			clearItemView( nCalcIndex );
			return false;
		}
		
		GwansimWidgetItem item = null;
	
		try { 
			// Vector.get throws ArrayIndexOutOfBoundsException past the end; catching it leaves
			// item null, so the branch below clears the row.
			item = items.get(nCalcIndex);
	
		} 
		catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}
		
		if (item == null) {
			clearItemView( nCalcIndex );
			return false;
		}
		
		// The name from the reply replaces the one loaded from the watch list.
		item.m_strItemName = strName;
		item.m_strPrice = price;
		item.m_nUpDown = upDown;
		item.m_strUpDown = updownRatio;
		item.m_strUpDownRatio = upDownRatioStr;
		item.m_strTradeAmount = tradeVolumeStr;
		item.m_strBeforeTradeRatio = updownRatio2;
		

		Log.d("위젯 프로세스", "보여져야함 : " + nCalcIndex  );
		// 뷰업데이트
		try {
			// Redraw failures are printed and swallowed, and the method still reports an update.
			updateItemView(nCalcIndex);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * Shows the clock as HH:MM:SS while marketStatus is 0, a fixed label for 1 or 2, and blank
	 * text for a negative status. Uses currentTime from initProcessor and does nothing while the
	 * frame is null.
	 */
	private void updateTimeText() {

		if( remoteViews == null )
			return;
		
		currentTime.setToNow();
		
		if( marketStatus < 0 )
			remoteViews.setTextViewText( IdResources.widget_gwansim_time, "");
		else {
			if( marketStatus == 0 ) {
				remoteViews.setTextColor(IdResources.widget_gwansim_time, timeTextColor );
				remoteViews.setTextViewText(IdResources.widget_gwansim_time, currentTime.format("%H:%M:%S"));
			}
			else if( marketStatus == 1 ) {
				remoteViews.setTextColor(IdResources.widget_gwansim_time, timeTextColor );
				remoteViews.setTextViewText(IdResources.widget_gwansim_time, "장개시전" );
			}
			else if( marketStatus == 2 ) {
				remoteViews.setTextColor(IdResources.widget_gwansim_time, timeTextColor );
				remoteViews.setTextViewText(IdResources.widget_gwansim_time, "장종료");
			}
		}
	}
	
	
	// 특정 뷰만 업데이트
	private void updateItemView( int nCalcIndex ) throws Exception { 
		
		// Converts the absolute item index back to a row slot and rewrites that row's name, price,
		// sign image and change texts, coloring price and change by the direction code. Item 18 on
		// page index 1 at 15 per page is slot 3; an index from another page falls outside
		// 0..itemsPerPage-1 and is ignored.
		synchronized (this) {
		
			if( remoteViews == null ) 
				return;
			
			if( itemViews == null )
				return;
			
			int nViewIndex = nCalcIndex - (currentPage * itemsPerPage );
			
			// 보여져야하는 인덱스 범위를 벗어나면 에러가 발생하기 때문에 필터링함
			if( nViewIndex < 0 || nViewIndex >= itemsPerPage ) {
				return;
			}
				
			
			RemoteViews newRemoteView = itemViews.get(nViewIndex);
			
			GwansimWidgetItem item = items.get(nCalcIndex);
			
			// 종목명
			newRemoteView.setTextViewText( IdResources.widget_gwansim_item_name, item.m_strItemName );
			
			Log.d("위젯 프로세스", "업데이트 : nIndex -> "+ nCalcIndex  +" - nViewIndex ->"+ nViewIndex + ", " + item.m_strItemName + ", " + itemViews.size() );

			int upDownColor = WidgetUtil.getUpDownColor_2( item.m_nUpDown );

			newRemoteView.setTextViewText(IdResources.widget_gwansim_item_price, item.m_strPrice );
			newRemoteView.setTextColor( IdResources.widget_gwansim_item_price, upDownColor);
			
			Bitmap sign = WidgetUtil.getUpDownBitmap_2(item.m_nUpDown);
			// When there is no bitmap for the code, the row keeps its previous sign image.
			if( sign != null )
				newRemoteView.setImageViewBitmap( IdResources.widget_gwansim_item_updownsign, sign );
			
			newRemoteView.setTextViewText(IdResources.widget_gwansim_item_updown, item.m_strUpDown);
			newRemoteView.setTextColor(IdResources.widget_gwansim_item_updown, upDownColor);
			
			newRemoteView.setTextViewText(IdResources.widget_gwansim_item_updownratio, item.m_strUpDownRatio);
			newRemoteView.setTextColor(IdResources.widget_gwansim_item_updownratio, upDownColor);
		}
		
	}


	/**
	 * Sends the whole current tree, not only changed rows; skipped before a widget ID is assigned
	 * or while the frame is torn down.
	 */
	private void pushWidgetUpdate() {

		synchronized (this) {
		
			if( remoteViews == null ) 
				return;
			
			if( m_nWidgetId == 0 )
				return;
			
			Log.d("위젯 프로세스", "--------- updateView : id -> " + m_nWidgetId );
			
			// 업데이트 
			widgetManager.updateAppWidget(m_nWidgetId, remoteViews);
		}
	 
	}
	

	//  자동 플립 여부 
	public boolean getAutoFlip() {
		return m_infoConfig.m_isAutoFlip;
	}

	
	
	// 전체 종목 리스트 지우기
	private void clearItems() {
		
		// Clears each item's own data before removal, then resets paging to empty with zero pages,
		// which makes next and previous no-ops until items are reloaded.
		for (int i = 0, nCnt = items.size(); i < nCnt; i++) {
			GwansimWidgetItem item = items.get(i);
			item.clearData();
		}

		items.clear();
		itemCount = 0;
		pageCount = 0;
		currentPage = 0;
	}


	// 특정 인덱스 clear
	private void clearItemView( int nCalcIndex ) {
	
		try { 
			synchronized (this) {
				// Same slot translation and range check as updateItemView; exceptions are printed
				// rather than thrown.
				int nViewIndex = nCalcIndex - (currentPage * itemsPerPage );
				
				if( nViewIndex < 0 || nViewIndex >= itemsPerPage ) {
					return;
				}
			
				
				RemoteViews remoteItemView = itemViews.get(nViewIndex);
		
				// 종목명 뷰 세팅
				remoteItemView.setTextViewText( IdResources.widget_gwansim_item_name, "");
				remoteItemView.setTextViewText( IdResources.widget_gwansim_item_price, "");
				remoteItemView.setImageViewBitmap(IdResources.widget_gwansim_item_updownsign, null);
				remoteItemView.setTextViewText( IdResources.widget_gwansim_item_updown, "");
				remoteItemView.setTextViewText( IdResources.widget_gwansim_item_updownratio, "");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// 다음 페이지 보기
	public void procCommandNext() { 

		// With no pages there is nothing to move through.
		if( pageCount < 1 )
			return;
		
		cancelRequests();

		// 리모트 뷰 지우기
		clearRemoteViews();
		
		// Wraps past the last page back to the first: with 3 pages, page index 2 goes to 0.
		currentPage++;
		
		if (currentPage >= pageCount) 
			currentPage = 0;
		
		if( m_infoConfig.isDataTypeGwansim() )
			buildWidgetViews( context, true, m_infoConfig.isDispType4x4(), m_infoConfig.isAutoFlip());
		else
			buildWidgetViews( context, false, m_infoConfig.isDispType4x4(), m_infoConfig.isAutoFlip());
		
		pushWidgetUpdate();

		// Requests quotes for the new page; the rows stay blank until the reply arrives.
		procStart();
	}

	// 이전 페이지 보기
	public void procCommandPrev() { 

		if( pageCount < 1 )
			return;
		
		cancelRequests();

		// 리모트 뷰 지우기
		clearRemoteViews();
		
		// Wraps before the first page to the last: with 3 pages, page index 0 goes to 2.
		currentPage--;
		
		if (currentPage < 0) 
			currentPage = pageCount - 1;
		
		
		buildWidgetViews( context, true, m_infoConfig.isDispType4x4(), m_infoConfig.isAutoFlip());
		
		pushWidgetUpdate();

		procStart();

	}

	// 관심 모드로 변경
	public void procCommandGwansimMode() {
		
		// Does nothing when already in this mode; otherwise sets the data type to 0 and saves it
		// for this widget before the group is reloaded.
		if( m_infoConfig.isDataTypeGwansim() )
			return;

		cancelRequests();
		
		// 리모트 뷰 지우기
		clearRemoteViews();
		clearItems();
		
		currentPage = 0;
		
		m_infoConfig.m_nDataType = 0;
		m_infoConfig.saveConfig( m_nWidgetId, context );
		loadGroupItems();
		
		buildWidgetViews( context, true, m_infoConfig.isDispType4x4(), m_infoConfig.isAutoFlip());
		
		pushWidgetUpdate();

		procStart();
	}
	
	// 설정 변경후
	public void procGwansimChanged() {
		
		// Applies edited settings. Does nothing without a config or when isDataTypeJisu is true;
		// otherwise reloads config and group from scratch and shows page one.
		if( m_infoConfig == null )
			return;

		if( m_infoConfig.isDataTypeJisu() )
			return;

		// 리모트 뷰 지우기
		clearRemoteViews();
		clearItems();
		
		currentPage = 0;
		
		// 설정을 다시 읽고
		m_infoConfig.m_nDataType = 0;
		m_infoConfig.loadConfig( m_nWidgetId, context );
		loadGroupItems();

		// 버튼을 재조정
		buildWidgetViews( context, true, m_infoConfig.isDispType4x4(), m_infoConfig.isAutoFlip());
		
		// 뷰업데이트
		pushWidgetUpdate();

		procStart();
	}
	
	public void procCommandAutoFlip(boolean isArg) {
	}
	
	
	// 업데이트
	public void procCommandRefresh() {
		clearRemoteViews();
		
		cancelRequests();

		// Refresh keeps the current page; only a negative index is moved to the last page.
		if (currentPage < 0) {
			currentPage = pageCount - 1;

		}
		
		buildWidgetViews( context, true, m_infoConfig.isDispType4x4(), m_infoConfig.isAutoFlip());
		
		pushWidgetUpdate();

		procStart();
	}
	
	/**
	 * Only queues the requests and always returns true; results arrive later through
	 * onRequestData.
	 */
	public boolean procStart() {

		requestQuote();
		
		return true;
	}


	// 조회 중지
	public boolean procStop() {
	
		cancelRequests();
		
		return true;
	}
	
	/**
	 * Returns false before a widget ID is assigned.
	 */
	public boolean procUpdate() {
		
		if( m_nWidgetId == 0 )
			return false;
		
		widgetManager.updateAppWidget(m_nWidgetId, remoteViews);
		
		return true;
	}
	
	
	/**
	 * Swaps context, handler and widget manager without reloading items or views.
	 */
	public void reinitProcessor( Context appContext, Handler appHandler ) {
		
		this.context = appContext;
		this.handler = appHandler;
		
		widgetManager = AppWidgetManager.getInstance(context);
		
	}
	
	/**
	 * Opens the app on a screen chosen from the tapped item's market code and passes the item code
	 * as open data; codes with no screen return without launching. nIndex is the row slot, turned
	 * into an item index as in updateItemData.
	 */
	public void procCommandLinkItem( int nIndex ) {

		if( m_infoConfig == null )
			return;

		if( pageCount <= 0 )
			return;
		
		int nCalcIndex = (itemsPerPage * currentPage) + nIndex;
		
		if( nCalcIndex < 0 || nCalcIndex >= items.size() )
			return;
		
		// 종목을 가져오고
		GwansimWidgetItem item = items.get(nCalcIndex);
		
		if( item == null )
			return;
		
		Intent intent = new Intent();
		
		intent.setClassName( context.getApplicationContext(), SystemUtil.getAppClassName(context.getApplicationContext()) );
		
		intent.putExtra("RUNMODE", 1);
		
		// 시장구분 비교해서 넣기
		String marketGubun = item.m_strMarketGubun;

		// J and Q pass the bare code; every other launching branch prefixes it with "0^".
		if (marketGubun.equals("J") || marketGubun.equals("Q")) {
			intent.putExtra("RUNSCREEN", "1210");
			intent.putExtra("RUNOPENDATA", item.m_strItemCode);
		} else if (marketGubun.equals("W")) {
			intent.putExtra("RUNSCREEN", "3110");
			intent.putExtra("RUNOPENDATA", "0^" + item.m_strItemCode);

		} else if (marketGubun.equals("C") || marketGubun.equals("F") || marketGubun.equals("O") || marketGubun.equals("A")) {
			intent.putExtra("RUNSCREEN", "7110");
			intent.putExtra("RUNOPENDATA", "0^" + item.m_strItemCode);
		} else if (marketGubun.equals("I") || marketGubun.equals("K")) {
			intent.putExtra("RUNSCREEN", "5210");
			intent.putExtra("RUNOPENDATA", "0^" + item.m_strItemCode);
		} else if (marketGubun.equals("3")) {
			intent.putExtra("RUNSCREEN", "2650");
			intent.putExtra("RUNOPENDATA", "0^" + item.m_strItemCode);
		} else if (marketGubun.equals("Z")) {
			intent.putExtra("RUNSCREEN", "2610");
			intent.putExtra("RUNOPENDATA", "0^" + item.m_strItemCode);
		} else if (marketGubun.equals("R") || 
				   marketGubun.equals("9") || 
				   marketGubun.equals("H") || 
				   marketGubun.equals("Y") ) {
			return;
		}
		else if (marketGubun.equals("X")) {
			return;
		} 
		else if (marketGubun.equals("G")) {
				intent.putExtra("RUNSCREEN", "3510");
				intent.putExtra("RUNOPENDATA", "0^" + item.m_strItemCode);
		} 
		else {			
			return;
		} 
		
		
		// The launch goes through AlarmManager, set for the current time with a one-shot
		// PendingIntent, rather than a direct start.
		PendingIntent runPending = PendingIntent.getActivity(context.getApplicationContext(), 0,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager AM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		AM.set(AlarmManager.RTC, System.currentTimeMillis(), runPending);

	}

	/**
	 * Creates items, itemViews, currentTime and the config that the other methods dereference, so
	 * it runs first. Inside it, itemsPerPage is fixed before loadGroupItems computes pages, and
	 * both lists exist before buildWidgetViews fills rows. The first data request waits for
	 * procStart.
	 */
	public boolean initProcessor(int nWidgetId, Context appContext, Handler appHandler ) {
		
		this.context = appContext;
		this.handler = appHandler;
		
		currentTime = new Time();
		
		m_nWidgetId = nWidgetId;
		
		// 위젯매니저 변수 받아서 넣기
		widgetManager = AppWidgetManager.getInstance( appContext);

		items = new Vector<>();
		
		itemViews = new Vector<>();
		
		m_infoConfig = new GwansimWidgetConfigInfo();
		m_infoConfig.loadConfig(nWidgetId, appContext);
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();

		display.getSize(size);

		// 화면 크기에 따라 4x4 한 화면 항목 수 조정
		if( size.x == 1440 && size.y == 2560 )
			maxItemsPerPage = 11;
		else if( size.y > 2560 )
			maxItemsPerPage = 12;
		else if( size.y < 1280 )
			maxItemsPerPage = 8;
		
		// The 2x1 layout keeps itemsPerPage at 1, one item per page.
		if( m_infoConfig.isDispType4x4() )
			itemsPerPage = maxItemsPerPage;// 화면 크기별 최대 항목 수
		
		loadGroupItems();
		
		buildWidgetViews( appContext, true, m_infoConfig.isDispType4x4(), m_infoConfig.isAutoFlip());
		
		return true;
	}

	private void cancelRequests() {
	}

	/**
	 * Dispatches by transaction code to the block parsers, each of which also checks the block
	 * name, and pushes the tree once per reply when either reports a change.
	 */
	@Override
	public void onRequestData(TranResponse dataHelper) {
		
		String trCode = dataHelper.getHeaderTR().m_strTrCode;
		
		String blockName = dataHelper.getBlockName();


		boolean notifyRepaint = false;


		if( trCode.equals( "E1110" ) ) {
			notifyRepaint = handleE1110Block(blockName, dataHelper.getData(), dataHelper.getDataLength());

		} else if( trCode.equals( "E1901" ) ) {
			notifyRepaint = handleE1901Block(blockName, dataHelper.getData(), dataHelper.getDataLength());
		}
		
		
		if(notifyRepaint){
			pushWidgetUpdate();
		}
		
		
	}
	 
	
	/**
	 * A timed-out request asks the handler to reconnect; nothing is retried here.
	 */
	@Override
	public void onRequestTimeout(int arg0) {
		Log.d("위젯 서비스", "Widget onRequestTimeout:" + arg0);
		this.handler.sendMessage(handler.obtainMessage(WidgetUtil.MESSAGE_RECONNECT, null));
	}

	@Override
	public void onMessageData(TranMessage messageData) {
		
	}

	@Override
	public void onReleaseData(int arg0) {
		
	}

	@Override
	public void onSystemError(TranMessage arg0) {
		
	}

	@Override
	public void onRecvPacket(int cdResult, int cdDir) {
		
	}
	
	/**
	 * Empties and drops the item list and the clock; items and currentTime stay null until
	 * initProcessor recreates them.
	 */
	public boolean releaseProcessor() {
		
		if( items != null ) {
			clearItems();
			items = null;
		}
		
		currentTime = null;
		
		return true;
	}

	
	// 설정 화면 열기
	public void registerOpenConfigure(RemoteViews remoteViews, int viewId) {

		// 위젯 설정
		Intent wsIntent = new Intent( context.getApplicationContext(), WidgetConfigActivity.class);

		wsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetId );
		wsIntent.putExtra("WIDGET_UPDATE", true);

		// 인텐트를 유일하게 이렇게 만듭니다  
		wsIntent.setData(Uri.parse(wsIntent.toUri(Intent.URI_INTENT_SCHEME)));
		
		// The data URI built from the intent itself includes the widget-ID extra, so each widget
		// gets its own PendingIntent instead of sharing one whose extras FLAG_UPDATE_CURRENT would
		// overwrite.
		PendingIntent config = PendingIntent.getActivity(context, 0, wsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent( viewId, config );
	}

}
