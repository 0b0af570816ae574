package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Use this where you only need to perform quick/reliable checks that can be performed when saving a
 * compilation unit.
 */
public class WebServiceSaveTrigger extends WebServiceCommonTrigger {
	/**
	 * Nothing is done when a single annotation has been modified.
	 * 
	 * @param annotation IAnnotation the annotation that has been changed
	 */
	public void annotationChanged(IAnnotation annotation) {
	}

	//
	// Adds an annotation marker based upon known JAX-WS annotations only
	//
	/**
	 * Called when only an annotation has been added. Should search
	 * for any amendments/differences in the JAX-WS annotations
	 * being used accordingly.
	 * 
	 * @param annotation IAnnotation the annotation that has been added.
	 */
	public void annotationAdded(IAnnotation annotation) {
        // Markers are only managed for unmanaged projects; for others the addition is ignored.
        IProject project = annotation.getResource().getProject();
        if (JavaUtil.isUnmanagedProject(project)) {
            Display display = PlatformUI.getWorkbench().getDisplay();
            // Work is posted asynchronously, so by the time it runs the annotation may be gone;
            // run() rechecks before touching markers.
            display.asyncExec(new AnnotationAdder(annotation, IMarker.SEVERITY_WARNING)); 
        }
    }

	/**
	 * Runnable that is executed asynchronously on the display thread.
	 */
	protected final class AnnotationAdder implements Runnable {
		/**
		 * The annotation that was added to the source file.
		 */
		private IAnnotation annotation_;
		/**
		 * Markers designate errors, warnings and informational hints.
		 */
		private int severity_;

		public AnnotationAdder(IAnnotation annotation, int severity) {
			annotation_ = annotation;
			severity_ = severity;
		}

		/**
		 * Adds the problem marker to the annotation.
		 */
		public void run() {
			try {
				//
				// The resource delta can show an annotation that's no longer real
				// for example, the position may have changed, or the annotation was
				// removed, or the resource the annotation is on doesn't exist anymore.
				//
				if (!reallyExists(annotation_)) {
					// no longer a real annotation
					return;
				}

				//
				// Because the delta can contain outdated information we need to
				// double-check the annotation is a known annotation.
				//
				if (!shouldTriggerMarker(annotation_)) {
					// not a known jaxws annotation
					return;
				}

				//
				// Remove the previous markers
				//
				ISourceRange nameRange = annotation_.getNameRange();
				// The range covers only the annotation's name, e.g. offset 120 and length 10 give
				// 120..130.
				int charStart = nameRange.getOffset();
				int length = nameRange.getLength();
				int charEnd = charStart + length;

				IResource resource = annotation_.getResource();
				IMarker[] wsAnnMarkers = resource.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", false, IResource.DEPTH_INFINITE);
				for (IMarker wsAnnMarker : wsAnnMarkers) {
					// Markers are matched on the CHAR_START_OLD/CHAR_END_OLD attributes, not
					// IMarker.CHAR_START/CHAR_END; a marker lacking them reads -1 and only matches
					// a range that also yields -1.
					int ws_char_start = wsAnnMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_START_OLD", -1);
					int ws_char_end = wsAnnMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_END_OLD", -1);
					if (ws_char_start == charStart && ws_char_end == charEnd) {
						wsAnnMarker.delete();
						// Only the first marker with a matching range is deleted; any further
						// duplicates stay.
						break;
					}
				}
				
				
				// A problem marker is created only when none with the same old range exists, so
				// repeated adds for one annotation leave a single marker.
				boolean addWsProbMarker = true;
				IMarker[] wsProbMarkers = resource.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSProblemMarker", false, IResource.DEPTH_INFINITE);
				for (IMarker wsProbMarker : wsProbMarkers) {
					int ws_char_start = wsProbMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_START_OLD", -1);
					int ws_char_end = wsProbMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_END_OLD", -1);
					if ((ws_char_start == charStart && ws_char_end == charEnd)) {
						// problem marker already exists
						addWsProbMarker = false;
						break;	
				    }
				}

				if (addWsProbMarker) {
					createWsProblemMarker("com.ibm.ast.ws.jaxws.annotations.WSProblemMarker", severity_, resource, charStart, charEnd);
				}
					
			} catch (Exception ex) {
			}
		}
	}

	//
	// Removes annotation markers based upon known JAX-WS annotations only
	//
	/**
	 * Runnable that is executed asynchronously on the display thread.
	 */
	protected final class AnnotationRemover implements Runnable {
		/**
		 * The annotation that was removed from the source file.
		 */
		private IAnnotation annotation_;

		public AnnotationRemover(IAnnotation annotation) {
			annotation_ = annotation;
		}

		/**
		 * Removes the markers of the annotation.
		 */
		public void run() {
			try {
				ISourceRange nameRange = annotation_.getNameRange();
				int charStart = nameRange.getOffset();
				int length = nameRange.getLength();
				int charEnd = charStart + length;

				IResource resource = annotation_.getResource();
				// Both marker types are keyed by the old range of the annotation's name, which
				// must still be readable here or the exception is swallowed and nothing is
				// removed.
				IMarker[] wsMarkers = resource.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSProblemMarker", false, IResource.DEPTH_INFINITE);
				for (IMarker wsMarker : wsMarkers) {
					int ann_char_start = wsMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_START_OLD", -1);
					int ann_char_end = wsMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_END_OLD", -1);
					if (ann_char_start == charStart && ann_char_end == charEnd) {
						// had a problem marker for the annotation, remove it
						wsMarker.delete();
						break;
					}
				}
				
			    // Legacy annotation markers are cleared too, since either kind may have been left
			    // for the same range.
			    wsMarkers = resource.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", false, IResource.DEPTH_INFINITE);
				for (IMarker wsMarker : wsMarkers) {
					int ann_char_start = wsMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_START_OLD", -1);
					int ann_char_end = wsMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_END_OLD", -1);
					if (ann_char_start == charStart && ann_char_end == charEnd) {
						// had a legacy marker annotation marker - eliminate it
						wsMarker.delete();
						break;
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The annotation updater does an update on the entire compilation
	 * unit. Because it changes markers, it can trigger other deltas.
	 */
	protected final class AnnotationUpdater implements Runnable {
		/**
		 * The Java element that has changed.
		 */
		private IJavaElement affectedElement_;
		/**
		 * Markers designate errors, warnings and informational hints.
		 */
		private int severity_;
		/**
		 * The kind of marker being modified. This is used to determine
		 * whether a marker can or should be deleted.
		 */
		private String markerKind_;

		public AnnotationUpdater(IJavaElement affectedElement, String markerKind) {
			affectedElement_ = affectedElement;
			markerKind_ = markerKind;
		}

		/**
		 * Turns WS annotation markers into WS problem markers, removes duplicate
		 * problem markers and adds problem markers for known annotations.
		 * 
		 * @param resource IResource the file to add annotations for, must not be null
		 * @throws CoreException when something goes wrong
		 */
		private void convertMarkers(IResource resource) throws CoreException {
			// Every annotation marker is deleted and recreated as a problem marker with the same
			// old range, before duplicates are removed below.
			IMarker[] wsAnnMarkers = resource.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", false, IResource.DEPTH_INFINITE);
			for (IMarker wsAnnMarker : wsAnnMarkers) {
				int ws_char_start = wsAnnMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_START_OLD", -1);
				int ws_char_end   = wsAnnMarker.getAttribute("com.ibm.ast.ws.jaxws.annotations.CHAR_END_OLD", -1);
				wsAnnMarker.delete();

				// recreate with a new type
				createWsProblemMarker("com.ibm.ast.ws.jaxws.annotations.WSProblemMarker", severity_, resource, ws_char_start, ws_char_end);
			}
			
			// This array is fetched once, before deletions and before new markers are added below,
			// so later loops must skip entries that no longer exist.
			IMarker[] wsProbMarkers = resource.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSProblemMarker", false, IResource.DEPTH_INFINITE);
			// Hashtable used to store previous character start, char end
			Hashtable<String, Boolean> wsProbMarkersTable = new Hashtable<String, Boolean>();
			StringBuffer markerRegion = new StringBuffer();

			for (IMarker wsProbMarker : wsProbMarkers) {
				// The buffer is reused per marker, so it must be emptied before building the next
				// key.
				markerRegion.setLength(0);
				// getAttribute without a default returns null when unset, which appends "null", so
				// all markers without positions share one key and only the first survives.
				markerRegion.append(wsProbMarker.getAttribute(IMarker.CHAR_START)).append(',').append(wsProbMarker.getAttribute(IMarker.CHAR_END));
				String markerRegionString = markerRegion.toString();
				if (wsProbMarkersTable.get(markerRegionString) == null) {
					wsProbMarkersTable.put( markerRegionString, Boolean.TRUE);
				} else {
					// same character start, character end as previous marker, so delete
					wsProbMarker.delete();
				}
			}	

			ArrayList<String> fullyQualifiedJaxWsAnnotationNames = getAnnotationNames();
			ICompilationUnit cu = (ICompilationUnit) affectedElement_.getAncestor(IJavaElement.COMPILATION_UNIT);
			// A null entry stops the whole scan, so names listed after it are never checked.
			IType[] types = cu.getTypes();
			for (String fullyQualifiedJaxWsAnnotationName : fullyQualifiedJaxWsAnnotationNames) {
				if (fullyQualifiedJaxWsAnnotationName == null)
					return; // don't know about this kind

				for (IType type : types) {
					IAnnotation[] annotations = type.getAnnotations();
					for (IAnnotation annotation : annotations) {
						String annotationElementName = annotation.getElementName();
						ISourceRange nameRange = annotation.getNameRange();
						int charStart = nameRange.getOffset();
						int charEnd = charStart + nameRange.getLength();
						// With no '.' in the name, lastIndexOf gives -1 and the short name is the
						// whole string.
						String jaxWsAnnotationShortName = fullyQualifiedJaxWsAnnotationName.substring(fullyQualifiedJaxWsAnnotationName.lastIndexOf('.') + 1,
								fullyQualifiedJaxWsAnnotationName.length());
						//
						// The element name may be the short name of the annotation (removing the
						// package prefix). Sometimes the delta contains only the fully qualified
						// name and sometimes it contains only the short name.
						//
						if ((!fullyQualifiedJaxWsAnnotationName.equals(annotationElementName) && !jaxWsAnnotationShortName.equals(annotationElementName))
								|| !shouldTriggerMarker(annotation)) {
							continue;
						}
						
						boolean addWsProbMarker = true;
						// Markers created earlier in this run are not in the array, so an
						// annotation matched by two names in the list can get two markers; the
						// next run's duplicate pass removes one.
						for (IMarker wsProbMarker : wsProbMarkers) {
							// basic guard against marker deletion from previous updates
							if (!wsProbMarker.exists()) {
								continue;	
							}
							int wsProbMarkerCharStart = wsProbMarker.getAttribute(IMarker.CHAR_START, -1);
							int wsProbMarkerCharEnd = wsProbMarker.getAttribute(IMarker.CHAR_END, -1);
							if (wsProbMarkerCharStart == charStart && wsProbMarkerCharEnd == charEnd) {
								// problem marker already exists
								addWsProbMarker = false;
								break;	
						    }
						}

						if (addWsProbMarker) {
							createWsProblemMarker("com.ibm.ast.ws.jaxws.annotations.WSProblemMarker", severity_, resource, charStart, charEnd);
						}
					}
				}
			}
		}

		/**
		 * Clears the WS annotation markers of this updater's kind.
		 * 
		 * @param resource IResource the file to clear for. Must not be null.
		 * @throws CoreException when something goes wrong
		 */
		private void clearMarkers(IResource resource) throws CoreException {
			// Unlike the other lookups this includes subtypes, and only markers whose KIND equals
			// this updater's kind are removed.
			IMarker[] markers = resource.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
			for (IMarker marker : markers) {
				// Calling equals on markerKind_ means a marker with no KIND attribute is never
				// deleted.
				if (markerKind_.equals(marker.getAttribute("com.ibm.ast.ws.jaxws.annotations.KIND", null))) {
					marker.delete();
				}
			}
		}

		/**
		 * Update the annotations for the affected element, which can
		 * be anything. Just assume the element is part of a compilation
		 * unit and try to locate the annotations again.
		 */
		public void run() {
			try {
				//
				// Get the affected resource - we can only assume there's stuff
				// that's already modified. Everything else is just guesswork.
				//
				IResource resource = affectedElement_.getResource();
				// Severity is recomputed on every run, so a project changing managed state is
				// picked up on the next delta.
				severity_ = getSeverity(resource.getProject());

				//
				// Set up for potential WS problems
				//
				if (severity_ != -1) {
					convertMarkers(resource);

					//
					// Otherwise clear the WS annotation markers
					//
				} else {
					clearMarkers(resource);
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Removes the markers of a single annotation - has no knowledge of what has
	 * happened to the underlying file.
	 * 
	 * @param annotation IAnnotation the annotation that's recently been removed.
	 */
	public void annotationRemoved(IAnnotation annotation) {
        IProject project = annotation.getResource().getProject();
        if (JavaUtil.isUnmanagedProject(project)) {
            Display display = PlatformUI.getWorkbench().getDisplay();
            display.asyncExec(new AnnotationRemover(annotation));
        }
    }

	/**
	 * Updates the markers of the compilation unit containing the affected element.
	 * 
	 * @param affectedElement IJavaElement The Java element that has changed somehow
	 * @param delta IJavaElementDelta The information about changes to the above java element.
	 * @param annotationName String the name of the annotation
	 */
	public void affectedElement(IJavaElement affectedElement, IJavaElementDelta delta, String annotationName) {
	    //
        // We need to provide an asynchronous handler for the entire update. This
        // may start off other deltas, which in turn generates chains. We don't
        // want the chains to interfere with the current delta's processing.
        //
        Display display = PlatformUI.getWorkbench().getDisplay();
        // The kind "unmanaged_quickfix" decides which annotation markers clearMarkers may delete.
        display.asyncExec(new AnnotationUpdater(affectedElement, "unmanaged_quickfix"));
    }


	/**
	 * Get the fully qualified names of the JAX-WS service side annotations
	 * 
	 * @return the fully qualified names of the annotations.
	 */
	protected ArrayList<String> getAnnotationNames() {
		return JavaUtil.getJaxWsServiceSideAnnotations();
	}

	/**
	 * Find out whether the WS problem marker should be created if possible.
	 * @param project IProject the project to check - must not be null.
	 * @return int {@link IMarker#SEVERITY_WARNING} for unmanaged projects, -1 otherwise
	 */
	protected int getSeverity(IProject project) {
		// Returns a warning severity for unmanaged projects and -1 otherwise; callers treat -1 as
		// "no problem markers".
		if (JavaUtil.isUnmanagedProject(project)) {
			return IMarker.SEVERITY_WARNING;
		} else {
			return -1;
		}
	}
}
