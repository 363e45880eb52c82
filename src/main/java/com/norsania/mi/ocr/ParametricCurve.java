/*
 * Piecewise rational curve built from a formula such as "f(2, 0.5, …)", giving curvature 2 and
 * threshold 0.5; the string needs two commas after the parenthesis or a substring call throws. get
 * returns the curve value and getDiff its derivative. Below the threshold the curve rises from 0
 * toward the threshold; from there it reaches 1 at input 1.
 */
package com.norsania.mi.ocr;

public class ParametricCurve extends CurveFunction {
    double curvature;
    double threshold;

    ParametricCurve(String formula) {
        super.a = formula;
        int openParen = formula.indexOf('(');
        int commaIdx = formula.indexOf(',', openParen);
        this.curvature = Double.parseDouble(formula.substring(openParen + 1, commaIdx).trim());
        int next = commaIdx + 1;
        this.threshold = Double.parseDouble(formula.substring(next, formula.indexOf(',', next)).trim());
    }

    @Override
    public double get(double val) {
        return computeValue(val);
    }

    @Override
    public double getDiff(double val) {

        return computeDiff(val);
    }

    private double computeDiff(double d) {
        if (d < threshold) {
            return (this.curvature * threshold * threshold) / (((threshold - d) * this.curvature + d) * ((this.curvature * (threshold - d)) + d));
        }
        return ((threshold - 1.0d) * this.curvature * (threshold - 1.0d)) / (((((-this.curvature) * (threshold - d)) - d) + 1.0d) * ((((-this.curvature) * (threshold - d)) - d) + 1.0d));
    }

    private double computeValue(double value) {
        if (value < threshold) {
            // Worked case with curvature 2, threshold 0.5 and input 0.25: 0.125 / (0.25 + 0.5) ≈
            // 0.167. At input equal to the threshold both branches give the threshold, so the
            // curve is continuous.
            return (threshold * value) / (value + (curvature * (threshold - value)));
        }
        return 1.0d + (((1.0d - threshold) * (value - 1.0d)) / ((1.0d - value) - ((threshold - value) * curvature)));
    }
}
