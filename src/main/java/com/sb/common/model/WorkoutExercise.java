/*
 * Represents one exercise entry in a workout as a Parcelable: a name, a sort number (srno), flags
 * for superset, drop set and set, a parent set name, reps, an Exercise detail object and an
 * optional nested list of WorkoutExercise. writeToParcel and the private Parcel constructor move
 * these fields in one fixed order, and CREATOR rebuilds instances recursively. compare lets any
 * instance serve as a comparator that orders exercises by srno.
 */
package com.sb.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sb.common.model.databasemodel.Exercise;

import java.util.ArrayList;
import java.util.Comparator;

public class WorkoutExercise implements
		Comparator<WorkoutExercise>, Parcelable {

	private String name;
	private int srno;
	private boolean isSuperSet;
	private boolean isDropSet;
	private boolean isSet;

	public String getRepsets() {
		return repsets;
	}

	private String repsets;
	public String getParentSetName() {
		return parentSetName;
	}

	public void setParentSetName(String parentSetName) {
		this.parentSetName = parentSetName;
	}

	private String parentSetName;

	public boolean isSet() {
		return isSet;
	}

	public void setSet(boolean isSet) {
		this.isSet = isSet;
	}

	private Exercise details;

	public Exercise getDetails() {
		return details;
	}

	public void setDetails(Exercise details) {
		this.details = details;
	}

	public boolean isSuperSet() {
		return isSuperSet;
	}

	public void setSuperSet(boolean isSuperSet) {
		this.isSuperSet = isSuperSet;
	}

	public boolean isDropSet() {
		return isDropSet;
	}

	public void setDropSet(boolean isDropSet) {
		this.isDropSet = isDropSet;
	}

	ArrayList<WorkoutExercise> exerciseLIst;

	public ArrayList<WorkoutExercise> getExerciseLIst() {
		return exerciseLIst;
	}

	public void setExerciseLIst(ArrayList<WorkoutExercise> exerciseLIst) {
		this.exerciseLIst = exerciseLIst;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReps() {
		return reps;
	}

	private String reps;

	
	public int getSrno() {
		return srno;
	}

	public void setSrno(int srno) {
		this.srno = srno;
	}

	

	/**
	 * Orders two exercises by ascending srno and ignores the instance it is called on. For
	 * example, srno 3 against srno 5 gives a negative result, so 3 sorts first. Integer.compareTo
	 * avoids the overflow that plain subtraction could hit.
	 */
	@Override
	public int compare(WorkoutExercise arg0, WorkoutExercise arg1) {
		return Integer.valueOf(arg0.getSrno()).compareTo(arg1.getSrno());
	}

	@Override
	 public int describeContents() {
	        return 0;
	    }
	 
	 @Override
	    public void writeToParcel(Parcel out, int flags) {
	        out.writeString(name);
	        out.writeInt(srno);
	        // Each boolean is written as one byte, 1 for true and 0 for false; the constructor
	        // reads it back as true only when the byte is exactly 1.
	        out.writeByte((byte) (isSuperSet ? 1 : 0)); 
	        out.writeByte((byte) (isDropSet ? 1 : 0)); 
	        out.writeByte((byte) (isSet ? 1 : 0)); 
	        out.writeTypedList(exerciseLIst);
	        // details is written after the nested list and before the two strings; the read order
	        // in the constructor must match.
	        out.writeParcelable(details, 0);
	        out.writeString(parentSetName);
	        out.writeString(reps);

	    }
	 
	 public WorkoutExercise() {
	}
	 
	 /**
	  * Reads fields in the same order writeToParcel wrote them: name, srno, three flag bytes, the
	  * list, details, parentSetName, then reps.
	  */
	 private WorkoutExercise(Parcel in) {
	        name = in.readString();
	        srno = in.readInt();
	        isSuperSet = in.readByte() == 1;
	        isDropSet = in.readByte() == 1;
	        isSet = in.readByte() == 1;
	        // Matches writeTypedList in writeToParcel; a null list reads back as null
	        exerciseLIst = in.createTypedArrayList(CREATOR);
	        details = in.readParcelable(WorkoutCategory.class.getClassLoader());
	        parentSetName = in.readString();
	        reps = in.readString();
	        
	    }
	  
	  public static final Parcelable.Creator<WorkoutExercise> CREATOR = new Parcelable.Creator<WorkoutExercise>() {
	        @Override
	        public WorkoutExercise createFromParcel(Parcel in) {
	            return new WorkoutExercise(in);
	        }
	 
	        @Override
	        public WorkoutExercise[] newArray(int size) {
	            return new WorkoutExercise[size];
	        }
	    };

}
