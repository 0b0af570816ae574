/*
 * Static helpers shared by the annotation triggers: marker type ids and attribute keys, project
 * capability checks, and scans of a file's source for EJB annotations. isSupportedEJBProject
 * combines an EJB project test, a version string test and a runtime test that goes through
 * getServerRuntime. The three public-facing annotation checks all funnel into
 * checkForEjbAnnotation, which reads the compilation unit of a resource. No state is kept between
 * calls.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.ast.ws.jaxws.finder.FinderUtils;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

public class TriggerUtils 
{
	/**
	 * Marker type ids passed to findMarkers and createMarker by the triggers.
	 */
	public static final String WSAnnMarker_ID = "com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker";
	public static final String WSProbMarker_ID = "com.ibm.ast.ws.jaxws.annotations.WSProblemMarker";
  /**
   * Attribute keys holding a marker's start and end offsets from creation time; triggers compare
   * them with an annotation's current name range to find the marker again.
   */
  public static final String MARKER_ATTR_CHAR_START_OLD = "com.ibm.ast.ws.jaxws.annotations.CHAR_START_OLD";
  public static final String MARKER_ATTR_CHAR_END_OLD = "com.ibm.ast.ws.jaxws.annotations.CHAR_END_OLD";
  public static final String MARKER_ATTR_KIND = "com.ibm.ast.ws.jaxws.annotations.KIND";
  public static final String UNMANAGED_QUICKFIX = "unmanaged_quickfix";


  /**
   * Both the simple and the qualified form are kept because an annotation's element name is
   * whichever form the source uses.
   */
  public static final String JAVAX_EJB_STATELESS = "javax.ejb.Stateless";
  public static final String STATELESS = "Stateless";
  public static final String JAVAX_EJB_SINGLETON = "javax.ejb.Singleton";
  public static final String SINGLETON = "Singleton";
	
	public static  final String CREATE_ROUTER_QUICKFIX = "create_router_quickfix";
	
		/**
   * Checks if the project is an EJB project of version 5.0 or later on a WAS v7.0 or later runtime
   * 
   * @param project
   *          The project to check
   */
 
  static boolean isSupportedEJBProject(IProject project) {
		// The version is compared as a string: "5.0" and "6.0" pass, "1.4" fails.
		return (project != null)
				&&
					(JavaEEProjectUtilities.isEJBProject(project)
						&& ("5.0".compareTo(J2EEUtil.getJ2EEVersion(project)) <= 0)
						&& WASRuntimeUtil.isWASv70OrLaterRuntime(getServerRuntime(project)));
	
	}
	/**
	 * Checks if the Java project supports annotations
	 * 
	 * @param project
	 * @return false if the project is null
	 */
	public static boolean supportAnnotations(IProject project) {

		// False for a null project; otherwise the answer comes from FinderUtils for the Java
		// project JavaCore creates.
		return (project != null)
				&&
				FinderUtils.supportAnnotations(JavaCore.create(project));
	
	}	
		
  private static boolean checkForEjbAnnotation(String ejbEJBTyp, String ejbEJBFullyQualifiedTyp, IResource resource) {
    try {
      // Any failure here, such as a resource that is not a compilation unit, lands in the catch
      // and gives false.
      ICompilationUnit cu = (ICompilationUnit) JavaCore.create(resource);
      // Only top-level types and their own annotations are scanned; nested types and members are
      // not.
      IType[] types = cu.getTypes();
      for (IType type : types) {
        IAnnotation[] annotations = type.getAnnotations();
        for (IAnnotation annotation : annotations) {
          String annotationName = annotation.getElementName();
          if (ejbEJBTyp.equals(annotationName) || ejbEJBFullyQualifiedTyp.equals(annotationName)) {
            return true;
          }  
        }
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  protected static boolean checkForStatelessAnnotation(IResource resource) {
    return checkForEjbAnnotation(STATELESS, JAVAX_EJB_STATELESS, resource);
  }
  
  protected static boolean checkForSingletonAnnotation(IResource resource) {
    return checkForEjbAnnotation(SINGLETON, JAVAX_EJB_SINGLETON, resource);
  }
  
  protected static boolean checkForAnEjbAnnotation(IResource resource) {
    // The Singleton scan of the same file runs only when no Stateless annotation was found.
    return checkForStatelessAnnotation(resource) || checkForSingletonAnnotation(resource);
  }
  		
	/**
	 * Maps the project's primary facet runtime to a server runtime; null when the project has no
	 * primary runtime or facet access throws.
	 */
	public static IRuntime getServerRuntime(IProject project) {
		final IFacetedProject facetedProject;
		final IRuntime runtime;
		try {
			facetedProject = ProjectFacetsManager.create(project);
			org.eclipse.wst.common.project.facet.core.runtime.IRuntime primaryRuntime = facetedProject
					.getPrimaryRuntime();
			if (primaryRuntime == null) {
				return null;
			}
			runtime = FacetUtil.getRuntime(primaryRuntime);
			return runtime;
		} catch (final CoreException e) {
			return null;
		}
	}

}
