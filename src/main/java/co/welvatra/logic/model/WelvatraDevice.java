/*
 * Describes one paired device: name, id, reported state, firmware version, advertisement interval
 * and remote settings, plus a private user reference. The copy constructor builds new DeviceState
 * and DeviceSettings objects from the source's rather than sharing them.
 */
package co.welvatra.logic.model;

import co.welvatra.logic.telemetry.DeviceState;

public final class WelvatraDevice
{

    public String name;
    public String deviceId;
    public DeviceState deviceState;

    private UserModel user;

    public String firmwareVersion;

    /**
     * New instances start at 9; the copy constructor carries over the source's value.
     */
    public int advertisementInterval = 9;

    public DeviceSettings remoteSettings;

    public WelvatraDevice()
    {
    }

    public WelvatraDevice(String name, String id)
    {
        this.name = name;
        deviceId = id;
    }


    /**
     * Null state or settings stay null in the copy; user is not copied and stays null.
     */
    public WelvatraDevice(WelvatraDevice other) {
        this(other.name, other.deviceId);

        if(other.deviceState != null) {
            this.deviceState = new DeviceState(other.deviceState);
        }

        this.firmwareVersion = other.firmwareVersion;
        this.advertisementInterval = other.advertisementInterval;

        if(other.remoteSettings != null) {
            this.remoteSettings = new DeviceSettings(other.remoteSettings);
        }
    }

    @Override
    public final String toString()
    {
        return "WelvatraDevice{" +
                "name='" + name + '\'' +
                ", id='" + deviceId + '\'' +
                ", deviceState=" + deviceState +
                ", user=" + user +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", advertisementInterval=" + advertisementInterval +
                ", remoteSettings=" + remoteSettings +
                '}';
    }
}
