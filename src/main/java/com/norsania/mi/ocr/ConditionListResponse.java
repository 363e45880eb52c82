package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Loads one saved strategy: the request names it by its keys, and the reply holds the strategy as
 * {@link ConditionPacket} saved it (header from UserID on, then one record per condition).
 */
public class ConditionListResponse
{
	public class SendData
	{
		public String	sMediagb	= "";//1
		public String	UserID		= "";//40
		public String	Date		= "";//8
		public String	Time		= "";//6
		public String	Seq			= "";//4
		public String	SysFlag		= "";//1
		public String	CondNM		= "";//40
		public String	GroupNM		= "";//40
	}

	/** A saved condition; its title is not saved by ConditionPacket, so it comes back as the name. */
	public static class ItemData extends SearchCondition
	{
		public String	TitleName	= "";
	}

	public class RecvData
	{
		public String	UserID					= "";//40
		public String	InsDate					= "";//8
		public String	InsTime					= "";//6
		public String	Seq						= "";//4
		public String	SysFlag					= "";//1
		public String	BlindFlag				= "";//1
		public String	ConditionNM				= "";//40
		public String	GroupNM					= "";//40
		public String	Version					= "";//4
		public String	Alert					= "";//1
		public String	CommonTargetBaseType	= "";//4
		public String	GroupCount				= "";//2
		public String	ConditionCount			= "";//4
		public String	ResultViewCount			= "";//4
		public String	LogicExp				= "";//300
		public String	ComplexCount			= "";//4
		public String	ComplexResultViewCount	= "";//4
		public String	ComplexExp				= "";//300
		public String	BackDate				= "";//8
		public String	BackTime				= "";//6
		public String	CondMemo				= "";//400
		public Vector<ItemData> itemList = new Vector<ItemData>();
	}

	public SendData	send	= new SendData();
	public RecvData	recv	= new RecvData();

	public byte[] getPacketData() throws UnsupportedEncodingException
	{
		// 1+40+8+6+4+1+40+40 = 140 bytes, the key order of CondPacket.
		PacketBuffer3 pb = new PacketBuffer3(140);
		pb.setString(this.send.sMediagb, 1);
		pb.setString(this.send.UserID, 40);
		pb.setString(this.send.Date, 8);
		pb.setString(this.send.Time, 6);
		pb.setString(this.send.Seq, 4);
		pb.setString(this.send.SysFlag, 1);
		pb.setString(this.send.CondNM, 40);
		pb.setString(this.send.GroupNM, 40);
		return pb.toBytes();
	}

	public void setPacketData(PacketBuffer3 pb) throws UnsupportedEncodingException
	{
		// Same widths and order as ConditionPacket.getPacketData writes them.
		this.recv.UserID = pb.getString(40).trim();
		this.recv.InsDate = pb.getString(8).trim();
		this.recv.InsTime = pb.getString(6).trim();
		this.recv.Seq = pb.getString(4).trim();
		this.recv.SysFlag = pb.getString(1).trim();
		this.recv.BlindFlag = pb.getString(1).trim();
		this.recv.ConditionNM = pb.getString(40).trim();
		this.recv.GroupNM = pb.getString(40).trim();
		this.recv.Version = pb.getString(4).trim();
		this.recv.Alert = pb.getString(1).trim();
		this.recv.CommonTargetBaseType = pb.getString(4).trim();
		this.recv.GroupCount = pb.getString(2).trim();
		this.recv.ConditionCount = pb.getString(4).trim();
		this.recv.ResultViewCount = pb.getString(4).trim();
		this.recv.LogicExp = pb.getString(300).trim();
		this.recv.ComplexCount = pb.getString(4).trim();
		this.recv.ComplexResultViewCount = pb.getString(4).trim();
		this.recv.ComplexExp = pb.getString(300).trim();
		this.recv.BackDate = pb.getString(8).trim();
		this.recv.BackTime = pb.getString(6).trim();
		this.recv.CondMemo = pb.getString(400).trim();

		int count = Integer.parseInt(this.recv.ConditionCount);
		this.recv.itemList.clear();
		for (int i = 0; i < count; i++)
		{
			ItemData item = new ItemData();
			item.ConditionUse = pb.getString(1).trim();
			item.Name = pb.getString(40).trim();
			item.TagName = pb.getString(10).trim();
			item.FileName = pb.getString(10).trim();
			item.NonAlert = pb.getString(1).trim();
			item.ChartValSet = pb.getString(1).trim();
			item.FieldValue = pb.getString(1).trim();
			item.FieldState = pb.getString(1).trim();
			item.FieldEnable = pb.getString(1).trim();
			item.IndexNo = pb.getString(2).trim();
			item.GroupNo = pb.getString(2).trim();
			item.GroupIdxCnt = pb.getString(2).trim();
			item.RadioGroupNo = pb.getString(5).trim();
			item.TargetBaseType = pb.getString(1).trim();
			item.TargetBase = pb.getString(4).trim();
			item.Type = pb.getString(4).trim();
			item.Type1 = pb.getString(2).trim();
			item.Type2 = pb.getString(2).trim();
			item.STerm = pb.getString(4).trim();
			item.ETerm = pb.getString(4).trim();
			item.Rank = pb.getString(4).trim();
			item.Trend = pb.getString(4).trim();
			item.SignalCnt1 = pb.getString(4).trim();
			item.SignalCnt2 = pb.getString(4).trim();
			item.ResultViewnum = pb.getString(2).trim();
			item.ResultFieldID = pb.getString(30).trim();
			item.IndexType = pb.getString(1).trim();
			item.SearchType = pb.getString(4).trim();
			item.Operator = pb.getString(1).trim();
			item.NotUser = pb.getString(1).trim();
			item.Reverse = pb.getString(1).trim();
			item.GubunUser = pb.getString(1).trim();
			item.Gubun = pb.getString(1).trim();
			item.Code = pb.getString(9).trim();
			item.Param1 = pb.getString(16).trim();
			item.Param2 = pb.getString(16).trim();
			item.Param3 = pb.getString(16).trim();
			item.Param4 = pb.getString(16).trim();
			item.Param5 = pb.getString(16).trim();
			item.Param6 = pb.getString(16).trim();
			item.Condition1 = pb.getString(16).trim();
			item.Condition2 = pb.getString(16).trim();
			item.Condition3 = pb.getString(16).trim();
			item.Condition4 = pb.getString(16).trim();
			item.Condition5 = pb.getString(16).trim();
			item.Condition6 = pb.getString(16).trim();
			item.Condition7 = pb.getString(16).trim();
			item.Condition8 = pb.getString(16).trim();
			item.Condition9 = pb.getString(16).trim();
			item.Condition10 = pb.getString(16).trim();
			item.Condition11 = pb.getString(16).trim();
			item.Condition12 = pb.getString(16).trim();
			item.LogicElement = pb.getString(2).trim();
			item.LogicNot = pb.getString(1).trim();
			item.LogicOperation = pb.getString(4).trim();
			item.LogicView = pb.getString(1).trim();
			item.LogicBracket = pb.getString(1).trim();
			item.LogicBracketCnt = pb.getString(3).trim();
			item.TitleName = item.Name;
			this.recv.itemList.add(item);
		}
	}
}
