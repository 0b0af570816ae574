/*
 * Answers a property test for a web application deployment descriptor. It returns true only when
 * the owning project's primary faceted runtime maps to a WAS 8.5 or later server runtime and a
 * ClientCollector finds at least one client entry in that project. Any exception along the way
 * yields false.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import java.util.Hashtable;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.javaee.web.WebApp;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.internal.BridgedRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

public class WASDDPropertyTester extends PropertyTester {

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		if (receiver != null && receiver instanceof WebApp) {
			// check if the project is 8.5 or later runtime
			WebApp webApp = (WebApp) receiver;
			try {
				IProject componentProject = JavaEEProjectUtilities.getProject(webApp);
				try {
					IFacetedProject fProject = ProjectFacetsManager.create(componentProject);
					IRuntime facetedRuntime = fProject.getPrimaryRuntime();
					// Only a BridgedRuntime is handed to FacetUtil to get a server runtime, so a
					// missing runtime or any other kind of faceted runtime fails the test.
					if (facetedRuntime == null || !(facetedRuntime instanceof BridgedRuntime)) {
						return false;
					}
					BridgedRuntime br = (BridgedRuntime) facetedRuntime;
					org.eclipse.wst.server.core.IRuntime runtime = FacetUtil.getRuntime(br);
					if (!WASRuntimeUtil.isWASv85OrLaterRuntime(runtime)) {
						return false;
					}
				} catch (final Exception e) {
					return false;
				}
				ClientCollector collector = new ClientCollector();
				collector.collect(componentProject, false);
				Hashtable<String,ClientData> clientDataHash = collector.getClientDataHash();
				// For example, a collector table with two entries gives true, and an empty table
				// gives false.
				return (clientDataHash.size() > 0);
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
}
