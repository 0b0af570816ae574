/*
 * Checks that the security manager authentication commands write a client's token generator and a
 * service's token consumer into the binding and extension models of a web module. The `token`
 * helper builds one authentication token in which only the caller kind and the trust flag vary.
 * `properties` turns property lists into "name=value" strings, so one list comparison checks both
 * contents and order. Each test configures a command, runs `execute`, then opens read-only
 * artifact edits on the binding and extension files and walks down to the port it expects. Those
 * edits are disposed in `finally` blocks, even when an assertion fails.
 */
package ws.tooling.tests.creation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.security.ui.common.ServiceReferenceObject;
import com.ibm.ast.ws.security.wssm.ui.command.AddWSSMClientSideAuthenticationCommand;
import com.ibm.ast.ws.security.wssm.ui.command.AddWSSMServerSideAuthenticationCommand;
import com.ibm.ast.ws.security.wssm.ui.common.CallerPart;
import com.ibm.ast.ws.security.wssm.ui.common.TAMCallerPart;
import com.ibm.ast.ws.security.wssm.ui.common.WSSMPart;
import com.ibm.ast.ws.security.wssm.ui.tokens.WSSMAuthenticationToken;
import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WscbndArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WscextArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WsextArtifactEdit;
import com.ibm.etools.webservice.wsbnd.PCBinding;
import com.ibm.etools.webservice.wsbnd.WSDescBinding;
import com.ibm.etools.webservice.wscbnd.PortQnameBinding;
import com.ibm.etools.webservice.wscbnd.ServiceRef;
import com.ibm.etools.webservice.wscommonbnd.Property;
import com.ibm.etools.webservice.wscommonbnd.TokenConsumer;
import com.ibm.etools.webservice.wscommonbnd.TokenGenerator;
import com.ibm.etools.webservice.wscommonext.Caller;
import com.ibm.etools.webservice.wscommonext.RequiredSecurityToken;
import com.ibm.etools.webservice.wscommonext.SecurityToken;
import com.ibm.etools.webservice.wsext.PcBinding;
import com.ibm.etools.webservice.wsext.WsExtension;

/** 036_command: the security manager authentication of a client and of a service, written to the binding and extension files. */
class SecurityCommandsTest {
	/**
	 * Every value set here except the caller and the trust part is read back later by the
	 * assertions (generator class, URI, JAAS config name, usage), so a change here needs the same
	 * change in the expected values below.
	 */
	private static WSSMAuthenticationToken token(CallerPart caller, boolean trust) {
		WSSMAuthenticationToken token = new WSSMAuthenticationToken();
		token.setTokenName("WSSMToken");
		token.setTokenLocalName("WSSMToken");
		token.setTokenURI("urn:wssm");
		token.setGeneratorClassName("g.Generator");
		token.setConsumerClassName("g.Consumer");
		token.setTokenCallBackHandler("g.Callback");
		token.setJAASConfigName("system.wssm");
		token.setUsageType("Required");
		token.setCaller(caller);
		// The trust flag decides which properties the command writes: with true the generator gets
		// the service URL and the issuer URI as well, with false only `trust.service.call=false`,
		// as the client test shows.
		token.setWssm(new WSSMPart(trust, "https://trust/sts", "urn:issuer"));
		return token;
	}

	/**
	 * The model lists are raw `EList`s, so each element is cast to `Property`, and a
	 * non-`Property` element would throw `ClassCastException`; the output keeps the list's order.
	 */
	private static List<String> properties(EList list) {
		List<String> names = new ArrayList<String>();
		for (Object o : list)
			names.add(((Property) o).getName() + "=" + ((Property) o).getValue());
		return names;
	}

	@Test
	void clientSideAuthenticationAddsATokenGeneratorToTheServiceRefPort() throws Exception {
		IProject p = Creation.module("wssmclient", "jst.web", "2.5", "WebContent", "WebContent/WEB-INF/web.xml", "<web-app/>").getProject();
		AddWSSMClientSideAuthenticationCommand command = new AddWSSMClientSideAuthenticationCommand();
		// The port name given here is the one the binding later links as the port's local name,
		// and the service reference name selects the single service ref both executions share.
		command.setServiceReference(new ServiceReferenceObject(p, "service/EchoService", "EchoPort"));
		// A TAM caller carries the config file URL, which ends up both in the generator's own
		// properties and in its callback handler's properties.
		command.setToken(token(new TAMCallerPart("caller", "WSSMToken", "urn:wssm", "file:/pd.conf"), true));
		assertTrue(command.execute(null, null).isOK());
		// The second run on the same command and port adds a generator after the first instead of
		// replacing it, so generator 0 is the TAM one and generator 1 this plain one.
		command.setToken(token(new CallerPart("caller", "WSSMToken", "urn:wssm"), false));
		assertTrue(command.execute(null, null).isOK()); // the same port gets a second generator
		// Read-only edits hold the model open until disposed, hence the `try`/`finally` that
		// follows.
		WscbndArtifactEdit bnd = WscbndArtifactEdit.getWSCBNDArtifactEditForRead(p);
		WscextArtifactEdit ext = WscextArtifactEdit.getWSCEXTArtifactEditForRead(p);
		try {
			// Two executions against the same service reference still leave one service ref entry.
			assertEquals(1, bnd.getClientBinding().getServiceRefs().size());
			ServiceRef ref = (ServiceRef) bnd.getClientBinding().getServiceRefs().get(0);
			PortQnameBinding port = (PortQnameBinding) ref.getPortQnameBindings().get(0);
			assertEquals("EchoPort", port.getPortQnameLocalNameLink());
			EList generators = port.getSecurityRequestGeneratorBindingConfig().getTokenGenerator();
			assertEquals(2, generators.size());
			TokenGenerator tam = (TokenGenerator) generators.get(0);
			assertEquals("g.Generator", tam.getClassname());
			assertEquals("urn:wssm", tam.getValueType().getUri());
			assertEquals("WSSMToken", tam.getPartReference().getPart());
			// For a TAM caller with trust on, the four generator properties come in this order:
			// trust flag, service URL, issuer URI, then the config file.
			assertEquals(List.of("trust.service.call=true", "trust.service.url=https://trust/sts", "default.issuer.uri=urn:issuer",
					"pdjrte.config.file=file:/pd.conf"), properties(tam.getProperties()));
			assertEquals(List.of("pdjrte.config.file=file:/pd.conf"), properties(tam.getCallbackHandler().getProperties()));
			// The plain caller with trust off yields only the trust flag: no URL, no issuer and no
			// config file.
			assertEquals(List.of("trust.service.call=false"), properties(((TokenGenerator) generators.get(1)).getProperties()));
			// The extension model has its own `ServiceRef` and `PortQnameBinding` types with the
			// same simple names as the binding ones, hence the fully qualified names.
			com.ibm.etools.webservice.wscext.ServiceRef extRef = (com.ibm.etools.webservice.wscext.ServiceRef) ext.getWsClientExtension().getServiceRefs().get(0);
			com.ibm.etools.webservice.wscext.PortQnameBinding extPort = (com.ibm.etools.webservice.wscext.PortQnameBinding) extRef.getPortQnameBindings().get(0);
			EList tokens = extPort.getClientServiceConfig().getSecurityRequestGeneratorServiceConfig().getSecurityToken();
			assertEquals("urn:wssm", ((SecurityToken) tokens.get(0)).getUri());
		} finally {
			bnd.dispose();
			ext.dispose();
		}
	}

	@Test
	void serverSideAuthenticationConfiguresTheFirstPortOfTheService() throws Exception {
		IProject p = Creation.module("EchoSrv", "jst.web", "2.5", "WebContent").getProject();
		AddWSSMServerSideAuthenticationCommand command = new AddWSSMServerSideAuthenticationCommand();
		// The server command is aimed by project and service name only; which port it configures
		// is left to it, and the test expects the first.
		command.setServiceProject(p);
		command.setServiceName("EchoService");
		command.setToken(token(new TAMCallerPart("caller", "WSSMToken", "urn:wssm", "file:/pd.conf"), false));
		// This first run happens before any `webservices.xml` exists and must fail with exactly
		// this message; the same command object is run again once the file is written.
		IStatus missing = command.execute(null, null);
		assertEquals(IStatus.ERROR, missing.getSeverity());
		assertEquals("The project has no webservices.xml.", missing.getMessage());

		// The descriptor lists two port components, so the assertions can show that only the
		// first, EchoPort, gets the binding.
		Creation.write(p, "WebContent/WEB-INF/webservices.xml", "<webservices xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"1.2\">"
				+ "<webservice-description><webservice-description-name>EchoService</webservice-description-name>"
				+ "<port-component><port-component-name>EchoPort</port-component-name></port-component>"
				+ "<port-component><port-component-name>Second</port-component-name></port-component></webservice-description></webservices>");
		assertTrue(command.execute(null, null).isOK());
		WsbndArtifactEdit bnd = WsbndArtifactEdit.getWSBNDArtifactEditForRead(p);
		WsextArtifactEdit ext = WsextArtifactEdit.getWSEXTArtifactEditForRead(p);
		try {
			// The description binding is linked by the `webservice-description-name` from
			// `webservices.xml`.
			WSDescBinding description = (WSDescBinding) bnd.getWSBinding().getWsdescBindings().get(0);
			assertEquals("EchoService", description.getWsDescNameLink());
			PCBinding pc = (PCBinding) description.getPcBindings().get(0);
			assertEquals("EchoPort", pc.getPcNameLink());
			TokenConsumer consumer = (TokenConsumer) pc.getSecurityRequestConsumerBindingConfig().getTokenConsumer().get(0);
			// With a JAAS config name set, the consumer gets a JAAS config carrying that name and
			// the TAM config file as its only property.
			assertEquals("system.wssm", consumer.getJAASConfig().getConfigName());
			assertEquals(List.of("pdjrte.config.file=file:/pd.conf"), properties(consumer.getJAASConfig().getProperties()));
			WsExtension wsext = ext.getWsExtension();
			// The router module name is the project name plus ".war", EchoSrv giving EchoSrv.war.
			assertEquals("EchoSrv.war", wsext.getRouterModuleName());
			PcBinding extPc = (PcBinding) ((com.ibm.etools.webservice.wsext.WsDescExt) wsext.getWsDescExt().get(0)).getPcBinding().get(0);
			// The caller's name comes from the first argument of the caller part, and the required
			// token's usage from `setUsageType`.
			Caller caller = (Caller) extPc.getServerServiceConfig().getSecurityRequestConsumerServiceConfig().getCaller().get(0);
			assertEquals("caller", caller.getName());
			RequiredSecurityToken required = (RequiredSecurityToken) extPc.getServerServiceConfig().getSecurityRequestConsumerServiceConfig()
					.getRequiredSecurityToken().get(0);
			assertEquals("Required", required.getUsage());
		} finally {
			bnd.dispose();
			ext.dispose();
		}
	}

	@Test
	void serverSideAuthenticationOfATamCallerWithoutAJaasConfigurationWritesTheConsumer() throws Exception {
		// Here `webservices.xml` exists from the start, so the first execution is expected to
		// succeed.
		IProject p = Creation.module("EchoTam", "jst.web", "2.5", "WebContent", "WebContent/WEB-INF/webservices.xml",
				"<webservices xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"1.2\"><webservice-description><webservice-description-name>"
						+ "EchoService</webservice-description-name><port-component><port-component-name>EchoPort</port-component-name>"
						+ "</port-component></webservice-description></webservices>").getProject();
		AddWSSMServerSideAuthenticationCommand command = new AddWSSMServerSideAuthenticationCommand();
		command.setServiceProject(p);
		command.setServiceName("EchoService");
		WSSMAuthenticationToken token = token(new TAMCallerPart("caller", "WSSMToken", "urn:wssm", "file:/pd.conf"), false);
		// Without a JAAS config name the TAM settings are expected as the consumer's own
		// properties: trust flag first, then the config file.
		token.setJAASConfigName(null);
		command.setToken(token);
		IStatus status = command.execute(null, null);
		// Passing the status as the failure message shows its severity and text if the command
		// fails.
		assertTrue(status.isOK(), status.toString());
		WsbndArtifactEdit bnd = WsbndArtifactEdit.getWSBNDArtifactEditForRead(p);
		try {
			PCBinding pc = (PCBinding) ((WSDescBinding) bnd.getWSBinding().getWsdescBindings().get(0)).getPcBindings().get(0);
			TokenConsumer consumer = (TokenConsumer) pc.getSecurityRequestConsumerBindingConfig().getTokenConsumer().get(0);
			assertEquals(List.of("trust.service.call=false", "pdjrte.config.file=file:/pd.conf"), properties(consumer.getProperties()));
		} finally {
			bnd.dispose();
		}
	}
}
