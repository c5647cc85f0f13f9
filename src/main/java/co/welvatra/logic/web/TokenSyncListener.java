package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Adds this device's messaging token to the session tokens. The user document is saved only if
 * some token is not already in tokensFCM.
 */
final class TokenSyncListener implements OnCompleteListener<InstanceIdResult> {
  private final CloudApi api;

  TokenSyncListener(CloudApi api) {
    this.api = api;
  }

  @Override
  public final void onComplete(Task<InstanceIdResult> task) {
    // Updates tokens array in user profile with any new local token
    final Set<String> tokens = api.session.getFcmTokens();
    // check for new token
    final Set<String> remote = api.user.tokensFCM == null ? new HashSet<String>() :
        api.user.tokensFCM;
    // Add if any
    if (task.isSuccessful() && task.getResult() != null) {
      final String localToken = task.getResult().getToken();
      tokens.add(localToken);
    }
    // After this the set holds only new tokens, and remote is merged back before saving. For
    // example, local {a,b} with remote {b} leaves {a}, and {a,b} is saved.
    tokens.removeAll(remote);
    // New tokens found
    if (!tokens.isEmpty()) {
      tokens.addAll(remote);
      api.user.tokensFCM = tokens;
      // Save new token
      final Map<String, Object> properties = api.mapper.userToMap(api.user);
      api.getUserDocument().set(properties).addOnCompleteListener(new TokenSaveListener(api));
    }
  }
}
