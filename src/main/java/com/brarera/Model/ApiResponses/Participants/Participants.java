/*
 * Maps a participant list reply: a boxed success flag and a data array of ParticipantDatum, null
 * when data is missing.
 */
package com.brarera.Model.ApiResponses.Participants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Participants {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<ParticipantDatum> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<ParticipantDatum> getData() {
        return data;
    }
}
