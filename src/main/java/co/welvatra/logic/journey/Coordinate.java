package co.welvatra.logic.journey;

/**
 * Immutable latitude and longitude pair. Both fields are set only by the constructor.
 */
final class Coordinate {

	final double latitude;
	final double longitude;

	Coordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
