/*
 * Builds a tree of workout groups that Android can pass between components as a Parcelable. Each
 * node carries a name, a type, int flags and a number. It can also hold nested WorkoutCategory
 * children (a single Day and several lists) and lists of WorkoutExercise leaves. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order, and CREATOR recurses
 * through both classes to rebuild the whole tree.
 */
package com.sb.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WorkoutCategory implements Parcelable{

    private String name;
    private String type;
    
    public int getSrno() {
		return srno;
	}

	public void setSrno(int srno) {
		this.srno = srno;
	}

	public int getIsSet() {
		return isSet;
	}

	public void setIsSet(int isSet) {
		this.isSet = isSet;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up in this object and
	 * in any later parcel written from it.
	 */
	public ArrayList<WorkoutCategory> getSets() {
		return sets;
	}

	public void setSets(ArrayList<WorkoutCategory> sets) {
		this.sets = sets;
	}

	private ArrayList<WorkoutCategory> sets;
    
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }
    
    public ArrayList<WorkoutCategory> getWorkouts() {
		return Workouts;
	}

	public void setWorkouts(ArrayList<WorkoutCategory> workouts) {
		Workouts = workouts;
	}

	public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }


    /**
     * Day is a single nested node rather than a list; it is parcelled through writeParcelable, so
     * null is allowed.
     */
    public WorkoutCategory getDay() {
		return Day;
	}

	public void setDay(WorkoutCategory day) {
		Day = day;
	}
    
    public final ArrayList<WorkoutExercise> getExcersize() {
		return excersize;
	}

	public final void setExcersize(ArrayList<WorkoutExercise> excersize) {
		this.excersize = excersize;
	}

	private int set;
    public final int getSet() {
		return set;
	}

	public final void setSet(int set) {
		this.set = set;
	}

	
	private int weekday;
	public final int getWeekday() {
		return weekday;
	}

	public final void setWeekday(int weekday) {
		this.weekday = weekday;
	}

	private int superset;
	public final int getSuperset() {
		return superset;
	}

	public final void setSuperset(int superset) {
		this.superset = superset;
	}

	private int dropset;
	public final int getDropset() {
		return dropset;
	}

	public final void setDropset(int dropset) {
		this.dropset = dropset;
	}

	private ArrayList<WorkoutCategory> supersets;
	public final ArrayList<WorkoutCategory> getSupersets() {
		return supersets;
	}

	public final void setSupersets(ArrayList<WorkoutCategory> supersets) {
		this.supersets = supersets;
	}

	private ArrayList<WorkoutCategory> dropsets;
	public final ArrayList<WorkoutCategory> getDropsets() {
		return dropsets;
	}

	public final void setDropsets(ArrayList<WorkoutCategory> dropsets) {
		this.dropsets = dropsets;
	}

	private ArrayList<WorkoutExercise> supers;
	private ArrayList<WorkoutCategory> drop;
	private ArrayList<WorkoutExercise> excersize;
	private ArrayList<WorkoutCategory> Workouts;
	private WorkoutCategory Day;
	private int isSet;
	private int srno;
	
	public final ArrayList<WorkoutExercise> getSupers() {
		return supers;
	}

	public final void setSupers(ArrayList<WorkoutExercise> supers) {
		this.supers = supers;
	}

	public final ArrayList<WorkoutCategory> getDrop() {
		return drop;
	}

	public final void setDrop(ArrayList<WorkoutCategory> drop) {
		this.drop = drop;
	}

	/**
	 * No field holds a file descriptor or other special object, so no content flags are reported.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes scalars first, then Day, then seven lists, in exactly the order the Parcel
     * constructor reads them. Moving or adding a write here without the matching read shifts every
     * later value. For example, swapping the superset and dropset writes would make each read
     * return the other's number.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(type);
        out.writeInt(set);
        out.writeInt(weekday);
        out.writeInt(superset);
        out.writeInt(dropset);
        out.writeInt(isSet);
        out.writeInt(srno);
        // Writing Day recurses into this same method, so a whole chain of nested days is flattened
        // into the parcel.
        out.writeParcelable(Day, 0);
       // writeTypedList calls each element's writeToParcel in turn, so every nested category or
       // exercise is written in full.
       out.writeTypedList(supersets);
       out.writeTypedList(dropsets);
       out.writeTypedList(sets);
       out.writeTypedList(supers);
       out.writeTypedList(drop);
       out.writeTypedList(excersize);
       out.writeTypedList(Workouts);
    }

    /**
     * Public no-argument constructor used for building instances in code; every list and Day start
     * as null until set.
     */
    public WorkoutCategory() {
    }

    /**
     * Reads the values back in the same order writeToParcel wrote them; only CREATOR calls this.
     */
    private WorkoutCategory(Parcel in) {
        name = in.readString();
        type = in.readString();
        set = in.readInt();
        weekday = in.readInt();
        superset = in.readInt();
        dropset = in.readInt();
        isSet = in.readInt();
        srno = in.readInt();
        // The class loader is needed so the parcel can find and run CREATOR for the nested Day.
        Day = in.readParcelable(WorkoutCategory.class.getClassLoader());
        // Each list is allocated before readTypedList fills it, because readTypedList adds into
        // the list it is given. Every list field is therefore non-null after unparcelling, even
        // when the sender's field was null.
        supersets = new ArrayList<WorkoutCategory>();
        dropsets = new ArrayList<WorkoutCategory>();
        sets = new ArrayList<WorkoutCategory>();
        supers = new ArrayList<WorkoutExercise>();
        drop = new ArrayList<WorkoutCategory>();
        excersize = new ArrayList<WorkoutExercise>();
        Workouts = new ArrayList<WorkoutCategory>();
        in.readTypedList(supersets, CREATOR);
        in.readTypedList(dropsets, CREATOR);
        in.readTypedList(sets, CREATOR);
        // supers and excersize hold WorkoutExercise elements, so they need that class's CREATOR.
        // Passing this class's CREATOR would misread the bytes.
        in.readTypedList(supers, WorkoutExercise.CREATOR);
        in.readTypedList(drop, CREATOR);
        in.readTypedList(excersize, WorkoutExercise.CREATOR);
        in.readTypedList(Workouts, CREATOR);
    }

    /**
     * Android finds this field by name to rebuild parcelled instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<WorkoutCategory> CREATOR = new Parcelable.Creator<WorkoutCategory>() {
        @Override
        public WorkoutCategory createFromParcel(Parcel in) {
            return new WorkoutCategory(in);
        }

        @Override
        public WorkoutCategory[] newArray(int size) {
            return new WorkoutCategory[size];
        }
    };
}
