/*
 * Builds fixed-width request packets from send and parses fixed-width responses into recv.
 * getPacketData writes a 6-character header (1 + 1 + 4) and then one 59-character record per
 * request item. setPacketData reads a 4-character count and then that many 79-character records,
 * taking fields in order from the buffer. In both directions the item count travels as a decimal
 * string, and that count alone decides how many records are handled.
 */
package com.norsania.mi.ocr;

import java.util.Vector;

public class PacketCodec
{
	//////////////////////////////////////
	//                                  //
	//  전송 요청 변수 초기화 start     //
	//                                  //
	//////////////////////////////////////

	public Request send = new Request ();

	/**
	 * On a fresh Request every field starts empty, so InCnt parses to no items.
	 */
	public class Request
	{
		public String sMediagb;
		public String PeriodFlag;
		public String InCnt;
		public Vector<PacketInItem> itemList;

		public Request()
		{
			sMediagb = "";
			PeriodFlag = "";
			InCnt = "";
			itemList = new Vector<PacketInItem>();
		}
	}


	//////////////////////////////////////
	//                                  //
	//  전송 요청 변수 초기화 end       //
	//                                  //
	//////////////////////////////////////


	//////////////////////////////////////
	//                                  //
	//  수신 응답 변수 초기화 start     //
	//                                  //
	//////////////////////////////////////

	public Response recv = new Response ();

	/**
	 * Both fields stay null until setPacketData fills them.
	 */
	public class Response
	{
		public String OutCnt;
		public Vector<PacketOutItem> itemList;
	}



	//////////////////////////////////////
	//                                  //
	//  수신 응답 변수 초기화 end       //
	//                                  //
	//////////////////////////////////////


	//////////////////////////////////////
	//                                  //
	//  개별 서비스 전송타입 사용 start  //
	//                                  //
	//////////////////////////////////////

	public byte[] getPacketData()
	throws java.io.UnsupportedEncodingException
	{
		// Request

		int InCnt = 0;
		try
		{
			// If InCnt is empty or not numeric the count stays 0 and no item records follow the
			// header, but the raw InCnt string is still written into its 4-character field.
			InCnt = Integer.parseInt(send.InCnt);
		}
		catch(Exception e) {}

		// Sized for the header plus 40 + 8 + 6 + 4 + 1 = 59 per item; for example, InCnt "2" gives
		// 6 + 2 * 59 = 124.
		PacketBuffer3 buffer = new PacketBuffer3 (6 + (InCnt * 59));

		buffer.setString(send.sMediagb, 1);

		buffer.setString(send.PeriodFlag, 1);

		buffer.setString(send.InCnt, 4);

		// itemList must hold at least InCnt entries, otherwise Vector.get throws
		// ArrayIndexOutOfBoundsException.
		for(int i=0; i<InCnt; i++)
		{


			new PacketInItem();

			buffer.setString(send.itemList.get(i).UserID, 40);

			buffer.setString(send.itemList.get(i).InsDate, 8);

			buffer.setString(send.itemList.get(i).InsTime, 6);

			buffer.setString(send.itemList.get(i).Seq, 4);

			buffer.setString(send.itemList.get(i).SysFlag, 1);

		}

		return buffer.toBytes();

	}

	public void setPacketData (PacketBuffer3 recvBuffer)
	throws java.io.UnsupportedEncodingException
	{
		int OutCnt = 0;

		// The count is trimmed before parsing; if it cannot be parsed, OutCnt stays 0 and the
		// result is an empty itemList.
		recv.OutCnt = recvBuffer.getString(4).trim();

		try
		{
			OutCnt = Integer.parseInt(recv.OutCnt);
		}
		catch(Exception e) {}

		// Each call replaces the list, so any earlier response items are dropped.
		recv.itemList = new Vector<PacketOutItem>();

		for(int i=0; i<OutCnt; i++)
		{
			// Each record spans 40 + 8 + 6 + 4 + 1 + 4 + 8 + 4 = 79 characters, and every field is
			// trimmed after reading.
			PacketOutItem outItem = new PacketOutItem();
			outItem.UserID = recvBuffer.getString(40).trim();

			outItem.InsDate = recvBuffer.getString(8).trim();

			outItem.InsTime = recvBuffer.getString(6).trim();

			outItem.Seq = recvBuffer.getString(4).trim();

			outItem.SysFlag = recvBuffer.getString(1).trim();

			outItem.JongCnt = recvBuffer.getString(4).trim();

			outItem.Rate = recvBuffer.getString(8).trim();

			outItem.CondCnt = recvBuffer.getString(4).trim();

			recv.itemList.add(outItem);

		}

	}

	//////////////////////////////////////
	//                                  //
	//  개별 서비스 전송타입 사용 end    //
	//                                  //
	//////////////////////////////////////
}
