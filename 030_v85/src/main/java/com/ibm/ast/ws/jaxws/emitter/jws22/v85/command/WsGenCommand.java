/*
 * Builds the wsgen command line for a delegate bean, turning the configured WSDL, bean and binding
 * settings into switches. buildArgs starts with fixed classpath, class and output arguments. It
 * then picks a "{namespace}localName" value for the service and for the port, trying in order:
 * explicit WSDL names, then the bean's own names, then defaults from the bean's simple class name.
 * Last come the extension and WSDL-generation switches that the SOAP version calls for. The
 * setters fill the fields that buildArgs reads, so they must run before it. getWsdlServiceName
 * follows the same precedence for the bare service name.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.command.IWsgenCommand;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to run WSGEN tool. It takes care of building the right
 * command line arguments for wsgen based on the user selections.
 * 
 * This class also handles bean managed endpoints
 */
@SuppressWarnings({"cast"})
public class WsGenCommand extends AbstractWsGenCommand implements IWsgenCommand
{
	private String delegateBeanName;
	private String wsdlNameSpace;
	private String wsdlPortName;
	private String wsdlServiceName;
	// For bean managed endpoints
	private String serviceNameImplBean;
	private String portNameImplBean;
	private String tnsImplBean;
	private boolean genWSDL;
	private boolean soap12=false;

	@Override
	protected List<String> buildArgs(String outputSrc) {
		
		// Both -d and -s point at outputSrcLocation, so compiled classes and kept sources land in
		// the same folder; outputSrc is the classpath searched for delegateBeanName.
		String[] args = new String[]{"-cp", outputSrc, this.delegateBeanName, "-d", this.outputSrcLocation, "-s", this.outputSrcLocation, "-keep", "-verbose"};
		ArrayList<String> finalArgs = new ArrayList<String>();
		for (String arg : args) {
			finalArgs.add(arg);
		} 
		
		// The default namespace comes from the delegate bean's package, but the default local
		// names come from javaBeanName; for javaBeanName "a.b.Foo" they are "FooService" and
		// "FooPort".
		String packageName = JavaUtil.getPackageNameFromClassName(this.delegateBeanName);
		String defaultNSString = "{" + JavaUtil.getNamespaceFromPackage(packageName) + "}";
		String defaultServiceName = JavaUtil.getSimpleClassNameFromQualifiedName(this.javaBeanName) + "Service";
		String defaultPortName = JavaUtil.getSimpleClassNameFromQualifiedName(this.javaBeanName) + "Port";
		
		// These are built even when the namespace is null, but each is used only after a non-null,
		// non-empty check on its source field.
		String userNameSpaceString = "{" + this.wsdlNameSpace +"}";
		String tnsImplBeanString = "{" + this.tnsImplBean + "}";
		
		// An explicit wsdlServiceName pairs only with wsdlNameSpace, and a bean service name pairs
		// only with tnsImplBean; for example serviceNameImplBean "Svc" with tnsImplBean "urn:x"
		// gives "{urn:x}Svc".
		finalArgs.add("-servicename");
		if ((wsdlServiceName != null && wsdlServiceName.length()>0)){
			if (wsdlNameSpace != null && wsdlNameSpace.length() >0 ){
				finalArgs.add(userNameSpaceString	+ this.wsdlServiceName);
			}else{
				finalArgs.add( defaultNSString + this.wsdlServiceName);
			}
		}else if ((this.serviceNameImplBean != null && this.serviceNameImplBean.length()>0)){
			if (tnsImplBean != null && tnsImplBean.length() >0) {
				finalArgs.add(tnsImplBeanString + this.serviceNameImplBean);
			}else{
				finalArgs.add(defaultNSString + this.serviceNameImplBean);
			}
		}else{
			if (wsdlNameSpace != null && wsdlNameSpace.length() >0 ){
				finalArgs.add(userNameSpaceString + defaultServiceName);
			}else{
				finalArgs.add( defaultNSString + defaultServiceName);
			}
		}
		
		// The port value follows the same three-step precedence and namespace pairing as the
		// service value above.
		finalArgs.add("-portname");

		if (wsdlPortName != null && wsdlPortName.length()>0){
			if (wsdlNameSpace != null && wsdlNameSpace.length() >0 ){
				finalArgs.add(userNameSpaceString	+ this.wsdlPortName);
			}else{
				finalArgs.add( defaultNSString + this.wsdlPortName);
			}
		}else if ((this.portNameImplBean != null && this.portNameImplBean.length()>0)){
			if (tnsImplBean != null && tnsImplBean.length() >0) {
				finalArgs.add(tnsImplBeanString + this.portNameImplBean);
			}else{
				finalArgs.add(defaultNSString + this.portNameImplBean);
			}
		}else{
			if (wsdlNameSpace != null && wsdlNameSpace.length() >0 ){
				finalArgs.add(userNameSpaceString + defaultPortName);
			}else{
				finalArgs.add( defaultNSString + defaultPortName);
			}
		}
		if (addExtension){
			finalArgs.add("-extension");
		}
		// A SOAP 1.2 WSDL needs the -extension switch
		if (soap12){
			// Skipped when addExtension already added -extension, so the switch appears at most
			// once.
			if (!addExtension){
				finalArgs.add("-extension");
			}
			finalArgs.add("-wsdl:Xsoap1.2");
		}else{
			finalArgs.add("-wsdl");
		}
		
		return finalArgs;
	}

	
	public void setDelegateBeanName(String delegateBeanName) {
		this.delegateBeanName = delegateBeanName;
	}

	@Override
	public void setProjectClasspath(String projectClasspath)
	{
		this.projectClasspath = projectClasspath;
	}
	
	public void setTnsImplBean(String tnsImplBean) {
		this.tnsImplBean = tnsImplBean;
	}
	// Unboxing means a null argument throws NullPointerException.
	public void setGenWSDL(Boolean genWSDL) {
		this.genWSDL = genWSDL.booleanValue();
	}
	public void setPortNameImplBean(String portNameImplBean) {
		this.portNameImplBean = portNameImplBean;
	}
	public void setServiceNameImplBean(String serviceNameImplBean) {
		this.serviceNameImplBean = serviceNameImplBean;
	}
	public void setWsdlNameSpace(String wsdlNameSpace) {
		this.wsdlNameSpace = wsdlNameSpace;
	}
	public void setWsdlPortName(String wsdlPortName) {
		this.wsdlPortName = wsdlPortName;
	}
	public void setWsdlServiceName(String wsdlServiceName) {
		this.wsdlServiceName = wsdlServiceName;
	}

	// Gives only the local name, with no namespace.
	public String getWsdlServiceName() {
		if ((wsdlServiceName != null && wsdlServiceName.length()>0)){
			return this.wsdlServiceName;
		}else if ((this.serviceNameImplBean != null && this.serviceNameImplBean.length()>0)){
			return this.serviceNameImplBean;
		}else{
			return JavaUtil.getSimpleClassNameFromQualifiedName(this.javaBeanName) + "Service";
		}
	}
	
	public void setBindingType(com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE bindingType) {
		// Only the two SOAP 1.2 binding types set soap12; any other value, including null, resets
		// it to false.
		if (bindingType == com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE.SOAP12HTTP
				|| bindingType == com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE.SOAP12HTTP_MTOM) {
			this.soap12 = true;
		}else{
			this.soap12 = false;// default SOAP 1.1
		}
	}
}
