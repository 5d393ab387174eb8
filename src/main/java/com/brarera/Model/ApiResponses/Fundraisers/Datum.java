/*
 * Holds one fundraiser record decoded from an API response by Gson. Each field is bound to its
 * JSON key by @SerializedName, and @Expose keeps it included when Gson is built to skip fields
 * without that annotation. The getters and setters only read and write the fields, with no checks.
 * Every field is a wrapper or reference type, so any key missing from the JSON leaves its field
 * null.
 */
package com.brarera.Model.ApiResponses.Fundraisers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Integer, so a JSON id must fit in 32 bits; Gson rejects a larger number such as 3000000000
     * with a parse error rather than truncating it.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private Address address;
    @SerializedName("website_url")
    @Expose
    private String websiteUrl;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("logo_file")
    @Expose
    private String logoFile;
    @SerializedName("thumbnail_file")
    @Expose
    private String thumbnailFile;
    @SerializedName("business_description")
    @Expose
    private String businessDescription;
    @SerializedName("pdf_file")
    @Expose
    private String pdfFile;
    @SerializedName("sales_sheet_file")
    @Expose
    private String salesSheetFile;
    /**
     * A boxed Boolean has three states: true, false, or null when the JSON lacks the key. Unboxing
     * a null from getis_esport_parent() into a boolean throws NullPointerException.
     */
    @Expose
    @SerializedName("is_esport_parent")
    private Boolean is_esport_parent;


    /**
     * Returns the stored Address reference itself, not a copy.
     */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }


    public String getBusinessDescription() {
        return businessDescription;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public void setLogoFile(String logoFile) {
        this.logoFile = logoFile;
    }

    public String getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(String thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public String getPdfFile() {
        return pdfFile;
    }

    public void setPdfFile(String pdfFile) {
        this.pdfFile = pdfFile;
    }

    public String getSalesSheetFile() {
        return salesSheetFile;
    }

    public void setSalesSheetFile(String salesSheetFile) {
        this.salesSheetFile = salesSheetFile;
    }

    public Boolean getis_esport_parent() {
        return is_esport_parent;
    }

    public void setis_esport_parent(Boolean is_esport_parent) {
        this.is_esport_parent = is_esport_parent;
    }
}
