/*
 * Extends the port QName binding section so that its remove, add and edit actions on the selected
 * service ref's port bindings also call setDirty on the owning editor page. Add and edit collect
 * the local names already bound under the ServiceRef parent, ask WSDLHelper for the port names and
 * the namespace, and show a DialogPQBndAdd. An OK result becomes a CommandAddElement or
 * CommandModifyElement, which runs on the artifact edit's command stack after the resource is
 * marked modified. setParentPage must be called before any of these handlers fires, because each
 * one dereferences parentPage.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.DialogPQBndAdd;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.SectionPortQNameBinding;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.SectionServiceRef;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webservice.atk.was.v6.ui.utils.WSDLHelper;
import com.ibm.etools.webservice.wscbnd.PortQnameBinding;
import com.ibm.etools.webservice.wscbnd.ServiceRef;
import com.ibm.etools.webservice.wscbnd.WscbndFactory;
import com.ibm.etools.webservice.wscbnd.WscbndPackage;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandModifyElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the port binding section for the wscbnd.xml page 
 * 
 */

public class SectionPortQNameBindingJ2EE extends SectionPortQNameBinding
{
	
	/**
	 * Editor page told about changes through setDirty; it stays null until setParentPage is
	 * called.
	 */
	protected EditorPage	parentPage;

	public SectionPortQNameBindingJ2EE(Composite parent, int style, String title, String description,
		SectionEditableControlInitializer sectionInitializer) 
	{
		super(parent, style, title, description, sectionInitializer);
	}

	@Override
	protected void handleRemoveButtonSelected(SelectionEvent event)
	{
		// The page is flagged before delegating, so this happens whatever the inherited removal
		// then does.
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}

	protected void handleAddButtonSelected(SelectionEvent event)
	{
		EObject eObject = artifactEdit.getContentModelRoot();
		PortQnameBinding pqbnd = null;
		// The section's parent must be a ServiceRef here, or this cast throws ClassCastException.
		ServiceRef srBnd = (ServiceRef) parent_;
		List pqbnds = srBnd.getPortQnameBindings();
		// The array is sized to the binding list, and i advances in the loop update, so each slot
		// is filled. For example, bindings for ports A and B give {"A", "B"}, which is passed as
		// the exclusion argument of getPortNames.
		String[] portsToExclude = new String[pqbnds.size()];
		int i = 0;
		for (Iterator pqbndIter = pqbnds.iterator(); pqbndIter.hasNext(); i++)
		{
			pqbnd = (PortQnameBinding) pqbndIter.next();
			portsToExclude[i] = pqbnd.getPortQnameLocalNameLink();
		}

		WSDLHelper helper = new WSDLHelper(artifactEdit.getProject());
		String[] portNames =
			helper.getPortNames(srBnd.getServiceRefLink(), "", SectionServiceRef.getServiceRefs(eObject), portsToExclude);
		String[] namespaces = new String[1];
		namespaces[0] = helper.getPortNamespace(srBnd.getServiceRefLink(), "", SectionServiceRef.getServiceRefs(eObject));

		// With no namespace from the WSDL, the dialog gets a null array instead of a one-element
		// array holding null.
		if (namespaces[0] == null)
			namespaces = null;
		String title =
			ATKWASUIPlugin.getMessage("%DIALOG_TITLE_ADD", new String[] { ATKWASUIPlugin.getMessage("%TITLE_PORT_QNAME_BINDING")});
		DialogPQBndAdd dialog = new DialogPQBndAdd(getShell(), title, portNames, namespaces, null, null);
		CommandAddElement commandAddPQ = null;
		EStructuralFeature[] portQFeatures = null;
		Object[] portQFeatureValues = null;
		WscbndPackage pkg = WscbndFactory.eINSTANCE.getWscbndPackage();

		// Only an OK result changes the model; any other result leaves it untouched.
		int result = dialog.open();
		if (result == Dialog.OK)
		{
			String pn = dialog.getFinalPortName();
			String ns = dialog.getFinalNamespace();

			// The namespace feature is written only when the dialog returns a non-empty namespace;
			// an empty one gives a binding that sets only the local name.
			if (ns.length() > 0)
			{
				portQFeatures = new EStructuralFeature[2];
				portQFeatures[0] = pkg.getPortQnameBinding_PortQnameLocalNameLink();
				portQFeatures[1] = pkg.getPortQnameBinding_PortQnameNamespaceLink();
				portQFeatureValues = new Object[2];
				portQFeatureValues[0] = pn;
				portQFeatureValues[1] = ns;
			}
			else
			{
				portQFeatures = new EStructuralFeature[1];
				portQFeatures[0] = pkg.getPortQnameBinding_PortQnameLocalNameLink();
				portQFeatureValues = new Object[1];
				portQFeatureValues[0] = pn;
			}

			// The new PortQnameBinding is created under parent_ through the
			// ServiceRef_PortQnameBindings feature, with the feature values paired by index.
			commandAddPQ =
				new CommandAddElement(
					null,
					null,
					parent_,
					pkg.getPortQnameBinding(),
					pkg.getServiceRef_PortQnameBindings(),
					portQFeatures,
					portQFeatureValues);

			// The resource is flagged as modified before the command runs on the stack.
			artifactEdit.getContentModelRoot().eResource().setModified(true);
			artifactEdit.getCommandStack().execute(commandAddPQ);

			// The new binding is selected only when the command reports an added object.
			Object newObj = commandAddPQ.getAddedObject();
			if (newObj != null)
				setSelectionAsObject(newObj);
			parentPage.setDirty();
		}
	}

	protected void handleEditButtonSelected(SelectionEvent event)
	{
		EObject eObject = artifactEdit.getContentModelRoot();
		CommandModifyElement commandModifyPQ = null;
		EStructuralFeature[] portQFeatures;
		Object[] portQFeatureValues;

		// A PortQnameBinding must be selected, or the cast and the getter calls below fail.
		Object selection = getSelectionAsObject();
		PortQnameBinding selectedPqbnd = (PortQnameBinding) selection;
		String initpn = selectedPqbnd.getPortQnameLocalNameLink();
		String initns = selectedPqbnd.getPortQnameNamespaceLink();
		PortQnameBinding pqb = null;
		ServiceRef srBnd = (ServiceRef) parent_;
		List pqbs = srBnd.getPortQnameBindings();
		// The exclusion list also holds the selected binding's own local name; the current name
		// and namespace reach the dialog separately as initpn and initns.
		String[] portsToExclude = new String[pqbs.size()];
		int i = 0;
		for (Iterator pqbIter = pqbs.iterator(); pqbIter.hasNext(); i++)
		{
			pqb = (PortQnameBinding) pqbIter.next();
			portsToExclude[i] = pqb.getPortQnameLocalNameLink();
		}
		WSDLHelper helper = new WSDLHelper(artifactEdit.getProject());
		String[] portNames =
			helper.getPortNames(srBnd.getServiceRefLink(), "", SectionServiceRef.getServiceRefs(eObject), portsToExclude);
		String[] namespaces = new String[1];
		namespaces[0] = helper.getPortNamespace(srBnd.getServiceRefLink(), "", SectionServiceRef.getServiceRefs(eObject));
		if (namespaces[0] == null)
			namespaces = null;
		String title =
			ATKWASUIPlugin.getMessage("%DIALOG_TITLE_EDIT", new String[] { ATKWASUIPlugin.getMessage("%TITLE_PORT_QNAME_BINDING")});
		DialogPQBndAdd dialog = new DialogPQBndAdd(getShell(), title, portNames, namespaces, initpn, initns);
		WscbndPackage pkg = WscbndFactory.eINSTANCE.getWscbndPackage();
		int result = dialog.open();
		if (result == Dialog.OK)
		{
			String pn = dialog.getFinalPortName();
			String ns = dialog.getFinalNamespace();
			// The namespace is written when the new value is non-empty, or when it is empty but
			// the old one was not, so clearing it stores "". For example, an initns of "urn:x"
			// that is cleared sets two features, while an initns of null with an empty ns sets
			// only the local name.
			if ((ns.length() > 0) || ((ns.length() == 0) && (initns != null) && (initns.length() > 0)))
			{
				portQFeatures = new EStructuralFeature[2];
				portQFeatures[0] = pkg.getPortQnameBinding_PortQnameLocalNameLink();
				portQFeatures[1] = pkg.getPortQnameBinding_PortQnameNamespaceLink();
				portQFeatureValues = new Object[2];
				portQFeatureValues[0] = pn;
				portQFeatureValues[1] = ns;
			}
			else
			{
				portQFeatures = new EStructuralFeature[1];
				portQFeatures[0] = pkg.getPortQnameBinding_PortQnameLocalNameLink();
				portQFeatureValues = new Object[1];
				portQFeatureValues[0] = pn;
			}
			commandModifyPQ = new CommandModifyElement(null, null, selectedPqbnd, portQFeatures, portQFeatureValues);
			artifactEdit.getContentModelRoot().eResource().setModified(true);
			artifactEdit.getCommandStack().execute(commandModifyPQ);
			parentPage.setDirty();
		}
		// The viewer refreshes even when the dialog was cancelled.
		viewer.refresh();
	}
	
	/**
	 * Must be called before any handler runs, since each handler calls parentPage.setDirty.
	 */
	public void setParentPage(EditorPage parentPage)
	{
		this.parentPage = parentPage;
	}
}
