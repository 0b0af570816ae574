package com.ibm.ast.ws.jaxws.tools.internal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads policy attachment files (WS-PolicyAttachment): each wsp:PolicyAttachment names, in its wsp:AppliesTo, the
 * policy subjects it applies to, as IRIs of WSDL elements (wsp:URI, e.g. "ns#wsdl11.port(Service/Port)") or as
 * endpoints (wsa:EndpointReference/wsa:Address), and the policy it attaches (wsp:PolicyReference URI).
 */
public class PolicyAttachUtil {

	/**
	 * The policy attachments of the file, in document order.
	 */
	public static List<PolicyAttachmentElement> getValuesFromPolicyAttachmentFile(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Needed for the "*" namespace lookups below to match elements by local name.
		factory.setNamespaceAware(true);
		// Any namespace prefix matches, and the list is in document order.
		NodeList attachments = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "PolicyAttachment"); //$NON-NLS-1$ //$NON-NLS-2$
		List<PolicyAttachmentElement> elements = new ArrayList<PolicyAttachmentElement>();
		for (int i = 0; i < attachments.getLength(); i++) {
			Element attachment = (Element) attachments.item(i);
			PolicyAttachmentElement element = new PolicyAttachmentElement();
			// These searches take every descendant with that local name in any namespace, not just
			// those under wsp:AppliesTo. Their texts are trimmed.
			NodeList uris = attachment.getElementsByTagNameNS("*", "URI"); //$NON-NLS-1$ //$NON-NLS-2$
			for (int j = 0; j < uris.getLength(); j++)
				element.iris.add(PolicyScopeExpression.createIRIExpression(uris.item(j).getTextContent().trim()));
			NodeList addresses = attachment.getElementsByTagNameNS("*", "Address"); //$NON-NLS-1$ //$NON-NLS-2$
			for (int j = 0; j < addresses.getLength(); j++)
				element.endpoints.add(PolicyScopeExpression.createEndpointReference(addresses.item(j).getTextContent().trim()));
			// Only the first reference is kept. With none, templateFileName stays null.
			NodeList references = attachment.getElementsByTagNameNS("*", "PolicyReference"); //$NON-NLS-1$ //$NON-NLS-2$
			if (references.getLength() > 0)
				element.templateFileName = ((Element) references.item(0)).getAttribute("URI"); //$NON-NLS-1$
			elements.add(element);
		}
		return elements;
	}

	/**
	 * A policy attachment: the policy subjects it applies to and the policy it attaches.
	 */
	public static class PolicyAttachmentElement {
		private List<PolicyScopeExpression> iris = new ArrayList<PolicyScopeExpression>();
		private List<PolicyScopeExpression> endpoints = new ArrayList<PolicyScopeExpression>();
		private String templateFileName;

		/** The WSDL namespace of the attachment's IRIs (the part before "#"), or null when it has none. */
		public String getTargetNamespace() {
			for (PolicyScopeExpression iri : iris) {
				int hash = iri.getIRI().indexOf('#');
				if (hash >= 0)
					return iri.getIRI().substring(0, hash);
			}
			return null;
		}

		public List<PolicyScopeExpression> getIRIs() {
			return iris;
		}

		public List<PolicyScopeExpression> getEndpoints() {
			return endpoints;
		}

		/** The URI of the policy the attachment refers to. */
		public String getTemplateFileName() {
			return templateFileName;
		}
	}

	/**
	 * A policy scope expression: the IRI of a WSDL element, or the address of an endpoint.
	 */
	public static class PolicyScopeExpression {
		private String iri;
		private String endpointReference;

		/**
		 * Exactly one of iri and endpointReference is set by either factory; the other stays null.
		 */
		public static PolicyScopeExpression createIRIExpression(String iri) {
			PolicyScopeExpression expression = new PolicyScopeExpression();
			expression.iri = iri;
			return expression;
		}

		public static PolicyScopeExpression createEndpointReference(String address) {
			PolicyScopeExpression expression = new PolicyScopeExpression();
			expression.endpointReference = address;
			return expression;
		}

		public String getIRI() {
			return iri;
		}

		public String getEndpointReference() {
			return endpointReference;
		}
	}
}
