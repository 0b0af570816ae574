/*
 * Builds a wizard page that lets the user attach client policy control settings to a Java element
 * holding service references. addControls must run first: it creates the class-type text, the
 * project combo and the projectsMap that setJavaElement fills. setJavaElement collects the
 * element's client data and lists the candidate projects. setBindings and each combo selection
 * call refreshPageSettings, which rebuilds clientWSPolicyControlReferences from the project's
 * client data and from the wsPolicyClientControl.xml in its output folder. After a selection, the
 * status listener is notified so getStatus is checked again.
 */
package com.ibm.ast.ws.was8.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceRefCollector;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ws.wspolicy.PolicyConstants;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelper;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

public class ServiceRefTypeWidget extends SimpleWidgetDataContributor{

	private IJavaElement javaElement;
	
	private Listener statusListener_ = null;
	/**
	 * Keyed by display name, either "{namespace}name" for a client or the LABEL_ALL_SERVICES
	 * message for the project-wide entry whose resource is "WebService:/".
	 */
	private Map<String,WSPolicyControlReferenceObject> clientWSPolicyControlReferences = new HashMap<String,WSPolicyControlReferenceObject>();
	private String clientPolicyControlFilename;
	private String INFOPOP_CSPSW_PAGE_ONE = "CSPSW0001";
	private String INFOPOP_CSPSW_PROJECT_COMBO = "CSPSW0002";

	private Combo project;

	private IProject clientProject;
	/**
	 * Maps project name to project; the combo items are its keys, and the selected text is used to
	 * look up clientProject.
	 */
	private Map<String,IProject> projectsMap;
	/**
	 * Only tested for null: refreshPageSettings does nothing until bindings are set.
	 */
	private Map<String,BindingObject> bindings;
	
	private Text classType;
	/**
	 * Stays empty if the collector finds no client data, which makes getStatus report
	 * ERROR_NO_SERVICE_REFS.
	 */
	private List<ClientData> clientDataList;
	/**
	 * Remains null unless the element passed to setJavaElement is an IType.
	 */
	private Map<String,String> serviceRefMap;
	
	/**
	 * Collects client data for the element, fills the project combo, picks the initial project and
	 * shows the element name. Any exception is swallowed, so a failure part way leaves the fields
	 * set so far.
	 */
	public void setJavaElement(IJavaElement javaElement)
	{
		try
		{
			this.javaElement = javaElement;
	        IJavaProject javaProject = javaElement.getJavaProject();
	        // The containing EAR is tried first; it only decides which combo item is selected
	        // further down.
	        this.clientProject = CommonPolicyUtils.getContaingEarProject(javaProject.getProject());
			
			ServiceRefCollector collector = new ServiceRefCollector();
			
			// The hash is fetched before collect and read after it, so the list below holds what
			// is in the table once collection has run.
			Hashtable<String, ClientData> clientDataHash = collector.getClientDataHash();
			clientDataList = new ArrayList<ClientData>();

			if(javaElement instanceof IType)
			{
				IType type = (IType)javaElement;
				collector.collect(type);
				this.serviceRefMap = collector.getServiceRefList();
			}
			
			Iterator<String> i = clientDataHash.keySet().iterator();
			while(i.hasNext())
			{
				String s = i.next();
				ClientData cd = clientDataHash.get(s);
				clientDataList.add(cd);
			}
			
	        IProject iProject = javaElement.getJavaProject().getProject();
			IVirtualComponent[] referencingEARs = J2EEUtils.getReferencingEARComponents(iProject);
	        // Three cases: an unsupported project adds nothing; a non-Java component adds each
	        // referencing EAR once by name; a Java component adds the project itself.
	        if (!PolicyUtils.isSupportedClientProject(iProject, referencingEARs)) {
	            // do nothing
	        } else if(!J2EEUtils.isJavaComponent(iProject)) {
	        	for(IVirtualComponent component : referencingEARs) {
	        		IProject ear = component.getProject();
	        		if(!projectsMap.containsKey(ear.getName())) {
	        			projectsMap.put(ear.getName(),ear);
	        		}
	        	}
	        }
	        else {
				projectsMap.put(iProject.getName(), iProject);
	        }
			project.removeAll();
			for(String projectName : projectsMap.keySet()) {
				project.add(projectName);
			}
			// With no containing EAR the first item is chosen. Otherwise the EAR's name is looked
			// up, and SWT ignores select(-1) when that name is not listed.
			if(this.clientProject==null) {
				project.select(0);
			}
			else {
				project.select(project.indexOf(clientProject.getName()));
			}
			// Reads back the combo text, so clientProject ends up as the project actually
			// selected, or null when nothing is selected.
			clientProject = projectsMap.get(project.getText());
			this.classType.setText(javaElement.getElementName());
			
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 * Creates the controls and the empty projectsMap, and returns this widget as its own
	 * WidgetDataEvents.
	 */
	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		this.statusListener_ = statusListener;

		UIUtils uiUtils = Activator.getUiUtils();
		// Apply Help context ID
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, 
		    "com.ibm.ast.ws.was8.policyset.ui." + INFOPOP_CSPSW_PAGE_ONE);

		projectsMap = new HashMap<String, IProject>();
		
		Composite composite = uiUtils.createComposite(parent, 2);

		classType = uiUtils.createText(composite, Activator.getMessage("LABEL_CLASS_TYPE"), 
                Activator.getMessage("TOOLTIP_SERVICE_REF_CLASS_TYPE"), "", SWT.READ_ONLY | SWT.BORDER);
		GridData gd = uiUtils.createFillAll();
		classType.setLayoutData(gd);
		
        project = uiUtils.createCombo(composite, Activator.getMessage("LABEL_APPLICATION"), 
                Activator.getMessage("TOOLTIP_CSATT_PROJECT_COMBO"), INFOPOP_CSPSW_PROJECT_COMBO, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
        
        // Track the selected project and notify the status listener.
        project.addSelectionListener(
        	new SelectionAdapter(){
        		public void widgetSelected(SelectionEvent e) {
        			// The map lookup is skipped when the selection names the current project, but
        			// the page is refreshed and the listener notified either way.
        			if(clientProject==null || !clientProject.getName().equals(project.getText())) {
        				clientProject = projectsMap.get(project.getText());
        			}
        			refreshPageSettings();
					// A null event is enough for the listener, which only needs to know that the
					// status must be read again.
					ServiceRefTypeWidget.this.statusListener_.handleEvent(null);
        		}
        	});
        return this;
	}

	private String formatDisplayName(ClientData data) {
		if(data==null) {
			return null;
		}
		return "{" + data.getTargetNamespace() + "}" +data.getName();
	}
	private String formatDisplayName(String resource) {
		String displayName = resource.replaceFirst("WebService:/", "");
		if(displayName.endsWith("/")) {
			displayName = displayName.substring(0, displayName.length()-1);
		}
		return displayName.equals("") ? Activator.getMessage("LABEL_ALL_SERVICES") : displayName;
	}
	
	/**
	 * Rebuilds the reference map with default objects for each client and one project-wide entry,
	 * then overlays the settings read from the project's client control file.
	 */
	private void refreshPageSettings() {
		if ( clientProject != null  && bindings != null){
			clientWSPolicyControlReferences.clear();
			  for (ClientData client : CollectorUtils.getClientDataFromProject(clientProject)){
				  String displayName = formatDisplayName(client);
				  WSPolicyClientControlReferenceObject refObject = null;
				  // The map was just cleared, so this branch is taken only when two clients format
				  // to the same display name; the earlier object is reset and reused.
				  if(clientWSPolicyControlReferences.get(displayName) != null){
					  refObject = (WSPolicyClientControlReferenceObject)clientWSPolicyControlReferences.get(displayName);
					  refObject.reset();
				  } else {
					  refObject = new WSPolicyClientControlReferenceObject();
				  }
				  refObject.setResource("WebService:/"+displayName);
				  clientWSPolicyControlReferences.put(displayName, refObject);
			  }
			  WSPolicyClientControlReferenceObject earLevelReferenceObject = new WSPolicyClientControlReferenceObject();
			  earLevelReferenceObject.setResource("WebService:/");
			  clientWSPolicyControlReferences.put(Activator.getMessage("LABEL_ALL_SERVICES"), earLevelReferenceObject);
			  try {
				    // Both control files are expected in the project's output folder.
				    String outputFolder = CommonPolicyUtils.getOutputFolder(clientProject, true).getLocation() + File.separator;
				    clientPolicyControlFilename = outputFolder + "wsPolicyClientControl.xml";
					String clientPolicyAttachmentFilename = outputFolder + "clientPolicyAttachments.xml";
					WSPolicyClientControlHelper helper = WSPolicyClientControlHelperFactory.createHelper(
							clientPolicyControlFilename, clientPolicyAttachmentFilename);
					// A missing helper or a null reference list is turned into an IOException,
					// which is caught silently below and leaves the default objects in place.
					if ( helper != null && helper.getWSPolicyClientControlReferences() != null) {
						for(Properties properties : helper.getWSPolicyClientControlReferencesProperties()) {
							if ( !properties.containsKey(PolicyConstants.RESOURCE) ) {
								continue;
							}
							String resource = properties.getProperty(PolicyConstants.RESOURCE);					
							String displayName = formatDisplayName(resource);
							
							// Settings whose resource does not match a known client or the
							// project-wide entry are dropped.
							WSPolicyControlReferenceObject refObject = clientWSPolicyControlReferences.get(displayName);
							if ( refObject == null ) {
								continue;
							}
							refObject.setResource(resource);
							if( properties.containsKey(PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS)) {
								String acquisitionMethods = properties.getProperty(PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS);
								// HTTP GET acquisition turns on policy export in WSDL and copies
								// the target URI.
								if ( acquisitionMethods.indexOf(PolicyConstants.HTTP_GET) != -1){
									refObject.setExportPolicyInWSDL(true);
									
									refObject.setServiceEndpointURI(properties.getProperty(PolicyConstants.HTTP_GET_TARGET_URI));
									// A URI beginning with the resource itself is cleared. For
									// example, resource "WebService:/{ns}Svc" with URI
									// "WebService:/{ns}Svc/x" leaves the endpoint null.
									if(refObject.getServiceEndpointURI()!=null && 
											refObject.getServiceEndpointURI().startsWith(refObject.getResource())) {
										refObject.setServiceEndpointURI(null);
									}
								} else {
									refObject.setExportPolicyInWSDL(false);
								}
								// WS-MetadataExchange acquisition also carries the policy set name
								// and binding used for that exchange.
								if ( acquisitionMethods.indexOf(PolicyConstants.WSMEX) != -1){
									refObject.setWsMexSupported(true);
									refObject.setWsMexPolicySetName(properties.getProperty(PolicyConstants.WS_MEX_POLICY_SET_NAME));
									refObject.setWsMexPolicySetBinding(properties.getProperty(PolicyConstants.WS_MEX_POLICY_SET_BINDING));
								} else {
									refObject.setWsMexSupported(false);
								}
							}
							// Stores the same object again under the same key, so the map contents
							// do not change here.
							clientWSPolicyControlReferences.put(displayName, refObject);

						}
					} else {
						throw new IOException();
					}
			  } catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (JAXBException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// no client control configuration could be read
				}			
		}	
	}

	@Override
	public IStatus getStatus() {
		// Checks run in order: no service references, then an empty project combo, then a web
		// client project not contained in any EAR.
		if(this.clientDataList.isEmpty()) {
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_NO_SERVICE_REFS",
					new String[]{javaElement.getElementName()}));
		}
        
        if ( project.getItemCount() == 0){
            return StatusUtils.errorStatus(Activator.getMessage("ERROR_NO_CLIENT_PROJECTS"));
        }
        if(J2EEUtils.isWebComponent(clientProject) &&
        		J2EEUtils.getReferencingEARComponents(clientProject).length==0) {
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_WEB_CLIENT_WITH_NO_CONTAINER"));
        }

		return Status.OK_STATUS;
	}

	public void setXmlFile(IFile xmlFile) {
	}

	public IProject getProject() {
		return clientProject;
	}

	/**
	 * Returns the field itself, so callers see the entries as later refreshes rebuild them.
	 */
	public Map<String,WSPolicyControlReferenceObject> getClientWSPolicyControlReferences() {
		return clientWSPolicyControlReferences;
	}

	/**
	 * Setting bindings is what first enables refreshPageSettings; the map's contents are not read
	 * here.
	 */
	public void setBindings(Map<String,BindingObject> bindings) {
		this.bindings = bindings;
		refreshPageSettings();
	}
	
	public List<ClientData> getClientDataList() {
		return clientDataList;
	}
	
    public IJavaElement getJavaElement()
    {
        return this.javaElement;
    }
    
    public Map<String,String> getServiceRefMap() {
    	return serviceRefMap;
    }

}
