/*
 * Checks that validating a faceted web project at version 3.0 leaves warning markers for the
 * JAX-RPC service and client descriptors of the EJB projects it references, and leaves none
 * otherwise. The module method writes the facet and component settings files first and sets the
 * facet nature last. The validate method then runs an incremental workspace build and a validation
 * pass over the one project, and returns the sorted messages of the markers of one type. The
 * second test validates the same project twice, so it also checks that a later run drops an
 * earlier warning.
 */
package ws.tooling.tests.projectvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.validation.ValidationFramework;
import org.junit.jupiter.api.Test;

import ws.tooling.tests.TestSupport;

/**
 * 040_projectvalidator: validating a web project at version 3.0 or higher warns of the JAX-RPC services and
 * clients of the EJB projects it references.
 */
class ProjectValidatorTest {
	/**
	 * Marker type looked up after validation; validate matches it exactly, not its subtypes.
	 */
	static final String MARKER = "com.ibm.ast.ws.ui.wsprojectproblem";
	/**
	 * A webservices.xml with one description, EchoService, and a JAX-RPC mapping file; the first
	 * test expects it to be warned of as [EchoService].
	 */
	static final String JAXRPC_SERVICE = "<webservices version=\"1.1\"><webservice-description>"
			+ "<webservice-description-name>EchoService</webservice-description-name>"
			+ "<jaxrpc-mapping-file>META-INF/Echo_mapping.xml</jaxrpc-mapping-file></webservice-description></webservices>";
	/**
	 * An ejb-jar.xml whose session bean A holds one service reference, service/Quote, with a
	 * mapping file; the first test expects it to be warned of as [service/Quote].
	 */
	static final String JAXRPC_CLIENT = "<ejb-jar version=\"2.1\"><enterprise-beans><session><ejb-name>A</ejb-name>"
			+ "<service-ref><service-ref-name>service/Quote</service-ref-name>"
			+ "<jaxrpc-mapping-file>META-INF/Quote_mapping.xml</jaxrpc-mapping-file></service-ref></session></enterprise-beans></ejb-jar>";

	/** A project with one facet and the projects its module refers to, its settings there before its facet nature (as imported). */
	private static IProject module(String name, String facet, String version, String... references) throws CoreException {
		IProject p = TestSupport.createProject(name);
		setFacet(p, facet, version);
		StringBuilder refs = new StringBuilder();
		for (String r : references)
			refs.append("<dependent-module handle=\"module:/resource/" + r + "/" + r + "\"/>");
		TestSupport.write(p, ".settings/org.eclipse.wst.common.component", "<project-modules><wb-module deploy-name=\"" + name + "\">"
				+ refs + "</wb-module></project-modules>");
		IProjectDescription d = p.getDescription();
		// Replaces the project's natures with the facet nature alone, so both settings files
		// written above already exist when the nature is set.
		d.setNatureIds(new String[] { "org.eclipse.wst.common.project.facet.core.nature" });
		p.setDescription(d, null);
		return p;
	}

	private static void setFacet(IProject p, String facet, String version) throws CoreException {
		TestSupport.write(p, ".settings/org.eclipse.wst.common.project.facet.core.xml",
				"<faceted-project><installed facet=\"" + facet + "\" version=\"" + version + "\"/></faceted-project>");
	}

	/**
	 * Validates the project as the Validate command does, once the build has told the validation framework of
	 * the changed projects; the messages of its warnings, sorted.
	 */
	private static String[] validate(IProject p) throws Exception {
		p.getWorkspace().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		ValidationFramework.getDefault().validate(new IProject[] { p }, true, false, null);
		// Searches the project and every resource below it, matching the marker type exactly.
		IMarker[] markers = p.findMarkers(MARKER, false, IResource.DEPTH_INFINITE);
		String[] messages = new String[markers.length];
		for (int i = 0; i < markers.length; i++) {
			// Every marker found must be a warning; the default of -1 makes a marker without a
			// severity fail here.
			assertEquals(IMarker.SEVERITY_WARNING, markers[i].getAttribute(IMarker.SEVERITY, -1));
			messages[i] = markers[i].getAttribute(IMarker.MESSAGE, "");
		}
		// Sorted so the tests can index the messages whatever order the markers come back in.
		Arrays.sort(messages);
		return messages;
	}

	@Test
	void web30ReferencingAnEjbProjectWithJaxRpcIsWarnedOfItsServicesAndClients() throws Exception {
		IProject ejb = module("rpcejb", "jst.ejb", "2.1");
		TestSupport.write(ejb, "ejbModule/META-INF/webservices.xml", JAXRPC_SERVICE);
		TestSupport.write(ejb, "ejbModule/META-INF/ejb-jar.xml", JAXRPC_CLIENT);
		String[] messages = validate(module("web30", "jst.web", "3.0", "rpcejb"));
		// The whole list is the failure message, so a wrong count shows which warnings appeared.
		assertEquals(2, messages.length, Arrays.toString(messages));
		assertTrue(messages[0].contains("[service/Quote]") && messages[0].contains("rpcejb"), messages[0]);
		assertTrue(messages[1].contains("[EchoService]") && messages[1].contains("rpcejb"), messages[1]);
	}

	@Test
	void nonEjbReferencesAndWebProjectsBelow30AreNotWarned() throws Exception {
		// A plain project with no facet or component file, yet with the same JAX-RPC service
		// descriptor; only rpcejb2 is expected to yield a warning.
		IProject util = TestSupport.createProject("rpcutil");
		TestSupport.write(util, "META-INF/webservices.xml", JAXRPC_SERVICE);
		IProject ejb = module("rpcejb2", "jst.ejb", "2.1");
		TestSupport.write(ejb, "ejbModule/META-INF/webservices.xml", JAXRPC_SERVICE);
		IProject web = module("web31", "jst.web", "3.0", "rpcutil", "rpcejb2");
		// One warning, from the EJB reference alone.
		assertEquals(1, validate(web).length);
		// the facet goes down to 2.5: the warning of the last run is removed
		setFacet(web, "jst.web", "2.5");
		assertEquals(0, validate(web).length);
	}
}
