/*
 * Maintains warning markers on web service annotations in unmanaged projects as annotations are
 * added or removed; changed annotations and affected elements are ignored. Each callback only
 * checks the project and posts a runnable with asyncExec to the workbench display thread, where
 * AnnotationAdder or AnnotationRemover does the marker work. Markers are found again by comparing
 * the start and end offsets stored at creation with the annotation's current name range, not by
 * marker identity. Construction can also register a ReconcileListener for post-build resource
 * change events.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.ui.PlatformUI;

public class WebServiceReconcileTrigger extends WebServiceCommonTrigger
{
    protected WebServiceReconcileTrigger(boolean needReconcileListener)
    {
        super();
        // Each instance built with true registers its own listener with the workspace; the
        // no-argument constructor always passes true.
        if (needReconcileListener)
        {
            // required to act on the build completion
            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            workspace.addResourceChangeListener(new ReconcileListener(),
                    IResourceChangeEvent.POST_BUILD);
        }
    }

    public WebServiceReconcileTrigger()
    {
        this(true);
    }

    /**
     * @param annotation
     *            the changed Java annotation as per {@link IAnnotation}
     */
    public void annotationChanged(IAnnotation annotation)
    {
        // We intentionally do nothing here
    }

    /**
     * Trigger invoked when Java annotation is added.
     * 
     * @param annotation
     *            the added Java annotation as per {@link IAnnotation}
     */
    public void annotationAdded(final IAnnotation annotation)
    {
        // Only unmanaged projects get a marker; the workbench display runs the adder later, so
        // this callback returns at once.
        IResource resource = annotation.getResource();
        IProject project = resource.getProject();

        if (JavaUtil.isUnmanagedProject(project))
        {
            // Add marker for annotation
            PlatformUI.getWorkbench().getDisplay().asyncExec(new AnnotationAdder(annotation, IMarker.SEVERITY_WARNING));
        }
    }

    /**
     * Adds an annotation marker unless a problem marker or annotation marker already sits on the
     * same name range, so repeated add events do not stack markers.
     */
    protected final class AnnotationAdder implements Runnable
    {
        private IAnnotation annotation_;
        private int severity_;

        /**
         * Holds the annotation and severity for the deferred run on the display thread.
         */
        public AnnotationAdder(IAnnotation annotation, int severity)
        {
            super();
            this.annotation_ = annotation;
            this.severity_ = severity;
        }

        @Override
        public void run()
        {
            try
            {
                // Re-checked at run time, since the annotation or its imports may have changed
                // since the callback.
                if (!shouldTriggerMarker(this.annotation_))
                {
                    return;
                }
                ISourceRange nameRange = this.annotation_.getNameRange();
                int charStart = nameRange.getOffset();
                // The range covers only the annotation name; offset 120 with length 10 gives start
                // 120 and end 130.
                int charEnd = charStart + nameRange.getLength();
                boolean addWsAnnMarker = true;
                IResource resource = this.annotation_.getResource();
                // Problem markers are searched too, so an annotation already carrying one gets no
                // second marker; -1 is the default when the attribute is missing.
                for (IMarker wsProbMarker : resource.findMarkers(
                        TriggerUtils.WSProbMarker_ID, false, IResource.DEPTH_INFINITE))
                {
                    if (wsProbMarker.getAttribute(TriggerUtils.MARKER_ATTR_CHAR_START_OLD, -1) == charStart
                            && wsProbMarker.getAttribute(TriggerUtils.MARKER_ATTR_CHAR_END_OLD,
                                    -1) == charEnd)
                    {
                        addWsAnnMarker = false;
                        break;
                    }
                }
                for (IMarker wsAnnMarker : resource.findMarkers(
                        TriggerUtils.WSAnnMarker_ID, false, IResource.DEPTH_INFINITE))
                {
                    if (wsAnnMarker.getAttribute(TriggerUtils.MARKER_ATTR_CHAR_START_OLD, -1) == charStart
                            && wsAnnMarker.getAttribute(TriggerUtils.MARKER_ATTR_CHAR_END_OLD, -1) == charEnd)
                    {
                        addWsAnnMarker = false;
                        break;
                    }
                }

                // Reached with true only when neither search found a marker with the same stored
                // start and end.
                if (addWsAnnMarker)
                {
                    createWsProblemMarker(TriggerUtils.WSAnnMarker_ID, this.severity_, resource,
                            charStart, charEnd);
                }
            }
            catch (Exception e)
            {
                // Any failure is printed and swallowed, so one bad annotation does not stop later
                // runnables on the display thread.
                System.out.println("Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes annotation markers whose stored start and end equal the annotation's current name
     * range; problem markers are left in place.
     */
    protected final class AnnotationRemover implements Runnable
    {
        private IAnnotation annotation_;

        public AnnotationRemover(IAnnotation annotation)
        {
            super();
            this.annotation_ = annotation;
        }

        @Override
        public void run()
        {
            try
            {
                // The name range is read from the removed annotation as the callback received it.
                ISourceRange nameRange = this.annotation_.getNameRange();
                int charStart = nameRange.getOffset();
                int charEnd = charStart + nameRange.getLength();
                IResource resource = this.annotation_.getResource();
                // remove marker if one exists for this annotation
                for (IMarker marker : resource.findMarkers(TriggerUtils.WSAnnMarker_ID, false,
                        IResource.DEPTH_INFINITE))
                {
                    if (marker.getAttribute(TriggerUtils.MARKER_ATTR_CHAR_START_OLD, -1) == charStart
                            && marker.getAttribute(TriggerUtils.MARKER_ATTR_CHAR_END_OLD, -1) == charEnd)
                    {
                        // Deletion does not stop the loop, so every annotation marker matching the
                        // range is removed, duplicates included.
                        marker.delete();
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println("Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Trigger invoked when Java annotation is removed.
     * 
     * @param annotation
     *            the removed Java annotation as per {@link IAnnotation}
     * 
     */
    public void annotationRemoved(IAnnotation annotation)
    {
        // Unlike annotationAdded, this reads the project straight from the resource, and removal
        // happens later on the display thread.
        IProject project = annotation.getResource().getProject();
        if (JavaUtil.isUnmanagedProject(project))
        {
            PlatformUI.getWorkbench().getDisplay().asyncExec(new AnnotationRemover(annotation));
        }
    }

    /**
     * Invoked for an affected Java element (as per {@link IJavaElement}); does nothing here.
     * 
     * @param affectedElement
     *            a Java element object as per {@link IJavaElement}.
     * @param delta
     *            a delta fragment as per {@link IJavaElementDelta}.
     * @param annotationName
     *            name of the Java annotation.
     */

    public void affectedElement(IJavaElement affectedElement, IJavaElementDelta delta,
            String annotationName)
    {
        // We intentionally do nothing here
    }

}
