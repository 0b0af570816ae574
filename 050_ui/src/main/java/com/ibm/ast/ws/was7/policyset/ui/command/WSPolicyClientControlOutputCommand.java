/*
 * Writes the client-side WS-Policy control file, wsPolicyClientControl.xml, which the helper pairs
 * with clientPolicyAttachments.xml in the project output folder. setProject chooses that folder
 * and setClientWSPolicyControlReferences supplies the references; execute dereferences both, so
 * both must be set first. execute creates the control file if it is absent. For each reference
 * with a resource, it drops the old entry when the helper reports provider policy enabled, then
 * adds HTTP GET and/or WS-MetadataExchange 1.1 entries according to the reference's flags. Helper
 * exceptions are printed, and execute returns OK status in every case.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelper;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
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

/**
 * Sets WSPolicyControlReference entries in the WSPolicyClientControl file.
 */
public class WSPolicyClientControlOutputCommand extends AbstractDataModelOperation {

    /**
     * Only the map's values are read; the keys play no part in execute.
     */
    protected Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences ;
    protected IPath outputTempPath;
    /**
     * Set by setProject; execute builds both absolute file paths from its location.
     */
    protected IFolder controlFileFolder;


    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // The helper is handed file-system paths, not workspace resources.
        String clientControlFilePath = controlFileFolder.getLocation().toOSString() + File.separator + "wsPolicyClientControl.xml";
        String clientPolicyAttachmentFilePath = controlFileFolder.getLocation().toOSString() + File.separator + "clientPolicyAttachments.xml";
        try {
            WSPolicyClientControlHelper helper = WSPolicyClientControlHelperFactory.createHelper(clientControlFilePath,clientPolicyAttachmentFilePath);
            File controlFile =new File(clientControlFilePath);
            // Created only on the first run; later runs add to the existing file.
            if(!controlFile.exists()){
                helper.createWSPolicyClientControl();
            }
            for(WSPolicyControlReferenceObject reference : clientWSPolicyControlReferences.values()){
                // Every helper call below is keyed by the resource, so a reference without one is
                // skipped.
                if(reference.getResource()==null){
                    continue;
                }
                try{
                    // Clears the resource's earlier entry so the flags below decide its entries
                    // afresh; any failure here is ignored, and the adds still run.
                    if(helper.isProviderPolicyEnabled(reference.getResource())){
                        helper.removeWSPolicyClientControlReference(reference.getResource());
                    }
                }catch(Exception e){
                    //Since this exception is not a big issue we can ignore it
                }
                // The two flags are independent: a reference can get an HTTP GET entry, a WS-MEX
                // entry, both, or neither.
                if(reference.isExportPolicyInWSDL()){
                    helper.addWSPolicyClientControlReferenceHTTPGET(reference.getResource(), reference.getServiceEndpointURI(), true);
                }
                if(reference.isWsMexSupported()){
                    // The WS-MEX entry also records the policy set name and binding to use for the
                    // metadata exchange.
                    helper.addWSPolicyClientControlReferenceWSMex11(reference.getResource(), reference.getWsMexPolicySetName(), reference.getWsMexPolicySetBinding(), true);
                }
            }
        } catch (ClassNotFoundException e) {
            // A checked exception from the helper ends the whole loop, so later references are
            // left unprocessed.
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
            e.printStackTrace();
        } 
        return org.eclipse.core.runtime.Status.OK_STATUS;
    }

    public void setProject(IProject project) {
        // Same folder that the policy attachment commands write to, so the control file sits
        // beside clientPolicyAttachments.xml.
        controlFileFolder = CommonPolicyUtils.getOutputFolder(project, true);
    }

    /**
     * @param clientWSPolicyControlReferences to set
     */
    public void setClientWSPolicyControlReferences(
            Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences) {
        // The map is kept by reference, not copied, so later changes by the caller are seen by
        // execute.
        this.clientWSPolicyControlReferences = clientWSPolicyControlReferences;
    }


 }
