/*
 * Holder of a shadow's color and four BlurScore values: opacity, direction, distance and radius.
 * The package-private constructor takes them in that order and sets each once; the getters return
 * the stored references.
 */
package com.norsania.mi.ocr;

public class ShadowStyle {
    private final ColorValue color;
    private final BlurScore opacity;
    private final BlurScore direction;
    private final BlurScore distance;
    private final BlurScore radius;


    ShadowStyle(ColorValue c, BlurScore opacity, BlurScore direc, BlurScore distance, BlurScore radius) {
        this.color = c;
        this.opacity = opacity;
        this.direction = direc;
        this.distance = distance;
        this.radius = radius;
    }

    public ColorValue getColor() {
        return color;
    }

    public BlurScore getDirection() {
        return direction;
    }

    public BlurScore getDistance() {
        return distance;
    }

    public BlurScore getOpacity() {
        return opacity;
    }

    public BlurScore getRadius() {
        return radius;
    }

}
