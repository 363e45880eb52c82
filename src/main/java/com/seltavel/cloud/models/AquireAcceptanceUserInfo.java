package com.seltavel.cloud.models;

import java.util.Date;

/**
 * <h1>인가 대행용 사용자 인증 정보</h1>
 * @param userName 사용자 이름
 * @param phoneNumber 전화번호
 * @param birthday 생년월일 (예: "2000-02-14")
 * @param expireDate 인증유효기간종료일 (예: "2024-02-13")
 */
@lombok.Getter
@lombok.Builder
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class AquireAcceptanceUserInfo {
    /** 사용자 이름 */
    @lombok.NonNull private String userName;

    /** 전화번호 */
    @lombok.NonNull private String phoneNumber;

    /** 생년월일 */
    @lombok.NonNull private Date birthday;

    /** 인증유효기간종료일 */
    @lombok.NonNull private Date expireDate;

    /** 전화번호 국가번호 */
    private String nationCode;

    /** 약관동의여부 */
    private boolean agree;
}
