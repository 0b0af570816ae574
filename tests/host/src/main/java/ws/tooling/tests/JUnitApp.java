/*
 * Wraps the IDE application so that the test classes run inside a live workbench. start launches
 * the IDE application on the calling thread, which blocks until the workbench closes. Meanwhile a
 * daemon thread waits for a window, starts the watchdog and posts the test run to the UI thread.
 * The listener in runTests records the running test and its start time, which the watchdog polls
 * from its own thread. The blocked set carries the names of tests whose dialogs the watchdog
 * closed back to the listener, which marks those tests failed. The exit code is kept in result,
 * which start returns once the workbench closes.
 */
package ws.tooling.tests;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.discovery.ClassSelector;
import org.junit.platform.engine.support.descriptor.ClassSource;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.LauncherDiscoveryRequest;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Starts the IDE application (org.eclipse.ui.ide.workbench) and, once its window is up, runs on the UI
 * thread every *Test class of this bundle and of its fragments with JUnit 5; then closes the workbench.
 * Prints a line per test and the closing line "N passed, N failed"; exits 0 only when all passed. After each
 * class, TestSupport.cleanUp removes what it left behind.
 * -Dtests.only=REGEX runs the classes whose name matches REGEX. A watchdog closes the modal dialogs of a test
 * that has run for more than LIMIT ms, and fails it; a test still running at 5 * LIMIT ends the run.
 */
public class JUnitApp implements IApplication {
	/**
	 * Milliseconds: dialogs are closed after 180 s, and the process halts after 5 * LIMIT, which
	 * is 900 s.
	 */
	private static final long LIMIT = 180_000;
	/**
	 * Starts at 1 so the exit code reports failure unless runTests completes and returns 0.
	 */
	private volatile int result = 1;
	/**
	 * Written by the listener on the UI thread and read by the watchdog thread; null when no test
	 * is running.
	 */
	private volatile String running;
	private volatile long since;
	/**
	 * Also read by the watchdog, which prints them when it halts the run.
	 */
	private volatile int passed, failed;
	private final Set<String> blocked = ConcurrentHashMap.newKeySet();

	@Override
	public Object start(IApplicationContext context) throws Exception {
		IConfigurationElement run = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.core.runtime.applications"))
			if ("org.eclipse.ui.ide.workbench".equals(e.getDeclaringExtension().getUniqueIdentifier()))
				run = e.getChildren("run")[0];
		// Without the IDE application, a failing summary line is still printed so the output keeps
		// its closing format.
		if (run == null) {
			System.out.println("IDE application not found");
			System.out.println("0 passed, 1 failed");
			return 1;
		}
		IApplication ide = (IApplication) run.createExecutableExtension("class");
		// A daemon thread, so it never keeps the VM alive.
		Thread waiter = new Thread(this::waitForWorkbench, "tests-waiter");
		waiter.setDaemon(true);
		waiter.start();
		// Returns only when the workbench closes, which the posted test run triggers once it ends.
		ide.start(context);
		return result;
	}

	private void waitForWorkbench() {
		try {
			long deadline = System.currentTimeMillis() + 180_000;
			// Polls every 200 ms for up to 180 s.
			while (!(PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)) {
				if (System.currentTimeMillis() > deadline) {
					System.out.println("the workbench did not start");
					System.out.println("0 passed, 1 failed");
					// System.exit is used because the main thread is still blocked inside
					// ide.start.
					System.exit(1);
				}
				Thread.sleep(200);
			}
			IWorkbench wb = PlatformUI.getWorkbench();
			Display display = wb.getDisplay();
			Thread dog = new Thread(() -> watch(display), "tests-watchdog");
			dog.setDaemon(true);
			dog.start();
			// Tests run on the UI thread so they can touch widgets. wb.close runs whether the
			// tests complete or throw, which ends ide.start.
			display.asyncExec(() -> {
				try {
					result = runTests();
				} catch (Throwable t) {
					t.printStackTrace(System.out);
					System.out.println("0 passed, 1 failed");
				}
				wb.close();
			});
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Closes the modal dialogs that block a test for more than LIMIT; ends the run when a test never ends. */
	private void watch(Display display) {
		while (!display.isDisposed()) {
			try {
				Thread.sleep(5_000);
			} catch (InterruptedException e) {
				return;
			}
			String t = running;
			// since is set together with running, so this is the current test's age.
			long ms = System.currentTimeMillis() - since;
			if (t == null || ms < LIMIT)
				continue;
			// A test still running after 5 * LIMIT halts the VM without shutdown; the printed
			// failed count includes the stuck test.
			if (ms > 5 * LIMIT) {
				System.out.println("FAILED " + t + ": still running after " + ms / 1000 + " s, the run ends");
				System.out.println(passed + " passed, " + (failed + 1) + " failed");
				Runtime.getRuntime().halt(1);
			}
			display.asyncExec(() -> {
				for (Shell s : display.getShells())
					if ((s.getStyle() & (SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL | SWT.PRIMARY_MODAL)) != 0
							&& t.equals(running)) {
						blocked.add(t);
						s.close();
						// If close left the shell open, it is disposed.
						if (!s.isDisposed())
							s.dispose();
					}
			});
		}
	}

	private int runTests() throws Exception {
		Bundle self = FrameworkUtil.getBundle(getClass());
		Pattern only = Pattern.compile(System.getProperty("tests.only", ".*"));
		List<ClassSelector> selectors = new ArrayList<>();
		// Searches recursively, which also covers fragments. A path like
		// "/ws/tooling/tests/JUnitAppTest.class" becomes "ws.tooling.tests.JUnitAppTest".
		Enumeration<URL> e = self.findEntries("/", "*Test.class", true);
		while (e != null && e.hasMoreElements()) {
			String p = e.nextElement().getPath();
			String cn = p.substring(1, p.length() - ".class".length()).replace('/', '.');
			// Nested classes, with $ in the name, are skipped; find lets the regex match anywhere
			// in the name, and the default ".*" matches everything.
			if (!cn.contains("$") && only.matcher(cn).find())
				selectors.add(selectClass(self.loadClass(cn)));
		}
		selectors.sort(Comparator.comparing(ClassSelector::getClassName)); // the same order on every host
		// OSGi has no ServiceLoader: the engine is registered by hand, auto-registration is off
		LauncherConfig config = LauncherConfig.builder()
				.enableTestEngineAutoRegistration(false)
				.enableTestExecutionListenerAutoRegistration(false)
				.enablePostDiscoveryFilterAutoRegistration(false)
				.enableLauncherDiscoveryListenerAutoRegistration(false)
				.enableLauncherSessionListenerAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine())
				.build();
		Launcher launcher = LauncherFactory.create(config);
		LauncherDiscoveryRequest request = LauncherDiscoveryRequestBuilder.request().selectors(selectors).build();
		SummaryGeneratingListener summary = new SummaryGeneratingListener();
		TestExecutionListener printer = new TestExecutionListener() {
			@Override
			public void executionStarted(TestIdentifier id) {
				if (id.isTest()) {
					// since is written before running, so the watchdog, which reads running first,
					// never pairs a new name with an old start time.
					since = System.currentTimeMillis();
					running = name(id);
				}
			}

			@Override
			public void executionFinished(TestIdentifier id, TestExecutionResult r) {
				// Fires when a class container finishes, so cleanup happens once per class after
				// its tests, before the isTest check returns.
				if (id.getSource().filter(ClassSource.class::isInstance).isPresent())
					try {
						TestSupport.cleanUp();
					} catch (Exception e) {
						e.printStackTrace(System.out);
					}
				if (!id.isTest())
					return;
				running = null;
				TestExecutionResult.Status st = r.getStatus();
				// A test whose dialog the watchdog closed counts as failed, whatever JUnit
				// reported.
				if (blocked.remove(name(id))) {
					System.out.println("FAILED " + name(id) + ": a modal dialog blocked it for more than "
							+ LIMIT / 1000 + " s and was closed");
					st = TestExecutionResult.Status.FAILED;
				} else
					System.out.println(st + " " + name(id) + r.getThrowable().map(t -> ": " + t).orElse(""));
				// Aborted tests are counted as neither passed nor failed.
				if (st == TestExecutionResult.Status.SUCCESSFUL)
					passed++;
				else if (st == TestExecutionResult.Status.FAILED)
					failed++;
			}
		};
		// The launcher runs with this bundle's loader as the context loader, and the previous one
		// is restored even if execute throws.
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		try {
			launcher.execute(request, summary, printer);
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
		TestExecutionSummary s = summary.getSummary();
		// Stack traces are cut to 15 lines per failure.
		s.printFailuresTo(new PrintWriter(System.out), 15);
		// Failed containers, such as a class whose setup failed, add to the failures.
		long failures = failed + s.getContainersFailedCount();
		System.out.println(passed + " passed, " + failures + " failed");
		// Exit code 0 also requires that at least one test was found, so an empty selection fails.
		return failures == 0 && s.getTestsFoundCount() > 0 ? 0 : 1;
	}

	/** Class simple name and method, e.g. "WS12ContentTypeTest.version12IsValid()". */
	private static String name(TestIdentifier id) {
		// A unique id such as "[engine:junit-jupiter]/[class:a.b.FooTest]/[method:bar()]" gives
		// "FooTest.bar()"; c + 7 skips "[class:". With no class segment the result is "." followed
		// by the display name.
		String u = id.getUniqueId();
		int c = u.indexOf("[class:");
		String cls = c < 0 ? "" : u.substring(c + 7, u.indexOf(']', c));
		return cls.substring(cls.lastIndexOf('.') + 1) + "." + id.getDisplayName();
	}

	@Override
	public void stop() {
	}
}
