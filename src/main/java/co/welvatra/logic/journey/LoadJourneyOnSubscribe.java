/*
 * Loads one journey by file name from the journey directory when subscribed. readJourney gives
 * null for a missing file or any read or parse failure. That null is emitted as
 * WelvatraException.notFound() rather than as a successful result.
 */
package co.welvatra.logic.journey;

import co.welvatra.logic.model.JourneyData;
import co.welvatra.utils.WelvatraException;

import io.reactivex.SingleEmitter;

import java.io.File;

final class LoadJourneyOnSubscribe implements io.reactivex.SingleOnSubscribe<JourneyData> {

	@Override
	public final void subscribe(SingleEmitter<JourneyData> emitter) {
		final JourneyData journey;
		File dir = manager.getJourneyDirectory();
		journey = manager.readJourney(new File(dir, journeyName));
		if (journey != null) {
			emitter.onSuccess(journey);
			return;
		}
		emitter.onError(WelvatraException.notFound());
	}

	private final JourneyDataManager manager;
	private final String journeyName;

	LoadJourneyOnSubscribe(JourneyDataManager manager, String journeyName) {
		this.manager = manager;
		this.journeyName = journeyName;
	}
}
