/*
 * Keeps one shared list of branch offices loaded from the server by transaction E7639 and answers
 * map and name queries against it. startBranchRequest empties the list and sends the first page.
 * NetSession then calls onRequestData for each response block: record blocks are parsed and
 * appended, and an input block can supply a branch code to continue from. When a request is
 * released, onReleaseData either sends the next page with that code or, if none came back, tells
 * the listener how many branches are loaded. getBranchListInBounds and getNearbyBranch write
 * computed distances back into the shared BranchInfo entries.
 */
package com.cyvera.mainlib.branch;

import android.content.Context;
import android.graphics.RectF;

import com.nhn.android.maps.maplib.NGeoPoint;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranDataLink;
import com.norsania.mi.ocr.PacketReader;
import com.norsania.mi.ocr.TranResponse;
import com.norsania.mi.ocr.TranDataRequest;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.LinkData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BranchManager implements TranDataLink {
	public class BranchInfo {
		public String m_strBranchCode;
		public String m_strName;
		public String m_strTelNo;
		public String m_strAddress;
		public NGeoPoint m_ptLoc;
		public double m_fDistance;
		public int m_nIndex;

		public void clear() {
			m_strBranchCode = null;
			m_strName = null;
			m_strTelNo = null;
			m_strAddress = null;
			m_ptLoc = null;
		}

		@Override
		public String toString() {
			return m_strName + " " + (m_ptLoc != null ? m_ptLoc.toString() : "null");
		}
	}

	private static BranchManager instance = null;
	private List<BranchInfo> branches = null;
	boolean reloadFlag = true;
	private OnLoadCompletedListener loadCompletedListener = null;

	public static final String TR_BRANCH_LIST = "E7639"; // 영업점 조회

	public final static String LOG_TAG = "영업점검색DB";

	private int pendingCount = 0;
	private Context appContext = null;
	
	/**
	 * Branch code read from an E7639OutBlock_IN block. A non-blank value makes onReleaseData
	 * request the next page from it and then resets it to null.
	 */
	private String branchInputCode = null;

	/**
	 * The first call creates the instance with an empty list and registers the listener. Later
	 * calls never replace the listener; they call the given one at once with the current count,
	 * but only when branches are already loaded.
	 */
	public static BranchManager getInstance(Context context, OnLoadCompletedListener listener) {
		if (instance == null) {
			instance = new BranchManager();
			instance.initDB(context);
			instance.appContext = context;
			if(listener != null){
				instance.setOnLoadCompletedListener(listener);
			}
		} else {
			if (instance.getBranchListCount() > 0 && listener != null)
				listener.onLoadCompletedBranchInfo(instance.getBranchListCount());
		}

		return instance;
	}

	public static void releaseInstance() {
		if (instance != null) {
			instance.releaseDB();
			instance = null;
		}
	}
	
	public BranchInfo getBranchInfo(int index) {
		if (branches == null)
			return null;
		
		try {
			return branches.get(index);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	public int getBranchListCount() {
		if (branches == null)
			return 0;
		
		return branches.size();
	}
	
	/**
	 * Clears bounds and fills it with the branches whose point lies in rcInBounds, with longitude
	 * as x and latitude as y, stamping each with its distance from ptCenter. RectF.contains needs
	 * left < right and top < bottom, so top must be the smaller latitude; a rect of 126.9..127.1
	 * by 37.4..37.6 keeps a branch at 127.0, 37.5. A null bounds returns 0.
	 */
	public int getBranchListInBounds(RectF rcInBounds, List<BranchInfo> bounds, NGeoPoint ptCenter) {
		if (bounds == null)
			return 0;
		
		bounds.clear();
		
		rcInBounds.toString();
		
		if (branches != null) {
			branches.size();
			
			for (int i = 0; i < branches.size(); i++) {
				BranchInfo branch = branches.get(i);
				NGeoPoint ptLoc = branch.m_ptLoc;

				if(rcInBounds.contains((float)ptLoc.longitude,(float)ptLoc.latitude)){
					branch.m_fDistance = NGeoPoint.getDistance(ptCenter, branch.m_ptLoc);
					bounds.add(branch);
				}
			}
		}

		bounds.size();

		return bounds.size();
	}
	
	public String getBranchName(int index) {
		if (branches == null)
			return null;
		
		try {
			return branches.get(index).m_strName;
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	/**
	 * Keeps the entry closest to ptCenter, writing the distance into each entry that becomes the
	 * new closest. Null entries are skipped, and an empty or released list gives null.
	 */
	public BranchInfo getNearbyBranch(NGeoPoint ptCenter) {
		BranchInfo nearbyBranch = null;
		double dist = 0;
		
		if (branches != null) {
			for (int i = 0; i < branches.size(); i++) {
				BranchInfo branch = branches.get(i);
				if (branch == null)
					continue;
				double newDist = NGeoPoint.getDistance(ptCenter, branch.m_ptLoc);
				if (i == 0 || newDist < dist) {
					dist = newDist;
					branch.m_fDistance = dist;
					nearbyBranch = branch;
				}
			}
		}
		return nearbyBranch;
	}
	
	/**
	 * requestBranchList refuses to send while the list is null, so this must run after releaseDB
	 * before any new request.
	 */
	public void initDB(Context context) {
		branches = new ArrayList<BranchInfo>();
	}

	@Override
	public void onMessageData(TranMessage message) {

	}

	/**
	 * The request is released first. A continuation code from the last response then triggers the
	 * next page and is cleared, so the loop ends when a response carries no code, and only then
	 * does the listener hear the total.
	 */
	@Override
	public void onReleaseData(int reqId) {
		NetSession.releaseRequest(reqId);

		if (branchInputCode != null && !branchInputCode.isBlank()) {
			requestBranchList(branchInputCode);
			branchInputCode = null;
		} else {
			
			if (loadCompletedListener != null)
				loadCompletedListener.onLoadCompletedBranchInfo(getBranchListCount()); 
			
		}
	}

	@Override
	public void onRequestData(TranResponse response) {
		if (response.getHeaderTR().m_strTrCode.equals(TR_BRANCH_LIST)) {
			parseResponseBlock(response.getBlockName(), response.getData(), response.getDataLength());
		}
	}

	@Override
	public void onRequestTimeout(int reqId) {
	}

	@Override
	public void onSystemError(TranMessage message) {
	}

	@Override
	public void onRecvPacket(int reqId, int sum) {
	}

	public void releaseDB() {
		if (branches != null) {
			for (int i = 0; i < branches.size(); i++) {
				BranchInfo info = branches.get(i);
				info.clear();
			}
			branches.clear();
			branches = null;
		}
	}
	
	/**
	 * An empty search returns every branch; otherwise String.contains keeps names holding the
	 * text, with case counted. The Vector is new, but its entries are the shared records.
	 */
	public Vector<BranchInfo> searchBranchByName(String search) {
		Vector<BranchInfo> result = new Vector<BranchInfo>();
		if (branches != null) {
			branches.size();
			for (int i = 0; i < branches.size(); i++) {
				BranchInfo branch = branches.get(i);
				if (search.equals("") || branch.m_strName.contains(search)) {
					result.add(branch);
				}
			}
		}
		
		result.size();

		return result;
	}

	public void setOnLoadCompletedListener(OnLoadCompletedListener listener) {
		loadCompletedListener = listener;
	}

	private void parseResponseBlock(String blockName, byte[] data, int length) {
		PacketReader packet = new PacketReader(data, length);
		packet.setAttrUse(true);
		
		if (blockName.equals("E7639OutBlock_IN")) {
			branchInputCode = packet.getStringNE(4);
		}
		else if (blockName.equals("E7639OutBlock0")) {
			// Numbering continues from the records already held, so with 30 branches loaded the
			// next appended record gets index 30.
			int nIndex = branches.size();
			// Each record takes 509 bytes, so a 1018-byte block yields two records, and integer
			// division drops any trailing partial record.
			int blockCount = length / 509;
			for (int i = 0; i < blockCount; i++) {
				String strCode = packet.getStringNE(4);
				String strName = packet.getStringNE(30).trim();
				packet.skipData(1);
				double lat = packet.getDouble(100, 0);
				double lng = packet.getDouble(100, 0);
				packet.skipData(1);
				packet.skipData(1);
				packet.skipData(2);
				packet.skipData(2);
				packet.skipData(2);
				String TelNo = packet.getStringNE(20).trim();
				packet.skipData(20);
				String address = packet.getStringNE(200).trim();
				packet.skipData(12);

				// Records without a positive latitude and longitude are read fully before being
				// dropped, so the reader stays aligned and no index is used up.
				if(lat <= 0 || lng <= 0 )
					continue;
				
				BranchInfo info = new BranchInfo();
				info.m_strBranchCode = strCode;
				info.m_strName = strName;
				info.m_strTelNo = TelNo;
				info.m_strAddress = address;
				info.m_ptLoc = new NGeoPoint(lng, lat);
				info.m_nIndex = nIndex++;
				branches.add(info);

				info.toString();
			}
		}
	}

	/**
	 * Works on the singleton rather than this, and does nothing after releaseInstance. Emptying
	 * the list first keeps pages from an earlier load out of the new one.
	 */
	public void startBranchRequest(boolean isReload) {
		if (instance != null) {
			instance.releaseDB();
			instance.initDB(instance.appContext);
			instance.requestBranchList("");
			reloadFlag = isReload;
		}

	}

	/**
	 * An empty branchCD starts a new query, and a non-empty one asks for the page after that code.
	 * Returns false without sending when the list is null.
	 */
	private boolean requestBranchList(String branchCD) {

		// 영업점 리스트를 가져와서 업데이트 한다.
		if (branches == null)
			return false;
		
		String acc_open_kid = LinkData.getDataEnc("ACC_OPEN_KID", false);
		String isAutoLock = LinkData.getDataEnc("IS_AUTOLOCK", false);
		
		// ACC_OPEN_KID is checked first, so when both stored flags are "1" the code is "02".
		String GBCODE = "01";
		if("1".equals(acc_open_kid)) {
			GBCODE = "02"; // 신규출금계좌 등록
		} else if ("1".equals(isAutoLock)) {
			GBCODE = "03"; // 계좌파쇄차단
		}
		
		branches.size();
	
		PacketReader packet = new PacketReader(442);
		packet.setAttrUse(true);
		packet.setStringNE("0000", 4);    	/* 00  Pos 11 : 분양점코드             */
		packet.setStringNE("0", 1);    	    /* 04  Pos 15 : 분양점/조합원 구분 코드 0: 분양점 , 1: 조합원  *********************/
		packet.setStringNE("Y", 1);      	/* 05 Pos 16 : Y:영업점코드 중복체크안함  N:중복체크(단하나의 영업점코드만) *********************/
		packet.setStringNE("0", 1);         /* 06 Pos 17 : 0:분양점명포함  1:분양점명 미포함  ******************/
		packet.setStringNE("0", 1);    /* 07 Pos 18 : 관리점선택조회구분 0:본부    1:관리점 */
		packet.setStringNE(GBCODE, 2); /* 08 Pos 19 : 구분코드 01:분양점별지점 02:신규출금계좌등록 03:계좌파쇄차단 */
		packet.setStringNE("", 200);   /* 09 Pos 21 : 현재 위치 주소코드 ******************/
		packet.setStringNE("", 1);     /* 10 Pos 221 : 서비스구분코드 0: WTS  9:KTS ************/
		packet.setStringNE("", 100);     /* 11 Pos 222 : 경도 **************/
		packet.setStringNE("", 100);     /* 12 Pos 322 : 위도 **************/
		packet.setStringNE("", 12);      /* 12 Pos 422 : 거리 위치거리 = 값/100 **************/
		
		// The first request leaves the continuation flag blank; follow-up pages send "Y" together
		// with the last branch code.
		if (branchCD.isEmpty()) {
			packet.setStringNE("", 1);     /* 13 Pos 434 : 연속조회여부 Y : 연속조회      N : 신규조회 **************/
		} else {
			packet.setStringNE("Y", 1);     /* 13 Pos 434 : 연속조회여부 Y : 연속조회      N : 신규조회 **************/
		}

		packet.setStringNE(branchCD, 4);     /* 14 Pos 435 : 직전조회시 마지막 분양점코드  **************/
		
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode(TR_BRANCH_LIST);
		request.setPacketFlag((byte) 0x30);
		request.setDataHeaderType((byte) 3);
		request.setReqData(packet.getBuffer());

		NetSession.requestData(request);
		return true;
	}

	public interface OnLoadCompletedListener {
		public void onLoadCompletedBranchInfo(int nBranches);

	}
}
