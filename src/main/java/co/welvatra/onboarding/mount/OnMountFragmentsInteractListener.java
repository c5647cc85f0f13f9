/*
 * Callbacks the three mounting fragments use to move their host to the next step or to end the
 * flow.
 */
package co.welvatra.onboarding.mount;

interface OnMountFragmentsInteractListener {
    void openStepTwo();
    void openStepThree();
    void finishMounting();
}
