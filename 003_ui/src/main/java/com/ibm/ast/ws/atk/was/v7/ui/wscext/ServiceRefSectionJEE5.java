/*
 * Handles the add, edit and remove buttons of a table of ServiceRef entries in a web-service
 * client extension model, and marks the owning editor page dirty. Adding opens a service-reference
 * browse dialog and runs a command that creates a ServiceRef under either a component-scoped refs
 * element or the client extension. When the WSDL lookup yields a port, it adds a port QName
 * binding to the new reference. Editing opens a two-field dialog for the selected entry.
 * setParentPage must be called before any button is handled, since each handler can call setDirty
 * on the page.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscext;

import com.ibm.ast.ws.atk.was.v7.ui.common.DialogElementEditJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.SectionServiceRef;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.ServiceReferenceBrowseDialog;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.ServiceRefSection;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webservice.atk.was.v6.ui.utils.WSDLHelper;
import com.ibm.etools.webservice.wscext.ComponentScopedRefs;
import com.ibm.etools.webservice.wscext.ServiceRef;
import com.ibm.etools.webservice.wscext.WscextFactory;
import com.ibm.etools.webservice.wscext.WscextPackage;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.componentcore.internal.ArtifactEditModel;

public class ServiceRefSectionJEE5 extends ServiceRefSection
{

   /**
    * Null until setParentPage is called.
    */
   protected EditorPage parentPage;

   public ServiceRefSectionJEE5(Composite parent, int style, String title,
         String formInfo, SectionEditableControlInitializer initializer)
   {
      super(parent, style, title, formInfo, initializer);
   }

   /**
    * Requires the selection to be a ServiceRef. Any other object fails the cast, and an empty
    * selection fails at the first getter. The three arrays are parallel: index 0 is the UDDI
    * reference and index 1 the WSDL file, so the label, initial value and model feature at one
    * index describe the same field.
    */
   protected void handleEditButtonSelected(SelectionEvent event)
   {
      Object selection = getSelectionAsObject();
      ServiceRef sr = (ServiceRef) selection;

      WscextPackage pkg = WscextFactory.eINSTANCE.getWscextPackage();

      String[] labels = new String[2];
      labels[0] = ATKWASUIPlugin.getMessage("%LABEL_EXT_UDDI_REF");
      labels[1] = ATKWASUIPlugin.getMessage("%LABEL_EXT_WSDL_FILE");

      String[] initValues = new String[2];
      initValues[0] = sr.getUddiRef();
      initValues[1] = sr.getWsdlFile();

      EStructuralFeature[] features = new EStructuralFeature[2];
      features[0] = pkg.getServiceRef_UddiRef();
      features[1] = pkg.getServiceRef_WsdlFile();

      // The dialog receives the artifact edit, the reference, the client extension's service-refs
      // feature and the two features to edit.
      DialogElementEditJEE5 dialog = new DialogElementEditJEE5(getShell(),
            labels, initValues, artifactEdit, sr, pkg
                  .getWsClientExtension_ServiceRefs(), features);
      dialog.setTitle(ATKWASUIPlugin.getMessage("%DIALOG_TITLE_EDIT", //$NON-NLS-1$
            new String[] { ATKWASUIPlugin.getMessage("%_UI_ServiceRef_type") }));
      int res = dialog.open();
      // Only OK marks the page dirty and refreshes the viewer; cancel leaves both untouched.
      if (res == WizardDialog.OK)
      {
         parentPage.setDirty();
         viewer.refresh();
      }
   }

   /**
    * Adds a ServiceRef chosen in a browse dialog and, where a port can be found, a port QName
    * binding for it. A cancelled dialog changes nothing.
    */
   protected void handleAddButtonSelected(SelectionEvent event)
   {

      EObject eObject = artifactEdit.getContentModelRoot();
      // Collect the service ref links that are already configured.
      EList srs = wsClientExtension_.getServiceRefs();

      // configured collects the service-ref link of every reference already in the client
      // extension, in list order. For example, two existing refs with links a and b give {a, b}.
      // It is passed to the browse dialog with the model root.
      int size = srs.size();
      String[] configured = new String[size];
      Iterator i = srs.iterator();
      int j = 0;
      while (i.hasNext())
      {
         ServiceRef sr = (ServiceRef) i.next();
         configured[j] = sr.getServiceRefLink();
         j++;
      }

      ServiceReferenceBrowseDialog dialog = new ServiceReferenceBrowseDialog(
            getShell(), eObject, configured);

      int result = dialog.open();
      if (result == WizardDialog.OK)
      {

         // Add the "Services References" element with serviceRefName.
         WscextPackage pkg = WscextFactory.eINSTANCE.getWscextPackage();
         String newServiceRefLink = dialog.getAddedServiceRefName();

         EStructuralFeature[] serviceRefFeatures = new EStructuralFeature[1];
         // The chosen name is the only feature set on the new element: its service-ref link.
         serviceRefFeatures[0] = pkg.getServiceRef_ServiceRefLink();

         Object[] featureValues =
         { newServiceRefLink };

         CommandAddElement command = null;

         // The owner is the component-scoped refs element when the section's parent is one.
         // Otherwise the reference goes directly under the client extension's service refs.
         if (parent_ instanceof ComponentScopedRefs)
         {
            ComponentScopedRefs parentCsr = (ComponentScopedRefs) parent_;

            // add the new reference
            command = new CommandAddElement(null, null, parentCsr, pkg
                  .getServiceRef(), pkg
                  .getComponentScopedRefs_ServiceRefs(), serviceRefFeatures,
                  featureValues);
         } else
         {
            command = new CommandAddElement(null, null, wsClientExtension_, pkg
                  .getServiceRef(), pkg.getWsClientExtension_ServiceRefs(),
                  serviceRefFeatures, featureValues);
         }
         artifactEdit.getContentModelRoot().eResource().setModified(true);
         ((ArtifactEditModel) artifactEdit
               .getAdapter(ArtifactEditModel.ADAPTER_TYPE)).getCommandStack()
               .execute(command);
         // A null added object means no selection change and no port binding, but the page is
         // still marked dirty below.
         Object addedObject = command.getAddedObject();
         if (addedObject != null)
         {
            setSelectionAsObject(addedObject);
         }

         if (addedObject != null)
         {
            // add a port-qname - with first value of list of ports for the
            // service ref
            ServiceRef addedSr = (ServiceRef) addedObject;
            String serviceRefNameLink = addedSr.getServiceRefLink();
            // Stays empty unless the reference sits under component-scoped refs. In that case the
            // component name link is passed to both WSDL lookups.
            String compScopedRefNameLink = "";
            if (parent_ instanceof ComponentScopedRefs)
            {
               compScopedRefNameLink = ((ComponentScopedRefs) parent_)
                     .getComponentNameLink();
            }

            WSDLHelper helper = new WSDLHelper(artifactEdit.getProject());
            String[] portNames = helper.getPortNames(serviceRefNameLink,
                  compScopedRefNameLink, SectionServiceRef
                        .getServiceRefs(eObject), null);
            String namespace = (helper.getPortNamespace(serviceRefNameLink,
                  compScopedRefNameLink, SectionServiceRef
                        .getServiceRefs(eObject)));

            // Only the first port name is used, and only if it is non-empty. For example, ports
            // {PortA, PortB} with namespace urn:x give a binding with local name PortA and
            // namespace urn:x. An empty namespace gives a binding with the local name alone.
            if (portNames != null && portNames.length > 0)
            {
               String newPortQBndLocalName = portNames[0];
               if (newPortQBndLocalName.length() > 0)
               {
                  // add the first port name from the list
                  EStructuralFeature[] portQFeatures;
                  Object[] portQFeatureValues;
                  if (namespace.length() > 0)
                  {
                     portQFeatures = new EStructuralFeature[2];
                     portQFeatures[0] = pkg
                           .getPortQnameBinding_PortQnameLocalNameLink();
                     portQFeatures[1] = pkg
                           .getPortQnameBinding_PortQnameNamespaceLink();
                     portQFeatureValues = new Object[2];
                     portQFeatureValues[0] = newPortQBndLocalName;
                     portQFeatureValues[1] = namespace;
                  } else
                  {
                     portQFeatures = new EStructuralFeature[1];
                     portQFeatures[0] = pkg
                           .getPortQnameBinding_PortQnameLocalNameLink();
                     portQFeatureValues = new Object[1];
                     portQFeatureValues[0] = newPortQBndLocalName;
                  }
                  CommandAddElement commandAddPQ = new CommandAddElement(null,
                        null, addedSr, pkg.getPortQnameBinding(), pkg
                              .getServiceRef_PortQnameBindings(),
                        portQFeatures, portQFeatureValues);
                  // The binding is added through the same command stack, after the resource is
                  // again flagged modified.
                  artifactEdit.getContentModelRoot().eResource()
                        .setModified(true);
                  ((ArtifactEditModel) artifactEdit
                        .getAdapter(ArtifactEditModel.ADAPTER_TYPE))
                        .getCommandStack().execute(commandAddPQ);
               }
            }
         }

         // Reached on every OK, even when nothing was added.
         parentPage.setDirty();
      }
   }

   /**
    * Marks the page dirty before delegating, whatever the superclass then does.
    */
   @Override
   protected void handleRemoveButtonSelected(SelectionEvent event)
   {
      parentPage.setDirty();
      super.handleRemoveButtonSelected(event);
   }

   public void setParentPage(EditorPage parentPage)
   {
      this.parentPage = parentPage;
   }
}
