/*
 * Builds a fixed-width request packet from the fields in send, and decodes a fixed-width reply
 * into recv. Callers fill send before calling getPacketData, including szTargetIdxCnt and the
 * matching IndexCondition entries in send.arr. getPacketData writes the header fields and then one
 * block per condition, in a fixed order. setPacketData reads the reply fields from a PacketBuffer3
 * in order.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class CondTrData {

	public SendData send = new SendData();
	public RecvData recv = new RecvData();

	public byte[] getPacketData() throws UnsupportedEncodingException {
		// The condition count comes from the text of szTargetIdxCnt. The default "" or any
		// non-numeric value fails to parse and gives zero, so only the header is written and arr
		// is ignored.
		int nLoop = 0;
		try {
			nLoop = Integer.parseInt(send.szTargetIdxCnt);
		} catch (Exception e) {
			nLoop = 0;
		}

		// 6105 bytes of fixed header fields plus 361 bytes per index condition
		PacketBuffer3 pb = new PacketBuffer3(nLoop*361 + 6105);
		// ================================
		// Target Base
		// ================================
		pb.setString("", 44);
		// The second argument of each setString is the field's width. The header widths sum to
		// 6105, so two conditions give a 6105 + 2*361 = 6827 byte buffer.
		pb.setString(send.sMediagb, 1);
		pb.setString(send.szCallGubun, 4);
		pb.setString(send.szTargetGubun, 2);
		pb.setString(send.szTargetIdxCnt, 2);
		pb.setString(send.szTargetResultViewCnt, 2);

		pb.setString(send.szTargetExp, 240);
		pb.setString(send.szComplexIdxCnt, 2);
		pb.setString(send.szComplexResultViewCnt, 2);
		pb.setString(send.szComplexExp, 240);

		pb.setString(send.szFieldEditerCnt, 2);
		pb.setString(send.szFieldList, 260);
		pb.setString(send.szResultIdxCnt, 4);
		pb.setString(send.szResultExp, 240);

		//target bit setting
		pb.setString(send.szTargetBitChk, 1);
		// At 5000 bytes this is by far the largest header field. It is written after
		// szTargetBitChk and before the sort fields.
		pb.setString(send.szTargetBit, 5000);

		pb.setString(send.szSort_flag, 1);
		pb.setString(send.szSort_Pos, 4);

		pb.setString(send.szBackDate, 8);
		pb.setString(send.szBackTime, 6);

		pb.setString(send.szUserID, 40);
		// ================================
		// Index Condition Data
		// ================================
    	for(int i=0; i < nLoop; i++) {
    		// Blocks are written for arr entries 0 to nLoop-1 in order. If arr holds fewer entries
    		// than szTargetIdxCnt says, Vector.get throws ArrayIndexOutOfBoundsException.
    		pb.setString(send.arr.get(i).szCond_Tag, 10);

    		pb.setString(send.arr.get(i).szIndexNo, 2);
    		pb.setString(send.arr.get(i).szGroupNo, 2);
    		pb.setString(send.arr.get(i).szGroupIdxCnt, 2);

    		pb.setString(send.arr.get(i).szTargetBase, 4);

    		pb.setString(send.arr.get(i).szType, 4);
    		pb.setString(send.arr.get(i).szType1, 2);
    		pb.setString(send.arr.get(i).szType2, 2);
    		pb.setString(send.arr.get(i).szSTerm, 4);
    		pb.setString(send.arr.get(i).szETerm, 4);
    		pb.setString(send.arr.get(i).szRank, 4);
    		pb.setString(send.arr.get(i).szTrend, 4);
    		pb.setString(send.arr.get(i).szSignalCnt1, 4);
    		pb.setString(send.arr.get(i).szSignalCnt2, 4);
    		pb.setString(send.arr.get(i).szResultViewNum, 2);
    		pb.setString(send.arr.get(i).szIndexType, 1);

    		pb.setString(send.arr.get(i).szSearchType, 4);
    		pb.setString(send.arr.get(i).szOperator, 1);
    		pb.setString(send.arr.get(i).szReverse, 1);
    		pb.setString(send.arr.get(i).szIdxContiGubun, 1);
    		pb.setString(send.arr.get(i).szElement, 1);
    		pb.setString(send.arr.get(i).szCode, 10);
    		pb.setString(send.arr.get(i).szParam1, 16);
    		pb.setString(send.arr.get(i).szParam2, 16);
    		pb.setString(send.arr.get(i).szParam3, 16);
    		pb.setString(send.arr.get(i).szParam4, 16);
    		pb.setString(send.arr.get(i).szParam5, 16);
    		pb.setString(send.arr.get(i).szParam6, 16);

    		pb.setString(send.arr.get(i).szCondition1, 16);
    		pb.setString(send.arr.get(i).szCondition2, 16);
    		pb.setString(send.arr.get(i).szCondition3, 16);
    		pb.setString(send.arr.get(i).szCondition4, 16);
    		pb.setString(send.arr.get(i).szCondition5, 16);
    		pb.setString(send.arr.get(i).szCondition6, 16);
    		pb.setString(send.arr.get(i).szCondition7, 16);
    		pb.setString(send.arr.get(i).szCondition8, 16);
    		pb.setString(send.arr.get(i).szCondition9, 16);
    		pb.setString(send.arr.get(i).szCondition10, 16);
    		pb.setString(send.arr.get(i).szCondition11, 16);
    		pb.setString(send.arr.get(i).szCondition12, 16);
    	}

		// Returns the buffer contents after the header and any condition blocks.
		return pb.toBytes();
	}

	/**
	 * Reads seven consecutive fields with widths 1, 1, 11, 8, 1, 1 and 8, 31 bytes in all,
	 * trimming each one. The call order must match the reply layout.
	 */
	public void setPacketData(PacketBuffer3 pb) throws UnsupportedEncodingException {
		recv.szJobFlag = pb.getString(1).trim();
		recv.szRetVal = pb.getString(1).trim();

		recv.szAccount = pb.getString(11).trim();
		recv.szItemCode = pb.getString(8).trim();
		recv.szMMType = pb.getString(1).trim();
		recv.szCredit = pb.getString(1).trim();
		recv.szCrDate = pb.getString(8).trim();
	}

	/**
	 * Request fields with defaults set in the constructor. They are all strings so they can go
	 * straight into the fixed-width writes in getPacketData.
	 */
	public class SendData {
		public String sMediagb;
		public String szCallGubun;
		public String szTargetGubun;
		public String szTargetIdxCnt;
		public String szTargetResultViewCnt;
		public String szTargetExp;
		public String szComplexIdxCnt;
		public String szComplexResultViewCnt;
		public String szComplexExp;

		public String szFieldEditerCnt;
		public String szFieldList;
		//9001 9002 9003 9008 9019
		public String szResultIdxCnt;
		public String szResultExp;

		public String szTargetBitChk;
		public String szTargetBit;

		public String szSort_flag;
		public String szSort_Pos;

		public String szBackDate;
		public String szBackTime;

		public String szGrpCnt;
		public String szGrpList;
		public String szGrpOpt;

		public String szUserID;
		/**
		 * Holds the per-condition data. Only the first szTargetIdxCnt entries are serialized.
		 */
		public Vector<IndexCondition> arr;

		public SendData() {
			sMediagb = "m";
			szCallGubun = "0000";
			szTargetGubun = "S";
			// Left empty, so no condition blocks are sent until a numeric count is set.
			szTargetIdxCnt = "";
			szTargetResultViewCnt = "0";
			szTargetExp = "";
			szComplexIdxCnt = "0";
			szComplexResultViewCnt = "0";
			szComplexExp = "";
			szFieldEditerCnt = "05";
			// Five four-digit codes, which agrees with szFieldEditerCnt "05" and the note above
			// szResultIdxCnt.
			szFieldList = "90019002900390089019";
			szResultIdxCnt = "0";
			szResultExp = "";
			szTargetBitChk = "0";
			szTargetBit="";

			szSort_flag = "0";
			szSort_Pos = "";

			szBackDate="";
			szBackTime="";
			szGrpCnt="";
			szGrpList="";
			szGrpOpt="";
			szUserID="";

			arr = new Vector<>();
		}
	}

	/**
	 * Filled only by setPacketData, with every value trimmed of surrounding whitespace.
	 */
	public class RecvData {
		public String szJobFlag;
		public String szRetVal;

		public String szAccount;
		public String szItemCode;
		public String szMMType;
		public String szCredit;
		public String szCrDate;
	}
}
