/*
 * Adds JEE 5 handling to the Web service description extension list. Add opens a browse dialog
 * that is given the description names already configured, and inserts the chosen one through the
 * model's command stack. Both add and remove mark the owning editor page dirty, so the page must
 * be supplied through setParentPage before either button is used.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.ws.WebServiceDescBrowseDialog;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.WebServicesExtSection;
import com.ibm.etools.webservice.wsext.WsDescExt;
import com.ibm.etools.webservice.wsext.WsextFactory;
import com.ibm.etools.webservice.wsext.WsextPackage;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class WebServicesExtSectionJEE5 extends WebServicesExtSection {

	/**
	 * Page whose setDirty is called after add and remove; it is null until setParentPage runs.
	 */
	protected EditorPage parentPage;

	public WebServicesExtSectionJEE5(Composite parent, int style, String title, String formInfo, SectionEditableControlInitializer initializer) {
		super(parent, style, title, formInfo, initializer);
	}

	/**
	 * Collects the name link of each existing entry into configured, in list order; for example,
	 * two entries give a two-element array passed to the dialog.
	 */
	protected void handleAddButtonSelected(SelectionEvent event) {

		//Make list of ones already configured.
		EList wsds = wsExtension_.getWsDescExt();
		int size = wsds.size();
		String[] configured = new String[size];
		Iterator i = wsds.iterator();
		int j = 0;
		while (i.hasNext()) {
			WsDescExt wsd = (WsDescExt) i.next();
			configured[j] = wsd.getWsDescNameLink();
			j++;
		}

		// bring up the web service description browse dialog
		WebServiceDescBrowseDialog dialog = new WebServiceDescBrowseDialog(getShell(), webServices_, configured);
		// Cancel returns before any model change, so the page is not marked dirty.
		if (dialog.open() == Window.CANCEL) {
			return;
		}

		// add the new element through a command
		WsextPackage pkg = WsextFactory.eINSTANCE.getWsextPackage();
		String newWsDescNameLink = dialog.getAddedWebServicesDescName();
		// Creates a new WsDescExt in the extension's description list with its name link set to
		// the chosen name. The resource is flagged modified and the command is run on the artifact
		// edit's command stack.
		CommandAddElement command = new CommandAddElement(null, null, wsExtension_, pkg.getWsDescExt(), pkg.getWsExtension_WsDescExt(), new EStructuralFeature[] {pkg.getWsDescExt_WsDescNameLink()}, new Object[] {newWsDescNameLink});
		artifactEdit.getContentModelRoot().eResource().setModified(true);
		artifactEdit.getCommandStack().execute(command);

		// now set the selection
		Object addedObject = command.getAddedObject();
		// The command may report no added object; in that case the selection is left as it was.
		if (addedObject != null) {
			setSelectionAsObject(addedObject);
		}
		parentPage.setDirty();
	}

	/**
	 * @see com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.WebServicesExtSection#handleRemoveButtonSelected(SelectionEvent)
	 */
	protected void handleRemoveButtonSelected(SelectionEvent event) {
		// The page is marked dirty before the inherited removal runs.
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}

	public void setParentPage(EditorPage parentPage) {
		this.parentPage = parentPage;
	}

}
