/*
 * Writes one favourite address to the signed-in user's Favourites collection in Firestore, as an
 * ApiCall that runs through CloudApi.execute. The document id is the favourite's welvatraId, so
 * saving that id again replaces the document. The write's completion goes, with the emitter, to
 * AddFavouriteAddress.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.utils.FileLogger;

import com.google.firebase.firestore.DocumentReference;

import io.reactivex.SingleEmitter;

/**
 * Add address to favourites
 */
public final class AddFavouriteAddressCall implements CloudApi.ApiCall<String> {
    private final CloudApi api;
    private final FavouriteAddress favourite;

    public AddFavouriteAddressCall(CloudApi api, FavouriteAddress favourite) {
        this.api = api;
        this.favourite = favourite;
    }

    @Override
    public final void perform(SingleEmitter<String> e) {
        new StringBuilder().append("addAddressToFavourites ").append(favourite);
        FileLogger.flush();

        DocumentReference doc = api.getFavouritesCollection().document(favourite.welvatraId);
        doc.set(ProfileMapper.placeToMap(favourite)).addOnCompleteListener(new AddFavouriteAddress(api, favourite, e));
    }
}
