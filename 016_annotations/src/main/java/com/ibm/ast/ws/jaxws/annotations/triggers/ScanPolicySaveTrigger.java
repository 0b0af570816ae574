/*
 * Reacts to added, removed and changed web service annotations by queuing jobs that add, delete or
 * refresh markers of the scan_policy_quickfix kind. Each of the three callbacks first stops when
 * the element has no resource, the project is not a pre-Java EE module, or the project does not
 * support annotations. Only after those checks is a MarkerJobDelegate queued on
 * JobRunner.INSTANCE, so the marker work runs later rather than inside the callback. The added
 * path also needs a severity from getSeverity, which caches one value for the last project name
 * seen; setProjectName writes that same cached name.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;

/**
 * Save trigger that maintains scan policy markers on type level web service annotations in
 * pre-Java EE modules. The marker work is queued as jobs.
 */
public class ScanPolicySaveTrigger extends WebServiceSaveTrigger
{
    /**
     * Single shared instance that ScanPolicySaveTriggerFactory hands out, so every user of the
     * factory shares the cached projectName and markerSeverity below.
     */
    static ScanPolicySaveTrigger instance = new ScanPolicySaveTrigger();
    /**
     * Key for the severity cache; the empty start value makes the first getSeverity call for a
     * named project ask ScanPolicyHelper.
     */
    private String projectName = "";

    /**
     * Sets the name of the project whose marker severity is cached.
     * 
     * @param projectName
     *            the project name
     */

    public void setProjectName(String projectName)
    {
        // Only the name is replaced, so a later getSeverity for this project returns whatever
        // markerSeverity already holds instead of asking ScanPolicyHelper.
        this.projectName = projectName;
    }

    /**
     * Cached severity for projectName; -1 until first computed, and a -1 result makes
     * annotationAdded queue nothing.
     */
    private int markerSeverity = -1;

    @Override
    protected void addExtraAttributes(Map<String, Object> map)
    {
        // Replaces the base kind with this trigger's own kind; the same string is passed to
        // AnnotationUpdater in getAnnotationUpdater.
        map.put(TriggerUtils.MARKER_ATTR_KIND, "scan_policy_quickfix");
    }

    @Override
    protected String getMessage()
    {
        return Messages.TEXT_USE_WSFEP61_SCAN_POLICY;
    }

    @Override
    protected String getFQName(String annotationName)
    {
        return JwsAnnotationsProvider.getFQName(annotationName);
    }

    @Override
    protected boolean shouldTriggerMarker(IAnnotation annotation)
    {
        // An annotation qualifies only when ScanPolicyHelper accepts it and its parent is a type
        // declaration, not a method or field; the inherited checks then still have to pass.
        if (ScanPolicyHelper.shouldHandle(annotation))
        {
            if (annotation.getParent().getElementType() == IJavaElement.TYPE)
            {
                return super.shouldTriggerMarker(annotation);
            }
        }
        return false;
    }

    @Override
    public void annotationAdded(final IAnnotation annotation)
    {
        IResource resource = annotation.getResource();
        if (resource == null)
        {
            return;
        }
        IProject project = resource.getProject();
        if (!ScanPolicyUtils.isPreJEEModule(project))
        {
            return;
        }

        if (!TriggerUtils.supportAnnotations(project))
        {
            return;
        }

        // The severity is read now and captured by the job, so the job uses the value cached at
        // queue time.
        int severity = getSeverity(project);
        if (severity == -1)
        {
            return;
        }

        JobDelegate d = new MarkerJobDelegate(resource)
        {
            @Override
            public void run() throws CoreException
            {
                getAnnotationAdder(annotation, severity).run();
            }
        };

        // Queuing returns at once; the marker is created when JobRunner runs the delegate for this
        // resource.
        JobRunner.INSTANCE.queue(d);

    }

    @Override
    public void annotationRemoved(final IAnnotation annotation)
    {
        final IResource resource = annotation.getResource();
        if (resource == null)
        {
            return;
        }
        IProject project = resource.getProject();
        if (!ScanPolicyUtils.isPreJEEModule(project))
        {
            return;
        }

        if (!TriggerUtils.supportAnnotations(project))
        {
            return;
        }
        // Removal needs no severity, so unlike annotationAdded this path never calls getSeverity.
        JobDelegate d = new MarkerJobDelegate(resource)
        {
            @Override
            public void run() throws CoreException
            {
                new AnnotationRemover(annotation).run();
            }
        };
        JobRunner.INSTANCE.queue(d);

    }

    @Override
    public void affectedElement(final IJavaElement affectedElement, final IJavaElementDelta delta,
            String annotationName)
    {
        // Only CHANGED deltas with the 0x40000 flag bit set are handled; every other delta is
        // ignored without any project checks.
        if (delta.getKind() == IJavaElementDelta.CHANGED
                && (delta.getFlags() & 0x40000) != 0)
        {
            final IResource resource = affectedElement.getResource();

            if (resource == null)
            {
                return;
            }
            IProject project = resource.getProject();
            if (!ScanPolicyUtils.isPreJEEModule(project))
            {
                return;
            }

            if (!TriggerUtils.supportAnnotations(project))
            {
                return;
            }

            JobDelegate d = new MarkerJobDelegate(resource)
            {
                @Override
                public void run() throws CoreException
                {
                    // The updater receives the affected element rather than an annotation,
                    // together with this trigger's marker kind.
                    getAnnotationUpdater(affectedElement).run();
                }
            };
            JobRunner.INSTANCE.queue(d);

        }
    }

    @Override
    protected ArrayList<String> getAnnotationNames()
    {
        return JwsAnnotationsProvider.getAnnotationNames();
    }

    @Override
    protected int getSeverity(IProject project)
    {
        // Recomputed only when the name differs from the cached one; for calls on projects A, A,
        // B, ScanPolicyHelper is asked twice, once for A and once for B.
        if (!project.getName().equals(this.projectName))
        {
            this.projectName = project.getName();
            this.markerSeverity = ScanPolicyHelper.getSeverity(project);
        }
        return this.markerSeverity;
    }

    /**
     * Package-visible hook that builds the runnable the add job runs, with the severity taken at
     * queue time.
     */
    Runnable getAnnotationAdder(IAnnotation annotation, int severity)
    {

        return new AnnotationAdder(annotation, severity);
    }

    Runnable getAnnotationUpdater(IJavaElement affectedElement)
    {

        return new AnnotationUpdater(affectedElement, "scan_policy_quickfix");
    }

}
