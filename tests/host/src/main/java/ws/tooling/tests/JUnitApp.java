package ws.tooling.tests;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.discovery.ClassSelector;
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
 * Prints a line per test and the closing line "N passed, N failed"; exits 0 only when all passed.
 * -Dtests.only=REGEX runs the classes whose name matches REGEX.
 */
public class JUnitApp implements IApplication {
	private volatile int result = 1;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		IConfigurationElement run = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.core.runtime.applications"))
			if ("org.eclipse.ui.ide.workbench".equals(e.getDeclaringExtension().getUniqueIdentifier()))
				run = e.getChildren("run")[0];
		if (run == null) {
			System.out.println("IDE application not found");
			System.out.println("0 passed, 1 failed");
			return 1;
		}
		IApplication ide = (IApplication) run.createExecutableExtension("class");
		Thread waiter = new Thread(this::waitForWorkbench, "tests-waiter");
		waiter.setDaemon(true);
		waiter.start();
		ide.start(context);
		return result;
	}

	private void waitForWorkbench() {
		try {
			long deadline = System.currentTimeMillis() + 180_000;
			while (!(PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)) {
				if (System.currentTimeMillis() > deadline) {
					System.out.println("the workbench did not start");
					System.out.println("0 passed, 1 failed");
					System.exit(1);
				}
				Thread.sleep(200);
			}
			IWorkbench wb = PlatformUI.getWorkbench();
			Display display = wb.getDisplay();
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

	private int runTests() throws Exception {
		Bundle self = FrameworkUtil.getBundle(getClass());
		Pattern only = Pattern.compile(System.getProperty("tests.only", ".*"));
		List<ClassSelector> selectors = new ArrayList<>();
		Enumeration<URL> e = self.findEntries("/", "*Test.class", true);
		while (e != null && e.hasMoreElements()) {
			String p = e.nextElement().getPath();
			String cn = p.substring(1, p.length() - ".class".length()).replace('/', '.');
			if (!cn.contains("$") && only.matcher(cn).find())
				selectors.add(selectClass(self.loadClass(cn)));
		}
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
			public void executionFinished(TestIdentifier id, TestExecutionResult r) {
				if (id.isTest())
					System.out.println(r.getStatus() + " " + name(id)
							+ r.getThrowable().map(t -> ": " + t).orElse(""));
			}
		};
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		try {
			launcher.execute(request, summary, printer);
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
		TestExecutionSummary s = summary.getSummary();
		s.printFailuresTo(new PrintWriter(System.out), 15);
		long failed = s.getTotalFailureCount();
		System.out.println(s.getTestsSucceededCount() + " passed, " + failed + " failed");
		return failed == 0 && s.getTestsFoundCount() > 0 ? 0 : 1;
	}

	/** Class simple name and method, e.g. "WS12ContentTypeTest.version12IsValid()". */
	private static String name(TestIdentifier id) {
		String u = id.getUniqueId();
		int c = u.indexOf("[class:");
		String cls = c < 0 ? "" : u.substring(c + 7, u.indexOf(']', c));
		return cls.substring(cls.lastIndexOf('.') + 1) + "." + id.getDisplayName();
	}

	@Override
	public void stop() {
	}
}
