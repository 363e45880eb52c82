/*
 * Encodes a fixed-width outgoing message from the SendData fields and decodes a short reply into
 * RecvData. getPacketData writes fourteen fields in a fixed order and width into a PacketBuffer3
 * and returns its bytes. setPacketData reads two fields from a given buffer in the reply's order.
 * The shared send and recv instances are the only state.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;

public class PacketCodec2
{
    public PacketCodec2() { }

	public class RecvData
	{
		public String Result     = "" ;   //결과
		public String RecvUserID = "" ;   //받는사람(식별ID)

	}

  	public class SendData
	{
		public String sMediaGb     = "" ;	             //매체Gb
		public String SendUserID   = "" ;	             //보내는사람
		public String SendUserNM   = "" ;	             //보내는사람이름
		public String InsDate      = "" ;	             //입력일자
		public String InsTime  	   = "" ;            //입력시간
		public String Seq   	   = "" ;		         //메시지SEQ값
		public String SysFlag      = "" ;                   //시스템메시지
		public String RecvUserID   = "" ;	             //받는사람식별ID
		public String BlindFlag    = "" ;
		public String PassFlag     = "" ;	
		public String PassWord     = "" ;	
		public String Memo         = "" ;				
		public String RecvUserGb   = "" ;
		public String RecvUserInfo = "" ;  // 받는사람정보
	}

	public SendData send = new SendData() ;
    public RecvData recv = new RecvData() ;
    
    public byte[] getPacketData() throws UnsupportedEncodingException
    {
    	PacketBuffer3 buffer = null ;
        
		// Equals the sum of the field widths written below: 1+40+40+8+6+4+1+40+1+1+4+400+1+40 =
		// 587. Changing a width means changing this total.
		int  data_len = 587 ;
		buffer = new PacketBuffer3(data_len) ;

		// The order and widths of these calls fix the wire layout. Moving or resizing one field
		// shifts every field after it.
		buffer.setString(send.sMediaGb    ,         1) ; //1		매체

		buffer.setString(send.SendUserID  ,        40) ;  //40		보내는사람
		buffer.setString(send.SendUserNM  ,        40) ; //40	    보내는사람이름
		buffer.setString(send.InsDate     ,         8) ; //8		입력일자
		buffer.setString(send.InsTime     ,         6) ; //6		입력시간
		buffer.setString(send.Seq         ,         4) ; //4		메시지SEQ값
		buffer.setString(send.SysFlag     ,         1) ; //1		시스템메시지
		buffer.setString(send.RecvUserID  ,        40) ; //40		받는사람식별ID
		buffer.setString(send.BlindFlag   ,         1) ; //1
		buffer.setString(send.PassFlag    ,         1) ; //1
		buffer.setString(send.PassWord    ,         4) ; //4
		buffer.setString(send.Memo        ,       400) ; //400		메모
		buffer.setString(send.RecvUserGb  ,         1) ; //1
		buffer.setString(send.RecvUserInfo,        40) ; //40		받는사람정보
  
		return  buffer.toBytes() ;
    }
    
   public void setPacketData(PacketBuffer3 buffer) throws UnsupportedEncodingException
   {
       // Fields are read in layout order, first width 1 and then width 40. trim strips the padding
       // that fills each fixed-width field.
       recv.Result          =  buffer.getString(1).trim() ;
       recv.RecvUserID      =  buffer.getString(40).trim() ;
   }

   
}
