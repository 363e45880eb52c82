package com.norsania.mi.ocr;

/** Highest and lowest values of a series, over all of it or over the window that ends at an index. */
public final class ArrayStats {

    private ArrayStats() {
    }

    /** The highest of the values. */
    public static double getDoubleMaxT(double[] values) {
        double max = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i] > max) {
                max = values[i];
            }
        }
        return max;
    }

    /** The highest of the last period values before end (end excluded), from index 0 when fewer. */
    public static double getRangeMax(double[] values, int end, int period) {
        int start = Math.max(0, end - period);
        double max = values[start];
        for (int i = start + 1; i < end; i++) {
            if (values[i] > max) {
                max = values[i];
            }
        }
        return max;
    }

    /** The lowest of the last period values before end (end excluded), from index 0 when fewer. */
    public static double getRangeMin(double[] values, int end, int period) {
        int start = Math.max(0, end - period);
        double min = values[start];
        for (int i = start + 1; i < end; i++) {
            if (values[i] < min) {
                min = values[i];
            }
        }
        return min;
    }
}
