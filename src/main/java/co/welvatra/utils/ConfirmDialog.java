/*
 * Alert dialog built from plain fields that the factory methods and setMessage fill before it is
 * shown. onCreateDialog turns those fields into title, message, optional text field and buttons.
 * Button clicks and cancellation go to the two listener interfaces, the text listener first.
 * Callers assign listener or textListener themselves, and either may stay null.
 */
package co.welvatra.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import co.welvatra.R;

/**
 * Dialog with an optional title, a message, OK and (for confirmations) Cancel, and an optional
 * text field whose text goes to textListener.
 */
public class ConfirmDialog extends DestroyNotifyFragment {
    /**
     * When both listeners are set, both are called, textListener first.
     */
    public ConfirmDialogListener listener;
    public TextConfirmDialogListener textListener;
    /**
     * 0 means no title.
     */
    public int titleResId;
    /**
     * Filled by injection in onCreate.
     */
    ViewUtils dialogState;

    /**
     * A string message set through setMessage wins over this resource.
     */
    private int messageResId;
    private String message;
    /** Initial text of the text field; null when the dialog has no text field. */
    private String text;
    private boolean withCancel;
    private EditText textField;

    /**
     * Confirmation with OK and Cancel, no title and no text field.
     */
    public static ConfirmDialog newConfirmDialog() {
        return create(0, 0, true, null);
    }

    /** OK only, no title. */
    public static ConfirmDialog newEmptyDialog() {
        return create(0, 0, false, null);
    }

    public static ConfirmDialog newErrorDialog() {
        return create(R.string.dialog_error_title, 0, false, null);
    }

    public static ConfirmDialog newFavouriteDialog(String name) {
        // The name becomes the text field's starting text, which the user can edit.
        return create(R.string.dialog_favourite_title, R.string.dialog_favourite_message, true, name);
    }

    public static ConfirmDialog newOfflineJourneyDialog(String name) {
        return create(R.string.dialog_offline_journey_title, R.string.dialog_offline_journey_message, true, name);
    }

    public static ConfirmDialog newRingOtherDialog(String description) {
        return create(R.string.dialog_ring_other_title, R.string.dialog_ring_other_message, true, description);
    }

    private static ConfirmDialog create(int titleResId, int messageResId, boolean withCancel, String text) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.titleResId = titleResId;
        dialog.messageResId = messageResId;
        dialog.withCancel = withCancel;
        // A non-null text, even an empty one, adds the text field.
        dialog.text = text;
        return dialog;
    }

    public void setMessage(int resId) {
        messageResId = resId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (titleResId != 0) builder.setTitle(titleResId);
        if (message != null) builder.setMessage(message);
        else if (messageResId != 0) builder.setMessage(messageResId);
        if (text != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_text, null);
            textField = view.findViewById(R.id.confirm_dialog__et_text);
            textField.setText(text);
            // Puts the cursor after the starting text.
            textField.setSelection(text.length());
            builder.setView(view);
            ViewUtils.showKeyboard(getActivity(), textField);
        }
        builder.setPositiveButton(android.R.string.ok, (d, which) -> onConfirmClick());
        // Without withCancel only OK is shown; Back and a touch outside still reach onCancel
        // below.
        if (withCancel) builder.setNegativeButton(android.R.string.cancel, (d, which) -> onCancelClick());
        return builder.create();
    }

    private void onConfirmClick() {
        if (textListener != null) {
            // Example: "  Home " is sent as "Home". Text made only of spaces, or no text field at
            // all, calls onConfirmWithoutText instead.
            String value = textField == null ? "" : textField.getText().toString().trim();
            if (value.isEmpty()) textListener.onConfirmWithoutText();
            else textListener.onTextConfirmed(value);
        }
        if (listener != null) listener.onConfirm();
    }

    private void onCancelClick() {
        // Cancel button: the text listener gets onCancel here, whereas Back or a touch outside
        // gives it onDismiss.
        if (textListener != null) textListener.onCancel();
        if (listener != null) listener.onCancel();
    }

    /**
     * Back key or a touch outside: the dialog closes without a button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (textListener != null) textListener.onDismiss();
        // ConfirmDialogListener gets onCancel both for the Cancel button and for closing without
        // one.
        if (listener != null) listener.onCancel();
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        default void onCancel() {
        }
    }

    public interface TextConfirmDialogListener {
        void onTextConfirmed(String text);

        void onCancel();

        /** OK with an empty text field. */
        default void onConfirmWithoutText() {
        }

        /** Closed without a button. */
        default void onDismiss() {
        }
    }
}
