package co.welvatra.logic.web;

import co.welvatra.logic.model.FavouriteItem;
import co.welvatra.utils.FileLogger;

import io.reactivex.SingleEmitter;

/**
 * Helper class to lift intricate details of deleting favourite address dto from firestore
 * database
 */
public final class FavouriteAddressDeleter implements CloudApi.ApiCall<String>
{
    private final FavouriteItem address;
    private final CloudApi service;

    public FavouriteAddressDeleter(CloudApi cloudApi, FavouriteItem address)
    {
        this.service = cloudApi;
        this.address = address;
    }

    /**
     * attempts to delete the specific favourite address. The completion listener
     * reports the outcome to the emitter.
     * @param emitter api observer for this call
     */
    @Override
    public void perform(SingleEmitter<String> emitter)
    {
        new StringBuilder("deleteFavouriteAddress ").append(address);
        FileLogger.flush();
        // Deletes by welvatraId alone. Firestore treats deleting a document that does not exist as
        // success, so deleting the same item twice still completes successfully.
        service.getFavouritesCollection().document(address.welvatraId)
                .delete()
                .addOnCompleteListener(new DeleteFavouriteAddress(service, address, emitter));
    }
}
