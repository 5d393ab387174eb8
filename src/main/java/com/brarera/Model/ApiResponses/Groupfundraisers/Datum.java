/*
 * Represents one group-fundraiser entry decoded by Gson: profile text, a nested Address, logo,
 * thumbnail and video references, website and social links, two esport flags and two separate
 * identifiers. Gson fills the private fields through their @SerializedName keys. Getters expose
 * the fields, setm-prefixed setters change them afterwards, and the nested Builder assembles an
 * instance in code. Unlike Address in this package, this type has setters, so a built or decoded
 * entry can still be changed. All fields are wrapper or reference types, so absent keys become
 * null.
 */
package com.brarera.Model.ApiResponses.Groupfundraisers;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Datum {

    /**
     * Decoded with the Address class of this same package, whose fields Gson fills by reflection.
     */
    @SerializedName("address")
    private Address mAddress;
    @SerializedName("business_description")
    private String mBusinessDescription;
    @SerializedName("facebook_url")
    private String mFacebookUrl;
    /**
     * Long rather than Integer, so a numeric id above 2147483647 still decodes.
     */
    @SerializedName("id")
    private Long mId;
    /**
     * Both esport flags are boxed, so each may be true, false, or null when its key is missing;
     * check for null before unboxing.
     */
    @SerializedName("is_esport_child")
    private Boolean mIsEsportChild;
    @SerializedName("is_esport_parent")
    private Boolean mIsEsportParent;
    @SerializedName("linkedin_url")
    private String mLinkedinUrl;
    @SerializedName("logo_file")
    private String mLogoFile;
    @SerializedName("name")
    private String mName;
    @SerializedName("thumbnail_file")
    private String mThumbnailFile;
    @SerializedName("twitter_url")
    private String mTwitterUrl;
    @SerializedName("video_url")
    private String mVideoUrl;
    @SerializedName("website_url")
    private String mWebsiteUrl;
    @SerializedName("whatsapp_url")
    private String mWhatsappUrl;
    /**
     * Maps the JSON key "_id" as a String, kept apart from the numeric mId; nothing here ties the
     * two together.
     */
    @SerializedName("_id")
    private String m_id;

    public Address getAddress() {
        return mAddress;
    }

    public String getBusinessDescription() {
        return mBusinessDescription;
    }

    public String getFacebookUrl() {
        return mFacebookUrl;
    }

    public Long getId() {
        return mId;
    }

    public Boolean getIsEsportChild() {
        return mIsEsportChild;
    }

    public Boolean getIsEsportParent() {
        return mIsEsportParent;
    }

    public String getLinkedinUrl() {
        return mLinkedinUrl;
    }

    public String getLogoFile() {
        return mLogoFile;
    }

    public String getName() {
        return mName;
    }

    public String getThumbnailFile() {
        return mThumbnailFile;
    }

    public String getTwitterUrl() {
        return mTwitterUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getWebsiteUrl() {
        return mWebsiteUrl;
    }

    public String getWhatsappUrl() {
        return mWhatsappUrl;
    }

    public String get_id() {
        return m_id;
    }


    /**
     * Setter names keep the field's m prefix, as in setmName beside getName, so getter and setter
     * names do not match. Each setter stores its argument without checks.
     */
    public void setmAddress(Address mAddress) {
        this.mAddress = mAddress;
    }

    public void setmBusinessDescription(String mBusinessDescription) {
        this.mBusinessDescription = mBusinessDescription;
    }

    public void setmFacebookUrl(String mFacebookUrl) {
        this.mFacebookUrl = mFacebookUrl;
    }

    public void setmId(Long mId) {
        this.mId = mId;
    }

    public void setmIsEsportChild(Boolean mIsEsportChild) {
        this.mIsEsportChild = mIsEsportChild;
    }

    public void setmIsEsportParent(Boolean mIsEsportParent) {
        this.mIsEsportParent = mIsEsportParent;
    }

    public void setmLinkedinUrl(String mLinkedinUrl) {
        this.mLinkedinUrl = mLinkedinUrl;
    }

    public void setmLogoFile(String mLogoFile) {
        this.mLogoFile = mLogoFile;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmThumbnailFile(String mThumbnailFile) {
        this.mThumbnailFile = mThumbnailFile;
    }

    public void setmTwitterUrl(String mTwitterUrl) {
        this.mTwitterUrl = mTwitterUrl;
    }

    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public void setmWebsiteUrl(String mWebsiteUrl) {
        this.mWebsiteUrl = mWebsiteUrl;
    }

    public void setmWhatsappUrl(String mWhatsappUrl) {
        this.mWhatsappUrl = mWhatsappUrl;
    }

    /**
     * Spelled setM_id with a capital M, unlike the lower-case setm setters above.
     */
    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    /**
     * Collects values through chained with* calls, each returning this builder; any value not set
     * stays null in the built Datum.
     */
    public static class Builder {

        private Address mAddress;
        private String mBusinessDescription;
        private String mFacebookUrl;
        private Long mId;
        private Boolean mIsEsportChild;
        private Boolean mIsEsportParent;
        private String mLinkedinUrl;
        private String mLogoFile;
        private String mName;
        private String mThumbnailFile;
        private String mTwitterUrl;
        private String mVideoUrl;
        private String mWebsiteUrl;
        private String mWhatsappUrl;
        private String m_id;

        /**
         * Stores the given Address reference without copying it.
         */
        public Builder withAddress(Address address) {
            mAddress = address;
            return this;
        }

        public Builder withBusinessDescription(String businessDescription) {
            mBusinessDescription = businessDescription;
            return this;
        }

        public Builder withFacebookUrl(String facebookUrl) {
            mFacebookUrl = facebookUrl;
            return this;
        }

        /**
         * Takes a Long, so pass a long value such as withId(42L); an int literal like withId(42)
         * does not box to Long and will not compile.
         */
        public Builder withId(Long id) {
            mId = id;
            return this;
        }

        public Builder withIsEsportChild(Boolean isEsportChild) {
            mIsEsportChild = isEsportChild;
            return this;
        }

        public Builder withIsEsportParent(Boolean isEsportParent) {
            mIsEsportParent = isEsportParent;
            return this;
        }

        public Builder withLinkedinUrl(String linkedinUrl) {
            mLinkedinUrl = linkedinUrl;
            return this;
        }

        public Builder withLogoFile(String logoFile) {
            mLogoFile = logoFile;
            return this;
        }

        public Builder withName(String name) {
            mName = name;
            return this;
        }

        public Builder withThumbnailFile(String thumbnailFile) {
            mThumbnailFile = thumbnailFile;
            return this;
        }

        public Builder withTwitterUrl(String twitterUrl) {
            mTwitterUrl = twitterUrl;
            return this;
        }

        public Builder withVideoUrl(String videoUrl) {
            mVideoUrl = videoUrl;
            return this;
        }

        public Builder withWebsiteUrl(String websiteUrl) {
            mWebsiteUrl = websiteUrl;
            return this;
        }

        public Builder withWhatsappUrl(String whatsappUrl) {
            mWhatsappUrl = whatsappUrl;
            return this;
        }

        /**
         * Sets only the string "_id" value and leaves mId untouched.
         */
        public Builder with_id(String _id) {
            m_id = _id;
            return this;
        }

        /**
         * Creates a new Datum and copies all fifteen builder fields into it. Later with* calls on
         * the builder therefore do not alter Datums already built, though those Datums share the
         * same Address object.
         */
        public Datum build() {
            Datum datum = new Datum();
            datum.mAddress = mAddress;
            datum.mBusinessDescription = mBusinessDescription;
            datum.mFacebookUrl = mFacebookUrl;
            datum.mId = mId;
            datum.mIsEsportChild = mIsEsportChild;
            datum.mIsEsportParent = mIsEsportParent;
            datum.mLinkedinUrl = mLinkedinUrl;
            datum.mLogoFile = mLogoFile;
            datum.mName = mName;
            datum.mThumbnailFile = mThumbnailFile;
            datum.mTwitterUrl = mTwitterUrl;
            datum.mVideoUrl = mVideoUrl;
            datum.mWebsiteUrl = mWebsiteUrl;
            datum.mWhatsappUrl = mWhatsappUrl;
            datum.m_id = m_id;
            return datum;
        }

    }

}
