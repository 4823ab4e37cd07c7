package com.pelleria.gettweak.utilitys;

import android.graphics.RectF;

import com.pelleria.gettweak.custom.CustomImageView;

/**
 * Class which helps to resize brush
 * 
 */
public class ResizeBrushHelpClass {

	public static float xMax = 0, xMin = 0;
	public static float yMax = 0, yMin = 0;

	/**
	 * 
	 * This method tracks max and min x and y positions
	 * @param x
	 * @param y
	 * @return xMax, xMin, yMax, yMin
	 */
	public static float[] findMinMaxXY(float x, float y) {

		// A new array is returned on each call. Its order, [xMax, xMin, yMax, yMin], is the order
		// resizePoints reads from values.
		float[] values = new float[4];

		if (x > xMax) {
			xMax = x;
		}
		// Zero doubles as the "unset" marker, so a real coordinate of 0 is replaced by the next
		// point. The maxima start at 0, so negative coordinates never become a maximum.
		if (x < xMin || xMin == 0) {
			xMin = x;
		}
		if (y > yMax) {
			yMax = y;
		}
		if (y < yMin || yMin == 0) {
			yMin = y;
		}

		values[0] = xMax;
		values[1] = xMin;
		values[2] = yMax;
		values[3] = yMin;

		return values;

	}

	/**
	 * 
	 * This method finds the new ellipse bounds, after brush is being resized
	 */
	public static void resizePoints(float progress) {

		// r is width over height of the bounds, and equal heights make it infinite or NaN. For
		// values [300,100,250,150], r = 200/100 = 2.
		float r = (CustomImageView.instance.values[0] - CustomImageView.instance.values[1])
				/ (CustomImageView.instance.values[2] - CustomImageView.instance.values[3]);

		float width = CustomImageView.instance.getOverlayBitmap().getWidth();
		float height = CustomImageView.instance.getOverlayBitmap().getHeight();

		float rightRange = width - CustomImageView.instance.values[0];
		float leftRange = CustomImageView.instance.values[1];
		// The vertical ranges are multiplied by r so that all four are in x units. On a 1000x800
		// bitmap with the values above: 700, 100, 1100 and 300, which average to 550.
		float topRange = (height - CustomImageView.instance.values[2]) * r;
		float bottomRange = CustomImageView.instance.values[3] * r;

		float finalRange = (rightRange + leftRange + topRange + bottomRange) / 4;

		float xRange = progress * finalRange;

		// Progress 0.1 gives xRange 55, so x grows by 55 and y by 27.5 on each side, which keeps
		// the ratio at 2. If shrinking would invert the box, scaledValues keep their previous
		// bounds.
		if (CustomImageView.instance.values[1] - xRange <= CustomImageView.instance.values[0]
				+ xRange
				&& CustomImageView.instance.values[3] - xRange / r <= CustomImageView.instance.values[2]
						+ xRange / r) {
			CustomImageView.instance.scaledValues[0] = CustomImageView.instance.values[0]
					+ xRange;
			CustomImageView.instance.scaledValues[1] = CustomImageView.instance.values[1]
					- xRange;
			CustomImageView.instance.scaledValues[2] = CustomImageView.instance.values[2]
					+ xRange / r;
			CustomImageView.instance.scaledValues[3] = CustomImageView.instance.values[3]
					- xRange / r;
		}

		// Redraw ellipse on Canvas
		CustomImageView.instance.ellipses
				.set(CustomImageView.instance.ellipses.size() - 1,
						new RectF(
								CustomImageView.instance.scaledValues[1],
								CustomImageView.instance.scaledValues[3],
								CustomImageView.instance.scaledValues[0],
								CustomImageView.instance.scaledValues[2]));

		// Save scaled oval
		CustomImageView.instance.clearAndSavePath();

	}

	/**
	 * 
	 * This method check is Oval is vertical or horizontal
	 * @return true if the oval is not wider than it is high
	 */
	public static boolean isOvalVertical() {
		// A square counts as vertical.
		return !((CustomImageView.instance.scaledValues[0] - CustomImageView.instance.scaledValues[1]) > (CustomImageView.instance.scaledValues[2] - CustomImageView.instance.scaledValues[3]));
	}

	/**
	 * 
	 * This method checks that the scaled height stays positive
	 * @param progress
	 * 
	 */
	public static boolean checkVerticalLimit(float progress, float r) {
		// Progress is added unscaled on both sides, so this holds when progress > -height/2.
		float xRange = progress;
		if ((CustomImageView.instance.values[2] + xRange) - (CustomImageView.instance.values[3] - xRange) > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * 
	 * This method checks that the scaled width stays positive
	 * @param progress
	 * 
	 */
	public static boolean checkHorizontalLimit(float progress, float r) {
		float xRange = progress;
		// Progress is divided by r here, so this holds when width + 2*progress/r > 0.
		if ((CustomImageView.instance.values[0] + xRange / r)
				- (CustomImageView.instance.values[1] - xRange / r) > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * This method resets max - min cordinates
	 * 
	 */
	public static void resetMaxMinCoords() {
		xMax = 0;
		xMin = 0;
		yMax = 0;
		yMin = 0;
	}

}
