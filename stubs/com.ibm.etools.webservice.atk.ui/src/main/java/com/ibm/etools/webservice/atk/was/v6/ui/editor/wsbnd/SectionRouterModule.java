package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditor;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;

/** Stand-in for the maker's SectionRouterModule: the router modules (transport, name) of a binding file. */
public class SectionRouterModule extends SectionTableViewerEditor {
	public SectionRouterModule(Composite parent, int style, String title, String description, SectionTableViewerEditorInitializer initializer) {
		super(parent, style, title, description, initializer);
	}
}
