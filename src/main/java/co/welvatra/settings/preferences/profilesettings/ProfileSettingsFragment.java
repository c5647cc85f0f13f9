/*
 * Fragment showing the signed-in profile from AppPreferences and routing its two buttons outward.
 * Photo change goes to the host through PreferencesListener; sign-out goes to the presenter, with
 * this fragment as the callback. Fields are injected in onCreate, the host is checked in onAttach,
 * and the view is refilled on every onResume. The sign-out callbacks reach the host activity,
 * which must be a BaseActivity for the progress and error methods.
 */
package co.welvatra.settings.preferences.profilesettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.welvatra.R;
import co.welvatra.authentication.AuthActivity;
import co.welvatra.settings.preferences.PreferencesContract;
import co.welvatra.settings.preferences.PreferencesListener;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;
import co.welvatra.utils.WelvatraException;

import java.io.File;

/**
 * Profile section of the preferences screen: the signed-in user's name, email and photo, with
 * buttons to change the photo (through the host's image chooser) and to sign out. The presenter
 * is set only through newInstance.
 */
public class ProfileSettingsFragment extends Fragment implements PreferencesContract.SignOutCallback {
    /**
     * Package-private so ProfileSettingsFragmentMembersInjector can assign them; they are null
     * until onCreate.
     */
    ViewUtils viewUtils;
    AppPreferences preferences;
    private PreferencesContract.Presenter presenter;
    private PreferencesListener listener;
    private TextView mTvName;
    private TextView mTvEmail;
    private ImageView mIvPhoto;

    public static ProfileSettingsFragment newInstance(PreferencesContract.Presenter presenter) {
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than at the first button click.
        if (context instanceof PreferencesListener) {
            listener = (PreferencesListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PreferencesListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, since showUser reads preferences.
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        mTvName = view.findViewById(R.id.profile_settings__tv_name);
        mTvEmail = view.findViewById(R.id.profile_settings__tv_email);
        mIvPhoto = view.findViewById(R.id.profile_settings__iv_photo);
        // The host opens the image chooser; its result uploads the photo and ends in onSettingsSaved.
        view.findViewById(R.id.profile_settings__btn_change_photo).setOnClickListener(v -> listener.changeProfilePhoto());
        // Passing this makes onSuccess, onError and the progress methods below the presenter's
        // callbacks.
        view.findViewById(R.id.profile_settings__btn_sign_out).setOnClickListener(v -> presenter.signOut(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a new name or photo after returning from another
        // screen or the image chooser.
        showUser();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment does not keep a reference to the activity after detach.
        listener = null;
    }

    /**
     * Name and email come from the session; the photo is the local copy named there, if any.
     */
    public final void showUser() {
        mTvName.setText(preferences.getUserName());
        mTvEmail.setText(preferences.getUserEmail());
        String photoName = preferences.getProfilePhoto();
        // Example: photo name "p.jpg" is decoded from filesDir/p.jpg. A missing or unreadable file
        // gives null, and the current image stays as it was.
        Bitmap photo = photoName == null ? null
                : BitmapFactory.decodeFile(new File(getActivity().getFilesDir(), photoName).getPath());
        if (photo != null) {
            mIvPhoto.setImageBitmap(photo);
        }
    }

    /**
     * Signed out: the sign-in screen replaces every open screen.
     */
    @Override
    public final void onSuccess() {
        Activity activity = getActivity();
        // Sign-out may finish after the fragment has left its activity; then nothing is started.
        if (activity != null) {
            Intent intent = new Intent(activity, AuthActivity.class);
            // NEW_TASK with CLEAR_TASK removes every screen in the task, so Back from sign-in
            // cannot return to the signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public final void onError(WelvatraException error) {
        // Results arriving while detached are dropped silently; otherwise the host shows the error
        // dialog.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showError(error);
        }
    }

    @Override
    public final void showProgress(boolean progress) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgress(progress);
        }
    }

    @Override
    public final void showProgressMessage(String msg, boolean discrete) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgressMessage(msg, discrete);
        }
    }

    @Override
    public final Activity getHostActivity() {
        // Null once the fragment is detached.
        return getActivity();
    }
}
