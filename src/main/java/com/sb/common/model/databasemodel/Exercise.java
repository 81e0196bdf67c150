package com.sb.common.model.databasemodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An exercise as a workout's detail keeps it.
 */
public class Exercise implements Parcelable {

	private String name;

	public Exercise() {
	}

	protected Exercise(Parcel in) {
		name = in.readString();
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
	}

	public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
		@Override
		public Exercise createFromParcel(Parcel in) {
			return new Exercise(in);
		}

		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};
}
