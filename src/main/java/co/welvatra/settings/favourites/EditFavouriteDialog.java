/*
 * Fragment that asks for a favourite's name and opens prefilled with the current one. The name
 * travels in the arguments bundle from newInstance to onCreate, and the edit text is bound in
 * onCreateView. On OK, a non-empty entry goes to the listener before the dialog closes.
 */
package co.welvatra.settings.favourites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.DestroyNotifyFragment;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class EditFavouriteDialog extends DestroyNotifyFragment {

    private String favouriteName;

    ViewUtils keyboardUtils;

    @BindView(R.id.new_favourite__et_name)
    EditText mEtFavouriteName;

    /**
     * The listener is not part of the arguments; the caller sets it after newInstance, as
     * FavouritesActivity.editItem does.
     */
    OnNameEntered listener;

    /**
     * Creates new instance of this fragment.
     */
    public static EditFavouriteDialog newInstance(String favouriteName) {
        EditFavouriteDialog fr = new EditFavouriteDialog();
        Bundle args = new Bundle();
        // Keeping the name in arguments rather than in a field lets it survive the system
        // recreating the fragment, because Android keeps the arguments bundle.
        args.putString("extras_favourite_name", favouriteName);
        fr.setArguments(args);
        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp.getInstance()
                .component
                .inject(this);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, favouriteName stays null and the field starts empty.
            this.favouriteName = args.getString("extras_favourite_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_edit_favourite, container, false);
        ButterKnife.bind(this, root);

        ViewUtils.showKeyboard(getActivity(), mEtFavouriteName);
        if (!TextUtils.isEmpty(favouriteName)) {
            mEtFavouriteName.setText(favouriteName);
            // move the cursor to the end of et
            mEtFavouriteName.setSelection(mEtFavouriteName.getText()
                    .length());
        }

        return root;
    }

    /**
     * EditFavouriteDialog_ViewBinding wires these two handlers to edit_favourite__btn_cancel and
     * edit_favourite__btn_ok.
     */
    @OnClick
    void onCancelClick() {
        dismissAllowingStateLoss();
    }

    @OnClick
    void onOkClick() {
        String name = mEtFavouriteName.getText()
                .toString();
        // An empty entry shows a validation toast and keeps the dialog open. With no listener set,
        // a non-empty entry does nothing and the dialog also stays open.
        if (TextUtils.isEmpty(name)) {
            ViewUtils.showToast(getActivity(), R.string.new_favourite_dialog_name_validation,
                    false);
        } else {
            if (listener != null) {
                listener.onNameEntered(name);
                dismissAllowingStateLoss();
            }
        }
    }

    public interface OnNameEntered {
        void onNameEntered(String name);
    }

}
