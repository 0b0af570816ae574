/*
 * Runs the wsgen tool in a separate JVM taken from the runtime's pluggable SDK and turns its exit
 * code and console output into an IStatus. run puts the java executable, an endorsed-dirs option,
 * a classpath and the tool class in front of the caller's arguments and starts the process. A
 * WsgenStreamReader thread copies the merged output into a shared buffer that becomes the text of
 * any error status.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.util;

import com.ibm.ast.ws.jaxws.emitter.jws22.v85.command.AbstractEmitterCommand;
import com.ibm.ast.ws.jaxws.emitter.jws22.v85.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ws.ast.st.core.model.IWASPluggableSDKRuntime;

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
import org.eclipse.wst.server.core.IRuntime;

public class WsGenRunner {
	
	/**
	 * The constructor copies the caller's list, so run's insertions never reach it; each call to
	 * run prepends the launch prefix again.
	 */
	private List<String> args_ = new ArrayList<String>();
	private String lineSeparator_;
	
	public WsGenRunner(List<String> args) {
		args_.addAll(args);
		lineSeparator_ = System.getProperty("line.separator");
	}
	
	public IStatus run(IRuntime runtime) {
		args_.add(0, "com.ibm.jtc.jax.tools.ws.WsGen");
	    
	    IPath wasInstallIPath = runtime.getLocation();
	    IWASPluggableSDKRuntime pluggableSdkRuntime = (IWASPluggableSDKRuntime) runtime.loadAdapter(IWASPluggableSDKRuntime.class, null);
		String sdkJreLocation = pluggableSdkRuntime.getCurrentSDKInfo().getLocation();

	    // The JDK home is taken as the parent of the SDK location the runtime reports; tools.jar
	    // and bin/java are looked up under it.
	    IPath javaHomePath = new Path(sdkJreLocation).append("..");
	    StringBuffer classpathArg = new StringBuffer();
	    classpathArg.append(javaHomePath.append("lib").append("tools.jar").toOSString());
	    
		List<File> listOfWASLibraryFiles = AbstractEmitterCommand.getWASLibraryFiles(wasInstallIPath);
		for(File wasLibraryFile : listOfWASLibraryFiles) {
			classpathArg.append(File.pathSeparatorChar).append(wasLibraryFile.getAbsolutePath());
		}
		// Each insertion at index 0 lands in front of the previous one, so the final order is
		// java, -Djava.endorsed.dirs=..., -classpath, the path, the tool class, then the caller's
		// arguments.
		args_.add(0, classpathArg.toString());
		args_.add(0, "-classpath");

		IPath wasEndorsedDirsPath = wasInstallIPath.append("endorsed_apis");
		args_.add(0, "-Djava.endorsed.dirs=" + wasEndorsedDirsPath.toOSString());

	    String osName = System.getProperty("os.name").toLowerCase();
	    IPath javaExecutablePath = javaHomePath.append("bin").append((osName.indexOf("win") >= 0) ? "java.exe" : "java");
		
		args_.add(0, javaExecutablePath.toOSString());
		
		// if debug mode is on then print the command line
		if (JaxWSEmitterPlugin.isDebugMode()) {
			for(String arg : args_) {
				System.out.println("arg: " + arg);
			}
		}
		
		ProcessBuilder pb = new ProcessBuilder(args_);
		// Merging stderr into stdout lets one reader thread drain both, so the child process
		// cannot stall on a full error pipe.
		pb.redirectErrorStream(true);
		StringBuffer outputBuffer = new StringBuffer();
		
		try {
			Process process = pb.start();
			WsgenStreamReader reader = new WsgenStreamReader(process.getInputStream(), outputBuffer);
			reader.start();
			// The reader thread is joined, so output read after the process exits is in the
			// error message.
			int rc = process.waitFor();
			reader.join();
			if (rc != 0) {
				// The two inserts at index 0 yield the exit-code message, a line separator, then
				// the tool output; e.g. exit code 1 binds "1" into MSG_WSGEN_RC.
				outputBuffer.insert(0, lineSeparator_);
				outputBuffer.insert(0, Messages.bind(Messages.MSG_WSGEN_RC, String.valueOf(rc)));
				return StatusUtils.errorStatus(outputBuffer.toString());
			}
		} catch (InterruptedException e) {
			// On interruption the reader is not joined, so the buffer may hold only part of the
			// output.
			return createWsgenErrorStatus(outputBuffer, e);
		} catch (IOException e) {
			return createWsgenErrorStatus(outputBuffer, e);
		}
		
		return Status.OK_STATUS;
	}
	
	private final IStatus createWsgenErrorStatus(StringBuffer outputBuffer, Throwable throwable) {
		outputBuffer.insert(0, lineSeparator_);
		outputBuffer.insert(0, Messages.MSG_ERROR_WSGEN);
		if (throwable == null) {
			return StatusUtils.errorStatus(outputBuffer.toString());
		} else {
			return StatusUtils.errorStatus(outputBuffer.toString(), throwable);
		}
	}
	
	/**
	 * Reads the process output line by line until end of stream, appending each line plus the
	 * platform separator; an IOException silently ends reading and keeps what was collected so
	 * far.
	 */
	private final class WsgenStreamReader extends Thread {
		
		private InputStream stream;
		private StringBuffer outputBuffer;
		
		public WsgenStreamReader(InputStream stream, StringBuffer outputBuffer) {
			this.stream = stream;
			this.outputBuffer = outputBuffer;
		}

		public void run() {
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            try {
	            while(true) {
	                String s = br.readLine();
	                if (s == null) break;
	                outputBuffer.append(s).append(lineSeparator_);
	            }
            }
            catch (IOException e) {
            }
		}
	}

}
