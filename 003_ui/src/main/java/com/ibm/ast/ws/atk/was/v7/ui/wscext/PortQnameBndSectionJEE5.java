/*
 * Table section for the port qname bindings of a service reference in the JEE5 editor. Add and
 * edit both collect the port local names already bound under the reference. They ask the WSDL
 * helper for port names and the port namespace of that reference, and show these in a
 * port-selection dialog. On OK, edit changes the selected binding with a modify command. Add
 * creates a new binding with an add command, gives it a client service configuration if it lacks
 * one, and selects it. Every change marks the parent page dirty, so setParentPage must be called
 * first.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.SectionServiceRef;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.DialogPQBndAdd;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.PortQnameBndSection;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webservice.atk.was.v6.ui.utils.WSDLHelper;
import com.ibm.etools.webservice.wscext.PortQnameBinding;
import com.ibm.etools.webservice.wscext.ServiceRef;
import com.ibm.etools.webservice.wscext.WscextFactory;
import com.ibm.etools.webservice.wscext.WscextPackage;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandModifyElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class PortQnameBndSectionJEE5 extends PortQnameBndSection {
	
	/**
	 * Editor page flagged on each change; all three button handlers dereference it.
	 */
	protected EditorPage parentPage;
		
		public PortQnameBndSectionJEE5(Composite parent, int style, String title, String formInfo, SectionEditableControlInitializer initializer) {
			super(parent, style, title, formInfo, initializer);
		}
		
	protected void handleEditButtonSelected(SelectionEvent event) {
		EObject eObject = artifactEdit.getContentModelRoot();
		Object selection = null;
		selection = getSelectionAsObject();

		// A PortQnameBinding must be selected; its current local name and namespace go to the
		// dialog as initial values.
		PortQnameBinding selectedPqbnd = (PortQnameBinding) selection;
		String initpn = selectedPqbnd.getPortQnameLocalNameLink();
		String initns = selectedPqbnd.getPortQnameNamespaceLink();

		// parent_ is cast to the ServiceRef whose bindings this table lists.
		ServiceRef srExt = (ServiceRef) parent_;
		List pqbs = srExt.getPortQnameBindings();
		// Every bound local name is collected, including the selected binding's own; the selected
		// name also reaches the dialog separately as initpn.
		String[] portsToExclude = new String[pqbs.size()];
		Iterator pqbIter = pqbs.iterator();
		PortQnameBinding pqb;
		int i = 0;
		while (pqbIter.hasNext()) {
			pqb = (PortQnameBinding) pqbIter.next();
			portsToExclude[i] = pqb.getPortQnameLocalNameLink();
			i++;
		}

		// Use the WSDLHelper to find ports
		WSDLHelper helper = new WSDLHelper(artifactEdit.getProject());

		// Both helper lookups use the reference's service ref link, an empty second argument and
		// the service refs from the content root; portsToExclude is passed as the names to
		// exclude.
		String[] portNames = helper.getPortNames(srExt.getServiceRefLink(), "", SectionServiceRef.getServiceRefs(eObject), portsToExclude);
		// The dialog takes an array of namespaces, but only one is offered: the one the helper
		// reports for this service reference.
		String[] namespaces = new String[1];
		namespaces[0] = helper.getPortNamespace(srExt.getServiceRefLink(), "", SectionServiceRef.getServiceRefs(eObject));

		String dialogTitle = ATKWASUIPlugin.getMessage("%DIALOG_TITLE_EDIT", new String[] { ATKWASUIPlugin.getMessage("%TITLE_WSCEXT_PQNAME") });

		DialogPQBndAdd dialog = new DialogPQBndAdd(getShell(), dialogTitle, portNames, namespaces, initpn, initns);

		EStructuralFeature[] portQFeatures;
		Object[] portQFeatureValues;

		WscextPackage pkg = WscextFactory.eINSTANCE.getWscextPackage();
		int result = dialog.open();
		if (result == Window.OK) {
			//go with the values
			String pn = dialog.getFinalPortName();
			String ns = dialog.getFinalNamespace();

			// Both features are written when a namespace is given, or when it was cleared but had
			// been set, so the old value is overwritten with the empty one. With no namespace
			// before or after, only the local name is written. A null initns counts as no
			// namespace before.
			if (ns.length() > 0 || (ns.length() == 0 && initns != null && initns.length() > 0)) {
				portQFeatures = new EStructuralFeature[2];
				portQFeatures[0] = pkg.getPortQnameBinding_PortQnameLocalNameLink();
				portQFeatures[1] = pkg.getPortQnameBinding_PortQnameNamespaceLink();

				portQFeatureValues = new Object[2];
				portQFeatureValues[0] = pn;
				portQFeatureValues[1] = ns;
			}
			else {
				portQFeatures = new EStructuralFeature[1];
				portQFeatures[0] = pkg.getPortQnameBinding_PortQnameLocalNameLink();

				portQFeatureValues = new Object[1];
				portQFeatureValues[0] = pn;
			}
			// Only the features chosen above are changed on the selected binding; any others keep
			// their values.
			CommandModifyElement commandModifyPQ = new CommandModifyElement(null, null, selectedPqbnd, portQFeatures, portQFeatureValues);
			// The resource is flagged modified before the modify command runs on the artifact
			// edit's command stack.
			artifactEdit.getContentModelRoot().eResource().setModified(true);
			artifactEdit.getCommandStack().execute(commandModifyPQ);
			parentPage.setDirty();
		}

		// The refresh runs whether the dialog was confirmed or cancelled.
		viewer.refresh();
	}
	
	/**
	 * Adds a new port qname binding through a dialog and selects it.
	 * 
	 * @see com.ibm.etools.webservice.atk.ui.editor.SectionTableViewer#handleAddButtonSelected(SelectionEvent)
	 */
	protected void handleAddButtonSelected(SelectionEvent event) {
		// This section is going to add a Port-to-QName-Binding to the selected Service Ref.  Before that can be created
		// we need to get a Port Qname and Namespace from the user.
		
		EObject eObject = artifactEdit.getContentModelRoot();
		EStructuralFeature[] portQFeatures;
		Object[] portQFeatureValues;

		ServiceRef srExt = (ServiceRef) parent_;
		List pqbnds = srExt.getPortQnameBindings();
		// Same exclusion list as in edit: the local names of every binding already under this
		// reference.
		String[] portsToExclude = new String[pqbnds.size()];
		Iterator pqbndIter = pqbnds.iterator();
		PortQnameBinding pqbnd;
		int i = 0;
		while (pqbndIter.hasNext()) {
			pqbnd = (PortQnameBinding) pqbndIter.next();
			portsToExclude[i] = pqbnd.getPortQnameLocalNameLink();
			i++;
		}

		// Use the helper here to get the port names so we can return a list
		WSDLHelper helper = new WSDLHelper(artifactEdit.getProject());

		String[] portNames = helper.getPortNames(srExt.getServiceRefLink(), "", SectionServiceRef.getServiceRefs(eObject), portsToExclude);
		String[] namespaces = new String[1];
		namespaces[0] = helper.getPortNamespace(srExt.getServiceRefLink(), "", SectionServiceRef.getServiceRefs(eObject));

		String dialogTitle = ATKWASUIPlugin.getMessage("%DIALOG_TITLE_ADD", new String[] { ATKWASUIPlugin.getMessage("%TITLE_WSCEXT_PQNAME") });
		// Unlike edit, which passes the selected binding's values, this dialog gets no initial
		// port name or namespace.
		DialogPQBndAdd dialog = new DialogPQBndAdd(getShell(), dialogTitle, portNames, namespaces, null, null);
		

		WscextPackage pkg = WscextFactory.eINSTANCE.getWscextPackage();
		int result = dialog.open();
		if (result == Window.OK) {

			//go with the values
			String pn = dialog.getFinalPortName();
			String ns = dialog.getFinalNamespace();

			// With no earlier namespace to clear, the namespace feature is set only when it is
			// non-empty. For example, choosing port P with namespace "" adds a binding that has
			// only its local name link, set to P.
			if (ns.length() > 0) {
				portQFeatures = new EStructuralFeature[2];
				portQFeatures[0] = pkg.getPortQnameBinding_PortQnameLocalNameLink();
				portQFeatures[1] = pkg.getPortQnameBinding_PortQnameNamespaceLink();

				portQFeatureValues = new Object[2];
				portQFeatureValues[0] = pn;
				portQFeatureValues[1] = ns;
			}
			else {
				portQFeatures = new EStructuralFeature[1];
				portQFeatures[0] = pkg.getPortQnameBinding_PortQnameLocalNameLink();

				portQFeatureValues = new Object[1];
				portQFeatureValues[0] = pn;
			}
			// The binding is created under parent_ through the serviceRef's portQnameBindings
			// reference, with the chosen features set.
			CommandAddElement commandAddPQ = new CommandAddElement(null, null, parent_, pkg.getPortQnameBinding(), pkg.getServiceRef_PortQnameBindings(), portQFeatures, portQFeatureValues);
			artifactEdit.getContentModelRoot().eResource().setModified(true);
			artifactEdit.getCommandStack().execute(commandAddPQ);

			Object newObj = commandAddPQ.getAddedObject();
			if (newObj instanceof PortQnameBinding) {
				PortQnameBinding pqb = (PortQnameBinding) newObj;
				// A new binding with no client service configuration gets one created under it
				// through the inherited AddElement, using the portQnameBinding's
				// clientServiceConfig reference.
				if (pqb.getClientServiceConfig() == null) {
					AddElement((EObject) newObj, pkg.getClientServiceConfig(), pkg.getPortQnameBinding_ClientServiceConfig());
				}
			}

			// The selection follows the new binding whenever the command returns one; the page is
			// then flagged dirty either way.
			if (newObj != null) {
				setSelectionAsObject(newObj);	
			}
			parentPage.setDirty();
		}
	}
	
	protected void handleRemoveButtonSelected(SelectionEvent event) {
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}
	
	public void setParentPage(EditorPage parentPage){
		this.parentPage = parentPage;
	}

}
