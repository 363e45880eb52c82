/*
 * Serializable holder for one account's number, stored password, names, product data and flags,
 * read and written through plain getters and setters. The String overloads of the gubun, agreement
 * and jonghap setters parse an integer and fall back to the matching NONE code on input that does
 * not parse. The password goes through SecureChannelManager: setAccountPwd stores the encoded text
 * and getAccountPwd decodes it. setProductNameKey derives the product key and product name key
 * from the product code, jonghap gubun and pen info, so those three must be set before it is
 * called. getAccountNoMask and getAccountNoText group the account number as 3-2-rest for display,
 * and getProductName prefers the plan name that PlanManager holds for this account number.
 */
package com.norsania.mi.ocr;

import android.text.TextUtils;

import java.io.Serializable;

public class Account implements Serializable {

	public static final int ACCOUNT_MAKE_MONEY = 0x09;
	/**
	 * Agreement codes for m_nAMBAgreement and m_nCMAAgreement. ACCOUNT_AGREE_NONE is also the
	 * value the String setters store when the text does not parse.
	 */
	public static final int ACCOUNT_AGREE_NONE = 0x00;
	public static final int ACCOUNT_AGREE_MMF = 0x01;
	public static final int ACCOUNT_AGREE_RP = 0x02;
	public static final int ACCOUNT_AGREE_JONG = 0x03;

	/**
	 * Jonghap codes. setProductNameKey adds any value other than ACCOUNT_JONGHAP_NONE to the
	 * product key for the product codes it lists.
	 */
	public static final int ACCOUNT_JONGHAP_NONE = 0x00;
	public static final int ACCOUNT_JONGHAP_OCTO = 0x01;
	public static final int ACCOUNT_JONGHAP_FUND = 0x02;
	public static final int ACCOUNT_JONGHAP_TRUST = 0x03;

	/**
	 * Gubun codes for m_nGubun. setAccountGubun(String) stores 0 on text that does not parse,
	 * which equals ACCOUNT_GUBUN_NONE.
	 */
	public static final int ACCOUNT_GUBUN_STOCK = 0x01;
	public static final int ACCOUNT_GUBUN_ELW = 0x02;
	public static final int ACCOUNT_GUBUN_STOCKELW = 0x03;
	public static final int ACCOUNT_GUBUN_FUTOPT = 0x04;
	public static final int ACCOUNT_GUBUN_ETC = 0x05;

	public static final int	ACCOUNT_GUBUN_NONE = 0x00;

	public String	m_strAccountNo = "";
	/**
	 * Holds the encoded form written by setAccountPwd, not the plain password. The copy
	 * constructor copies this encoded value as it is, and assigning the field directly skips the
	 * encoding that getAccountPwd expects to undo.
	 */
	public String	m_strPwd = "";
	public String	m_strName = "";
	public String	m_strNickName = "";
	public int	m_nGubun = ACCOUNT_GUBUN_NONE;
	public String	m_sAccountProductTypeCode = "";

	/**
	 * Only 1 and 2 have labels in getAccountFreeText. Any other value, including the default 0,
	 * gives an empty string.
	 */
	public int	m_nFreeType = 0;
	public boolean m_isBankTransfer = false;
	public boolean m_isAccntTransfer = false;

	public int 	m_nAMBAgreement = ACCOUNT_AGREE_NONE;
	public int 	m_nCMAAgreement = ACCOUNT_AGREE_NONE;
	public int 	m_nJonghapGubun = ACCOUNT_JONGHAP_NONE;
	public boolean m_isWrapAccount = false;
	public boolean m_is100AgeAccount = false;
	public boolean m_isTxGubun = false;
	public boolean m_isPwdInit = false; // 비밀번호 초기화 사용 여부.
	public boolean m_isMandate = false;	// 출금동의 상태.

	public String m_strProductCode		= "";
	public String m_strBranchCode		= "";
	/**
	 * Written by setProductNameKey. For most product codes it equals m_strProductCode, and for
	 * some codes it carries a ":" suffix.
	 */
	public String m_strProductKey		= "";
	/**
	 * Usually equal to m_strProductKey. The two differ only when setProductNameKey adds the
	 * jonghap number, which this key holds without zero padding.
	 */
	public String m_strProductNameKey	= "";
	public String m_strProductName		= "";
	public boolean m_isSmart				= true;
	public boolean m_isPhoneNum				= false;
	public boolean m_isVisible				= true;
	/**
	 * -1 is the default before setHistoryOrder assigns a position.
	 */
	public int m_nHistoryOrder 		= -1;

	public boolean	m_isQuickLoan	= false;

	public String	m_sPenInfo		= "";	// 상품코드 018 에서 20, 21 이면 상품 키에 포함
	public String  m_sGjFiller2	= "";
	public String  m_sGjFiller3	= "";
	public boolean 	m_isUseOverseaStockMit = false;

	public boolean bUseOverseaStockMit() { return m_isUseOverseaStockMit; }

	public int			getAMBAgreement()			{	return m_nAMBAgreement; }
	public int			getCMAAgreement()			{	return m_nCMAAgreement;	}
	public boolean 		getAccntTransfer()			{	return m_isAccntTransfer;}
	/**
	 * Maps the free type to a display label: type 1 and type 2 each get their own label, and every
	 * other value gets an empty string.
	 */
	public String 		getAccountFreeText()
	{
		String	sReturnCode = "";
		if (m_nFreeType == 1)
		{
			sReturnCode = "평생우대";
		}
		else if (m_nFreeType == 2)
		{
			sReturnCode = "10년우대";
		}
		return sReturnCode;
	}

	public int 			getAccountFreeType()	{	return m_nFreeType;	}
	public int	 		getAccountGubun()		{	return m_nGubun;			}
	public String 		getAccountName()			{	return m_strName;			}
	public String 		getAccountNickName()	{	return m_strNickName;	}
	public String 		getAccountNo()			{	return m_strAccountNo;	}

	//계좌번호 111-11-111111 뒤에 상품명, 계좌명을 선택해 붙임
	public String getAccountNoMask(boolean withProductName, boolean withName) {
		// The account number "all", in any letter case, is a marker for every account and gets a
		// fixed label instead of digit grouping.
		if ("all".equalsIgnoreCase(m_strAccountNo)) {
			return "모든 계좌";
		}
		StringBuilder builder = new StringBuilder();
		// At least 11 characters are needed because the last group is substring(5, 11); shorter or
		// empty numbers are appended unchanged. Characters after index 11 are dropped, so
		// "12345678901234" becomes "123-45-678901".
		if(!TextUtils.isEmpty(m_strAccountNo) && m_strAccountNo.length() >= 11) {
			builder.append(m_strAccountNo.substring(0,3));
			builder.append("-");
			builder.append(m_strAccountNo.substring(3,5));
			builder.append("-");
			builder.append(m_strAccountNo.substring(5,11));
		} else {
			builder.append(m_strAccountNo);
		}
		// A leading space is added whenever a flag is true, even when the name appended after it
		// is empty.
		builder.append(withProductName ? " " + m_strProductName : "");
		builder.append(withName ? " " + m_strName : "");
		return builder.toString();
	}

	//계좌번호 111-11-yyyyyyyy
	public String getAccountNoText() {
		// Uses the same "all" marker and the same 11-character minimum as getAccountNoMask.
		if ("all".equalsIgnoreCase(m_strAccountNo)) {
			return "모든 계좌";
		} else if(!TextUtils.isEmpty(m_strAccountNo) && m_strAccountNo.length() >= 11) {
			StringBuilder builder = new StringBuilder();
			builder.append(m_strAccountNo.substring(0,3));
			builder.append("-");
			builder.append(m_strAccountNo.substring(3,5));
			builder.append("-");
			// Unlike getAccountNoMask, the last group keeps every character from index 5 onward,
			// so "12345678901234" becomes "123-45-678901234".
			builder.append(m_strAccountNo.substring(5));
			return builder.toString();
		}else {
			// A null or shorter number is returned as it is, so the result can be null.
			return m_strAccountNo;
		}
	}

	public String 		getAccountProductTypeCode()	{	return m_sAccountProductTypeCode; }
	/**
	 * Passes the stored text through SecureChannelManager.getDecodeText, the counterpart of the
	 * encoding done in setAccountPwd.
	 */
	public String 		getAccountPwd()			{	return SecureChannelManager.getDecodeText(m_strPwd);	}
	public boolean 		getBankTransfer()			{	return m_isBankTransfer;	}
	public String 		getBranchCode()			{	return m_strBranchCode;	}

	public String getGjFiller2(){
		return m_sGjFiller2;
	}

	public String getGjFiller3(){
		return m_sGjFiller3;
	}
	public int getHistoryOrder () {
		return m_nHistoryOrder;
	}

	public int 			getJonghapGubun()		{	return m_nJonghapGubun;	}

	public String getPenInfo()		{	return m_sPenInfo;	}

	public String	getProductCode()		{	return m_strProductCode;	}
	public String	getProductKey()			{	return m_strProductKey;	}
	/**
	 * Looks up a plan by account number first and returns its name when one exists. If there is no
	 * manager or no plan, or the lookup throws, it falls back to the stored product name, with a
	 * prefix for 100-age accounts.
	 */
	public String	getProductName()
	{
		try {
			PlanManager planManager = PlanManager.getInstance();
			if (planManager != null) {
				PlanInfo pi = planManager.getPlan(m_strAccountNo);
				if (pi != null) {
					return pi.getRgmDitName();
				}
			}
		} catch (Exception e) {
			// The exception is printed and then ignored, so a failed lookup still returns the
			// stored name below.
			e.printStackTrace();
		}

		if (m_is100AgeAccount)
			return String.format("100세  %s", m_strProductName);
		else
			return m_strProductName;
	}

	public String	getProductNameKey()		{	return m_strProductNameKey;	}

	public boolean 		is100AgeAccount()		{	return m_is100AgeAccount;	}
	public boolean 		isMandate()			{	return m_isMandate;	}
	public boolean 		isPasswdInit()			{	return m_isPwdInit;	}
	public boolean 		isQuickLoanAcc()		{	return m_isQuickLoan;	}
	public boolean 		isTxAccount()			{	return m_isTxGubun;	}

	public boolean	isUsePhoneNum() { return m_isPhoneNum; }
	public boolean	isUseSmart()		{	return m_isSmart;}

	public boolean isVisible() { return m_isVisible; }
	public boolean 		isWrapAccount()		{	return m_isWrapAccount;	}

	public void set100AgeAccount(boolean b) {
		m_is100AgeAccount = b;
	}
	/**
	 * Integer.parseInt throws NumberFormatException for null, empty and non-numeric text, and each
	 * of these stores ACCOUNT_AGREE_NONE. Numbers outside the defined codes, such as "7", are
	 * stored as they are.
	 */
	public void setAMBAgreement(String strAgree)
	{
		try
		{
			m_nAMBAgreement = Integer.parseInt(strAgree);
		}
		catch (NumberFormatException e)
		{
			m_nAMBAgreement = ACCOUNT_AGREE_NONE;
		}
	}

	public void setAMBAgreement(int nAgree) { m_nAMBAgreement = nAgree; }

	public void setAccVisible(boolean isVisible) { this.m_isVisible = isVisible; }
	public void 	setAccntTransfer(boolean b)			{	m_isAccntTransfer = b;}
	public void		setAccountFreeType(int nType)		{ m_nFreeType = nType; }
	/**
	 * Same parsing rule as setAMBAgreement: text that does not parse stores 0, and any parsed
	 * integer is kept without a range check.
	 */
	public void		setAccountGubun(String strGubun)
	{
		try
		{
			m_nGubun = Integer.parseInt(strGubun);
		}
		catch (NumberFormatException e)
		{
			m_nGubun = 0;
		}
	}

	public void setAccountGubun(int gubun) {
		m_nGubun = gubun;
	}


	public void		setAccountName(String sName)		{	m_strName = sName;		}
	public void 	setAccountNickName(String strNickName)	{	m_strNickName = strNickName;	}
	public void		setAccountNo(String strAccNo)		{	m_strAccountNo = strAccNo;	}

	public void 	setAccountProductTypeCode(String strProductTypeCode)	{	m_sAccountProductTypeCode = strProductTypeCode;	}

	/**
	 * Stores the result of SecureChannelManager.getEncodeText, so getAccountPwd must be used to
	 * get readable text back.
	 */
	public void		setAccountPwd(String sPwd)		{	m_strPwd = SecureChannelManager.getEncodeText(sPwd); }
	public void 	setBankTransfer(boolean b)		{	m_isBankTransfer = b;	}
	public void 	setBranchCode(String s)			{	m_strBranchCode = s;	}
	/**
	 * Same parsing and fallback rule as setAMBAgreement, applied to the CMA agreement.
	 */
	public void 	setCMAAgreement(String strAgree)
	{
		try
		{
			m_nCMAAgreement = Integer.parseInt(strAgree);
		}
		catch (NumberFormatException e)
		{
			m_nCMAAgreement = ACCOUNT_AGREE_NONE;
		}
	}

	public void 	setCMAAgreement(int nAgree)	{ m_nCMAAgreement = nAgree; }
	public void 	setGjFiller2(String s)				{	m_sGjFiller2 = s;	}
	public void 	setGjFiller3(String s)				{	m_sGjFiller3 = s;	}
	public void 	setHistoryOrder(int nOrder)		{	m_nHistoryOrder = nOrder;	}

	public void 		setIsQuickLoanAcc(boolean b)	{	m_isQuickLoan = b;	}

	/**
	 * Text that does not parse stores ACCOUNT_JONGHAP_NONE. This value later decides whether
	 * setProductNameKey adds a jonghap suffix.
	 */
	public void 	setJonghapGubun(String strGubun)
	{
		try
		{
			m_nJonghapGubun = Integer.parseInt(strGubun);
		}
		catch (NumberFormatException e)
		{
			m_nJonghapGubun = ACCOUNT_JONGHAP_NONE;
		}
	}

	public void 	setJonghapGubun(int nGubun)	{ m_nJonghapGubun = nGubun; }
	public void		setMandate(boolean b)			{	m_isMandate = b;	}
	public void		setPasswdInit(boolean b)		{	m_isPwdInit = b; }
	public void 	setPenInfo(String s)			{	m_sPenInfo = s;	}

	public void 	setProductCode(String s)		{	m_strProductCode = s;}
	public void 	setProductKey(String s)			{	m_strProductKey = s;	}
	public void 	setProductName(String s)		{	m_strProductName = s;}

	/**
	 * Reads m_strProductCode, m_nJonghapGubun and m_sPenInfo, so set them first. Calling equals on
	 * them throws NullPointerException if the product code, or the pen info when the code is
	 * "018", is null.
	 */
	public void		setProductNameKey()
	{
		if(m_strProductCode.equals("004") || m_strProductCode.equals("001") || m_strProductCode.equals("060") || m_strProductCode.equals("100") || m_strProductCode.equals("083") ) {
			if(m_nJonghapGubun != ACCOUNT_JONGHAP_NONE) {
					// The key zero-pads the jonghap number and the name key does not. For example,
					// code "001" with jonghap 2 gives key "001:02" and name key "001:2".
					m_strProductKey = String.format("%s:%02d",m_strProductCode,m_nJonghapGubun);
					m_strProductNameKey = String.format("%s:%d",m_strProductCode,m_nJonghapGubun);
			} else {
					m_strProductNameKey = m_strProductKey = m_strProductCode;
			}
		} else if(m_strProductCode.equals("018")) {
			// For code "018", only pen info "20" or "21" is added. For example, "018" with "20"
			// sets both keys to "018:20", and any other pen info sets both to "018".
			if(m_sPenInfo.equals("20") || m_sPenInfo.equals("21")) {
				m_strProductKey = String.format("%s:%s",m_strProductCode,m_sPenInfo);
				m_strProductNameKey = String.format("%s:%s",m_strProductCode,m_sPenInfo);
			} else {
				m_strProductNameKey = m_strProductKey = m_strProductCode;
			}
		} else {
			// Every other product code, including an empty one, is used unchanged for both keys.
			m_strProductNameKey = m_strProductKey = m_strProductCode;
		}
	}

	public void		setTxAccount(boolean b)			{	m_isTxGubun = b;	}
	public void 		setUsePhoneNum(boolean b) { m_isPhoneNum = b; }
	public void 	setUseSmart(boolean b) { m_isSmart = b; }
	public void		setWrapAccount(boolean b)		{	m_isWrapAccount = b;	}

	public void		setUseOverseaStopMit(String strMit){
		// "Y" in any letter case turns the flag on. Any other value, including null, turns it off.
		if("Y".equalsIgnoreCase(strMit))
			m_isUseOverseaStockMit = true;
		else
			m_isUseOverseaStockMit = false;
	}

	@Override
	public String toString() {
		// Prints the account number, stored password text, name, gubun, product code, branch code
		// and product key, each in brackets, in that order.
		return String.format("[%s][%s][%s][%d][%s][%s][%s]", m_strAccountNo, m_strPwd, m_strName, m_nGubun, m_strProductCode, m_strBranchCode, m_strProductKey);
	}

	public Account()
	{

	}

	/**
	 * The assignments below repeat the field initializers. So a null or empty argument, which
	 * returns early, leaves the same state, only with an empty account number.
	 */
	public Account(String AccountNo)
	{
		if (AccountNo == null || AccountNo.equals("")) return;

		this.m_strAccountNo 		= AccountNo;
		this.m_strPwd 					= "";
		this.m_strName 					= "";
		this.m_strNickName 			= "";
		this.m_nGubun 					= ACCOUNT_GUBUN_NONE;
		this.m_sAccountProductTypeCode 	= "";
		this.m_nFreeType 				= 0;
		this.m_isBankTransfer			= false;
		this.m_isAccntTransfer		= false;
		this.m_nAMBAgreement 			= ACCOUNT_AGREE_NONE;
		this.m_nCMAAgreement 			= ACCOUNT_AGREE_NONE;
		this.m_nJonghapGubun 			= ACCOUNT_JONGHAP_NONE;
		this.m_isWrapAccount 			= false;
		this.m_is100AgeAccount  		= false;
		this.m_isTxGubun 					= false;
		this.m_isPwdInit 					= false;
		this.m_isMandate 					= false;
		this.m_strProductCode 		= "";
		this.m_strBranchCode 			= "";
		this.m_strProductKey 			= "";
		this.m_strProductNameKey	= "";
		this.m_strProductName 		= "";
		this.m_isSmart 						= true;
		this.m_isPhoneNum 				= false;
		this.m_isVisible 					= true;
		this.m_nHistoryOrder 			= -1;
		this.m_isQuickLoan 				= false;
		this.m_sPenInfo             	= "";
		this.m_isUseOverseaStockMit = false;
		this.m_sGjFiller2 					= "";
		this.m_sGjFiller3 					= "";
	}

	/**
	 * Copies each instance field. A null argument returns early and leaves the field defaults. The
	 * Strings are shared, not duplicated, which is harmless because Strings cannot change.
	 */
	public Account(Account newAccount)
	{
		if (newAccount == null) return;

		this.m_strAccountNo 		= newAccount.m_strAccountNo;
		this.m_strPwd 					= newAccount.m_strPwd;
		this.m_strName 					= newAccount.m_strName;
		this.m_strNickName 			= newAccount.m_strNickName;
		this.m_nGubun 					= newAccount.m_nGubun;
		this.m_sAccountProductTypeCode 	= newAccount.m_sAccountProductTypeCode;
		this.m_nFreeType 				= newAccount.m_nFreeType;
		this.m_isBankTransfer		= newAccount.m_isBankTransfer;
		this.m_isAccntTransfer		= newAccount.m_isAccntTransfer;
		this.m_nAMBAgreement 		= newAccount.m_nAMBAgreement;
		this.m_nCMAAgreement 		= newAccount.m_nCMAAgreement;
		this.m_nJonghapGubun 		= newAccount.m_nJonghapGubun;
		this.m_isWrapAccount 		= newAccount.m_isWrapAccount;
		this.m_is100AgeAccount  = newAccount.m_is100AgeAccount;
		this.m_isTxGubun 				= newAccount.m_isTxGubun;
		this.m_isPwdInit 				= newAccount.m_isPwdInit;
		this.m_isMandate 				= newAccount.m_isMandate;
		this.m_strProductCode 	= newAccount.m_strProductCode;
		this.m_strBranchCode 		= newAccount.m_strBranchCode;
		this.m_strProductKey 		= newAccount.m_strProductKey;
		this.m_strProductNameKey= newAccount.m_strProductNameKey;
		this.m_strProductName 	= newAccount.m_strProductName;
		this.m_isSmart 					= newAccount.m_isSmart;
		this.m_isPhoneNum 			= newAccount.m_isPhoneNum;
		this.m_isVisible 				= newAccount.m_isVisible;
		this.m_nHistoryOrder 		= newAccount.m_nHistoryOrder;
		this.m_isQuickLoan 			= newAccount.m_isQuickLoan;
		this.m_sPenInfo             = newAccount.m_sPenInfo;
		this.m_isUseOverseaStockMit = newAccount.m_isUseOverseaStockMit;
		this.m_sGjFiller2 			= newAccount.m_sGjFiller2;
		this.m_sGjFiller3 			= newAccount.m_sGjFiller3;
	}
}
