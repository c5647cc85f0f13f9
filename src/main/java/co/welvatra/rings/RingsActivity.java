/*
 * Screen where the user sorts the rings of a journey by type on a map, then ends the journey.
 * Category button clicks go through tagRing to the RingsPresenter. The presenter updates the
 * selected ring and its marker, and calls back showEndDialog once no ring is left UNKNOWN.
 * showEndDialog blurs a snapshot of the bottom panel, shows the end panel and disables the tagging
 * buttons and Skip. After that, tagRing ignores clicks while the panel is visible. The presenter
 * is created in onCreate before the state restore and the map load, and the other methods cast
 * journeyPresenter back to RingsPresenter.
 */
package co.welvatra.rings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.journey.JourneyAbstractActivity;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.Ring;
import co.welvatra.utils.ConfirmDialog;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

import com.google.android.gms.maps.SupportMapFragment;

public class RingsActivity extends JourneyAbstractActivity {

    @BindView(R.id.rings_end_dialog_container) RelativeLayout mRingsEndDialogContainer;
    @BindView(R.id.rings_btn_roadblock) Button mBtnRoadblock;
    @BindView(R.id.rings_btn_danger) Button mBtnDanger;
    @BindView(R.id.rings_btn_lorries) Button mBtnLorries;
    @BindView(R.id.rings_btn_other) Button mBtnOther;
    @BindView(R.id.rings_btn_pedestrian) Button mBtnPedestrian;
    @BindView(R.id.rings_btn_pothole) Button mBtnPothole;
    @BindView(R.id.rings_btn_skip) Button mBtnSkip;
    @BindView(R.id.rings_end_dialog_title) TextView mTvRingsEndDialogTitle;
    @BindView(R.id.rings_end_dialog_msg) TextView mTvRingsEndDialogMsg;

    @BindView(R.id.rings_end_dialog_blur_container) RelativeLayout mEndDialogContainer;
    @BindView(R.id.rings_bottom_container_blur) ImageView mIvBottomContainerBlur;
    @BindView(R.id.rings_root_scroll_view) ScrollView mRingRootScrollView;
    @BindView(R.id.rings__rings_number_container) LinearLayout mRingNumberContainer;
    @BindView(R.id.rings_bottom_container) RelativeLayout mBottomContainer;
    @BindView(R.id.rings__tv_rings_label) TextView mTvRingsLabel;
    @BindView(R.id.rings__tv_rings_number) TextView mTvRingsNumber;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_rings);
        ButterKnife.bind(this);
        MyApp.getInstance().component.inject(this);

        // The presenter is stored in the inherited journeyPresenter field. Every cast to
        // RingsPresenter in this class relies on this assignment.
        journeyPresenter = new RingsPresenter(this);

        restoreState(state);
        restoreState(getIntent().getExtras());

        // loadMap is overridden below so that the map fragment gets its touch callback after the
        // base setup.
        loadMap();
    }

    @Override
    public void onResume() {
        super.onResume();

        RingsPresenter presenter = (RingsPresenter) this.journeyPresenter;

        JourneyData route = presenter.getRoute();
        // With no rings to tag, the end panel is shown at once. The work is posted to the scroll
        // view's queue, so it runs after onResume returns rather than inside it.
        if (route == null || route.rings == null || route.rings.isEmpty()) {
            mRingRootScrollView.post(new ScrollToEndRunnable(this));
        } else {
            // countRings caps the count at the presenter's maximum, so 8 rings show as 5. The
            // plural label is chosen for that same capped number.
            int numRings = RingsPresenter.countRings(route);
            String ringsCountText = getResources().getQuantityString(R.plurals.rings_number, numRings);
            mTvRingsLabel.setText(ringsCountText);
            mTvRingsNumber.setText(String.valueOf(numRings));
        }
    }

    /**
     * Each category button tags the selected ring with its own type and an empty description.
     */
    @OnClick void onRoadBlockClick() { tagRing(Ring.RingType.ROADBLOCK, ""); }
    @OnClick void onDangerClick()    { tagRing(Ring.RingType.HAZARD, ""); }
    @OnClick void onLorriesClick()   { tagRing(Ring.RingType.LORRIES, ""); }
    @OnClick void onPedestrianClick(){ tagRing(Ring.RingType.PEDESTRIAN, ""); }
    @OnClick void onPotholeClick()   { tagRing(Ring.RingType.POTHOLE, ""); }
    @OnClick void onOtherClick()
    {
        // The Other button asks for a description first. Without a selected marker nothing
        // happens. Otherwise the dialog is built from the ring's current description, or from an
        // empty string if the ring isn't found or has none.
        RingsPresenter presenter = (RingsPresenter) journeyPresenter;
        String otherDesc;
        if (presenter.mSelectedMarker == null) {
            otherDesc = null;
        } else {
            Ring ring = Ring.findByMarkerId(presenter.mRings, presenter.mSelectedMarker.getId());
            if (ring == null) {
                otherDesc = "";
            } else if (ring.otherDescription == null) {
                otherDesc = "";
            } else {
                otherDesc = ring.otherDescription;
            }
        }

        // Null here means no marker is selected.
        if (otherDesc == null) return;

        ConfirmDialog dialog = ConfirmDialog.newRingOtherDialog(otherDesc);
        // Confirming with text tags the ring OTHER with that text. Confirming without text tags it
        // with an empty description. Cancelling leaves the ring unchanged.
        dialog.textListener = new ConfirmDialog.TextConfirmDialogListener() {
            @Override
            public void onTextConfirmed(String otherDescription) {
                tagRing(Ring.RingType.OTHER, otherDescription); }

            @Override
            public void onConfirmWithoutText() {
                tagRing(Ring.RingType.OTHER, ""); }

            @Override
            public void onCancel() {
            }
        };

        showDialog(dialog);
    }

    @OnClick void onSkipClick() {
        // Skipping shows the end panel with the "was nice" strings, without tagging any more
        // rings.
        showEndDialog(R.string.rings_dialog_was_nice_title, R.string.rings_dialog_was_nice_msg);
    }

    /**
     * Both end-panel buttons clear the current journey through the presenter and then close the
     * screen.
     */
    @OnClick void onMyProfileClick() {
        ((RingsPresenter) journeyPresenter).endJourney();
        finish();
    }

    @OnClick void onEndJourneyClick() {
        ((RingsPresenter) journeyPresenter).endJourney();
        finish();
    }

    /**
     * loadMap casts this same fragment to WorkaroundMapFragment, so the layout must declare that
     * subclass under this id.
     */
    @Override protected final SupportMapFragment getMapFragment() {
        return (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.rings__map);
    }

    private void tagRing(Ring.RingType ringType, String tagText) {
        // Once the end panel is visible, taps that still arrive are ignored, so the tags can't
        // change after showEndDialog.
        if (mEndDialogContainer.getVisibility() == View.VISIBLE) return;

        RingsPresenter presenter = (RingsPresenter) journeyPresenter;
        // The Skip label changes only when the presenter really updated a ring. That needs a
        // selected marker whose ring is found in its list.
        if (presenter.applyRingType(ringType, tagText)) {
            mBtnSkip.setText(R.string.rings_skip_tagged);
        }
    }

    @Override
    protected final void loadMap() {
        super.loadMap();

        WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.rings__map);
        // From now on, every press and release on the map stops the root scroll view from
        // intercepting it.
        mapFragment.touchCallback = new DisallowInterceptCallback(this);
    }

    public final void showEndDialog(int titleStrId, int msgStrId) {
        // A listener that returns false replaces any touch listener set earlier on the scroll
        // view.
        mRingRootScrollView.setOnTouchListener(NoOpTouchListener.INSTANCE);

        // A snapshot of the bottom panel's drawing cache is blurred through ViewUtils and shown in
        // the blur image view.
        mBottomContainer.buildDrawingCache();
        Bitmap bitmap = mBottomContainer.getDrawingCache();
        Bitmap blurredBitmap = ViewUtils.blurBitmap(this, Bitmap.createBitmap(bitmap));
        mIvBottomContainerBlur.setImageBitmap(blurredBitmap);

        mEndDialogContainer.setVisibility(View.VISIBLE);
        mRingNumberContainer.setVisibility(View.GONE);

        mTvRingsEndDialogTitle.setText(titleStrId);
        mTvRingsEndDialogMsg.setText(msgStrId);

        // The buttons are disabled as well, in addition to the visibility check in tagRing.
        mBtnRoadblock.setEnabled(false);
        mBtnDanger.setEnabled(false);
        mBtnLorries.setEnabled(false);
        mBtnOther.setEnabled(false);
        mBtnPedestrian.setEnabled(false);
        mBtnPothole.setEnabled(false);
        mBtnSkip.setEnabled(false);
    }

    @Override public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

}
