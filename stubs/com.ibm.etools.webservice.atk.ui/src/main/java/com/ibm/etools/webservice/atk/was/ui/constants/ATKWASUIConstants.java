package com.ibm.etools.webservice.atk.was.ui.constants;

/** Stand-in for the maker's ATKWASUIConstants: the values new table rows of the binding editor start with. */
public class ATKWASUIConstants {
	public String defaultEndpointURIPrefix() {
		return "http://localhost:9080"; //$NON-NLS-1$
	}

	public String defaultName() {
		return "name"; //$NON-NLS-1$
	}

	public String defaultValue() {
		return "value"; //$NON-NLS-1$
	}
}
