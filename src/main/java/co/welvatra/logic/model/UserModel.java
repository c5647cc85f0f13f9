/*
 * Mutable user record: account identity and auth provider, profile name and photo, a migration
 * flag, a private session token, the last parked address, FCM tokens, one linked device, and
 * favourite and recent-search address lists. Its two constructors set at most email and name;
 * everything else starts null or false.
 */
package co.welvatra.logic.model;

import android.net.Uri;

import co.welvatra.logic.web.social.AuthProvider;

import java.util.List;
import java.util.Set;

public final class UserModel
{
    public String userId;
    public AuthProvider authProvider;
    public String email;
    public String name;
    public String profilePhotoName;
    public Uri profilePhotoUri;
    public boolean migrated;

    private String sessionToken;

    public Address lastParked;

    /**
     * A Set, so a repeated token is kept once.
     */
    public Set<String> tokensFCM;

    public WelvatraDevice device;

    public List<FavouriteAddress> favourites;
    public List<RecentSearchAddress> recentSearches;

    public UserModel()
    {
    }


    public UserModel(String email, String name)
    {
        this.email = email;
        this.name = name;
    }


    @Override
    public final String toString()
    {
        // Lists and the device print through their own toString, so every favourite and recent
        // search is expanded.
        return "UserModel{" +
                "authProvider=" + authProvider +
                ", id='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", migrated=" + migrated +
                ", profilePhotoUri=" + profilePhotoUri +
                ", profilePhotoName='" + profilePhotoName + '\'' +
                ", lastParked=" + lastParked +
                ", device=" + device +
                ", favourites=" + favourites +
                ", recentSearches=" + recentSearches +
                ", tokensFCM=" + tokensFCM +
                '}';
    }
}
