/*
 * Holds an immutable shape record made of a shape list, a symbol, a height, a width, a name and a
 * label. Only the shapes and the width have getters. hashFor combines a symbol with two strings
 * using the usual multiply-by-31 scheme.
 */
package com.norsania.mi.ocr;

import java.util.List;

public class ShapeDescriptor {

    private final List<Shape> shapes;
    private final char symbol;
    private final double height;
    private final double width;
    private final String name;
    private final String label;

    public ShapeDescriptor(final List<Shape> shapes, final char symbol, final double height, final double width, final String name, final String label) {
        this.shapes = shapes;
        this.symbol = symbol;
        this.height = height;
        this.width = width;
        this.name = name;
        this.label = label;
    }


    public static int hashFor(final char key, final String name, final String label) {
        // Throws NullPointerException if name or label is null, because hashCode is called on both
        // strings. Swapping the two strings generally changes the result.
        return 31 * (31 * key + name.hashCode()) + label.hashCode();
    }

    public List<Shape> getShapes() {
        return shapes;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return hashFor(symbol, label, name);
    }

}
