package co.welvatra.logic.journey;

import co.welvatra.logic.model.JourneyData;

import io.reactivex.g_2;

/**
 * Saves the journey and then emits true.
 */
public final class SaveJourneyOnSubscribe implements io.reactivex.i {

	/**
	 * saveOfflineJourney handles its own IOException, so a failed write still emits true.
	 */
	@Override public final void a(g_2 emitter) {
		manager.saveOfflineJourney(journey);
		emitter.a(true);
	}

	private final JourneyDataManager manager;
	private final JourneyData journey;

	public SaveJourneyOnSubscribe(JourneyDataManager manager, JourneyData journey) {
		this.manager = manager;
		this.journey = journey;
	}
}
