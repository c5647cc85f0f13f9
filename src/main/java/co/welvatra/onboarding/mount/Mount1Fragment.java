/*
 * First mounting screen: it inflates its layout, binds it through ButterKnife, and when continue
 * is pressed asks the hosting activity to show step two. The host is captured in onAttach, so it
 * must implement OnMountFragmentsInteractListener before any click can reach onContinueBtnClick.
 */
package co.welvatra.onboarding.mount;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;

public class Mount1Fragment extends Fragment {

    private OnMountFragmentsInteractListener mListener;

    public Mount1Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here makes a host without the interface crash on attach, not later on the first
        // button press with a null listener.
        if (context instanceof OnMountFragmentsInteractListener) {
            mListener = (OnMountFragmentsInteractListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMountFragmentsInteractListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mount_1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick
    void onContinueBtnClick() {
        mListener.openStepTwo();
    }
}
