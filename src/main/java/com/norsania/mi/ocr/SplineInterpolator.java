package com.norsania.mi.ocr;

/**
 * Provides 1 dimensional series data
 */
public class SplineInterpolator extends Interpolator2 {
	/**
	 * Must be ascending with one data row per entry; the lookups below assume this order. The
	 * arrays are stored by reference.
	 */
	private double[] timePoints;
	private double[][] values;
	private double curvature = Double.NaN; // distance represented by curvature
	private boolean clampEnds = true;
	/**
	 * Scratch buffer reused by every clamped getPos call, so concurrent calls on one instance
	 * share it.
	 */
	double[] endSlopes = null;
	/**
	 * Constructor
	 * @param time array of time points
	 * @param data two dimensional data
	 */
	public SplineInterpolator( double[] time,double[][] data) {
		// Sized by the row width, so every row of data must have the same length.
		endSlopes = new double[data[0].length];
		timePoints = time;
		values = data;
		if (data[0].length > 2) {

			double last = 0;
			for (int i = 0; i < time.length; i++) {
				double x = data[i][0];
				if (i > 0) {
					Math.hypot(x - last, x - last);
				}
				last = x;
			}
			curvature = 0;
		}

	}

	/**
	 * Find values for time point t. Data goes in pos and results come out
	 * @param t time point
	 * @param pos the array where output data is stored
	 */
	public void getPos(double t, double[] pos) {
		int n = timePoints.length;
		int dim = values[0].length;
		// Outside the time range, values are extended linearly using the first or last segment
		// slope. Example: times {0,2}, values {{0},{4}}, t=-1 gives 0 + (-1)*2 = -2.
		if (clampEnds) {
			if (t <= timePoints[0]) {
				getSlope(timePoints[0], endSlopes);
				for (int j = 0; j < dim; j++) {
					pos[j] = values[0][j] + (t-timePoints[0])*endSlopes[j];
				}
				return;
			}
			if (t >= timePoints[n - 1]) {
				getSlope(timePoints[n - 1], endSlopes);
				for (int j = 0; j < dim; j++) {
					pos[j] = values[n - 1][j] + (t-timePoints[n - 1])*endSlopes[j];
				}
				return;
			}
		} else {
			// Without clamping, values hold at the nearest end point.
			if (t <= timePoints[0]) {
				for (int j = 0; j < dim; j++) {
					pos[j] = values[0][j] ;
				}
				return;
			}
			if (t >= timePoints[n - 1]) {

				for (int j = 0; j < dim; j++) {
					pos[j] = values[n - 1][j] ;
				}
				return;
			}
		}

		// If t is NaN, no comparison matches and pos is left unchanged.
		for (int i = 0; i < n - 1; i++) {
			if (t == timePoints[i]) {
				for (int j = 0; j < dim; j++) {
					pos[j] = (values[i][j]) ;
				}
			}
			if (t < timePoints[i + 1]) {

				// Linear blend within one segment. Example: times {0,2}, values {{0},{4}}, t=0.5
				// gives tt=0.25 and pos 1.
				double h = timePoints[i + 1] - timePoints[i];
				double tt = (t - timePoints[i]) / h;
				for (int j = 0; j < dim; j++) {
					pos[j] = values[i][j] * (1 - tt) +
						                 values[i + 1][j] * tt ;
				}
				break;
			}
		}
	}

	/**
	 * Find slope for time point t. Data goes in slope and results come out
	 * @param t time point
	 * @param slope the array where output slope data is stored
	 */
	public void getSlope(double t, double[] slope) {
		int n = timePoints.length;
		int ndim = values[0].length;
		// Clamping t means an out-of-range t uses the first or last segment slope.
		if (t < timePoints[0]) {
			t = timePoints[0];
		} else if (t >= timePoints[n - 1]) {
			t = timePoints[n - 1];
		}
		for (int i = 0; i < n - 1; i++) {
			// A t exactly on an inner knot takes the slope of the segment ending there. With fewer
			// than two points, slope is left untouched.
			if (t <= timePoints[i + 1]) {
				double h = timePoints[i + 1] - timePoints[i];
				for (int j = 0; j < ndim; j++) {
					slope[j] = (values[i + 1][j] - values[i][j]) / h;
				}
				break;
			}
		}
	}

	/**
	 * Get the set of time points
	 * @return the time points
	 */
	public double[] getTimePoints() {
		return timePoints;
	}

	/**
	 * Get the slope value at time t and index i
	 * @param t the time 
	 * @param i the index 
	 * @return the slope Value
	 */
	@Override
	public double getSlope(double t, int i) {
		int n = timePoints.length;
		if (t < timePoints[0]) {
			t = timePoints[0];
		} else if (t >= timePoints[n - 1]) {
			t = timePoints[n - 1];
		}
		for (int j = 0; j < n - 1; j++) {
			if (t <= timePoints[j + 1]) {
				double h = timePoints[j + 1] - timePoints[j];
				return  (values[j + 1][i] - values[j][i]) / h;

			}
		}
		// Reached only with fewer than two time points or a NaN t.
		return 0;
	}

	/**
	 * Find values for time point t as floats.
	 * @param t time point
	 * @param result the array where output data is stored
	 */
	public void getPos(double t, float[] result) {
		// Same rules as the double version; the value is computed in double and narrowed to float
		// per element.
		int n = timePoints.length;
		int dim = values[0].length;
		if (clampEnds) {
			if (t <= timePoints[0]) {
				getSlope(timePoints[0], endSlopes);
				for (int j = 0; j < dim; j++) {
					result[j] =(float) (values[0][j] + (t-timePoints[0])*endSlopes[j]) ;
				}
				return;
			}
			if (t >= timePoints[n - 1]) {
				getSlope(timePoints[n - 1], endSlopes);
				for (int j = 0; j < dim; j++) {
					result[j] =(float) (values[n - 1][j] + (t-timePoints[n - 1])*endSlopes[j]);
				}
				return;
			}
		} else {
			if (t <= timePoints[0]) {
				for (int j = 0; j < dim; j++) {
					result[j] =(float) (values[0][j]  );
				}
				return;
			}
			if (t >= timePoints[n - 1]) {

				for (int j = 0; j < dim; j++) {
					result[j] =(float) (values[n - 1][j] );
				}
				return;
			}
		}

		for (int i = 0; i < n - 1; i++) {
			if (t == timePoints[i]) {
				for (int j = 0; j < dim; j++) {
					result[j] = (float)(values[i][j]) ;
				}
			}
			if (t < timePoints[i + 1]) {

				double h = timePoints[i + 1] - timePoints[i];
				double tt = (t - timePoints[i]) / h;
				for (int j = 0; j < dim; j++) {
					result[j]= (float)(values[i][j] * (1 - tt) +
						                 values[i + 1][j] * tt);
				}
				break;
			}
		}
	}

	@Override
	public double getPos(double t, int j) {
		int n = timePoints.length;
		if (clampEnds) {
			if (t <= timePoints[0]) {
				return values[0][j] + (t-timePoints[0])*getSlope(timePoints[0],j);
			}
			if (t >= timePoints[n - 1]) {
				return values[n - 1][j] + (t-timePoints[n - 1])*getSlope(timePoints[n - 1], j);
			}
		} else {
			if (t <= timePoints[0]) {
				return values[0][j];
			}
			if (t >= timePoints[n - 1]) {
				return values[n - 1][j] ;
			}
		}

		for (int i = 0; i < n - 1; i++) {
			if (t == timePoints[i]) {
				return values[i][j];
			}
			if (t < timePoints[i + 1]) {

				double h = timePoints[i + 1] - timePoints[i];
				double tt = (t - timePoints[i]) / h;
				return values[i][j] * (1 - tt) +
							values[i + 1][j] * tt;

			}
		}
		// Reached only when t is NaN, since the range checks above cover every other value.
		return 0;
	}

}
