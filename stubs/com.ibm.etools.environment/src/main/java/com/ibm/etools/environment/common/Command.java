package com.ibm.etools.environment.common;

/**
 * Stand-in for the maker's older command type, which the server runtime's emitters implement.
 */
public interface Command {
	Status execute();
}
