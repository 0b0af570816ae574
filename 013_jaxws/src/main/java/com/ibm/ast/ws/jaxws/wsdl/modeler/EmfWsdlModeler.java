package com.ibm.ast.ws.jaxws.wsdl.modeler;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.xwt.wsdl.binding.soap12.SOAP12Binding;
import com.ibm.xwt.wsdl.binding.soap12.SOAP12Body;
import com.ibm.xwt.wsdl.binding.soap12.SOAP12Header;
import com.ibm.xwt.wsdl.binding.soap12.SOAP12Operation;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.BindingInput;
import org.eclipse.wst.wsdl.BindingOperation;
import org.eclipse.wst.wsdl.BindingOutput;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.ExtensibilityElement;
import org.eclipse.wst.wsdl.Import;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;
import org.eclipse.wst.wsdl.Part;
import org.eclipse.wst.wsdl.Port;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.wst.wsdl.Service;
import org.eclipse.wst.wsdl.binding.soap.SOAPBinding;
import org.eclipse.wst.wsdl.binding.soap.SOAPOperation;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPHeaderImpl;
import org.eclipse.wst.wsdl.internal.impl.UnknownExtensibilityElementImpl;
import org.eclipse.wst.wsdl.util.WSDLResourceImpl;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDParticleContent;
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Element;

/**
 * WsdlModeler backed by the EMF WSDL and XSD models. Lookups by port go through the services of
 * the master definition. Lookups by port type or binding also search imported definitions,
 * recursively.
 */
@SuppressWarnings("unchecked")
public class EmfWsdlModeler implements WsdlModeler {

	/**
	 * Maps each cached file's URI to the lastModified value it had when the model was built. It is
	 * null whenever caching is disabled.
	 */
	private Hashtable<URI, Long> resourceTimestampMapping;

	// Indicates whether the modeler should implement a simple caching scheme based on the timestamp of the files/resources.
	private boolean enableCache_;

	// WSDL definition object
	private Definition definition_;

	// SOAP 1.2 binding element name
	private final String SOAP12_BINDING_ELEMENT_NAME = "soap12:binding"; //$NON-NLS-1$
	private final String SOAP12_BODY_ELEMENT_NAME = "soap12:body"; //$NON-NLS-1$
	private final String SOAP12_HEADER_ELEMENT_NAME = "soap12:header"; //$NON-NLS-1$
	private final String SOAP12_OPERATION_ELEMENT_NAME = "soap12:operation"; //$NON-NLS-1$
	private final String STYLE_ATTRIBUTE = "style"; //$NON-NLS-1$
	private final String USE_ATTRIBUTE = "use"; //$NON-NLS-1$
	private final String SOAPACTION_ATTRIBUTE = "soapAction"; //$NON-NLS-1$
	private final String RPC_STYPE = "rpc"; //$NON-NLS-1$

	/**
	 * A use attribute equal to this value marks an operation as encoded. Any other value,
	 * including none, counts as literal.
	 */
	private final String SOAPUSE_ENCODED = "encoded"; //$NON-NLS-1$

	/**
	 * Performs no work and always returns OK_STATUS.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable uiInfo) {
		IStatus result = Status.OK_STATUS;
		return result;
	}

	public void initModel(URL wsdlLocation, IProject project, boolean enableCache) throws InitModelException {
		try {
			// Load the master WSDL in a ResourceSet.  Any imported documents will also be located using the ResourceSet.  This will
			// lead to multiple WsdlResourceImpl objects being added to the ResourceSet.

			org.eclipse.emf.common.util.URI uri = null;
			// File URLs are decoded first so that escaped characters such as "%20" become literal
			// path characters before createFileURI builds the EMF URI. Other protocols go through
			// URL.toURI, which throws for URLs that are not valid URIs. That failure is reported
			// as InitModelException.
			if (wsdlLocation.getProtocol().equals("file")) { //$NON-NLS-1$
				String decodedPath = org.eclipse.emf.common.util.URI.decode(wsdlLocation.getPath());
				uri = org.eclipse.emf.common.util.URI.createFileURI(decodedPath);
			}
			else {
				uri = org.eclipse.emf.common.util.URI.createURI(wsdlLocation.toURI().toString());
			}

			ResourceSet resourceSet = new ResourceSetImpl();
			resourceSet.getAdapterFactories().add(new WSDLModelLocatorAdapterFactory());
			resourceSet.getAdapterFactories().add(new XSDSchemaLocationResolverAdapterFactory());

			// createResource chooses the resource factory by matching this "*.wsdl" pattern, so
			// the result is a WSDLResourceImpl whatever the real location looks like. setURI then
			// points it at the actual document before load, so imports resolve relative to the
			// real location.
			WSDLResourceImpl wsdlMainResource = (WSDLResourceImpl) resourceSet.createResource(org.eclipse.emf.common.util.URI.createURI("*.wsdl")); //$NON-NLS-1$ //dummy uri
			wsdlMainResource.setURI(uri);
			Hashtable<String, Boolean> map = new Hashtable<String, Boolean>();
			// The same option map is handed to load. These keys configure the WSDL resource
			// loader: continue past load errors, use extension factories and track element
			// locations.
			map.put("CONTINUE_ON_LOAD_ERROR", Boolean.TRUE); //$NON-NLS-1$
			map.put("USE_EXTENSION_FACTORIES", Boolean.TRUE); //$NON-NLS-1$
			map.put("TRACK_LOCATION", Boolean.TRUE); //$NON-NLS-1$
			wsdlMainResource.load(map);

			// Iterate through the WSDL resources loaded by the ResourceSet & pick the definition of the master WSDL.
			for (Resource resource : resourceSet.getResources()) {

				if (resource instanceof WSDLResourceImpl) {
					WSDLResourceImpl wsdlResource = (WSDLResourceImpl) resource;
					if (wsdlResource.getURI().equals(uri)) {
						definition_ = wsdlResource.getDefinition();
					}
				}

			}
			// These assignments run only after a successful load. If anything above throws,
			// enableCache_ and resourceTimestampMapping keep their values from the previous call.
			enableCache_ = enableCache;
			if (enableCache) {
				// With caching on, the master location is turned into a java.io.File when it is a
				// file URI; other locations are not tracked.
				resourceTimestampMapping = identifyResourcesForCache(project, wsdlLocation.toURI(), definition_);
			}
			else {
				resourceTimestampMapping = null;
			}
		}
		catch (Exception e) {
			// Every exception, including one from building the cache map, is replaced by this
			// single message, and the original exception is not attached.
			throw new InitModelException("Failed to initialize the WSDL model for [" + wsdlLocation + "]."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Returns true when initModel must be called again. It is always true with caching disabled.
	 * With caching on, it is true as soon as any tracked file's lastModified differs from the
	 * stored value.
	 */
	public boolean needInit() {
		// A return value of true indicates that initModel should be called next; whereas, false means that a valid model was computed earlier
		boolean answer = false;

		// If caching is disabled, dirty it
		if (enableCache_ == false) {
			answer = true;

			// If caching is enabled, determine whether any of the cached resources are dirty. If so we know that we need to dirty the model.
		}
		else {
			// This branch requires resourceTimestampMapping to be non-null. initModel guarantees
			// that only after a successful call with enableCache true.
			Enumeration<URI> uris = resourceTimestampMapping.keys();
			while (uris.hasMoreElements()) {
				URI uri = uris.nextElement();
				Long tstamp = resourceTimestampMapping.get(uri);
				File file = new File(uri);
				// File.lastModified returns 0 for a file that no longer exists. A file deleted
				// since loading therefore reads as changed, unless it was already missing when it
				// was recorded.
				Long curTimestamp = new Long(file.lastModified());
				if (tstamp.longValue() != curTimestamp.longValue()) {
					answer = true; // mark the model dirty so it will be re-initialized
					break;
				}
			}
		}

		return answer;
	}

	/**
	 * Only services declared in the master definition are listed; services in imported documents
	 * are not included. An empty services list yields an empty array rather than an exception.
	 */
	public QName[] getServices() throws ModelException {
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}

		QName[] serviceQNames = new QName[services.size()];
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			serviceQNames[k] = service.getQName();
		}

		return serviceQNames;
	}

	public String[] getPorts(String serviceName) throws ModelException {
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}

		// The result stays null when no service has this local name. When several services share
		// the local name, the last one's ports win.
		String[] portNames = (String[]) null;
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			if (serviceName.equals(service.getQName().getLocalPart())) {
				List ports = service.getEPorts();
				portNames = new String[ports.size()];
				for (int m = 0; m < ports.size(); m++) {
					Port port = (Port) ports.get(m);
					portNames[m] = port.getName();
				}
			}
		}

		return portNames;
	}

	/**
	 * Returns null when no port of that name exists. If several services declare the same port
	 * name, the port seen last decides.
	 */
	public QName getBinding(String portName) throws ModelException {
		// Iterate through all the Bindings; find the one & retrieve QName.

		Binding binding = findBinding(portName);
		if (binding == null) {
			return null;
		}
		else {
			return binding.getQName();
		}
	}

	/**
	 * Services are matched by local name only, and the first port with the given name answers.
	 * Null is returned for an unknown service or port, a port without binding, or a binding
	 * without port type.
	 */
	public QName getPortType(String serviceName, String portName) throws ModelException {
		// Iterate through all the Bindings; find the one & retrieve PortType.

		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}

		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			if (service.getQName().getLocalPart().equals(serviceName)) {
				List ports = service.getEPorts();
				for (int m = 0; m < ports.size(); m++) {
					Port port = (Port) ports.get(m);
					if (portName.equals(port.getName())) {
						Binding binding = port.getEBinding();
						if (binding == null) {
							return null;
						}
						else {
							PortType portType = binding.getEPortType();
							if (portType == null) {
								return null;
							}
							else {
								return portType.getQName();
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * The port types include those of imported definitions, master first. An empty result throws
	 * ModelException rather than returning an empty array.
	 */
	public QName[] getAllPortTypes() throws ModelException {
		// Get a list of the Port Type definitions
		List portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Build a QName array of the PortTypes that we found above
		QName[] arrayPortTypes = new QName[portTypes.size()];
		for (int i = 0; i < portTypes.size(); i++) {
			PortType portType = (PortType) portTypes.get(i);
			arrayPortTypes[i] = portType.getQName();
		}

		return arrayPortTypes;
	}

	public String[] getBindingOperations(String bindingName) throws ModelException {

		// Get a list of the Bindings definitions
		List<Binding> bindings = getAllBindings(definition_);

		if (bindings == null || bindings.size() == 0) {
			// NO_BINDINGS=The WSDL document does not contain Bindings definitions for any of its Port Types.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		}

		// Iterate through all the Bindings; find the one that matches.
		String[] operationNames = (String[]) null;
		Iterator iter = bindings.iterator();
		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();
			if (binding.getQName().getLocalPart().equals(bindingName)) {
				List operations = binding.getEBindingOperations();
				operationNames = new String[operations.size()];
				for (int i = 0; i < operations.size(); i++) {
					BindingOperation op = (BindingOperation) operations.get(i);
					operationNames[i] = op.getName();
				}
			}
		}

		return operationNames;
	}

	public String[] getPortTypeOperations(String portTypeName) throws ModelException {
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Find the matching PortType and retrieve its list of Operations.
		String[] operationNames = (String[]) null;
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType portType = (PortType) iter.next();
			if (portTypeName.equals(portType.getQName().getLocalPart())) {
				List operations = portType.getEOperations();
				operationNames = new String[operations.size()];
				for (int i = 0; i < operations.size(); i++) {
					Operation op = (Operation) operations.get(i);
					operationNames[i] = op.getName();
				}
			}
		}

		return operationNames;
	}

	/**
	 * The first binding whose local name matches decides. Its style comes from its SOAP binding
	 * element, and ElementNotFoundException is thrown when that element is missing.
	 */
	public SOAPSTYLE getBindingStyle(String bindingName) throws ElementNotFoundException, ModelException {
		// Get a list of the Bindings definitions
		List<Binding> bindings = getAllBindings(definition_);

		if (bindings == null || bindings.size() == 0) {
			// NO_BINDINGS=The WSDL document does not contain Bindings definitions for any of its Port Types.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		}

		// Iterate through all the Bindings; find the one that matches.
		Iterator iter = bindings.iterator();
		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();
			if (binding.getQName().getLocalPart().equals(bindingName)) {

				return getBindingStyle(binding);
			}
		}

		// Not found.
		// NOTFOUND_BINDING=The specified binding [{0}] was not found in the WSDL document.
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_BINDING, bindingName));
	}

	/**
	 * The operation-level style overrides the binding-level one. A style-less soap:operation or
	 * soap12:operation falls back to the binding style. If the matching operation has no operation
	 * element, the search continues, and ends in ElementNotFoundException when nothing else
	 * matches.
	 */
	public SOAPSTYLE getBindingStyle(String bindingName, String operationName) throws ElementNotFoundException, ModelException {
		// Get a list of the Bindings definitions
		List<Binding> bindings = getAllBindings(definition_);

		if (bindings == null || bindings.size() == 0) {
			// NO_BINDINGS=The WSDL document does not contain Bindings definitions for any of its Port Types.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		}

		// Iterate through all the Bindings; find the one that matches.
		Iterator iter = bindings.iterator();
		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();
			if (binding.getQName().getLocalPart().equals(bindingName)) {
				// The SOAP style can be set at the binding level or the operation level with the operation taking precedence
				// The following code will look for that value and set the style variable accordingly.
				SOAPSTYLE styleOfBinding = getBindingStyle(binding);
				List operations = binding.getEBindingOperations();
				Iterator iterOp = operations.iterator();
				while (iterOp.hasNext()) {
					BindingOperation operation = (BindingOperation) iterOp.next();
					if (operation.getName().equals(operationName)) {
						List extElements = operation.getEExtensibilityElements();
						Iterator iterElmt = extElements.iterator();
						while (iterElmt.hasNext()) {
							ExtensibilityElement ext = (ExtensibilityElement) iterElmt.next();
							if (ext instanceof SOAPOperation) {
								SOAPOperation soapOp = (SOAPOperation) ext;
								String style = soapOp.getStyle();
								// If the style is null then use the binding style.
								if (style == null) {
									return styleOfBinding;
								}
								else if (style.equals(RPC_STYPE)) {
									return SOAPSTYLE.RPC;
								}
								else {
									return SOAPSTYLE.DOCUMENT;
								}
							}
							else if (ext instanceof SOAP12Operation) {
								SOAP12Operation soapOp = (SOAP12Operation) ext;
								String style = soapOp.getStyle();
								// If the style is null then use the binding style.
								if (style == null) {
									return styleOfBinding;
								}
								else if (style.equals(RPC_STYPE)) {
									return SOAPSTYLE.RPC;
								}
								else {
									return SOAPSTYLE.DOCUMENT;
								}
							}
							else if (ext instanceof UnknownExtensibilityElementImpl) {
								// This may be the SOAP 1.2 operation element
								UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl) ext;
								// For an unrecognised element, the prefix must literally be
								// "soap12". DOM getAttribute returns "" when style is absent, so a
								// missing style yields DOCUMENT here rather than the binding
								// style.
								Element elmt = soap12Ext.getElement();
								if (elmt.getNodeName().equals(SOAP12_OPERATION_ELEMENT_NAME)) {
									String style = elmt.getAttribute(STYLE_ATTRIBUTE);
									if (style.equals(RPC_STYPE)) {
										return SOAPSTYLE.RPC;
									}
									else {
										return SOAPSTYLE.DOCUMENT;
									}
								}
							}
						}
					}
				}
			}
		}

		// Not found.
		// NOTFOUND_OPERATIONSTYLE=The SOAP operation style was not in the binding [{0}] for operation [{1}].
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATIONSTYLE, bindingName, operationName));
	}

	/**
	 * Use is decided by isOperationEncoded: ENCODED if any input element, or any output element
	 * when there is no input, says "encoded"; otherwise LITERAL. The first binding and operation
	 * that match by name answer.
	 */
	public SOAPUSE getBindingUse(String bindingName, String operationName) throws ElementNotFoundException, ModelException {

		// Get a list of the Bindings definitions
		List<Binding> bindings = getAllBindings(definition_);

		if (bindings == null || bindings.size() == 0) {
			// NO_BINDINGS=The WSDL document does not contain Bindings definitions for any of its Port Types.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		}

		// Iterate through all the Bindings; find the one that matches.
		Iterator iter = bindings.iterator();
		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();
			if (binding.getQName().getLocalPart().equals(bindingName)) {
				List operations = binding.getEBindingOperations();
				Iterator iterOp = operations.iterator();
				while (iterOp.hasNext()) {
					BindingOperation operation = (BindingOperation) iterOp.next();
					if (operation.getName().equals(operationName)) {
						if (isOperationEncoded(operation))
							return SOAPUSE.ENCODED;
						else
							return SOAPUSE.LITERAL;
					}
				}
			}
		}

		// Not found.
		// NOTFOUND_OPERATIONSTYLE=The SOAP operation style was not in the binding [{0}] for operation [{1}].
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATIONSTYLE, bindingName, operationName));
	}

	/**
	 * Returns the soapAction of the first SOAP 1.1 or 1.2 operation element of the matching
	 * operation. It returns null when nothing matches; an unknown soap12:operation without the
	 * attribute yields "".
	 */
	public String getSoapAction(String bindingName, String operationName) throws ModelException {
		// Get a list of the Bindings definitions
		List<Binding> bindings = getAllBindings(definition_);

		if (bindings == null || bindings.size() == 0) {
			// NO_BINDINGS=The WSDL document does not contain Bindings definitions for any of its Port Types.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		}

		// Iterate through all the Bindings; find the one that matches.
		Iterator iter = bindings.iterator();
		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();
			if (binding.getQName().getLocalPart().equals(bindingName)) {
				List operations = binding.getBindingOperations();
				Iterator iterOp = operations.iterator();
				while (iterOp.hasNext()) {
					BindingOperation operation = (BindingOperation) iterOp.next();
					if (operation.getName().equals(operationName)) {
						List extElements = operation.getEExtensibilityElements();
						Iterator iterElmt = extElements.iterator();
						while (iterElmt.hasNext()) {
							ExtensibilityElement ext = (ExtensibilityElement) iterElmt.next();
							if (ext instanceof SOAPOperation) {
								SOAPOperation soapOp = (SOAPOperation) ext;
								return soapOp.getSoapActionURI();
							}
							else if (ext instanceof SOAP12Operation) {
								SOAP12Operation soapOp = (SOAP12Operation) ext;
								return soapOp.getSoapActionURI();
							}
							else if (ext instanceof UnknownExtensibilityElementImpl) {
								// This may be the SOAP 1.2 operation element
								UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl) ext;
								Element elmt = soap12Ext.getElement();
								if (elmt.getNodeName().equals(SOAP12_OPERATION_ELEMENT_NAME))
									return elmt.getAttribute(SOAPACTION_ATTRIBUTE);
							}
						}
					}
				}
			}
		}

		// Not found.
		return null;
	}

	/**
	 * The return code is 1 when the operation has an output, 2 when it has no output but declares
	 * faults, and 0 for a true one-way. For example, an operation with only an input and one fault
	 * returns 2.
	 */
	public int isPortTypeOperationOneway(String portTypeName, String operationName) throws ModelException, ElementNotFoundException {
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType portType = (PortType) iter.next();
			if (portTypeName.equals(portType.getQName().getLocalPart())) {
				List operations = portType.getEOperations();
				Iterator iterOp = operations.iterator();
				while (iterOp.hasNext()) {
					Operation op = (Operation) iterOp.next();
					if (op.getName().equals(operationName)) {
						// 1: has an output, 2: no output but faults, 0: one-way
						if (op.getEOutput() != null) {
							return 1;
						}
						else if (op.getFaults().size() > 0) {
							return 2;
						}
						else {
							return 0;
						}
					}
				}
			}
		}

		// Not found.
		// NOTFOUND_OPERATION_PT=The operation [{0}] is not in the port type [{1}].
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATION_PT, operationName, portTypeName));
	}

	/**
	 * Uses the same 1/2/0 encoding as isPortTypeOperationOneway, but judged from the binding
	 * operation's output and faults instead of the abstract operation's.
	 */
	public int isBindingOperationOneway(String bindingName, String operationName) throws ElementNotFoundException, ModelException {
		// Get a list of the Bindings definitions
		List<Binding> bindings = getAllBindings(definition_);

		if (bindings == null || bindings.size() == 0) {
			// NO_BINDINGS=The WSDL document does not contain Bindings definitions for any of its Port Types.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		}

		// Iterate through all the Bindings; find the one that matches.
		Iterator iter = bindings.iterator();
		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();
			if (binding.getQName().getLocalPart().equals(bindingName)) {
				List operations = binding.getBindingOperations();
				Iterator iterOp = operations.iterator();
				while (iterOp.hasNext()) {
					BindingOperation operation = (BindingOperation) iterOp.next();
					if (operation.getName().equals(operationName)) {
						// 1: has an output, 2: no output but faults, 0: one-way
						if (operation.getBindingOutput() != null) {
							return 1;
						}
						else if (operation.getBindingFaults().size() > 0) {
							return 2;
						}
						else {
							return 0;
						}
					}
				}
			}
		}

		// Not found.
		// NOTFOUND_OPERATION_BINDING=The operation [{0}] is not in the binding [{1}].
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATION_BINDING, operationName, bindingName));
	}

	/**
	 * The port is searched across all services, and the last port with this name decides the
	 * binding and port type. Null comes back when the port is unknown, the binding has no SOAP
	 * binding element, the operation is absent or its input has no parts.
	 */
	public String[] getOperationParametersByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException {
		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		String[] params = (String[]) null;

		SOAPSTYLE style;
		try {
			style = getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}
		// Retrieve the signature of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				List parts = operation.getEInput().getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}

				// With the bare style or an RPC binding, every input part is a parameter.
				// Otherwise the first part must be a wrapper element whose complex type holds a
				// model group, and its child particles are the parameters. For example, a wrapper
				// holding a sequence of "a" and "b" yields {"a","b"}.
				if (parameterStyle == PARAMETER_STYLE.BARE || style == SOAPSTYLE.RPC) {
					params = new String[parts.size()];
					for (int n = 0; n < parts.size(); n++) {
						Part part = (Part) parts.get(n);
						params[n] = part.getName();
					}
				}
				else {
					Part part = (Part) parts.get(0);
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					XSDParticle particle = typeDef.getComplexType();
					XSDModelGroup modelGroup = (XSDModelGroup) particle.getContent();
					List particles = modelGroup.getParticles();
					params = new String[particles.size()];
					int counter = 0;
					Iterator pIterator = particles.iterator();
					while (pIterator.hasNext()) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						// First attempt to derive the name from the "name" attribute; failing that, use the "ref" attribute;
						// and finally extract the local part of the reference name.
						params[counter] = domElement.getAttribute("name"); //$NON-NLS-1$
						if (params[counter] == null || params[counter].length() == 0) {
							String refName = domElement.getAttribute("ref"); //$NON-NLS-1$
							if (refName != null) {
								params[counter] = getLocalPartFromFullyQualifiedString(refName);
							}
						}
						counter++;
					}
				}
			}
		}
		return params;
	}

	/**
	 * Retrieves a string representing the local part of the fully qualified string.
	 * 
	 * @param qualifiedString in the form <prefix>:<localPart>
	 * @return local part.
	 */
	private String getLocalPartFromFullyQualifiedString(String qualifiedString) {

		String localPart = null;
		int index = qualifiedString.indexOf(":"); //$NON-NLS-1$
		if (index == -1) {
			localPart = qualifiedString;
		}
		else {
			localPart = qualifiedString.substring(index + 1);
		}

		return localPart;
	}

	/**
	 * Port-type counterpart of getOperationParametersByPort. The port type is matched by local
	 * name, first match wins, and the single binding that uses it supplies the style.
	 */
	public String[] getOperationParameters(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException {
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		PortType portType = (PortType) null;
		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}

		// Parameters are only derived when exactly one binding uses the port type; more than one
		// makes the answer ambiguous and yields null. A port type with no binding gives a null
		// array here.
		Binding[] bindings = bindingsThatUseMe(portType);
		if (bindings == null || bindings.length > 1) {
			return null;
		}
		Binding binding = bindings[0]; //guaranteed that it cannot be null		

		String[] params = (String[]) null;

		SOAPSTYLE style;
		try {
			style = getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}
		// Retrieve the signature of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				List parts = operation.getEInput().getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}

				if (parameterStyle == PARAMETER_STYLE.BARE || style == SOAPSTYLE.RPC) {
					params = new String[parts.size()];
					for (int n = 0; n < parts.size(); n++) {
						Part part = (Part) parts.get(n);
						params[n] = part.getName();
					}
				}
				else {
					Part part = (Part) parts.get(0);
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					XSDParticle particle = typeDef.getComplexType();
					XSDModelGroup modelGroup = (XSDModelGroup) particle.getContent();
					List particles = modelGroup.getParticles();
					params = new String[particles.size()];
					int counter = 0;
					Iterator pIterator = particles.iterator();
					while (pIterator.hasNext()) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						// First attempt to derive the name from the "name" attribute; failing that, use the "ref" attribute;
						// and finally extract the local part of the reference name.
						params[counter] = domElement.getAttribute("name"); //$NON-NLS-1$
						if (params[counter] == null || params[counter].length() == 0) {
							String refName = domElement.getAttribute("ref"); //$NON-NLS-1$
							if (refName != null) {
								params[counter] = getLocalPartFromFullyQualifiedString(refName);
							}
						}
						counter++;
					}
				}
			}
		}
		return params;
	}

	/**
	 * Returns the namespace of one parameter, the empty string when a wrapped document parameter
	 * is not found, or null when the lookup fails.
	 */
	public String getOperationParameterTargetNamespaceByPort(String portName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException {
		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		SOAPSTYLE style;
		try {
			style = getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}
		// RPC signatures can only have namespaces if the parameter is a header. So if the binding style
		// is RPC then we can check to see if the parameter is a header.
		if (style == SOAPSTYLE.RPC) {
			Boolean isHeader = isOperationParameterHeaderByPort(portName, operationName, parameterName, parameterStyle);
			if (isHeader == null || isHeader.booleanValue() == false) {
				return null;
			}
		}
		// Retrieve the signature of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				List parts = operation.getEInput().getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}

				// For wrapped document style, the namespace is that of the schema holding the
				// matching child particle's content, not the wrapper's namespace. The same
				// name/ref rule as in the parameter list is used to match.
				if (parameterStyle == PARAMETER_STYLE.WRAPPED && style == SOAPSTYLE.DOCUMENT) {
					Part part = (Part) parts.get(0);
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					XSDParticle particle = typeDef.getComplexType();
					XSDModelGroup modelGroup = (XSDModelGroup) particle.getContent();
					List particles = modelGroup.getParticles();

					XSDParticle matchXSDParticle = null;
					Iterator pIterator = particles.iterator();
					while (pIterator.hasNext()) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						// First attempt to derive the name from the "name" attribute; failing that, use the "ref" attribute;
						// and finally extract the local part of the reference name.
						String elementName = domElement.getAttribute("name"); //$NON-NLS-1$
						if (elementName == null || elementName.length() == 0) {
							String refName = domElement.getAttribute("ref"); //$NON-NLS-1$
							if (refName != null) {
								elementName = getLocalPartFromFullyQualifiedString(refName);
							}
						}
						if (elementName != null && elementName.equals(parameterName)) {
							matchXSDParticle = e;
							break;
						}
					}
					if (matchXSDParticle != null) { // found match
						XSDParticleContent xsdParticleContent = matchXSDParticle.getContent();
						return xsdParticleContent.getSchema().getTargetNamespace();
					}
					else {
						// An empty string, not null, means the wrapper exists but has no child
						// with this name.
						return ""; //$NON-NLS-1$
					}
				}
				else if (parameterStyle != PARAMETER_STYLE.BARE && style != SOAPSTYLE.RPC) {
					Part part = (Part) parts.get(0);
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					return xsdElement.getTargetNamespace();
				}
				else {
					for (int n = 0; n < parts.size(); n++) {
						Part part = (Part) parts.get(n);
						if (part.getName() != null && part.getName().equals(parameterName)) {
							XSDElementDeclaration xsdElement = part.getElementDeclaration();
							return xsdElement.getTargetNamespace();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Port-type counterpart of getOperationParameterTargetNamespaceByPort. It requires exactly one
	 * binding for the port type.
	 */
	public String getOperationParameterTargetNamespace(String portTypeName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException {
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		PortType portType = (PortType) null;
		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}

		Binding[] bindings = bindingsThatUseMe(portType);
		if (bindings == null || bindings.length > 1) {
			return null;
		}
		Binding binding = bindings[0]; //guaranteed that it cannot be null		

		SOAPSTYLE style;
		try {
			style = getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}
		// RPC signatures can only have namespaces if the parameter is a header. So if the binding style
		// is RPC then we can check to see if the parameter is a header.
		if (style == SOAPSTYLE.RPC) {
			Boolean isHeader = isOperationParameterHeader(portTypeName, operationName, parameterName, parameterStyle);
			if (isHeader == null || isHeader.booleanValue() == false) {
				return null;
			}
		}
		// Retrieve the signature of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				List parts = operation.getEInput().getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}

				if (parameterStyle == PARAMETER_STYLE.WRAPPED && style == SOAPSTYLE.DOCUMENT) {
					Part part = (Part) parts.get(0);
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					XSDParticle particle = typeDef.getComplexType();
					XSDModelGroup modelGroup = (XSDModelGroup) particle.getContent();
					List particles = modelGroup.getParticles();

					XSDParticle matchXSDParticle = null;
					Iterator pIterator = particles.iterator();
					while (pIterator.hasNext()) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						// First attempt to derive the name from the "name" attribute; failing that, use the "ref" attribute;
						// and finally extract the local part of the reference name.
						String elementName = domElement.getAttribute("name"); //$NON-NLS-1$
						if (elementName == null || elementName.length() == 0) {
							String refName = domElement.getAttribute("ref"); //$NON-NLS-1$
							if (refName != null) {
								elementName = getLocalPartFromFullyQualifiedString(refName);
							}
						}
						if (elementName != null && elementName.equals(parameterName)) {
							matchXSDParticle = e;
							break;
						}
					}
					if (matchXSDParticle != null) { // found match
						XSDParticleContent xsdParticleContent = matchXSDParticle.getContent();
						return xsdParticleContent.getSchema().getTargetNamespace();
					}
					else {
						return ""; //$NON-NLS-1$
					}
				}
				else if (parameterStyle != PARAMETER_STYLE.BARE && style != SOAPSTYLE.RPC) {
					Part part = (Part) parts.get(0);
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					return xsdElement.getTargetNamespace();
				}
				else {
					for (int n = 0; n < parts.size(); n++) {
						Part part = (Part) parts.get(n);
						if (part.getName() != null && part.getName().equals(parameterName)) {
							XSDElementDeclaration xsdElement = part.getElementDeclaration();
							return xsdElement.getTargetNamespace();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns TRUE when a soap:header in the operation's binding input names this part, FALSE when
	 * the operation exists without such a header, and null when the port, binding style or
	 * operation is missing.
	 */
	public Boolean isOperationParameterHeaderByPort(String portName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException {
		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		// The style itself is not needed; the call only rejects bindings that lack a SOAP binding
		// element.
		try {
			getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}

		// Search for the parameter name in a SOAPHeader element
		List bindingOperations = binding.getEBindingOperations();
		for (int m = 0; m < bindingOperations.size(); m++) {
			BindingOperation operation = (BindingOperation) bindingOperations.get(m);
			if (operation.getName().equals(operationName)) {
				BindingInput bndInput = operation.getEBindingInput();
				List extElements = bndInput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = itr.next();
					// Support for RPC is limited to explicitly set the attribute for SOAP Header so 
					// make sure that we get checked.
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader) extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							return new Boolean(true);
						}
					}
				}
				// Did not find a match so return false
				return new Boolean(false);
			}
		}
		return null;
	}

	/**
	 * Port-type counterpart of isOperationParameterHeaderByPort. More than one binding for the
	 * port type returns null.
	 */
	public Boolean isOperationParameterHeader(String portTypeName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException {
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		PortType portType = (PortType) null;
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		Binding[] bindings = bindingsThatUseMe(portType);
		if (bindings == null || bindings.length > 1) {
			return null;
		}
		Binding binding = bindings[0]; //guaranteed that it cannot be null		

		// Search for the parameter name in a SOAPHeader element
		List bindingOperations = binding.getEBindingOperations();
		for (int m = 0; m < bindingOperations.size(); m++) {
			BindingOperation operation = (BindingOperation) bindingOperations.get(m);
			if (operation.getName().equals(operationName)) {
				BindingInput bndInput = operation.getEBindingInput();
				List extElements = bndInput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = itr.next();
					// Support for RPC is limited to explicitly set the attribute for SOAP Header so 
					// make sure that we get checked.
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader) extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							return new Boolean(true);
						}
					}
				}
				// Did not find a match so return false
				return new Boolean(false);
			}
		}
		return null;
	}

	/**
	 * The mode comes from where the part name appears in the binding: input only gives IN, input
	 * and output give INOUT, output only gives OUT, and neither gives null.
	 */
	public WEBPARAM_MODE getOperationParameterModeByPort(String portName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException {
		boolean inputParam = false;
		boolean outputParam = false;

		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		try {
			getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}

		// Search for the parameter name in the SOAPHeader and SOAPBody elements of the input
		List bindingOperations = binding.getEBindingOperations();
		for (int m = 0; m < bindingOperations.size(); m++) {
			BindingOperation operation = (BindingOperation) bindingOperations.get(m);
			if (operation.getName().equals(operationName)) {
				BindingInput bndInput = operation.getEBindingInput();
				List extElements = bndInput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = itr.next();
					// Support for RPC is limited to explicitly set the attribute for SOAP Header so 
					// make sure that we get checked.
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader) extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							inputParam = true;
						}
					}
					else if ((extElement instanceof SOAPBody)) {
						// The SOAPBody part list holds part names as strings. A body that does not
						// list its parts contributes no match, so the parameter is then found only
						// through headers.
						Iterator partItr = ((SOAPBody) extElement).getParts().iterator();
						while (partItr.hasNext()) {
							String partName = (String) partItr.next();
							if (partName != null && partName.equals(parameterName)) {
								inputParam = true;
							}
						}
					}
				}
				// Search for the parameter name in the SOAPHeader and SOAPBody elements of the output
				BindingOutput bndOutput = operation.getEBindingOutput();
				// The binding output is read only when the operation has one.
				extElements = bndOutput != null ? bndOutput.getExtensibilityElements() : new ArrayList();
				itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = itr.next();
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader) extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							outputParam = true;
						}
					}
					else if ((extElement instanceof SOAPBody)) {
						Iterator partItr = ((SOAPBody) extElement).getParts().iterator();
						while (partItr.hasNext()) {
							String partName = (String) partItr.next();
							if (partName != null && partName.equals(parameterName)) {
								outputParam = true;
							}
						}
					}
				}
			}
		}
		if (inputParam && outputParam == false) {
			return WsdlModeler.WEBPARAM_MODE.IN;
		}
		else if (inputParam && outputParam) {
			return WsdlModeler.WEBPARAM_MODE.INOUT;
		}
		else if (inputParam == false && outputParam) {
			// Not sure if this can occur
			return WsdlModeler.WEBPARAM_MODE.OUT;
		}
		else {
			return null;
		}
	}

	/**
	 * Port-type counterpart of getOperationParameterModeByPort, using the single binding that uses
	 * the port type.
	 */
	public WEBPARAM_MODE getOperationParameterMode(String portTypeName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException {
		boolean inputParam = false;
		boolean outputParam = false;
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		PortType portType = (PortType) null;
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		Binding[] bindings = bindingsThatUseMe(portType);
		if (bindings == null || bindings.length > 1) {
			return null;
		}
		Binding binding = bindings[0]; //guaranteed that it cannot be null		

		try {
			getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}

		// Search for the parameter name in the SOAPHeader and SOAPBody elements of the input
		List bindingOperations = binding.getEBindingOperations();
		for (int m = 0; m < bindingOperations.size(); m++) {
			BindingOperation operation = (BindingOperation) bindingOperations.get(m);
			if (operation.getName().equals(operationName)) {
				BindingInput bndInput = operation.getEBindingInput();
				List extElements = bndInput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = itr.next();
					// Support for RPC is limited to explicitly set the attribute for SOAP Header so 
					// make sure that we get checked.
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader) extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							inputParam = true;
						}
					}
					else if ((extElement instanceof SOAPBody)) {
						Iterator partItr = ((SOAPBody) extElement).getParts().iterator();
						while (partItr.hasNext()) {
							String partName = (String) partItr.next();
							if (partName != null && partName.equals(parameterName)) {
								inputParam = true;
							}
						}
					}
				}
				// Search for the parameter name in the SOAPHeader and SOAPBody elements of the output
				BindingOutput bndOutput = operation.getEBindingOutput();
				extElements = bndOutput != null ? bndOutput.getExtensibilityElements() : new ArrayList();
				itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = itr.next();
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader) extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							outputParam = true;
						}
					}
					else if ((extElement instanceof SOAPBody)) {
						Iterator partItr = ((SOAPBody) extElement).getParts().iterator();
						while (partItr.hasNext()) {
							String partName = (String) partItr.next();
							if (partName != null && partName.equals(parameterName)) {
								outputParam = true;
							}
						}
					}
				}
			}
		}
		if (inputParam && outputParam == false) {
			return WsdlModeler.WEBPARAM_MODE.IN;
		}
		else if (inputParam && outputParam) {
			return WsdlModeler.WEBPARAM_MODE.INOUT;
		}
		else if (inputParam == false && outputParam) {
			// Not sure if this can occur
			return WsdlModeler.WEBPARAM_MODE.OUT;
		}
		else {
			return null;
		}
	}

	/**
	 * The result is taken from the first part of the output message: its part name for bare or
	 * RPC, or the first child element's name for wrapped document style. One-way operations and
	 * empty output messages yield null.
	 */
	public String getOperationResultByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException {
		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		SOAPSTYLE style;
		try {
			style = getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}
		// Retrieve the return type of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				Output o = operation.getEOutput();
				if (o == null) {
					return null;
				}
				List parts = o.getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}
				Part part = (Part) parts.get(0);
				// No need to read under the element if we are using bare or RPC style parameters.

				if (parameterStyle == PARAMETER_STYLE.BARE || style == SOAPSTYLE.RPC) {
					return part.getName();
				}
				else {
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					XSDParticle particle = typeDef.getComplexType();
					XSDModelGroup modelGroup = (XSDModelGroup) particle.getContent();
					List particles = modelGroup.getParticles();

					Iterator pIterator = particles.iterator();
					if (pIterator.hasNext()) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						// Unlike the parameter list, only the name attribute is read here. A child
						// declared through ref therefore yields "".
						return domElement.getAttribute("name"); //$NON-NLS-1$				
					}
				}
			}
		}
		return null;
	}

	/**
	 * Port-type counterpart of getOperationResultByPort.
	 */
	public String getOperationResult(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException {
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		PortType portType = (PortType) null;
		Iterator iter = portTypes.iterator();

		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		Binding[] bindings = bindingsThatUseMe(portType);
		if (bindings == null || bindings.length > 1) {
			return null;
		}
		Binding binding = bindings[0]; //guaranteed that it cannot be null		

		SOAPSTYLE style;
		try {
			style = getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}
		// Retrieve the return type of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				Output o = operation.getEOutput();
				if (o == null) {
					return null;
				}
				List parts = o.getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}
				Part part = (Part) parts.get(0);
				// No need to read under the element if we are using bare or RPC style parameters.

				if (parameterStyle == PARAMETER_STYLE.BARE || style == SOAPSTYLE.RPC) {
					return part.getName();
				}
				else {
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					XSDParticle particle = typeDef.getComplexType();
					XSDModelGroup modelGroup = (XSDModelGroup) particle.getContent();
					List particles = modelGroup.getParticles();

					Iterator pIterator = particles.iterator();
					if (pIterator.hasNext()) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						return domElement.getAttribute("name"); //$NON-NLS-1$				
					}
				}
			}
		}
		return null;
	}

	public String getOperationResultTargetNamespaceByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException {
		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		SOAPSTYLE style;
		try {
			style = getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}

		// RPC return values can only have namespaces if the return value is a header. So if the binding style
		// is RPC then we can check to see if the return is a header.
		if (style == SOAPSTYLE.RPC) {
			Boolean isHeader = isOperationResultHeaderByPort(portName, operationName, parameterStyle);
			if (isHeader == null || isHeader.booleanValue() == false) {
				return null;
			}
		}
		// Retrieve the return type of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				Output o = operation.getEOutput();
				if (o == null) {
					return null;
				}
				List parts = o.getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}
				Part part = (Part) parts.get(0);
				// The wrapped document result namespace is that of the schema holding the first
				// child's content. An empty wrapper gives "".
				if (parameterStyle == PARAMETER_STYLE.WRAPPED && style == SOAPSTYLE.DOCUMENT) {
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					XSDParticle particle = typeDef.getComplexType();
					XSDModelGroup modelGroup = (XSDModelGroup) particle.getContent();
					List particles = modelGroup.getParticles();

					Iterator pIterator = particles.iterator();
					if (pIterator.hasNext()) {
						XSDParticle e = (XSDParticle) pIterator.next();
						XSDParticleContent xsdParticleContent = e.getContent();
						return xsdParticleContent.getSchema().getTargetNamespace();
					}
					else {
						return ""; //$NON-NLS-1$
					}
				}
				else {
					// No need to read under the element if we are using bare or RPC style parameters.
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					return xsdElement.getTargetNamespace();
				}
			}
		}
		return null;
	}

	/**
	 * Port-type counterpart of getOperationResultTargetNamespaceByPort.
	 */
	public String getOperationResultTargetNamespace(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException {
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		PortType portType = (PortType) null;
		Iterator iter = portTypes.iterator();

		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}

		Binding[] bindings = bindingsThatUseMe(portType);
		if (bindings == null || bindings.length > 1) {
			return null;
		}
		Binding binding = bindings[0]; //guaranteed that it cannot be null		

		SOAPSTYLE style;
		try {
			style = getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}

		// RPC return values can only have namespaces if the return value is a header. So if the binding style
		// is RPC then we can check to see if the return is a header.
		if (style == SOAPSTYLE.RPC) {
			Boolean isHeader = isOperationResultHeader(portTypeName, operationName, parameterStyle);
			if (isHeader == null || isHeader.booleanValue() == false) {
				return null;
			}
		}
		// Retrieve the return type of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				Output o = operation.getEOutput();
				if (o == null) {
					return null;
				}
				List parts = o.getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}
				Part part = (Part) parts.get(0);
				if (parameterStyle == PARAMETER_STYLE.WRAPPED && style == SOAPSTYLE.DOCUMENT) {
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					XSDParticle particle = typeDef.getComplexType();
					XSDModelGroup modelGroup = (XSDModelGroup) particle.getContent();
					List particles = modelGroup.getParticles();

					Iterator pIterator = particles.iterator();
					if (pIterator.hasNext()) {
						XSDParticle e = (XSDParticle) pIterator.next();
						XSDParticleContent xsdParticleContent = e.getContent();
						return xsdParticleContent.getSchema().getTargetNamespace();
					}
					else {
						return ""; //$NON-NLS-1$
					}
				}
				else {
					// No need to read under the element if we are using bare or RPC style parameters.
					XSDElementDeclaration xsdElement = part.getElementDeclaration();
					return xsdElement.getTargetNamespace();
				}
			}
		}
		return null;
	}

	/**
	 * Lists all input part names with no regard to style or wrapping. Null comes back for an
	 * unknown port or operation, or an input without parts.
	 */
	public String[] getOperationPartNamesByPort(String portName, String operationName) throws ModelException {
		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		String[] params = (String[]) null;

		// Retrieve the signature of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				List parts = operation.getEInput().getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}

				params = new String[parts.size()];
				for (int n = 0; n < parts.size(); n++) {
					Part part = (Part) parts.get(n);
					params[n] = part.getName();
				}
			}
		}
		return params;
	}

	/**
	 * Port-type counterpart of getOperationPartNamesByPort; it needs no binding at all.
	 */
	public String[] getOperationPartNames(String portTypeName, String operationName) throws ModelException {
		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		PortType portType = (PortType) null;
		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}

		String[] params = (String[]) null;

		// Retrieve the signature of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				List parts = operation.getEInput().getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}

				params = new String[parts.size()];
				for (int n = 0; n < parts.size(); n++) {
					Part part = (Part) parts.get(n);
					params[n] = part.getName();
				}
			}
		}
		return params;
	}

	/**
	 * The name of the first output part, or null for a one-way operation or an empty output.
	 */
	public String getOperationResultPartNameByPort(String portName, String operationName) throws ModelException {
		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		// Retrieve the return type of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				Output o = operation.getEOutput();
				if (o == null) {
					return null;
				}
				List parts = o.getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}
				Part part = (Part) parts.get(0);
				return part.getName();
			}
		}
		return null;
	}

	public String getOperationResultPartName(String portTypeName, String operationName) throws ModelException {

		// Retrieve a list of the Port Type definitions
		List<PortType> portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Find the Port Type for this ImplBean and retrieve the signature of the method we are looking for.
		PortType portType = (PortType) null;
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}

		// Retrieve the return type of the method.

		List operations = portType.getEOperations();
		for (int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation) operations.get(m);
			if (operation.getName().equals(operationName)) {
				Output o = operation.getEOutput();
				if (o == null) {
					return null;
				}
				List parts = o.getEMessage().getEParts();
				if (parts.size() == 0) {
					return null;
				}
				Part part = (Part) parts.get(0);
				return part.getName();
			}
		}
		return null;
	}

	/**
	 * Any SOAP header in the binding output counts as a header result, whichever part it names.
	 */
	public Boolean isOperationResultHeaderByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException {
		Binding binding = (Binding) null;
		PortType portType = (PortType) null;
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
					portType = binding.getEPortType();
				}
			}
		}
		if (binding == null || portType == null) {
			return null;
		}

		try {
			getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}
		// Search for a SOAPHeader element in the output
		List bindingOperations = binding.getEBindingOperations();
		for (int m = 0; m < bindingOperations.size(); m++) {
			BindingOperation operation = (BindingOperation) bindingOperations.get(m);
			if (operation.getName().equals(operationName)) {
				BindingOutput bndOutput = operation.getEBindingOutput();
				if (bndOutput == null) {
					return null;
				}
				List extElements = bndOutput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = itr.next();
					// Support for RPC is limited to explicitly set the attribute for SOAP Header so 
					// make sure that we get checked.
					if (extElement instanceof SOAPHeader) { // that is all we care about here.
						return new Boolean(true);
					}
				}
				// Did not find a match so return false
				return new Boolean(false);
			}
		}
		return null;
	}

	public Boolean isOperationResultHeader(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException {
		// Retrieve a list of the Port Type definitions
		List portTypes = getAllPortTypes(definition_);
		if (portTypes == null || portTypes.size() == 0) {
			// NO_PORTTYPES=The WSDL document does not contain PortType definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		}

		// Find the matching Port Type
		PortType portType = (PortType) null;
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType pt = (PortType) iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		Binding[] bindings = bindingsThatUseMe(portType);
		if (bindings == null || bindings.length > 1) {
			return null;
		}
		Binding binding = bindings[0]; //guaranteed that it cannot be null		

		try {
			getBindingStyle(binding);
		}
		catch (ElementNotFoundException e) {
			return null;
		}
		// Search for a SOAPHeader element in the output
		List bindingOperations = binding.getEBindingOperations();
		for (int m = 0; m < bindingOperations.size(); m++) {
			BindingOperation operation = (BindingOperation) bindingOperations.get(m);
			if (operation.getName().equals(operationName)) {
				BindingOutput bndOutput = operation.getEBindingOutput();
				if (bndOutput == null) {
					return null;
				}
				List extElements = bndOutput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = itr.next();
					// Support for RPC is limited to explicitly set the attribute for SOAP Header so 
					// make sure that we get checked.
					if (extElement instanceof SOAPHeader) { // that is all we care about here.
						return new Boolean(true);
					}
				}
				// Did not find a match so return false
				return new Boolean(false);
			}
		}
		return null;
	}

	/**
	 * Port types are compared by local name only, so same-named port types in different namespaces
	 * all match. Null, not an empty array, signals that no binding was found.
	 */
	public QName[] bindingsThatUseMe(String portTypeName) throws ElementNotFoundException, ModelException {
		// Get a list of the Bindings definitions

		List bindings = getAllBindings(definition_);

		if (bindings == null || bindings.size() == 0) {
			// NO_BINDINGS=The WSDL document does not contain Bindings definitions for any of its Port Types.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		}

		ArrayList<Binding> foundBindings = new ArrayList<Binding>();
		Iterator iter = bindings.iterator();
		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();

			if (binding.getEPortType().getQName().getLocalPart().equals(portTypeName)) {
				foundBindings.add(binding);
			}
		}

		if (foundBindings.size() == 0) {
			return null;
		}

		QName[] bindingQNames = new QName[foundBindings.size()];
		for (int i = 0; i < foundBindings.size(); i++) {
			bindingQNames[i] = foundBindings.get(i).getQName();
		}
		return bindingQNames;
	}

	/**
	 * Compares full QNames, unlike the public overload. Null is returned when nothing matches, so
	 * callers indexing [0] need at least one binding.
	 */
	private Binding[] bindingsThatUseMe(PortType portType) throws ModelException {
		// Get a list of the Bindings definitions
		List bindings = getAllBindings(definition_);

		if (bindings == null || bindings.size() == 0) {
			// NO_BINDINGS=The WSDL document does not contain Bindings definitions for any of its Port Types.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		}

		ArrayList<Binding> foundBindings = new ArrayList<Binding>();
		Iterator iter = bindings.iterator();
		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();

			if (binding.getEPortType().getQName().equals(portType.getQName())) {
				foundBindings.add(binding);
			}
		}

		if (foundBindings.size() == 0) {
			return null;
		}

		Binding[] bindingArray = new Binding[foundBindings.size()];
		for (int i = 0; i < foundBindings.size(); i++) {
			bindingArray[i] = foundBindings.get(i);
		}
		return bindingArray;
	}

	/**
	 * The first SOAP 1.1, SOAP 1.2 or "soap12:binding" element decides. Any style other than "rpc"
	 * counts as document. An unknown element is recognised only with the literal "soap12" prefix,
	 * and then an absent style reads as "" and so as DOCUMENT.
	 */
	private WsdlModeler.SOAPSTYLE getBindingStyle(Binding binding) throws ElementNotFoundException {
		List extElements = binding.getEExtensibilityElements();
		for (int m = 0; m < extElements.size(); m++) {
			ExtensibilityElement ext = (ExtensibilityElement) extElements.get(m);
			if (ext instanceof SOAPBinding) {
				SOAPBinding soapBinding = (SOAPBinding) ext;
				String style = soapBinding.getStyle();
				if (RPC_STYPE.equals(style)) {
					return SOAPSTYLE.RPC;
				}
				else {
					return SOAPSTYLE.DOCUMENT;
				}
			}
			else if (ext instanceof SOAP12Binding) {
				SOAP12Binding soapBinding = (SOAP12Binding) ext;
				String style = soapBinding.getStyle();
				if (RPC_STYPE.equals(style)) {
					return SOAPSTYLE.RPC;
				}
				else {
					return SOAPSTYLE.DOCUMENT;
				}
			}
			else if (ext instanceof UnknownExtensibilityElementImpl) {
				// This may be the SOAP 1.2 binding element
				UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl) ext;
				Element elmt = soap12Ext.getElement();
				if (elmt.getNodeName().equals(SOAP12_BINDING_ELEMENT_NAME)) {
					String style = elmt.getAttribute(STYLE_ATTRIBUTE);
					if (style.equals(RPC_STYPE)) {
						return SOAPSTYLE.RPC;
					}
					else {
						return SOAPSTYLE.DOCUMENT;
					}
				}
			}
		}

		// BINDING_EXTENSIBILITY=The extensibility element for the SOAP style was not in the binding [{0}].
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_BINDING_EXTENSIBILITY, binding
				.getQName().getLocalPart()));
	}

	/**
	 * When a binding input exists, only its elements are examined and the output is ignored; the
	 * output is consulted only for operations without input. The first element whose use is
	 * "encoded" makes the operation encoded.
	 */
	private boolean isOperationEncoded(BindingOperation operation) {
		BindingInput input = operation.getEBindingInput();
		if (input != null) {
			List<ExtensibilityElement> extElements = input.getExtensibilityElements();
			for (ExtensibilityElement ext : extElements) {
				if (ext instanceof SOAPBody) {
					String use = ((SOAPBody) ext).getUse();
					if (SOAPUSE_ENCODED.equals(use))
						return true;
					else
						continue;
				}
				else if (ext instanceof SOAP12Body) {
					String use = ((SOAP12Body) ext).getUse();
					if (SOAPUSE_ENCODED.equals(use))
						return true;
					else
						continue;
				}
				else if (ext instanceof SOAPHeader) {
					String use = ((SOAPHeader) ext).getUse();
					if (SOAPUSE_ENCODED.equals(use))
						return true;
					else
						continue;
				}
				else if (ext instanceof SOAPHeaderImpl) {
					String use = ((SOAPHeaderImpl) ext).getUse();
					if (SOAPUSE_ENCODED.equals(use))
						return true;
					else
						continue;
				}
				else if (ext instanceof SOAP12Header) {
					String use = ((SOAP12Header) ext).getUse();
					if (SOAPUSE_ENCODED.equals(use))
						return true;
					else
						continue;
				}
				else if (ext instanceof UnknownExtensibilityElementImpl) {
					// This may be a SOAP 1.2 body or header element
					UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl) ext;
					Element elmt = soap12Ext.getElement();

					if (elmt.getNodeName().equals(SOAP12_BODY_ELEMENT_NAME)) {
						String attr = elmt.getAttribute(USE_ATTRIBUTE);
						if (attr != null && attr.equals(SOAPUSE_ENCODED))
							return true;
					}
					if (elmt.getNodeName().equals(SOAP12_HEADER_ELEMENT_NAME)) {
						String attr = elmt.getAttribute(USE_ATTRIBUTE);
						if (attr != null && attr.equals(SOAPUSE_ENCODED))
							return true;
					}
				}
			}
			return false;
		}
		else { // no input, check the output
			BindingOutput output = operation.getEBindingOutput();
			if (output != null) {
				List<ExtensibilityElement> extElements = output.getExtensibilityElements();
				for (ExtensibilityElement ext : extElements) {
					if (ext instanceof SOAPBody) {
						String use = ((SOAPBody) ext).getUse();
						if (SOAPUSE_ENCODED.equals(use))
							return true;
						else
							continue;
					}
					else if (ext instanceof SOAP12Body) {
						String use = ((SOAP12Body) ext).getUse();
						if (SOAPUSE_ENCODED.equals(use))
							return true;
						else
							continue;
					}
					else if (ext instanceof SOAPHeader) {
						String use = ((SOAPHeader) ext).getUse();
						if (SOAPUSE_ENCODED.equals(use))
							return true;
						else
							continue;
					}
					else if (ext instanceof SOAP12Header) {
						String use = ((SOAP12Header) ext).getUse();
						if (SOAPUSE_ENCODED.equals(use))
							return true;
						else
							continue;
					}
					else if (ext instanceof UnknownExtensibilityElementImpl) {
						// This may be a SOAP 1.2 body or header element
						UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl) ext;
						Element elmt = soap12Ext.getElement();

						if (elmt.getNodeName().equals(SOAP12_BODY_ELEMENT_NAME)) {
							String attr = elmt.getAttribute(USE_ATTRIBUTE);
							if (attr != null && attr.equals(SOAPUSE_ENCODED))
								return true;
						}
						if (elmt.getNodeName().equals(SOAP12_HEADER_ELEMENT_NAME)) {
							String attr = elmt.getAttribute(USE_ATTRIBUTE);
							if (attr != null && attr.equals(SOAPUSE_ENCODED))
								return true;
						}
					}
				}
				return false;
			}
			else { // neither input nor output -> defaults to literal
				return false;
			}
		}
	}

	/**
	 * Returns the binding of the last port with this name across all services, or null when none
	 * exists.
	 */
	private Binding findBinding(String portName) throws ModelException {
		Binding binding = (Binding) null;

		// Iterate through all the Services & Ports searching for the one that matches.
		List services = definition_.getEServices();
		if (services == null) {
			// NO_SERVICES=The WSDL document does not contain services definitions.
			throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		}
		for (int k = 0; k < services.size(); k++) {
			Service service = (Service) services.get(k);
			List ports = service.getEPorts();
			for (int m = 0; m < ports.size(); m++) {
				Port port = (Port) ports.get(m);
				if (portName.equals(port.getName())) {
					binding = port.getEBinding();
				}
			}
		}
		return binding;
	}

	/**
	 * Collects bindings depth-first: the definition's own bindings first, then those of each
	 * import in order. A document imported twice contributes its bindings twice.
	 */
	private List<Binding> getAllBindings(Definition definition) {
		return getAllBindings(definition, new ArrayList<Definition>());
	}

	private List<Binding> getAllBindings(Definition definition, List<Definition> path) {
		if (path.contains(definition)) {
			return new ArrayList<Binding>();
		}
		path.add(definition);
		List<Binding> bindings = definition.getEBindings();
		ArrayList<Binding> bindingList = new ArrayList<Binding>();
		Iterator iter = bindings.iterator();

		while (iter.hasNext()) {
			Binding binding = (Binding) iter.next();
			bindingList.add(binding);
		}

		List<Import> imports = definition.getEImports();
		Iterator iterImport = imports.iterator();
		while (iterImport.hasNext()) {
			Import imp = (Import) iterImport.next();
			List<Binding> bds = getAllBindings(imp.getEDefinition(), path);
			iter = bds.iterator();
			while (iter.hasNext()) {
				Binding bd = (Binding) iter.next();
				bindingList.add(bd);
			}
		}
		path.remove(definition);

		return bindingList;
	}

	/**
	 * Same depth-first collection as getAllBindings, applied to port types.
	 */
	private List<PortType> getAllPortTypes(Definition definition) {
		return getAllPortTypes(definition, new ArrayList<Definition>());
	}

	private List<PortType> getAllPortTypes(Definition definition, List<Definition> path) {
		if (path.contains(definition)) {
			return new ArrayList<PortType>();
		}
		path.add(definition);
		List<PortType> portTypes = definition.getEPortTypes();
		ArrayList<PortType> ptList = new ArrayList<PortType>();
		Iterator iter = portTypes.iterator();
		while (iter.hasNext()) {
			PortType portType = (PortType) iter.next();
			ptList.add(portType);
		}

		List<Import> imports = definition.getEImports();
		Iterator iterImport = imports.iterator();
		while (iterImport.hasNext()) {
			Import imp = (Import) iterImport.next();
			List<PortType> pts = getAllPortTypes(imp.getEDefinition(), path);
			iter = pts.iterator();
			while (iter.hasNext()) {
				PortType pt = (PortType) iter.next();
				ptList.add(pt);
			}
		}
		path.remove(definition);
		return ptList;
	}

	/**
	 * Records lastModified for the master WSDL and for every loaded file resource in the set.
	 * Non-file resources, such as http imports, are not tracked, so changes to them never trigger
	 * a reload.
	 */
	private Hashtable<URI, Long> identifyResourcesForCache(IProject project, URI masterWSDL, Definition definition) {
		Hashtable<URI, Long> mapping = new Hashtable<URI, Long>();

		// Retrieve timestamp for wsdl
		if ("file".equalsIgnoreCase(masterWSDL.getScheme())) {
			File wsdlFile = new File(masterWSDL);
			Long timestamp = new Long(wsdlFile.lastModified());
			mapping.put(masterWSDL, timestamp);
		}

		// Retrieve timestamps for all the imported resources
		List resources = definition.eResource().getResourceSet().getResources();
		for (Iterator i = resources.iterator(); i.hasNext();) {
			ResourceImpl resource = (ResourceImpl) i.next();
			if (resource.isLoaded()) {
				org.eclipse.emf.common.util.URI uri = resource.getURI();
				if (uri.isFile()) {
					File resourceFile = new File(uri.toFileString());
					Long t = new Long(resourceFile.lastModified());
					// Keys are built with File.toURI so that needInit can turn them back into
					// files. If the master's URI has the same form, this entry replaces the one
					// stored above.
					mapping.put(resourceFile.toURI(), t);
				}
			}
		}
		return mapping;
	}
}
