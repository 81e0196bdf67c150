/*
 * Models one logged note for a set, with free text, weight, repetitions, set number, two date
 * values and an entry id, all as strings.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class NoteHistory {

    @SerializedName("free_notes")
    String note;
    String weight;
    String repetitions;
    @SerializedName("set_number")
    String setNumber;
    /**
     * getTime returns the value of the date key, while getDate returns note_custom_date.
     */
    @SerializedName("date")
    String time;
    @SerializedName("note_custom_date")
    String date;

    @SerializedName("entry_id")
    String entryId;

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    /**
     * Builds a note with only its id set and every other field null.
     */
    public NoteHistory(String entryId) {
        this.entryId = entryId;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getWeight() {
        return weight;
    }

    public String getRepetitions() {
        return repetitions;
    }

    public String getNote() {
        return note;
    }

    public String getSetNumber() {
        return setNumber;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
