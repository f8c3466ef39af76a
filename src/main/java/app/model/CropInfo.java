/*
 * Holds a farm's crop details as text, with no parsing or checks.
 */
package app.model;

/** The crop details of one stored farm. */
public class CropInfo {

    public String cropType;
    public String variety;
    public String sowingDate;
    public String soilType;

    public CropInfo(String cropType, String variety, String sowingDate, String soilType) {
        this.cropType = cropType;
        this.variety = variety;
        this.sowingDate = sowingDate;
        this.soilType = soilType;
    }
}
