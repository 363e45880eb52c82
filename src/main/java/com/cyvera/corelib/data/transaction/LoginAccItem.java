/*
 * Holds one account record and fills it from a PB by reading fixed-width fields in declaration
 * order, trimming each one. The only layout variation depends on the id argument: for "E9853" the
 * third field is 6 wide, otherwise 5, so a record spans 176 or 175 characters. Callers create one
 * item per record and call setPacketBuilder once per item, and each call advances the shared
 * buffer to the next record.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;

import java.io.UnsupportedEncodingException;

public class LoginAccItem {
	
	public String gyejanoz11;
	public String act_pdt_tp_cdz5;
	public String fillerz5;
	public String act_pdt_cdz3;
	public String amn_tab_cdz4;
	public String en_gj_pwdz44;
	public String namez40;
	public String gj_nick_namez40;
	public String bank_tf_gbz1;
	public String gj_tf_gbz1;
	public String amb_gbz1;
	
	public String cma_gbz1;
	public String octo_gbz1;
	public String wrap_gbz1;
	public String old_agez1;
	public String i_pwdch_gbz1;
	public String tx_gbz1;
	public String qck_ln_cdz1;
	public String smart_gbz1;
	public String gj_r_use_seqz2;
	public String disp_gbz1;
	
	public String whlf_gj_gbz1;
	public String gj_type_cdz1;
	public String gj_etc1z1;
	public String gj_etc2z1;
	public String gj_etc3z1;
	public String gyejadisgbz1;
	public String act_pdt_plt_ifoz2;
	public String fillerz1; 
	
	public void setPacketBuilder(String id, PB pb) throws UnsupportedEncodingException {
		
		gyejanoz11 = pb.getString(11).trim();		
		act_pdt_tp_cdz5 = pb.getString(5).trim();		 
		
		// The comparison is case-sensitive and accepts null, so a null id or "e9853" takes the
		// 5-wide branch. E9853's item-count divisor of 176 relies on this 6-wide read.
		if("E9853".equals(id)) {
			fillerz5 = pb.getString(6).trim();
		}else {
			fillerz5 = pb.getString(5).trim();
		}
		
		act_pdt_cdz3 = pb.getString(3).trim();			
		amn_tab_cdz4 = pb.getString(4).trim();			
		en_gj_pwdz44 = pb.getString(44).trim();		
		namez40 = pb.getString(40).trim();		
		gj_nick_namez40 = pb.getString(40).trim();		
		bank_tf_gbz1 = pb.getString(1).trim();		
		gj_tf_gbz1 = pb.getString(1).trim();			

		amb_gbz1 = pb.getString(1).trim();			
		cma_gbz1 = pb.getString(1).trim();			
		octo_gbz1 = pb.getString(1).trim();			
		wrap_gbz1 = pb.getString(1).trim();			
		old_agez1 = pb.getString(1).trim();			
		i_pwdch_gbz1 = pb.getString(1).trim();		
		tx_gbz1 = pb.getString(1).trim();				
		qck_ln_cdz1 = pb.getString(1).trim();			
		smart_gbz1 = pb.getString(1).trim();			
		gj_r_use_seqz2 = pb.getString(2).trim();		
		disp_gbz1 = pb.getString(1).trim();			

		whlf_gj_gbz1 = pb.getString(1).trim();		
		gj_type_cdz1 = pb.getString(1).trim();		
		gj_etc1z1 = pb.getString(1).trim();			
		gj_etc2z1 = pb.getString(1).trim();			
		gj_etc3z1 = pb.getString(1).trim();			
		gyejadisgbz1 = pb.getString(1).trim();			
		act_pdt_plt_ifoz2 = pb.getString(2).trim();	
		fillerz1 = pb.getString(1).trim();
	}
}
