/*
 * Saves the given journey through saveOfflineJourney when subscribed and emits true. Write errors
 * are logged inside that method and never reach this emitter.
 */
package co.welvatra.logic.journey;

import co.welvatra.logic.model.JourneyData;

import io.reactivex.SingleEmitter;

public final class SaveJourneyOnSubscribe implements io.reactivex.SingleOnSubscribe<Boolean> {

	@Override public final void subscribe(SingleEmitter<Boolean> emitter) {
		manager.saveOfflineJourney(journey);
		emitter.onSuccess(true);
	}

	private final JourneyDataManager manager;
	private final JourneyData journey;

	public SaveJourneyOnSubscribe(JourneyDataManager manager, JourneyData journey) {
		this.manager = manager;
		this.journey = journey;
	}
}
