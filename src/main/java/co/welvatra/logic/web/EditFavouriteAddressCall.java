/*
 * Replaces a favourite in the signed-in user's Favourites collection, using the item's welvatraId
 * as the document id. The item is converted to a FavouriteAddress and then mapped by
 * ProfileMapper.placeToMap. Because set replaces the whole document, fields missing from the map
 * are removed. EditFavouriteAddress receives the emitter when the write completes.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.FavouriteItem;
import co.welvatra.utils.FileLogger;

import com.google.firebase.firestore.DocumentReference;

import io.reactivex.SingleEmitter;

/**
 * Edit favourite address
 */
public final class EditFavouriteAddressCall implements CloudApi.ApiCall<String> {
    private final CloudApi api;
    private final FavouriteItem address;

    public EditFavouriteAddressCall(CloudApi api, FavouriteItem address) {
        this.api = api;
        this.address = address;
    }

    @Override
    public final void perform(SingleEmitter<String> e) {
        new StringBuilder().append("editFavouriteAddress ").append(address);
        FileLogger.flush();

        DocumentReference doc = api.getFavouritesCollection().document(address.welvatraId);
        doc.set(ProfileMapper.placeToMap(address.toFavouriteAddress())).addOnCompleteListener(new EditFavouriteAddress(api, address, e));
    }
}
