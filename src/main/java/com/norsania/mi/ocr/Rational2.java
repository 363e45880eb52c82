package com.norsania.mi.ocr;

final class Rational2 {
    private final long numerator;
    private final long denominator;

    Rational2(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /** @return denominator */
    long getDenominator() {
        return this.denominator;
    }

    /** @return numerator */
    long getNumerator() {
        return this.numerator;
    }

    /**
     * Converts this value to double.
     * @return this value as a double.
     */
    double toDouble() {
        // A denominator of zero gives infinity or NaN here, not an exception.
        return (double)numerator / (double)denominator;
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }

    Rational2(double value) {
        // Keeps four decimal places and truncates toward zero, so 1.23456 becomes 12345/10000.
        this((long) (value * 10000), 10000L);
    }

}
