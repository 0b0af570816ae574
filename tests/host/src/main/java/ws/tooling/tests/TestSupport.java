package ws.tooling.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ICoreRunnable;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.ServerPlugin;

/** What the tests of every family share: the UI loop, the job manager and workspace projects. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Runs the UI loop (the tests run on the UI thread) until no job is left, or timeoutMs has passed. */
	public static void waitForJobs(long timeoutMs) {
		long until = System.currentTimeMillis() + timeoutMs;
		// Null off the UI thread; then only the job manager is polled.
		Display display = Display.getCurrent();
		while (System.currentTimeMillis() < until) {
			while (display != null && display.readAndDispatch()) {
				// dispatch pending UI work
			}
			// A timeout returns just like idle, so callers cannot tell whether jobs are still
			// left.
			if (Job.getJobManager().isIdle())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** A new, open workspace project with the given natures; an existing one of that name is deleted first. */
	public static IProject createProject(String name, String... natures) throws CoreException {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (p.exists())
			p.delete(true, true, null);
		p.create(null);
		p.open(null);
		if (natures.length > 0) {
			IProjectDescription d = p.getDescription();
			d.setNatureIds(natures);
			p.setDescription(d, null);
		}
		p.refreshLocal(IResource.DEPTH_INFINITE, null);
		return p;
	}

	/** Writes the text (UTF-8) to the file at that path of the project, as write(p, path, bytes). */
	public static IFile write(IProject p, String path, String text) throws CoreException {
		return write(p, path, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes the file at that path of the project, making its folders (an existing file is replaced), and waits: told. */
	public static IFile write(IProject p, String path, byte[] content) throws CoreException {
		IFile f = p.getFile(path);
		told(f, m -> {
			// Every segment before the last is a folder: "src/a/B.java" makes "src" and then
			// "src/a".
			for (int i = 1; i < f.getProjectRelativePath().segmentCount(); i++) {
				IFolder folder = p.getFolder(f.getProjectRelativePath().uptoSegment(i));
				if (!folder.exists())
					folder.create(true, true, null);
			}
			ByteArrayInputStream in = new ByteArrayInputStream(content);
			if (f.exists())
				f.setContents(in, true, false, null);
			else
				f.create(in, true, null);
		});
		return f;
	}

	/** Presses the enabled button of that label (as IDialogConstants has it) in the shell, as a user does. */
	public static void press(Shell shell, String label) {
		Button button = button(shell, label);
		if (button == null || !button.isEnabled())
			throw new AssertionError("no enabled button " + label);
		// Only the Selection event is sent; the enabled check stands in for the user's view of the
		// button.
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static Button button(Control c, String label) {
		if (c instanceof Button && label.equals(((Button) c).getText()))
			return (Button) c;
		// Depth first; the first button with that label wins.
		for (Control child : c instanceof Composite ? ((Composite) c).getChildren() : new Control[0]) {
			Button b = button(child, label);
			if (b != null)
				return b;
		}
		return null;
	}

	/** Presses the wizard dialog's Next button and returns the page it shows; fails when it stays (with the page's error). */
	public static IWizardPage next(WizardDialog dialog) {
		IWizardPage page = dialog.getCurrentPage();
		press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		// The same page means Next did not move on.
		if (dialog.getCurrentPage() == page)
			throw new IllegalStateException("no next page: " + page.getErrorMessage());
		return dialog.getCurrentPage();
	}

	/** Presses the wizard dialog's Finish button; fails when the wizard does not finish (with the page's error). */
	public static void finish(WizardDialog dialog) {
		IWizardPage page = dialog.getCurrentPage();
		press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		// The shell becomes null once the dialog has closed.
		if (dialog.getShell() != null)
			throw new IllegalStateException("not finished: " + page.getErrorMessage());
	}

	/**
	 * Makes the change of the resource, then runs the UI loop until the workspace has told its listeners of it (the Java
	 * model, the Services view's finders, the annotation triggers): while a workspace job runs, the workspace tells them
	 * only when the job ends or a notification job comes, which waitForJobs does not wait for. At most 30 s.
	 */
	public static void told(IResource r, ICoreRunnable change) throws CoreException {
		AtomicBoolean told = new AtomicBoolean();
		IResourceChangeListener listener = e -> {
			// Set only by a POST_CHANGE delta that contains r's path.
			if (e.getDelta() != null && e.getDelta().findMember(r.getFullPath()) != null)
				told.set(true);
		};
		ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.POST_CHANGE);
		try {
			change.run(null);
			// Each round lasts about 40 ms: 20 ms of UI loop, then a 20 ms park.
			for (long until = System.currentTimeMillis() + 30_000; !told.get() && System.currentTimeMillis() < until;) {
				waitForJobs(20);
				LockSupport.parkNanos(20_000_000);
			}
		} finally {
			// Removed even when the change throws.
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
		}
	}

	/**
	 * Removes what a test class left behind, so that the next one starts as it would alone (the runner calls it
	 * after each class): dialogs and editors left open, servers, runtimes and workspace projects.
	 */
	public static void cleanUp() throws CoreException {
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		// Closes every visible shell that is not a workbench window; it is disposed if closing
		// leaves it alive.
		for (Shell s : Display.getCurrent().getShells())
			if (!s.isDisposed() && s.isVisible() && Arrays.stream(windows).noneMatch(w -> w.getShell() == s)) {
				s.close();
				if (!s.isDisposed())
					s.dispose();
			}
		for (IWorkbenchWindow w : windows)
			for (IWorkbenchPage page : w.getPages())
				page.closeAllEditors(false);
		// Lets the jobs that closing editors starts finish before their projects are deleted.
		waitForJobs(10_000);
		ServerPlugin.servers().clear();
		for (IRuntime r : ServerCore.getRuntimes())
			r.delete();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects())
			p.delete(true, true, null);
		waitForJobs(10_000);
	}
}
