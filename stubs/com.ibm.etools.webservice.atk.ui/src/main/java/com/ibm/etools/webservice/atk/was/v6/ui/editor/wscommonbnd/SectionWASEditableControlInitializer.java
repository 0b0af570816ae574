package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;

/** Stand-in for the maker's SectionWASEditableControlInitializer: a table section that may hold a single element. */
public class SectionWASEditableControlInitializer extends SectionEditableControlInitializer {
	private boolean single;

	public boolean getSingle() {
		return single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}
}
