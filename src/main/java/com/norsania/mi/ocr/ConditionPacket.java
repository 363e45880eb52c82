/*
 * Encodes a condition-search request into a fixed-width byte packet and reads a one-character
 * result back. Callers fill the inner SendData fields, including one SearchCondition per condition
 * in arr, and then call getPacketData. That method writes a header followed by one record per
 * condition into a PacketBuffer3 sized from ConditionCount. setPacketData parses the reply buffer
 * into recv.Result. The byte layout is set entirely by the order and widths of the setString
 * calls.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class ConditionPacket {

	/**
	 * Reply side; only setPacketData sets Result.
	 */
	public RecvData recv = new RecvData();
	/**
	 * Request side; every string field starts as an empty string rather than null.
	 */
	public SendData send = new SendData();

	public class RecvData {
		public String Result;
	}
	
	/**
	 * The trailing number on each field matches the width getPacketData passes to setString for
	 * it. SendData is an inner class, so it exists only through a ConditionPacket instance.
	 */
	public class SendData {
		public String sMediagb =			"";//1
		public String JobFlag =				"";//1				
		public String UserID =				"";//40
		public String InsDate =				"";//8
		public String InsTime =				"";//6
		public String Seq =					"";//4
		public String SysFlag =				"";//1
		public String BlindFlag =			"";//1
		public String ConditionNM=			"";//40
		public String GroupNM=				"";//40
		public String Version =				"";//4
		public String Alert =				"";//1
		public String CommonTargetBaseType ="";//4
		public String GroupCount =			"";//2
		public String ConditionCount =		"";//4
		public String ResultViewCount =		"";//4
		public String LogicExp =			"";//300
		public String ComplexCount =		"";//4
		public String ComplexResultViewCount="";//4
		public String ComplexExp =			"";//300
		public String BackDate =			"";//8
		public String BackTime =			"";//6
		public String CondMemo =			"";//400
		/**
		 * Must hold at least as many entries as ConditionCount; getPacketData reads arr.get(0)
		 * through arr.get(count-1) and ignores any entries beyond that.
		 */
		public Vector <SearchCondition> arr = new Vector<SearchCondition>();
	}
		
	public byte[] getPacketData() throws UnsupportedEncodingException{
		
		int conditionCount = 0;
		
		// An empty or non-numeric ConditionCount leaves the count at 0, so no condition records
		// are written, while the header still carries the raw string.
		try {
			conditionCount = Integer.parseInt(this.send.ConditionCount);
		} catch (Exception e) {
		}
		
		// Buffer capacity grows linearly with the count; for example, ConditionCount "2" gives
		// 1218 + 565*2 = 2348.
		int nPacketSize = 1218 + (565 * conditionCount);
		PacketBuffer3 pb = new PacketBuffer3(nPacketSize);
		
		// Fields are written in call order with the width given to each call, so reordering or
		// resizing any call moves the byte positions the receiver expects.
		pb.setString(this.send.sMediagb, 1);
		pb.setString(this.send.JobFlag, 1);
		pb.setString(this.send.UserID, 40);
		
		pb.setString(this.send.InsDate, 8);
		pb.setString(this.send.InsTime, 6);
		pb.setString(this.send.Seq, 4);
		
		pb.setString(this.send.SysFlag, 1);
		pb.setString(this.send.BlindFlag, 1);
		pb.setString(this.send.ConditionNM, 40);
		pb.setString(this.send.GroupNM, 40);
		pb.setString(this.send.Version, 4);
		
		pb.setString(this.send.Alert, 1);
		pb.setString(this.send.CommonTargetBaseType, 4);
		pb.setString(this.send.GroupCount, 2);
		pb.setString(this.send.ConditionCount, 4);
		pb.setString(this.send.ResultViewCount, 4);
		
		pb.setString(this.send.LogicExp, 300);
		pb.setString(this.send.ComplexCount, 4);
		pb.setString(this.send.ComplexResultViewCount, 4);
		pb.setString(this.send.ComplexExp, 300);
		pb.setString(this.send.BackDate, 8);
		
		pb.setString(this.send.BackTime, 6);
		pb.setString(this.send.CondMemo, 400);

		// Every condition record uses the same field order. If arr is shorter than the parsed
		// count, get(i) throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < conditionCount; i++) {
			pb.setString(this.send.arr.get(i).ConditionUse, 1);
			pb.setString(this.send.arr.get(i).Name, 40);
			pb.setString(this.send.arr.get(i).TagName, 10);
			pb.setString(this.send.arr.get(i).FileName, 10);
			pb.setString(this.send.arr.get(i).NonAlert, 1);
			pb.setString(this.send.arr.get(i).ChartValSet, 1);
			
			pb.setString(this.send.arr.get(i).FieldValue, 1);
			pb.setString(this.send.arr.get(i).FieldState, 1);
			pb.setString(this.send.arr.get(i).FieldEnable, 1);
			pb.setString(this.send.arr.get(i).IndexNo, 2);
			pb.setString(this.send.arr.get(i).GroupNo, 2);
			
			pb.setString(this.send.arr.get(i).GroupIdxCnt, 2);
			pb.setString(this.send.arr.get(i).RadioGroupNo, 5);
			pb.setString(this.send.arr.get(i).TargetBaseType, 1);
			pb.setString(this.send.arr.get(i).TargetBase, 4);
			pb.setString(this.send.arr.get(i).Type, 4);

			pb.setString(this.send.arr.get(i).Type1, 2);
			pb.setString(this.send.arr.get(i).Type2, 2);
			pb.setString(this.send.arr.get(i).STerm, 4);
			pb.setString(this.send.arr.get(i).ETerm, 4);
			pb.setString(this.send.arr.get(i).Rank, 4);

			pb.setString(this.send.arr.get(i).Trend, 4);
			pb.setString(this.send.arr.get(i).SignalCnt1, 4);
			pb.setString(this.send.arr.get(i).SignalCnt2, 4);
			pb.setString(this.send.arr.get(i).ResultViewnum, 2);
			pb.setString(this.send.arr.get(i).ResultFieldID, 30);

			pb.setString(this.send.arr.get(i).IndexType, 1);
			pb.setString(this.send.arr.get(i).SearchType, 4);
			pb.setString(this.send.arr.get(i).Operator, 1);
			pb.setString(this.send.arr.get(i).NotUser, 1);
			pb.setString(this.send.arr.get(i).Reverse, 1);

			pb.setString(this.send.arr.get(i).GubunUser, 1);
			pb.setString(this.send.arr.get(i).Gubun, 1);
			pb.setString(this.send.arr.get(i).Code, 9);
			pb.setString(this.send.arr.get(i).Param1, 16);
			pb.setString(this.send.arr.get(i).Param2, 16);
			
			pb.setString(this.send.arr.get(i).Param3, 16);
			pb.setString(this.send.arr.get(i).Param4, 16);
			pb.setString(this.send.arr.get(i).Param5, 16);
			pb.setString(this.send.arr.get(i).Param6, 16);
			
			pb.setString(this.send.arr.get(i).Condition1, 16);
			pb.setString(this.send.arr.get(i).Condition2, 16);
			pb.setString(this.send.arr.get(i).Condition3, 16);
			pb.setString(this.send.arr.get(i).Condition4, 16);
			pb.setString(this.send.arr.get(i).Condition5, 16);
			pb.setString(this.send.arr.get(i).Condition6, 16);
			pb.setString(this.send.arr.get(i).Condition7, 16);
			pb.setString(this.send.arr.get(i).Condition8, 16);
			pb.setString(this.send.arr.get(i).Condition9, 16);
			pb.setString(this.send.arr.get(i).Condition10, 16);
			pb.setString(this.send.arr.get(i).Condition11, 16);
			pb.setString(this.send.arr.get(i).Condition12, 16);
			
			pb.setString(this.send.arr.get(i).LogicElement, 2);
			pb.setString(this.send.arr.get(i).LogicNot, 1);
			pb.setString(this.send.arr.get(i).LogicOperation, 4);
			pb.setString(this.send.arr.get(i).LogicView, 1);
			pb.setString(this.send.arr.get(i).LogicBracket, 1);
			pb.setString(this.send.arr.get(i).LogicBracketCnt, 3);
		}
		
		// Returns the buffer's bytes once the header and all records have been written.
		return pb.toBytes();
	}
	
	public void setPacketData(PacketBuffer3 pb) throws UnsupportedEncodingException{
		// Only the reply's first single-character field is read, with surrounding whitespace
		// trimmed.
		this.recv.Result = pb.getString(1).trim();
	}
}
