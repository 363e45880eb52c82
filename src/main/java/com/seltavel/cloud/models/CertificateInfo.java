package com.seltavel.cloud.models;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <h1>인증서 정보</h1>
 * 인증서 정보는 인증서를 구성하는 정보로서 개인키는 포함되지 않은 정보
 */
@lombok.Getter
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
@lombok.experimental.SuperBuilder
public class CertificateInfo {
    /** 주체 DN */
    @JsonName("subject_dn") @ValueConverter(Utf8StringConverter.class) @lombok.NonNull private String subject;
    /** 발급기관명 */
    @JsonName("issue_dn") @ValueConverter(Utf8StringConverter.class) @lombok.NonNull private String issuer;
    /** 일련번호 */
    private String serial;
    /** 인증서 정책 OID */
    @JsonName("oid") @ValueConverter(Utf8StringConverter.class) @lombok.NonNull private String objectId;
    /** 유효기간시작일자 */
    @JsonName("cert_start_date") @ValueConverter(DateTimeConverter.class) @lombok.NonNull @lombok.Setter private Date notBefore;
    /** 유효기간종료일자 */
    @JsonName("cert_end_date") @ValueConverter(DateTimeConverter.class) @lombok.NonNull @lombok.Setter private Date notAfter;
    /** 인증서아이디 */
    @JsonName("cert_id") private String id;
    /** 버전 */
    @JsonName("ver") private String version;
    /** 최종변경일시 */
    @JsonName("last_update_date") @ValueConverter(DateTimeConverter.class) private Date updatedAt;
    /** 암호잠금 여부 */
    @JsonName("is_lock") @ValueConverter(BooleanYnConverter.class) private boolean locked;
    /** 비밀번호 오류횟수 */
    @JsonName("error_count") private int pinFailedCount;
    /** 인증서 다운로드 일자 */
    @JsonName("download_date") @ValueConverter(DateTimeConverter.class) @lombok.Setter private Date downloadDate;
    /** 인증서 만료 일자 */
    @JsonName("expire_date") @ValueConverter(DateConverter.class) private String expireDate;
    /** 공용 인증 여부 */
    @JsonName("is_acceptance") private boolean acceptance;
    /** 관리 상태 */
    @JsonName("status") private int status;
    /** 인가 처리 만료 일자 */
    @JsonName("acc_expire_date") private String accExpireDate;

    /** CloudOnly 여부 */
    private boolean cloudOnly;

    /**
     * 인증서 바이트 배열로 인증서 정보 만들기
     * @param certificateBytes 인증서 바이트 배열
     */
    public static CertificateInfo from(byte[] certificateBytes) throws Exception {
        return from(certificateBytes, null);
    }

    /**
     * 인증서 바이트 배열로 인증서 정보 만들기
     * @param certificateBytes 인증서 바이트 배열
     * @param id 인증서 ID
     */
    public static CertificateInfo from(byte[] certificateBytes, String id) throws Exception {
        // Parsing is delegated to the core Certificate; its date strings must match the pattern
        // below or parse throws.
        var certificate = new com.seltavel.cloud.core.Certificate(certificateBytes);
        // Uses the device default time zone, unlike the UTC calendars in the expiry checks.
        var dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        var notBefore = dateFormat.parse(certificate.getNotBefore());
        var notAfter = dateFormat.parse(certificate.getNotAfter());
        return CertificateInfo.builder()
                .id(id)
                .subject(certificate.getSubjectDn())
                .issuer(certificate.getIssuerDn())
                .serial(certificate.getSerialNumberHex())
                .objectId(certificate.getOID())
                .notBefore(notBefore)
                .notAfter(notAfter)
                .locked(false)
                .pinFailedCount(0)
                .build();
    }

    /**
     * 주체 DN의 OU 값들을 취득한다.
     * @return OU 값 배열, 없으면 null
     */
    public final String[] getOrganizationUnits() {
        // Returns null, not an empty array, when the subject has no OU entries.
        if (subject != null) {
            var values = getAttributeValues(subject, "ou");
            if (values.size() > 0) {
                return values.toArray(String[]::new);
            }
        }

        return null;
    }

    /**
     * DN 문자열에서 지정된 속성의 값들을 취득한다.
     * @param src DN 문자열
     * @param name 속성 이름
     * @return 속성 값 목록
     */
    public final java.util.Vector<String> getAttributeValues(String src, String name) {
        var values = new java.util.Vector<String>();
        // Splits on every comma, so an escaped comma inside a value splits that value.
        var parts = src.split("\\,");
        if (parts.length > 0) {
            for (var part : parts) {
                // Prefix match is case-insensitive; with name "o", only "O=" parts match, not
                // "OU=".
                if (part.toUpperCase().startsWith(name.toUpperCase() + "=")) {
                    var pieces = part.split("\\=");
                    // Splitting on every "=" keeps only the text between the first and second "=",
                    // so a value containing "=" is cut short.
                    if (pieces.length > 1) {
                        values.add(pieces[1]);
                    }
                }
            }
        }
        return values;
    }

    /**
     * 인가 처리 만료 일자를 확인한다.
     * @return Boolean 만료 여부
     */
    public boolean isAccExpired() {
        // accExpireDate must be "yyyy-MM-dd"; a null or shorter value throws. The deadline is
        // 23:59:59 UTC of that day, e.g. "2024-02-13" expires from 2024-02-13T23:59:59Z.
        var expireTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Calendar months are zero-based, hence the minus one.
        expireTime.set(
                Integer.valueOf(accExpireDate.substring(0, 4)),
                Integer.valueOf(accExpireDate.substring(5, 7)) - 1,
                Integer.valueOf(accExpireDate.substring(8, 10)),
                23,59, 59);

        var now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Counts as expired when the deadline equals or precedes now.
        return !expireTime.after(now);
    }

    /**
     * 인증서가 만료되었는지 확인한다.
     * @return 만료 구분(-1: 이미 만료됨, 0: 기준 기간 이내 만료, 1: 기준 기간 이후 만료)
     */
    public int isExpiredTime() {
        // getNotAfter must be set; a null value throws here.
        var notAfter = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        notAfter.setTime(getNotAfter());
        var now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        var diff = notAfter.getTimeInMillis() - now.getTimeInMillis();

        // 인증서가 이미 만료된 경우
        if (diff < 0)
            return -1;

        // 1. 용도에 따른 만료일정 계산
        var org = (subject != null && getAttributeValues(subject, "o").size() > 0)
                ? getAttributeValues(subject, "o").elementAt(0)
                : null;
        // Default warning window is 30 days in milliseconds (2,592,000,000).
        var expired = 1000L * 60L * 60L * 24L * 30L;
        // Only subjects whose first O value is exactly "DalroNia" can get the longer window.
        if ("DalroNia".equals(org)) {
            // getOrganizationUnits reparses the subject on each call; the loop calls it again.
            if (this.getOrganizationUnits() != null) {
                var matched = false;
                for (var depart : this.getOrganizationUnits()) {
                    if ("1.2.410.200004.5.1.1.5".equals(objectId) && depart.contains("personal")) {
                        matched = true;
                        break;
                    } else if ("1.2.410.200004.5.1.1.7".equals(objectId) && depart.contains("corporation4EC")) {
                        matched = true;
                        break;
                    }
                }

                // A DalroNia subject with no matching OU and policy pair gets a 60-day window.
                if (!matched) expired = 1000L * 60L * 60L * 24L * 60L;
            } else {
                expired = 1000L * 60L * 60L * 24L * 60L;
            }
        }

        // Exactly at the window boundary the result is 0, not 1.
        if (diff > expired) return 1;
        return 0;
    }

    /**
     * 일정 기간 이상의 유효기간이 있는 클라우드 인증서인지 확인한다.
     * @return true: cloudOnly, false: not cloudOnly
     */
    public boolean isCloudOnly() {
        // Both instants use the same zone, so the difference does not depend on it.
        var notAfter = Calendar.getInstance(TimeZone.getDefault());
        notAfter.setTime(this.notAfter);
        var notBefore = Calendar.getInstance(TimeZone.getDefault());
        notBefore.setTime(this.notBefore);
        var diff = notAfter.getTimeInMillis() - notBefore.getTimeInMillis();
        // The limit is 1000 days, so a validity period of exactly 1000 days is not cloudOnly.
        var limit = 1000L * 60L * 60L * 24L * 1000L;
        return diff > limit;
    }
}
