/*
 * Map logic for tagging rings. When the map is ready, it draws the route and keeps in mRings at
 * most five rings, sorted by delta. It then adds one marker per ring, with the first marker
 * selected. Marker clicks move the selection. applyRingType writes a type and a description into
 * the selected ring, swaps the marker's icon and marks the marker as set through its tag. After
 * each tag, the first ring still UNKNOWN becomes selected; if none is left, the view's end panel
 * is shown. mRings, markers and mSelectedMarker are shared across these methods and linked through
 * each ring's markerId.
 */
package co.welvatra.rings;

import co.welvatra.R;
import co.welvatra.journey.JourneyAbstractPresenter;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.Ring;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.utils.MyApp;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RingsPresenter extends JourneyAbstractPresenter
                            implements GoogleMap.OnMarkerClickListener {
    /**
     * We choose how many rings we want to show to user.
     */
    private static final int MAX_RINGS_SHOWN = 5;
    /**
     * Filled by RingsPresenterMembersInjector from the same provider as the inherited web API
     * field.
     */
    CloudApi webApi2;

    // Marker of the currently selected ring.
    Marker mSelectedMarker;
    /**
     * The rings on the map, at most MAX_RINGS_SHOWN of them, rebuilt on each onMapReady.
     */
    List<Ring> mRings;

    public RingsPresenter(RingsActivity view){
        // Injection runs before the view is stored.
        MyApp.getInstance().component.inject(this);

        this.view = view;
    }

    /**
     * Number of rings that are displayed: 8 rings give 5, 3 rings give 3. route.rings must not be
     * null.
     */
    static int countRings(JourneyData route) {
        return Math.min(MAX_RINGS_SHOWN, route.rings.size());
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        assert map != null;
        map.setOnMarkerClickListener(this);

        JourneyData route = getRoute();
        setOrigin(route.addressFrom);
        setDestination(route.addressTo);
        redrawRoute();

        // A route without rings gives an empty list, so the later loops and lookups can use mRings
        // without a null check.
        if (route.rings == null) {
            mRings = new ArrayList<>();
        } else {
            mRings = new ArrayList<>(route.rings);
            // Rings are sorted by ascending delta, and only the first five are kept. For example,
            // deltas 0.4, 0.1, 0.9 become 0.1, 0.4, 0.9. The copy holds the route's own Ring
            // objects, so later edits to a ring also show in route.rings.
            Collections.sort(mRings, (ring1,ring2) -> Double.compare(ring1.delta,ring2.delta));
            mRings = mRings.subList(0, Math.min(MAX_RINGS_SHOWN, mRings.size()));
        }

        if (markers == null) addRingMarkers(mRings); // once: the map keeps them across resumes
        showRoute(route, true);
    }

    /**
     * Returns false and changes nothing when no marker is selected or its ring isn't in mRings.
     * Otherwise it returns true after updating the ring, including when the update leads to the
     * end panel.
     */
    public final boolean applyRingType(Ring.RingType ringType, String tagText) {
        if (mSelectedMarker == null) return false;

        Ring ring = Ring.findByMarkerId(mRings, mSelectedMarker.getId());
        if (ring == null) return false;

        int iconRes;
        ring.type = ringType;
        ring.otherDescription = tagText;
        logger.logWithStack("Updated ring " + ring, 4);

        // UNKNOWN falls back to the active ring icon.
        switch (ringType) {
            case HAZARD:    iconRes = R.mipmap.ic_marker_hazard; break;
            case ROADBLOCK: iconRes = R.mipmap.ic_marker_roadblock; break;
            case LORRIES:   iconRes = R.mipmap.ic_marker_lorries; break;
            case PEDESTRIAN:iconRes = R.mipmap.ic_marker_pedestrian; break;
            case OTHER:     iconRes = R.mipmap.ic_marker_other; break;
            case POTHOLE:   iconRes = R.mipmap.ic_marker_pothole; break;
            default:        iconRes = R.mipmap.ic_marker_ring_active;
        }

        if (mSelectedMarker != null) {
            // The tag marks the marker as typed, so onMarkerClick later leaves its type icon
            // alone.
            mSelectedMarker.setTag(MARKER_TYPE_SET);
            mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(iconRes));
        }

        // With three UNKNOWN rings, tagging the last one leaves this list empty and shows the
        // thank-you panel. Otherwise the selection moves to the first UNKNOWN ring in mRings
        // order, which is the one with the lowest delta.
        List<Ring> unknownRings = getUnknownRings();
        if (unknownRings.isEmpty()) {
            ((RingsActivity) view).showEndDialog(R.string.rings_dialog_thank_you_title, R.string.rings_dialog_thank_you_msg);
        } else {
            // The ring's marker must be in markers, which addRingMarkers fills.
            mSelectedMarker = markers.get(unknownRings.get(0).markerId);
            mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_ring_active));
        }

        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only ring markers can be selected. Clicking the already selected marker returns false,
        // so the map's default behaviour runs for it.
        if (!markers.containsKey(marker.getId()) || marker.getId().equals(mSelectedMarker.getId())) return false;

        // A typed marker keeps its type icon when it is selected. An untyped one turns active, and
        // the previous selection, if untyped, goes back to inactive.
        if (!isTypeSet(marker)) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_ring_active));
            if (!isTypeSet(mSelectedMarker)) {
                mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_ring_inactive));
            }
        }
        mSelectedMarker = marker;

        // Returning true tells the map that the click was handled, so its default centring and
        // info window don't happen.
        return true;
    }

    /**
     * Adds one marker per ring. The first ring's marker gets the active icon and becomes the
     * selection, and every other marker is inactive.
     */
    private void addRingMarkers(List<Ring> rings) {
        // create markers for them:
        int iconRes;
        if (markers == null) markers = new HashMap<>();
        for (int i = 0; i < rings.size(); i++) {
            Ring ring = rings.get(i);

            iconRes = R.mipmap.ic_marker_ring_inactive;
            if (i == 0) iconRes = R.mipmap.ic_marker_ring_active;

            int titleRes;
            // The title follows the ring's stored type, so a ring tagged earlier gets its type
            // name.
            switch (ring.type) {
                case HAZARD:    titleRes = R.string.ring_danger; break;
                case LORRIES:   titleRes = R.string.ring_lorries; break;
                case POTHOLE:   titleRes = R.string.ring_pothole; break;
                case UNKNOWN:   titleRes = R.string.ring_unknown; break;
                case OTHER:     titleRes = R.string.ring_other; break;
                case ROADBLOCK: titleRes = R.string.ring_roadblock; break;
                case PEDESTRIAN:titleRes = R.string.ring_pedestrian; break;
                default:        titleRes = 0;
            }

            Marker marker = map.addMarker(
                    new MarkerOptions()
                            .position(ring.location.toLatLng())
                            .title(view.getString(titleRes))
                            .icon(BitmapDescriptorFactory.fromResource(iconRes))
                            .draggable(false));
            // The marker id links the ring to its marker, for findByMarkerId and for markers.
            ring.markerId = marker.getId();

            if (i == 0) mSelectedMarker = marker;
            markers.put(ring.markerId, marker);
        }
    }

    /**
     * Tag value that marks a marker whose ring has been given a type.
     */
    private static final String MARKER_TYPE_SET = "marker_type_set";

    private static boolean isTypeSet(Marker marker) {
        return MARKER_TYPE_SET.equals(marker.getTag());
    }

    /**
     * Collects the rings whose type is still UNKNOWN, keeping their order in mRings.
     */
    private List<Ring> getUnknownRings() {
        List<Ring> unknownRings = new ArrayList<>();
        for (Ring ring : mRings) {
            if (Ring.RingType.UNKNOWN.equals(ring.type)) {
                unknownRings.add(ring);
            }
        }

        return unknownRings;
    }

    /**
     * The activity calls this just before it finishes, from both end-panel buttons.
     */
    public final void endJourney() {
        journey.clearJourney();
    }

}
