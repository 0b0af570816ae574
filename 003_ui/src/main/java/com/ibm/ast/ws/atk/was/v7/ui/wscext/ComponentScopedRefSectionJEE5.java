/*
 * Table section for component-scoped references in a web service client extension, with a link to
 * the JEE5 editor page. The add handler collects the component names already configured and passes
 * them to a browse dialog. If the user picks a new name, the handler creates the reference through
 * a command, selects it and marks the page dirty. Remove also marks the page dirty. setParentPage
 * must be called before either button is used, because both handlers dereference parentPage.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.common.ComponentScopedRefBrowseDialog;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.ComponentScopedRefSection;
import com.ibm.etools.webservice.was.ext.model.WscextArtifactEdit;
import com.ibm.etools.webservice.wscext.ComponentScopedRefs;
import com.ibm.etools.webservice.wscext.WscextFactory;
import com.ibm.etools.webservice.wscext.WscextPackage;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.componentcore.internal.ArtifactEditModel;

/**
 * Section editor for <code>ComponentScopedRef</code>.
 */
public class ComponentScopedRefSectionJEE5 extends ComponentScopedRefSection {
	
	/**
	 * Editor page that both button handlers mark dirty; it is set only through setParentPage and
	 * used without a null check.
	 */
	protected EditorPage parentPage;
	
	/**
	 * @see SectionTableViewerEditor#SectionTableViewerEditor(Composite, int, String, String, SectionTableViewerEditorInitializer)
	 */
	public ComponentScopedRefSectionJEE5(Composite parent, int style, String title, String formInfo, SectionEditableControlInitializer initializer) {
		super(parent, style, title, formInfo, initializer);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.etools.webservice.atk.ui.editor.SectionTableViewerEditor#handleAddButtonSelected(SelectionEvent)
	 */
	protected void handleAddButtonSelected(SelectionEvent event) {
		EObject eObject = ((WscextArtifactEdit) artifactEdit).getContentModelRoot();
		// One slot per existing reference, so the configured array is exactly as long as the list
		// and is filled in list order.
		EList csrs = wsClientExtension_.getComponentScopedRefs();
		int size = csrs.size();
		String[] configured = new String[size];
		Iterator i = csrs.iterator();
		int j = 0;
		while (i.hasNext()) {
			ComponentScopedRefs csr = (ComponentScopedRefs) i.next();
			configured[j] = csr.getComponentNameLink();
			j++;
		}
		ComponentScopedRefBrowseDialog dialog = new ComponentScopedRefBrowseDialog(getShell(), eObject, configured);
		int result = dialog.open();
		if (result == Window.OK) {			
			WscextPackage pkg = WscextFactory.eINSTANCE.getWscextPackage();
			String newCompNameLink = dialog.getAddedCompScopedRefName();
			// Features and values are paired by index, so the new reference gets only its
			// component name link set.
			EStructuralFeature[] features = new EStructuralFeature[] { pkg.getComponentScopedRefs_ComponentNameLink(), };
			Object[] featureValues = new Object[] { newCompNameLink, };
			CommandAddElement command = new CommandAddElement(null, null, wsClientExtension_, pkg.getComponentScopedRefs(), pkg.getWsClientExtension_ComponentScopedRefs(), features, featureValues);    			
			// The resource is flagged modified before the command runs, and the addition goes
			// through the edit model's command stack rather than being applied directly.
			artifactEdit.getContentModelRoot().eResource().setModified(true);
			((ArtifactEditModel) artifactEdit.getAdapter(ArtifactEditModel.ADAPTER_TYPE)).getCommandStack().execute(command);
			// The added object is read back only after the command has executed, and a null result
			// leaves the selection as it was.
			Object addedObject = command.getAddedObject();
			if (addedObject != null) {
				setSelectionAsObject(addedObject);
			}
			parentPage.setDirty();
		}
	}
	
	/**
	 * @see SectionTableViewerEditor#handleRemoveButtonSelected(SelectionEvent)
	 */
	protected void handleRemoveButtonSelected(SelectionEvent event) {
		// The page is marked dirty first, and then the inherited handler does the removal.
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}
	
	public void setParentPage(EditorPage parentPage) {
		this.parentPage = parentPage;
	}

}
