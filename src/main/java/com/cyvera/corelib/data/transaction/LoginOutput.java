/*
 * Holds the login header decoded from one PB, plus an account list that callers such as E9853 fill
 * separately. setPacketBuilder reads the common layout and lets the id add an optional block
 * before the last four fields. setPacketBuilderE9407 reads a rearranged layout with two discarded
 * spans. Both read sequentially, so each call moves the buffer past the whole header, and neither
 * touches list. Fields a layout does not read keep whatever value they held before the call, such
 * as trm_idz64 when id is not E9257 or E9262.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;

public class LoginOutput {
	
	public String datez14;
	public String servernamez15;
	public String messagez5;
	public String useridz8;
	/**
	 * Read with getStringBuffer rather than getString and not trimmed, unlike its neighbours. It
	 * stays null until a read assigns it.
	 */
	public StringBuffer jumin_noz13 = null;
	public String jumin_noz32;
	public String en_jm_pwdz44;
	public String jm_pwd_lenz3;		
	public String vip_gbz1;
	public String auto_gbz1;
	public String fail_cntz3;
	
	public String trpwd_fail_cntz3;
	public String gyejasuz3;
	public String dnz256;
	public String serialz20;
	public String ca_stat_gbz1;
	public String ca_use_gbz1;
	public String ca_err_gbz1;	
	public String corp_gbz1;
	public String custom_gbz1;
	public String ca_namez40;		
	public String ltb_gbz1;
	public String last_ymdz8;
	
	public String last_timez6;
	public String last_ip_addrz15;
	public String last_private_ip_addrz15;
	public String own_wigjz1;
	public String expire_wigj_5z1;
	public String multi_login_gbz1;
	public String wmca_gbz1;
	public String fo_deposit_chg_gbz1;
	public String gj_cloud_gbz1;
	public String gj_cloud_nm_gbz1;
	public String gsjm_cloud_gbz1;
	public String memo_cloud_gbz1;
	
	public String login_ymdz8;
	public String login_timez10;
	public String cust_noz9;
	public String cust_ciz88;
	public String etc1z13;
	public String etc2z13;
	public String etc3z8;
	public String etc4z13;
	public String smit_gbz1;
	public String cdd_edd_gbz1;
	public String mb_rcnn_kyz18;
	public String corp_gb_nmz4;		

	public String agesz2;

	public String genderz1;

	public String digi_mng_gbz1;

	public String digi_mng_nmz14;

	public String biz_mng_gbz1;

	public String not_login_gbz1;


	public String year_rank_gbz1;

	public String qrtr_rank_gbz1;

	public String turnover_rank_gbz1;		

	public String profit_rank_gbz1;

	public String high_asset_rank_gbz1;		

	public String leave_cust_gbz1;

	public String leave_sign_cust_gbz1;

	public String leave_event_gbz1;

	public String leave_sign_event_gbz1;


	public String emp_svc_gbz1;


	public String inflow_gbz10;

	public String inflow_mm_cntz5;

	public String main_channelz20;

	public String cust_statusz10;

	public String asset_gbz10;

	public String profit_gbz10;

	public String vip_gb_nmz10;

	public String trm_idz64;

	public String filler32;


	public String vender_cdz3;			
	public String otp_serialz12;			
	public StringBuffer jumin_noz20 = null;			
	public String jumin_noz64;		
	
	/**
	 * Neither reader here fills this list. E9853 clears it and appends one LoginAccItem per record
	 * of its second block.
	 */
	public ArrayList<LoginAccItem> list = new ArrayList<LoginAccItem>();

	public void setPacketBuilder(String id, PB pb) throws UnsupportedEncodingException, CharacterCodingException {
		
		// The widths up to vip_gb_nmz10 sum to 811. With the trailing 99, the header is 910 wide
		// for most ids, 942 for E9853 and 974 for E9257 or E9262.
		datez14 = pb.getString(14).trim();		
		servernamez15 = pb.getString(15).trim();	 
		messagez5 = pb.getString(5).trim();			 
		useridz8 = pb.getString(8).trim();			 
		jumin_noz13 = pb.getStringBuffer(13);			 
		jumin_noz32 = pb.getString(32).trim();		 
		en_jm_pwdz44 = pb.getString(44).trim();		 
		jm_pwd_lenz3 = pb.getString(3).trim();		 	 
		// Single-character flags like this one, and etc1z13 to etc4z13, are stored untrimmed, so
		// any padding in them is kept.
		vip_gbz1 = pb.getString(1);				 	 
		auto_gbz1 = pb.getString(1);				 	 
		fail_cntz3 = pb.getString(3).trim();		 
		
		trpwd_fail_cntz3 = pb.getString(3).trim();	 
		gyejasuz3 = pb.getString(3).trim();			 
		dnz256 = pb.getString(256).trim();		 	 
		serialz20 = pb.getString(20).trim();		 
		ca_stat_gbz1 = pb.getString(1).trim();			 
		ca_use_gbz1 = pb.getString(1);				 
		ca_err_gbz1 = pb.getString(1);				 
		corp_gbz1 = pb.getString(1);					 
		custom_gbz1 = pb.getString(1);				 
		ca_namez40 = pb.getString(40).trim();		 		 
		ltb_gbz1 = pb.getString(1);					 
		last_ymdz8 = pb.getString(8).trim();			 
		
		last_timez6 = pb.getString(6).trim();			 
		last_ip_addrz15 = pb.getString(15).trim();		 
		last_private_ip_addrz15 = pb.getString(15).trim(); 
		own_wigjz1 = pb.getString(1);					 
		expire_wigj_5z1 = pb.getString(1);				 
		multi_login_gbz1 = pb.getString(1);			 	 
		wmca_gbz1 = pb.getString(1);					 
		fo_deposit_chg_gbz1 = pb.getString(1);			 		 
		gj_cloud_gbz1 = pb.getString(1);				 
		gj_cloud_nm_gbz1 = pb.getString(1);			 	 
		gsjm_cloud_gbz1 = pb.getString(1);			 	 
		memo_cloud_gbz1 = pb.getString(1);			 	 
		
		login_ymdz8 = pb.getString(8).trim();			 
		login_timez10 = pb.getString(10).trim();		 
		cust_noz9 = pb.getString(9).trim();			 
		cust_ciz88 = pb.getString(88).trim();		 
		etc1z13 = pb.getString(13);						 
		etc2z13 = pb.getString(13);						 
		etc3z8 = pb.getString(8);						 
		etc4z13 = pb.getString(13);						 		 
		smit_gbz1 = pb.getString(1);					 		 	 
		cdd_edd_gbz1 = pb.getString(1).trim();				 
		mb_rcnn_kyz18 = pb.getString(18).trim();		 
		corp_gb_nmz4 = pb.getString(4).trim();		    				
		
		agesz2 = pb.getString(2).trim();				 

		genderz1 = pb.getString(1);					 

		digi_mng_gbz1 = pb.getString(1);			 
		
		digi_mng_nmz14 = pb.getString(14).trim();		 

		biz_mng_gbz1 = pb.getString(1);				 

		not_login_gbz1 = pb.getString(1);				 				

		year_rank_gbz1 = pb.getString(1);				 			

		qrtr_rank_gbz1 = pb.getString(1);				 			

		turnover_rank_gbz1 = pb.getString(1);			 	
		
		profit_rank_gbz1 = pb.getString(1);			 			

		high_asset_rank_gbz1 = pb.getString(1);		 	

		leave_cust_gbz1 = pb.getString(1);			 			

		leave_sign_cust_gbz1 = pb.getString(1);		 		

		leave_event_gbz1 = pb.getString(1);			 		

		leave_sign_event_gbz1 = pb.getString(1);		 	

		emp_svc_gbz1 = pb.getString(1);				 			
	
		// These seven fields, 75 characters in all, are trimmed and read the same way in both
		// layouts.
		inflow_gbz10 = pb.getString(10).trim();			

		inflow_mm_cntz5 = pb.getString(5).trim();			 	

		main_channelz20 = pb.getString(20).trim();			 			

		cust_statusz10 = pb.getString(10).trim();			 	

		asset_gbz10 = pb.getString(10).trim();				 					

		profit_gbz10 = pb.getString(10).trim();			 		

		vip_gb_nmz10 = pb.getString(10).trim();			
		
		// Only E9257 and E9262 carry the 64-wide terminal id. The fall-through into default just
		// ends the switch, so no other id reads anything here. The match is case-sensitive, unlike
		// the block-id checks in the transaction classes.
		switch(id) {
		case "E9257" :
		case "E9262" :
			trm_idz64 = pb.getString(64).trim();						 
		default :
			break;
		}
		
		// E9853's response has a 32-wide field at this point, and reading it keeps the last four
		// fields aligned. For any other id these 32 characters are not consumed.
		switch(id) {
		case "E9853" :
			filler32 = pb.getString(32).trim();						 					
		default :
			break;
		}
		
		// These four are read for every id and come after the optional blocks, so a wrong id makes
		// them decode from shifted positions.
		vender_cdz3 = pb.getString(3).trim();							 						
		otp_serialz12 = pb.getString(12).trim();						 	
		jumin_noz20 = pb.getStringBuffer(20);							 	
		jumin_noz64 = pb.getString(64).trim();							 																											
	}
	
	/**
	 * Reads the E9407 arrangement of the same fields. It discards 44 and 10 characters, moves
	 * etc1z13 to etc4z13 after vip_gb_nmz10, and moves jumin_noz13 and jumin_noz32 to the end next
	 * to their 20- and 64-wide counterparts. The widths sum to 964. trm_idz64 and filler32 are
	 * never assigned, and list is left untouched.
	 */
	public void setPacketBuilderE9407(PB pb) throws UnsupportedEncodingException, CharacterCodingException {
		
		datez14 = pb.getString(14).trim();		
		servernamez15 = pb.getString(15).trim();	 
		messagez5 = pb.getString(5).trim();			 
		useridz8 = pb.getString(8).trim();			 

		// The value is read only to advance the buffer past it. Dropping this call would shift
		// every later field by 44.
		pb.getString(44); // skipped field
		en_jm_pwdz44 = pb.getString(44).trim();															 
		jm_pwd_lenz3 = pb.getString(3).trim();		 	 
		vip_gbz1 = pb.getString(1);				 	 
		auto_gbz1 = pb.getString(1);				 	 
		fail_cntz3 = pb.getString(3).trim();		 
		
		trpwd_fail_cntz3 = pb.getString(3).trim();	 
		gyejasuz3 = pb.getString(3).trim();			 

		// Like the 44-wide skip above, this 10-wide read keeps dnz256 and every later field
		// aligned.
		pb.getString(10); // skipped field
		dnz256 = pb.getString(256).trim();		 	 
		serialz20 = pb.getString(20).trim();		 
		ca_stat_gbz1 = pb.getString(1).trim();			 
		ca_use_gbz1 = pb.getString(1);				 
		ca_err_gbz1 = pb.getString(1);				 
		corp_gbz1 = pb.getString(1);					 
		custom_gbz1 = pb.getString(1);				 
		ca_namez40 = pb.getString(40).trim();		 		 
		ltb_gbz1 = pb.getString(1);					 
		last_ymdz8 = pb.getString(8).trim();			 
		
		last_timez6 = pb.getString(6).trim();			 
		last_ip_addrz15 = pb.getString(15).trim();		 
		last_private_ip_addrz15 = pb.getString(15).trim(); 
		own_wigjz1 = pb.getString(1);					 
		expire_wigj_5z1 = pb.getString(1);				 
		multi_login_gbz1 = pb.getString(1);			 	 
		wmca_gbz1 = pb.getString(1);					 
		fo_deposit_chg_gbz1 = pb.getString(1);			 		 
		gj_cloud_gbz1 = pb.getString(1);				 
		gj_cloud_nm_gbz1 = pb.getString(1);			 	 
		gsjm_cloud_gbz1 = pb.getString(1);			 	 
		memo_cloud_gbz1 = pb.getString(1);			 	 
		
		login_ymdz8 = pb.getString(8).trim();			 
		login_timez10 = pb.getString(10).trim();		 
		cust_noz9 = pb.getString(9).trim();			 
		cust_ciz88 = pb.getString(88).trim();		 
		smit_gbz1 = pb.getString(1);					 		 	 
		cdd_edd_gbz1 = pb.getString(1).trim();				 
		mb_rcnn_kyz18 = pb.getString(18).trim();		 
		corp_gb_nmz4 = pb.getString(4).trim();		    				
		
		agesz2 = pb.getString(2).trim();				 

		genderz1 = pb.getString(1);					 

		digi_mng_gbz1 = pb.getString(1);			 
		
		digi_mng_nmz14 = pb.getString(14).trim();		 

		biz_mng_gbz1 = pb.getString(1);				 

		not_login_gbz1 = pb.getString(1);				 				

		year_rank_gbz1 = pb.getString(1);				 			

		qrtr_rank_gbz1 = pb.getString(1);				 			

		turnover_rank_gbz1 = pb.getString(1);			 	
		
		profit_rank_gbz1 = pb.getString(1);			 			

		high_asset_rank_gbz1 = pb.getString(1);		 	

		leave_cust_gbz1 = pb.getString(1);			 			

		leave_sign_cust_gbz1 = pb.getString(1);		 		

		leave_event_gbz1 = pb.getString(1);			 		

		leave_sign_event_gbz1 = pb.getString(1);		 	

		emp_svc_gbz1 = pb.getString(1);				 			
	
		inflow_gbz10 = pb.getString(10).trim();			

		inflow_mm_cntz5 = pb.getString(5).trim();			 	

		main_channelz20 = pb.getString(20).trim();			 			

		cust_statusz10 = pb.getString(10).trim();			 	

		asset_gbz10 = pb.getString(10).trim();				 					

		profit_gbz10 = pb.getString(10).trim();			 		

		vip_gb_nmz10 = pb.getString(10).trim();			
		
		// Unlike in setPacketBuilder, these four come after the 75-wide block ending at
		// vip_gb_nmz10, not after cust_ciz88.
		etc1z13 = pb.getString(13);						 
		etc2z13 = pb.getString(13);						 
		etc3z8 = pb.getString(8);						 
		etc4z13 = pb.getString(13);
		
		vender_cdz3 = pb.getString(3).trim();							 						
		otp_serialz12 = pb.getString(12).trim();						 	
		
		// In this layout these two are read last rather than after useridz8, and their 45
		// characters sit between otp_serialz12 and jumin_noz20.
		jumin_noz13 = pb.getStringBuffer(13);			 
		jumin_noz32 = pb.getString(32).trim();			
		
		jumin_noz20 = pb.getStringBuffer(20);							 	
		jumin_noz64 = pb.getString(64).trim();																										
	}	
}
