/*
 * Models one exercise as read from JSON and as flattened into an Android Parcel. Gson fills the
 * fields from the keys in the annotations; where no annotation is given, such as title, video and
 * type, it uses the field name under its default naming. writeToParcel writes all thirteen fields,
 * and the Parcel constructor reads them back in the same order. The nested GenderBasedValues are
 * written with writeValue. Lists of exercises sort by title.
 */
package com.sb.common.model.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExerciseData implements Serializable, Parcelable, Comparable<ExerciseData>{

    /**
     * The Parcelable contract requires this static field; Android looks it up to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<ExerciseData> CREATOR = new Creator<ExerciseData>() {
        @Override
        public ExerciseData createFromParcel(Parcel in) {
            return new ExerciseData(in);
        }

        @Override
        public ExerciseData[] newArray(int size) {
            return new ExerciseData[size];
        }
    };
    String title = "";
    /**
     * Tri-state: true, false, or null when never set, and the Parcel form keeps all three.
     */
    Boolean isSuperSet;
    public Boolean getIsSuperSet() {
        return isSuperSet;
    }
    public void setIsSuperSet(Boolean isSuperSet) {
        this.isSuperSet = isSuperSet;
    }

    @SerializedName("set_count")
    String setCount = "";
    public String getSetCount(){
        return setCount;
    }
    String repetition = "";
    public String getRepetition() {
        return repetition;
    }

    @SerializedName("entry_id")
    String entryId ="";
    @SerializedName("exercise_name")
    String name = "";
    @SerializedName("exercise_description")
    String description = "";
    @SerializedName("picture")
    GenderBasedValues pictures;
    GenderBasedValues video;
    @SerializedName("paid_flag")
    String paidFlag="";
    String type = "";
    @SerializedName("resting_time_secs")
    String restingTimSecs="";
    @SerializedName("active_recovery_seconds")
    String activeRecorySeconds="";

    public String getActiveRecorySeconds() {
        return activeRecorySeconds;
    }

    public void setActiveRecorySeconds(String activeRecorySeconds) {
        this.activeRecorySeconds = activeRecorySeconds;
    }

    public String getRestingTimSecs() {
        return restingTimSecs;
    }

    public void setRestingTimSecs(String restingTimSecs) {
        this.restingTimSecs = restingTimSecs;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each read must match the write at the same position in writeToParcel. A new field must go
     * into both methods in the same slot, or every later field shifts and reads the wrong value.
     */
    protected ExerciseData(Parcel in) {
        // 2 marks a null isSuperSet, see writeToParcel
        byte isSuperSetVal = in.readByte();
        isSuperSet = isSuperSetVal == 2 ? null : isSuperSetVal != 0;
        title = in.readString();
        entryId = in.readString();
        name = in.readString();
        description = in.readString();
        // readValue needs a class loader that can find GenderBasedValues, so it can rebuild the
        // object from the class name that writeValue stored.
        pictures = (GenderBasedValues) in.readValue(GenderBasedValues.class.getClassLoader());
        video = (GenderBasedValues) in.readValue(GenderBasedValues.class.getClassLoader());
        paidFlag = in.readString();
        setCount = in.readString();
        repetition = in.readString();
        restingTimSecs = in.readString();
        type = in.readString();
        activeRecorySeconds = in.readString();
    }


    public String getTitle() {
        return title;
    }
    public String getEntryId() {
        return entryId;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public GenderBasedValues getPictures(){
        return pictures;
    }
    public GenderBasedValues getVideo(){
        return video;
    }

    public String getPaidFlag() {
        return paidFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the Boolean in one byte: null as 2, true as 1, false as 0. For example, false
        // writes 0 and reads back as false, because 0 != 0 is false.
        if (isSuperSet == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (isSuperSet ? 1 : 0));
        }
        dest.writeString(title);
        dest.writeString(entryId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeValue(pictures);
        dest.writeValue(video);
        dest.writeString(paidFlag);
        dest.writeString(setCount);
        dest.writeString(repetition);
        dest.writeString(restingTimSecs);
        dest.writeString(type);
        dest.writeString(activeRecorySeconds);
    }

    @Override
    public int compareTo(ExerciseData o) {
        return title.compareTo(o.getTitle());
    }
}
