/*
 * Sends an encrypted three-field request, with widths 1, 560 and 1 for 562 in all, and reads a
 * one-character result from the reply. setPacketBuilder always runs the base handling and applies
 * useAttr. Only the block named M0571OutBlock0, matched ignoring case, is decoded into OUTPUT, and
 * other blocks leave rtp_jin_ynz1 unchanged.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.PBGenerator.Type;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class M0571 extends Transaction {	
	
	private String OB_0 = "M0571OutBlock0";
	
	public M0571() {
		
		useAttr = true;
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
				
		pbg.add(sub_input.reg_no_engbz1, Type.STRING, 1);
		pbg.add(sub_input.rnm_cfm_noz560, Type.STRING, 560);
		pbg.add(sub_input.iqr_dit_cd1z1, Type.STRING, 1);
		
		return new PB(pbg, useAttr);
	}
	
	/**
	 *	load for receive
	 */
	@Override
	public void setPacketBuilder(PB pb, int len, String id) throws UnsupportedEncodingException, CharacterCodingException {
		super.setPacketBuilder(pb, len, id);
		pb.setAttr(useAttr);

		if(id.equalsIgnoreCase(OB_0)) {
			OUTPUT sub_output = (OUTPUT)output;
			sub_output.setPacketBuilder(pb);
		}		
	}	
	
	public class INPUT extends Transaction.INPUT {	
		public String reg_no_engbz1;
		public String rnm_cfm_noz560;
		public String iqr_dit_cd1z1;
	}
	
	public class OUTPUT extends Transaction.OUTPUT {	
		public String rtp_jin_ynz1;

		public void setPacketBuilder(PB pb) throws UnsupportedEncodingException {
			// Reads one character and trims it, so a whitespace reply yields an empty string.
			rtp_jin_ynz1 = pb.getString(1).trim();
		}
	}
}
