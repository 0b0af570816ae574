package com.ibm.etools.webservice.atk.ui.editor.common;

/** Stand-in for the maker's SectionEditableControlInitializer: how a table section with buttons is built. */
public class SectionEditableControlInitializer extends SectionControlInitializer {
	private boolean buttonsOnRight;
	private boolean hasEditButton;
	private boolean hasBorderOnTable;
	private boolean useHyperLinks;

	public boolean getButtonsOnRight() {
		return buttonsOnRight;
	}

	public void setButtonsOnRight(boolean b) {
		buttonsOnRight = b;
	}

	public boolean getHasEditButton() {
		return hasEditButton;
	}

	public void setHasEditButton(boolean b) {
		hasEditButton = b;
	}

	public boolean getHasBorderOnTable() {
		return hasBorderOnTable;
	}

	public void setHasBorderOnTable(boolean b) {
		hasBorderOnTable = b;
	}

	public boolean getUseHyperLinks() {
		return useHyperLinks;
	}

	public void setUseHyperLinks(boolean b) {
		useHyperLinks = b;
	}
}
