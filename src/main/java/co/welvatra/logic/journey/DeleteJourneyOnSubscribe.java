/*
 * Deletes one journey file, found by name in the journey directory, when subscribed. Only a
 * successful delete tells the cloud API to drop the offline copy and emits a "<name> is deleted!"
 * message; otherwise an IOException is emitted.
 */
package co.welvatra.logic.journey;

import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.IOException;

public final class DeleteJourneyOnSubscribe implements io.reactivex.SingleOnSubscribe<String> {

	@Override
	public final void subscribe(SingleEmitter<String> emitter) {
		File dir = manager.getJourneyDirectory();
		File journeyFile = new File(dir, journeyName);
		if (journeyFile.delete()) {
			this.manager.webApi.deleteOfflineJourney(journeyName);
			emitter.onSuccess(journeyFile.getName() + " is deleted!");
			return;
		}
		emitter.onError(new IOException("Delete operation is failed."));
	}

	private final JourneyDataManager manager;
	private final String journeyName;

	public DeleteJourneyOnSubscribe(JourneyDataManager manager, String journeyName) {
		this.manager = manager;
		this.journeyName = journeyName;
	}
}
