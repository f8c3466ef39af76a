/*
 * Mirrors one local upload row, with every column stored as text.
 */
package app.model;

/** One row of the local userUpload table: a farm as it was drawn and sent. */
public class FarmRecord {

    public String apiKey;
    public String farmId;
    public String farmName;
    public String center;
    public String coordinates;
    public String apiLink;
    public String requestStatus;
    public String timeOfUpload;
    public String cropType;
    public String cropAge;
    public String sowingDate;
    public String variety;
    public String farmCategory;

    /**
     * The last parameters run sowingDate, farmCategory, variety, so farmCategory comes before
     * variety even though the fields list variety first.
     */
    public FarmRecord(String apiKey, String farmId, String farmName, String center, String coordinates,
                      String apiLink, String requestStatus, String timeOfUpload, String cropType,
                      String cropAge, String sowingDate, String farmCategory, String variety) {
        this.apiKey = apiKey;
        this.farmId = farmId;
        this.farmName = farmName;
        this.center = center;
        this.coordinates = coordinates;
        this.apiLink = apiLink;
        // The upload listeners write "1" when the server returned a farm id and "0" for a
        // local-only save.
        this.requestStatus = requestStatus;
        this.timeOfUpload = timeOfUpload;
        this.cropType = cropType;
        this.cropAge = cropAge;
        this.sowingDate = sowingDate;
        this.farmCategory = farmCategory;
        this.variety = variety;
    }
}
