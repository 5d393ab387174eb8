/*
 * Maps the JSON reply of an activation call through Gson: a success flag, a message and a nested
 * data object. Every field carries @SerializedName for its JSON key and @Expose, so Gson reads it
 * even when configured to skip fields without @Expose. Boxed types are used throughout, so any key
 * missing from the reply leaves its field null rather than false or zero.
 */
package com.brarera.Model.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivationResponse {
    /**
     * success is a Boolean, not a boolean, so unboxing it in a condition throws a
     * NullPointerException when the reply lacks the key.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Holds the payload of the reply; which of its fields are filled depends on what the server
     * sends.
     */
    public class Data {
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("fundraiser_id")
        @Expose
        private Integer fundraiserId;

        @SerializedName("fundraiser_name")
        @Expose
        private String fundraiser_name;
        @SerializedName("group_fundraiser_name")
        @Expose
        private String group_fundraiser_name;

        /**
         * This id is a String while fundraiserId is an Integer, so a value such as "12" must be
         * parsed before it goes into the int fields of the request classes.
         */
        @SerializedName("group_fundraiser_id")
        @Expose
        private String group_fundraiser_id;

        /**
         * Like is_esport_child below, this stays null when the key is absent, so compare with
         * Boolean.TRUE instead of unboxing.
         */
        @SerializedName("is_esport_parent")
        @Expose
        private Boolean is_esport_parent;

        public List<Object> getParticipants() {
            return participants;
        }

        public void setParticipants(List<Object> participants) {
            this.participants = participants;
        }

        /**
         * With element type Object, Gson turns each JSON element into a generic value: an object
         * becomes a map, and a number such as 5 becomes the Double 5.0. The list stays null when
         * the key is absent.
         */
        @SerializedName("participants")
        @Expose
        private List<Object> participants = null;

        public List<Object> getGroupFundraisers() {
            return groupFundraisers;
        }

        public void setGroupFundraisers(List<Object> groupFundraisers) {
            this.groupFundraisers = groupFundraisers;
        }

        /**
         * Parsed the same way as participants, so callers must read each entry as a map and cast
         * its values.
         */
        @SerializedName("group_fundraisers")
        @Expose
        private List<Object> groupFundraisers = null;

        public Boolean getIs_esport_child() {
            return is_esport_child;
        }

        public void setIs_esport_child(Boolean is_esport_child) {
            this.is_esport_child = is_esport_child;
        }

        @SerializedName("is_esport_child")
        @Expose
        private Boolean is_esport_child;

        public Boolean getIs_esport_parent() {
            return is_esport_parent;
        }

        public void setIs_esport_parent(Boolean is_esport_parent) {
            this.is_esport_parent = is_esport_parent;
        }

        public String getGroup_fundraiser_id() {
            return group_fundraiser_id;
        }


        public void setGroup_fundraiser_id(String group_fundraiser_id) {
            this.group_fundraiser_id = group_fundraiser_id;
        }

        public String getGroup_fundraiser_name() {
            return group_fundraiser_name;
        }


        public void setGroup_fundraiser_name(String group_fundraiser_name) {
            this.group_fundraiser_name = group_fundraiser_name;
        }

        public String getFundraiser_name() {
            return fundraiser_name;
        }

        public void setFundraiser_name(String fundraiser_name) {
            this.fundraiser_name = fundraiser_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer getFundraiserId() {
            return fundraiserId;
        }

        public void setFundraiserId(Integer fundraiserId) {
            this.fundraiserId = fundraiserId;
        }

    }
}
