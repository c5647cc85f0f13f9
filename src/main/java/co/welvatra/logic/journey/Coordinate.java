package co.welvatra.logic.journey;

/**
 * Immutable planar (x, y) point, set only by the constructor.
 */
final class Coordinate {

	final double x;
	final double y;

	Coordinate(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
