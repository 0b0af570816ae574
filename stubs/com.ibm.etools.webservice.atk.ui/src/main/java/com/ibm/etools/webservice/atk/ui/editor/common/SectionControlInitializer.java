package com.ibm.etools.webservice.atk.ui.editor.common;

/** Stand-in for the maker's SectionControlInitializer: how a section is built. */
public class SectionControlInitializer {
	private boolean shouldCreateDefaultContentProvider;
	private boolean shouldCreateDefaultLabelProvider;
	private boolean collapsable;

	public boolean getShouldCreateDefaultContentProvider() {
		return shouldCreateDefaultContentProvider;
	}

	public void setShouldCreateDefaultContentProvider(boolean b) {
		shouldCreateDefaultContentProvider = b;
	}

	public boolean getShouldCreateDefaultLabelProvider() {
		return shouldCreateDefaultLabelProvider;
	}

	public void setShouldCreateDefaultLabelProvider(boolean b) {
		shouldCreateDefaultLabelProvider = b;
	}

	/** The sections here draw no separator. */
	public void setHasSeparator(boolean b) {
	}

	public boolean getCollapsable() {
		return collapsable;
	}

	public void setCollapsable(boolean b) {
		collapsable = b;
	}
}
