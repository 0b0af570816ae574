/*
 * Offers a quick fix that adds a server runtime's JAX-WS thin client jar to a Java project's raw
 * classpath and then imports a type. findThinClient scans the installed runtimes for the first one
 * of a runtime type whose folder holds the jar. arePrereqsSatisfied lets callers offer the
 * proposal only when that scan finds one. apply maps the server type id to its runtime type,
 * appends the jar as a library entry, and queues the import on the display thread.
 */
package com.ibm.ast.ws.jaxws.annotations.quickfix;

import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.rewrite.ImportRewrite;
import org.eclipse.jdt.ui.CodeStyleConfiguration;
import org.eclipse.jdt.ui.ISharedImages;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.text.java.IInvocationContext;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposal;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Quick fix proposal for a plain Java project: puts the JAX-WS thin client jar of a server runtime
 * (runtimes/com.ibm.jaxws.thinclient_*.jar in the runtime folder) on the project's build path and
 * inserts the import.
 */
public class AddWasTCProposal implements IJavaCompletionProposal {

	private String serverTypeId_;
	private IProject project_;
	private String autoImportTypeName_;
	private IInvocationContext context_;
	private int relevance_;
	private String displayString_;
	private String additionalInfo_;

	public AddWasTCProposal(String serverTypeId, IProject project, String autoImportTypeName, IInvocationContext context,
			int relevance, String displayString, String additionalInfo) {
		serverTypeId_ = serverTypeId;
		project_ = project;
		autoImportTypeName_ = autoImportTypeName;
		context_ = context;
		relevance_ = relevance;
		displayString_ = displayString;
		additionalInfo_ = additionalInfo;
	}

	/** The thin client jar of the first runtime of that type that has one, or null. */
	private static IPath findThinClient(String runtimeTypeId) {
		// Runtimes with no runtime type or no location are skipped. The loop stops at the first
		// jar found, so when several runtimes match, the order ServerCore returns them in decides.
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			if (runtime.getRuntimeType() != null && runtime.getRuntimeType().getId().equals(runtimeTypeId)
					&& runtime.getLocation() != null) {
				IPath jar = ServerUtils.getBundleFromDirectory(runtime.getLocation().append("runtimes"), "com.ibm.jaxws.thinclient"); //$NON-NLS-1$ //$NON-NLS-2$
				if (jar != null) {
					return jar;
				}
			}
		}
		return null;
	}

	/** Whether a runtime of that type with a thin client jar is installed. */
	public static boolean arePrereqsSatisfied(String runtimeTypeId) {
		return findThinClient(runtimeTypeId) != null;
	}

	public void apply(final IDocument document) {
		IServerType serverType = ServerCore.findServerType(serverTypeId_);
		// Null when the server type id is unknown or has no runtime type. Then the classpath is
		// left unchanged, but the import step below still runs.
		IPath jar = serverType == null || serverType.getRuntimeType() == null ? null : findThinClient(serverType.getRuntimeType().getId());
		if (jar != null) {
			try {
				IJavaProject javaProject = JavaCore.create(project_);
				IClasspathEntry[] entries = javaProject.getRawClasspath();
				// The raw entries are copied into an array one longer, and the library entry goes
				// last. For example, three entries become four, with the jar at index 3. No source
				// attachment is set.
				IClasspathEntry[] newEntries = Arrays.copyOf(entries, entries.length + 1);
				newEntries[entries.length] = JavaCore.newLibraryEntry(jar, null, null);
				javaProject.setRawClasspath(newEntries, null);
			} catch (CoreException e) {
				// A failure to read or set the classpath is logged, and the import is still
				// queued.
				Activator.getDefault().getLog().log(e.getStatus());
			}
		}
		if (autoImportTypeName_ != null) {
			// asyncExec runs the edit later on the display thread, so apply returns before the
			// document changes. context_ supplies the AST the rewrite starts from.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					try {
						// With true, the file's existing imports are kept. rewriteImports(null)
						// computes the edit, which is applied straight to the document given to
						// apply.
						ImportRewrite rewrite = CodeStyleConfiguration.createImportRewrite(context_.getASTRoot(), true);
						rewrite.addImport(autoImportTypeName_);
						TextEdit edit = rewrite.rewriteImports(null);
						edit.apply(document);
					} catch (CoreException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("CoreException in AddWasTCProposal.apply()", e)); //$NON-NLS-1$
					} catch (BadLocationException e) {
						Activator.getDefault().getLog().log(StatusUtils.errorStatus("BadLocationException in AddWasTCProposal.apply()", e)); //$NON-NLS-1$
					}
				}
			});
		}
	}

	public int getRelevance() {
		return relevance_;
	}

	public String getAdditionalProposalInfo() {
		return additionalInfo_;
	}

	/**
	 * No context information is shown after the proposal is applied.
	 */
	public IContextInformation getContextInformation() {
		return null;
	}

	public String getDisplayString() {
		return displayString_;
	}

	public Image getImage() {
		return JavaUI.getSharedImages().getImage(ISharedImages.IMG_OBJS_LIBRARY);
	}

	/**
	 * Null leaves the selection and caret where the edit puts them.
	 */
	public Point getSelection(IDocument document) {
		return null;
	}
}
