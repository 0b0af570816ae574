/*
 * Adds server-side authentication for one web service in a project by editing its deployment
 * descriptors. execute walks the project to confirm a webservices.xml exists, reads the matching
 * web service description and its first port component name from it, then writes a token consumer
 * into the bindings descriptor and a caller plus required token into the extensions descriptor.
 * Both update steps match or create entries by the names read in the first step, so the steps must
 * run in that order. The project, token and service name must be set through the setters before
 * execute runs; the name links and router module are filled during execute.
 */
package com.ibm.ast.ws.security.wssm.ui.command;

import com.ibm.ast.ws.security.ui.plugin.WSSecurityUIPlugin;
import com.ibm.ast.ws.security.wssm.ui.common.TAMCallerPart;
import com.ibm.ast.ws.security.wssm.ui.tokens.WSSMAuthenticationToken;
import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WsextArtifactEdit;
import com.ibm.etools.webservice.wsbnd.PCBinding;
import com.ibm.etools.webservice.wsbnd.SecurityRequestConsumerBindingConfig;
import com.ibm.etools.webservice.wsbnd.WSBinding;
import com.ibm.etools.webservice.wsbnd.WSDescBinding;
import com.ibm.etools.webservice.wsbnd.impl.WsbndFactoryImpl;
import com.ibm.etools.webservice.wscommonbnd.JAASConfig;
import com.ibm.etools.webservice.wscommonbnd.PartReference;
import com.ibm.etools.webservice.wscommonbnd.TokenConsumer;
import com.ibm.etools.webservice.wscommonbnd.ValueType;
import com.ibm.etools.webservice.wscommonbnd.impl.WscommonbndFactoryImpl;
import com.ibm.etools.webservice.wscommonext.Caller;
import com.ibm.etools.webservice.wscommonext.Property;
import com.ibm.etools.webservice.wscommonext.RequiredSecurityToken;
import com.ibm.etools.webservice.wscommonext.UsageType;
import com.ibm.etools.webservice.wscommonext.impl.WscommonextFactoryImpl;
import com.ibm.etools.webservice.wsext.PcBinding;
import com.ibm.etools.webservice.wsext.SecurityRequestConsumerServiceConfig;
import com.ibm.etools.webservice.wsext.ServerServiceConfig;
import com.ibm.etools.webservice.wsext.WsDescExt;
import com.ibm.etools.webservice.wsext.WsExtension;
import com.ibm.etools.webservice.wsext.impl.WsextFactoryImpl;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.webservice.componentcore.util.WSDDArtifactEdit;
import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class AddWSSMServerSideAuthenticationCommand extends AbstractDataModelOperation {

	/**
	 * Name of the chosen web service description, set by getNamesFromWebServicesXML; while null,
	 * no existing entry matches it in the update loops, because those loops skip null links and
	 * String.equals(null) is false, so a new entry is created.
	 */
	private String wsNameLink = null;

	/**
	 * Name of the first port component of the chosen description; it stays null if the description
	 * has no port components.
	 */
	private String pcNameLink = null;

	/**
	 * Derived in execute as project name plus ".war", e.g. project "Orders" gives "Orders.war",
	 * and written to the extensions descriptor.
	 */
	private String routerModule = null;

	private String serviceName;

	/**
	 * Set by the visitor when a file named webservices.xml is found; execute fails with an error
	 * status if it is still null after the scan.
	 */
	IPath ibmWebServicesXMLPath = null;

	/**
	 * Set by the visitor when an ibm-webservices-bnd.xmi file is found.
	 */
	IPath ibmWebServicesBndXMLPath = null;

	/**
	 * Set by the visitor when an ibm-webservices-ext.xmi file is found.
	 */
	IPath ibmWebServicesExtXMLPath = null;
	
	private IProject serviceProject;

	/**
	 * Supplies every value written to both descriptors: names, URIs, usage, consumer class, JAAS
	 * config name, trust service settings and the caller part.
	 */
	private WSSMAuthenticationToken token;

	/**
	 * Returns an ERROR status both when the scan throws and when no webservices.xml is found, with
	 * the same message, and OK_STATUS only after both descriptors have been updated.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {

		IProject wsXmlProject = serviceProject;

		try {

			IBMWSXMLResourceVisitor visitor = new IBMWSXMLResourceVisitor();
			// The visitor returns true, so every folder is descended; if several files share a
			// name, the path of the last one visited is kept.
			wsXmlProject.accept(visitor);

		} catch (Exception e) {

			return new Status(IStatus.ERROR, "com.ibm.ast.ws.security.ui", 0,
					WSSecurityUIPlugin.getMessage("MSG_ERROR_WEBSERVICES_XML_NOT_FOUND"), e);
		}

		if (ibmWebServicesXMLPath == null) {
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.security.ui", 0,
					WSSecurityUIPlugin.getMessage("MSG_ERROR_WEBSERVICES_XML_NOT_FOUND"), null);
		}

		// Must be set before updateWsExtENC runs, which writes it into the extensions descriptor.
		routerModule = serviceProject.getName() + ".war";

		try {
			// Names must be read first because both update methods look up and create entries by
			// wsNameLink and pcNameLink.
			getNamesFromWebServicesXML(wsXmlProject);

			updateWsBndENC(wsXmlProject);

			updateWsExtENC(wsXmlProject);

		} catch (Exception e) {
			// The bindings update saves before the extensions update starts, so a failure in the
			// second step leaves the bindings changes already written.
			e.printStackTrace();
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.security.ui", 0,
					WSSecurityUIPlugin.getMessage("MSG_ERROR_UPDATING_WEBSERVICES_XMI"), e);
		}

		return OK_STATUS;

	}

	/**
	 * Opens the deployment descriptor read-only and stores the description and port component
	 * names in fields rather than returning them.
	 */
	private void getNamesFromWebServicesXML(IProject ddProject) {
		WSDDArtifactEdit artifactEdit = null;
		try {
			artifactEdit = WSDDArtifactEdit.getWSDDArtifactEditForRead(ddProject);
			
			WebServices webservices = artifactEdit.getWebServices();
			
			EList wsDescriptions = webservices.getWebServiceDescriptions();
			
			// With no descriptions the method returns early and both name fields keep their
			// previous values.
			if (wsDescriptions.size() < 1) {
				return;
			}

			WebServiceDescription wsDescription= null;
			
			// The loop has no break, so if several descriptions share the name, the last one wins;
			// the comparison is case-sensitive.
			for (int i = 0; i < wsDescriptions.size(); i++) {
			    if(((WebServiceDescription)wsDescriptions.get(i)).getWebServiceDescriptionName().equals(serviceName)){
			    	wsDescription = (WebServiceDescription)wsDescriptions.get(i);
			    }
			}

			wsNameLink = wsDescription.getWebServiceDescriptionName();

			EList portComponents = wsDescription.getPortComponents();

			if (portComponents.size() < 1) {
				return;
			}

			// Only the first port component is used; with components A and B, pcNameLink becomes
			// A's name.
			PortComponent portComponent = (PortComponent) portComponents.get(0);

			pcNameLink = portComponent.getPortComponentName();
			
		} finally {

			// Runs even when an exception propagates, so the edit is always released.
			if (artifactEdit != null) {
				// dispose of the artifact edit
				artifactEdit.dispose();
			}

		}
	}

	/**
	 * Adds the web service description extension and the port component
	 * binding if they do not exist, then adds the caller and required token.
	 */
	private void updateWsExtENC(IProject ddProject) {
		WsextArtifactEdit artifactEdit = null;
		try {
			// Opened for write so the added elements can be saved below.
			artifactEdit = WsextArtifactEdit.getWSEXTArtifactEditForWrite(ddProject);
			WsExtension wsext = artifactEdit.getWsExtension();
		
			WsextFactoryImpl wsextfactory = new WsextFactoryImpl();
		

			WsDescExt wsDescExt = null;
			PcBinding pcBinding = null;
			
			EList wsDescExts = wsext.getWsDescExt();

			// Find-or-create: entries with a null link are skipped, and the first entry whose link
			// equals wsNameLink is reused.
			for (int i = 0; i < wsDescExts.size(); i++) {
				WsDescExt tmpWsDescExt= (WsDescExt)wsDescExts.get(i);
				if (tmpWsDescExt.getWsDescNameLink() != null && tmpWsDescExt.getWsDescNameLink().equals(wsNameLink)) {
					wsDescExt = tmpWsDescExt;
					break;
				}
			}

			if (wsDescExt == null) {
				wsDescExt = wsextfactory.createWsDescExt();
				wsDescExt.setWsDescNameLink(wsNameLink);
				wsext.getWsDescExt().add(wsDescExt);
			}

			EList pcBnds = wsDescExt.getPcBinding();

			for (int i = 0; i < pcBnds.size(); i++) {
				PcBinding pcBnd = (PcBinding) pcBnds.get(i);
				if (pcBnd.getPcNameLink() != null && pcBnd.getPcNameLink().equals(pcNameLink)) {
					pcBinding = pcBnd;
					break;
				}
			}

			if (pcBinding == null) {
				pcBinding = wsextfactory.createPcBinding();
				pcBinding.setPcNameLink(pcNameLink);
				wsDescExt.getPcBinding().add(pcBinding);
			}

			 WscommonextFactoryImpl wscommonextfactory = new WscommonextFactoryImpl();

			// Each level of the config chain is created only when absent, so existing server and
			// consumer configs are reused.
			ServerServiceConfig serverserviceconfig = pcBinding.getServerServiceConfig();

			if (serverserviceconfig == null) {
				serverserviceconfig = wsextfactory.createServerServiceConfig();
				pcBinding.setServerServiceConfig(serverserviceconfig);
			}

			SecurityRequestConsumerServiceConfig secReqConServiceConfig = serverserviceconfig
					.getSecurityRequestConsumerServiceConfig();
			if (secReqConServiceConfig == null) {
				secReqConServiceConfig = wsextfactory.createSecurityRequestConsumerServiceConfig();
				serverserviceconfig.setSecurityRequestConsumerServiceConfig(secReqConServiceConfig);
			}

			// The caller is built from the token's caller part with an empty part name.
			Caller caller = wscommonextfactory.createCaller();
			caller.setLocalName(token.getCaller().getCallerLocalName());
			caller.setUri(token.getCaller().getCallerURI());
			caller.setName(token.getCaller().getCallerName());
			caller.setPart("");
			// Two properties tie the caller to the token consumer: an empty namespace and the
			// token's local name.
			Property propertyNS = wscommonextfactory.createProperty();
			propertyNS.setName("com.ibm.wsspi.wssecurity.caller.tokenConsumerNS");
			propertyNS.setValue("");
			caller.getProperties().add(propertyNS);
			Property propertyLN = wscommonextfactory.createProperty();
			propertyLN.setName("com.ibm.wsspi.wssecurity.caller.tokenConsumerLN");
			propertyLN.setValue(token.getTokenLocalName());
			caller.getProperties().add(propertyLN);

			RequiredSecurityToken secToken = wscommonextfactory.createRequiredSecurityToken();
			secToken.setLocalName(token.getTokenLocalName());
			secToken.setUri(token.getTokenURI());
			secToken.setName(token.getTokenName());
			// Only the exact string "Required" gives REQUIRED; any other value, e.g. "required",
			// gives OPTIONAL.
			secToken.setUsage((token.getUsageType().equals("Required") ? UsageType.REQUIRED_LITERAL
					: UsageType.OPTIONAL_LITERAL));

			// Appended without checking existing entries, so running the command twice adds a
			// second caller and required token.
			secReqConServiceConfig.getCaller().add(caller);
			secReqConServiceConfig.getRequiredSecurityToken().add(secToken);

			wsext.setRouterModuleName(routerModule);

			// Saved before the finally block disposes the edit.
			artifactEdit.saveIfNecessary(new NullProgressMonitor());
		} finally {
			if (artifactEdit != null) {
				// dispose of the artifact edit
				artifactEdit.dispose();

			}
		}
	}

	/**
	 * Adds the web service description binding and the port component
	 * binding if they do not exist, then adds the token consumer.
	 */
	private void updateWsBndENC(IProject ddProject) {
		WsbndArtifactEdit artifactEdit = null;
		try {

			// Uses the same find-or-create matching on wsNameLink and pcNameLink as the extensions
			// update, so both descriptors refer to the same description and port component.
			artifactEdit = WsbndArtifactEdit.getWSBNDArtifactEditForWrite(ddProject);
			WSBinding wsbnd = artifactEdit.getWSBinding();
			WsbndFactoryImpl wsbndfactory = new WsbndFactoryImpl();

			WSDescBinding wsDescBinding = null;
			PCBinding pcBinding = null;



			EList wscbindings = wsbnd.getWsdescBindings();

			for (int i = 0; i < wscbindings.size(); i++) {
				WSDescBinding wsDscBnd = (WSDescBinding) wscbindings.get(i);
				if (wsDscBnd.getWsDescNameLink() != null && wsDscBnd.getWsDescNameLink().equals(wsNameLink)) {
					wsDescBinding = wsDscBnd;
					break;
				}
			}

			if (wsDescBinding == null) {
				wsDescBinding = wsbndfactory.createWSDescBinding();
				wsDescBinding.setWsDescNameLink(wsNameLink);
				wsbnd.getWsdescBindings().add(wsDescBinding);
			}

			EList pcBindings = wsDescBinding.getPcBindings();

			for (int j = 0; j < pcBindings.size(); j++) {
				PCBinding pcBnd = (PCBinding) pcBindings.get(j);
				if (pcBnd.getPcNameLink() != null && pcBnd.getPcNameLink().equals(pcNameLink)) {
					pcBinding = pcBnd;
					break;
				}
			}

			if (pcBinding == null) {
				pcBinding = wsbndfactory.createPCBinding();
				pcBinding.setPcNameLink(pcNameLink);
				wsDescBinding.getPcBindings().add(pcBinding);
			}

		


			SecurityRequestConsumerBindingConfig secReqConBndConfig = pcBinding
					.getSecurityRequestConsumerBindingConfig();
			// Created and attached only when the port component binding has no consumer config
			// yet.
			if (secReqConBndConfig == null) {
				secReqConBndConfig = wsbndfactory.createSecurityRequestConsumerBindingConfig();
				pcBinding.setSecurityRequestConsumerBindingConfig(secReqConBndConfig);
			}
			WscommonbndFactoryImpl wscommonbndfactory = new WscommonbndFactoryImpl();
			
			// The consumer's name equals the token name, and the part reference below points at
			// that same name.
			TokenConsumer tokenConsumer = wscommonbndfactory.createTokenConsumer();
			tokenConsumer.setName(token.getTokenName());
			tokenConsumer.setClassname(token.getConsumerClassName());

			ValueType valueType = wscommonbndfactory.createValueType();
			valueType.setLocalName(token.getTokenLocalName());
			valueType.setUri(token.getTokenURI());
			valueType.setName(token.getTokenName());
			// A JAAS config is attached only when the token names one; without it the TAM property
			// further down goes only on the consumer.
			if (token.getJAASConfigName() != null) {
				JAASConfig jAASConfig = wscommonbndfactory.createJAASConfig();
				jAASConfig.setConfigName(token.getJAASConfigName());

				tokenConsumer.setJAASConfig(jAASConfig);
			}

			com.ibm.etools.webservice.wscommonbnd.Property trustServiceCallProperty = wscommonbndfactory.createProperty();
			trustServiceCallProperty.setName("trust.service.call");
			// Always written, as "true" or "false"; the URL and issuer properties below are added
			// only when it is true.
			trustServiceCallProperty.setValue(token.getWssm().isTrustServiceCall() ? "true" : "false");
			tokenConsumer.getProperties().add(trustServiceCallProperty);
			
			if(token.getWssm().isTrustServiceCall()) {
				
				com.ibm.etools.webservice.wscommonbnd.Property trustServiceURLProperty = wscommonbndfactory.createProperty();
				trustServiceURLProperty.setName("trust.service.url");
				trustServiceURLProperty.setValue(token.getWssm().getTrustServiceURL());
				tokenConsumer.getProperties().add(trustServiceURLProperty);
				
				com.ibm.etools.webservice.wscommonbnd.Property defaultIssuerURIProperty = wscommonbndfactory.createProperty();
				defaultIssuerURIProperty.setName("default.issuer.uri");
				defaultIssuerURIProperty.setValue(token.getWssm().getIssuer());
				tokenConsumer.getProperties().add(defaultIssuerURIProperty);
			}
			
			// For a TAM caller the config file path goes on the consumer's own property list.
			if(token.getCaller() instanceof TAMCallerPart) {
				
				com.ibm.etools.webservice.wscommonbnd.Property tAMConfigFiles = wscommonbndfactory
						.createProperty();
				tAMConfigFiles.setName("pdjrte.config.file");
				tAMConfigFiles.setValue(((TAMCallerPart)token.getCaller()).getConfigFile());
				tokenConsumer.getProperties().add(tAMConfigFiles);
				
				// A second property object is built for the JAAS config's list.
				com.ibm.etools.webservice.wscommonbnd.Property tAMConfigFilesJAAS = wscommonbndfactory
						.createProperty();
				tAMConfigFilesJAAS.setName("pdjrte.config.file");
				tAMConfigFilesJAAS.setValue(((TAMCallerPart)token.getCaller()).getConfigFile());
				// The same config file property is also added to the JAAS configuration of the
				// consumer when it has one, so it then appears on both.
				if (tokenConsumer.getJAASConfig() != null) {
					tokenConsumer.getJAASConfig().getProperties().add(tAMConfigFilesJAAS);
				}
			}

			PartReference partRef = wscommonbndfactory.createPartReference();
			partRef.setPart(token.getTokenName());

			// The value type and part reference are attached before the consumer is added to the
			// config.
			tokenConsumer.setValueType(valueType);
			tokenConsumer.setPartReference(partRef);

			// Appended without checking for an existing consumer of the same name, so repeated
			// runs add duplicates.
			secReqConBndConfig.getTokenConsumer().add(tokenConsumer);

			artifactEdit.saveIfNecessary(new NullProgressMonitor());
		} finally {
			if (artifactEdit != null) {
				// dispose of the artifact edit
				artifactEdit.dispose();

			}
		}
	}

	/**
	 * Records descriptor file paths into the outer command's fields while the project is walked.
	 */
	class IBMWSXMLResourceVisitor implements IResourceVisitor {

		public boolean visit(IResource res) {
			// Only files are checked; folders and the project fall through and return true.
			if (res.getType() == IResource.FILE) {
				String fileName = res.getFullPath().lastSegment();

				if (fileName != null) {

					// Matching is case-insensitive, e.g. "WebServices.XML" also matches.
					if (fileName.equalsIgnoreCase("webservices.xml")) {
						ibmWebServicesXMLPath = res.getFullPath();
					}

					if (fileName.equalsIgnoreCase("ibm-webservices-bnd.xmi")) {

						ibmWebServicesBndXMLPath = res.getFullPath();
					}

					if (fileName.equalsIgnoreCase("ibm-webservices-ext.xmi")) {
						ibmWebServicesExtXMLPath = res.getFullPath();
					}

				}
			}
			// Returning true makes the walk continue into the children of every resource.
			return true;
		}
	};

	/**
	 * Must be called before execute, which calls accept on this project and uses its name for the
	 * router module.
	 */
	public void setServiceProject(IProject serviceProject) {
		this.serviceProject = serviceProject;
		
	}

	/**
	 * Must be called before execute; both update methods read every value from this token.
	 */
	public void setToken(WSSMAuthenticationToken token) {
		this.token = token;
		
	}

	/**
	 * Compared with each description name using case-sensitive equals.
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	
		
	}

}
