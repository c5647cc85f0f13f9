/*
 * Reads every file in the journey directory through readJourney and emits them together as one
 * list when subscribed. Files that readJourney cannot read come back as null and are skipped, so
 * the list may be shorter than the directory. A null directory listing gives an empty list rather
 * than an error.
 */
package co.welvatra.logic.journey;

import co.welvatra.logic.model.JourneyData;
import co.welvatra.utils.FileLogger;

import io.reactivex.SingleEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class LoadAllJourneysOnSubscribe implements io.reactivex.SingleOnSubscribe<List<JourneyData>> {

	@Override public final void subscribe(SingleEmitter<List<JourneyData>> emitter) {
		final List<JourneyData> result;
		result = new ArrayList<>();
		File dir = manager.getJourneyDirectory();
		File[] files = dir.listFiles();

		if(files != null) {
			for (File file : files) {
				new StringBuilder("load journey ").append(file.getPath());
				FileLogger.flush();
				JourneyData journey = manager.readJourney(file);
				if (journey != null) {
					result.add(journey);
				}
			}
		}
		emitter.onSuccess(result);
	}

	private final JourneyDataManager manager;

	LoadAllJourneysOnSubscribe(JourneyDataManager manager) {
		this.manager = manager;
	}
}
