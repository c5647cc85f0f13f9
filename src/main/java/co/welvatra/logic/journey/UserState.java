/*
 * Mutable, logic-free record of one user's tracking state: location, red-hub and green-segment
 * indices, distances, intercept data and running statistics such as the EWMA values, mean, std,
 * volatility and speeds. Fields are package-private and set directly by other code. offTrack
 * starts false and totalDistance starts at zero.
 */
package co.welvatra.logic.journey;

import co.welvatra.logic.route.GeoPoint;
import co.welvatra.utils.FormatUtils;

import java.util.Date;

final class UserState {
	boolean offTrack = false;
	int nextRedHub;
	int referenceRedHubInGreen;
	double distanceToRedHub;
	GeoPoint location;
	long timestamp;
	int distanceSign;
	double totalDistance = 0;

	int rulesCount;
	double averageSpeed;

	double volatility;
	double nEWMA;
	double mEWMA;
	double std;
	double speed;
	double mean;
	double adjustedDistance;
	int greenSegmentIndex;
	GeoInterceptInfo interceptInfo;

	@Override
	public String toString() {
		// Lists every field. The timestamp is read as epoch milliseconds and shown as a date
		// through FormatUtils.
		return "UserState{" +
				"location=" + location +
				", nextRedHub=" + nextRedHub +
				", distanceToRedHub=" + distanceToRedHub +
				", greenSegmentIndex=" + greenSegmentIndex +
				", referenceRedHubInGreen=" + referenceRedHubInGreen +
				", interceptInfo=" + interceptInfo +
				", offTrack=" + offTrack +
				", totalDistance=" + totalDistance +
				", volatility=" + volatility +
				", nEWMA=" + nEWMA +
				", mEWMA=" + mEWMA +
				", mean=" + mean +
				", std=" + std +
				", speed=" + speed +
				", timestamp=" + FormatUtils.formatTimestamp(new Date(timestamp)) +
				", distanceSign=" + distanceSign +
				", adjustedDistance=" + adjustedDistance +
				", rulesCount=" + rulesCount +
				", averageSpeed=" + averageSpeed +
				'}';
	}
}
