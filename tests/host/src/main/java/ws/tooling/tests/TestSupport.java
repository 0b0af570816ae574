package ws.tooling.tests;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/** What the tests of every family share: the UI loop, the job manager and workspace projects. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Runs the UI loop (the tests run on the UI thread) until no job is left, or timeoutMs has passed. */
	public static void waitForJobs(long timeoutMs) {
		long until = System.currentTimeMillis() + timeoutMs;
		Display display = Display.getCurrent();
		while (System.currentTimeMillis() < until) {
			while (display != null && display.readAndDispatch()) {
				// dispatch pending UI work
			}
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
}
