/*
 * Lets the user request a password reset. The send button hides the keyboard and passes the
 * trimmed email to AuthPresenter.checkEmail, which answers through EmailValidationView. Success
 * shows a long toast and closes the screen; failure puts the message on the email field.
 */
package co.welvatra.authentication;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import co.welvatra.R;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;
import co.welvatra.utils.WelvatraException;

/**
 * Asks for the account's email address and sends the password reset mail to it.
 */
public class ResetPasswordActivity extends BaseActivity implements AuthContract.EmailValidationView {
    private AuthPresenter presenter;
    private EditText mEtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        MyApp.getInstance().component.inject(this);
        presenter = new AuthPresenter();
        Toolbar toolbar = findViewById(R.id.reset_password__toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mEtEmail = findViewById(R.id.reset_password__et_email);
        findViewById(R.id.reset_password__btn_send).setOnClickListener(v -> {
            ViewUtils.hideKeyboard(this);
            presenter.checkEmail(this, mEtEmail.getText().toString().trim());
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped as the screen is destroyed.
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onEmailValid() {
        ViewUtils.showToast(this, R.string.reset_password_sent, true);
        finish();
    }

    @Override
    public void onEmailError(WelvatraException e) {
        // resMessage, when set, names a string resource and takes precedence over the exception's
        // own text.
        mEtEmail.setError(e.resMessage != null ? getString(e.resMessage) : e.getMessage());
    }
}
