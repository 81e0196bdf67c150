package com.sb.common.model.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds a separate list of strings for male and for female. Either list is null when the JSON has
 * no key for it.
 */
public class GenderBasedValues implements Parcelable {
    ArrayList<String> male;

    public ArrayList<String> getMale() {
        return male;
    }

    ArrayList<String> female;

    public ArrayList<String> getFemale() {
        return female;
    }

    public GenderBasedValues(Parcel in) {
        in.readList(male, String.class.getClassLoader());
        in.readList(female, String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes male before female, and the Parcel constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(male);
        dest.writeList(female);
    }
}
