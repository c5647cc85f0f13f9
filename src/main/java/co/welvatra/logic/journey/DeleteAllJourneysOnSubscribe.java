/*
 * Deletes every file in the journey directory and then the directory itself, emitting true only if
 * each deletion succeeded.
 */
package co.welvatra.logic.journey;

import io.reactivex.SingleEmitter;

import java.io.File;

final class DeleteAllJourneysOnSubscribe implements io.reactivex.SingleOnSubscribe<Boolean> {

	@Override public final void subscribe(SingleEmitter<Boolean> emitter) {
		boolean result = true;
		for (File file : manager.getJourneyDirectory().listFiles()) {
			// The non-short-circuit & still tries every delete after one fails; the directory
			// delete comes last because a directory is only removed once it is empty.
			result &= file.delete();
		}
		emitter.onSuccess(result & manager.getJourneyDirectory().delete());
	}

	private final JourneyDataManager manager;

	DeleteAllJourneysOnSubscribe(JourneyDataManager manager) {
		this.manager = manager;
	}
}
