package co.welvatra.logic.journey;

import io.reactivex.g_2;

import java.io.File;

/**
 * Deletes every journey file and then the directory itself.
 */
final class DeleteAllJourneysOnSubscribe implements io.reactivex.i {

	@Override public final void a(g_2 emitter) {
		JourneyDataManager manager = this.manager;
		boolean result = true;
		for (File file : manager.getJourneyDirectory().listFiles()) {
			// The non-short-circuit & makes every delete run even after one fails. True is emitted
			// only if all files and the directory were removed.
			result &= file.delete();
		}
		boolean deleteResult = result & manager.getJourneyDirectory().delete();
		emitter.a(deleteResult);
	}

	private final JourneyDataManager manager;

	DeleteAllJourneysOnSubscribe(JourneyDataManager manager) {
		this.manager = manager;
	}
}
