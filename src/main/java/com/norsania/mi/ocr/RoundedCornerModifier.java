/*
 * Rounds the sharp corners of an animated shape path by an animated radius. The constructor
 * registers the radius animation with the layer and invalidates the drawable on each change.
 * modifyShape returns the input unchanged for two or fewer curves or a zero radius. Otherwise
 * buildCornerPath sizes a reused output path, and each sharp corner becomes two curves joined by
 * an approximately circular arc.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;

import java.util.ArrayList;
import java.util.List;

public class RoundedCornerModifier implements KeyframeAnimation.AnimationListener, AnimatableShape
{
	private final String name;
	private final com.airbnb.lottie.LottieDrawable drawable;
	private final KeyframeAnimation<Float, Float> cornerRadius;
	/**
	 * This one ShapeData is reused and overwritten on each modifyShape call while the curve count
	 * stays the same.
	 */
	private ShapeData cachedPath;

	public RoundedCornerModifier(com.airbnb.lottie.LottieDrawable drawableComposition, BaseLayer layer, ParsedResult roundedCorner) {
		this.drawable = drawableComposition;
		name = roundedCorner.getName();
		cornerRadius = roundedCorner.getCornerRadius().createAnimation();
		layer.addAnimation(cornerRadius);
		cornerRadius.addUpdateListener(this);
	}

	@Override
	public void onValueChanged() {
		drawable.invalidateSelf();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
		// Do nothing
	}

	/**
	 * Rounds the quotient toward negative infinity. For example floorDiv(-1, 4): r = 0, the signs
	 * differ and 0*4 != -1, so the result is -1.
	 */
	private static int floorDiv(int x, int y) {
		int r = x / y;
		// if the signs are different and modulo not zero, round down
		if ((x ^ y) < 0 && (r * y != x)) {
			r--;
		}
		return r;
	}

	/**
	 * This wraps indices into range. For example floorMod(-1, 4) = -1 - (-1*4) = 3, the last
	 * curve.
	 */
	private static int floorMod(int x, int y) {
		return x - floorDiv(x, y) * y;
	}

	private ShapeData buildCornerPath(ShapeData path) {
		List<CubicCurveData> subdividedCurves = path.getCurves();
		boolean shapeClosed = path.isClosed();

		int numPoints = 0;
		// This loop mirrors modifyShape's corner test to size the output. For example, a closed
		// rectangle with four straight segments needs 8 curves. The first and last curves of an
		// open path never count as corners.
		for (int i = subdividedCurves.size() - 1; i >= 0; i--) {
			CubicCurveData c = subdividedCurves.get(i);
			CubicCurveData prevC = subdividedCurves.get(floorMod(i - 1, subdividedCurves.size()));
			PointF prevVertex = i == 0 && !shapeClosed ? path.getInitialPoint() : prevC.getVertex();
			PointF prevOutPoint = i == 0 && !shapeClosed ? prevVertex : prevC.getControlPoint2();
			PointF inPoint = c.getControlPoint1();
			boolean needsCurve = !path.isClosed() && (i == 0 || i == subdividedCurves.size() - 1);
			if (prevOutPoint.equals(prevVertex) && inPoint.equals(prevVertex) && !needsCurve) {
				// Add one point because this curve will get converted to two curves.
				numPoints += 2;
			} else {
				numPoints += 1;
			}
		}

		// The output curves are reallocated only when the needed count changes. The initial point
		// and closed flag set here are overwritten by the caller and on the next line.
		if (cachedPath == null || cachedPath.getCurves().size() != numPoints) {
			List<CubicCurveData> points = new ArrayList<>(numPoints);
			for (int i = 0; i < numPoints; i++) {
				points.add(new CubicCurveData());
			}
			cachedPath = new ShapeData(new PointF(0, 0), false, points);
		}

		cachedPath.setClosed(shapeClosed);

		return cachedPath;
	}

	@Override
	public ShapeData modifyShape(ShapeData inputPath) {
		List<CubicCurveData> curves = inputPath.getCurves();
		if (curves.size() <= 2) {
			return inputPath;
		}

		float radius = cornerRadius.getValue();

		if (radius == 0) {
			return inputPath;
		}
		ShapeData outputPath = buildCornerPath(inputPath);

		outputPath.setInitialPoint(inputPath.getInitialPoint().x, inputPath.getInitialPoint().y);
		List<CubicCurveData> outputCurves = outputPath.getCurves();

		boolean closed = inputPath.isClosed();
		int outIndex = 0;
		for (int shapeIndex = 0; shapeIndex < curves.size(); shapeIndex++) {
			CubicCurveData curve = curves.get(shapeIndex);
			CubicCurveData prevCurve = curves.get(floorMod(shapeIndex - 1, curves.size()));
			CubicCurveData prevPrevCurve = curves.get(floorMod(shapeIndex - 2, curves.size()));

			PointF prevVertex = shapeIndex == 0 && !closed ? inputPath.getInitialPoint() : prevCurve.getVertex();
			PointF prevOutPoint = shapeIndex == 0 && !closed ? prevVertex : prevCurve.getControlPoint2();
			PointF inPoint = curve.getControlPoint1();
			PointF prevPrevVertex = prevPrevCurve.getVertex();
			PointF vertex = curve.getVertex();
			boolean needsCurve = !inputPath.isClosed() && (shapeIndex == 0 || shapeIndex == curves
					.size() - 1);
			if (prevOutPoint.equals(prevVertex) && inPoint.equals(prevVertex) && !needsCurve) {
				float startX = prevVertex.x;
				float startY = prevVertex.y;
				// Control point factor for approximating a circular arc with a cubic curve.
				float k = 0.5519f;

				// These are the vectors from the corner back to the vertex before it, and from the
				// corner forward to the next vertex.
				float vX = startX - prevPrevVertex.x;
				float vY = startY - prevPrevVertex.y;
				float nextX = vertex.x - startX;
				float nextY = vertex.y - startY;

				float magV = (float) Math.hypot(vX, vY);
				float magNext = (float) Math.hypot(nextX, nextY);

				// Each scale is capped at 0.5, so arcs from two neighbouring corners can meet at a
				// segment's midpoint but not overlap. For example, radius 10 on a 100-long edge
				// gives 0.1, so the arc starts 10 units from the corner.
				float hypotenuseScaleV = Math.min(radius / magV, .5f);
				float hypotenuseScaleNext = Math.min(radius / magNext, .5f);

				float firstVertexX = startX + (prevPrevVertex.x - startX) * hypotenuseScaleV;
				float firstVertexY = startY + (prevPrevVertex.y - startY) * hypotenuseScaleV;
				float lastVertexX = startX + (vertex.x - startX) * hypotenuseScaleNext;
				float lastVertexY = startY + (vertex.y - startY) * hypotenuseScaleNext;
				// Each control point sits k of the way from its arc endpoint toward the original
				// corner.
				float firstControlPointX = firstVertexX - k * (firstVertexX - startX);
				float firstControlPointY = firstVertexY - k * (firstVertexY - startY);
				float lastControlPointX = lastVertexX - k * (lastVertexX - startX);
				float lastControlPointY = lastVertexY - k * (lastVertexY - startY);

				// At outIndex 0 the wrap selects the last output curve, so the final curve's end
				// is set on the first pass.
				CubicCurveData firstPrevCurve = outputCurves.get(floorMod(outIndex - 1, outputCurves.size()));
				CubicCurveData outCurve = outputCurves.get(outIndex);

				// The previous output curve now ends at the arc start, with its second control
				// point on that end, keeping the approach straight.
				firstPrevCurve.setControlPoint2(firstVertexX, firstVertexY);
				firstPrevCurve.setVertex(firstVertexX, firstVertexY);
				if (shapeIndex == 0) {
					outputPath.setInitialPoint(firstVertexX, firstVertexY);
				}

				outCurve.setControlPoint1(firstControlPointX, firstControlPointY);
				outCurve.setControlPoint2(lastControlPointX, lastControlPointY);
				outCurve.setVertex(lastVertexX, lastVertexY);
				outIndex++;

				// The second curve only gets its start control point here. Its vertex is written
				// as firstPrevCurve when the next input curve is processed.
				outCurve = outputCurves.get(outIndex);
				outCurve.setControlPoint1(lastVertexX, lastVertexY);
				outIndex++;
			} else {
				// A corner that is not sharp is copied through: the previous curve's end and this
				// curve's first control point are taken from the input.
				CubicCurveData firstPrevCurve = outputCurves.get(floorMod(outIndex - 1, outputCurves.size()));
				CubicCurveData outCurve = outputCurves.get(outIndex);

				firstPrevCurve.setControlPoint2(prevCurve.getControlPoint2().x,
						prevCurve.getControlPoint2().y);
				firstPrevCurve.setVertex(prevCurve.getVertex().x, prevCurve.getVertex().y);
				outCurve.setControlPoint1(curve.getControlPoint1().x, curve.getControlPoint1().y);
				outIndex++;
			}
		}
		return outputPath;
	}

	public KeyframeAnimation<Float, Float> getRoundedCorners() {
		return cornerRadius;
	}

	@Override
	public void addUpdateListener(KeyframeAnimation.AnimationListener listener) {
		cornerRadius.addUpdateListener(listener);
	}

}
