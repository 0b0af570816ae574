package com.ibm.etools.webservice.atk.ui.editor;

/** Stand-in for the maker's IHyperLinkListener: told when a section's element is followed as a link. */
public interface IHyperLinkListener {
	void jumpToHyperLink(Object object);
}
