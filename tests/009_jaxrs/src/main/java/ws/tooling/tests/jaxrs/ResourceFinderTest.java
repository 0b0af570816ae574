/*
 * Tests that the Services view's finder lists a class annotated with @Path as a JAX-RS root
 * resource, with its request methods, media type, menu and editor input, and drops it once the
 * annotation goes. The annotations are written as source into the project, so the project needs no
 * JAX-RS jar. resources() filters the registry's jaxrs.resource entries down to one project, and
 * each write is followed by waitForJobs so the background finder catches up first.
 */
package ws.tooling.tests.jaxrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.internal.ObjectActionContributor;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxrs.model.JAXRSResourceMethod;
import com.ibm.ast.ws.jaxrs.model.JAXRSRootResource;
import com.ibm.ast.ws.jaxrs.model.RequestMethodDesignator;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** 009: JAX-RS root resources in the Services view (ServiceSourceFinder and the source collector), in step with edits. */
class ResourceFinderTest {
	/** The JAX-RS annotations the sources use, as source in the project. */
	static void annotations(IProject p) throws Exception {
		// Runtime retention, shared by all three annotation sources.
		String rt = "@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface ";
		TestSupport.write(p, "src/javax/ws/rs/Path.java", "package javax.ws.rs; " + rt + "Path { String value(); }");
		TestSupport.write(p, "src/javax/ws/rs/GET.java", "package javax.ws.rs; " + rt + "GET { }");
		TestSupport.write(p, "src/javax/ws/rs/Produces.java", "package javax.ws.rs; " + rt + "Produces { String[] value(); }");
	}

	static List<WSInfo> resources(IProject p) {
		return FinderCore.getWebServiceRegistry().getWebServices("jaxrs.resource", i -> p.equals(i.getProject()));
	}

	@Test
	void aClassWithPathIsAResourceWithItsMethodsUntilThePathGoes() throws Exception {
		// The registry must be initialized before the project changes, or edits could be missed.
		FinderCore.waitForInitialization();
		IProject p = Jaxrs.webProject("shop", null).getProject();
		annotations(p);
		IFile items = TestSupport.write(p, "src/shop/Items.java", "package shop; import javax.ws.rs.*; @Path(\"items\") @Produces(\"text/xml\")"
				+ " public class Items { @GET @Path(\"all\") public String list(int max) { return null; } public void plain() { } }");
		TestSupport.waitForJobs(5000);
		assertEquals(1, resources(p).size());
		WSInfo info = resources(p).get(0);
		assertEquals("/items : shop.Items", info.getProperty("_wsinfo_label_"));
		JAXRSRootResource root = (JAXRSRootResource) info.getContent(null);
		assertEquals("text/xml", root.getFirstProducesMediaType());
		// Only list carries @GET; plain has no annotation and is not a resource method.
		assertEquals(1, root.getResourceMethodMap().size());
		// Methods are keyed by name, a space and the parameter types in parentheses.
		JAXRSResourceMethod list = root.getJAXRSResourceMethod("list (int)");
		assertEquals(RequestMethodDesignator.GET, list.getRequestMethodDesignator());
		// The full path joins the root's items and the method's all with slashes.
		assertEquals("/items/all", list.getFullPathValue());
		assertEquals(1, root.getChildren().length);
		// Show URI is on the menu of the method's entry, not on that of the resource
		ObjectActionContributor showURI = null;
		// Top-level popupMenus contributions are searched by id; ObjectActionContributor then
		// applies that contribution's rules to a given object.
		for (IConfigurationElement c : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			if ("com.ibm.ast.ws.jaxrs.showURI".equals(c.getAttribute("id")))
				showURI = new ObjectActionContributor(c);
		assertTrue(showURI.isApplicableTo(root.getChildren()[0]));
		assertFalse(showURI.isApplicableTo(info));
		// The entry adapts to an editor input on the source file of the class.
		IEditorInput input = info.getAdapter(IEditorInput.class);
		assertEquals(items, ((FileEditorInput) input).getFile());
		// Rewriting the class without @Path makes the finder drop the resource.
		TestSupport.write(p, "src/shop/Items.java", "package shop; public class Items { }");
		TestSupport.waitForJobs(5000);
		assertTrue(resources(p).isEmpty());
	}
}
