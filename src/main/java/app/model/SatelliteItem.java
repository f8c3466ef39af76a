/*
 * Holds one farm-share record as plain public fields set by the constructor. An empty key marks a
 * farm the user shared out, and a non-empty key marks one received from that sender.
 */
package app.model;

/** One shared farm: shared with the user (key = sender's key) or by the user (key empty). */
public class SatelliteItem {

    /** When the farm was shared, in ms (0 when unknown). */
    public long sharedAt;
    public String farmId;
    /** The sender's key; empty for a farm the user shared. */
    public String key;
    public String partnerName;
    public String farmName;

    public SatelliteItem(long sharedAt, String farmId, String key, String partnerName, String farmName) {
        this.sharedAt = sharedAt;
        this.farmId = farmId;
        this.key = key;
        this.partnerName = partnerName;
        this.farmName = farmName;
    }
}
