/*
 * Signs the current user out. It logs out of the third-party SDKs behind each linked Firebase
 * provider and removes userRegistration and offlineJourneysRegistration when set. It then signs
 * out of Firebase Auth and clears the session's user, sync state, profile photo and device.
 * Finally it deletes the cached profile photo file, drops the in-memory user and pending calls,
 * and emits true.
 */
package co.welvatra.logic.web;

import android.content.Context;

import co.welvatra.logic.web.social.AuthProvider;
import co.welvatra.logic.web.social.FacebookLoginHandler;
import co.welvatra.logic.web.social.GoogleSignInHandler;
import co.welvatra.logic.web.social.TwitterLoginHandler;

import com.google.firebase.auth.UserInfo;
import com.twitter.sdk.android.core.TwitterCore;

import io.reactivex.SingleEmitter;

import java.io.File;

public final class SignOutUser implements CloudApi.ApiCall<Boolean> {
    private final CloudApi service;
    private final Context context;

    /**
     * Clear all subscribed auth providers, signout user from firebase auth and clear the user session
     */
    @Override
    public final void perform(SingleEmitter<Boolean> callback) {
        // Provider data is read before auth.signOut below, since after signing out getCurrentUser
        // no longer returns the user.
        if (service.auth.getCurrentUser() != null) {
            for (UserInfo profile : service.auth.getCurrentUser().getProviderData()) {
                // Judge provider Id
                AuthProvider provider = AuthProvider.fromValue(profile.getProviderId());
                if (provider != null) {
                    switch (provider) {
                        case TWITTER:
                            new TwitterLoginHandler();
                            TwitterCore.getInstance().logOut();
                            break;
                        case FACEBOOK:
                            new FacebookLoginHandler();
                            FacebookLoginHandler.logOut();
                            break;
                        case GOOGLE:
                            new GoogleSignInHandler(context);
                            break;
                    }
                }
            }
        }
        if (service.userRegistration != null) {
            service.userRegistration.remove();
        }
        if (service.offlineJourneysRegistration != null) {
            service.offlineJourneysRegistration.remove();
        }
        // signout firebase auth
        service.auth.signOut();
        // clear user session
        service.session.setUser(null);
        service.session.clearSyncState();
        service.session.setProfilePhoto(null);
        service.session.setDevice(null);

        // The photo file name is read from service.user, so this must run before service.user is
        // cleared below.
        if (service.user != null && service.user.profilePhotoName != null) {
            File toDelete = new File(context.getFilesDir(), service.user.profilePhotoName);
            if (toDelete.exists()) {
                toDelete.delete();
            }
        }
        service.user = null;
        service.pendingUserCalls = null;
        // true is emitted once every step has run; none of the steps above changes this result.
        callback.onSuccess(true);
    }

    public SignOutUser(CloudApi service, Context context) {
        this.service = service;
        this.context = context;
    }
}
