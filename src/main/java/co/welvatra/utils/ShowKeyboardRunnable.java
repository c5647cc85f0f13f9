/*
 * Posted by ViewUtils.showKeyboard to run later, it asks the system input method service to show
 * the soft keyboard for the EditText, with no extra show flags.
 */
package co.welvatra.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {
    private final Context context;
    private final EditText editText;

    public final void run() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    ShowKeyboardRunnable(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }
}
