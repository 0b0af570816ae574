/*
 * Loads a WSDL document, and the documents it pulls in, into an EMF model. It then answers
 * questions about services, ports, bindings, port types, operations, parameters and results by
 * walking that model. initModel must run first: it fills definition_, which the query methods
 * read, and, when caching is requested, records file timestamps that needInit later compares.
 * Port-based queries reach a binding and port type through the main document's services.
 * Port-type-based queries search port types gathered across imports and need exactly one binding
 * of that port type. getBindingStyle supplies the rpc or document decision that selects how
 * parameters and results are read.
 */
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
import org.eclipse.wst.wsdl.BindingOperation;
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
 * Holds one loaded model at a time. Every initModel call overwrites enableCache_ and
 * resourceTimestampMapping, while definition_ changes only when a loaded WSDL resource carries the
 * requested URI.
 */
public class EmfWsdlModeler implements WsdlModeler {
    // Each entry is a mapping from file URI to the last modified time stamp of the file
    private Hashtable<URI, Long> resourceTimestampMapping ;
    // Flag for whether or not the cache is enabled. If its not enabled then we will always
    // return true for need init.
    private boolean enableCache_ = false;
    /**
     * Root of the loaded model. It stays null until initModel finds the main resource, and the
     * query methods dereference it, so queries must follow a successful initModel.
     */
    private Definition definition_ = null;
    /**
     * Compared with String.equals against the DOM node name of elements the WSDL library left
     * untyped. The node name includes the prefix, so these match only documents that bind the SOAP
     * 1.2 namespace to the prefix soap12.
     */
    private final String SOAP12_BINDING_ELEMENT_NAME = "soap12:binding";
    private final String SOAP12_BODY_ELEMENT_NAME = "soap12:body";
    private final String SOAP12_HEADER_ELEMENT_NAME = "soap12:header";
    private final String SOAP12_OPERATION_ELEMENT_NAME = "soap12:operation";
    /**
     * Attribute names read from those untyped DOM elements. DOM getAttribute gives an empty string
     * for an absent attribute, so a missing style or use never equals rpc or encoded.
     */
    private final String STYLE_ATTRIBUTE = "style";
    private final String USE_ATTRIBUTE = "use";
    private final String SOAPACTION_ATTRIBUTE = "soapAction";
    /**
     * Style value compared against binding and operation style attributes; any other non-null
     * value is treated as document style.
     */
    private final String RPC_STYPE = "rpc";
    /**
     * Use value that makes isOperationEncoded report an encoded operation; literal, or an absent
     * use, counts as literal.
     */
    private final String SOAPUSE_ENCODED = "encoded";

    /**
     * Builds an empty modeler; no query works until initModel has loaded a document.
     */
    public EmfWsdlModeler(){
    	
    }
    
    /**
     * Does no work and reports success; the model is built only by initModel, not here.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
    	return Status.OK_STATUS;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#initModel(java.net.URL, org.eclipse.core.resources.IProject, boolean)
     */
    public void initModel(URL wsdlLocation, IProject project, boolean enableCaching) throws InitModelException {
		// Any failure below, from URL conversion through loading to cache building, ends in the
		// catch. The catch rethrows it as InitModelException carrying the location text without
		// the original exception.
		try {
			org.eclipse.emf.common.util.URI uri = null;
			// A file URL's path is percent-decoded before createFileURI. For example,
			// /my%20dir/a.wsdl becomes the plain path /my dir/a.wsdl, from which the EMF file URI
			// is built.
			if(wsdlLocation.getProtocol().equals("file")) {
				String decodedPath = org.eclipse.emf.common.util.URI.decode(wsdlLocation.getPath());
				uri = org.eclipse.emf.common.util.URI.createFileURI(decodedPath);
			} else {
				// Other protocols go through URL.toURI, which throws URISyntaxException for a URL
				// that is not a valid URI; that exception reaches the catch below.
				uri = org.eclipse.emf.common.util.URI.createURI(wsdlLocation.toURI().toString());
			}
				
			// A new resource set per call means resources from an earlier load are not reused; the
			// previous model stays reachable only through definition_ until it is replaced.
			ResourceSet resourceSet = new ResourceSetImpl();
			// Both adapter factories are added before load so they are present on the resource set
			// while the main document and anything it imports are loaded.
			resourceSet.getAdapterFactories().add(new WSDLModelLocatorAdapterFactory());
			resourceSet.getAdapterFactories().add(new XSDSchemaLocationResolverAdapterFactory());		
			// The placeholder URI ending in .wsdl drives the resource set's factory lookup, and
			// the cast to WSDLResourceImpl depends on it. setURI then gives the resource its real
			// location before load reads it.
			WSDLResourceImpl wsdlMainResource = (WSDLResourceImpl)resourceSet.createResource(org.eclipse.emf.common.util.URI.createURI("*.wsdl"));
			wsdlMainResource.setURI(uri);
			// Options handed to the WSDL resource's load; the keys are plain strings interpreted
			// by that resource.
			Hashtable<String, Boolean> map = new Hashtable<String, Boolean>();
			map.put("CONTINUE_ON_LOAD_ERROR", Boolean.TRUE);
			map.put("USE_EXTENSION_FACTORIES", Boolean.TRUE);
			map.put("TRACK_LOCATION", Boolean.TRUE);
			wsdlMainResource.load(map); 
			
			// Loading can add resources for imported documents to the set, so the set is scanned
			// for the WSDL resource whose URI equals the one computed above; setURI made the main
			// resource match. If none matches, definition_ keeps its earlier value.
			for(Iterator i = resourceSet.getResources().iterator(); i.hasNext();) {
				Resource r = (Resource) i.next();
				if(r instanceof WSDLResourceImpl) {
					WSDLResourceImpl res = (WSDLResourceImpl) r;
					if(res.getURI().equals(uri))
						definition_ = res.getDefinition();
				}
			}	
			
			// Store cache related information
			enableCache_ = enableCaching;
			// Only generate the cache information if caching is enabled
			if( enableCaching ){
				// Only a file location is turned into a File, because File(URI) accepts only file
				// URIs; a non-file location such as http is not tracked.
				resourceTimestampMapping = identifyResourcesForCache(project, wsdlLocation.toURI(), definition_);
			}
			else{
				// With caching off, needInit returns true without reading this map.
				resourceTimestampMapping = null;
			}
		} catch(Exception e) {
			throw new WsdlModeler.InitModelException("Failed to initialize the WSDL model for [" + wsdlLocation + "].");
		}
	}
    
    
    /**
     * Returns true when caching is off. Otherwise it compares each recorded timestamp with the
     * file's current lastModified and returns true at the first difference. Example: a stamp of
     * 1000 recorded at init and a file now stamped 2000 gives true; if all stamps still match,
     * false. Only files recorded by identifyResourcesForCache are checked.
     */
    public boolean needInit(){
    	// If caching is not enabled then we will always do a init.
    	if( !enableCache_ ){
    		return true;
    	}
    	else //otherwise inspect the last mod time stamp
    	{
    		// Hashtable enumeration order is unspecified, but the result does not depend on it
    		// because a single mismatch is enough to return true.
    		Enumeration<URI> uris = resourceTimestampMapping.keys();
			for( ; uris.hasMoreElements() ; ){
    			URI uri = uris.nextElement();
    			// Grab timestamp value
    			Long tstamp = resourceTimestampMapping.get(uri);
    			// new File(URI) accepts only absolute file-scheme URIs; the mapping holds such
    			// URIs because identifyResourcesForCache stores file locations alone.
    			File file = new File(uri);
    			// lastModified returns 0 for a missing file. A file deleted since init therefore
    			// differs from its recorded stamp and forces a reinit, unless its recorded stamp
    			// was itself 0.
    			Long curTimestamp = new Long( file.lastModified() );
    			if( tstamp.longValue() != curTimestamp.longValue() ){
					return true; // need to init because something has changed since we last did a init
				}
    		}
    		// there is nothing being changed
    		return false;
    	}
    }    

    
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getServices()
     */
    public QName[] getServices() throws ModelException {
		// Lists the QNames of the services declared in the main definition only; unlike port types
		// and bindings, services of imported documents are not gathered. An empty service list
		// yields an empty array, not an exception.
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		QName[] serviceQNames = new QName[services.size()];
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			serviceQNames[k] = service.getQName();
		}
		return serviceQNames;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getPorts(java.lang.String)
	 */
	public String[] getPorts(String serviceName) throws ModelException {
		// Services are matched by local name only. If several match, the ports of the last one are
		// returned; null is returned when none matches. Port names come out in document order.
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		String[] portNames = null;
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			if(serviceName.equals(service.getQName().getLocalPart())) {				
				List ports = service.getEPorts();
				portNames = new String[ports.size()];
				for(int m = 0; m < ports.size(); m++) {
					Port port = (Port)ports.get(m);
					portNames[m] = port.getName();		
				}
			}
		}
		return portNames;
	}

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getBinding(java.lang.String)
     */
    public QName getBinding(String portName) throws ModelException {
		// findBinding takes the last port with this name across all services; the result is null
		// when no port matches or the port has no binding.
		Binding binding = findBinding(portName);	
		if(binding == null) return null;		
		return binding.getQName();
	}

      
	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getPortType(java.lang.String, java.lang.String)
	 */
	public QName getPortType(String serviceName, String portName) throws ModelException {
		// Returns at the first service with this local name that holds a port with this name;
		// unlike findBinding, the first match wins. Null is returned when the port has no binding,
		// the binding has no port type, or nothing matches.
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			if(service.getQName().getLocalPart().equals(serviceName)) {			
				List ports = service.getEPorts();
				for(int m = 0; m < ports.size(); m++) {
					Port port = (Port)ports.get(m);
					if(portName.equals(port.getName())) {						
						Binding binding = port.getEBinding();
						if(binding == null) return null;			
						PortType portType = binding.getEPortType();
						if(portType == null) return null;			
						return portType.getQName();			
					}
				}
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getAllPortTypes()
	 */
	public QName[] getAllPortTypes() throws ModelException {
		// Port types come from the main definition and, recursively, its imports, so a port type
		// imported along two paths appears twice in the array. An empty collection is reported as
		// a ModelException rather than an empty array.
		List portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		QName[] arrayPortTypes = new QName[portTypes.size()];
		for(int i = 0; i < portTypes.size(); i++) {
			PortType portType = (PortType)portTypes.get(i);
			arrayPortTypes[i] = portType.getQName();
		}
		return arrayPortTypes;
	}

    /* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getBindingOperations(java.lang.String)
	 */
	public String[] getBindingOperations(String bindingName) throws ModelException {
		// Bindings are gathered across imports and matched by local name. When several share it,
		// the operations of the last are returned; null means no binding has the name.
		List<Binding> bindings = getAllBindings(definition_);
		if(bindings == null || bindings.size() == 0) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		String[] operationNames = null;
		for (Iterator<Binding> iter = bindings.iterator(); iter.hasNext();) {
			Binding binding = iter.next();
			if(binding.getQName().getLocalPart().equals(bindingName)) {
				List operations = binding.getEBindingOperations();
				operationNames = new String[operations.size()];
				for(int i = 0; i < operations.size(); i++) {
					BindingOperation op = (BindingOperation)operations.get(i);
					operationNames[i] = op.getName();
				}
			}
		}
		return operationNames;
	}

	/* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getPortTypeOperations(java.lang.String)
     */
    public String[] getPortTypeOperations(String portTypeName) throws ModelException {
		// Same scheme as getBindingOperations, but over port types: the last port type with the
		// local name supplies the operation names, and null means none matches.
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		String[] operationNames = null;
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType portType = iter.next();
			if(portTypeName.equals(portType.getQName().getLocalPart())) {
				List operations = portType.getEOperations();
				operationNames = new String[operations.size()];
				for(int i = 0; i < operations.size(); i++) {
					Operation op = (Operation)operations.get(i);
					operationNames[i] = op.getName();
				}
			}
		}
		return operationNames;
	}

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getBindingStyle(java.lang.String)
     */
    public SOAPSTYLE getBindingStyle(String bindingName) throws ElementNotFoundException, ModelException {
		// The first binding whose local name matches decides. ElementNotFoundException comes
		// either from no matching name or from getBindingStyle when that binding has no recognised
		// SOAP binding element.
		List<Binding> bindings = getAllBindings(definition_);
		if(bindings == null || bindings.size() == 0) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		for (Iterator<Binding> iter = bindings.iterator(); iter.hasNext();) {
			Binding binding = iter.next();
			if(binding.getQName().getLocalPart().equals(bindingName))
				return getBindingStyle(binding);
		}
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_BINDING, bindingName));
	}
       
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getBindingStyle(java.lang.String, java.lang.String)
     */
    public SOAPSTYLE getBindingStyle(String bindingName, String operationName) throws ElementNotFoundException, ModelException {
		// Operation-level style overrides binding style. The binding style is read first as the
		// default, then the operation's extensibility elements are scanned and the first deciding
		// element wins. Example: binding style document with soap:operation style rpc gives RPC;
		// the same operation with no style gives DOCUMENT from the binding.
		List<Binding> bindings = getAllBindings(definition_);
		if(bindings == null || bindings.size() == 0) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		
		for (Iterator<Binding> iter = bindings.iterator(); iter.hasNext();) {
			Binding binding = iter.next();
			if(binding.getQName().getLocalPart().equals(bindingName)) {
				// Computed before the operation is found. A matching binding without a recognised
				// SOAP binding element therefore throws ElementNotFoundException here, even if the
				// operation states its own style.
				SOAPSTYLE styleOfBinding = getBindingStyle(binding);				
				List operations = binding.getEBindingOperations();
				Iterator iterOp  = operations.iterator();
				// When this binding lacks the operation, or the operation has no deciding element,
				// the search moves on to later bindings of the same name before throwing below.
				while(iterOp.hasNext()){
					BindingOperation operation = (BindingOperation)iterOp.next();
					if (operation.getName().equals(operationName)){
						List extElements = operation.getEExtensibilityElements();
						Iterator iterElmt  = extElements.iterator();
						while(iterElmt.hasNext()){
							ExtensibilityElement ext = (ExtensibilityElement)iterElmt.next();
							if(ext instanceof SOAPOperation){
												
								SOAPOperation soapOp = (SOAPOperation)ext;
								String style = soapOp.getStyle();
								if(style == null)
									return styleOfBinding;
								else if (style.equals(RPC_STYPE))
									return SOAPSTYLE.RPC;
								else 
									return SOAPSTYLE.DOCUMENT;								
							}else if(ext instanceof SOAP12Operation){
								SOAP12Operation soapOp = (SOAP12Operation)ext;
								String style = soapOp.getStyle();
								if(style == null)
									return styleOfBinding;
								else if (style.equals(RPC_STYPE))
									return SOAPSTYLE.RPC;
								else 
									return SOAPSTYLE.DOCUMENT;							
							}
							// An element that is neither typed operation class is read as an
							// untyped element. Only a node named soap12:operation decides; other
							// node names let the scan continue.
							UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl)ext;
							Element elmt = soap12Ext.getElement();
							if(elmt.getNodeName().equals(SOAP12_OPERATION_ELEMENT_NAME)){
								// Unlike the typed branches, a missing style attribute here reads
								// as an empty string and yields DOCUMENT rather than the binding's
								// style.
								if(elmt.getAttribute(STYLE_ATTRIBUTE).equals(RPC_STYPE))
									return SOAPSTYLE.RPC;
								else 
									return SOAPSTYLE.DOCUMENT;								
							}
						}
					}
				}
			}			
		}
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATIONSTYLE, bindingName, operationName));
	}
	
	 /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getBindingUse(java.lang.String, java.lang.String)
     */
    public SOAPUSE getBindingUse(String bindingName, String operationName) throws ElementNotFoundException, ModelException {
		// The first binding and operation with matching names decide, through isOperationEncoded.
		// A binding with the right name but lacking the operation lets the search continue. The
		// not-found exception reuses the operation-style message key.
		List<Binding> bindings = getAllBindings(definition_);
			if(bindings == null || bindings.size() == 0) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
			
			for (Iterator<Binding> iter = bindings.iterator(); iter.hasNext();) {
				Binding binding = iter.next();
				if(binding.getQName().getLocalPart().equals(bindingName)) {

					List operations = binding.getEBindingOperations();
					Iterator iterOp  = operations.iterator();
					while(iterOp.hasNext()){
						BindingOperation operation = (BindingOperation)iterOp.next();
						if (operation.getName().equals(operationName)){
							if(isOperationEncoded(operation))
								return SOAPUSE.ENCODED;
							else 
								return SOAPUSE.LITERAL;	
						}
					}
				}			
			}
			throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATIONSTYLE, bindingName, operationName));
	}
  
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getSoapAction(java.lang.String, java.lang.String)
     */
    public String getSoapAction(String bindingName, String operationName) throws ModelException {
		// Returns the soapAction of the first deciding element on the first matching binding
		// operation; a typed element's value may itself be null. For an untyped soap12:operation
		// node the attribute text is returned, which is an empty string when absent. Null means no
		// binding, operation or deciding element was found.
		List<Binding> bindings = getAllBindings(definition_);
		if(bindings == null || bindings.size() == 0) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		
		for (Iterator<Binding> iter = bindings.iterator(); iter.hasNext();) {
			Binding binding = iter.next();
			if(binding.getQName().getLocalPart().equals(bindingName)) {	
				List operations = binding.getBindingOperations();
				Iterator iterOp  = operations.iterator();
				while(iterOp.hasNext()){
					BindingOperation operation = (BindingOperation)iterOp.next();
					if (operation.getName().equals(operationName)){
						List extElements = operation.getEExtensibilityElements();
						Iterator iterElmt  = extElements.iterator();
						while(iterElmt.hasNext()){
							ExtensibilityElement ext = (ExtensibilityElement)iterElmt.next();
							// If the extensibility element is a SOAP operation.
							if(ext instanceof SOAPOperation){
								SOAPOperation soapOp = (SOAPOperation)ext;
								return soapOp.getSoapActionURI();
								}
							else if(ext instanceof SOAP12Operation){
								SOAP12Operation soapOp = (SOAP12Operation)ext;
								return soapOp.getSoapActionURI();
							}
							UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl)ext;
							Element elmt = soap12Ext.getElement();
							if(elmt.getNodeName().equals(SOAP12_OPERATION_ELEMENT_NAME)){
								return elmt.getAttribute(SOAPACTION_ATTRIBUTE);							
							}
						}
					}
				}
			}			
		}
		return null;
	}
          
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#isPortTypeOperationOneway(java.lang.String, java.lang.String)
     */
    public int isPortTypeOperationOneway(String portTypeName, String operationName) throws ModelException, ElementNotFoundException {
		// Returns a code rather than a boolean, taken from the first port type with the local name
		// that contains the operation. Example: an operation with an input and one fault but no
		// output returns 2; input only returns 0; any output returns 1, whatever its faults.
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType portType = iter.next();
			if(portTypeName.equals(portType.getQName().getLocalPart())) {
				List operations = portType.getEOperations();
				Iterator iterOp  = operations.iterator();
				while(iterOp.hasNext()){
					org.eclipse.wst.wsdl.Operation op = (Operation)iterOp.next();
					if(op.getName().equals(operationName)){
						// 1: has an output, 2: faults only, 0: one way
						if(op.getEOutput() != null)
							return 1;
						else if(op.getFaults().size() > 0)
							return 2;
						else
							return 0;
					}
				}
			}
		}
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATION_PT, operationName, portTypeName));
	}

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#isBindingOperationOneway(java.lang.String, java.lang.String)
     */
    public int isBindingOperationOneway(String bindingName, String operationName) throws ElementNotFoundException, ModelException {
		// Same codes as isPortTypeOperationOneway, but taken from the binding operation's own
		// output and faults, so the answer follows the binding. Unknown binding or operation names
		// throw ElementNotFoundException.
		List<Binding> bindings = getAllBindings(definition_);
		if(bindings == null || bindings.size() == 0) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		for (Iterator<Binding> iter = bindings.iterator(); iter.hasNext();) {
			Binding binding = iter.next();
			if(binding.getQName().getLocalPart().equals(bindingName)) {
				List operations = binding.getBindingOperations();
				Iterator iterOp  = operations.iterator();
				while(iterOp.hasNext()){
					org.eclipse.wst.wsdl.BindingOperation op = (org.eclipse.wst.wsdl.BindingOperation)iterOp.next();
					if(op.getName().equals(operationName)){
						// 1: has an output, 2: faults only, 0: one way
						if(op.getBindingOutput() != null)
							return 1;
						else if(op.getBindingFaults().size() > 0)
							return 2;
						else
							return 0;
					}
				}
			}
		}
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATION_BINDING, operationName, bindingName));
	}

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationParametersByPort(java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
     */
    public String[] getOperationParametersByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle) throws ModelException {
		// Scans every port of every service and keeps the binding and port type of the last port
		// with this name. It then reads the style from that binding; a binding without a
		// recognised SOAP binding element makes the method return null.
		Binding binding = null;
		PortType portType = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++) {
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
					portType = binding.getEPortType();				
				}
			}
		}
		if(binding == null || portType == null) return null;			
			
		String[] params = null;
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		// Operations are matched by name. Because the loop does not stop at a match, an overloaded
		// name leaves the parameters of the last matching operation.
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)) {
				// Only the input message is read. An input with no parts returns null at once,
				// even if a later operation of the same name has parts.
				List parts = operation.getEInput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				// Bare or rpc style: each input part is a parameter, named by the part. Example:
				// parts a and b give {a, b}. Wrapped document style unwraps the first part's
				// element below.
				if((parameterStyle == PARAMETER_STYLE.BARE) || (style == SOAPSTYLE.RPC)) {					
					params = new String[parts.size()];
					for(int n = 0; n < parts.size(); n++) {
						Part part = (Part)parts.get(n);						
						params[n] = part.getName();
					}
				} else {
					 // Wrapped document style: the content of the first part's element type is a
					 // model group whose particles are the parameters. Example: element echo
					 // holding a sequence of element name x and element ref tns:y gives {x, y}.
					 // Later parts are ignored.
					 Part part = (Part)parts.get(0);
					 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
					 XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					 XSDParticle particle = (XSDParticle)typeDef.getComplexType();
					 XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
					 List particles = modelGroup.getParticles();
					 params = new String[particles.size()];
			
					 // counter advances in step with the particles, so params[i] names the i-th
					 // particle.
					 int counter = 0;
					 for (Iterator pIterator = particles.iterator(); pIterator.hasNext();) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						
						// Check the name as a regular xsd:element style parameter
						params[counter] = domElement.getAttribute("name");
						if (params[counter] == null || params[counter].length() == 0) {
							// If we couldn't find the name then look for "ref" which might
							// be pointing to another element.
							String refName = domElement.getAttribute("ref");
							// DOM getAttribute returns an empty string rather than null for an
							// absent attribute, so a particle with neither name nor ref ends up
							// with an empty parameter name.
							if (refName != null) {
								// Since this is fully qualified we need to parse out just the name portion.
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
     * Returns the text after the first colon. Example: tns:b gives b; b with no colon is returned
     * unchanged; a:b:c gives b:c; an empty string comes back empty.
     */
    private String getLocalPartFromFullyQualifiedString(String qualifiedString) {
    	int index = qualifiedString.indexOf(":");
    	
    	if (index == -1) {
    		return qualifiedString;
    	}
    	
    	return qualifiedString.substring(index + 1);
	}
    
    /* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationParameters(java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
	 */
	public String[] getOperationParameters(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle) throws ModelException {
		// Port-type twin of getOperationParametersByPort. The first port type with the local name
		// is used, and the style comes from the single binding that references it by QName. The
		// parameter extraction that follows is the same as in the port-based variant.
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		PortType portType = null;
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType pt = iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		// bindingsThatUseMe returns null when no binding uses the port type, and an unknown port
		// type name leaves portType null; in both cases the method gives no answer.
		Binding[] bindings = (portType == null) ? null : bindingsThatUseMe(portType);
		// With two or more bindings for the port type the method does not pick one and returns
		// null, since each binding could state a different style.
		if(bindings == null || bindings.length > 1) {
			return null;
		}
		// Non-empty here, because bindingsThatUseMe returns null rather than an empty array when
		// nothing matches.
		Binding binding = bindings[0];
		String[] params = null;
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++){
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)){			
				List parts = operation.getEInput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				if((parameterStyle == PARAMETER_STYLE.BARE) || (style == SOAPSTYLE.RPC)){					
					params = new String[parts.size()];
					for(int n = 0; n < parts.size(); n++) {
						Part part = (Part)parts.get(n);						
						params[n] = part.getName();
					}
				} else {
					 Part part = (Part)parts.get(0);
					 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
					 XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					 XSDParticle particle = (XSDParticle)typeDef.getComplexType();
					 XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
					 List particles = modelGroup.getParticles();
					 params = new String[particles.size()];
			
					 int counter = 0;
					 for (Iterator pIterator = particles.iterator(); pIterator.hasNext();) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						// Check the name as a regular xsd:element style parameter
						params[counter] = domElement.getAttribute("name");
						if (params[counter] == null || params[counter].length() == 0) {
							// If we couldn't find the name then look for "ref" which might
							// be pointing to another element.
							String refName = domElement.getAttribute("ref");
							if (refName != null) {
								// Since this is fully qualified we need to parse out just the name portion.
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

		/* (non-Javadoc)
	     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationParameterTargetNamespaceByPort(java.lang.String, java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
	     */
	    public String getOperationParameterTargetNamespaceByPort(String portName, String operationName, String parameterName, PARAMETER_STYLE parameterStyle) throws ModelException{
			// Finds the namespace of one input parameter, resolving the port as the other
			// port-based methods do, with the last matching port winning. How the namespace is
			// found depends on parameter style and binding style, chosen in the branches below.
			Binding binding = null;
			PortType portType = null;
			List services = definition_.getEServices();
			if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
			for(int k = 0; k < services.size(); k++) {
				Service service = (Service)services.get(k);
				List ports = service.getEPorts();
				for(int m = 0; m < ports.size(); m++) {
					Port port = (Port)ports.get(m);
					if(portName.equals(port.getName())) {						
						binding = port.getEBinding();
						portType = binding.getEPortType();				
					}
				}
			}
			if(binding == null || portType == null) return null;			
				
			SOAPSTYLE style = null;
			try {
				style = getBindingStyle(binding);
			} catch (ElementNotFoundException e1) {
				return null;
			}
			
			// In rpc style only a parameter carried as a SOAP header gets a namespace. For a body
			// parameter, or when the header check finds nothing, null is returned before any
			// operation is examined.
			if(style == SOAPSTYLE.RPC) {
				Boolean isHeader = isOperationParameterHeaderByPort(portName, operationName, parameterName, parameterStyle);
				if (isHeader == null || isHeader.booleanValue() == false) return null;
			}
			
			List operations = portType.getEOperations();
			for(int m = 0; m < operations.size(); m++) {
				Operation operation = (Operation)operations.get(m);
				if(operation.getName().equals(operationName)) {
					List parts = operation.getEInput().getEMessage().getEParts();
					if(parts.size() == 0) return null;					
					// Wrapped document style: the parameter is located among the wrapper's
					// particles by name, or by the local part of ref, using the same naming rule
					// as getOperationParametersByPort. Example: parameterName y matches a particle
					// with ref tns:y.
					if (parameterStyle == PARAMETER_STYLE.WRAPPED && style == SOAPSTYLE.DOCUMENT) {
						//in this case there will be a complexType 
						Part part = (Part)parts.get(0);
						 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
						 XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
						 XSDParticle particle = (XSDParticle)typeDef.getComplexType();
						 XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
						 List particles = modelGroup.getParticles();
						
						XSDParticle matchXSDParticle = null;
						for (Iterator pIterator = particles.iterator(); pIterator.hasNext();) {
							XSDParticle e = (XSDParticle) pIterator.next();
							// Now find the name like we do for the getOperationParameters operations
							Element domElement = e.getElement();
							String elementName = null;
							
							elementName = domElement.getAttribute("name");
							if (elementName == null || elementName.length() == 0) {
								// If we couldn't find the name then look for "ref" which might
								// be pointing to another element.
								String refName = domElement.getAttribute("ref");
								if (refName != null) {
									// Since this is fully qualified we need to parse out just the name portion.
									elementName = getLocalPartFromFullyQualifiedString(refName);
								}
							}
							
							// ^^^^^^^^ After we find the name we need to compare 
							// it to the parameter name we are searching for
							if (elementName != null && elementName.equals(parameterName)) {
								matchXSDParticle = e;
								break;
							}
						}
						
						//once the corresponding element is found, return the targetNS
						if (matchXSDParticle != null) {
							// The namespace is the target namespace of the schema that contains
							// the particle's content; an empty string, not null, signals a
							// parameter name absent from the wrapper.
							XSDParticleContent xsdParticleContent = matchXSDParticle.getContent();
							return xsdParticleContent.getSchema().getTargetNamespace();
						} 
						else  {
							//no matching element was found
							return "";
						}
					} else if ((parameterStyle == PARAMETER_STYLE.BARE) || (style == SOAPSTYLE.RPC)) {
						//the part itself may contain the targetNS
					    for(int n = 0; n < parts.size(); n++) {
							Part part = (Part)parts.get(n);
							
							if (part.getName() != null && part.getName().equals(parameterName)) {
								 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
								return xsdElement.getTargetNamespace(); 
							}
						}	
					} else {
						//the part corresponds to a single element, the targetNS is in the XSDElementDeclaration that contains the part
						 Part part = (Part)parts.get(0);
						 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
						 return xsdElement.getTargetNamespace(); 
					}
				}								
			}
			return null;
	    }
	
	    /* (non-Javadoc)
	     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationParameterTargetNamespace(java.lang.String, java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
	     */
	    public String getOperationParameterTargetNamespace(String portTypeName, String operationName, String parameterName, PARAMETER_STYLE parameterStyle) throws ModelException {
			// Port-type twin of getOperationParameterTargetNamespaceByPort. The first port type
			// with the local name is taken, and its single referencing binding supplies the style;
			// null is returned when no binding or several bindings reference it.
			List<PortType> portTypes = getAllPortTypes(definition_);
			if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
			
			PortType portType = null;
			for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
				PortType pt = iter.next();
				if (portTypeName.equals(pt.getQName().getLocalPart())) {
					portType = pt;
					break;
				}
			}
			Binding[] bindings = bindingsThatUseMe(portType);
			if( bindings == null || bindings.length > 1 ) {
				return null;
			}
			Binding binding = bindings[0];
			SOAPSTYLE style = null;
			try {
				style = getBindingStyle(binding);
			} catch (ElementNotFoundException e1) {
				return null;
			}
			if( style ==  SOAPSTYLE.RPC ){	
				// The rpc header check uses the port-type variant, which resolves the same port
				// type and binding again.
				Boolean isHeader = isOperationParameterHeader(portTypeName, operationName, parameterName, parameterStyle);
				if (isHeader == null || isHeader.booleanValue() == false) return null;
			}
			List operations = portType.getEOperations();
			for(int m = 0; m < operations.size(); m++) {
				Operation operation = (Operation)operations.get(m);
				if(operation.getName().equals(operationName)) {
					List parts = operation.getEInput().getEMessage().getEParts();
					if(parts.size() == 0) return null;					
					if (parameterStyle == PARAMETER_STYLE.WRAPPED && style == SOAPSTYLE.DOCUMENT) {
						//in this case there will be a complexType 
						Part part = (Part)parts.get(0);
						 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
						 XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
						 XSDParticle particle = (XSDParticle)typeDef.getComplexType();
						 XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
						 List particles = modelGroup.getParticles();
						
						XSDParticle matchXSDParticle = null;
						for (Iterator pIterator = particles.iterator(); pIterator.hasNext();) {
							XSDParticle e = (XSDParticle) pIterator.next();
							// Now find the name like we do for the getOperationParameters operations
							Element domElement = e.getElement();
							String elementName = null;
							
							elementName = domElement.getAttribute("name");
							if (elementName == null || elementName.length() == 0) {
								// If we couldn't find the name then look for "ref" which might
								// be pointing to another element.
								String refName = domElement.getAttribute("ref");
								if (refName != null) {
									// Since this is fully qualified we need to parse out just the name portion.
									elementName = getLocalPartFromFullyQualifiedString(refName);
								}
							}
							
							// ^^^^^^^^ After we find the name we need to compare 
							// it to the parameter name we are searching for
							if (elementName != null && elementName.equals(parameterName)) {
								matchXSDParticle = e;
								break;
							}
						}
						
						//once the corresponding element is found, return the targetNS
						if (matchXSDParticle != null) {
							XSDParticleContent xsdParticleContent = matchXSDParticle.getContent();
							return xsdParticleContent.getSchema().getTargetNamespace();
						} 
						else  {
							//no matching element was found
							return "";
						}
					} else if ((parameterStyle == PARAMETER_STYLE.BARE) || (style == SOAPSTYLE.RPC)) {
						//the part itself may contain the targetNS
					    for(int n = 0; n < parts.size(); n++) {
							Part part = (Part)parts.get(n);
							
							if (part.getName() != null && part.getName().equals(parameterName)) {
								 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
								return xsdElement.getTargetNamespace(); 
							}
						}	
					} else {
						//the part corresponds to a single element, the targetNS is in the XSDElementDeclaration that contains the part
						 Part part = (Part)parts.get(0);
						 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
						 return xsdElement.getTargetNamespace(); 
					}
				}								
			}
			return null;
	    }
             
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#isOperationParameterHeaderByPort(java.lang.String, java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
     */
    public Boolean isOperationParameterHeaderByPort(String portName, String operationName, String parameterName, PARAMETER_STYLE parameterStyle) throws ModelException {
		// Returns TRUE when the input of the first binding operation with this name carries a SOAP
		// header element whose part attribute equals parameterName, and FALSE when it has none.
		// Null is returned when the port, binding, style or operation is missing.
		Binding binding = null;
		PortType portType = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++) {
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
					portType = binding.getEPortType();				
				}
			}
		}
		if(binding == null || portType == null) return null;			
			
		String[] params = null;
				
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		
		List bindingOperations = binding.getEBindingOperations();
		for(int m = 0; m < bindingOperations.size(); m++) {
			org.eclipse.wst.wsdl.BindingOperation operation = (org.eclipse.wst.wsdl.BindingOperation)bindingOperations.get(m);
			if(operation.getName().equals(operationName)) {				
				org.eclipse.wst.wsdl.BindingInput  bndInput = operation.getEBindingInput();
				// Only the input side is examined; a header in the output does not count here.
				List extElements = bndInput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = (Object) itr.next();
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader)extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							return new Boolean(true);
						}
					}
				}
				// Returned after the first operation with the name, so a later operation of the
				// same name is not consulted.
				return new Boolean(false);
			}								
		}
		return null;		
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#isOperationParameterHeader(java.lang.String, java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
	 */
	public Boolean isOperationParameterHeader(String portTypeName, String operationName, String parameterName, PARAMETER_STYLE parameterStyle) throws ModelException{
		// Port-type twin of isOperationParameterHeaderByPort. It checks input headers on the
		// single binding that references the port type by QName, and returns null when no binding
		// or several do.
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		PortType portType = null;			
			
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType pt = iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		// No style lookup is made here, so, unlike the port-based variant, a binding without a
		// recognised SOAP binding element still gets a TRUE or FALSE answer.
		Binding[] bindings = bindingsThatUseMe(portType);		
		if( bindings == null || bindings.length > 1 ) 
			return null;
		Binding binding = bindings[0];
		List bindingOperations = binding.getEBindingOperations();
		for(int m = 0; m < bindingOperations.size(); m++) {
			org.eclipse.wst.wsdl.BindingOperation operation = (org.eclipse.wst.wsdl.BindingOperation)bindingOperations.get(m);
			if(operation.getName().equals(operationName)) {				
				org.eclipse.wst.wsdl.BindingInput  bndInput = operation.getEBindingInput();
				List extElements = bndInput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = (Object) itr.next();
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader)extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							return new Boolean(true);
						}
					}
				}
				return new Boolean(false);
			}								
		}
		return null;		
	}
	
	/* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationParameterModeByPort(java.lang.String, java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
     */
    public WEBPARAM_MODE getOperationParameterModeByPort(String portName, String operationName, String parameterName, PARAMETER_STYLE parameterStyle) throws ModelException {
		// Derives IN, OUT or INOUT from where parameterName appears in the binding operation. A
		// header part or a listed body part on the input sets inputParam; the same on the output
		// sets outputParam. Example: body parts x on input and header part x on output give INOUT;
		// a name found nowhere gives null.
		boolean inputParam = false;
		boolean outputParam = false;
		
		Binding binding = null;
		PortType portType = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++) {
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
					portType = binding.getEPortType();				
				}
			}
		}
		if(binding == null || portType == null) return null;			
			
		String[] params = null;
				
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		
		List bindingOperations = binding.getEBindingOperations();
		// The loop does not stop at a match, so flags from several operations sharing the name
		// accumulate.
		for(int m = 0; m < bindingOperations.size(); m++) {
			org.eclipse.wst.wsdl.BindingOperation operation = (org.eclipse.wst.wsdl.BindingOperation)bindingOperations.get(m);
			if(operation.getName().equals(operationName)) {				
				org.eclipse.wst.wsdl.BindingInput  bndInput = operation.getEBindingInput();
				List extElements = bndInput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = (Object) itr.next();
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader)extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							inputParam = true;
						}
					} else if (extElement instanceof SOAPBody) {
						// A body marks the parameter when its parts list contains the name.
						Iterator partItr = ((SOAPBody) extElement).getParts().iterator();
						while (partItr.hasNext()) {
							String partName = (String)partItr.next();
							if (partName != null && partName.equals(parameterName)) {
								inputParam = true;
							}
						}
					}
				}
				// A one-way operation has no output, so no output elements are examined.
				org.eclipse.wst.wsdl.BindingOutput  bndOutput = operation.getEBindingOutput();
				extElements = (bndOutput != null) ? bndOutput.getExtensibilityElements() : new ArrayList();
				itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = (Object) itr.next();
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader)extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							outputParam = true;
						}
					} else if (extElement instanceof SOAPBody) {
						Iterator partItr = ((SOAPBody) extElement).getParts().iterator();
						while (partItr.hasNext()) {
							String partName = (String)partItr.next();
							if (partName != null && partName.equals(parameterName)) {
								outputParam = true;
							}
						}
					}
				}
			}								
		}
		// Neither flag set falls through to null.
		if(inputParam && !outputParam)
			return WEBPARAM_MODE.IN;
		else if (inputParam && outputParam)
			return WEBPARAM_MODE.INOUT;
		else if (!inputParam && outputParam)
			return WEBPARAM_MODE.OUT;
		
		return null;		
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationParameterMode(java.lang.String, java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
	 */
	public WEBPARAM_MODE getOperationParameterMode(String portTypeName, String operationName, String parameterName, PARAMETER_STYLE parameterStyle) throws ModelException {
		// Port-type twin of getOperationParameterModeByPort, using the single binding that
		// references the port type by QName. It returns null when no binding or several do, or
		// when the binding has no recognised SOAP binding element.
		boolean inputParam = false;
		boolean outputParam = false;
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		PortType portType = null;			
			
		String[] params = null;
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType pt = iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		Binding[] bindings = bindingsThatUseMe(portType);		
		if( bindings == null || bindings.length > 1 ) 
			return null;
		Binding binding = bindings[0];
		
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		
		List bindingOperations = binding.getEBindingOperations();
		for(int m = 0; m < bindingOperations.size(); m++) {
			org.eclipse.wst.wsdl.BindingOperation operation = (org.eclipse.wst.wsdl.BindingOperation)bindingOperations.get(m);
			if(operation.getName().equals(operationName)) {				
				org.eclipse.wst.wsdl.BindingInput  bndInput = operation.getEBindingInput();
				List extElements = bndInput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = (Object) itr.next();
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader)extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							inputParam = true;
						}
					} else if (extElement instanceof SOAPBody) {
						Iterator partItr = ((SOAPBody) extElement).getParts().iterator();
						while (partItr.hasNext()) {
							String partName = (String)partItr.next();
							if (partName != null && partName.equals(parameterName)) {
								inputParam = true;
							}
						}
					}
				}
				org.eclipse.wst.wsdl.BindingOutput  bndOutput = operation.getEBindingOutput();
				// An operation with no binding output is scanned against an empty list, leaving
				// outputParam false.
				extElements = (bndOutput != null) ? bndOutput.getExtensibilityElements() : new ArrayList();
				itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = (Object) itr.next();
					if (extElement instanceof SOAPHeader) {
						String partName = ((SOAPHeader)extElement).getPart();
						if (partName != null && partName.equals(parameterName)) {
							outputParam = true;
						}
					} else if (extElement instanceof SOAPBody) {
						Iterator partItr = ((SOAPBody) extElement).getParts().iterator();
						while (partItr.hasNext()) {
							String partName = (String)partItr.next();
							if (partName != null && partName.equals(parameterName)) {
								outputParam = true;
							}
						}
					}
				}
			}								
		}
		if(inputParam && !outputParam)
			return WEBPARAM_MODE.IN;
		else if (inputParam && outputParam)
			return WEBPARAM_MODE.INOUT;
		else if (!inputParam && outputParam)
			return WEBPARAM_MODE.OUT;
		
		return null;		
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationResultByPort(java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
	 */
	public String getOperationResultByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle) throws ModelException {
		// Names the result after the first part of the output message. In bare or rpc style that
		// is the part name itself; otherwise it is the name attribute of the first particle inside
		// the part's wrapper element. Null is returned when the operation has no output or an
		// output with no parts.
		Binding binding = null;
		PortType portType = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++){
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++){
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
					portType = binding.getEPortType();				
				}
			}
		}
		if(binding == null || portType == null) return null;			
			
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++){
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)){
				Output o = operation.getEOutput();
				if (o == null)
					return null;
				List parts = operation.getEOutput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				Part part = (Part)parts.get(0);
				if((parameterStyle == PARAMETER_STYLE.BARE) || (style == SOAPSTYLE.RPC)){					
					return part.getName();
				}else{
					 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
					 XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					 XSDParticle particle = (XSDParticle)typeDef.getComplexType();
					 XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
					 List particles = modelGroup.getParticles();					
					 for (Iterator pIterator = particles.iterator(); pIterator.hasNext();) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						// Returns on the first particle. Unlike the parameter methods there is no
						// ref fallback, so a particle using ref yields an empty string. An empty
						// particle list lets the scan move on and end in null.
						return domElement.getAttribute("name");
					 }
				}
			}								
		}
		return null;
	}
	 
	 /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationResult(java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
     */
    public String getOperationResult(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle) throws ModelException {
		// Port-type twin of getOperationResultByPort. The single binding that references the port
		// type supplies the style, and null is returned when there are none or several.
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		PortType portType = null;
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType pt = iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		Binding[] bindings = bindingsThatUseMe(portType);
		if( bindings == null || bindings.length > 1 ) 
			return null;
		Binding binding = bindings[0];
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++){
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)){
				Output o = operation.getEOutput();
				if (o == null)
					return null;
				List parts = operation.getEOutput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				Part part = (Part)parts.get(0);
				if((parameterStyle == PARAMETER_STYLE.BARE) || (style == SOAPSTYLE.RPC)){					
					return part.getName();
				}else{
					 XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
					 XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					 XSDParticle particle = (XSDParticle)typeDef.getComplexType();
					 XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
					 List particles = modelGroup.getParticles();					
					 for (Iterator pIterator = particles.iterator(); pIterator.hasNext();) {
						XSDParticle e = (XSDParticle) pIterator.next();
						Element domElement = e.getElement();
						return domElement.getAttribute("name");
					 }
				}
			}								
		}
		return null;
	}
	
	 /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationResultTargetNamespaceByPort(java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
     */
    public String getOperationResultTargetNamespaceByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle)throws ModelException {
		// Gives the namespace of the result. In rpc style it is returned only when the output
		// carries a SOAP header, otherwise null. In wrapped document style it is the schema
		// namespace of the wrapper's first particle, or an empty string when there is none. In
		// other cases it is the first output part's element namespace.
		Binding binding = null;
		PortType portType = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++){
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++){
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
					portType = binding.getEPortType();				
				}
			}
		}
		if(binding == null || portType == null) return null;			
			
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		
		if( style == SOAPSTYLE.RPC ){
			// A null answer from the header check, for example when the operation has no output,
			// is treated like FALSE.
			Boolean isHeader = isOperationResultHeaderByPort(portName, operationName, parameterStyle);
			if (isHeader == null || isHeader.booleanValue() == false) return null;
		}
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++){
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)){
				Output o = operation.getEOutput();
				if (o == null)
					return null;
				List parts = operation.getEOutput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				Part part = (Part)parts.get(0);
				if(parameterStyle == PARAMETER_STYLE.WRAPPED && style == SOAPSTYLE.DOCUMENT){
					XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
					 XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					 XSDParticle particle = (XSDParticle)typeDef.getComplexType();
					 XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
					 List particles = modelGroup.getParticles();					
					 for (Iterator pIterator = particles.iterator(); pIterator.hasNext();) {
						XSDParticle e = (XSDParticle) pIterator.next();
						// The first particle stands for the result, matching
						// getOperationResultByPort, which also reads only the first particle.
						XSDParticleContent xsdParticleContent = e.getContent();
						return xsdParticleContent.getSchema().getTargetNamespace();
					 }
					 return "";
				} else{
					XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
					return xsdElement.getTargetNamespace(); 
				}
			}								
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationResultTargetNamespace(java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
	 */
	public String getOperationResultTargetNamespace(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle) throws ModelException {
		// Port-type twin of getOperationResultTargetNamespaceByPort with the same branch rules,
		// using the single binding that references the port type.
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		PortType portType = null;
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType pt = iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		Binding[] bindings = bindingsThatUseMe(portType);
		if( bindings == null || bindings.length > 1 ) 
			return null;
		Binding binding = bindings[0];
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}		
		if( style ==  SOAPSTYLE.RPC ){	
			Boolean isHeader = isOperationResultHeader(portTypeName, operationName, parameterStyle);
			if (isHeader == null || isHeader.booleanValue() == false) return null;
		}
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++){
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)){
				Output o = operation.getEOutput();
				if (o == null)
					return null;
				List parts = operation.getEOutput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				Part part = (Part)parts.get(0);
				if(parameterStyle == PARAMETER_STYLE.WRAPPED && style == SOAPSTYLE.DOCUMENT){
					XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
					 XSDTypeDefinition typeDef = xsdElement.getTypeDefinition();
					 XSDParticle particle = (XSDParticle)typeDef.getComplexType();
					 XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
					 List particles = modelGroup.getParticles();					
					 for (Iterator pIterator = particles.iterator(); pIterator.hasNext();) {
						XSDParticle e = (XSDParticle) pIterator.next();
						XSDParticleContent xsdParticleContent = e.getContent();
						return xsdParticleContent.getSchema().getTargetNamespace();
					 }
					 return "";
				} else{
					XSDElementDeclaration xsdElement = (XSDElementDeclaration)part.getElementDeclaration();
					return xsdElement.getTargetNamespace(); 
				}
			}								
		}
		return null;
	}

	/* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationPartNamesByPort(java.lang.String, java.lang.String)
     */
    public String[] getOperationPartNamesByPort(String portName, String operationName) throws ModelException {
		// Lists the input part names whatever the style, so wrapped document operations report the
		// wrapper part rather than its particles. The binding is looked up only to require that
		// the port has one before its port type is used.
		Binding binding = null;
		PortType portType = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++) {
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
					portType = binding.getEPortType();				
				}
			}
		}
		if(binding == null || portType == null) return null;			
			
		String[] params = null;
		
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)) {
				List parts = operation.getEInput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				// Overloaded names leave the part names of the last matching operation, since the
				// loop does not stop.
				params = new String[parts.size()];
				for(int n = 0; n < parts.size(); n++) {
					Part part = (Part)parts.get(n);
					params[n] = part.getName();
				}
			}								
		}
		return params;		
	}
	
	/* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationPartNames(java.lang.String, java.lang.String)
     */
    public String[] getOperationPartNames(String portTypeName, String operationName) throws ModelException{
		// Port-type twin of getOperationPartNamesByPort that needs no binding; the first port type
		// with the local name is read.
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		PortType portType = null;
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType pt = iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}		
		String[] params = null;
		
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++) {
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)) {
				List parts = operation.getEInput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				params = new String[parts.size()];
				for(int n = 0; n < parts.size(); n++) {
					Part part = (Part)parts.get(n);
					params[n] = part.getName();
				}
			}								
		}
		return params;		
	}

	/* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationResultPartNameByPort(java.lang.String, java.lang.String)
     */
    public String getOperationResultPartNameByPort(String portName, String operationName) throws ModelException{
		// Returns the first output part's name whatever the style. Null is returned when the
		// operation has no output, the output has no parts, or nothing matches.
		Binding binding = null;
		PortType portType = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++){
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++){
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
					portType = binding.getEPortType();				
				}
			}
		}
		if(binding == null || portType == null) return null;				
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++){
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)){
				Output o = operation.getEOutput();
				if (o == null)
					return null;
				List parts = operation.getEOutput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				Part part = (Part)parts.get(0);
				return part.getName();
			}								
		}
		return null;
	}
    
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#getOperationResultPartName(java.lang.String, java.lang.String)
     */
    public String getOperationResultPartName(String portTypeName, String operationName) throws ModelException {
		// Port-type twin of getOperationResultPartNameByPort; the first port type with the local
		// name is read and no binding is consulted.
		List<PortType> portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		PortType portType = null;
		for (Iterator<PortType> iter = portTypes.iterator(); iter.hasNext();) {
			PortType pt = iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		List operations = portType.getEOperations();
		for(int m = 0; m < operations.size(); m++){
			Operation operation = (Operation)operations.get(m);
			if(operation.getName().equals(operationName)){
				Output o = operation.getEOutput();
				if (o == null)
					return null;
				List parts = operation.getEOutput().getEMessage().getEParts();
				if(parts.size() == 0) return null;
				Part part = (Part)parts.get(0);
				return part.getName();
			}								
		}
		return null;
	}
	     
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#isOperationResultHeaderByPort(java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
     */
    public Boolean isOperationResultHeaderByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle) throws ModelException{
		// Returns TRUE when the output of the first binding operation with this name holds a SOAP
		// header element, whichever part it names, and FALSE when it holds none. Null is returned
		// when there is no output or no such operation.
		Binding binding = null;
		PortType portType = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++) {
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
					portType = binding.getEPortType();				
				}
			}
		}
		if(binding == null || portType == null) return null;			
				
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}
		
		List bindingOperations = binding.getEBindingOperations();
		for(int m = 0; m < bindingOperations.size(); m++) {
			org.eclipse.wst.wsdl.BindingOperation operation = (org.eclipse.wst.wsdl.BindingOperation)bindingOperations.get(m);
			if(operation.getName().equals(operationName)) {
				org.eclipse.wst.wsdl.BindingOutput  bndOutput = operation.getEBindingOutput();
				if (bndOutput == null)
					return null;
				List extElements = bndOutput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = (Object) itr.next();
					if (extElement instanceof SOAPHeader) {
						return new Boolean(true);
					}
				}
				return new Boolean(false);
			}								
		}
		return null;		
	}

   /* (non-Javadoc)
    * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#isOperationResultHeader(java.lang.String, java.lang.String, com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE)
    */
    public Boolean isOperationResultHeader(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle)throws ModelException{
		// Port-type twin of isOperationResultHeaderByPort on the single binding that references
		// the port type by QName; null is returned when none or several do.
		List portTypes = getAllPortTypes(definition_);
		if((portTypes == null) || (portTypes.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
		
		PortType portType = null;
		for (Iterator iter = portTypes.iterator(); iter.hasNext();) {
			PortType pt = (PortType)iter.next();
			if (portTypeName.equals(pt.getQName().getLocalPart())) {
				portType = pt;
				break;
			}
		}
		Binding[] bindings = bindingsThatUseMe(portType);		
		if( bindings == null || bindings.length > 1) 
			return null;
		Binding binding = bindings[0];			
		SOAPSTYLE style = null;
		try {
			style = getBindingStyle(binding);
		} catch (ElementNotFoundException e1) {
			return null;
		}		
		List bindingOperations = binding.getEBindingOperations();
		for(int m = 0; m < bindingOperations.size(); m++) {
			org.eclipse.wst.wsdl.BindingOperation operation = (org.eclipse.wst.wsdl.BindingOperation)bindingOperations.get(m);
			if(operation.getName().equals(operationName)){
				org.eclipse.wst.wsdl.BindingOutput  bndOutput = operation.getEBindingOutput();
				if (bndOutput == null)
					return null;
				List extElements = bndOutput.getExtensibilityElements();
				Iterator itr = extElements.iterator();
				while (itr.hasNext()) {
					Object extElement = (Object) itr.next();
					if (extElement instanceof SOAPHeader) {
						return new Boolean(true);
					}
				}
				return new Boolean(false);
			}								
		}
		return null;		
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler#bindingsThatUseMe(java.lang.String)
	 */
	public QName[] bindingsThatUseMe(String portTypeName) throws ElementNotFoundException, ModelException {
		// Matches bindings by the local part of their port type's QName only, so port types with
		// the same local name in different namespaces are all counted. Returns null rather than an
		// empty array when none match, and throws a ModelException when the model has no bindings
		// at all.
		List bindings = getAllBindings(definition_);
		if((bindings == null) || (bindings.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		ArrayList<Binding> foundBindings = new ArrayList<Binding>();
		for (Iterator iter = bindings.iterator(); iter.hasNext();) {
			Binding binding = (Binding) iter.next();
			if (binding.getEPortType().getQName().getLocalPart().equals(portTypeName))
				foundBindings.add(binding);
		}
		if (foundBindings.size() == 0)
			return null;
		else {
			QName[] bindingQNames = new QName[foundBindings.size()];
			for (int i = 0; i < foundBindings.size(); i++)
				bindingQNames[i] = ((Binding) foundBindings.get(i)).getQName();
			return bindingQNames;
		}
	}
    
    /**
     * Unlike the public overload, compares full QNames, namespace included. Example: port types
     * tns1:Echo and tns2:Echo are both matched by the string Echo there, but only the exact QName
     * here. Returns null, never an empty array, when nothing matches.
     */
    private Binding[] bindingsThatUseMe(PortType portType) throws ModelException {
		List bindings = getAllBindings(definition_);
		if((bindings == null) || (bindings.size() == 0)) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
		ArrayList foundBindings = new ArrayList();
		for (Iterator iter = bindings.iterator(); iter.hasNext();) {
			Binding binding = (Binding) iter.next();
			if (binding.getEPortType().getQName().equals(portType.getQName()))
				foundBindings.add(binding);
		}
		if (foundBindings.size() == 0)
			return null;
		Binding[] bindingArray = new Binding[foundBindings.size()];
		for(int i = 0; i < foundBindings.size(); i++) {
			bindingArray[i] = (Binding)foundBindings.get(i);
		}
		return bindingArray;
	}

    /**
     * The first SOAP 1.1, SOAP 1.2 or soap12-named unknown element decides the style. A typed
     * binding without a style attribute is treated as document style.
     */
    private SOAPSTYLE getBindingStyle(Binding binding) throws ElementNotFoundException {
		List extElements = binding.getEExtensibilityElements();
		for(int m = 0; m < extElements.size(); m++) {
			ExtensibilityElement ext = (ExtensibilityElement)extElements.get(m);
			if(ext instanceof SOAPBinding){
				SOAPBinding soapBinding = (SOAPBinding)ext;
				String style = soapBinding.getStyle();
				if(RPC_STYPE.equals(style))
					return SOAPSTYLE.RPC;
				else 
					return SOAPSTYLE.DOCUMENT;
			}else if(ext instanceof SOAP12Binding){
				SOAP12Binding soapBinding = (SOAP12Binding)ext;
				String style = soapBinding.getStyle();
				if(RPC_STYPE.equals(style))
					return SOAPSTYLE.RPC;
				else 
					return SOAPSTYLE.DOCUMENT;
			}else if(ext instanceof UnknownExtensibilityElementImpl){
				UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl)ext;
				Element elmt = soap12Ext.getElement();
				// An untyped element with another node name is passed over, and the scan goes on
				// to the next element.
				if(elmt.getNodeName().equals(SOAP12_BINDING_ELEMENT_NAME)){
					if(elmt.getAttribute(STYLE_ATTRIBUTE).equals(RPC_STYPE))
						return SOAPSTYLE.RPC;
					else 
						return SOAPSTYLE.DOCUMENT;
				}
			}
		}
		// The parameter and result methods catch this and return null instead.
		throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_BINDING_EXTENSIBILITY, binding.getQName().getLocalPart()));
	}
	   
    /**
     * The output is examined only when the input is absent, so an encoded output with a literal
     * input counts as literal. A typed body or header with no use attribute counts as literal.
     */
    private boolean isOperationEncoded(BindingOperation operation){
		org.eclipse.wst.wsdl.BindingInput input = (org.eclipse.wst.wsdl.BindingInput)operation.getEBindingInput();		
		if(input != null){
			// Within the input, the first element whose use equals encoded returns true. Elements
			// with another use are skipped, so a literal body followed by an encoded header still
			// gives true.
			List<ExtensibilityElement> extElements = input.getExtensibilityElements();
			for (ExtensibilityElement ext:extElements){
				if(ext instanceof SOAPBody){
					if (SOAPUSE_ENCODED.equals(((SOAPBody)ext).getUse()))
						return true;
					else
						continue;
				}else if(ext instanceof SOAP12Body){
					if (SOAPUSE_ENCODED.equals(((SOAP12Body)ext).getUse()))
						return true;
					else
						continue;
					}
				else if(ext instanceof SOAPHeader){
					if (SOAPUSE_ENCODED.equals(((SOAPHeader)ext).getUse()))
						return true;
					else
						continue;
				}else if(ext instanceof SOAPHeaderImpl){
					if (SOAPUSE_ENCODED.equals(((SOAPHeaderImpl)ext).getUse()))
						return true;
					else
						continue;
				}else if(ext instanceof SOAP12Header){
					if (SOAPUSE_ENCODED.equals(((SOAP12Header)ext).getUse()))
						return true;
					else
						continue;
				}
				else if(ext instanceof UnknownExtensibilityElementImpl){
					UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl)ext;
					Element elmt = soap12Ext.getElement();
					//Body
					if(elmt.getNodeName().equals(SOAP12_BODY_ELEMENT_NAME)){
						String attr = elmt.getAttribute(USE_ATTRIBUTE);
						if(attr != null && attr.equals(SOAPUSE_ENCODED))
							return true;						
					}
					//Header
					if(elmt.getNodeName().equals(SOAP12_HEADER_ELEMENT_NAME)){
						String attr = elmt.getAttribute(USE_ATTRIBUTE);
						if(attr != null && attr.equals(SOAPUSE_ENCODED))
							return true;						
					}
				}
			}					
		}
		else{
			org.eclipse.wst.wsdl.BindingOutput output = (org.eclipse.wst.wsdl.BindingOutput)operation.getEBindingOutput();
			if(output != null){
				List<ExtensibilityElement> extElements = output.getExtensibilityElements();
				for (ExtensibilityElement ext:extElements){
					if(ext instanceof SOAPBody){
						if (SOAPUSE_ENCODED.equals(((SOAPBody)ext).getUse()))
							return true;
						else
							continue;
					}else if(ext instanceof SOAP12Body){
						if (SOAPUSE_ENCODED.equals(((SOAP12Body)ext).getUse()))
							return true;
						else
							continue;
					}
					else if(ext instanceof SOAPHeader){
						if (SOAPUSE_ENCODED.equals(((SOAPHeader)ext).getUse()))
							return true;
						else
							continue;
					}else if(ext instanceof SOAP12Header){
						if (SOAPUSE_ENCODED.equals(((SOAP12Header)ext).getUse()))
							return true;
						else
							continue;
					}
					else if(ext instanceof UnknownExtensibilityElementImpl){
						UnknownExtensibilityElementImpl soap12Ext = (UnknownExtensibilityElementImpl)ext;
						Element elmt = soap12Ext.getElement();
						//Body
						if(elmt.getNodeName().equals(SOAP12_BODY_ELEMENT_NAME)){
							String attr = elmt.getAttribute(USE_ATTRIBUTE);
							if(attr != null && attr.equals(SOAPUSE_ENCODED))
								return true;						
						}
						//Header
						if(elmt.getNodeName().equals(SOAP12_HEADER_ELEMENT_NAME)){
							String attr = elmt.getAttribute(USE_ATTRIBUTE);
							if(attr != null && attr.equals(SOAPUSE_ENCODED))
								return true;						
						}
					}
				}
			}
		}
		// Reached when no examined element declares encoded, or when the operation has neither
		// input nor output.
		return false;
	}
    
    /**
     * Scans every service and port and keeps the binding of the last port with this name; null is
     * returned when no port matches. Unlike the other port lookups it does not read the port type.
     */
    private Binding findBinding(String portName) throws ModelException {
		Binding binding = null;
		List services = definition_.getEServices();
		if(services == null) throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);		
		for(int k = 0; k < services.size(); k++) {
			Service service = (Service)services.get(k);
			List ports = service.getEPorts();
			for(int m = 0; m < ports.size(); m++) {
				Port port = (Port)ports.get(m);
				if(portName.equals(port.getName())) {						
					binding = port.getEBinding();
				}
			}
		}
		return binding;
	}
	
	/**
	 * Recursive over imports; a definition already on the current import path is skipped, so two
	 * documents that import each other do not recurse without end. A definition reachable twice
	 * contributes its bindings twice.
	 */
	private List<Binding> getAllBindings(Definition definition) {
		return getAllBindings(definition, new ArrayList<Definition>());
	}

	private List<Binding> getAllBindings(Definition definition, List<Definition> path) {
		// path holds the definitions on the current chain of imports. A definition already on it
		// returns an empty list, which stops a cycle such as A importing B importing A.
		if(path.contains(definition)) return new ArrayList<Binding>();
		path.add(definition);
		List<Binding> bindings = definition.getEBindings();
		ArrayList<Binding> bindingList = new ArrayList<Binding>();
		for (Binding binding:bindings) {
			bindingList.add(binding);
		}
		List<Import> imports = definition.getEImports();
		for(Import imp: imports) {
			List<Binding> bds = getAllBindings(imp.getEDefinition(), path);
			for(Binding bd: bds) {
				bindingList.add(bd);
			}
		}
		// Removing the definition on the way out lets a sibling import reach it again. Example: A
		// importing B and C, each importing D, yields D's bindings twice.
		path.remove(definition);
		return bindingList;
	}
	
	/**
	 * Gathers port types with the same path-based recursion as getAllBindings, so cycles stop and
	 * a definition reached along two paths contributes its port types twice.
	 */
	private List<PortType> getAllPortTypes(Definition definition) {
		return getAllPortTypes(definition, new ArrayList<Definition>());
	}

	private List<PortType> getAllPortTypes(Definition definition, List<Definition> path) {
		if(path.contains(definition)) return new ArrayList<PortType>();
		path.add(definition);
		List<PortType> portTypes = definition.getEPortTypes();
		ArrayList<PortType> ptList = new ArrayList<PortType>();
		for (PortType portType:portTypes) {
			ptList.add(portType);
		}
		List<Import> imports = definition.getEImports();
		for(Import imp: imports) {
			List<PortType> pts = getAllPortTypes(imp.getEDefinition(), path);
			for(PortType pt: pts) {
				ptList.add(pt);
			}
		}
		path.remove(definition);
		return ptList;
	}

	
	
	/**
	 * Records file timestamps for needInit: the main WSDL when its URI has the file scheme, then
	 * each loaded resource in the model's resource set whose EMF URI is a file. Non-file
	 * resources, such as documents fetched over http, are not recorded, so their changes never
	 * make needInit return true.
	 */
	private Hashtable<URI, Long> identifyResourcesForCache(IProject project, URI masterWSDL, Definition definition ) {
		Hashtable<URI, Long> mapping = new Hashtable<URI, Long>();
		if( "file".equalsIgnoreCase(masterWSDL.getScheme()) ){
			File wsdlFile = new File(masterWSDL);
			Long timestamp = new Long( wsdlFile.lastModified() );
			// Keyed by the URI from the URL. The same file can be recorded again below under the
			// File.toURI form, and the Hashtable keeps one entry when the two URIs are equal.
			mapping.put(masterWSDL, timestamp);
		}
		List resources = definition.eResource().getResourceSet().getResources();
	    for (Iterator i = resources.iterator(); i.hasNext();) {
	    	ResourceImpl resource = (ResourceImpl)i.next();
	    	// Resources that did not finish loading are skipped and so are not watched.
	    	if( resource.isLoaded() ){
		    	org.eclipse.emf.common.util.URI uri = resource.getURI();
		    	// Only support files
		    	if( uri.isFile() ){
		    		File resourceFile = new File(uri.toFileString());
		    		Long t = new Long( resourceFile.lastModified());
		    		// File.toURI gives an absolute file URI, the form needInit passes back to new
		    		// File(URI).
		    		mapping.put(resourceFile.toURI(), t);
		    	}
	    	}
	    }
	    return mapping;
	}
}
