/*
 * Immutable description of a named shape path with an index and a hidden flag; toContent turns it
 * into a ShapeContent bound to the given layer and passes itself in as the model.
 */
package com.norsania.mi.ocr;

public class ShapePath2 implements ContentModel {
  private final String name;
  private final int index;
  private final ShapePathValue shapePath;
  private final boolean hidden;

  public ShapePath2(String name, int index, ShapePathValue shapePath, boolean hidden) {
    this.name = name;
    this.index = index;
    this.shapePath = shapePath;
    this.hidden = hidden;
  }

  public String getName() {
    return name;
  }

  public ShapePathValue getShapePath() {
    return shapePath;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override
  public Content toContent(com.airbnb.lottie.p p, ParseContext parseContext, BaseLayer layer) {
    return new ShapeContent(p, layer, this);
  }

  @Override
  public String toString() {
    // Only the name and index are printed; the path and the hidden flag are left out.
    return "ShapePath{" + "name=" + name + ", index=" + index + '}';
  }
}
