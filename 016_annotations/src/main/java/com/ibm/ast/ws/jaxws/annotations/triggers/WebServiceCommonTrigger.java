/*
 * Base for the annotation triggers, providing marker creation and the test of whether an
 * annotation gets a marker. createWsProblemMarker builds the marker attributes, storing the start
 * and end offsets under both the standard keys and the creation-time keys, then lets the
 * overridable getMessage and addExtraAttributes supply the message and kind.
 * shouldTriggerMarker(IAnnotation) rejects annotations on interfaces, resolves the qualified name
 * through the overridable getFQName and hands off to the three-argument form. That form requires
 * JAX-WS support in the project and either a matching import or fully qualified use.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.etools.annotations.core.api.TriggerAnnotationListener;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * Common base of the web service annotation triggers.<br/>
 * Common functions are: <br/>
 * 
 * <pre>
 *  add Marker
 *  add Extra Attributes
 * </pre>
 * 
 */
public abstract class WebServiceCommonTrigger extends TriggerAnnotationListener
{
    public WebServiceCommonTrigger()
    {
        super();
    }

    /**
     * Default kind for markers; subclasses replace it with their own quick fix kind.
     */
    protected void addExtraAttributes(Map<String, Object> map)
    {
        map.put(TriggerUtils.MARKER_ATTR_KIND, TriggerUtils.UNMANAGED_QUICKFIX);
    }

    protected String getMessage()
    {
        return Messages.LABEL_WEB_SERVICE_PROJECT_NEEDED;
    }

    protected void createWsProblemMarker(String markerId, int severity, IResource fileName,
            int charStart, int charEnd) throws CoreException
    {
        Map<String, Object> map = new HashMap<String, Object>();
        // The severity value is used as given; callers pass an IMarker severity constant.
        map.put("severity", new Integer(severity));
        map.put("message", getMessage());
        MarkerUtilities.setCharStart(map, charStart);
        MarkerUtilities.setCharEnd(map, charEnd);
        // these are for finding the marker again when the annotation is removed or changed
        map.put(TriggerUtils.MARKER_ATTR_CHAR_START_OLD, new Integer(charStart));
        map.put(TriggerUtils.MARKER_ATTR_CHAR_END_OLD, new Integer(charEnd));
        // Runs after the standard entries, so an override can add keys or replace ones already
        // set.
        addExtraAttributes(map);

        // The marker is created on the given resource under the given type id, carrying every
        // attribute of the map at once.
        MarkerUtilities.createMarker(fileName, map, markerId);
    }

    /**
     * Checks that the annotation is still present on its parent.
     * 
     * @param annotation
     *            the annotation to look for
     * @return true if the parent still has the annotation
     */
    protected boolean reallyExists(IAnnotation annotation)
    {
        try
        {
            // The parent is cast to IAnnotatable and its current annotations are searched; a
            // JavaModelException counts as not present.
            IAnnotatable parent = (IAnnotatable) annotation.getParent();
            for (IAnnotation anno : parent.getAnnotations())
            {
                if (anno.equals(annotation))
                {
                    return true;
                }
            }
        }
        catch (JavaModelException e)
        {
            return false;
        }
        return false;
    }

    protected String getFQName(String annotationName)
    {
        return JavaUtil.getFQJwsServiceSideAnnotation(annotationName);
    }

    /**
     * Checks if the annotation should get a marker
     * 
     * @param annotation
     * @return
     */
    protected boolean shouldTriggerMarker(IAnnotation annotation)
    {
        // annotations on an interface get no marker
        ICompilationUnit cu = (ICompilationUnit) annotation.getAncestor(IJavaElement.COMPILATION_UNIT);
        try
        {
            int offset = annotation.getSourceRange().getOffset();
            // The element at the annotation's offset is the declaration it belongs to; if the
            // lookup throws, the interface test is skipped and the name checks still decide.
            IJavaElement javaElement = cu.getElementAt(offset);
            if (javaElement.getElementType() == IJavaElement.TYPE
                    && ((IType)javaElement).isInterface())
            {
                return false;
            }
        }
        catch (JavaModelException e)
        {
            // ignore
        }

        String annotationName = annotation.getElementName();
        // Subclasses choose the resolution; a null result makes the three-argument form return
        // false.
        String fullyQualifiedAnnotationName = getFQName(annotationName);

        return shouldTriggerMarker(cu, fullyQualifiedAnnotationName, annotationName);
    }

    protected boolean shouldTriggerMarker(ICompilationUnit cu, String fullyQualifiedAnnotationName,
            String annotationName)
    {
        if (fullyQualifiedAnnotationName == null)
        {
            return false;
        }

        // Builds the on-demand import of the annotation's package; a.b.C becomes a.b.*, and a name
        // without a dot becomes just *.
        StringBuffer packageImport = new StringBuffer(fullyQualifiedAnnotationName.substring(0,
                fullyQualifiedAnnotationName.lastIndexOf('.') + 1));
        packageImport.append('*');

        // Without JAX-WS support in the project no annotation qualifies, whatever its imports.
        if (JavaUtil.hasJaxWsSupport(cu.getResource().getProject()))
        {
            // Qualifies when the single-type import or the package wildcard import exists, or when
            // the source already writes the fully qualified name; otherwise false.
            if (!cu.getImport(fullyQualifiedAnnotationName).exists()
                    && !cu.getImport(packageImport.toString()).exists()
                    && !fullyQualifiedAnnotationName.equals(annotationName))
            {
                return false;
            }
            return true;
        }

        return false;
    }

}
