/*
 * Holds two string lists, one male and one female, and serves as the type of ExerciseData's
 * pictures and video. In a Parcel it is written as the male list followed by the female list.
 */
package com.sb.common.model.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GenderBasedValues implements Parcelable {
    ArrayList<String> male;

    public ArrayList<String> getMale() {
        return male;
    }

    ArrayList<String> female;

    public ArrayList<String> getFemale() {
        return female;
    }

    /**
     * Android finds this field when ExerciseData's readValue rebuilds the object from its stored
     * class name.
     */
    public static final Creator<GenderBasedValues> CREATOR = new Creator<GenderBasedValues>() {
        @Override
        public GenderBasedValues createFromParcel(Parcel in) {
            return new GenderBasedValues(in);
        }

        @Override
        public GenderBasedValues[] newArray(int size) {
            return new GenderBasedValues[size];
        }
    };

    /**
     * Reads in the order writeToParcel wrote, male first; swapping either side mixes up the two
     * lists.
     */
    public GenderBasedValues(Parcel in) {
        // A list written as null reads back as null.
        male = in.readArrayList(String.class.getClassLoader());
        female = in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(male);
        dest.writeList(female);
    }
}
