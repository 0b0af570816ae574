/*
 * Loads a WSDL document and the documents it imports into an EMF resource set, keeps the top-level
 * Definition, and answers queries about its services, ports, bindings, port types and operations,
 * including SOAP style, use, soapAction and parameter names. initModel must succeed before any
 * query, since every query reads the definition_ field it sets. needInit compares stored file
 * timestamps with current ones, so a caller can tell whether the model must be rebuilt. Names are
 * matched on the local part of QNames, and binding and port type searches also walk imported
 * definitions through getAllBindings and getAllPortTypes. SOAP 1.1 extensibility elements are read
 * through typed model classes, while SOAP 1.2 ones are recognised by their DOM node name and
 * attributes.
 */
package com.ibm.ast.ws.jaxws.wsdl.modeler;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.extensions.soap.SOAPBody;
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
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Element;

/**
 * Each instance holds one parsed Definition plus its cache state; every successful initModel call
 * replaces the definition, the cache flag and the timestamp table together.
 */
@SuppressWarnings({"nls", "unused"})
public class EmfWsdlModeler implements WsdlModeler{
	//keys are URIs of WSDL documents, values are Long objects containing 
	//the date+time WSDL document was last modified
	private Hashtable<URI,Long> resourceTimestampMapping;
	// Copied from the initModel argument; while false, needInit returns true on every call and no
	// timestamps are gathered.
	private boolean enableCache_;
	// Null until initModel finds a loaded WSDL resource whose URI equals the requested one; every
	// query method dereferences it.
	private Definition definition_;
	
	
	// Returns the OK status without touching the model; parsing is done by initModel instead.
	public IStatus execute(IProgressMonitor monitor, IAdaptable info){
		return Status.OK_STATUS;
	}
	// Parses the WSDL at wsdlURL in a fresh resource set, stores its Definition and, when caching
	// is on, records last-modified times of the files that were loaded. Any exception during
	// parsing or timestamp capture is replaced by an InitModelException that carries only the URL
	// in its message.
	public void initModel(URL wsdlURL, IProject proj, boolean enableCache) throws InitModelException{
		try{
			org.eclipse.emf.common.util.URI wsdlEclipseURI = null;
			// For file URLs the escaped path is decoded to a plain file path before the EMF file
			// URI is built; the resulting URI is later compared with each loaded resource's URI to
			// pick out the top-level definition.
			if(wsdlURL.getProtocol().equals("file")){
				wsdlEclipseURI = 
					org.eclipse.emf.common.util.URI.createFileURI(org.eclipse.emf.common.util.URI.decode(wsdlURL.getPath()));
			}else{
				// Other schemes go through java.net.URI; a URL that is not a valid URI throws
				// URISyntaxException here, which the catch block turns into InitModelException.
				wsdlEclipseURI = 
	                org.eclipse.emf.common.util.URI.createURI(wsdlURL.toURI().toString());
			}
			// A new resource set per call means nothing loaded by an earlier initModel is reused,
			// so edited files are read again.
			ResourceSet resourceSet = new ResourceSetImpl();
		    //registering the custom factories
			resourceSet.getAdapterFactories().add(new WSDLModelLocatorAdapterFactory());
			// Both factories are added before load is called, so they are present on the resource
			// set while the document and its imports are read.
			resourceSet.getAdapterFactories().add(new XSDSchemaLocationResolverAdapterFactory());
			// The resource is created under the name *.wsdl, so the resource set chooses its
			// factory by the wsdl extension and the cast to WSDLResourceImpl holds; the real
			// document URI is set before loading.
			WSDLResourceImpl wsdlResource = (WSDLResourceImpl) resourceSet.createResource(org.eclipse.emf.common.util.URI.createURI("*.wsdl"));
            wsdlResource.setURI(wsdlEclipseURI);
		    // The queries below treat every extensibility element that is not a SOAP 1.1 model
		    // type as an UnknownExtensibilityElementImpl, so they depend on how the loader builds
		    // those elements under these options.
		    Map options =  new Hashtable();
		    options.put("CONTINUE_ON_LOAD_ERROR", Boolean.TRUE);
		    options.put("USE_EXTENSION_FACTORIES", Boolean.TRUE);
            options.put("TRACK_LOCATION", Boolean.FALSE);
		    // Imports resolved during load may add further resources to the same set, so the loop
		    // below picks the top-level resource by URI rather than taking the first one.
		    wsdlResource.load(options);
		    //extract the Definition from the resource set
		    for(Iterator iter = resourceSet.getResources().iterator(); iter.hasNext();){
		    	Object loadedResource = iter.next();
		    	if(loadedResource instanceof WSDLResourceImpl){
		    		WSDLResourceImpl resource = (WSDLResourceImpl)loadedResource;
		    		// If several WSDL resources matched, the last one would win; if none matches,
		    		// definition_ keeps whatever value it held before this call.
		    		if(resource.getURI().equals(wsdlEclipseURI)){
    		    		this.definition_ = resource.getDefinition();	    			
		    		}
		    	}
		    }
		    // Reached only after loading succeeded, so if load throws, the cache flag and
		    // timestamp table keep their values from the previous call.
		    this.enableCache_ = enableCache;
		    
		    // Timestamps are taken right after parsing, so any later edit to one of these files
		    // shows up as a mismatch in needInit.
		    if(enableCache_){
		    	//identify all the WSDL documents that are either directly or indirectly referenced by
		    	//the WSDL document we just parsed, then store off their modification times.
		    	//P.S. This data is needed by 'needInit()'
		    	resourceTimestampMapping = identifyResourcesForCache(proj,wsdlURL.toURI(),definition_);
		    }else{
		    	//set to null so if 'needInit()' is called, it will return true
		    	resourceTimestampMapping = null;
		    }
		}catch(Exception e){
			// Only the URL is reported; the caught exception is not attached as a cause.
			throw new InitModelException("Failed to initialize the WSDL model for ["+wsdlURL+"].");
		}	
	}
	
	// Returns true when the model should be rebuilt: caching is off, or some recorded file's
	// current last-modified time differs from the stored one. With caching on and an empty table,
	// for example a top-level http URL whose imports are also remote, nothing is compared and the
	// result is false.
	public boolean needInit(){
		if(!enableCache_){
			return true; //WSDL model caching has been disabled
		}
		
	    //For each URI contained in 'resourceTimestampMapping', compare the 
	    //cached timestamp with the CURRENT timestamp
	    for(Enumeration e = resourceTimestampMapping.keys(); e.hasMoreElements();){
	    	URI uri = (URI)e.nextElement();
	    	Long cachedTimestamp = (Long)resourceTimestampMapping.get(uri);
	    	// new File(URI) needs an absolute file-scheme URI; identifyResourcesForCache puts only
	    	// such URIs into the table, so every entry it made can be turned into a File.
	    	File f = new File(uri);
	    	// File.lastModified returns 0 for a missing file, so deleting a file that had a real
	    	// stored time also yields true.
	    	Long actualTimestamp = new Long(f.lastModified());
	    	// Any difference counts, earlier or later: stored 1000 and current 1000 moves on to
	    	// the next entry, stored 1000 and current 2000 returns true at once.
	    	if(cachedTimestamp.longValue() != actualTimestamp.longValue()){
	    		return true; //cached timestamp is old, will need to re-parse the WSDL
	    	}
	    }
	    return false;
	}
	
	// Lists the QNames of services declared in the top-level definition only, in list order;
	// imported definitions are not searched here. A null service list raises ModelException, while
	// an empty list gives an empty array.
	public QName[] getServices() throws ModelException {
        List services = definition_.getEServices();
        if (services==null){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);      
        }
        QName[] serviceQNames = new QName[services.size()];
        for(int i=0; i<services.size(); i++){
            Service service = (Service)services.get(i);
            serviceQNames[i] = service.getQName();
        }   
        return serviceQNames;
    }
	    
	// Returns the port names of the service whose local name matches, or null when no service
	// matches. The loop does not stop on a match, so if services in different namespaces share a
	// local name, the last one's ports are returned.
	public String[] getPorts(String serviceName) throws ModelException {
        List services = definition_.getEServices();
        if (services==null){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);      
        }    
        String[] ports = null;  
        for(int i=0; i<services.size(); i++){
            Service service = (Service)services.get(i);
            if(serviceName.equals(service.getQName().getLocalPart())){
                List ePorts = service.getEPorts();
                ports = new String[ePorts.size()];
                for(int h=0; h<ePorts.size(); h++){
                    Port port = ((Port)ePorts.get(h));
                    ports[h] = port.getName();
                }
            }
        }
        return ports;
    }
	    
	// Delegates to findBinding, which scans the ports of every service by name; an unknown port
	// name gives null.
	public QName getBinding(String port) throws ModelException {
        Binding binding = findBinding(port);
        return (binding==null) ? null:binding.getQName();
    }
	    
	// Follows service local name, then port name, then binding, then port type, returning null as
	// soon as a link is missing. Unlike getPorts it returns from the first matching port, so the
	// first service in list order with that local name decides.
	public QName getPortType(String service, String port) throws ModelException {
        List services = definition_.getEServices();
        if (services==null){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);      
        }    
        for(int i=0; i<services.size(); i++){
            Service serv = (Service)services.get(i);
            if(serv.getQName().getLocalPart().equals(service)){
                List ePorts = serv.getEPorts();
                for(int j=0; j<ePorts.size(); j++){
                    Port p = (Port)ePorts.get(j);
                    if(port.equals(p.getName())){
                        Binding binding = p.getEBinding();
                        // A port whose binding did not resolve returns null rather than continuing
                        // with later services.
                        if (binding==null) return null;
                        PortType pt = binding.getEPortType();
                        if (pt==null) return null;
                        return pt.getQName();
                    }
                }
            }           
        }       
        return null;
    }
	    
	// Collects port type QNames from the top-level definition and all imports through the
	// recursive helper, which never returns null, so only an empty result raises the exception.
	public QName[] getAllPortTypes() throws ModelException {
        List portTypes = getAllPortTypes(definition_);      
        if (portTypes == null || portTypes.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
        }
        QName[] qNames = new QName[portTypes.size()];
        for (int i=0; i<portTypes.size(); i++){
            PortType pType = (PortType)portTypes.get(i);
            qNames[i] = pType.getQName();
        }
        return qNames;
    }
	       
	// Returns the operation names of the binding with the given local name, searched across
	// imports; null when no binding has that name. The loop does not break, so when several
	// bindings share the local name, the last one met in the depth-first walk decides.
	public String[] getBindingOperations(String binding) throws ModelException {
        List bindings = getAllBindings(definition_);        
        if (bindings == null || bindings.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
        }         
        String[] operations = null;
        for (Iterator bIter = bindings.iterator(); bIter.hasNext();){
            Binding b = (Binding) bIter.next();
            if(b.getQName().getLocalPart().equals(binding)){
                List bindingOperations = b.getEBindingOperations();
                operations= new String[bindingOperations.size()];
                for(int i=0;i<bindingOperations.size();i++){
                        BindingOperation bindingOperation =(BindingOperation)bindingOperations.get(i);
                        operations[i]=bindingOperation.getName();
                }
            }
        }
        return operations;
    }
	    
	// Same pattern as getBindingOperations but over port types: the last port type with the
	// matching local name supplies the operation names, and no match gives null.
	public String[] getPortTypeOperations(String portType) throws ModelException {
        List portTypes = getAllPortTypes(definition_);
        if (portTypes == null || portTypes.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
        }
        String[] operations = null; 
        for (Iterator pt = portTypes.iterator(); pt.hasNext();){ 
            PortType type = (PortType) pt.next();
            if (portType.equals(type.getQName().getLocalPart())){
                List portTypeOps = type.getEOperations();
                operations = new String[portTypeOps.size()];
                for (int j = 0; j < portTypeOps.size(); j++) {
                    operations[j] = ((Operation)portTypeOps.get(j)).getName();
                }
            }
        }
        return operations;
    }
	    
	// The first binding whose local name matches decides; its style comes from the private
	// overload, which reads soap:binding or soap12:binding. A missing binding raises
	// ElementNotFoundException naming it.
	public SOAPSTYLE getBindingStyle(String binding) throws ElementNotFoundException, ModelException {
        List bindings = getAllBindings(definition_);        
        if (bindings == null || bindings.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
        }         
        for (Iterator it = bindings.iterator(); it.hasNext();){ 
            Binding b = (Binding) it.next();
            if (b.getQName().getLocalPart().equals(binding)){
                return getBindingStyle(b);
            }
        }
        throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_BINDING,binding));
    }
	    
	// The binding's own style is computed first and serves as the fallback when a soap:operation
	// has no style attribute. Operation extensibility elements are checked in order and the first
	// SOAPOperation or soap12:operation decides; for example soap:binding style rpc with a
	// soap:operation lacking style gives RPC. A binding with no style element makes the private
	// overload throw before the operation is examined.
	public SOAPSTYLE getBindingStyle(String binding, String operation) throws ElementNotFoundException, ModelException {
        List bindings = getAllBindings(definition_);        
        if (bindings == null || bindings.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
        }        
        for (Iterator i = bindings.iterator(); i.hasNext();){ 
            Binding b = (Binding) i.next();
            if (b.getQName().getLocalPart().equals(binding)){
                SOAPSTYLE bindingStyle = getBindingStyle(b);
                List bindingOperations = b.getEBindingOperations();
                for(Iterator it=bindingOperations.iterator();it.hasNext();){
                    BindingOperation bindingOperation =(BindingOperation)it.next();
                    if(bindingOperation.getName().equals(operation)){
                        List extElements = bindingOperation.getEExtensibilityElements();
                        for(Iterator nestedIt=extElements.iterator();nestedIt.hasNext();){
                            ExtensibilityElement element =(ExtensibilityElement)nestedIt.next();
                            if (element instanceof SOAPOperation){
                                //return the style attribute of the SOAP operation, falling back to the binding style
                                String style = ((SOAPOperation)element).getStyle();
                                if(style==null)
                                    return bindingStyle;
                                // Only the exact value rpc maps to RPC; document, any other value
                                // or a different letter case map to DOCUMENT.
                                return style.equals(this.RPC_STYTLE) ? SOAPSTYLE.RPC : SOAPSTYLE.DOCUMENT;  
                            }
                            else {                      
                                // Elements that are not SOAPOperation are cast to
                                // UnknownExtensibilityElementImpl to reach their DOM element, and
                                // matching is on the full node name, so only the soap12 prefix is
                                // recognised.
                                Element extElement = ((UnknownExtensibilityElementImpl)element).getElement();
                                if(extElement.getNodeName().equals(this.SOAP12_OPERATION_ELEMENT_NAME)) {                   
                                    // There is no binding-style fallback on the SOAP 1.2 path: DOM
                                    // getAttribute returns an empty string for a missing
                                    // attribute, which maps to DOCUMENT even when the binding is
                                    // RPC.
                                    String style = extElement.getAttribute(this.STYLE_ATTRIBUTE);
                                    //handle SOAP 1.2...
                                    return style.equals(this.RPC_STYTLE) ? SOAPSTYLE.RPC :SOAPSTYLE.DOCUMENT;                  
                                }
                            }

                        }
                        
                    }
                }
            }
        }
        // Reached when no binding matches, the operation is missing, or the operation has no
        // recognised operation element; all three cases use the same message.
        throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATIONSTYLE,binding,operation));

    }
	    
	// Searches every binding with the given local name for the named operation and reports ENCODED
	// if isOperationEncoded finds use=encoded, otherwise LITERAL. A missing binding or operation
	// raises ElementNotFoundException.
	public SOAPUSE getBindingUse(String binding, String operation) throws ElementNotFoundException, ModelException {
        List bindings = getAllBindings(definition_);
        if (bindings == null || bindings.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
        }
        for (Iterator it = bindings.iterator(); it.hasNext();){ 
            Binding b = (Binding) it.next();
            if (b.getQName().getLocalPart().equals(binding)){
                List bindingOperations = b.getEBindingOperations();
                for(Iterator i=bindingOperations.iterator();i.hasNext();){
                    BindingOperation bindingOperation =(BindingOperation)i.next();
                    if(bindingOperation.getName().equals(operation)){
                        if(isOperationEncoded(bindingOperation))
                            return SOAPUSE.ENCODED;
                        return SOAPUSE.LITERAL;
                    }
                }
            }
        }
        throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATIONSTYLE,binding,operation));

    }
	    
	// Returns the soapAction of the first soap:operation or soap12:operation under the named
	// binding operation, or null when the binding, the operation or such an element is missing.
	public String getSoapAction(String binding, String operation) throws ModelException {
        List bindings = getAllBindings(definition_);
        if (bindings == null || bindings.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
        }         
        for (Iterator it = bindings.iterator(); it.hasNext();){ 
            Binding b = (Binding) it.next();
            if (b.getQName().getLocalPart().equals(binding)){
                List bindingOperations = b.getBindingOperations();
                for(Iterator i=bindingOperations.iterator();i.hasNext();){
                    BindingOperation bindingOperation =(BindingOperation)i.next();
                    if(bindingOperation.getName().equals(operation)){
                        List extElements = bindingOperation.getEExtensibilityElements();
                        for(Iterator nestedIt=extElements.iterator();nestedIt.hasNext();){
                            ExtensibilityElement element =(ExtensibilityElement)nestedIt.next();
                            if (element instanceof SOAPOperation){
                                return ((SOAPOperation)element).getSoapActionURI();
                            } 
                            //SOAP 1.2 support
                            else {                      
                                Element extElement = ((UnknownExtensibilityElementImpl)element).getElement();
                                if(extElement.getNodeName().equals(this.SOAP12_OPERATION_ELEMENT_NAME)) {                   
                                    // A soap12:operation without a soapAction attribute yields an
                                    // empty string here, not null.
                                    return extElement.getAttribute(this.SOAPACTION_ATTRIBUTE);                    
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
	
	// Returns an int code: 1 when the port type operation has an output, 2 when it has no output
	// but declares faults, and 0 when it has neither. For example an operation with an input and
	// one fault gives 2. Port types from imports are searched too, and no matching port type and
	// operation raises ElementNotFoundException.
	public int isPortTypeOperationOneway(String portType, String operation) throws ModelException, ElementNotFoundException {
        List portTypes = getAllPortTypes(definition_);
        if (portTypes == null || portTypes.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
        }         
        for (Iterator it = portTypes.iterator(); it.hasNext();){ 
            PortType pType = (PortType) it.next();
            if (portType.equals(pType.getQName().getLocalPart())){
                List operations = pType.getEOperations();
                Operation op = null;
                for (Iterator i = operations.iterator(); i.hasNext();){
                    op = (Operation)i.next();
                    if(op.getName().equals(operation)){     
                        if (op.getEOutput()!=null) {
                            return 1;
                        } else if (op.getFaults().size() > 0) {
                            return 2;
                        } else {                
                            return 0;
                        }                       
                    }
                }
            }
        }
        throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATION_PT,operation,portType));       
    }
    
	// Same coding as isPortTypeOperationOneway, but read from the binding operation's output and
	// faults, so the answer follows the binding rather than the port type.
	public int isBindingOperationOneway(String binding, String operation) throws ElementNotFoundException, ModelException {
	    List bindings = getAllBindings(definition_);
	    if (bindings == null || bindings.size() == 0){
	        throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
	    }         
	    for (Iterator it = bindings.iterator(); it.hasNext();){ 
	        Binding b = (Binding) it.next();
	        if (b.getQName().getLocalPart().equals(binding)){
				List bindingOperations = b.getBindingOperations();
				for (Iterator i = bindingOperations.iterator(); i.hasNext();){
	                BindingOperation bindingOperation = (BindingOperation)i.next();
	                if(bindingOperation.getName().equals(operation)) { 
	                   if (bindingOperation.getBindingOutput()!=null) {
	                        return 1;
	                   } else if (bindingOperation.getBindingFaults().size() > 0) {
	                        return 2;
	                   } else {
	                        return 0;
	                   }                           
	                }
				}
			}
	    }
	    throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_OPERATION_BINDING,operation,binding));    
	}
	
	// Finds the port by name across all services, takes its binding and port type, then lists the
	// input parameter names of the named operation. For BARE style or an RPC binding these are the
	// input message part names; otherwise the first part's element is read as a complex type whose
	// model group particles name the parameters. Null is returned when the port, its binding
	// style, the operation or its input parts are missing.
	public String[] getOperationParametersByPort(String port, String operation, PARAMETER_STYLE style) throws ModelException {
        Binding binding = null;
        PortType portType = null;       
        List services = definition_.getEServices();     
        if (services==null){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);      
        }        
        for(int i=0; i<services.size(); i++){
            Service service = (Service)services.get(i);       
            List ePorts = service.getEPorts();          
            for(int j=0; j<ePorts.size(); j++){                 
                Port p =(Port)ePorts.get(j);
                // The loops do not stop on a match, so the last port with this name across all
                // services supplies the binding and port type.
                if(port.equals(p.getName())){
                    binding = p.getEBinding(); 
                    portType = binding.getEPortType();              
                }
            }
        }
        if(binding==null || portType==null){
            return null;
        }
        String[] operationParameters = null; 
        SOAPSTYLE bindingStyle;
        try{
            bindingStyle = getBindingStyle(binding);    
        }catch(ElementNotFoundException e){
            return null;
        }   
        List portTypeOps = portType.getEOperations();
        for (int j = 0; j < portTypeOps.size(); j++) {
            Operation op = (Operation)portTypeOps.get(j);
            // If several operations share the name, each match overwrites the array, so the last
            // one's parameters are returned.
            if(op.getName().equals(operation)){
                List parts = op.getEInput().getEMessage().getEParts();
                if (parts.size()==0){
                    return null;
                }
                //RPC-style web services cannot have any parameters
                //wrapped into a single element
                if(style == PARAMETER_STYLE.BARE || 
                        bindingStyle == SOAPSTYLE.RPC){
                    operationParameters = new String[parts.size()];
                    for(int k=0;k<parts.size();k++){
                        Part p = (Part)parts.get(k);
                        operationParameters[k] = p.getName();
                     }
                }else{
                    // Wrapped form: a first part whose element has a complex type with a sequence
                    // of elements a and b yields {a, b}. Only the first part is read, and names
                    // come from the name attribute of each particle's DOM element, which DOM
                    // returns as an empty string where the attribute is absent.
                    XSDElementDeclaration element = (((Part)parts.get(0)).getElementDeclaration());     
                    XSDTypeDefinition typeDefinition = element.getTypeDefinition();
                    XSDModelGroup modelGroup = (XSDModelGroup)typeDefinition.getComplexType().getContent();
                    List particles = modelGroup.getParticles(); 
                    operationParameters = new String[particles.size()];                 
                    // l is advanced once per pass, just like k, so each particle fills the slot at
                    // its own index.
                    for (int k = 0, l=0; k < particles.size(); k++) {
                        XSDParticle particle =  (XSDParticle)particles.get(k);
                        Element elt = particle.getElement();
                        operationParameters[l++]= elt.getAttribute("name");
                    }
                }
            }
        }
        return operationParameters;
    }
	    
	// Port-type variant: finds the port type by local name across imports, then requires exactly
	// one binding using it so the binding style is unambiguous. With no such binding or more than
	// one, null is returned; otherwise parameters are built as in getOperationParametersByPort.
	public String[] getOperationParameters(String portType, String operation, PARAMETER_STYLE style) throws ModelException {
        List portTypes = getAllPortTypes(definition_);
        if (portTypes == null || portTypes.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
        }         
        PortType pt = null;
        for (Iterator t = portTypes.iterator(); t.hasNext();){ 
            PortType type = (PortType) t.next();
            if (portType.equals(type.getQName().getLocalPart())){
               pt=type;
               break;
            }
        }
        Binding[] bindingsThatUseMe = bindingsThatUseMe(pt);
        // Two or more bindings for one port type may carry different styles, so null is returned
        // instead of picking one of them.
        if (bindingsThatUseMe == null || bindingsThatUseMe.length > 1){
            return null;
        }   
        Binding binding = bindingsThatUseMe[0];
        String[] operationParameters = null; 
        SOAPSTYLE bindingStyle;
        try{
            bindingStyle = getBindingStyle(binding);    
        }catch(ElementNotFoundException e){
            return null;
        }   
        List portTypeOps = pt.getEOperations();
        for (int i = 0; i < portTypeOps.size(); i++) {
            Operation op = (Operation)portTypeOps.get(i);
            if(op.getName().equals(operation)){
                List parts = op.getEInput().getEMessage().getEParts();
                if (parts.size()==0){
                    return null;
                }
                //RPC-style web services cannot have any parameters
                //wrapped into a single element
                if(style == PARAMETER_STYLE.BARE || 
                        bindingStyle == SOAPSTYLE.RPC){
                    operationParameters = new String[parts.size()];
                    for(int j=0;j<parts.size();j++){
                        Part p = (Part)parts.get(j);
                        operationParameters[j] = p.getName();
                     }
                }else{
                    XSDElementDeclaration element = (((Part)parts.get(0)).getElementDeclaration());     
                    XSDTypeDefinition typeDefinition = element.getTypeDefinition();
                    XSDModelGroup modelGroup = (XSDModelGroup)typeDefinition.getComplexType().getContent();
                    List particles = modelGroup.getParticles(); 
                    operationParameters = new String[particles.size()];                 
                    for (int k = 0, l=0; k < particles.size(); k++) {
                        XSDParticle particle =  (XSDParticle)particles.get(k);
                        Element elt = particle.getElement();
                        operationParameters[l++]= elt.getAttribute("name");
                    }
                }
            }
        }
        return operationParameters;
    }
	    
   
    // Returns one name for the operation's result: the first output part's name for BARE style or
    // an RPC binding, otherwise the name of the first particle in that part's element type. Null
    // covers a missing port, binding style, operation, output or output parts.
    public String getOperationResultByPort(String port, String operation, PARAMETER_STYLE style) throws ModelException {
        Binding binding = null;
        PortType portType = null;       
        List services = definition_.getEServices();         
        if (services==null){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);      
        }        
        for(int i=0; i<services.size(); i++){
            Service service = (Service)services.get(i);       
            List ePorts = service.getEPorts();          
            for(int j=0; j<ePorts.size(); j++){                 
                Port p =(Port)ePorts.get(j);
                if(port.equals(p.getName())){
                    binding = p.getEBinding(); 
                    portType = binding.getEPortType();              
                }
            }
        }
        if(binding==null || portType==null){
            return null;//can't find binding or portType so can't find result
        }   
        SOAPSTYLE bindingStyle;
        try{
            bindingStyle = getBindingStyle(binding);    
        }catch(ElementNotFoundException e){
            return null;
        }
        List portTypeOps = portType.getEOperations();
        for (int i = 0; i < portTypeOps.size(); i++) {
            Operation op = (Operation)portTypeOps.get(i);
            if(op.getName().equals(operation)){
                Output output = op.getEOutput();
                if(output==null){
                    return null;//operation has no output
                }
                List parts = output.getEMessage().getEParts();
                if (parts.size()==0){
                    return null;//operation has no output parts in WSDL
                }
                Part part = (Part)parts.get(0);
                //RPC-style web services cannot have any outputs wrapped into a single element
                if(style == PARAMETER_STYLE.BARE || bindingStyle == SOAPSTYLE.RPC){
                    return part.getName();
                }
                XSDElementDeclaration element = part.getElementDeclaration();       
                XSDTypeDefinition typeDefinition = element.getTypeDefinition();
                XSDModelGroup modelGroup = (XSDModelGroup)typeDefinition.getComplexType().getContent();
                List particles = modelGroup.getParticles();
                Iterator it = particles.iterator();
                // The loop returns on its first pass, so only the first particle is read; an empty
                // particle list falls through to the remaining operations and ends in null if none
                // matches.
                while(it.hasNext()){
                    //only want the first element
                    XSDParticle particle =  (XSDParticle)it.next();
                    Element elt = particle.getElement();
                    return elt.getAttribute("name");
                }
            }
        }
        return null;
    }
    
    // Port-type variant of getOperationResultByPort, with the same rule as getOperationParameters
    // that exactly one binding must use the port type.
    public String getOperationResult(String portType, String operation, PARAMETER_STYLE style) throws ModelException {
        List portTypes = getAllPortTypes(definition_);
        if (portTypes == null || portTypes.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
        }         
        PortType pt = null;
        for (Iterator t = portTypes.iterator(); t.hasNext();){ 
            PortType type = (PortType) t.next();
            if (portType.equals(type.getQName().getLocalPart())){
               pt=type;
               break;
            }
        }
        Binding[] bindingsThatUseMe = bindingsThatUseMe(pt);
        if (bindingsThatUseMe == null || bindingsThatUseMe.length > 1){
            return null; //uniquely hashing operations via portType is not possible
        }   
        Binding binding = bindingsThatUseMe[0];
        SOAPSTYLE bindingStyle;
        try{
            bindingStyle = getBindingStyle(binding);    
        }catch(ElementNotFoundException e){
            return null;
        }
        List portTypeOps = pt.getEOperations();
        for (int i = 0; i < portTypeOps.size(); i++) {
            Operation op = (Operation)portTypeOps.get(i);
            if(op.getName().equals(operation)){
                Output output = op.getEOutput();
                if(output==null){
                    return null;//operation has no output
                }
                List parts = output.getEMessage().getEParts();
                if (parts.size()==0){
                    return null;//operation has no output parts in WSDL
                }
                Part part = (Part)parts.get(0);
                //RPC-style web services cannot have any outputs wrapped into a single element
                if(style == PARAMETER_STYLE.BARE || bindingStyle == SOAPSTYLE.RPC){
                    return part.getName();
                }
                XSDElementDeclaration element = part.getElementDeclaration();       
                XSDTypeDefinition typeDefinition = element.getTypeDefinition();
                XSDModelGroup modelGroup = (XSDModelGroup)typeDefinition.getComplexType().getContent();
                List particles = modelGroup.getParticles();
                Iterator it = particles.iterator();
                while(it.hasNext()){
                    //only want the first element
                    XSDParticle particle =  (XSDParticle)it.next();
                    Element elt = particle.getElement();
                    return elt.getAttribute("name");
                }
            }
        }
        return null;
    }
    
    // Lists the raw input part names of the named operation, ignoring binding style and parameter
    // style; the binding is looked up only so that a port without one yields null.
    public String[] getOperationPartNamesByPort(String port, String operation) throws ModelException {
        Binding binding = null;
        PortType portType = null;       
        List services = definition_.getEServices();     
        if (services==null){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);      
        }        
        for(int i=0; i<services.size(); i++){
            Service service = (Service)services.get(i);       
            List ePorts = service.getEPorts();          
            for(int j=0; j<ePorts.size(); j++){                 
                Port p =(Port)ePorts.get(j);
                if(port.equals(p.getName())){
                    binding = p.getEBinding(); 
                    portType = binding.getEPortType();              
                }
            }
        }
        if(binding==null || portType==null){
            return null;
        }   
        String[] partNames = null;  
        List portTypeOps = portType.getEOperations();
        // As in the other port lookups, a later operation with the same name overwrites the array,
        // so the last match is returned.
        for (int j = 0; j < portTypeOps.size(); j++) {
            Operation op = (Operation)portTypeOps.get(j);
            if(op.getName().equals(operation)){
                List parts = op.getEInput().getEMessage().getEParts();
                if(parts.size()==0){
                    return null;//operation has no input parts in WSDL
                }
                //want all the part names
                partNames = new String[parts.size()];
                for(int k=0;k<parts.size();k++){
                    Part p = (Part)parts.get(k);
                    partNames[k]=p.getName();
                }
            }
        }
        return partNames;
    }
    
   // Port-type variant of getOperationPartNamesByPort; bindings are not consulted, so a port type
   // used by several bindings still gets an answer.
   public String[] getOperationPartNames(String portType, String operation) throws ModelException {
       List portTypes = getAllPortTypes(definition_);
       if (portTypes == null || portTypes.size() == 0){
           throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
       }         
       PortType pt = null;
       for (Iterator t = portTypes.iterator(); t.hasNext();){ 
           PortType type = (PortType) t.next();
           if (portType.equals(type.getQName().getLocalPart())){
              pt=type;
              break;
           }
       }
       String[] partNames = null;  
       List portTypeOps = pt.getEOperations();
       for (int i = 0; i < portTypeOps.size(); i++) {
           Operation op = (Operation)portTypeOps.get(i);
           if(op.getName().equals(operation)){
               List parts = op.getEInput().getEMessage().getEParts();
               if(parts.size()==0){
                   return null;//operation has no input parts in WSDL
               }
               //want all the part names
               partNames = new String[parts.size()];
               for(int j=0;j<parts.size();j++){
                   Part p = (Part)parts.get(j);
                   partNames[j]=p.getName();
               }
           }
       }
       return partNames;
   }
   
   // Returns the first output part's name without any unwrapping, or null for a missing port,
   // operation, output or parts. It returns at the first operation with the matching name.
   public String getOperationResultPartNameByPort(String port, String operation) throws ModelException {
       Binding binding = null;
       PortType portType = null;       
       List services = definition_.getEServices();     
       if (services==null){
           throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);      
       }        
       for(int i=0; i<services.size(); i++){
           Service service = (Service)services.get(i);       
           List ePorts = service.getEPorts();          
           for(int j=0; j<ePorts.size(); j++){                 
               Port p =(Port)ePorts.get(j);
               if(port.equals(p.getName())){
                   binding = p.getEBinding(); 
                   portType = binding.getEPortType();              
               }
           }
       }
       if(binding==null || portType==null){
           return null;
       }
       List portTypeOps = portType.getEOperations();
       for (int i = 0; i < portTypeOps.size(); i++) {
           Operation op = (Operation)portTypeOps.get(i);
           if(op.getName().equals(operation)){
               Output output = op.getEOutput();
               if(output==null){
                   return null;
               }
               List parts = output.getEMessage().getEParts();
               if (parts.size()==0){
                   return null;
               }
               Part part = (Part)parts.get(0);
               return part.getName();
           }
       }
       return null;
   }
   
   // Port-type variant of getOperationResultPartNameByPort: the first port type with the matching
   // local name is used, and the first output part's name is returned as it stands.
   public String getOperationResultPartName(String portType, String operation) throws ModelException {
       List portTypes = getAllPortTypes(definition_);
       if (portTypes == null || portTypes.size() == 0){
           throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_PORTTYPES);
       }         

       PortType pt = null;
       for (Iterator t = portTypes.iterator(); t.hasNext();){ 
           PortType type = (PortType) t.next();
           if (portType.equals(type.getQName().getLocalPart())){
              pt=type;
              break;
           }
       }       
       List portTypeOps = pt.getEOperations();
       for (int i = 0; i < portTypeOps.size(); i++) {
           Operation op = (Operation)portTypeOps.get(i);
           if(op.getName().equals(operation)){
               Output output = op.getEOutput();
               if(output==null){
                   return null;
               }
               List parts = output.getEMessage().getEParts();
               if (parts.size()==0){
                   return null;
               }
               Part part = (Part)parts.get(0);
               return part.getName();
           }
       }
       return null;
  }

    // Returns the QNames of every binding, imported ones included, whose port type's local name
    // equals the argument; null rather than an empty array when none match. Matching on the local
    // part only means port types with the same local name in different namespaces share bindings
    // in this result.
    public QName[] bindingsThatUseMe(String portType) throws ElementNotFoundException, ModelException {
        List bindings = getAllBindings(definition_);
        if (bindings == null || bindings.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
        }            
        List bList = new ArrayList();
        for (Iterator it = bindings.iterator(); it.hasNext();){ 
            Binding binding = (Binding) it.next();
            if (binding.getEPortType().getQName().getLocalPart().equals(portType)){
                bList.add(binding);
            }
        }
        if (bList.size()==0) return null;
        QName[] bindingQNames = new QName[bList.size()];
        for(int i=0; i<bList.size(); i++){
            Binding binding=(Binding)bList.get(i);
            bindingQNames[i] = binding.getQName();
        }   
        return bindingQNames;
    }
    
    // Matches on the full port type QName, namespace included, unlike the public overload, and
    // returns the Binding objects so callers can read their style.
    private Binding[] bindingsThatUseMe(PortType portType) throws ModelException {
        List bindings = getAllBindings(definition_);        
        if (bindings == null || bindings.size() == 0){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_BINDINGS);
        }           
        List bList = new ArrayList();
        for (Iterator it = bindings.iterator(); it.hasNext();){ 
             Binding binding = (Binding) it.next();
             if (binding.getEPortType().getQName().equals(portType.getQName())){
                 bList.add(binding);
             }
        }
        if (bList.size()==0) return null;
        Binding[] bindingQNames = new Binding[bList.size()];
        for(int i=0; i<bList.size(); i++){
             bindingQNames[i] =(Binding)bList.get(i);
        }   
        return bindingQNames;
    }
    
    /**
     * For a given binding, retrieve the binding style
     * 
     * @param binding the binding to inspect
     * @return DOCUMENT or RPC
     * @throws ElementNotFoundException
     */
    private SOAPSTYLE getBindingStyle(Binding binding) throws ElementNotFoundException {              
        // Scans the binding's extensibility elements in order; the first soap:binding or
        // soap12:binding decides. A soap:binding without style gives DOCUMENT because the
        // comparison is written rpc.equals(style), which is false for null; a soap12:binding
        // without style gives an empty string from getAttribute, also DOCUMENT.
        List bindingEEI = binding.getEExtensibilityElements();        
        for (int i=0; i<bindingEEI.size(); i++){
            ExtensibilityElement element =(ExtensibilityElement)bindingEEI.get(i);
            if (element instanceof SOAPBinding){ 
                //return the style attribute of the SOAP binding
                return this.RPC_STYTLE.equals(((SOAPBinding)element).getStyle()) ? SOAPSTYLE.RPC : SOAPSTYLE.DOCUMENT;
            }
            else {                      
                // Every element that is not a SOAPBinding is cast to
                // UnknownExtensibilityElementImpl, so this path relies on the loader producing
                // that class for all other extensibility elements.
                Element extElement = ((UnknownExtensibilityElementImpl)element).getElement();
                if(extElement.getNodeName().equals(this.SOAP12_BINDING_ELEMENT_NAME)) {                   
                    String style = extElement.getAttribute(this.STYLE_ATTRIBUTE);
                    //handle SOAP 1.2...
                    return style.equals(this.RPC_STYTLE) ? SOAPSTYLE.RPC :SOAPSTYLE.DOCUMENT;                  
                }
            }
        }
        // Thrown when no element matched; the parameter and result lookups catch it and return
        // null instead.
        throw new ElementNotFoundException(Messages.bind(Messages.MSG_NOTFOUNDEXCEPTION_BINDING_EXTENSIBILITY,binding.getQName().getLocalPart()));
    }
    
    /**
     * For a given binding operation, determine if it is encoded
     * 
     * @param bindingOperation the binding operation to inspect
     * @return true || false 
     */
    @SuppressWarnings("unchecked")
	private boolean isOperationEncoded(BindingOperation bindingOperation) {     
        //Check SOAP input extensibility elements
        BindingInput bindingInput = bindingOperation.getEBindingInput();
        // When the operation has an input, only the input's elements are examined and the method
        // returns from that block; the output is checked only when there is no input. For example
        // an input with use=literal and an output with use=encoded gives false.
        if(bindingInput!=null){
            List inputExtensibilityElements = bindingInput.getExtensibilityElements();             
            for(int j=0; j<inputExtensibilityElements.size(); j++){
                ExtensibilityElement nestedElement = (ExtensibilityElement)inputExtensibilityElements.get(j);
                // SOAP 1.1 body and header elements are tested through the javax.wsdl SOAPBody and
                // SOAPHeader interfaces and the WST SOAPHeaderImpl class; a match with a use other
                // than encoded moves on to the next element.
                if (nestedElement instanceof SOAPBody){ 
                    if(this.SOAPUSE_ENCODED.equals(((SOAPBody)nestedElement).getUse()))
                          return true;
                    else continue;                                      
                }else if (nestedElement instanceof javax.wsdl.extensions.soap.SOAPHeader){
                    if(this.SOAPUSE_ENCODED.equals(((javax.wsdl.extensions.soap.SOAPHeader)nestedElement).getUse()))
                        return true;
                    else continue;
                }else if (nestedElement instanceof SOAPHeaderImpl){
                    if(this.SOAPUSE_ENCODED.equals(((SOAPHeaderImpl)nestedElement).getUse()))
                        return true;
                    else continue;
                }
                //handle SOAP 1.2 variety...
                Element extElement = ((UnknownExtensibilityElementImpl)nestedElement).getElement();
                // Elements reaching this point are cast to UnknownExtensibilityElementImpl; the
                // soap12 body and header checks read the DOM use attribute, where a missing
                // attribute is an empty string, so only the exact value encoded counts.
                if(extElement.getNodeName().equals(this.SOAP12_BODY_ELEMENT_NAME)){ 
                    String use = extElement.getAttribute(this.USE_ATTRIBUTE);
                    if(use!=null && use.equals(this.SOAPUSE_ENCODED))
                        return true;                        
               }
                if(extElement.getNodeName().equals(this.SOAP12_HEADER_ELEMENT_NAME)) {                   
                    String use = extElement.getAttribute(this.USE_ATTRIBUTE);
                    if(use!=null && use.equals(this.SOAPUSE_ENCODED))
                        return true;                        
                }               
            }
            return false;
        }
        // Reached only for operations without a binding input; output elements are checked the
        // same way as input ones.
        BindingOutput bindingOutput = bindingOperation.getEBindingOutput();
        if(bindingOutput!=null){
            List outputExtensibilityElements = bindingOutput.getExtensibilityElements();
            for(int j=0; j<outputExtensibilityElements.size(); j++){
                ExtensibilityElement nestedElement = (ExtensibilityElement)outputExtensibilityElements.get(j);
                if(nestedElement instanceof SOAPBody){ 
                    if(this.SOAPUSE_ENCODED.equals(((SOAPBody)nestedElement).getUse()))
                          return true;
                    else continue;                                      
                }else if(nestedElement instanceof javax.wsdl.extensions.soap.SOAPHeader){
                    if(this.SOAPUSE_ENCODED.equals(((javax.wsdl.extensions.soap.SOAPHeader)nestedElement).getUse()))
                        return true;
                    else continue;
                }
                //handle SOAP 1.2 variety...
                Element extElement = ((UnknownExtensibilityElementImpl)nestedElement).getElement();
                if(extElement.getNodeName().equals(this.SOAP12_BODY_ELEMENT_NAME)) { 
                    String use = extElement.getAttribute(this.USE_ATTRIBUTE);
                    if(use!=null && use.equals(this.SOAPUSE_ENCODED))
                        return true;                        
               }
                if(extElement.getNodeName().equals(this.SOAP12_HEADER_ELEMENT_NAME)) {                   
                    String use = extElement.getAttribute(this.USE_ATTRIBUTE);
                    if(use!=null && use.equals(this.SOAPUSE_ENCODED))
                        return true;                        
                }
            }
        }
        return false;
    }

    // Scans every port of every service without stopping, so the binding of the last port with
    // this name is returned; null when no port has the name.
    private Binding findBinding(String port) throws ModelException {
        Binding binding = null;
        List services = definition_.getEServices(); 
        if (services==null){
            throw new ModelException(Messages.MSG_MODELEXCEPTION_NO_SERVICES);
        }
        for(int i=0; i<services.size(); i++){
            Service serv = (Service)services.get(i);       
            List ePorts = serv.getEPorts();           
            for(int j=0; j<ePorts.size(); j++){                 
                Port p =(Port)ePorts.get(j);
                if(port.equals(p.getName()))
                    binding = p.getEBinding();               
            }
        }
        return binding;
    }
    
    // Starts the recursive walk with an empty path list.
    @SuppressWarnings("unchecked")
    //retrieve all bindings in definition and imported definitions
    private List<Binding> getAllBindings(Definition def) {
        return getAllBindings(def, new ArrayList<Definition>());
    }

    @SuppressWarnings("unchecked")
    private List<Binding> getAllBindings(Definition def, List<Definition> path) {
        if (path.contains(def))
            return new ArrayList<Binding>();
        path.add(def);
        List defBindings = def.getEBindings();
        List<Binding> bindingList = new ArrayList<Binding>();
        for(Binding binding : (List<Binding>)defBindings){
            bindingList.add(binding);
        }
        //retrieve all bindings from imports
        List imports = def.getEImports();
        Iterator it = imports.iterator();
        while(it.hasNext()){
            Import newImport = (Import)it.next();
            List importedBindings = getAllBindings(newImport.getEDefinition(), path);
            for (Object importedObj : importedBindings){
                Binding importedBinding = (Binding)importedObj;
                bindingList.add(importedBinding);     
            }
        }
        path.remove(def);
        return bindingList;
    }
    
    // Starts the port type walk with an empty path list.
    @SuppressWarnings("unchecked")
    private List<PortType> getAllPortTypes(Definition def) {
        return getAllPortTypes(def, new ArrayList<Definition>());
    }

    // Same walk as getAllBindings but over port types. For example, if A imports B and C and both
    // import D, the result holds A's, B's, D's, C's and then D's port types again.
    @SuppressWarnings("unchecked")
    private List<PortType> getAllPortTypes(Definition def, List<Definition> path) {
        if (path.contains(def))
            return new ArrayList<PortType>();
        path.add(def);
        List portTypes = def.getEPortTypes();
        List<PortType> clone = new ArrayList<PortType>();
        for(PortType portType : (List<PortType>)portTypes){
            clone.add(portType);
        }       
        //retrieve all portTypes from imports
        List imports = def.getEImports();
        Iterator it = imports.iterator();
        while(it.hasNext()){
            Import newImport = (Import)it.next();
            List importedPortTypes = getAllPortTypes(newImport.getEDefinition(), path);
            for (Object importedObj : importedPortTypes){
                PortType importedPT = (PortType)importedObj;
                clone.add(importedPT);
            }
        }
        path.remove(def);
        return clone;
    }
    
    //given the URI of the top level WSDL document, generate a list of
    //all documents loaded into its resource set, and
    //save the timestamp for each of them.
    @SuppressWarnings("unchecked")
    private Hashtable<URI,Long> identifyResourcesForCache(IProject proj,URI inputURI, Definition definition){
    	// The table is keyed by java.net.URI: the top-level entry uses the caller's URI as given,
    	// and each loaded file resource adds an entry keyed by File.toURI; when both give equal
    	// URIs, the later put replaces the earlier one with the same timestamp.
    	Hashtable<URI,Long> cacheTable = new Hashtable<URI,Long>();
		
		//add the 'main' top-level WSDL file first...
		if("file".equalsIgnoreCase(inputURI.getScheme())){
			File primaryWSDL = new File(inputURI);
			cacheTable.put(inputURI, new Long(primaryWSDL.lastModified()));
		}
		Collection<Resource> allWsdls = definition.eResource().getResourceSet().getResources();
		for(Iterator<Resource> it=allWsdls.iterator(); it.hasNext(); ){
			ResourceImpl resource = (ResourceImpl)it.next();
			// Resources that are not loaded are skipped, and non-file resources such as remote
			// imports are not recorded, so needInit does not notice edits to them.
			if (resource.isLoaded()){
				org.eclipse.emf.common.util.URI eclipseURI = resource.getURI();
				if(eclipseURI.isFile()){
					File wsdlFile = new File(eclipseURI.toFileString());
					// lastModified gives 0 for a missing file, so a missing file recorded as 0
					// causes a rebuild only once the file appears.
					Long timestamp = new Long(wsdlFile.lastModified());
					cacheTable.put(wsdlFile.toURI(),timestamp);
				}
			}			
		}
		return cacheTable;
    }
    
    // DOM node names matched literally, prefix included, when SOAP 1.2 elements arrive as unknown
    // extensibility elements.
    private final String SOAP12_BINDING_ELEMENT_NAME   = "soap12:binding";
    private final String SOAP12_BODY_ELEMENT_NAME      =    "soap12:body";
    private final String SOAP12_HEADER_ELEMENT_NAME    =    "soap12:header";
    private final String SOAP12_OPERATION_ELEMENT_NAME =    "soap12:operation";
    // Attribute names read from those SOAP 1.2 DOM elements.
    private final String STYLE_ATTRIBUTE =  "style";
    private final String USE_ATTRIBUTE = "use";
    private final String SOAPACTION_ATTRIBUTE = "soapAction";
    // Values compared case-sensitively against style and use attributes.
    private final String RPC_STYTLE = "rpc";
    private final String SOAPUSE_ENCODED = "encoded";
}
