/*
 * Writes the whole user with set, which replaces the stored document. Keys that userToMap leaves
 * out for null fields are therefore dropped from the server copy. The completion goes to
 * ResultListener along with the user.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.FileLogger;

import io.reactivex.SingleEmitter;

import java.util.Map;

final class SaveUserTask implements CloudApi.ApiCall<UserModel> {

    private final CloudApi api;

    private final UserModel user;

    @Override
    public final void perform(SingleEmitter<UserModel> emitter) {
        new StringBuilder("user ").append(user);
        FileLogger.flush();

        Map<String, Object> userMap = ProfileMapper.userToMap(user);

        api.getUserDocument().set(userMap)
                .addOnCompleteListener(new ResultListener(api, emitter, user));
    }

    SaveUserTask(CloudApi api, UserModel user) {
        this.api = api;
        this.user = user;
    }
}
