/*
 * Links an uploaded image, by id, address and file name, to the farm it belongs to.
 */
package app.model;

/** One uploaded crop image of a farm (image advisory). */
public class FarmImage {

    public String farmId;
    public String imageId;
    public String imageUrl;
    public String imgName;

    public FarmImage(String farmId, String imageId, String imageUrl, String imgName) {
        this.farmId = farmId;
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.imgName = imgName;
    }
}
