/*
 * Checks which annotation markers appear on JAX-WS service sources, both from an explicit
 * validation run and from the background triggers that react to saved sources, manifests and
 * binding edits. Each test builds a project through Ws, writes sources, waits with Ws.settle for
 * the marker jobs to finish and compares Ws.markerKinds, a sorted list of "kind/severity" strings.
 * The marker severities are those of IMarker, so 2 is an error and 1 a warning. Runtimes
 * registered during a test stay in the workspace until cleanUp removes them.
 */
package ws.tooling.tests.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.wst.validation.ValidationFramework;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.etools.webservice.wsbnd.WsbndFactory;

import ws.tooling.tests.TestSupport;

/**
 * 016_annotations: the markers of JAX-WS annotations, made by the validator (Validate) and by the triggers the
 * annotation framework tells of saved sources.
 */
class MarkerTest {
	/**
	 * Imports javax.jws.WebService explicitly, so the import resolves only in projects built with
	 * jws set to true.
	 */
	static final String SERVICE = "package a;\nimport javax.jws.WebService;\n@WebService public class Svc {}\n";

	@AfterEach
	void cleanUp() throws Exception {
		// Runtimes saved by Ws.runtime are kept in the server registry, so each test starts with
		// none registered.
		Ws.deleteRuntimes();
	}

	private static List<String> validate(IProject p) throws Exception {
		// Settling first lets the trigger jobs of the preceding writes finish, so their results
		// are not mixed into the validation.
		Ws.settle();
		ValidationFramework.getDefault().validate(new IProject[] { p }, true, false, null);
		Ws.settle(); // the triggers may turn the validator's markers into theirs
		return Ws.markerKinds(p);
	}

	@Test
	void validatorMarksServicesByTheKindOfProject() throws Exception {
		// no javax.jws on the build path: the triggers leave these projects alone, the validator does not
		IProject plain = Ws.java("valplain", false);
		Ws.write(plain, "src/a/Svc.java", SERVICE);
		Ws.write(plain, "src/a/Sei.java", "package a;\n@javax.jws.WebService public interface Sei {}\n");
		// Two annotated types still give a single warning-level unmanaged marker.
		assertEquals(Arrays.asList("unmanaged_quickfix/1"), validate(plain));

		org.eclipse.wst.server.core.IRuntime v7 = Ws.runtime("70");
		IProject web = Ws.java("valweb", false);
		// Facets come in id, version pairs; a 2.4 web module on the 7.0 runtime gets the scan
		// policy marker at error severity.
		Ws.module(web, v7, "jst.java", "1.5", "jst.web", "2.4");
		Ws.write(web, "src/a/Svc.java", SERVICE);
		assertEquals(Arrays.asList("scan_policy_quickfix/2"), validate(web));

		IProject ejb = Ws.java("valejb", false);
		Ws.module(ejb, v7, "jst.java", "1.6", "jst.ejb", "3.0");
		// Only Svc becomes a stateless bean, so the single warning-level router marker comes from
		// that one bean.
		Ws.write(ejb, "src/a/Svc.java", SERVICE.replace("@WebService", "@javax.ejb.Stateless @WebService"));
		Ws.write(ejb, "src/a/Plain.java", "package a;\n@javax.jws.WebService public class Plain {}\n");
		assertEquals(Arrays.asList("create_router_quickfix/1"), validate(ejb));
	}

	@Test
	void scanPolicyMarkerFollowsTheAnnotationAndTheModuleManifest() throws Exception {
		// With javax.jws on the build path the triggers act on this project, so no validation call
		// is needed below.
		IProject web = Ws.java("scanweb", true);
		// The content folder under which the module's manifest is written later.
		web.getFolder("WebContent").create(true, true, null);
		Ws.module(web, Ws.runtime("70"), "jst.java", "1.5", "jst.web", "2.4");
		IFile svc = Ws.write(web, "src/a/Svc.java", SERVICE);
		Ws.settle();
		assertEquals(Arrays.asList("scan_policy_quickfix/2"), Ws.markerKinds(web));

		// the module's manifest asks for the scan policy: no marker while it does
		IFile manifest = Ws.write(web, "WebContent/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nUseWSFEP61ScanPolicy: true\n");
		Ws.settle();
		assertEquals(Arrays.asList(), Ws.markerKinds(web));
		// The manifest is removed through TestSupport.told, and the marker then comes back.
		TestSupport.told(manifest, m -> manifest.delete(true, null));
		Ws.settle();
		assertEquals(Arrays.asList("scan_policy_quickfix/2"), Ws.markerKinds(web));

		// Without the annotation the source no longer needs the scan policy, so its marker goes
		// away.
		Ws.write(web, "src/a/Svc.java", "package a;\npublic class Svc {}\n");
		Ws.settle();
		assertEquals(Arrays.asList(), Ws.markerKinds(web));
		svc.delete(true, null);
	}

	@Test
	void scanPolicyMarkerTakesTheSeverityOfTheNewPrimaryRuntime() throws Exception {
		IProject web = Ws.java("scanrt", true);
		web.getFolder("WebContent").create(true, true, null);
		Ws.module(web, Ws.runtime("70"), "jst.java", "1.5", "jst.web", "2.4");
		Ws.write(web, "src/a/Svc.java", SERVICE);
		Ws.settle();
		assertEquals(Arrays.asList("scan_policy_quickfix/2"), Ws.markerKinds(web));
		// With no facet pairs only the targeted and primary runtime change; on 6.1 the same marker
		// drops to warning severity.
		Ws.module(web, Ws.runtime("61"));
		Ws.settle();
		assertEquals(Arrays.asList("scan_policy_quickfix/1"), Ws.markerKinds(web));
	}

	@Test
	void routerModuleMarkerUntilTheBindingNamesARouterModule() throws Exception {
		IProject ejb = Ws.java("routerejb", true);
		ejb.getFolder("ejbModule").create(true, true, null);
		Ws.module(ejb, Ws.runtime("70"), "jst.java", "1.6", "jst.ejb", "3.0");
		Ws.write(ejb, "src/a/Bean.java", SERVICE.replace("@WebService", "@javax.ejb.Stateless @WebService"));
		Ws.settle();
		assertEquals(Arrays.asList("create_router_quickfix/1"), Ws.markerKinds(ejb));

		// The binding is edited, saved and only then disposed; the saved binding now names one
		// router module, which clears the marker.
		WsbndArtifactEdit edit = WsbndArtifactEdit.getWSBNDArtifactEditForWrite(ejb);
		edit.getWSBinding().getRouterModules().add(WsbndFactory.eINSTANCE.createRouterModule());
		edit.save(null);
		edit.dispose();
		Ws.settle();
		assertEquals(Arrays.asList(), Ws.markerKinds(ejb));
	}
}
