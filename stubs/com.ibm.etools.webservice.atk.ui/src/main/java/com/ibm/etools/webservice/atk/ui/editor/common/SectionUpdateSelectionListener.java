package com.ibm.etools.webservice.atk.ui.editor.common;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/** Stand-in for the maker's SectionUpdateSelectionListener: binds sections to the model object selected in another. */
public class SectionUpdateSelectionListener implements ISelectionChangedListener {
	private final SectionModelAbstract[] sections;

	public SectionUpdateSelectionListener(SectionModelAbstract[] sections) {
		this.sections = sections;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		Object first = event.getSelection() instanceof IStructuredSelection ? ((IStructuredSelection) event.getSelection()).getFirstElement() : null;
		EObject selected = first instanceof EObject ? (EObject) first : null;
		for (SectionModelAbstract section : sections)
			if (section != null && !section.isDisposed())
				section.adaptModel(selected);
	}
}
