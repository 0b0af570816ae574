/*
 * Checks two contributions of the v7.0 plug-in: the binding templates registered for the provider
 * and client kinds, and a validator that marks problems in bindings.xml. The template test reads
 * each kind's registry and looks into the folders its templates point to. The validator test
 * builds an EAR with v7.0 facets and writes a security binding whose outbound timestamp expires at
 * 0. It then builds and validates, and expects exactly one marker on the line of that element.
 */
package ws.tooling.tests.was7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.wst.validation.ValidationFramework;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplateRegistry;

import ws.tooling.tests.TestSupport;

/** 050_ui: its binding templates in 004's registry, and the validator of bindings.xml in an application of the server v7.0. */
class TemplatesAndValidatorTest {
	/**
	 * Saved context class loader, put back after each test.
	 */
	private ClassLoader context;

	@BeforeEach
	void setUp() throws Exception {
		context = Was7.pluginContext();
		Was7.stubRuntime();
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	@Test
	void skeletonAndGeneralBindingsAreTemplatesOfEachKind() {
		// Each kind gets its own registry; the skeleton template's folder is named after the kind
		// and holds a WSSecurity bindings.xml.
		for (String kind : new String[] { "provider", "client" }) {
			java.util.Map<String, BindingConfigurationTemplate> templates = new BindingConfigurationTemplateRegistry(kind).getTemplates();
			BindingConfigurationTemplate skeleton = templates.get("v7.Skeleton");
			// The template map is the failure message, so the keys present show when the skeleton
			// file is missing.
			assertTrue(new File(skeleton.getBindingURL(), "PolicyTypes/WSSecurity/bindings.xml").isFile(), templates.toString());
			assertEquals(kind, new File(skeleton.getBindingURL()).getName());
		}
		// The provider sample is looked up in the provider registry and must hold a
		// bindingDefinition.xml.
		BindingConfigurationTemplate sample = new BindingConfigurationTemplateRegistry("provider").getTemplates().get("v7.Provider sample");
		assertTrue(new File(sample.getBindingURL(), "bindingDefinition.xml").isFile(), sample.getBindingURL());
	}

	@Test
	void zeroMessageExpiryOfABindingIsMarkedAtItsLine() throws Exception {
		IProject ear = TestSupport.createProject("BindingEar7");
		// Installs the same facets as Was7.ear, but creates the EAR directly, with no module.
		Was7.facets(ear, "jst.ear", "5.0", "com.ibm.ws.extended.ear", "7.0", "com.ibm.ws.coexistence.ear", "7.0");
		// The timestampExpires element sits on the fifth line: after the declaration, the root,
		// securityBinding and securityOutboundBindingConfig.
		IFile file = TestSupport.write(ear, "META-INF/b1/PolicyTypes/WSSecurity/bindings.xml", "<?xml version=\"1.0\"?>\n"
				+ "<securityBindings xmlns=\"http://www.ibm.com/xmlns/prod/websphere/200710/ws-securitybinding\">\n"
				+ "<securityBinding name=\"application\">\n<securityOutboundBindingConfig>\n<timestampExpires expires=\"0\"/>\n"
				+ "</securityOutboundBindingConfig>\n<securityInboundBindingConfig/>\n</securityBinding>\n</securityBindings>\n");
		ear.getWorkspace().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		// Validation of the EAR is requested explicitly after the build, so the marker is there to
		// be read.
		ValidationFramework.getDefault().validate(new IProject[] { ear }, true, false, null);
		IMarker[] markers = file.findMarkers("com.ibm.ast.ws.was7.policyset.ui.plugin.bindingxmlmarker", false, IResource.DEPTH_ZERO);
		assertEquals(1, markers.length);
		// The marker must point at the fifth line, where expires="0" stands.
		assertEquals(5, markers[0].getAttribute(IMarker.LINE_NUMBER, -1));
	}
}
