/*
 * Handles the list of component scoped references inside a client binding, changing how the add
 * button and the delete key act. Adding collects the names already in the binding and passes them
 * to ComponentScopedRefBrowseDialog. On OK it adds a new entry with the chosen name through the
 * command stack and marks parentPage dirty. setParentPage must run before either handler, because
 * both handlers call parentPage directly.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.common.ComponentScopedRefBrowseDialog;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.SectionComponentScopedRef;
import com.ibm.etools.webservice.was.ext.model.WscbndArtifactEdit;
import com.ibm.etools.webservice.wscbnd.ClientBinding;
import com.ibm.etools.webservice.wscbnd.ComponentScopedRefs;
import com.ibm.etools.webservice.wscbnd.WscbndFactory;
import com.ibm.etools.webservice.wscbnd.WscbndPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionComponentScopedRefJEE5 extends SectionComponentScopedRef {

	/**
	 * Set only through setParentPage and dereferenced without a null check by both handlers.
	 */
	protected EditorPage parentPage;
	
	public SectionComponentScopedRefJEE5(Composite parent, int style, String text, String description,
			SectionEditableControlInitializer initializer) {
		super(parent, style, text, description, initializer);
	}

    protected void handleAddButtonSelected(SelectionEvent e) {
		EObject eObject = ((WscbndArtifactEdit) artifactEdit).getContentModelRoot();
		ClientBinding clientBnd = ((WscbndArtifactEdit) artifactEdit).getClientBinding();
		EList compScopedRefs = clientBnd.getComponentScopedRefs();
		// One slot per existing reference; with no references the dialog gets an empty array.
		String[] excludeComps = new String[compScopedRefs.size()]; 
		for(int i=0; i<compScopedRefs.size(); i++) {
			ComponentScopedRefs compScopedRef = (ComponentScopedRefs)compScopedRefs.get(i);
			excludeComps[i] = compScopedRef.getComponentNameLink();
		}
		ComponentScopedRefBrowseDialog dialog = new ComponentScopedRefBrowseDialog(getShell(),eObject,excludeComps);
		// On cancel nothing changes: no element is added and the page is not marked dirty.
		if (dialog.open() == Window.OK){		
			WscbndFactory wscbndFactory = WscbndFactory.eINSTANCE;
			WscbndPackage wscbndPKG = wscbndFactory.getWscbndPackage();
			ComponentScopedRefs newCompScopedRef = wscbndFactory.createComponentScopedRefs();
			newCompScopedRef.setComponentNameLink(dialog.getAddedCompScopedRefName());
            CommandAddElement command = new CommandAddElement(null, null, clientBnd, wscbndPKG.getClientBinding_ComponentScopedRefs(), newCompScopedRef);
            // The resource is flagged modified before the command runs, and the add itself goes
            // through the command stack rather than a direct list change.
            artifactEdit.getContentModelRoot().eResource().setModified(true);
            artifactEdit.getCommandStack().execute(command);
            Object object = command.getAddedObject();
            // Selects the new element only when the command reports one.
            if (object != null){
                setSelectionAsObject(object);
            }
            parentPage.setDirty();
		}
	}
	
	protected void handleDeleteKeyPressed() {
	  	// Marks the page dirty on every delete key press, before the selection check; only a
	  	// selected ComponentScopedRefs reaches the inherited delete.
	  	parentPage.setDirty();
		
		if (getSelectionAsObject() instanceof ComponentScopedRefs) {
			super.handleDeleteKeyPressed();
		}
	}
    
    public void setParentPage(EditorPage parentPage) {
		this.parentPage = parentPage;
	}
}
