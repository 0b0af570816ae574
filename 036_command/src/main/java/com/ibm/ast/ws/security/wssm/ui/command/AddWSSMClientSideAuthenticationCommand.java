/*
 * Adds one authentication token to a client project's web service security setup by editing two
 * models: the client binding and the client extension. execute runs the binding update first, then
 * the extension update. Each update opens its model for write, finds or creates the service
 * reference entry keyed by service name and the port entry keyed by port name, appends new token
 * data, saves, and disposes the edit in a finally block. Both setters must be called before
 * execute, because every step reads the service reference and token fields.
 */
package com.ibm.ast.ws.security.wssm.ui.command;

import com.ibm.ast.ws.security.ui.common.ServiceReferenceObject;
import com.ibm.ast.ws.security.ui.plugin.WSSecurityUIPlugin;
import com.ibm.ast.ws.security.wssm.ui.common.TAMCallerPart;
import com.ibm.ast.ws.security.wssm.ui.tokens.WSSMAuthenticationToken;
import com.ibm.etools.webservice.was.ext.model.WscbndArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WscextArtifactEdit;
import com.ibm.etools.webservice.wscbnd.ClientBinding;
import com.ibm.etools.webservice.wscbnd.PortQnameBinding;
import com.ibm.etools.webservice.wscbnd.SecurityRequestGeneratorBindingConfig;
import com.ibm.etools.webservice.wscbnd.ServiceRef;
import com.ibm.etools.webservice.wscbnd.impl.WscbndFactoryImpl;
import com.ibm.etools.webservice.wscext.ClientServiceConfig;
import com.ibm.etools.webservice.wscext.SecurityRequestGeneratorServiceConfig;
import com.ibm.etools.webservice.wscext.WsClientExtension;
import com.ibm.etools.webservice.wscext.impl.WscextFactoryImpl;
import com.ibm.etools.webservice.wscommonbnd.CallbackHandler;
import com.ibm.etools.webservice.wscommonbnd.PartReference;
import com.ibm.etools.webservice.wscommonbnd.Property;
import com.ibm.etools.webservice.wscommonbnd.TokenGenerator;
import com.ibm.etools.webservice.wscommonbnd.ValueType;
import com.ibm.etools.webservice.wscommonbnd.impl.WscommonbndFactoryImpl;
import com.ibm.etools.webservice.wscommonext.SecurityToken;
import com.ibm.etools.webservice.wscommonext.impl.WscommonextFactoryImpl;

import java.io.IOException;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Runs as a data model operation, but takes all its input from the two setters rather than from a
 * data model.
 */
public class AddWSSMClientSideAuthenticationCommand extends
		AbstractDataModelOperation {

	/**
	 * Supplies the client project whose models are edited, plus the service name and port name
	 * used as lookup keys; if null, the first update fails and execute returns an error status.
	 */
	private ServiceReferenceObject serviceReference;
	/**
	 * Supplies the generator name and class, value type, callback handler class, trust service
	 * settings and caller that are written into both models.
	 */
	private WSSMAuthenticationToken token;

	public AddWSSMClientSideAuthenticationCommand() {

	}

	/**
	 * The monitor and info arguments are not used; progress is not reported.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		try {
			updateWsBndENC();
			// Runs only if the binding update returned normally, and by then the binding has
			// already been saved, so a failure here leaves the binding changed and the extension
			// unchanged.
			updateWsExtENC();
		} catch (Exception e) {
			// Both update methods wrap every failure in a RuntimeException, so this catch turns
			// any failure into an error status whose exception has the real cause inside it.
			return new Status(
					IStatus.ERROR,
					"com.ibm.ast.ws.security.ui",
					0,
					WSSecurityUIPlugin.getMessage("MSG_ERROR_UPDATING_WEB_XMI"),
					e);
		}

		return Status.OK_STATUS;
	}

	/*
	 * This function updates the client binding information for the selected
	 * client.
	 */
	private void updateWsBndENC() throws IOException {
		WscbndArtifactEdit artifactEdit = null;
		try {
			// Opened for write and must be disposed, which the finally block does whether or not
			// the edit succeeds.
			artifactEdit = WscbndArtifactEdit
					.getWSCBNDArtifactEditForWrite(serviceReference
							.getClientProject());
			ClientBinding wscbnd = artifactEdit.getClientBinding();
			WscbndFactoryImpl wscbndfactory = new WscbndFactoryImpl();
			// Set up upper level EMF Objects required to store
			// RequestGeneratorBindingConfig
			ServiceRef serviceRef = null;
			PortQnameBinding portQNameBinding = null;

			// Linear search where the first entry whose link equals the service name wins; entries
			// with a null link are skipped, and later duplicates are never touched.
			EList serviceRefs = wscbnd.getServiceRefs();
			for (int i = 0; i < serviceRefs.size(); i++) {
				ServiceRef serRef = (ServiceRef) serviceRefs.get(i);
				if ((serRef.getServiceRefLink() != null)
						&& (serRef
								.getServiceRefLink()
								.equals(serviceReference.getServiceName()))) {
					serviceRef = serRef;
					break;
				}
			}
			// A new service reference is appended only when no match was found, so repeated runs
			// reuse one entry per service name.
			if (serviceRef == null) {
				serviceRef = wscbndfactory.createServiceRef();
				serviceRef
						.setServiceRefLink(this.serviceReference.getServiceName());
				serviceRefs.add(serviceRef);
			}
			EList portQnameBindings = serviceRef.getPortQnameBindings();
			// Same first-match lookup, this time on the port local name inside the chosen service
			// reference.
			for (int j = 0; j < portQnameBindings.size(); j++) {
				PortQnameBinding pqBnd = (PortQnameBinding) portQnameBindings
						.get(j);
				if ((pqBnd.getPortQnameLocalNameLink() != null)
						&& (pqBnd.getPortQnameLocalNameLink().equals(
								serviceReference.getPortName()))) {
					portQNameBinding = pqBnd;
					break;
				}
			}
			if (portQNameBinding == null) {
				portQNameBinding = wscbndfactory.createPortQnameBinding();
				portQNameBinding.setPortQnameLocalNameLink(serviceReference
						.getPortName());
				serviceRef.getPortQnameBindings().add(portQNameBinding);
			}

			// Verify & Set the requestgeneratorbindingconfig
			SecurityRequestGeneratorBindingConfig secReqGenBndConfig = portQNameBinding
					.getSecurityRequestGeneratorBindingConfig();
			// An existing generator config is reused, so token generators added earlier for this
			// port are kept and the new one is added beside them.
			if (secReqGenBndConfig == null) {
				secReqGenBndConfig = wscbndfactory
						.createSecurityRequestGeneratorBindingConfig();
				portQNameBinding
						.setSecurityRequestGeneratorBindingConfig(secReqGenBndConfig);
			}

			WscommonbndFactoryImpl wscommonbndfactory = new WscommonbndFactoryImpl();
			// Set up 'lowest' level EMF Objects needed for information model
			// now add required attributes
			TokenGenerator tokenGen = wscommonbndfactory.createTokenGenerator();
			tokenGen.setName(this.token.getTokenName());
			tokenGen.setClassname(this.token.getGeneratorClassName());

			ValueType valueType = wscommonbndfactory.createValueType();
			valueType.setLocalName(this.token.getTokenLocalName());
			valueType.setUri(this.token.getTokenURI());
			tokenGen.setValueType(valueType);

			CallbackHandler callBackHand = wscommonbndfactory
					.createCallbackHandler();
			callBackHand.setClassname(this.token.getTokenCallBackHandler());
			tokenGen.setCallbackHandler(callBackHand);

			Property trustServiceCallProperty = wscommonbndfactory
					.createProperty();
			trustServiceCallProperty.setName("trust.service.call");
			// Written whatever the flag is: true gives "true" plus the URL and issuer properties
			// below, false gives just "false".
			trustServiceCallProperty.setValue(this.token.getWssm()
					.isTrustServiceCall() ? "true" : "false");
			tokenGen.getProperties().add(trustServiceCallProperty);

			// Only when the trust service is called are its URL and the default issuer URI written
			// to the generator.
			if (this.token.getWssm().isTrustServiceCall()) {
				Property trustServiceURLProperty = wscommonbndfactory
						.createProperty();
				trustServiceURLProperty.setName("trust.service.url");
				trustServiceURLProperty.setValue(this.token.getWssm()
						.getTrustServiceURL());
				tokenGen.getProperties().add(trustServiceURLProperty);

				Property defaultIssuerURIProperty = wscommonbndfactory
						.createProperty();
				defaultIssuerURIProperty.setName("default.issuer.uri");
				defaultIssuerURIProperty.setValue(this.token.getWssm()
						.getIssuer());
				tokenGen.getProperties().add(defaultIssuerURIProperty);
			}

			// Only a TAM caller adds the config file setting; any other caller type adds nothing
			// here.
			if (this.token.getCaller() instanceof TAMCallerPart) {
				Property tAMConfigFiles = wscommonbndfactory.createProperty();
				tAMConfigFiles.setName("pdjrte.config.file");
				tAMConfigFiles.setValue(((TAMCallerPart) this.token.getCaller())
						.getConfigFile());
				tokenGen.getProperties().add(tAMConfigFiles);

				// Duplicate the pdjrte.config.file property in the callback
				// handler as well as the generator
				Property tAMConfigFilesJAAS = wscommonbndfactory
						.createProperty();
				tAMConfigFilesJAAS.setName("pdjrte.config.file");
				tAMConfigFilesJAAS.setValue(((TAMCallerPart) this.token
						.getCaller()).getConfigFile());
				tokenGen.getCallbackHandler().getProperties().add(
						tAMConfigFilesJAAS);
			}
			// The part reference uses the token name, the same value given to the generator's
			// name.
			PartReference partRef = wscommonbndfactory.createPartReference();
			partRef.setPart(token.getTokenName());
			tokenGen.setPartReference(partRef);

			// Add the new information into the existing definitions
			secReqGenBndConfig.getTokenGenerator().add(tokenGen);

			// Save to disk
			artifactEdit.saveIfNecessary(new NullProgressMonitor());

		} catch (Exception e) {
			// Every failure, including IOException, is wrapped here, so the declared IOException
			// never actually leaves this method.
			throw new RuntimeException(e);
		} finally {
			// Null only when opening the edit threw; otherwise the edit is released on both
			// success and failure.
			if (artifactEdit != null)
				artifactEdit.dispose();
		}
	}

	/*
	 * This function updates the client extension information for the selected
	 * client.
	 */
	private void updateWsExtENC() throws IOException {
		// Mirrors the binding update on the extension model, using that model's own service
		// reference and port binding types.
		WscextArtifactEdit artifactEdit = null;
		try {
			artifactEdit = WscextArtifactEdit
					.getWSCEXTArtifactEditForWrite(serviceReference
							.getClientProject());
			WsClientExtension wscext = artifactEdit.getWsClientExtension();
			WscextFactoryImpl wscextfactory = new WscextFactoryImpl();
			// Set up upper level EMF Objects required to store
			// the client service config
			com.ibm.etools.webservice.wscext.ServiceRef serviceRef = null;
			com.ibm.etools.webservice.wscext.PortQnameBinding portQnameBinding = null;

			// Same first-match lookup by service name and then port name as the binding update, so
			// both models end up with entries under the same keys.
			EList serviceRefs = wscext.getServiceRefs();
			for (int i = 0; i < serviceRefs.size(); i++) {
				com.ibm.etools.webservice.wscext.ServiceRef tmpSerRef = (com.ibm.etools.webservice.wscext.ServiceRef) serviceRefs
						.get(i);
				if ((tmpSerRef.getServiceRefLink() != null)
						&& (tmpSerRef.getServiceRefLink().equals(this.serviceReference
								.getServiceName()))) {
					serviceRef = tmpSerRef;
					break;
				}
			}
			if (serviceRef == null) {
				serviceRef = wscextfactory.createServiceRef();
				serviceRef
						.setServiceRefLink(this.serviceReference.getServiceName());
				serviceRefs.add(serviceRef);
			}
			EList portQnameBindings = serviceRef.getPortQnameBindings();
			for (int i = 0; i < portQnameBindings.size(); i++) {
				com.ibm.etools.webservice.wscext.PortQnameBinding pqBnd = (com.ibm.etools.webservice.wscext.PortQnameBinding) portQnameBindings
						.get(i);
				if ((pqBnd.getPortQnameLocalNameLink() != null)
						&& (pqBnd.getPortQnameLocalNameLink().equals(this.serviceReference
								.getPortName()))) {
					portQnameBinding = pqBnd;
					break;
				}
			}
			if (portQnameBinding == null) {
				portQnameBinding = wscextfactory.createPortQnameBinding();
				portQnameBinding.setPortQnameLocalNameLink(this.serviceReference
						.getPortName());
				serviceRef.getPortQnameBindings().add(portQnameBinding);
			}

			// Verify & Set the clientserviceconfig
			ClientServiceConfig clientServiceconfig = null;
			WscommonextFactoryImpl wscommonextfactory = new WscommonextFactoryImpl();
			clientServiceconfig = portQnameBinding.getClientServiceConfig();
			// The client service config and the request generator service config below it are each
			// created only when missing, reusing anything already present.
			if (clientServiceconfig == null) {
				clientServiceconfig = wscextfactory.createClientServiceConfig();
				portQnameBinding.setClientServiceConfig(clientServiceconfig);
			}

			// Verify & Set the secrequestgeneratorserviceconfig
			SecurityRequestGeneratorServiceConfig secReqGenServiceConfig = clientServiceconfig
					.getSecurityRequestGeneratorServiceConfig();
			if (secReqGenServiceConfig == null) {
				secReqGenServiceConfig = wscextfactory
						.createSecurityRequestGeneratorServiceConfig();
				clientServiceconfig
						.setSecurityRequestGeneratorServiceConfig(secReqGenServiceConfig);
			}

			// Carries the same name, local name and URI as the generator and its value type in the
			// binding, which ties the two models' entries to the same token.
			SecurityToken secToken = wscommonextfactory.createSecurityToken();
			secToken.setLocalName(this.token.getTokenLocalName());
			secToken.setName(this.token.getTokenName());
			secToken.setUri(this.token.getTokenURI());

			// Add the new information into the existing definitions
			secReqGenServiceConfig.getSecurityToken().add(secToken);

			// Save to disk
			artifactEdit.saveIfNecessary(new NullProgressMonitor());

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (artifactEdit != null)
				artifactEdit.dispose();
		}
	}

	/**
	 * Must be called before execute; the token is read by both updates.
	 */
	public void setToken(WSSMAuthenticationToken token) {
		this.token = token;
	}

	/**
	 * Must be called before execute; its project, service name and port name select what gets
	 * edited.
	 */
	public void setServiceReference(ServiceReferenceObject serviceReference) {
		this.serviceReference = serviceReference;
	}

}
