/*
 * Converts a Java project into a version 2.4 dynamic web project at Java 5.0 and targets it to the
 * v6.1 stub runtime. Along with the runtime it adds the 6.1 coexistence and extended web facets
 * and the web feature pack facet. After that it adds the scan policy attribute and deletes the
 * project's web service annotation markers. The steps run in order inside one try block. An
 * exception at any step is logged and skips all later steps, so the markers survive a failed
 * conversion.
 */
package com.ibm.ast.ws.jaxws.annotations.v61.quickfix;

import com.ibm.ast.ws.jaxws.annotations.quickfix.JavaToWebProjectConverter;
import com.ibm.ast.ws.jaxws.annotations.quickfix.WasRuntimeFacetsModifier;
import com.ibm.ast.ws.jaxws.annotations.v61.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.v61.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.facets.core.FacetUtilities;
import com.ibm.ws.ast.facets.core.IFacetConstants;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.common.project.facet.JavaFacetUtils;
import org.eclipse.jst.j2ee.project.facet.IJ2EEFacetConstants;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class WSMarkerJws20Resolution implements IMarkerResolution {

    /*
     * @see org.eclipse.ui.IMarkerResolution#getLabel()
     */
    @Override
    public String getLabel() {
        // The same label is shown for every marker, since the resolution keeps no per-marker
        // state.
        return Messages.TEXT_ADD_JWS20_QF_INFO;
    }

    /*
     * @see org.eclipse.ui.IMarkerResolution#run(org.eclipse.core.resources.IMarker)
     */
    @Override
    public void run(IMarker marker) {
        try {
            IProject project = marker.getResource().getProject();
            
            // Conversion must come first, because the facets added below belong to a dynamic web
            // project.
            JavaToWebProjectConverter converter = new JavaToWebProjectConverter(
                                        project, JavaFacetUtils.JAVA_50, IJ2EEFacetConstants.DYNAMIC_WEB_24);
            converter.convert();
            
            // All three facets are requested together with the stub runtime in one modifier call.
            IProjectFacetVersion[] facets = new IProjectFacetVersion[] {
                    FacetUtilities.getFacetVersion(
                        IFacetConstants.WEB_COEXISTENCE_FACET_ID, 
                        "6.1"),
                    FacetUtilities.getFacetVersion(
                        IFacetConstants.WEB_EXTENDED_FACET_ID, 
                        "6.1"),
                    FacetUtilities.getFacetVersion(
                        "com.ibm.websphere.wsfp.web", 
                        "1.0")
            };
            // The runtime is read again here rather than passed in, so it is whatever the stub
            // lookup returns at run time.
            WasRuntimeFacetsModifier adder = new WasRuntimeFacetsModifier(project, 
                        ServerUtils.getWebSphereV61StubRuntime(), facets, null);
            adder.execute();
            ScanPolicyUtils.addScanPolicyAttribute(project);
            // The search includes subtypes and every depth under the project, so all such markers
            // go, not only the one resolved.
            IMarker[] markers = project.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
            for (IMarker m : markers) {
                m.delete();
            }
        } catch (IOException e) {
            // Each handler only logs. The user sees no error, and the exception type appears only
            // in the log message.
            final Activator act = Activator.getDefault();
            act.getLog().log(StatusUtils.errorStatus("IOException in WSMarkerResolution.run()", e));
        } catch (InvocationTargetException e) {
            final Activator act = Activator.getDefault();
            act.getLog().log(StatusUtils.errorStatus(
                    "InvocationTargetException in WSMarkerResolution.run()", e));
        } catch (InterruptedException e) {
            final Activator act = Activator.getDefault();
            act.getLog().log(StatusUtils.errorStatus("InterruptedException in WSMarkerResolution.run()", e));
        } catch (ExecutionException e) {
            final Activator act = Activator.getDefault();
            act.getLog().log(StatusUtils.errorStatus("ExecutionException in WSMarkerResolution.run()", e));
        } catch (CoreException e) {
            final Activator act = Activator.getDefault();
            act.getLog().log(StatusUtils.errorStatus("CoreException in WSMarkerResolution.run()", e));
        }
    }

}
