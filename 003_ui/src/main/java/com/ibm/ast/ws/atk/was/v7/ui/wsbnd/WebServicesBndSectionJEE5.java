/*
 * Extends the web services binding section so that adding or removing a web service description
 * binding marks the owning editor page dirty. Adding one opens a browse dialog that is given the
 * names already bound. The chosen name goes into a new binding through the command stack.
 * setParentPage must be called before either button handler runs.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.ws.WebServiceDescBrowseDialog;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd.WebServicesBndSection;
import com.ibm.etools.webservice.wsbnd.WSDescBinding;
import com.ibm.etools.webservice.wsbnd.WsbndFactory;
import com.ibm.etools.webservice.wsbnd.WsbndPackage;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class WebServicesBndSectionJEE5 extends WebServicesBndSection{

	/**
	 * Page marked dirty after add or remove; set through setParentPage.
	 */
	protected EditorPage parentPage;

	
	public WebServicesBndSectionJEE5(Composite parent, int style, String title, String formInfo, SectionEditableControlInitializer initializer ) {
		super(parent, style, title, formInfo, initializer);
	}
	
	protected void handleAddButtonSelected(SelectionEvent event) {

		// Collects the wsDescNameLink of every existing binding, in list order, so the dialog
		// knows which descriptions are already configured.
		EList wsds = wsBinding_.getWsdescBindings();
		int size = wsds.size();
		String[] configured = new String[size];
		Iterator i = wsds.iterator();
		int j=0;
		while (i.hasNext()) {
			WSDescBinding wsd = (WSDescBinding)i.next();
			configured[j] = wsd.getWsDescNameLink();
			j++;
		}
		
		WebServiceDescBrowseDialog dialog = new WebServiceDescBrowseDialog( getShell(), webServices_, configured);
		int result = dialog.open();
		// A cancelled dialog changes nothing and leaves the page clean.
		if (result == Window.OK) { 
			WsbndPackage pkg = WsbndFactory.eINSTANCE.getWsbndPackage();
			String newWsDescNameLink = dialog.getAddedWebServicesDescName();
			EStructuralFeature[] features = new EStructuralFeature[1];
			features[0] = pkg.getWSDescBinding_WsDescNameLink();
			Object[] featureValues = new Object[1];
			featureValues[0] = newWsDescNameLink;
			// The command creates a WSDescBinding in wsBinding_'s wsdescBindings list, with
			// wsDescNameLink set to the chosen name.
			CommandAddElement command = new CommandAddElement(null, null, wsBinding_,
					pkg.getWSDescBinding(), pkg
					.getWSBinding_WsdescBindings(), features, featureValues);	
				// The resource is flagged modified before the command runs on the command stack,
				// which keeps the change undoable with the other editor edits.
				artifactEdit.getContentModelRoot().eResource().setModified(true);
				artifactEdit.getCommandStack().execute(command);
			Object addedObject = command.getAddedObject();
			// The new row is selected only if the command reports an added object.
			if (addedObject != null) {
				setSelectionAsObject( addedObject );
			}
			parentPage.setDirty();
		}

	}
	
	protected void handleRemoveButtonSelected(SelectionEvent event) {
		// The page is marked dirty before the base class removes the selected binding.
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}
	
	public void setParentPage( EditorPage parentPage ) {
		this.parentPage = parentPage;
	}
}
