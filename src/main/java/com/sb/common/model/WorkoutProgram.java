package com.sb.common.model;

/**
 * One program in a WorkoutModel list.
 */
public class WorkoutProgram {
}
