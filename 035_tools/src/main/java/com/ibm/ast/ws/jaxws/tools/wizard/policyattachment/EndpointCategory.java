package com.ibm.ast.ws.jaxws.tools.wizard.policyattachment;

import com.ibm.ast.ws.jaxws.tools.wsdl.IEndpoint;

import javax.wsdl.extensions.ExtensibilityElement;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * The node of the endpoints, SOAP or HTTP, that policies can be attached to.
 */
public class EndpointCategory extends SubjectCategory {

	public EndpointCategory(String title, Subject id) {
		super(title, id);
	}

	@SuppressWarnings("unchecked")
	public void addSoapEndpoint(IEndpoint endpoint) {
		// SOAP and HTTP endpoints share one list in the order added. Only the object's class tells
		// them apart.
		children.add(endpoint);
	}

	@SuppressWarnings("unchecked")
	public void addHttpEndpoint(IEndpoint endpoint) {
		children.add(endpoint);
	}

	/**
	 * An endpoint: the address of a port of the WSDL (its extensibility element), or one the attachment file names.
	 */
	private abstract class Endpoint implements IEndpoint {
		/**
		 * A non-static inner class, so each endpoint keeps a reference to its category.
		 */
		private String endpoint;
		protected ExtensibilityElement element;

		Endpoint(String endpoint, ExtensibilityElement element) {
			this.endpoint = endpoint;
			this.element = element;
		}

		public String getEndpoint() {
			return endpoint;
		}

		/**
		 * Also changes the tree label, since getText reads this field.
		 */
		public void setEndpoint(String endpoint) {
			this.endpoint = endpoint;
		}

		public String getText(Object object) {
			return endpoint;
		}

		public Image getImage(Object object) {
			// The icon comes from the WSDL editor plug-in's registry, not this plug-in's.
			return WSDLEditorPlugin.getInstance().getImage("icons/port_obj.gif"); //$NON-NLS-1$
		}
	}

	/** A SOAP 1.1 or 1.2 address. */
	public class SoapEndpoint extends Endpoint {
		public SoapEndpoint(String endpoint, ExtensibilityElement element) {
			super(endpoint, element);
		}

		public String getDescription() {
			return NLS.bind(Messages.EndpointCategory_SoapEndpoint, getEndpoint());
		}
	}

	/** An HTTP address. */
	public class HttpEndpoint extends Endpoint {
		public HttpEndpoint(String endpoint, ExtensibilityElement element) {
			super(endpoint, element);
		}

		public String getDescription() {
			return NLS.bind(Messages.EndpointCategory_HttpEndpoint, getEndpoint());
		}
	}
}
