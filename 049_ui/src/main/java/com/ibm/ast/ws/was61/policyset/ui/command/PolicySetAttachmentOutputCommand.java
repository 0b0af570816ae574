/*
 * Turns a list of endpoint references into a policy set attachment XML document and copies it into
 * the project. execute builds one PolicySetReference per endpoint with JAXB's generated
 * ObjectFactory. writePolicySetAttachment marshals the result into a fresh temp directory, and
 * execute then copies that whole directory to attachmentFileLocation. Subclasses supply the file
 * name and derive the target folder from a project. For the client-side subclass, each endpoint's
 * binding configurations are also saved into the same temp directory, so they travel with the
 * copy.
 */
package com.ibm.ast.ws.was61.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.ObjectFactory;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetBinding;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public abstract class PolicySetAttachmentOutputCommand extends AbstractDataModelOperation {

	/**
	 * Workspace folder that receives the temp output. It is set through setAttachmentFileLocation,
	 * either directly or by a subclass's setProject.
	 */
	protected IFolder attachmentFileLocation;

	protected Vector<EndPointObject> references;
	
	/**
	 * A new temp directory is created on each execute call; it holds the attachment file and any
	 * binding folders until the copy.
	 */
	protected IPath outputTempPath;
	
	protected abstract String policySetAttachmentFileName();
	
	public abstract void setProject(IProject project);

	/**
	 * Requires setReferences and setProject (or setAttachmentFileLocation) first. Errors are
	 * printed and returned as an error status.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {

		//Convert the endPoint object to JAXB objects and write them out
		
		outputTempPath = new Path(CommonPolicyUtils.createTempDir().getAbsolutePath());
		
		ObjectFactory objectFactory = new ObjectFactory();

		PolicySetAttachment attachment = objectFactory.createPolicySetAttachment();

		try {

			Iterator<EndPointObject> endObjects = references.iterator();

			while (endObjects.hasNext()) {

				EndPointObject endObject = endObjects.next();

				PolicySetReference psReference = objectFactory.createPolicySetReference();

				psReference.setName(endObject.getAttachedPolicySet().getDescriptor().getShortName());

				// The id is the endpoint object's hash code as a decimal string, so it is only as
				// stable as that hash code.
				psReference.setId(String.valueOf(endObject.hashCode()));

				// A binding is added only for a non-null, non-empty binding name; otherwise the
				// reference carries just the policy set name and the resource.
				if (endObject.getAttachedBinding() != null && endObject.getAttachedBinding().length() > 0) {

					PolicySetBinding psBinding = objectFactory.createPolicySetBinding();

					psBinding.setName(endObject.getAttachedBinding());

					psReference.setPolicySetBinding(psBinding);
					
					// write out binding config for client side.
					
					if (this instanceof ClientSidePolicyAttachmentOutputCommand) {
					
						// Layout written in the temp directory: binding/PolicyTypes/policy type
						// name, with one folder for each entry of the endpoint's binding config
						// map.
						File bindingfolder = CommonPolicyUtils.createIFolder(outputTempPath.toFile(),endObject.getAttachedBinding());
						
						File bindingPolicyTypesFolder = CommonPolicyUtils.createIFolder(bindingfolder,"PolicyTypes");					
	
						Iterator<PolicyType> bindingPolicies = endObject.getBindingConfigObjects().values().iterator();
					
						while (bindingPolicies.hasNext()){
							
							PolicyType policy = bindingPolicies.next();
							
							String policyName = policy.getName();
							
							File bindingLoc = CommonPolicyUtils.createIFolder(bindingPolicyTypesFolder,policyName);
							
							policy.saveBindingConfiguration(bindingLoc);
							
						}
					}

				}

				// Each reference gets exactly one resource holding the endpoint's pattern; the
				// read command matches endpoints by this pattern.
				Resource resource = objectFactory.createResource();
				resource.setPattern(endObject.getPattern());


				psReference.getResource().add(resource);

				attachment.getPolicySetReference().add(psReference);

			}

			// The file is written before the copy so that it is inside the temp directory being
			// copied.
			writePolicySetAttachment(attachment);
			
			//Now copy to project 
		
			IPath fileLocation = attachmentFileLocation.getFullPath();
						
			CopyGeneratedFilesCommand copyCommand = new CopyGeneratedFilesCommand();
			copyCommand.setSourceFile(outputTempPath.toFile());
			copyCommand.setTargetPath(fileLocation);
			copyCommand.setEnvironment(getEnvironment());
			// A failed copy is returned to the caller.
			IStatus copyStatus = copyCommand.execute(monitor, adaptable);
			// A null status, or any severity below ERROR, counts as success.
			if (copyStatus != null && copyStatus.getSeverity() == IStatus.ERROR) {
				return copyStatus;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building, writing or copying becomes an ERROR status;
			// String.valueOf turns a null message into the text null.
			return new Status(IStatus.ERROR, getClass().getName(), 0, String.valueOf(e.getMessage()), e);
		}

		

		return Status.OK_STATUS;
	}

	private void writePolicySetAttachment(PolicySetAttachment attachment) throws Exception {

		// The file sits at the root of the temp directory, under the name the subclass supplies.
		File clientFile = new File(outputTempPath.append(policySetAttachmentFileName()).toString());

		JAXBContext jc = JAXBContext.newInstance("com.ibm.xmlns.prod.websphere._200605.policysetattachment");
		Marshaller marshaller = jc.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		OutputStream outputStream = new FileOutputStream(clientFile);
		marshaller.marshal(attachment, outputStream);
		outputStream.close();
		
		

	}

	public void setReferences(Vector<EndPointObject> references) {
		this.references = references;
	}

	public void setAttachmentFileLocation(IFolder attachmentFileLocation) {

		this.attachmentFileLocation = attachmentFileLocation;
	}

}
