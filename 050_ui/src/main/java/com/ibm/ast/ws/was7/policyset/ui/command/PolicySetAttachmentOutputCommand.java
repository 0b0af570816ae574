/*
 * Builds a policy set attachment document from a list of endpoints, writes it as formatted XML
 * into a fresh temporary directory, and copies that directory's contents into a project folder.
 * Callers must supply the endpoints through setReferences and the target folder through
 * setAttachmentFileLocation before execute runs. Subclasses supply the XML file name, and they
 * write custom binding files for endpoints whose binding is neither named nor default. execute
 * fills one PolicySetReference per endpoint and hands the whole attachment to
 * writePolicySetAttachment. It then delegates the copy to CopyGeneratedFilesCommand, and any
 * exception along the way becomes an error status.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.policyset.ui.command.CopyGeneratedFilesCommand;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.NamespacePrefixMapperImpl;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.ObjectFactory;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetBinding;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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

@SuppressWarnings("restriction")
public abstract class PolicySetAttachmentOutputCommand extends
		AbstractDataModelOperation {

	/**
	 * Project folder that receives the generated files; execute reads its full path, so it must be
	 * set whenever references is non-null.
	 */
	protected IFolder attachmentFileLocation;
	protected Vector<EndPointObject> references;
	/**
	 * Temporary directory created anew on each execute; the XML file is written here and the whole
	 * directory is then the copy source.
	 */
	protected IPath outputTempPath;

	/**
	 * @return the name of the PolicySetAttachment XML file
	 */
	protected abstract String policySetAttachmentFileName();

	/**
	 * Create custom bindings to place into the user's project 
	 * @param endPoint The endpoint that was just processed
	 * @throws Exception
	 */
	protected abstract void createCustomBindings(EndPointObject endPoint) throws Exception;

	/**
	 * Set the current project for this command
	 * @param project
	 */
	abstract public void setProject(IProject project);

	/* (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
	{
		// With no endpoints supplied, nothing is written or copied and the command reports
		// success.
		if (references == null) {
			return Status.OK_STATUS;
		}
		
		outputTempPath = new Path(CommonPolicyUtils.createTempDir().getAbsolutePath());
		
		ObjectFactory factory = new ObjectFactory();
		PolicySetAttachment attachment = factory.createPolicySetAttachment();

		try{
			for (EndPointObject endPoint: references )
			{
				PolicySetReference policySetRef = factory.createPolicySetReference();
				
				if (endPoint.isProviderPolicyEnabled()) {
					policySetRef.setProviderPolicyEnabled(true);
				}
				
				if (endPoint.getAttachedPolicySet() != null) {
					policySetRef.setName(endPoint.getAttachedPolicySet().getDescriptor().getShortName());
					// The reference id is the endpoint's hash code as a decimal string, and it is
					// set only together with a policy set name.
					policySetRef.setId(String.valueOf(endPoint.hashCode()));
				}
				
				if (endPoint.getAttachedBinding() != null) {
					PolicySetBinding polBind = null;
					BindingObject binding = endPoint.getAttachedBinding();
					// A default binding leaves polBind null, so the reference carries no binding
					// element; any other binding gets an element whose scope is "domain" only when
					// a named binding exists, and null otherwise.
					if (!(endPoint.getAttachedBinding() instanceof DefaultBindingObject)) {
						polBind = factory.createPolicySetBinding();
					    polBind.setName(binding.getBindingName());
					    
					    String scope = null;
					    if (binding.getNamedBinding() != null) {
					    	scope = "domain";
					    }
						polBind.setScope(scope);
					}
					policySetRef.setPolicySetBinding(polBind);
					
					// Bindings that are neither named nor default need custom binding files
					if (binding.getNamedBinding() == null && !(binding instanceof DefaultBindingObject)) {
						createCustomBindings(endPoint);
					}
				}
				
				// Each reference holds exactly one resource, whose pattern is taken from the
				// endpoint.
				Resource resource = factory.createResource();
				resource.setPattern(endPoint.getPattern());
				
				policySetRef.getResource().add(resource);
				
				attachment.getPolicySetReference().add(policySetRef);
			}
			// The XML is written only after every endpoint has been processed, so an exception
			// from createCustomBindings leaves no attachment file and nothing is copied.
			writePolicySetAttachment(attachment);
			
			IPath fileLocation = attachmentFileLocation.getFullPath();  
			CopyGeneratedFilesCommand cgfc = new CopyGeneratedFilesCommand();
			cgfc.setSourceFile(outputTempPath.toFile());
			cgfc.setTargetPath(fileLocation);
			cgfc.setEnvironment(getEnvironment());
			IStatus copyStatus = cgfc.execute(monitor, info);
			// Only an ERROR severity from the copy is passed back; warnings fall through to the OK
			// status below.
			if (copyStatus.getSeverity() == IStatus.ERROR) {
				return copyStatus;
			}
			
		}catch (Exception e)
		{
			// Any failure is printed and reported as an error status.
			e.printStackTrace();
			return new Status(IStatus.ERROR, getClass().getName(), 0, String.valueOf(e.getMessage()), e);
		}

		return Status.OK_STATUS;
	} //execute

	private void writePolicySetAttachment(PolicySetAttachment attachment) throws Exception
	{
		File outputDir;

		// outputDir is the attachment file itself, named by the subclass, inside the temporary
		// directory.
		outputDir = new File(outputTempPath.append(policySetAttachmentFileName()).toString());

		// The context is built from the package holding ObjectFactory and the attachment classes,
		// so every type placed in the attachment must come from that package.
		JAXBContext jc = JAXBContext.newInstance(	"com.ibm.xmlns.prod.websphere._200605.policysetattachment");
		Marshaller m = jc.createMarshaller();
		// The prefix mapper property of the JAXB implementation (the JAXB RI).
		m.setProperty("com.sun.xml.bind.namespacePrefixMapper",
				new NamespacePrefixMapperImpl());
		m.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
		OutputStream os = new FileOutputStream(outputDir);
		m.marshal(attachment, os);
		os.close();
	}
	
	public void setReferences(Vector<EndPointObject> references1)
	{
		this.references = references1;
	}
	
	public void setAttachmentFileLocation(IFolder attachment)
	{
		this.attachmentFileLocation = attachment;
	}

}
