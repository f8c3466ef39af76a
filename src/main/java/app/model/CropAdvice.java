/*
 * Holds one advisory record. Every text field is kept as given, and the two image lists are stored
 * by reference, so later changes to a list passed in show up here.
 */
package app.model;

import java.util.ArrayList;

/** One crop advisory record: the disease and pest found and what to do. */
public class CropAdvice {

    public String date;
    public String cropName;
    public String disease;
    public String pest;
    public String affectedPart;
    /** Mode of spread. */
    public String mos;
    public String pathogen;
    public String solution;
    /** Stage of infection. */
    public String soi;
    public String symptoms;
    public ArrayList<ImageItem> diseaseImages;
    public ArrayList<ImageItem> pestImages;

    /**
     * Argument order matches field order, with mos and soi between affectedPart and symptoms; two
     * String arguments passed in the wrong order still compile.
     */
    public CropAdvice(String date, String cropName, String disease, String pest, String affectedPart,
                      String mos, String pathogen, String solution, String soi, String symptoms,
                      ArrayList<ImageItem> diseaseImages, ArrayList<ImageItem> pestImages) {
        this.date = date;
        this.cropName = cropName;
        this.disease = disease;
        this.pest = pest;
        this.affectedPart = affectedPart;
        this.mos = mos;
        this.pathogen = pathogen;
        this.solution = solution;
        this.soi = soi;
        this.symptoms = symptoms;
        this.diseaseImages = diseaseImages;
        this.pestImages = pestImages;
    }
}
