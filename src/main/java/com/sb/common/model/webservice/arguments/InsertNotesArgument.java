/*
 * Carries one exercise note entry: an exercise id, weight, set number, repetitions, notes text and
 * date, all as strings. The values are set once through the constructor and read through getters.
 */
package com.sb.common.model.webservice.arguments;

public class InsertNotesArgument {

	String exerciseId = "";
	String type = "";
	String weight = "";
	String setNumber = "";
	String repetitions = "";
	String notes = "";
	String date = "";
	String time = "";

	/**
	 * type and time are not parameters and there are no setters, so both always keep their
	 * empty-string default.
	 */
	public InsertNotesArgument(final String exerciseId, final String weight,
			final String setNumber, final String repetitions, final String notes,
			final String date) {
		this.exerciseId = exerciseId;
		this.weight = weight;
		this.setNumber = setNumber;
		this.repetitions = repetitions;
		this.notes = notes;
		this.date = date;
	}

	public String getExerciseId() {
		return exerciseId;
	}

	public String getType() {
		return type;
	}

	public String getWeight() {
		return weight;
	}

	public String getSetNumber() {
		return setNumber;
	}

	public String getRepetitions() {
		return repetitions;
	}

	public String getNotes() {
		return notes;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}
}
