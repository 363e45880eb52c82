/*
 * Immutable model of an ellipse shape: a name, an animatable position, a keyframed size, and
 * reversed and hidden flags, all fixed in the constructor. Getters expose them. toContent turns
 * the model into an EllipseContent bound to the given LottieDrawable and layer and passes this
 * model along; it does not use the parse context.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

public class EllipseShape implements ContentModel {
  private final String name;
  // Consiste of x,y
  private final Animatable<PointF, PointF> position;
  private final PointKeyframeAnimation size;
  private final boolean reversed;
  private final boolean hidden;

  public EllipseShape(String name, Animatable<PointF, PointF> position, PointKeyframeAnimation size,
      boolean reversed, boolean hidden) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.reversed = reversed;
    this.hidden = hidden;
  }

  public String getName() {
    return name;
  }

  public Animatable<PointF, PointF> getPosition() {
    return position;
  }

  public PointKeyframeAnimation getSize() {
    return size;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isReversed() {
    return reversed;
  }

  @Override public Content toContent(LottieDrawable drawable,
      ParseContext parseContext, BaseLayer baseLayer) {
    return new EllipseContent(drawable, baseLayer, this);
  }
}
