package com.xj.anylogic.engine;

import java.math.BigDecimal;

/**
 * General-purpose methods.
 * 
 */
public final class Utilities {

	private Utilities() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the Euclidean distance between the points (x1, y1) and (x2, y2).
	 */
	public static double getDistance(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * Returns the number as a person reads it: 7200.0 gives "7200" and 2.50 gives "2.5".
	 */
	public static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

}
