/*
 * Shows the insert-pin calibration step: onAttach refuses any host context that does not implement
 * OnCalibrateFragmentsInteractListener, and onCreateView inflates fragment_insert_pin and binds
 * its title, description and illustration views.
 */
package co.welvatra.onboarding.calibrate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;

public class InsertPinFragment extends Fragment {
    @BindView(R.id.calibrate__tv_title)
    TextView mTvTitle;
    @BindView(R.id.calibrate__tv_description)
    TextView mTvDescription;
    @BindView(R.id.calibrate__iv_illustration)
    ImageView mIvIllustration;

    public InsertPinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a wrong host fail as soon as the fragment attaches, with the
        // offending context named in the message.
        if (!(context instanceof OnCalibrateFragmentsInteractListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnCalibrateFragmentsInteractListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_insert_pin, container, false);
        // The lookups search the freshly inflated tree by id, so the three view fields stay null
        // until this line.
        ButterKnife.bind(this, view);
        return view;
    }
}
