/*
 * Second mounting screen: after inflating and binding, it fills a LinearLayout with three
 * MountStepView rows, then calls the host activity's openStepThree when continue is pressed. The
 * container must be bound before addStep runs, because addStep appends to it. Rows are added in
 * call order, so the order of the calls in onCreateView is the order on screen.
 */
package co.welvatra.onboarding.mount;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;

public class Mount2Fragment extends Fragment {

    private OnMountFragmentsInteractListener mListener;

    @BindView(R.id.ll_steps_container) LinearLayout mLlStepsContainer;

    public Mount2Fragment() {
        // Required empty public constructor
    }

    public static Mount2Fragment newInstance() {
        return new Mount2Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMountFragmentsInteractListener) {
            mListener = (OnMountFragmentsInteractListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMountFragmentsInteractListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mount_2, container, false);
        ButterKnife.bind(this, view);

        // A subtext of 0 means no resource, so MountStepView leaves its subtext line untouched;
        // only the second row passes a real subtext.
        addStep(R.string.mount_step_1_title,
                R.string.mount_step_1_description,
                R.mipmap.mount_illustration_1, 0);

        addStep(R.string.mount_step_2_title,
                R.string.mount_step_2_description,
                R.mipmap.mount_illustration_2,
                R.string.mount_step_2_subtext);

        addStep(R.string.mount_step_3_title,
                R.string.mount_step_3_description,
                R.mipmap.mount_illustration_3, 0);

        return view;
    }

    @OnClick
    void onContinueBtnClick() {
        mListener.openStepThree();
    }

    /**
     * Builds a row on the hosting activity's context and appends it to the container. Each
     * onCreateView inflates a fresh layout before these calls, so a recreated view starts with an
     * empty container and rows are not duplicated.
     */
    private void addStep(int title, int description, int illustration, int subtext) {
        MountStepView stepView = new MountStepView(getActivity());
        stepView.bind(title, description, illustration, subtext);
        mLlStepsContainer.addView(stepView);
    }
}
