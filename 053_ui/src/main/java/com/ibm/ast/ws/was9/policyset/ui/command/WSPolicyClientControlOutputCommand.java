/*
 * Writes the WS-Policy client control file, wsPolicyClientControl.xml, into the project's output
 * folder from a map of control references. setProject and setClientWSPolicyControlReferences must
 * both be called before execute, which reads the folder and the map. execute first makes sure
 * clientPolicyAttachments.xml exists, creating an empty one if needed. For each reference that has
 * a resource, it then removes any provider-enabled entry and adds an HTTP GET entry, a
 * WS-MetadataExchange entry, or both, according to the reference's flags.
 */
package com.ibm.ast.ws.was9.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ws.policyset.admin.PolicySetAttachmentHelper;
import com.ibm.ws.policyset.admin.PolicySetAttachmentHelperFactory;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelper;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelperFactory;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class WSPolicyClientControlOutputCommand extends
		AbstractDataModelOperation {

	//endpoint name to client references
	protected Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences;
	
	protected IPath outputTempPath;
	/**
	 * Set by setProject and used by execute to build both file paths.
	 */
	protected IFolder controlFileFolder;

	public WSPolicyClientControlOutputCommand() {
	}
	
	/**
	 * Always returns OK, because failures are only printed and never reported in the status.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		
		String clientControlFile = controlFileFolder.getLocation().toOSString() + File.separator + "wsPolicyClientControl.xml";
		String clientPolicyAttachmentFile = controlFileFolder.getLocation().toOSString() + File.separator + "clientPolicyAttachments.xml";
            
        try {
            /*
             * Check to see if clientPolicyAttachments.xml already exists.
             * If not, create an empty clientPolicyAttachments.xml.
             */
            File policyAttachmentFile = new File(clientPolicyAttachmentFile);
            if(!policyAttachmentFile.exists()){
                // An empty attachment file is created so that the control helper below has an
                // attachment file to pair with.
                PolicySetAttachmentHelper policySetAttachmentHelper = PolicySetAttachmentHelperFactory.createHelper(clientPolicyAttachmentFile);
                policySetAttachmentHelper.createPolicySetAttachment();
            }
            
            
			File clientControlFileFile = new File(clientControlFile);					
			// The last argument is true only when the control file is not yet on disk.
			WSPolicyClientControlHelper helper = WSPolicyClientControlHelperFactory.createHelper(
					clientControlFile, clientPolicyAttachmentFile,
					!clientControlFileFile.exists());
			
			for(WSPolicyControlReferenceObject reference : clientWSPolicyControlReferences.values()){
				// References without a resource cannot be keyed in the control file and are
				// skipped.
				if(reference.getResource() == null)
					continue;
				
				// A failure while checking or removing is swallowed, so the add steps for this
				// reference still run.
				try{
					//make sure an existing provider-enabled entry for this resource is removed from the control file
					if(helper.isProviderPolicyEnabled(reference.getResource())){
						helper
						.removeWSPolicyClientControlReference(reference
								.getResource());
					}
				} catch(Exception e){
					//ignored
				}
						
				
				//if support is enabled for http get
				if(reference.isExportPolicyInWSDL()){				
					// The endpoint URI is passed along with two null arguments and a final true.
					helper.addWSPolicyClientControlReferenceHTTPGET(reference.getResource(),
				            reference.getServiceEndpointURI(), null, null, true);
				 }
				
				//if support is enabled for WS-MetadataExchange
				if(reference.isWsMexSupported()){
					helper.addWSPolicyClientControlReferenceWSMex11(reference.getResource(), reference.getWsMexPolicySetName(), reference.getWsMexPolicySetBinding(), true);
				}
			}
        } catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}			
		return Status.OK_STATUS;
	}

	public void setProject(IProject project) {
		this.controlFileFolder = CommonPolicyUtils.getOutputFolder(project, true);
	}

	public void setClientWSPolicyControlReferences(
			Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences) {
		this.clientWSPolicyControlReferences = clientWSPolicyControlReferences;
	}

}
