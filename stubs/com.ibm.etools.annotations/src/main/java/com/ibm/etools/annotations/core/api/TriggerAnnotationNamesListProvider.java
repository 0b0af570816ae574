/* Stand-in for the maker's annotation framework: the qualified names of the annotations a trigger listens to. */
package com.ibm.etools.annotations.core.api;

import java.util.ArrayList;

public abstract class TriggerAnnotationNamesListProvider {
	public abstract ArrayList<String> getTriggerAnnotationNames();
}
