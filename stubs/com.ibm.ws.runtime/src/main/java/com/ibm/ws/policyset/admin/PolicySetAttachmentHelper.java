/* Stand-in for the server's policy set attachment helper: writes a policy set attachment file
   (policyAttachments.xml, clientPolicyAttachments.xml) that attaches nothing yet. */
package com.ibm.ws.policyset.admin;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class PolicySetAttachmentHelper {
	private final File file;

	PolicySetAttachmentHelper(String path) {
		file = new File(path);
	}

	/** Writes the file with an empty policySetAttachment root. */
	public void createPolicySetAttachment() throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.appendChild(document.createElementNS("http://www.ibm.com/xmlns/prod/websphere/200605/policysetattachment", //$NON-NLS-1$
					"policySetAttachment")); //$NON-NLS-1$
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			throw new IOException(file.getPath(), e);
		}
	}
}
