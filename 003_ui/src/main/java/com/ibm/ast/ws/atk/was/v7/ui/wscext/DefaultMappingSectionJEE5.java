/*
 * Table section for the default port mappings of a service reference in the JEE5 editor. Add and
 * edit both open a four-field dialog whose labels, starting values and model features line up by
 * index: port type namespace, port type local name, port namespace, port local name. The dialogs
 * receive the artifact edit, the target element and the features, and this class writes nothing to
 * the model itself. If the dialog is not cancelled, it marks the parent page dirty and then
 * refreshes or selects. setParentPage must be called before any button is used.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscext;

import com.ibm.ast.ws.atk.was.v7.ui.common.DialogElementAddJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.common.DialogElementEditJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.DefaultMappingSection;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webservice.wscext.DefaultMapping;
import com.ibm.etools.webservice.wscext.WscextFactory;
import com.ibm.etools.webservice.wscext.WscextPackage;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class DefaultMappingSectionJEE5 extends DefaultMappingSection {

/**
 * Editor page marked dirty after each add, edit or remove; it is used without a null check.
 */
protected EditorPage parentPage;

	public DefaultMappingSectionJEE5(Composite parent, int style, String title, String formInfo, SectionEditableControlInitializer initializer) {
		super(parent, style, title, formInfo, initializer);
	}

	/**
	 * Handles requests from it's asociated control to edit a selected element or display it in a dialog.  In this case, the edit takes place in a dialog.
	 * 
	 * @param event a SelectionEvent
	 * indicating that the edit button has been selected.
	 */
	protected void handleEditButtonSelected(SelectionEvent event) {
		Object selection = null;
		selection = getSelectionAsObject();

		// Requires a DefaultMapping to be selected, because the cast and the getters below take
		// that as given.
		DefaultMapping dm = (DefaultMapping) selection;

		WscextPackage pkg = WscextFactory.eINSTANCE.getWscextPackage();

		String attribNames[] = { ATKWASUIPlugin.getMessage("%LABEL_TABLE_PORT_TYPE_NS"), ATKWASUIPlugin.getMessage("%LABEL_TABLE_PORT_TYPE_LOCALNAME"), ATKWASUIPlugin.getMessage("%LABEL_TABLE_PORT_NS"), ATKWASUIPlugin.getMessage("%LABEL_TABLE_PORT_LOCALNAME") };
		// Current values prefill the dialog in the same order as attribNames and features, so
		// index 2 is the port namespace in all three arrays.
		String attribVals[] = { dm.getPortTypeNamespace(), dm.getPortTypeLocalName(), dm.getPortNamespace(), dm.getPortLocalName()};

		EStructuralFeature[] features = { pkg.getDefaultMapping_PortTypeNamespace(), pkg.getDefaultMapping_PortTypeLocalName(), 
				pkg.getDefaultMapping_PortNamespace(), pkg.getDefaultMapping_PortLocalName()};

		// The dialog gets the selected mapping and its containing reference along with the
		// features, so any model change happens inside it.
		DialogElementEditJEE5 dialog = new DialogElementEditJEE5(getShell(), attribNames, attribVals, artifactEdit, dm, pkg.getServiceRef_DefaultMappings(), features);
		dialog.setTitle(ATKWASUIPlugin.getMessage("%DIALOG_TITLE_EDIT", new String[] { ATKWASUIPlugin.getMessage("%TITLE_DEFAULT_MAPPING") }));

		int result = dialog.open();
		// Only CANCEL returns early; any other result code marks the page dirty and refreshes the
		// table so that edited values show.
		if (result == Window.CANCEL) {
			return;
		}
		parentPage.setDirty();

		viewer.refresh();
	}
	
	/**
	 * Adds a new default mapping through a dialog and selects it.
	 * 
	 * @see com.ibm.etools.webservice.atk.ui.editor.SectionTableViewer#handleAddButtonSelected(SelectionEvent)
	 */
	protected void handleAddButtonSelected(SelectionEvent event) {
		WscextPackage pkg = WscextFactory.eINSTANCE.getWscextPackage();

		String attribNames[] = { ATKWASUIPlugin.getMessage("%LABEL_TABLE_PORT_TYPE_NS"), ATKWASUIPlugin.getMessage("%LABEL_TABLE_PORT_TYPE_LOCALNAME"), ATKWASUIPlugin.getMessage("%LABEL_TABLE_PORT_NS"), ATKWASUIPlugin.getMessage("%LABEL_TABLE_PORT_LOCALNAME") };
		// A new mapping starts with all four fields empty.
		String attribVals[] = { "", "", "", "" };  //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$

		EStructuralFeature[] features = { pkg.getDefaultMapping_PortTypeNamespace(), pkg.getDefaultMapping_PortTypeLocalName(), 
				pkg.getDefaultMapping_PortNamespace(), pkg.getDefaultMapping_PortLocalName()};


		// parent_ is the element that receives the new DefaultMapping through the service
		// reference's defaultMappings reference, and pkg.getDefaultMapping() gives the type to
		// create.
		DialogElementAddJEE5 dialog = new DialogElementAddJEE5(getShell(), attribNames, attribVals, artifactEdit, parent_, pkg.getDefaultMapping(), pkg.getServiceRef_DefaultMappings(), features);
		dialog.setTitle(ATKWASUIPlugin.getMessage("%DIALOG_TITLE_ADD", new String[] { ATKWASUIPlugin.getMessage("%TITLE_DEFAULT_MAPPING") }));

		int result = dialog.open();
		if (result == Window.CANCEL) {
			return;
		}
		parentPage.setDirty();

		// The dialog returns the created element; if it returns null, the selection stays as it
		// was.
		Object obj = dialog.getAddedObject();
		if (obj != null) {
			setSelectionAsObject(obj);
		}
	}
	
	protected void handleRemoveButtonSelected(SelectionEvent event) {
		// Dirty is set before the inherited handler runs the removal.
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}
	
public void setParentPage(EditorPage parentPage){
		this.parentPage = parentPage;
	}

}
