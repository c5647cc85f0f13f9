/*
 * Lists the settings actions that PreferencesFragment's click handlers call on their host.
 * PreferencesActivity implements it, and PreferencesFragment.onAttach rejects any host that does
 * not.
 */
package co.welvatra.settings.preferences;

public interface PreferencesListener {

    void openNavigation();

    void openCalibration();

    void openManageDevices();

    void openProfileSettings();

    void openFaq();

    void openMount();

    void openSupportChat();

    void openPrivacy();

    void openEula();

    void openGpxImport();

    void openRegulatory();

    void changeProfilePhoto();

    void setMetricUnits(boolean metric);

    void connectStrava();

    void disconnectStrava();

}
