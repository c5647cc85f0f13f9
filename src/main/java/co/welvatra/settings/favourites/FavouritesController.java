/*
 * Runs favourites and offline-journey operations off the UI thread and passes each result back to
 * a FavouritesContract.View. Every call follows the same path: a web or journeyStore source is
 * subscribed on schedulers.io(), observed on schedulers.ui(), and its observer is kept in the
 * inherited disposables. Items come in two kinds. FAVOURITE items are changed through webService
 * calls, and DOWNLOADED items through journeyStore keyed by welvatraId. Each callback either
 * updates the view or logs the failure, and most callbacks also hide the progress indicator.
 */
package co.welvatra.settings.favourites;

import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.FavouriteItem;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.web.EditFavouriteAddressCall;
import co.welvatra.logic.web.FavouriteAddressDeleter;
import co.welvatra.utils.BaseInjectable;

import java.util.List;

public final class FavouritesController extends BaseInjectable implements FavouritesContract.Presenter {

    /**
     * Queries webService.searchAddresses with a null argument and hands the whole list to the
     * view. Progress is not switched on here, but both callbacks switch it off. On failure the
     * view gets no list; the failure is only logged.
     */
    final void loadFavourites(FavouritesContract.View view) {
        disposables.add(webService.searchAddresses(null)
                                .subscribeOn(schedulers.io())
                                .observeOn(schedulers.ui())
                                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<FavouriteAddress>>() {
                                    @Override
                                    public void onSuccess(List<FavouriteAddress> favouriteItems) {
                                        view.showProgress(false);
                                        view.showFavourites(favouriteItems);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        view.showProgress(false);
                                        logger.logWithStack("No favourites found", 4);
                                    }
                                }));
    }

    /**
     * Progress is switched on here, but neither callback switches it off. When the favourites load
     * in loadFavourites ends, its callbacks are what hide it.
     */
    final void loadOfflineJourneys(FavouritesContract.View view) {
        view.showProgress(true);
        disposables.add(journeyStore.loadAllJourneys()
                                  .subscribeOn(schedulers.io())
                                  .observeOn(schedulers.ui())
                                  .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<JourneyData>>() {
                                      @Override
                                      public void onSuccess(List<JourneyData> offlineJourneys) {
                                          // On success the full journey list goes to showRecent in
                                          // one call.
                                          view.showRecent(offlineJourneys);
                                      }

                                      @Override
                                      public void onError(Throwable throwable) {
                                          logger.logWithStack("No offline journeys found", 4);
                                      }
                                  }));
    }

    @Override
    public void restoreOfflineJourney(final FavouritesContract.View view, String journeyName) {
        view.showProgress(true);
        // The journey is looked up by its name, and on success the view opens it straight away.
        disposables.add(journeyStore.getJourney(journeyName)
                                  .subscribeOn(schedulers.io())
                                  .observeOn(schedulers.ui())
                                  .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<JourneyData>() {
                                      @Override
                                      public void onSuccess(JourneyData journeyData) {
                                          view.showProgress(false);
                                          view.openJourney(journeyData);
                                      }

                                      @Override
                                      public void onError(Throwable throwable) {
                                          view.showProgress(false);
                                          logger.logWithStack("Error on offline journey restoring", 4);
                                      }
                                  }));
    }

    /**
     * position is the item's place in the view's list and is passed back unchanged to updateItem.
     * favourite is changed in place, so the view sees the new label when it redraws that row.
     */
    public void updateFavouriteName(final FavouritesContract.View view,
                                    final int position,
                                    final FavouriteItem favourite,
                                    String name) {
        view.showProgress(true);
        // Only the FAVOURITE and DOWNLOADED types are handled. For any other type no call is made
        // after progress is shown.
        if (favourite.type == FavouriteItem.ItemType.FAVOURITE) {
            // API call
            favourite.label = name;
            // The label is set before the call because EditFavouriteAddressCall is built from
            // favourite and sends its current state. If the call fails, the new label stays on the
            // local object and only updateItem is skipped.
            disposables.add(
                    webService.execute(new EditFavouriteAddressCall(webService, favourite))
                              .subscribeOn(schedulers.io())
                              .observeOn(schedulers.ui())
                              .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Object>() {
                                  @Override
                                  public void onSuccess(Object response) {
                                      view.showProgress(false);
                                      view.updateItem(position);
                                  }

                                  @Override
                                  public void onError(Throwable throwable) {
                                      view.showProgress(false);
                                      // The message text is the throwable's message added to a
                                      // fixed prefix.
                                      logger.logWithStack("FavouritesController.java:61 " + throwable.getMessage(), 4);
                                  }
                              }));

        } else if (favourite.type == FavouriteItem.ItemType.DOWNLOADED) {
            // DB call
            disposables.add(journeyStore.renameJourney(favourite.welvatraId, name)
                                      .subscribeOn(schedulers.io())
                                      .observeOn(schedulers.ui())
                                      .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Object>() {
                                          @Override
                                          public void onSuccess(Object response) {
                                              view.showProgress(false);
                                              favourite.label = name;
                                              view.updateItem(position);
                                          }

                                          @Override
                                          public void onError(Throwable throwable) {
                                              view.showProgress(false);
                                              logger.logWithStack("FavouritesController.java:79 " + throwable.getMessage(), 4);
                                          }
                                      }));
        }
    }

    /**
     * Removes the item. FAVOURITE items are deleted through
     * FavouriteAddressDeleter, and DOWNLOADED items through journeyStore.deleteJourney by
     * welvatraId.
     */
    public void deleteFavourite(final FavouritesContract.View view,
                                final int position,
                                final FavouriteItem favourite) {
        // The branches match those of updateFavouriteName. Any type other than FAVOURITE or
        // DOWNLOADED starts no call.
        view.showProgress(true);
        if (favourite.type == FavouriteItem.ItemType.FAVOURITE) {
            // API call
            disposables.add(
                    webService.execute(new FavouriteAddressDeleter(webService, favourite))
                              .subscribeOn(schedulers.io())
                              .observeOn(schedulers.ui())
                              .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Object>() {
                                  @Override
                                  public void onSuccess(Object response) {
                                      view.showProgress(false);
                                      // The row at position leaves the view only after the server
                                      // delete succeeds. On failure the list stays as it was.
                                      view.removeItem(position);
                                  }

                                  @Override
                                  public void onError(Throwable throwable) {
                                      view.showProgress(false);
                                      logger.logWithStack("FavouritesController.java:103 " + throwable.getMessage(), 4);
                                  }
                              }));

        } else if (favourite.type == FavouriteItem.ItemType.DOWNLOADED) {
            // DB call
            disposables.add(journeyStore.deleteJourney(favourite.welvatraId)
                                      .subscribeOn(schedulers.io())
                                      .observeOn(schedulers.ui())
                                      .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Object>() {
                                          @Override
                                          public void onSuccess(Object response) {
                                              view.showProgress(false);
                                              // As in the web branch, removeItem runs only when
                                              // deleteJourney succeeds.
                                              view.removeItem(position);
                                          }

                                          @Override
                                          public void onError(Throwable throwable) {
                                              view.showProgress(false);
                                              logger.logWithStack("FavouritesController.java:120 " + throwable.getMessage(), 4);
                                          }
                                      }));
        }
    }
}
