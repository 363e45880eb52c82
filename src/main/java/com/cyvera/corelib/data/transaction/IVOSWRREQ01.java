/*
 * Sends a one-field request carrying INPUT.type and decodes the reply into a list of fixed-width
 * IVOSWRREQ01Item records held by OUTPUT. setPacketBuilder does not check the block id. Every
 * block it receives clears the list and is split into len / 260 items, and each item reads its
 * fields in declaration order, trimmed.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.PBGenerator.Type;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;

public class IVOSWRREQ01 extends Transaction {	
	
	public IVOSWRREQ01() {
		
		useAttr = true;
		headerType = 6;
	}
	
	/**
	 *	make for send
	 */
	@Override
	public PB getPacketBuilder() throws UnsupportedEncodingException {
		
		INPUT sub_input = (INPUT)input;
		PBGenerator pbg = new PBGenerator();
		// Only type goes into the request, at width 1. No other INPUT field is written.
		pbg.add(sub_input.type, Type.STRING, 1);
		
		return new PB(pbg, useAttr);
	}
	
	/**
	 *	load for receive
	 */
	@Override
	public void setPacketBuilder(PB pb, int len, String id) throws UnsupportedEncodingException, CharacterCodingException {

		super.setPacketBuilder(pb, len, id);
		pb.setAttr(useAttr);
		
		OUTPUT sub_output = (OUTPUT)output;
		// Each call replaces the list rather than appending to it, so only the latest block's
		// items remain.
		sub_output.list.clear();
		// record size of one item
		int count = len / 260;
		// For example, len 520 yields 2 items and len 300 yields 1. Any remainder past the last
		// whole record is not read.
		for(int i = 0; i < count; i++) {
			IVOSWRREQ01Item item = new IVOSWRREQ01Item();
			item.setPacketBuilder(pb);
			sub_output.list.add(item);
		}
	}
	
	public class IVOSWRREQ01Item {
		
		public String shrn_iscd;
		public String hts_kor_isnm;
		public String hts_eng_isnm;
		public String stnd_iscd;
		public String symbol;
		public String bu12z20;
		public String stck_prpr;
		public String prdy_vrss_sign;
		public String prdy_vrss;
		public String prdy_ctrt;
		public String stck_prdy_clpr;
		public String acml_vol;
		public String acml_tr_pbmn;
		public String acpr;
		public String code;
		public String price;
		public String filler;
		
		public void setPacketBuilder(PB pb) throws UnsupportedEncodingException {
			
			// Each read takes the next n characters from pb, so the order of these lines is the
			// record layout. Reordering them or changing a width shifts every later field.
			shrn_iscd = pb.getString(9).trim();
			hts_kor_isnm = pb.getString(40).trim();
			hts_eng_isnm = pb.getString(40).trim();
			stnd_iscd = pb.getString(12).trim();
			symbol = pb.getString(7).trim();
			bu12z20 = pb.getString(20).trim();
			stck_prpr = pb.getString(10).trim();
			prdy_vrss_sign = pb.getString(1).trim();
			prdy_vrss = pb.getString(6).trim();
			prdy_ctrt = pb.getString(5).trim();
			stck_prdy_clpr = pb.getString(7).trim();
			acml_vol = pb.getString(12).trim();
			acml_tr_pbmn = pb.getString(18).trim();
			acpr = pb.getString(10).trim();
			code = pb.getString(6).trim();
			price = pb.getString(10).trim();
			filler = pb.getString(30).trim();
		}
	}
	
	public class INPUT extends Transaction.INPUT {	
		public String type;
		public String search_wordz40;
	}
	
	public class OUTPUT extends Transaction.OUTPUT {	
		public ArrayList<IVOSWRREQ01Item> list = new ArrayList<IVOSWRREQ01Item>();
	}
}
