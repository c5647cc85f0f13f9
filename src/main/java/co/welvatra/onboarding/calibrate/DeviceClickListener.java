package co.welvatra.onboarding.calibrate;

import android.view.View;

final class DeviceClickListener implements View.OnClickListener {

    private final WelvatraDevicesAdapter adapter;

    DeviceClickListener(WelvatraDevicesAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The tag must hold an Integer position within adapter.devices. A null or non-Integer tag, or
     * a stale position, throws.
     */
    @Override
    public final void onClick(View view) {
        // The clicked item's position is stored in the view tag
        adapter.listener.onDeviceSelected(
                adapter.devices.get((int)view.getTag())
        );
    }
}
