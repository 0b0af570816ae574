/*
 * Lets the user add a service ref binding under either a ClientBinding or a ComponentScopedRefs
 * parent, then seeds it with a first port QName binding taken from the WSDL. The add handler
 * collects the existing service ref links as exclusions and shows a ServiceReferenceBrowseDialog.
 * On OK, it adds a ServiceRef carrying the chosen link through a command, selects it, asks
 * WSDLHelper for ports using that link and the component name link, and adds a PortQnameBinding
 * for the first port. Removal flags the page dirty and then delegates. setParentPage must be
 * called before either handler runs.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.SectionServiceRef;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.ServiceReferenceBrowseDialog;
import com.ibm.etools.webservice.atk.was.v6.ui.utils.WSDLHelper;
import com.ibm.etools.webservice.wscbnd.ClientBinding;
import com.ibm.etools.webservice.wscbnd.ComponentScopedRefs;
import com.ibm.etools.webservice.wscbnd.ServiceRef;
import com.ibm.etools.webservice.wscbnd.WscbndFactory;
import com.ibm.etools.webservice.wscbnd.WscbndPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the left hand service refence section on the wscbnd.xml page
 * 
 */
public class SectionServiceRefJ2EE extends SectionServiceRef
{
	
	protected EditorPage	parentPage;
	
	public SectionServiceRefJ2EE(Composite parent, int style, String title, String description, SectionEditableControlInitializer sectionInitializer)
	{
		super(parent, style, title, description, sectionInitializer);
	}
	
	@Override
	protected void handleRemoveButtonSelected(SelectionEvent event)
	{
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}

	protected void handleAddButtonSelected(SelectionEvent e)
	{
		// Without a parent the button does nothing.
		if (parent_ != null)
		{
			EObject eObject =  artifactEdit.getContentModelRoot();
			
			EList serviceRefs = null;
			// Any parent that is not a ClientBinding is cast to ComponentScopedRefs.
			if (parent_ instanceof ClientBinding) {
				serviceRefs = ((ClientBinding) parent_).getServiceRefs();
			} 
			else { // ComponentScopedRef
				serviceRefs = ((ComponentScopedRefs) parent_).getServiceRefs();
			}

			// Both the model root and the service ref list are needed for the dialog and the
			// exclusions.
			if (eObject != null && serviceRefs != null)
			{
				// Get an array of service ref names which may have been already
				// used
				String[] excludeServices = new String[serviceRefs.size()];

				for (int i = 0; i < serviceRefs.size(); i++)
				{
					excludeServices[i] = ((ServiceRef) serviceRefs.get(i)).getServiceRefLink();
				}

				ServiceReferenceBrowseDialog dialog = new ServiceReferenceBrowseDialog(getShell(), eObject, excludeServices);
				
				if (dialog.open() == Dialog.OK)
				{ // add the service ref here
					//If Dialog was successful
					parentPage.setDirty();
					
					WscbndFactory wscbndFactory = WscbndFactory.eINSTANCE;
					WscbndPackage wscbndPKG = wscbndFactory.getWscbndPackage();
					// Unlike the port binding below, the service ref is built directly and handed
					// to the command as a finished object.
					ServiceRef newServiceRef = wscbndFactory.createServiceRef();
					newServiceRef.setServiceRefLink(dialog.getAddedServiceRefName());
					
					//add service ref command
					CommandAddElement command = new CommandAddElement(null, null, parent_, childFeature_, newServiceRef);
					// The resource is flagged as modified before each command execution.
					artifactEdit.getContentModelRoot().eResource().setModified(true);
					artifactEdit.getCommandStack().execute(command);
					
					//now get the added object
					Object object = command.getAddedObject();
					// Selection and port seeding both depend on the command reporting an added
					// object.
					if (object != null)
						setSelectionAsObject(object);
					
					if (object != null) {
						
						// generate portQName if possible
						ServiceRef addedSr = (ServiceRef)object;
						String serviceRefNameLink = addedSr.getServiceRefLink();
						
						// A client parent keeps the empty component link. A component-scoped
						// parent supplies its component name link, so the same service ref name is
						// looked up in that component's scope.
						String compScopedRefNameLink = "";	// assume client ref parent
						
						if (parent_ instanceof ComponentScopedRefs) {
							// service parent
							compScopedRefNameLink = ((ComponentScopedRefs) parent_).getComponentNameLink();
						} 							
						
						WSDLHelper helper = new WSDLHelper(artifactEdit.getProject());
						// Null exclusions mean no ports are filtered out; only the first returned
						// name is used.
						String[] portNames = helper.getPortNames(serviceRefNameLink, compScopedRefNameLink, getServiceRefs(eObject), null);
						String namespace = helper.getPortNamespace(serviceRefNameLink, compScopedRefNameLink, getServiceRefs(eObject));
						
						// A binding is seeded only when at least one port exists and its name is
						// non-empty.
						if (portNames != null && portNames.length > 0) {
							String newPortQBndLocalName = portNames[0];
							
							if (newPortQBndLocalName.length() > 0) {
								
								EStructuralFeature[] portQFeatures;
								Object[] portQFeatureValues;
								
								// The namespace feature is included only for a non-empty
								// namespace, as in the port binding section's add handler.
								if (namespace.length() > 0) {
									portQFeatures = new EStructuralFeature[2];
									portQFeatures[0] = wscbndPKG.getPortQnameBinding_PortQnameLocalNameLink();
									portQFeatures[1] = wscbndPKG.getPortQnameBinding_PortQnameNamespaceLink();
									portQFeatureValues = new Object[2];
									portQFeatureValues[0] = newPortQBndLocalName;
									portQFeatureValues[1] = namespace;
								} else {
									portQFeatures = new EStructuralFeature[1];
									portQFeatures[0] = wscbndPKG.getPortQnameBinding_PortQnameLocalNameLink();
									portQFeatureValues = new Object[1];
									portQFeatureValues[0] = newPortQBndLocalName;
								}
								
								// The binding is added under the newly added service ref, not
								// under parent_.
								CommandAddElement commandAddPQ = new CommandAddElement(
										null, 
										null, 
										addedSr,
										wscbndPKG.getPortQnameBinding(),
										wscbndPKG.getServiceRef_PortQnameBindings(),
										portQFeatures,
										portQFeatureValues);
								
								artifactEdit.getContentModelRoot().eResource().setModified(true);
								// This runs as a second, separate command after the service ref
								// add.
								artifactEdit.getCommandStack().execute(commandAddPQ);	
							}
						}
					}
				}
			} 
		}
	}
	
	/**
	 * Must be called before either button handler runs, since both call parentPage.setDirty.
	 */
	public void setParentPage(EditorPage parentPage)
	{
		this.parentPage = parentPage;
	}
}
