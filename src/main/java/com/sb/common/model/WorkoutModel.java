/*
 * Wraps a list of WorkoutProgram entries; the field and getter share the type's name.
 */
package com.sb.common.model;

import java.util.ArrayList;

public class WorkoutModel {
	
	ArrayList<WorkoutProgram> WorkoutProgram;
	
	public ArrayList<WorkoutProgram> getWorkoutProgram() {
		return WorkoutProgram;
	}

	public void setWorkoutProgram(ArrayList<WorkoutProgram> workoutProgram) {
		WorkoutProgram = workoutProgram;
	}

}
