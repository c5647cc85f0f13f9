/*
 * Immutable value holding one firmware release record: file name, version string and digest, all
 * stored exactly as given with no checks.
 */
package co.welvatra.logic.model;

/**
 * One document of the Firmwares collection: the file to download, its version and the hex digest
 * of the decrypted image.
 */
public final class Firmware
{
    public final String fileName;
    public final String version;
    public final String hashedValue;

    public Firmware(String fileName, String version, String hashedValue)
    {
        this.fileName = fileName;
        this.version = version;
        this.hashedValue = hashedValue;
    }

    @Override
    public final String toString()
    {
        // Each field is printed between quotes, so a null field shows as 'null'.
        return "Firmware{" +
                "fileName='" + fileName + '\'' +
                ", version='" + version + '\'' +
                ", hashedValue='" + hashedValue + '\'' +
                '}';
    }
}
