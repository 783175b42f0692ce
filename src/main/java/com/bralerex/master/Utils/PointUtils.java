/*
 * angleBetween gives the direction from p1 to p2 in radians within (-π, π], and pointAtDistance
 * steps that far along it. Example: center (10,10), point (20,10) and distance 5 give (15,10).
 */
package com.bralerex.master.Utils;

import android.graphics.Point;

public class PointUtils {
	public static float angleBetween(Point p1, Point p2) {
		float deltaX = p2.x - p1.x, deltaY = p2.y - p1.y;
		float angle = (float) Math.acos( deltaX / (float) Math.sqrt(deltaY * deltaY + deltaX * deltaX) );
		return angle * (p2.y < p1.y ? -1 : 1);
	}
	
	public static Point pointAtDistance(Point center, Point point, int distance) {
		float angle = angleBetween(center, point);
		int x = center.x + (int)(distance * Math.cos(angle));
		int y = center.y + (int)(distance * Math.sin(angle));
		return new Point(x, y);
	}
}
