/*
 * Tests the command that copies generated Java sources from a folder on disk into a project's
 * `src` folder. `generated` makes a fresh temporary folder holding two Java files and one text
 * file, and `copy` configures and runs the command against it. `answer` stands in for the user: it
 * replies to the overwrite question with the choice that has the given shortcut. The tests cover a
 * plain copy, a copy run as a job after a validate edit, refusing or allowing an overwrite, a
 * read-only target, and a copy job chained after another job.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.command.internal.env.context.PersistentResourceContext;
import org.eclipse.wst.command.internal.env.eclipse.EclipseEnvironment;
import org.eclipse.wst.common.environment.Choice;
import org.eclipse.wst.common.environment.IStatusHandler;
import org.eclipse.wst.common.environment.StatusException;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.command.CopyGeneratedJavaFilesCommand;
import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;

import ws.tooling.tests.TestSupport;

/** 013_jaxws: generated Java files copied into the project, asking before it overwrites and for read-only files. */
class CopyGeneratedJavaFilesTest {
	/** Answers the overwrite question with the choice of that shortcut; a report of a problem is a cancel. */
	static IStatusHandler answer(char shortcut) {
		// Returns null when no offered choice has the shortcut.
		return new IStatusHandler() {
			public Choice report(IStatus status, Choice[] choices) {
				for (Choice c : choices)
					if (c.getShortcut() == shortcut)
						return c;
				return null;
			}

			// Any plain report is turned into a `StatusException`, so the command sees it as a
			// cancel.
			public void report(IStatus status) throws StatusException {
				throw new StatusException(status);
			}

			// Errors and information reports are dropped without effect.
			public void reportError(IStatus status) {
			}

			public void reportInfo(IStatus status) {
			}
		};
	}

	/**
	 * `asJob` and `validateEdit` go straight to the command's constructor, and the target is the
	 * workspace path of the project's `src` folder.
	 */
	static IStatus copy(File gen, IProject p, char answer, boolean asJob, boolean validateEdit) throws Exception {
		CopyGeneratedJavaFilesCommand cmd = new CopyGeneratedJavaFilesCommand(asJob, validateEdit);
		cmd.setEnvironment(new EclipseEnvironment(PersistentResourceContext.getInstance(), answer(answer)));
		// The output location is the file system path of the temporary folder, not a workspace
		// path.
		cmd.setOutputSrcLocation(gen.getPath());
		cmd.setTargetPath(p.getFullPath().append("src").toString());
		cmd.setProject(p);
		return cmd.execute(null, null);
	}

	/**
	 * Each call makes a new temporary folder: B.java takes the given body so overwrites can be
	 * told apart, C.java stays fixed, and readme.txt checks that non-Java files are left behind.
	 */
	static File generated(String body) throws Exception {
		File gen = Files.createTempDirectory("gen").toFile();
		new File(gen, "a").mkdirs();
		Files.writeString(new File(gen, "a/B.java").toPath(), body);
		Files.writeString(new File(gen, "a/C.java").toPath(), "package a; class C {}");
		Files.writeString(new File(gen, "a/readme.txt").toPath(), "not Java");
		return gen;
	}

	/**
	 * Decodes as UTF-8, the charset `Files.writeString` used to write the generated files.
	 */
	static String read(IFile f) throws Exception {
		return new String(f.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void copiesTheGeneratedJavaFilesIntoTheSourceFolder() throws Exception {
		IProject p = Jaxws.javaProject("copy", "1.8").getProject();
		assertTrue(copy(generated("package a; class B {}"), p, 'Y', false, false).isOK());
		assertTrue(p.getFile("src/a/B.java").exists());
		assertTrue(p.getFile("src/a/C.java").exists());
		// Only `.java` files are copied; the text file beside them is not.
		assertFalse(p.getFile("src/a/readme.txt").exists());
	}

	@Test
	void copiesInAJobAfterTheValidateEdit() throws Exception {
		IProject p = Jaxws.javaProject("copyjob", "1.8").getProject();
		assertTrue(copy(generated("package a; class B {}"), p, 'Y', true, true).isOK());
		// Run as a job, the copy is still pending when `execute` returns OK, so the test waits
		// before checking for the file.
		TestSupport.waitForJobs(5000);
		assertTrue(p.getFile("src/a/B.java").exists());
	}

	@Test
	void overwritesOnlyWhenAllowedAndWaitsForTheJobItFollows() throws Exception {
		IProject p = Jaxws.javaProject("overwrite", "1.8").getProject();
		copy(generated("package a; class B {}"), p, 'Y', false, false);
		IFile b = p.getFile("src/a/B.java");
		// Answering 'N' to the overwrite question gives an error status and leaves B.java
		// unchanged, as the next line checks.
		assertEquals(IStatus.ERROR, copy(generated("package a; class B { int x; }"), p, 'N', false, false).getSeverity());
		assertEquals("package a; class B {}", read(b));
		assertTrue(copy(generated("package a; class B { int y; }"), p, 'Y', false, false).isOK());
		assertEquals("package a; class B { int y; }", read(b));

		// a read-only file is checked out first (validate edit); a cancelled check-out stops the copy
		ResourceAttributes attributes = b.getResourceAttributes();
		attributes.setReadOnly(true);
		b.setResourceAttributes(attributes);
		// Even with 'Y' as the answer, the read-only file is left with its previous content.
		assertEquals(IStatus.ERROR, copy(generated("package a; class B { int z; }"), p, 'Y', false, true).getSeverity());
		assertEquals("package a; class B { int y; }", read(b));

		// in a job, the copy runs when the job it waits for (xjc's) is done
		IProject q = Jaxws.javaProject("chained", "1.8").getProject();
		// This job does nothing and returns OK; it exists only to be waited for.
		ChainedJob xjc = new ChainedJob("xjc") {
			protected IStatus run(IProgressMonitor monitor) {
				return Status.OK_STATUS;
			}
		};
		// Unlike `copy`, this command is built with one argument and no project is set.
		CopyGeneratedJavaFilesCommand cmd = new CopyGeneratedJavaFilesCommand(true);
		cmd.setEnvironment(new EclipseEnvironment(PersistentResourceContext.getInstance(), answer('Y')));
		cmd.setOutputSrcLocation(generated("package a; class B {}").getPath());
		cmd.setTargetPath(q.getFullPath().append("src").toString());
		cmd.setShouldWaitFor(xjc);
		assertTrue(cmd.execute(null, null).isOK());
		TestSupport.waitForJobs(5000);
		// Before xjc is scheduled, the copy has not run even once all jobs have settled.
		assertFalse(q.getFile("src/a/B.java").exists());
		xjc.schedule();
		// the copy job is scheduled when xjc's is done: the job manager can be idle in between
		for (long until = System.currentTimeMillis() + 20000; !q.getFile("src/a/B.java").exists() && System.currentTimeMillis() < until;)
			TestSupport.waitForJobs(500);
		// If the deadline passed without the file appearing, this assertion reports the failure.
		assertTrue(q.getFile("src/a/B.java").exists());
	}
}
