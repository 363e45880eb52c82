/*
 * Holds a card's number, expiry date, service codes and raw bytes. The card number is not stored
 * as given: setCardNumber appends a year-month string built from the current expiry date to the
 * supplied bytes and keeps the Base64 text of the result, so setExpireDate must be called first.
 */
package com.norsania.mi.ocr;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Date;

public class CardInfo2 extends ReflectionStringBase {
    private String cardNumber;
    private Date expireDate;
    private ServiceCodes service;
    private byte[] raw;

    /**
     * Drops the first two characters of the year and appends the month, with a decoded prefix
     * before single-digit months; for example November 2027 gives "27" then "11", so "2711".
     */
    private static String formatYearMonth(LocalDate date) {
        final StringBuilder builder = new StringBuilder();

        final String fullYear = String.valueOf(date.getYear());
        final String yyxx = fullYear.substring(2);

        builder.append(yyxx);

        final int month = date.getMonthValue();
        final String mmStr = String.valueOf(month);

        builder.append(month < 10 ? StringDecoder.decode("") + mmStr : mmStr);

        return builder.toString();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public byte[] getRaw() {
        return raw;
    }

    public ServiceCodes getService() {
        return service;
    }

    public void setCardNumber(byte[] encryptedCardNumber) {
        LocalDate.of(1999, 12, 31);

        // A null expiry date throws here. The conversion uses the device's default time zone, so
        // near a month boundary the month used can differ from the one in another zone.
        final LocalDate date = this.expireDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        final String yearMonth = StringDecoder.decode("") + formatYearMonth(date);

        final byte[] expireDateArray = yearMonth.getBytes(StandardCharsets.UTF_8);
        // The card bytes come first and the year-month bytes follow with no separator, so n card
        // bytes and m date bytes give n + m packed bytes.
        final byte[] packed = new byte[encryptedCardNumber.length + expireDateArray.length];
        System.arraycopy(encryptedCardNumber, 0, packed, 0, encryptedCardNumber.length);
        System.arraycopy(expireDateArray, 0, packed, encryptedCardNumber.length, expireDateArray.length);

        // Without padding, 20 packed bytes encode to 27 characters rather than 28.
        final Base64.Encoder encoder = Base64.getEncoder().withoutPadding();
        final byte[] encoded = encoder.encode(packed);

        this.cardNumber = new String(encoded, StandardCharsets.UTF_8);
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public void setRaw(byte[] rawData) {
        this.raw = rawData;
    }

    public void setService(ServiceCodes service) {
        this.service = service;
    }
}
