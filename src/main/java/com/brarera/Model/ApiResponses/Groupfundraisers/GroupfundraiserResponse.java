/*
 * Wraps a group-fundraiser API reply: a success flag, a message and the list of Datum entries
 * under "data". Gson decodes it through @SerializedName, and a Builder makes one in code.
 */
package com.brarera.Model.ApiResponses.Groupfundraisers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class GroupfundraiserResponse {

    /**
     * Null when the JSON has no "data" key and an empty list for []. getData returns this list
     * itself, not a copy.
     */
    @SerializedName("data")
    private List<Datum> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<Datum> getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public static class Builder {

        private List<Datum> mData;
        private String mMessage;
        private Boolean mSuccess;

        public Builder withData(List<Datum> data) {
            mData = data;
            return this;
        }

        public Builder withMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder withSuccess(Boolean success) {
            mSuccess = success;
            return this;
        }

        /**
         * Hands over the list reference passed to withData, so later edits to that list show in
         * the built response.
         */
        public GroupfundraiserResponse build() {
            GroupfundraiserResponse groupfundraiserResponse = new GroupfundraiserResponse();
            groupfundraiserResponse.mData = mData;
            groupfundraiserResponse.mMessage = mMessage;
            groupfundraiserResponse.mSuccess = mSuccess;
            return groupfundraiserResponse;
        }

    }

}
