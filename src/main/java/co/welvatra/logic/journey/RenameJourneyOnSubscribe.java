package co.welvatra.logic.journey;

import co.welvatra.logic.model.JourneyData;
import co.welvatra.utils.WelvatraException;

import io.reactivex.SingleEmitter;

import java.io.File;

/**
 * Changes a journey's label and saves it again.
 */
public final class RenameJourneyOnSubscribe implements io.reactivex.SingleOnSubscribe<String> {

	@Override
	public final void subscribe(SingleEmitter<String> emitter) {
		final JourneyData journey;
		File dir = manager.getJourneyDirectory();
		// A missing or unreadable file gives null and is reported as notFound.
		journey = manager.readJourney(new File(dir, journeyName));
		if (journey == null) {
			emitter.onError(WelvatraException.notFound());
			return;
		}
		journey.label = newName;
		// The file name for the save comes from jsonFileName() of the relabelled journey. A file
		// read above under another name is removed, so the journey is not listed twice.
		manager.saveOfflineJourney(journey);
		if (!journeyName.equals(journey.jsonFileName())) {
			new File(dir, journeyName).delete();
		}
		emitter.onSuccess(newName);

	}

	private final JourneyDataManager manager;
	private final String journeyName;
	private final String newName;

	public RenameJourneyOnSubscribe(JourneyDataManager manager, String journeyName, String newName) {
		this.manager = manager;
		this.journeyName = journeyName;
		this.newName = newName;
	}
}
