package com.seltavel.cloud;

/**
 * (약관) 이용약관 동의(ACK) 사유
 * 
 */
public enum AcknowledgeConditionsOfUseReason {

	/** 정기적으로 동의 */
	regular,
	/** 약관 변경으로 인한 동의 */
	updated,
	/** 타 사용자와 명의 중복으로 인한 동의 */
	duplicatedUserInfo,

}
