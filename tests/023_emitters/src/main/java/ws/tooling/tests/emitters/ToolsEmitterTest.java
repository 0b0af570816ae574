/*
 * Runs the JAXB tool and wsgen through their runner classes for the version 8.5 runtime, once with
 * good input and once with input that makes them fail. A success must give an OK status and the
 * generated file. A failure must give an ERROR status whose message starts with the tool's name.
 * The xjc run shows a dialog whose title ends in Results, and a repeating timer closes it.
 */
package ws.tooling.tests.emitters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IRuntime;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.tools.util.JaxbToolRunner;
import com.ibm.ast.ws.jaxws.emitter.tools.util.WsGenRunner;

/** 033_tools: the server's JAXB tools and wsgen run as child processes in the runtime folder, on the runtime's SDK. */
class ToolsEmitterTest {
	@AfterEach
	void tearDown() throws Exception {
		Emitters.deleteRuntimes();
	}

	@Test
	void xjcRunsAndShowsItsOutputOrGivesAnErrorWithIt() throws Exception {
		IRuntime rt = Emitters.runtime(Emitters.V85);
		File out = Emitters.dir();
		// A one-element array, since the timer's lambda cannot assign a local variable.
		String[] title = new String[1];
		// Scheduled before the run, so the check is already pending while xjc works; if no such
		// dialog appears, title[0] stays null and the title check fails.
		closeResults(Display.getCurrent(), title, 100);
		IStatus status = new JaxbToolRunner(List.of("-d", out.getPath(), "-p", "a", Emitters.xsd(out)), "xjc").run(rt);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "a/Order.java").isFile());
		assertEquals("Xjc Results", title[0]);

		status = new JaxbToolRunner(List.of(new File(out, "missing.xsd").getPath()), "xjc").run(rt);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().startsWith("xjc ended with an error"), status.getMessage());
		assertTrue(status.getMessage().contains("missing.xsd"), status.getMessage());
	}

	@Test
	void wsgenRunsOnTheSdkOfTheRuntime() throws Exception {
		IRuntime rt = Emitters.runtime(Emitters.V85);
		IProject p = Emitters.project("toolswsgen", "1.7");
		String classpath = Emitters.bean(p);
		File out = Emitters.dir();
		IStatus status = new WsGenRunner(List.of("-cp", classpath, "p.EchoBean", "-d", out.getPath(), "-s", out.getPath(), "-keep", "-wsdl"))
				.run(rt);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "EchoBeanService.wsdl").isFile());

		// With a class name that is not in the bean classpath, wsgen's exit code 1 shows up at the
		// start of the error message.
		status = new WsGenRunner(List.of("-cp", classpath, "p.Missing", "-d", out.getPath())).run(rt);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().startsWith("wsgen ended with return code 1"), status.getMessage());
	}

	/** Closes the results dialog when it shows, noting its title. */
	private static void closeResults(Display display, String[] title, int tries) {
		display.timerExec(100, () -> {
			for (Shell s : display.getShells())
				if (s.isVisible() && s.getText().endsWith("Results")) {
					title[0] = s.getText();
					s.close();
					return;
				}
			// With 100 tries the check is scheduled at most 101 times, 100 ms apart, so the wait
			// lasts about ten seconds.
			if (tries > 0)
				closeResults(display, title, tries - 1);
		});
	}
}
