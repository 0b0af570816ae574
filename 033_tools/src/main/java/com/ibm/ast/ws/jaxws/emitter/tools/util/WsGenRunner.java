package com.ibm.ast.ws.jaxws.emitter.tools.util;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.tools.command.AbstractEmitterCommand;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.server.core.IJavaRuntime;
import org.eclipse.wst.server.core.IRuntime;

/**
 * wsgen runner.
 * 
 */
public class WsGenRunner {

	/** List of arguments. */
	private List<String> args_ = new ArrayList<String>();
	
	/** Line separator. */
	private String lineSeparator_;

	/**
	 * Creates a new instance of WsGenRunner.
	 * 
	 * @param args
	 *            List of arguments. These arguments will be appended to
	 *            generate the list of arguments that will be passed to wsgen.
	 */
	public WsGenRunner(List<String> args) {
		super();
		// The caller's list is copied into this runner. Because run inserts into this copy,
		// calling run a second time would prepend the command again.
		args_.addAll(args);
		lineSeparator_ = System.getProperty("line.separator");
	}

	/**
	 * Run wsgen.
	 * 
	 * @param runtime
	 *            The IBM WebSphere Application Server runtime.
	 * @return The IStatus instance.
	 */
	public IStatus run(IRuntime runtime) {
		// Each later prepend goes to index 0, so the final order is reversed from the order of
		// these steps: java executable, endorsed dirs property, -classpath, classpath value, main
		// class, then the caller's arguments.
		args_.add(0, "com.ibm.ws.jaxws.tools.WsGen");

		// WAS runtime
		IPath wasInstallIPath = runtime.getLocation();

		// JDK
		IJavaRuntime pluggableSdkRuntime = (IJavaRuntime) runtime.loadAdapter(
				IJavaRuntime.class, null);
		// This assumes the runtime adapts to IJavaRuntime and has a VM install. If either is null,
		// a NullPointerException is thrown here.
		IPath javaHomePath = new Path(pluggableSdkRuntime.getVMInstall()
				.getInstallLocation().getAbsolutePath());

		// Build classpath
		StringBuffer classpathArg = new StringBuffer();
		// tools.jar comes first on the classpath, followed by each WAS library file, joined with
		// the platform path separator, for example ";" on Windows.
		classpathArg.append(javaHomePath.append("lib").append("tools.jar")
				.toOSString());
		List<File> listOfWASLibraryFiles = AbstractEmitterCommand
				.getWASLibraryFiles(wasInstallIPath);
		for (File wasLibraryFile : listOfWASLibraryFiles) {
			classpathArg.append(File.pathSeparatorChar).append(
					wasLibraryFile.getAbsolutePath());
		}
		args_.add(0, classpathArg.toString());
		args_.add(0, "-classpath");

		/*
		 * Add endorsed directory to wsgen system property.
		 */
		IPath wasEndorsedDirsPath = wasInstallIPath.append("endorsed_apis");
		args_.add(0, new StringBuilder("-Djava.endorsed.dirs=")
				.append(wasEndorsedDirsPath.toOSString()).toString());

		// Construct java command.
		String osName = System.getProperty("os.name").toLowerCase();
		// Any OS name containing "win" selects java.exe; every other OS name gets plain java.
		IPath javaExecutablePath = javaHomePath.append("bin").append(
				osName.indexOf("win") >= 0 ? "java.exe" : "java");
		args_.add(0, javaExecutablePath.toOSString());

		if (JaxWSEmitterPlugin.isDebugMode()) {
			for (String arg : args_) {
				System.out.println(new StringBuilder("arg: ").append(arg)
						.toString());
			}
		}

		ProcessBuilder pb = new ProcessBuilder(args_);
		// Stderr is merged into stdout, so a single reader thread drains everything the process
		// prints. This stops the child from blocking on a full pipe.
		pb.redirectErrorStream(true);
		StringBuffer outputBuffer = new StringBuffer();
		try {
			Process process = pb.start();
			WsgenStreamReader reader = new WsgenStreamReader(process
					.getInputStream(), outputBuffer);
			reader.start();
			// The reader thread is joined after waitFor, so the error text includes all of the
			// output.
			int rc = process.waitFor();
			reader.join();
			if (rc != 0) {
				// Both inserts go at index 0, so the return code message ends up first, followed
				// by the line separator and then the process output.
				outputBuffer.insert(0, lineSeparator_);
				outputBuffer.insert(0, Messages.bind(
						Messages.MSG_WSGEN_RC, String.valueOf(rc)));
				return StatusUtils.errorStatus(outputBuffer
						.toString());
			}
		} catch (InterruptedException t) {
			return createWsgenErrorStatus(outputBuffer, t);
		} catch (IOException t) {
			return createWsgenErrorStatus(outputBuffer, t);
		}

		// An exit code of 0 returns OK, and the collected output is discarded.
		return Status.OK_STATUS;
	}

	/**
	 * Create a WSGen error status.
	 * 
	 * @param outputBuffer
	 *            The output from the java.lang.Process object.
	 * @param throwable
	 *            The throwable object.
	 * @return The IStatus instance.
	 */
	private final IStatus createWsgenErrorStatus(StringBuffer outputBuffer,
			Throwable throwable) {
		outputBuffer.insert(0, lineSeparator_);
		outputBuffer.insert(0, Messages.MSG_ERROR_WSGEN);
		if (throwable == null) {
			return StatusUtils.errorStatus(outputBuffer.toString());
		} else {
			return StatusUtils.errorStatus(outputBuffer
					.toString(), throwable);
		}
	}

	/**
	 * Reads data for the InputStream of the java.lang.Process object that
	 * represents the invoked wsgen java process.
	 */
	private final class WsgenStreamReader extends Thread {

		/**
		 * The InputStream of the java.lang.Process object that represents the
		 * invoked wsgen java process.
		 */
		private InputStream stream;

		/** The output from the java.lang.Process object. */
		private StringBuffer outputBuffer;

		/**
		 * Creates a new instance of WsgenStreamReader.
		 * 
		 * @param stream
		 *            The InputStream of the java.lang.Process object that
		 *            represents the invoked wsgen java process.
		 * @param outputBuffer
		 *            The output from the java.lang.Process object where this
		 *            thread writes data to.
		 */
		public WsgenStreamReader(InputStream stream, StringBuffer outputBuffer) {
			this.stream = stream;
			this.outputBuffer = outputBuffer;
		}

		@Override
		public void run() {
			String s = null;
			BufferedReader br = new BufferedReader(new InputStreamReader(stream));
			try {
				// Each line is appended with the platform line separator, because readLine strips
				// the original line terminators.
				while ((s = br.readLine()) != null) {
					outputBuffer.append(s).append(lineSeparator_);
				}
			} catch (IOException e) {
				// Stop reading; the output collected so far is kept.
			}
		}
	}

}
