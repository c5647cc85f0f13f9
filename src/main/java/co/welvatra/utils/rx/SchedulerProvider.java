/*
 * Hands out RxJava schedulers through one eagerly created instance, so callers take them from an
 * object instead of calling the static factories.
 */
package co.welvatra.utils.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app subscribes and observes on: io for work, ui for results.
 */
public final class SchedulerProvider {
    private static final SchedulerProvider instance = new SchedulerProvider();

    private SchedulerProvider() {
    }

    public static SchedulerProvider getInstance() {
        return instance;
    }

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        // The Android main thread, for work that has to touch views.
        return AndroidSchedulers.mainThread();
    }
}
