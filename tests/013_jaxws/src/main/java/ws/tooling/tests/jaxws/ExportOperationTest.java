/*
 * Runs the pre-operation declared by the J2EE component export's OperationExtension on a project's
 * component and checks the status it returns. export looks up the extension element, instantiates
 * its preOperationClass, builds a one-property data model naming the component and executes the
 * operation. The tests build their projects with CollectorTest and Jaxws and facet them before
 * exporting. A faceted web module from CollectorTest must give the emitter-missing error, while a
 * plain Java web module and a utility module must give an OK status.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;

import ws.tooling.tests.TestSupport;

/** 014_jaxws: before a module is exported, the annotation processing of its JAX-WS services runs; an error stops it. */
class ExportOperationTest {
	/**
	 * The only property name the model declares, so it is the one key setProperty can fill. export
	 * stores the project's component under it.
	 */
	static final String COMPONENT = "IJ2EEComponentExportDataModelProperties.COMPONENT";

	/** The operation the export runs first, from its OperationExtension, on a model naming the module of the project. */
	static IStatus export(IProject p) throws Exception {
		// If several extension ids end with the suffix, the last one wins. If none does, extension
		// stays null and the createExecutableExtension call throws NullPointerException.
		IConfigurationElement extension = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.common.frameworks.OperationExtension"))
			if (e.getAttribute("id").endsWith("J2EEComponentExportOperation"))
				extension = e;
		AbstractDataModelOperation op = (AbstractDataModelOperation) extension.createExecutableExtension("preOperationClass");
		// An anonymous provider that declares just COMPONENT is enough for the model to accept the
		// single setProperty below.
		IDataModel model = DataModelFactory.createDataModel(new AbstractDataModelProvider() {
			public Set<String> getPropertyNames() {
				return Collections.singleton(COMPONENT);
			}
		});
		model.setProperty(COMPONENT, ComponentCore.createComponent(p));
		op.setDataModel(model);
		// The operation runs with a null monitor and a null adaptable; the tests read only the
		// returned status.
		return op.execute(null, null);
	}

	@Test
	void aServiceThatNoEmitterCanProcessStopsTheExport() throws Exception {
		IProject web = CollectorTest.project("ExportWeb").getProject();
		Jaxws.facets(web, "jst.web", "2.5");
		IStatus status = export(web);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Messages.MSG_ERR_WAS61_EMITTER_MISSING, status.getMessage());
	}

	@Test
	void modulesWithoutJaxWsOrOfOtherKindsExportUntouched() throws Exception {
		IProject web = TestSupport.createProject("PlainWeb", org.eclipse.jdt.core.JavaCore.NATURE_ID);
		Jaxws.facets(web, "jst.web", "2.5");
		assertTrue(export(web).isOK());
		IProject utility = CollectorTest.project("ExportUtil").getProject();
		Jaxws.facets(utility, "jst.utility", "1.0");
		assertTrue(export(utility).isOK());
	}
}
