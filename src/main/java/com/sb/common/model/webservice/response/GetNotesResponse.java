package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The api key is read into apiModel, so the Java field name differs from the JSON name.
 */
public class GetNotesResponse {

    /**
     * Api Model object.
     */
    @SerializedName("api")
    private ApiModel apiModel;

    /**
     * Get the api model object.
     *
     * @return The api model object.
     */
    public ApiModel getApi() {
        return apiModel;
    }

    /**
     * Set the api model object.
     *
     * @param api The api model object.
     */
    public void setApi(ApiModel api) {
        this.apiModel = api;
    }

    /**
     * The server key is notes, exposed here as noteHistory. It is null when the key is absent.
     */
    static public class ApiModel {
        @SerializedName("notes")
        private ArrayList<NoteHistory> noteHistory;

        public ArrayList<NoteHistory> getNoteHistory() {
            return noteHistory;
        }

        public void setNoteHistory(ArrayList<NoteHistory> noteHistory) {
            this.noteHistory = noteHistory;
        }

    }
}
