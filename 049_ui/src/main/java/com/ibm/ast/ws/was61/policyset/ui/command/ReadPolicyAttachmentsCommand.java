/*
 * Loads a policy set attachment file with JAXB and finds the reference whose resource pattern
 * equals a given endpoint pattern. Callers set the folder and the pattern, run execute, and then
 * read the match from getPolicySetReference. The match stays null when the file is absent, no
 * pattern matches or reading fails. The two static methods can also be used on their own.
 */
package com.ibm.ast.ws.was61.policyset.ui.command;

import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.Resource;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Read the policySetAttachment xml file and find out if a particular endpoint
 * has previous attachment configuration info.
 *
 */
public abstract class ReadPolicyAttachmentsCommand extends AbstractDataModelOperation {

	private IPath attachmentFileLocation;

	private String pattern;
	
	/**
	 * Result of the last execute. It keeps its earlier value when a later run finds no file or
	 * fails.
	 */
	private PolicySetReference psRef = null;

	protected abstract String policySetAttachmentFileName();

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {

		try {
			PolicySetAttachment psAttachment = readExistingPolicySetAttachment(attachmentFileLocation,
					policySetAttachmentFileName());
			if (psAttachment != null) {

				psRef = findExistingServiceReference(psAttachment, pattern);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Failures are only printed, so callers learn of a miss solely through a null
		// getPolicySetReference.
		return Status.OK_STATUS;
	}

	public static PolicySetAttachment readExistingPolicySetAttachment(IPath attachmentFileLocation,
			String attachmentFileName) throws Exception {
		// Open the policySetAttachments file.

		IPath attachmentFilePath = attachmentFileLocation.addTrailingSeparator().append(attachmentFileName);

		// A missing file is not an error: the method returns null and execute leaves psRef
		// untouched.
		if (attachmentFilePath.toFile().exists()) {

			JAXBContext jc = JAXBContext.newInstance("com.ibm.xmlns.prod.websphere._200605.policysetattachment");
			Unmarshaller unMarshaller = jc.createUnmarshaller();
			PolicySetAttachment psAttachment = (PolicySetAttachment) unMarshaller
					.unmarshal(new FileInputStream(attachmentFilePath.toFile()));
			return psAttachment;
		}

		return null;
	}

	public static PolicySetReference findExistingServiceReference(PolicySetAttachment policyAttachments,
			String pattern) {

		// first up find if there is a matching pattern
		List<PolicySetReference> policySetReferences = policyAttachments.getPolicySetReference();

		// References are scanned in file order, and the first one with any matching resource wins,
		// so later duplicates are never returned.
		for (int i = 0; i < policySetReferences.size(); i++) {

			PolicySetReference policyRef = policySetReferences.get(i);
			List<Resource> resources = policyRef.getResource();

			for (Iterator<Resource> iterator = resources.iterator(); iterator.hasNext();) {
				Resource resource = iterator.next();

				// equals on the stored pattern needs an exact, case-sensitive match, and a null
				// pattern argument matches nothing.
				if (resource.getPattern().equals(pattern)) {
					return policyRef;
				}
			}

		}
		return null;
	}

	public void setAttachmentFileLocation(IPath attachmentFileLocation) {
		this.attachmentFileLocation = attachmentFileLocation;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public PolicySetReference getPolicySetReference() {

		return psRef;
	}

}
