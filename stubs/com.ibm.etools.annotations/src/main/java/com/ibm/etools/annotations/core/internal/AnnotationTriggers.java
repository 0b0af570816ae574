/* Stand-in for the maker's annotation framework: started with the workbench, it keeps the annotations of every Java
 * source as last saved and as last reconciled, and tells the triggers of the extension point triggers which of the
 * annotations of their names a save (kind "save") or a reconcile in an editor (kind "reconcile") added, removed or
 * changed. */
package com.ibm.etools.annotations.core.internal;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IParent;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.SourceRange;
import org.eclipse.ui.IStartup;

import com.ibm.etools.annotations.core.api.TriggerAnnotationListener;
import com.ibm.etools.annotations.core.api.TriggerAnnotationNamesListProvider;

public class AnnotationTriggers implements IStartup, IElementChangedListener {
	/** An annotation as it was read: its handle, source and ranges. */
	static final class Seen {
		final IAnnotation handle;
		final String source;
		final ISourceRange nameRange, sourceRange;

		Seen(IAnnotation a) throws JavaModelException {
			handle = a;
			source = a.getSource();
			nameRange = new SourceRange(a.getNameRange().getOffset(), a.getNameRange().getLength());
			sourceRange = new SourceRange(a.getSourceRange().getOffset(), a.getSourceRange().getLength());
		}

		/** The annotation as it was, for a trigger told that it is gone. */
		IAnnotation asRemoved() {
			return (IAnnotation) Proxy.newProxyInstance(IAnnotation.class.getClassLoader(), new Class<?>[] { IAnnotation.class },
					(proxy, m, args) -> "getNameRange".equals(m.getName()) ? nameRange //$NON-NLS-1$
							: "getSourceRange".equals(m.getName()) ? sourceRange //$NON-NLS-1$
									: "getSource".equals(m.getName()) ? source : m.invoke(handle, args)); //$NON-NLS-1$
		}
	}

	static final class Trigger {
		TriggerAnnotationListener listener;
		List<String> names;
		boolean onSave;
	}

	private static final Map<String, Map<String, Seen>> saved = new ConcurrentHashMap<String, Map<String, Seen>>();
	private static final Map<String, Map<String, Seen>> reconciled = new ConcurrentHashMap<String, Map<String, Seen>>();
	private static List<Trigger> triggers;
	private static Job init;
	private static volatile boolean initialized;

	public void earlyStartup() {
		List<Trigger> list = new ArrayList<Trigger>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.etools.annotations", "triggers")) { //$NON-NLS-1$ //$NON-NLS-2$
			try {
				Trigger t = new Trigger();
				t.listener = (TriggerAnnotationListener) e.createExecutableExtension("class"); //$NON-NLS-1$
				t.names = ((TriggerAnnotationNamesListProvider) e.createExecutableExtension("annotations")).getTriggerAnnotationNames(); //$NON-NLS-1$
				t.onSave = !"reconcile".equals(e.getAttribute("kind")); //$NON-NLS-1$ //$NON-NLS-2$
				list.add(t);
			} catch (CoreException ex) {
				Platform.getLog(AnnotationTriggers.class).log(ex.getStatus());
			}
		}
		triggers = list;
		initialize();
		JavaCore.addElementChangedListener(this, ElementChangedEvent.POST_CHANGE | ElementChangedEvent.POST_RECONCILE);
	}

	/** Reads the saved sources of the workspace once, in the background. */
	public static synchronized void initialize() {
		if (init != null)
			return;
		init = Job.create("Reading annotations", (IProgressMonitor monitor) -> { //$NON-NLS-1$
			try {
				for (IJavaProject p : JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects())
					for (ICompilationUnit cu : compilationUnits(p))
						saved.computeIfAbsent(cu.getHandleIdentifier(), k -> read(cu));
			} catch (JavaModelException e) {
				log(e);
			}
			initialized = true;
			return Status.OK_STATUS;
		});
		init.setSystem(true);
		init.schedule();
	}

	public static boolean isInitialized() {
		return initialized;
	}

	static List<ICompilationUnit> compilationUnits(IJavaProject p) {
		List<ICompilationUnit> cus = new ArrayList<ICompilationUnit>();
		try {
			for (IPackageFragmentRoot root : p.getPackageFragmentRoots())
				if (root.getKind() == IPackageFragmentRoot.K_SOURCE)
					for (IJavaElement pkg : root.getChildren())
						for (ICompilationUnit cu : ((IPackageFragment) pkg).getCompilationUnits())
							cus.add(cu);
		} catch (JavaModelException e) {
			// a project that cannot be read holds none
		}
		return cus;
	}

	/** The annotations of the types, fields, methods and parameters of the compilation unit. */
	public static List<IAnnotation> annotationsOf(ICompilationUnit cu) throws JavaModelException {
		List<IAnnotation> found = new ArrayList<IAnnotation>();
		collect(cu, found);
		return found;
	}

	private static void collect(IParent parent, List<IAnnotation> found) throws JavaModelException {
		for (IJavaElement child : parent.getChildren()) {
			if (child instanceof IAnnotatable && child.getElementType() != IJavaElement.PACKAGE_DECLARATION)
				for (IAnnotation a : ((IAnnotatable) child).getAnnotations())
					found.add(a);
			if (child instanceof IMethod)
				for (IJavaElement param : ((IMethod) child).getParameters())
					for (IAnnotation a : ((IAnnotatable) param).getAnnotations())
						found.add(a);
			if (child instanceof IType || child instanceof IMethod)
				collect((IParent) child, found);
		}
	}

	private static Map<String, Seen> read(ICompilationUnit cu) {
		Map<String, Seen> seen = new LinkedHashMap<String, Seen>();
		try {
			if (cu.exists())
				for (IAnnotation a : annotationsOf(cu))
					seen.put(a.getHandleIdentifier(), new Seen(a));
		} catch (JavaModelException e) {
			// a unit that cannot be read holds none
		}
		return seen;
	}

	/** Whether an annotation written with that name is the annotation of that qualified name. */
	public static boolean matches(String written, String qualifiedName) {
		return written.equals(qualifiedName) || qualifiedName.endsWith('.' + written);
	}

	public static List<IAnnotation> savedAnnotations(String name) {
		List<IAnnotation> found = new ArrayList<IAnnotation>();
		for (Map<String, Seen> cu : saved.values())
			for (Seen s : cu.values())
				if (matches(s.handle.getElementName(), name))
					found.add(s.handle);
		return found;
	}

	public void elementChanged(ElementChangedEvent event) {
		visit(event.getDelta(), event.getType() == ElementChangedEvent.POST_CHANGE);
	}

	private void visit(IJavaElementDelta delta, boolean onSave) {
		if (delta.getElement().getElementType() == IJavaElement.COMPILATION_UNIT) {
			changed((ICompilationUnit) delta.getElement(), delta, onSave);
			return;
		}
		for (IJavaElementDelta child : delta.getAffectedChildren())
			visit(child, onSave);
	}

	private void changed(ICompilationUnit cu, IJavaElementDelta delta, boolean onSave) {
		ICompilationUnit primary = cu.getPrimary();
		String id = primary.getHandleIdentifier();
		Map<String, Seen> before = onSave ? saved.get(id) : reconciled.getOrDefault(id, saved.get(id));
		Map<String, Seen> after = delta.getKind() == IJavaElementDelta.REMOVED ? new LinkedHashMap<String, Seen>() : read(cu);
		if (onSave) {
			saved.put(id, after);
			reconciled.remove(id);
		} else {
			reconciled.put(id, after);
		}
		if (before == null)
			before = new LinkedHashMap<String, Seen>();
		for (Trigger t : triggers) {
			if (t.onSave != onSave)
				continue;
			String affected = null;
			for (Seen s : after.values()) {
				String name = nameOf(t, s);
				if (name == null)
					continue;
				affected = name;
				Seen old = before.get(s.handle.getHandleIdentifier());
				if (old == null)
					tell(() -> t.listener.annotationAdded(s.handle));
				else if (!old.source.equals(s.source))
					tell(() -> t.listener.annotationChanged(s.handle));
			}
			for (Seen s : before.values()) {
				String name = nameOf(t, s);
				if (name != null && !after.containsKey(s.handle.getHandleIdentifier())) {
					affected = name;
					tell(() -> t.listener.annotationRemoved(s.asRemoved()));
				}
			}
			if (affected != null && delta.getKind() != IJavaElementDelta.REMOVED) {
				String name = affected;
				tell(() -> t.listener.affectedElement(cu, delta, name));
			}
		}
	}

	private static String nameOf(Trigger t, Seen s) {
		for (String name : t.names)
			if (matches(s.handle.getElementName(), name))
				return name;
		return null;
	}

	private static void tell(Runnable call) {
		try {
			call.run();
		} catch (RuntimeException e) {
			log(e);
		}
	}

	private static void log(Throwable e) {
		Platform.getLog(AnnotationTriggers.class).log(new Status(IStatus.ERROR, "com.ibm.etools.annotations", e.toString(), e)); //$NON-NLS-1$
	}
}
