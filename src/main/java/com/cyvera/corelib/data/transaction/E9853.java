/*
 * Builds the encrypted fixed-width request for E9853 from the INPUT fields and decodes its
 * response blocks into the one LoginOutput held by OUTPUT. getPacketBuilder writes each INPUT
 * string at a fixed width in a fixed order. setPacketBuilder runs the base handling, applies
 * useAttr to the buffer, then dispatches on the block id, matched ignoring case: OutBlock0 fills
 * the LoginOutput header fields and OutBlock1 rebuilds its account list. Any other id gets only
 * the base handling and the attribute setting.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.PBGenerator.Type;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E9853 extends Transaction {
	private String OB = "E9853OutBlock0";			// out class
	private String OB1 = "E9853OutBlock1";			// out class
	
	public E9853() {
		
		// useAttr is passed both to the outgoing PB and to the incoming buffer in
		// setPacketBuilder, so sending and receiving share one attribute mode.
		useAttr = false;
		headerType = 3;
		setEncrypt(true);
	}
	
	/**
	 *	make for send
	 */
	@Override
	public PB getPacketBuilder() throws UnsupportedEncodingException {
		
		INPUT sub_input = (INPUT)input;
		PBGenerator pbg = new PBGenerator();
				
		// Field order and widths must match the peer's layout exactly. The widths here sum to
		// 8524, and the 1000- and 6144-wide fields take most of that.
		pbg.add(sub_input.hostnamez8, Type.STRING, 8);
		pbg.add(sub_input.com_gbz2, Type.STRING, 2);
		pbg.add(sub_input.ip_addrz15, Type.STRING, 15);
		pbg.add(sub_input.ip_addr2z15, Type.STRING, 15);
		pbg.add(sub_input.mac_addrz12, Type.STRING, 12);
		pbg.add(sub_input.dev_serialz60, Type.STRING, 60);
		pbg.add(sub_input.dev_modelz24, Type.STRING, 24);
		pbg.add(sub_input.os_verz10, Type.STRING, 10);
		pbg.add(sub_input.app_verz8, Type.STRING, 8);
		pbg.add(sub_input.log_gbz1, Type.STRING, 1);
		pbg.add(sub_input.cy_gbz1, Type.STRING, 1);
		pbg.add(sub_input.tokenz400, Type.STRING, 400);
		pbg.add(sub_input.cert_seq_noz12, Type.STRING, 12);
		pbg.add(sub_input.msb_vrsn_vlz32, Type.STRING, 32);
		pbg.add(sub_input.user_idz200, Type.STRING, 200);
		pbg.add(sub_input.cert_tran_noz20, Type.STRING, 20);
		pbg.add(sub_input.lgn_elsg_conz1000, Type.STRING, 1000);
		pbg.add(sub_input.lgn_elsg_dataz6144, Type.STRING, 6144);
		pbg.add(sub_input.crtc_ptrn_dcdz2, Type.STRING, 2);
		pbg.add(sub_input.bio_crtc_succ_ynz1, Type.STRING, 1);
		pbg.add(sub_input.pin_engbz1, Type.STRING, 1);
		pbg.add(sub_input.crtc_data_conz300, Type.STRING, 300);
		
		pbg.add(sub_input.fillerz256, Type.STRING, 256);	
		
		return new PB(pbg, useAttr);
	}
	
	/**
	 *	load for receive
	 */
	@Override
	public void setPacketBuilder(PB pb, int len, String id) throws UnsupportedEncodingException, CharacterCodingException {
		super.setPacketBuilder(pb, len, id);
		pb.setAttr(useAttr);
		
		if(id.equalsIgnoreCase(OB)) {
			OUTPUT sub_output = (OUTPUT)output;
			sub_output.lout.setPacketBuilder("E9853", pb);
			
		}else if(id.equalsIgnoreCase(OB1)) {
			OUTPUT sub_output = (OUTPUT)output;
			// Clearing first stops items from an earlier response on a reused OUTPUT from piling
			// up with the new ones.
			sub_output.lout.list.clear(); 
			// The divisor is the width of one LoginAccItem in its E9853 layout, which is 176
			// because the third field is 6 wide here, not 5. Integer division drops a partial
			// tail: len 352 gives 2 items, len 400 also gives 2, and any len under 176 leaves the
			// list empty.
			int count = len / (11 + 5 + 6 + 3 + 4 + 44 + 40 + 40 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1
												   + 1 + 2 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 2 + 1);
			for(int i = 0; i < count; i++) {
				LoginAccItem item = new LoginAccItem();
				item.setPacketBuilder("E9853", pb);
				sub_output.lout.list.add(item);
			}
		}
	}	
	
	public class INPUT extends Transaction.INPUT {	
		public String hostnamez8;
		public String com_gbz2;
		public String ip_addrz15;
		public String ip_addr2z15;
		public String mac_addrz12;
		public String dev_serialz60;
		public String dev_modelz24;
		public String os_verz10;
		public String app_verz8;
		public String log_gbz1;
		
		public String cy_gbz1;
		public String tokenz400;
		public String cert_seq_noz12;
		public String msb_vrsn_vlz32;
		public String user_idz200;
		public String cert_tran_noz20;
		public String lgn_elsg_conz1000;
		public String lgn_elsg_dataz6144;
		public String crtc_ptrn_dcdz2;
		public String bio_crtc_succ_ynz1;
		public String pin_engbz1;
		public String crtc_data_conz300;
		public String fillerz256;
	}
	
	public class OUTPUT extends Transaction.OUTPUT {	
		public LoginOutput lout = new LoginOutput();
	}
}
