/*
 * Watches Java model changes for classpath containers added to projects and schedules a background
 * rescan of the JAX-RS resource category when a server runtime or JRE container appears. The delta
 * tree is walked from the model to changed projects and then to their package fragment roots. Only
 * projects whose classpath changed and whose source level supports annotations are descended into,
 * and at most one scan is scheduled per project per event because visit returns false after
 * scheduling.
 */
package com.ibm.ast.ws.jaxrs.finder;

import com.ibm.ccl.ws.finder.core.FinderCore;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.launching.JREContainer;
import org.eclipse.jst.server.core.internal.RuntimeClasspathContainer;

public class ClasspathContainerListener implements IElementChangedListener {

	/**
	 * Category ids handed to the scanning job; "jaxrs.resource" equals
	 * IJAXRSFinderConstants.CATEGORY_REST.
	 */
	private List<String> annotationBasedCategoryIds = new ArrayList<String>();

	public ClasspathContainerListener() {
		annotationBasedCategoryIds.add("jaxrs.resource");
		JavaCore.addElementChangedListener(this, ElementChangedEvent.POST_CHANGE);
	}

	/**
	 * Tests whether the given package fragment root comes from a server
	 * runtime or JRE classpath container.
	 */
	private boolean shouldHandle(IPackageFragmentRoot root) {
		try {
			// Variable entries are resolved first so a container reached through a variable is
			// still recognised; a Java model error counts as not handled.
			IClasspathEntry entry = root.getRawClasspathEntry();
			if (entry.getEntryKind() == IClasspathEntry.CPE_VARIABLE)
				entry = JavaCore.getResolvedClasspathEntry(entry);

			if (entry.getEntryKind() != IClasspathEntry.CPE_CONTAINER)
				return false;

			// See if entry is a runtime classpath container
			IJavaProject javaProject = root.getJavaProject();
			IClasspathContainer classpathContainer = JavaCore.getClasspathContainer(entry.getPath(), javaProject);

			return classpathContainer instanceof RuntimeClasspathContainer || classpathContainer instanceof JREContainer;
		} catch (JavaModelException je) {
			return false;
		}
	}

	/**
	 * Returns false only after a scan has been scheduled, which stops the loop over the remaining
	 * roots of that project.
	 */
	private boolean visit(IJavaElementDelta delta) {
		IJavaElement element = delta.getElement();
		if (element instanceof IJavaModel) {
			for (IJavaElementDelta child : delta.getChangedChildren()) {
				visit(child);
			}
			return true;
		} else if (element instanceof IJavaProject) {
			if (0 != (delta.getFlags() & IJavaElementDelta.F_CLASSPATH_CHANGED)) {
				if (FinderUtils.supportAnnotations((IJavaProject)element)) {
					for (IJavaElementDelta child : delta.getAffectedChildren()) {
						if (!visit(child))
							return false;
					}
					return true;
				}
				return true;
			} else {
				return true;
			}
		} else if (element instanceof IPackageFragmentRoot) {
			// A root counts when it was added outright or its flags equal F_ADDED_TO_CLASSPATH
			// exactly.
			if (delta.getKind() == IJavaElementDelta.ADDED || delta.getFlags() == IJavaElementDelta.F_ADDED_TO_CLASSPATH) {
				IPackageFragmentRoot root = (IPackageFragmentRoot)element;
				if (shouldHandle(root)) {
					IProject project = root.getJavaProject().getProject();
					Job scanningJob = FinderCore.createScanningJob(new IProject[] { project }, annotationBasedCategoryIds);
					if (scanningJob != null) {
						scanningJob.setSystem(true);
						// Marked as a system job and delayed 1000 ms; a null job from FinderCore
						// means nothing is scheduled.
						scanningJob.schedule(1000L);
					}
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	public void elementChanged(ElementChangedEvent event) {

		IJavaElementDelta delta = event.getDelta();
		visit(delta);
	}
}
