/*
 * Fixed-width packet codec: getPacketData writes the send fields into a PacketBuffer3 at set
 * widths and returns its bytes, while setPacketData reads the receive fields in order from a
 * buffer and trims each one. Every data field is followed by a one-character underscore companion,
 * and the send widths total 1+1+1+1+32+1+64+1 = 102, the 0x066 buffer size.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;

public class PacketCodec3 {

    /**
     * send is read by getPacketData and recv is filled by setPacketData; the constructor creates
     * both.
     */
    public SendPacket send;
    public RecvPacket recv;

	public class SendPacket {
		public String data_gbz1;
		public String _data_gbz1;
		public String req_no_engbz1;
		public String _req_no_engbz1;
		public String cust_infoz;
		public String _cust_infoz;
		public String filler;
		public String _filler;

		/**
		 * All fields start as empty strings, so unset fields still have a value when getPacketData
		 * writes them.
		 */
		public SendPacket() {
			this.data_gbz1 = "";
			this._data_gbz1 = "";
			this.req_no_engbz1 = "";
			this._req_no_engbz1 = "";
			this.cust_infoz = "";
			this._cust_infoz = "";
			this.filler = "";
			this._filler = "";
		}
	}

	public class RecvPacket {
		public String messagez5;
		public String _messagez5;
		public String cust_gbz1;
		public String _cust_gbz1;
		public String cust_noz9;
		public String _cust_noz9;
		public String user_idz8;
		public String _user_idz8;

		public RecvPacket() {
			this.messagez5 = "";
			this._messagez5 = "";
			this.cust_gbz1 = "";
			this._cust_gbz1 = "";
			this.cust_noz9 = "";
			this._cust_noz9 = "";
			this.user_idz8 = "";
			this._user_idz8 = "";
		}
	}
    
    public PacketCodec3() {
        this.send = new SendPacket();
        this.recv = new RecvPacket();
    }
    
    public byte[] getPacketData() throws UnsupportedEncodingException {
        PacketBuffer3 outBuffer;
        byte[] result;
        outBuffer = new PacketBuffer3(0x066);
        // Write order and widths define the layout; changing any width shifts every later field.
        outBuffer.setString(this.send.data_gbz1, 1);
        outBuffer.setString(this.send._data_gbz1, 1);
        outBuffer.setString(this.send.req_no_engbz1, 1);
        outBuffer.setString(this.send._req_no_engbz1, 1);
        outBuffer.setString(this.send.cust_infoz, 32);
        outBuffer.setString(this.send._cust_infoz, 1);
        outBuffer.setString(this.send.filler, 64);
        outBuffer.setString(this.send._filler, 1);
        result = outBuffer.toBytes();
        return result;
    }
    
    public void setPacketData(PacketBuffer3 inBuffer) throws UnsupportedEncodingException {
        // The reads consume 5+1+1+1+9+1+8+1 = 27 characters in sequence, and trim strips
        // surrounding whitespace from each value.
        this.recv.messagez5 = inBuffer.getString( 5).trim();
        this.recv._messagez5 = inBuffer.getString( 1).trim();
        this.recv.cust_gbz1 = inBuffer.getString( 1).trim();
        this.recv._cust_gbz1 = inBuffer.getString( 1).trim();
        this.recv.cust_noz9 = inBuffer.getString( 9).trim();
        this.recv._cust_noz9 = inBuffer.getString( 1).trim();
        this.recv.user_idz8 = inBuffer.getString( 8).trim();
        this.recv._user_idz8 = inBuffer.getString( 1).trim();
    }
}
