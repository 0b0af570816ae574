package com.ibm.etools.emf.workbench.ui.custom.widgets;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Control;

/** Stand-in for the maker's ExtendedEditorPage: a page of a multi-page model editor. */
public interface ExtendedEditorPage {
	void load(Object object);

	Control getControl();

	void refresh();

	boolean isCommonPageForm();

	boolean canSelect(IStructuredSelection selection);
}
