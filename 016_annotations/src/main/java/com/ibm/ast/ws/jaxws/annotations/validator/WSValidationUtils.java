/*
 * Static helpers shared by the annotation validators: marker ids and attribute names, deletion and
 * lookup of markers, classification of annotations as service-side or client-side, mapping a
 * character offset to a line, and facet-based checks of a project. Problem markers carry the old
 * start and end positions of an annotation's name, which isAlreadyMarkerForAnnotation compares to
 * tell whether an annotation is already flagged. Most methods catch checked exceptions, logging
 * some, and fall back to false, null, 0 or an empty string.
 */
package com.ibm.ast.ws.jaxws.annotations.validator;

import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;
import com.ibm.ast.ws.jaxws.annotations.triggers.JwsAnnotationsProvider;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.finder.FinderUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

public class WSValidationUtils {
	public final static String RESOURCE_BUNDLE_ID = "com.ibm.ast.ws.jaxws.annotations.plugin";
	public final static String ANNOTATION_MARKER = "com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker";
	public final static String PROBLEM_MARKER = "com.ibm.ast.ws.jaxws.annotations.WSProblemMarker";
	
	/**
	 * These two attributes hold the character range of the annotation name at the time a problem
	 * marker was made; isAlreadyMarkerForAnnotation matches against them.
	 */
	public final static String MARKER_ATTR_CHAR_START_OLD = "com.ibm.ast.ws.jaxws.annotations.CHAR_START_OLD";
	public final static String MARKER_ATTR_CHAR_END_OLD = "com.ibm.ast.ws.jaxws.annotations.CHAR_END_OLD";
	public final static String MARKER_ATTR_KIND = "com.ibm.ast.ws.jaxws.annotations.KIND";

	public static void removeMarkers(IResource resource, String markerId) {
		try {
			// The false flag excludes marker subtypes, and DEPTH_INFINITE includes all descendants
			// of the resource; if a CoreException occurs partway, it is logged and the remaining
			// markers stay.
			IMarker[] wsMarkers = resource.findMarkers(markerId, false, IResource.DEPTH_INFINITE);
		
			for (IMarker wsMarker : wsMarkers) {
				wsMarker.delete();
			}
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}


	public static boolean isServiceAnnotation(IAnnotation a) {
		ArrayList<String> list = JavaUtil.getJaxWsServiceSideAnnotations();
		// The annotation's name is turned into a fully qualified name and compared with each
		// entry; an empty list gives false.
		for (String annotationName : list) {
			if (annotationName.equals(JwsAnnotationsProvider.getFQName(a.getElementName()))) {
				return true;
			}
		}
		return false;
	}


	// Returns one-based line.
	public static int getLineForOffset(IResource resource, int offset) {
		// The zero-based line from getLineOfOffset is shifted by one, so an offset in the third
		// line gives 3; any failure, such as a non-file resource or an offset past the end,
		// returns 0, which is never a valid one-based line.
		try {
			IDocument doc = new Document(getText((IFile) resource));
			return doc.getLineOfOffset(offset) + 1;
		} catch (Exception e) {
		}
		return 0;
	}


	public static String getText(IFile file) {
		try {
			InputStream in = file.getContents();
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte[] buffer=new byte[1024];
			// Copies in 1024-byte chunks until read returns no more bytes; toString then decodes
			// with the platform default charset.
			for(int read=in.read(buffer);read>0;read=in.read(buffer))
				out.write(buffer,0,read);
			return out.toString();
		} catch (CoreException e) {
		} catch (IOException e) {
		}

		// Read failures give an empty string rather than null.
		return "";
	}

	public static boolean isClientAnnotation(IAnnotation a) {
		// Delegates to the trigger provider with the annotation's name as written in source.
		return JwsAnnotationsProvider.isClientAnnotation(a.getElementName());
	}	
	
	public static boolean isAlreadyMarkerForAnnotation(IAnnotation annotation) {
		try {
			// The name range covers only the annotation's name, e.g. offset 100 and length 9 gives
			// charStart 100 and charEnd 109; a marker matches only when both stored attributes
			// equal these, and the -1 default keeps markers without the attributes from matching a
			// real range.
			ISourceRange nameRange = annotation.getNameRange();
			int charStart = nameRange.getOffset();
			int charEnd = charStart + nameRange.getLength();
			IResource resource = annotation.getResource();
			
			IMarker[] wsProbMarkers = resource.findMarkers(PROBLEM_MARKER, false, IResource.DEPTH_INFINITE);
		
			for (IMarker wsProbMarker : wsProbMarkers) {
					if (wsProbMarker.getAttribute(MARKER_ATTR_CHAR_START_OLD, -1) == charStart &&
							wsProbMarker.getAttribute(MARKER_ATTR_CHAR_END_OLD, -1) == charEnd) {
						return true;
					}
				}
			} catch (CoreException e) {
				Activator.getDefault().getLog().log(e.getStatus());
			}
		
		return false;
	}

	public static boolean doesAnnotationResourceExist(IAnnotation annotation) {
		// JDT elements outside the workspace have no resource, so null is checked before exists.
		if (annotation.getResource() == null) {
			return false;
		}
		return annotation.getResource().exists();

	}

	/**
	 * Resolves the faceted project's primary runtime to the server runtime; returns null when
	 * there is no faceted project, no primary runtime, or a CoreException.
	 */
	public static IRuntime getServerRuntime(IProject project) {
		try {
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject == null)
				return null;
			org.eclipse.wst.common.project.facet.core.runtime.IRuntime primaryRuntime = facetedProject.getPrimaryRuntime();
			if (primaryRuntime == null)
				return null;
			IRuntime serverRuntime = FacetUtil.getRuntime(primaryRuntime);
			return serverRuntime;
		} catch (CoreException e) {
			return null;
		}
	}
	
	public static boolean supportAnnotations(IProject project) {
		// A null project counts as not supporting annotations instead of being passed to
		// JavaCore.create.
		return (project != null) ? FinderUtils.supportAnnotations(JavaCore.create(project)) : false;
	}

	
	public static boolean isOSGIProject(IProject project) {
		try {
			IFacetedProject fproject = ProjectFacetsManager.create(project);
			if (fproject != null)
			{
				Set<IProjectFacetVersion> pfVersions = fproject.getProjectFacets();
				for (IProjectFacetVersion facetVersion : pfVersions) {
					// A prefix match, so any facet whose id begins with "osgi" qualifies.
					if (facetVersion.getProjectFacet().getId().startsWith("osgi"))
						return true;
				}
			} 
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
		return false;
	}

	
	public static boolean isSCAProject(IProject project) {
		try {
			IFacetedProject fproject = ProjectFacetsManager.create(project);
			if (fproject != null)
			{
				Set<IProjectFacetVersion> pfVersions = fproject.getProjectFacets();
				for (IProjectFacetVersion facetVersion : pfVersions) {
					// An exact id match, unlike the prefix test in isOSGIProject.
					if ("com.ibm.ccl.sca".equals(facetVersion.getProjectFacet().getId()))
						return true;
				}
			} 
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
		return false;
	}
}
