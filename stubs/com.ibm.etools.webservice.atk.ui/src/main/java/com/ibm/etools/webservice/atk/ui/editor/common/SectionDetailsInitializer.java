package com.ibm.etools.webservice.atk.ui.editor.common;

/** Stand-in for the maker's SectionDetailsInitializer: the labels, tool tips and help ids of a details section's fields. */
public class SectionDetailsInitializer extends SectionControlInitializer {
	private String[] labels;
	private String[] toolTips;

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public String[] getToolTips() {
		return toolTips;
	}

	public void setToolTips(String[] toolTips) {
		this.toolTips = toolTips;
	}

	/** The fields here get no help ids of their own. */
	public void setInfopops(String[] infopops) {
	}
}
