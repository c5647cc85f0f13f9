/*
 * Receives shared services from the app's injection component while being constructed, then
 * creates its own RxJava CompositeDisposable and takes the shared scheduler provider; stop()
 * disposes whatever subscriptions were added to disposables.
 */
package co.welvatra.utils;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.strava.RouteApi;
import co.welvatra.utils.rx.SchedulerProvider;

public class BaseInjectable implements Stoppable {
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final SchedulerProvider schedulers;
    public FileLogger logger;
    public AppPreferences preferences;
    public CloudApi webService;
    protected RouteApi routeApi;
    protected LocationManager locationManager;
    public JourneyManager journeyManager;
    public JourneyDataManager journeyStore;
    protected ViewUtils viewUtils;

    protected BaseInjectable() {
        // Injection runs first, so disposables and schedulers are still null while the component
        // fills the other fields.
        MyApp.getInstance().component.inject(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        schedulers = SchedulerProvider.getInstance();
    }

    @Override
    public void stop() {
        // clear() disposes every subscription added so far but leaves the composite open, so the
        // object can subscribe again after stop().
        disposables.clear();
    }
}
