/*
 * Email form shared by sign-in and registration: newInstance stores the mode in the arguments,
 * onCreate reads it back, and onCreateView labels the button and hides the register and reset
 * links in registration mode. The host activity must implement AuthFragmentListener. A submit goes
 * through only with a non-empty, well-formed email and a non-empty password, which are then handed
 * to the listener.
 */
package co.welvatra.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import co.welvatra.R;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

/**
 * Email and password form, either to sign in (with links to register and to reset the password)
 * or to register.
 */
public class LoginFragment extends Fragment {
    ViewUtils uiHelper;

    private AuthFragmentListener listener;
    private boolean register;
    private EditText mEtEmail;
    private EditText mEtPassword;

    public static LoginFragment newInstance(boolean register) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_register", register);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement AuthFragmentListener.
        listener = (AuthFragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().component.inject(this);
        // Missing arguments fall back to sign-in mode.
        register = getArguments() != null && getArguments().getBoolean("extra_register");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mEtEmail = view.findViewById(R.id.login__et_email);
        mEtPassword = view.findViewById(R.id.login__et_password);
        Button submit = view.findViewById(R.id.login__btn_submit);
        submit.setText(register ? R.string.login_register : R.string.login_sign_in);
        submit.setOnClickListener(v -> onSubmitClick());
        View registerLink = view.findViewById(R.id.login__tv_register);
        View forgotLink = view.findViewById(R.id.login__tv_forgot_password);
        registerLink.setVisibility(register ? View.GONE : View.VISIBLE);
        forgotLink.setVisibility(register ? View.GONE : View.VISIBLE);
        // In AuthActivity this adds a registration copy of this form on the back stack.
        registerLink.setOnClickListener(v -> listener.onRegisterRequested());
        forgotLink.setOnClickListener(v -> startActivity(new Intent(getActivity(), ResetPasswordActivity.class)));
        return view;
    }

    private void onSubmitClick() {
        // The email is trimmed and the password is not, so spaces in a password count.
        String email = mEtEmail.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        // Checks stop at the first failure, so only one error shows at a time; with both fields
        // empty, only the email is flagged.
        if (TextUtils.isEmpty(email)) {
            mEtEmail.setError(getString(R.string.validation_empty_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEtEmail.setError(getString(R.string.validation_wrong_email));
        } else if (TextUtils.isEmpty(password)) {
            mEtPassword.setError(getString(R.string.validation_empty_password));
        } else {
            // The keyboard is hidden only once the input is accepted.
            ViewUtils.hideKeyboard(getActivity());
            if (register) listener.onEmailSignUpRequested(email, password);
            else listener.onEmailSignInRequested(email, password);
        }
    }
}
