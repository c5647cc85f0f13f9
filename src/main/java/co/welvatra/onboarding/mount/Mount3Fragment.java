/*
 * Final mounting screen: it lists five MountStepView rows, reusing step two's content as the first
 * row, then ends the flow through the host's finishMounting when the finished button is pressed.
 * Views are bound before any addStep call so the container exists. The listener is set in
 * onAttach, which comes before any click.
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

public class Mount3Fragment extends Fragment {

    private OnMountFragmentsInteractListener mListener;

    @BindView(R.id.ll_steps_container) LinearLayout mLlStepsContainer;

    public Mount3Fragment() {
        // Required empty public constructor
    }

    public static Mount3Fragment newInstance() {
        return new Mount3Fragment();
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
        View view = inflater.inflate(R.layout.fragment_mount_3, container, false);
        ButterKnife.bind(this, view);

        // Only this first row has a subtext; the other four pass 0, which MountStepView treats as
        // none.
        addStep(R.string.mount_step_2_title,
                R.string.mount_step_2_description,
                R.mipmap.mount_illustration_2,
                R.string.mount_step_2_subtext);

        addStep(R.string.mount_pop_in_device_title,
                R.string.mount_pop_in_device_msg,
                R.mipmap.ic_mount_pop_in_device, 0);

        addStep(R.string.mount_easy_to_remove_title,
                R.string.mount_easy_to_remove_msg,
                R.mipmap.ic_mount_easy_to_remove, 0);

        addStep(R.string.mount_charging_device_title,
                R.string.mount_charging_device_msg,
                R.mipmap.ic_mount_charging_welvatra, 0);

        addStep(R.string.mount_done_title,
                R.string.mount_done_msg,
                R.mipmap.ic_mount_done, 0);

        return view;
    }

    @OnClick
    void onFinishedBtnClick() {
        // On MountActivity this sets RESULT_OK and closes the whole activity, not just this
        // fragment.
        mListener.finishMounting();
    }

    /**
     * Works like Mount2Fragment's helper: each call adds one row after the rows already in the
     * container.
     */
    private void addStep(int title, int description, int illustration, int subtext) {
        MountStepView stepView = new MountStepView(getActivity());
        stepView.bind(title, description, illustration, subtext);
        mLlStepsContainer.addView(stepView);
    }
}
