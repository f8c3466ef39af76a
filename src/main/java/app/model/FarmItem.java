/*
 * Holds one home-list farm, with every value as text except area and expiryTime. The constructor
 * also splits the temperature range, so minTemp and maxTemp are derived rather than passed in.
 */
package app.model;

/** One farm of the home list, from the server's homepage or the local table. */
public class FarmItem {

    public String farmId;
    public String farmName;
    public String cropType;
    public String variety;
    public String sowingDate;
    public String daysOfSowing;
    public double area;
    /** "min-max" in °C, split into minTemp and maxTemp. */
    public String temperature;
    /**
     * Both default to "", so a temperature that does not split into exactly two parts leaves empty
     * strings.
     */
    public String minTemp = "";
    public String maxTemp = "";
    public String chillTemp;
    public String weatherNarrative;
    public String rainfall;
    public String precipChance;
    public String cloudCover;
    public String farmType;
    public String soilType;
    /** "0" while the farm is not uploaded yet. */
    public String uploadStatus;
    public String paymentStatus;
    public long expiryTime;

    public FarmItem(String farmId, String farmName, String cropType, String variety, String sowingDate,
                    String daysOfSowing, double area, String temperature, String chillTemp,
                    String weatherNarrative, String rainfall, String precipChance, String cloudCover,
                    String farmType, String soilType, String uploadStatus, String paymentStatus,
                    long expiryTime) {
        this.farmId = farmId;
        this.farmName = farmName;
        this.cropType = cropType;
        this.variety = variety;
        this.sowingDate = sowingDate;
        this.daysOfSowing = daysOfSowing;
        this.area = area;
        this.temperature = temperature;
        // temperature must not be null, because split is called on it. "18-32" gives "18" and
        // "32", while "-2-5" splits into three parts and leaves both bounds empty.
        String[] range = temperature.split("-");
        if (range.length == 2) {
            this.minTemp = range[0];
            this.maxTemp = range[1];
        }
        this.chillTemp = chillTemp;
        this.weatherNarrative = weatherNarrative;
        this.rainfall = rainfall;
        this.precipChance = precipChance;
        this.cloudCover = cloudCover;
        this.farmType = farmType;
        this.soilType = soilType;
        this.uploadStatus = uploadStatus;
        this.paymentStatus = paymentStatus;
        this.expiryTime = expiryTime;
    }
}
