/*
 * Builds policy set attachment XML from a list of endpoint records and copies the result into a
 * project folder. execute turns each endpoint into a PolicySetReference carrying a name, an
 * optional binding and a resource pattern. It passes each reference to the abstract
 * addToAttachment, which puts it into either the main attachment or the client attachment. A
 * service ref that has an endpoint or operation may also get one extra service-level reference per
 * service pattern; getServiceRefRecordIfNecessary tracks these in a list that execute owns. The
 * main attachment is then marshalled into a fresh temporary directory,
 * createNewClientPolicyAttachment handles the client document, and the whole directory is copied
 * to attachmentFileLocation.
 */
package com.ibm.ast.ws.was9.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.ClientEndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.NamespacePrefixMapperImpl;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.ObjectFactory;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetBinding;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public abstract class PolicySetAttachmentOutputCommand extends AbstractDataModelOperation {

	/**
	 * Endpoints to write, set through setReferences; when null, execute writes nothing and returns
	 * OK. getServiceRefRecordIfNecessary also scans it for existing service patterns.
	 */
	protected Vector<EndPointObject> references;
	/**
	 * Its workspace full path is the target of the final copy, so it must be set before execute.
	 */
	protected IFolder attachmentFileLocation;
	/**
	 * Temporary directory created on each execute; writePolicySetAttachment writes here, and the
	 * whole directory is copied afterwards.
	 */
	protected IPath outputTempPath;

	/**
	 * Name of the main attachment file written under outputTempPath.
	 */
	protected abstract String policySetAttachmentFileName();
	protected abstract void createCustomBindings(EndPointObject endPointObj) throws Exception;
	/**
	 * Receives both attachment documents plus the isServiceRef flag of the endpoint the reference
	 * came from, and decides which document gets the reference.
	 */
	protected abstract void addToAttachment(PolicySetAttachment policySetAttachmentType, PolicySetAttachment clientPolicyAttachmentType, PolicySetReference reference, boolean intercepted);
	/**
	 * Called after the main file is written, with the client document that addToAttachment filled
	 * during the loop.
	 */
	protected abstract void createNewClientPolicyAttachment(PolicySetAttachment clientPolicyAttachmentType) throws Exception;
	public abstract void setProject(IProject project);
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable uiInfo) {

		
		if (references == null) {
			return Status.OK_STATUS;
		}
		
		
		// A new directory on each run, so only files produced in this run are copied.
		outputTempPath = new Path(CommonPolicyUtils.createTempDir().getAbsolutePath());
		ObjectFactory factory = new ObjectFactory();
		PolicySetAttachment policySetAttachmentType = factory.createPolicySetAttachment();
		PolicySetAttachment clientPolicyAttachmentType = factory.createPolicySetAttachment();
		try{
			
			List<EndPointObject> listOfExtraRecords = new ArrayList<EndPointObject>();
			
			for (EndPointObject endPoint : references){
				PolicySetReference reference = factory.createPolicySetReference();
				
				if (endPoint.isProviderPolicyEnabled()){
					reference.setProviderPolicyEnabled(true);
				}
				
				// The id is the decimal form of the endpoint object's hashCode; a hashCode of
				// 12345 gives id "12345".
				reference.setId(String.valueOf(endPoint.hashCode()));
				
				if (endPoint.getAttachedPolicySet() != null){
					reference.setName(endPoint.getAttachedPolicySet().getDescriptor().getShortName());
	
					if (endPoint.isServiceRef()) {
						
						// Inheritance is switched off only for a service-level ref that opts out,
						// meaning one with no endpoint or operation that does not inherit.
						if(!endPoint.getInheritFromService() && !endPoint.hasEndpoint() && !endPoint.hasOperation()) {	
							reference.setInheritFromService(false);
						}
					
						// Returns non-null at most once per service pattern, so two operations of
						// the same service add a single service-level reference.
						EndPointObject extraRecord = getServiceRefRecordIfNecessary(endPoint, listOfExtraRecords);
						if (extraRecord != null) {
							PolicySetReference serviceRefReference = factory.createPolicySetReference();
							serviceRefReference.setId(String.valueOf(extraRecord.hashCode()));
							serviceRefReference.setInheritFromService(false);
							Resource resource = factory.createResource();
							resource.setPattern(extraRecord.getPattern());
							serviceRefReference.getResource().add(resource);
							addToAttachment(policySetAttachmentType, clientPolicyAttachmentType, serviceRefReference, extraRecord.isServiceRef());
						}
					}
				} else if (endPoint.isServiceRef()){
					// A service ref with no policy set is still written, with no name and
					// inheritance off.
					reference.setInheritFromService(false);
					reference.setName(null);
				}
				
				if (endPoint.getAttachedBinding() != null) {
					PolicySetBinding policySetBinding = null;
					BindingObject binding = endPoint.getAttachedBinding();
					
					//If not null, then must use app defined binding, if its the default binding dont output PolicySetReference@PolicySetBinding
					if (!(endPoint.getAttachedBinding() instanceof DefaultBindingObject)){
						policySetBinding = factory.createPolicySetBinding();
						policySetBinding.setName(binding.getBindingName());
						String bindingType = null;
						
						if (binding.getNamedBinding() != null){
							// The scope is "domain" only for a named binding; otherwise setScope
							// gets null.
							bindingType = "domain"; //$NON-NLS-1$
						}
						
						policySetBinding.setScope(bindingType);
					}
					
					// Stays null for the default binding, so no binding element is written for it.
					reference.setPolicySetBinding(policySetBinding);

					// Custom bindings are generated only for an application binding that is
					// neither named nor the default; any exception goes to the catch below.
					if (binding.getNamedBinding() == null && !(binding instanceof DefaultBindingObject)){
						createCustomBindings(endPoint);
					}
				}
					
				Resource resource = factory.createResource();
				resource.setPattern(endPoint.getPattern());
				reference.getResource().add(resource);
				
				addToAttachment(policySetAttachmentType, clientPolicyAttachmentType, reference, endPoint.isServiceRef());
			}
		
			listOfExtraRecords.clear();
			
			// The main file is written before the client attachment is produced, and both come
			// before the copy.
			writePolicySetAttachment(policySetAttachmentType, policySetAttachmentFileName());
			createNewClientPolicyAttachment(clientPolicyAttachmentType);
			
			IPath attachmentsPath = attachmentFileLocation.getFullPath();
			CopyGeneratedFilesCommand copyCmd = new CopyGeneratedFilesCommand();
			copyCmd.setSourceFile(outputTempPath.toFile());
			copyCmd.setTargetPath(attachmentsPath);
			copyCmd.setEnvironment(getEnvironment());
			IStatus copyStatus = copyCmd.execute(monitor, uiInfo);
			// Only ERROR severity is turned into an exception; warnings from the copy let the run
			// finish.
			if (copyStatus.getSeverity() == IStatus.ERROR)
				throw new CoreException(copyStatus);
			
		} catch (Exception e){
			// Any failure in the loop, the marshalling or the copy is logged and shown in a
			// dialog, and the method still returns OK_STATUS.
			Activator.getDefault().getLog().log(StatusUtils.errorStatus(e));
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Activator.getMessage("ERROR_ATTACHING_TITLE"), Activator.getMessage("ERROR_ATTACHING")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		
		return Status.OK_STATUS;
	}
	
	
	/**
	 * Marshals the attachment with a JAXB context for the policysetattachment package, formatted,
	 * into outputTempPath/fileName, replacing any file already there.
	 */
	protected void writePolicySetAttachment(PolicySetAttachment policySetAttachment, String fileName) throws Exception{
		File attachments = new File(outputTempPath.append(fileName).toString());
		
		JAXBContext jc = JAXBContext.newInstance("com.ibm.xmlns.prod.websphere._200605.policysetattachment"); //$NON-NLS-1$
		Marshaller marshaller = jc.createMarshaller();
		// The prefix mapper property of the JAXB reference implementation.
		marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", new NamespacePrefixMapperImpl());  //$NON-NLS-1$
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		
		OutputStream os = new FileOutputStream(attachments);
		marshaller.marshal(policySetAttachment, os);
		os.close();
	}
	
	
	/**
	 * The vector is kept as given, not copied, and is read by execute and
	 * getServiceRefRecordIfNecessary.
	 */
	public void setReferences(Vector<EndPointObject> references) {
		this.references = references;
	}
	
	public void setAttachmentFileLocation(IFolder attachmentsFolder) {
		this.attachmentFileLocation = attachmentsFolder;
	}
	

	/**
	 * Creates a service-level record for an endpoint or operation of a service ref, unless another
	 * entry in references or an earlier extra record already has that endpoint's service pattern.
	 * A new record is added to listOfExtraRecords so later calls see it; in every other case the
	 * method returns null.
	 */
	protected EndPointObject getServiceRefRecordIfNecessary(EndPointObject referenceObj, List<EndPointObject> listOfExtraRecords){

		boolean attachmentExists = false;
		
		if (referenceObj.isServiceRef() && (referenceObj.hasEndpoint() || referenceObj.hasOperation())) {
			
			String servicePattern = referenceObj.getServiceRefPattern(referenceObj.getPattern());
			
			for (Iterator<EndPointObject> i = references.iterator(); i.hasNext();) {
				EndPointObject ep = i.next();
				// The endpoint itself is skipped by identity, so only other entries count as an
				// existing service attachment.
				if (ep == referenceObj) {
					continue;
				}
			
				String epPattern = ep.getPattern();
				if (servicePattern != null && servicePattern.equals(epPattern)){
					attachmentExists = true;
					break;
				}
			}
			
			for (Iterator iterator = listOfExtraRecords.iterator(); iterator.hasNext();) {
				EndPointObject ep = (EndPointObject) iterator.next();
				String epPattern = ep.getPattern();
				
				if (servicePattern != null && servicePattern.equals(epPattern)){
					attachmentExists = true;
					break;
				}
				
			}
		}

		// A record is made only for an endpoint or operation of a service ref whose service
		// pattern is not already present.
		if (!attachmentExists && referenceObj.isServiceRef() && (referenceObj.hasEndpoint() || referenceObj.hasOperation())){
			// The extra record carries only the service name and service ref, with empty strings
			// elsewhere; its pattern becomes the resource of the service-level reference.
			EndPointObject ep = new ClientEndPointObject(referenceObj.getServiceName(), "" ,"", referenceObj.getServiceRef(), false, "","");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			listOfExtraRecords.add(ep);
			return ep;
		}
		
		return null;
	}

	
	
}
