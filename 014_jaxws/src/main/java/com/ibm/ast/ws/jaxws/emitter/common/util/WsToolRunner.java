package com.ibm.ast.ws.jaxws.emitter.common.util;

import com.ibm.ast.ws.jaxws.emitter.common.plugin.EmitToolsMessages;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsEmitterUtil;
import com.ibm.ast.ws.jaxws.emitter.util.WsToolsPathShortenUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jst.server.core.IJavaRuntime;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Run a WS Tool like wsimport or wsgen on a secondary process started in the server installation directory.
 * Can provide user with an option to view the output from standard out after tool has been run.
 */
public class WsToolRunner {

	private List<String> args_;
	private String command_;
	private String commandDisplayName_;
	private boolean showToolOutput = true;
	/**
	 * Static and reassigned on every construction; WsToolStreamReader reads it.
	 */
	protected static String lineSeparator_;
	private final IProject project_;

	public WsToolRunner(List<String> args, String command, boolean showToolOutput, IProject project) {
		args_ = new ArrayList<String>();
		// This is a defensive copy; run later inserts the executable at index 0.
		args_.addAll(args);		
		this.showToolOutput = showToolOutput;
		command_ = command;
		//Transform command to provide more of a user-friendly name.  
		//e.g. transform wsgen to Wsgen
		commandDisplayName_ = Character.toUpperCase(command.charAt(0)) + command.substring(1);
		
		lineSeparator_ = System.getProperty("line.separator");
		project_ = project;
	}

	/**
	 * @param runtime -> The IRuntime in which use to call the tool. Think of IServerRuntime
	 * @return OK status on success, otherwise an error status
	 */
	public IStatus run(IRuntime runtime) {
		IPath serverInstallPath = runtime.getLocation();
		IJavaRuntime pluggableSdkRuntime = (IJavaRuntime) runtime.loadAdapter(IJavaRuntime.class, null);		
		IPath javaHomePath = new Path(pluggableSdkRuntime.getVMInstall().getInstallLocation().getAbsolutePath());				
		ToolsEmitterUtil.WebSphereServerType runtimeType = ToolsEmitterUtil.getWebSphereRuntimeType(runtime);
		String osName = System.getProperty("os.name").toLowerCase();
		IPath executablePath = null;
		// Determine if we are running Windows
		boolean isWindows = (osName.indexOf("win") >= 0);	

		//liberty has a totally different jaxws folder installation setup

		boolean isMac = false;
		String mac = "mac";
		if (osName.contains(mac)) {
			isMac = true;
		}

		// Liberty puts wsgen and wsimport under bin/jaxws, with no .sh suffix on Unix.
		if (runtimeType == ToolsEmitterUtil.WebSphereServerType.LIBERTY){
			executablePath = serverInstallPath.append("bin").append("jaxws")
					.append(isWindows ? command_ + ".bat" : command_);	
		}
		// Mac specific code when searching for jaxws wsgen/wsimport location
		else if (isMac) {
			List<IStatus> macJDKResult = new ArrayList<IStatus>();
			File macWsToolCommandPath = getMacWsToolPath(command_, project_, macJDKResult);
			// getMacWsToolPath returns null exactly when it has added an error status, so the
			// first entry of the list is returned.
			if (macWsToolCommandPath == null && macJDKResult.size() > 0) {
				// null means unable to calculate the path correctly, must be in error state
				return (macJDKResult.get(0)); // return error status that came
				// back from our getMacWsToolPath() check
			} else {
				executablePath = new Path(macWsToolCommandPath.getPath());
			}

			//go down the regular path for all other systems not liberty or mac, for instance: Windows and Linux.
		} else {
			executablePath = serverInstallPath.append("bin").append(isWindows ? command_ + ".bat" : command_ + ".sh");			
		}

		args_.add(0,executablePath.toOSString());		
		File executablePathFile = executablePath.toFile();
		//Report an error right away if the tool executable doesn't exist
		if (!executablePathFile.exists()) {
			//Remove the actual wsgen/wsimport calls from the path
			String path = executablePathFile.getParentFile().getPath();

			//Create an error message stating the path we searched.
			String msg = NLS.bind(EmitToolsMessages.ERROR_MISSING_WS_TOOL, commandDisplayName_,
					path);
			IStatus info = new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.emitter", msg);
			return info;
		}

		String serverInstallPathStr = serverInstallPath.toFile().getPath();

		//Utility shortens the classpath on Windows to avoid command line length limit
		if(isWindows && WsToolsPathShortenUtil.calculateArgsLength(args_)>8000){
			serverInstallPathStr = WsToolsPathShortenUtil.shortenClassPathArgsOnWindows(args_, serverInstallPath.toFile());
		}

		if (JaxWSEmitterPlugin.isDebugMode()){
			for(String arg : args_){
				System.out.println("arg: " + arg);
			}
		}

		ProcessBuilder pb = new ProcessBuilder(args_).directory(new File(serverInstallPathStr));		
		// Stderr is merged into stdout so the single reader thread drains both streams and the
		// child process cannot block on a full pipe.
		pb.redirectErrorStream(true);
		StringBuffer outputBuffer = new StringBuffer();
		try {
			Map<String, String> environment = pb.environment();
			// JAVA_HOME points the tool scripts at the runtime's JVM.
			environment.put("JAVA_HOME", javaHomePath.toOSString());
			Process process = pb.start();

			WsToolStreamReader reader = new WsToolStreamReader(process.getInputStream(), outputBuffer);
			reader.start();					
			// The reader thread is joined so that trailing output is present in the buffer at
			// this point.
			int rc = process.waitFor();
			reader.join();
			if (JaxWSEmitterPlugin.isDebugMode()){
				System.out.println("Tool Output:\n" + outputBuffer.toString());
			}
			if (rc != 0) {
				outputBuffer.insert(0, lineSeparator_);
				outputBuffer.insert(0, Messages.bind(Messages.MSG_WSTOOL_ERR, command_));
				String outputBufferText = outputBuffer.toString();
				// The known-issue hint is added only to failed runs.
				outputBufferText = detectAndAppendKnownIssuesIfNeeded(outputBufferText);
				IStatus status = StatusUtils.errorStatus(outputBufferText);
				return status;
			}
			if(showToolOutput){
				displayToolOutputDialog(outputBuffer.toString());
			}
		} catch (InterruptedException e) {
			return createErrorStatus(outputBuffer, e);
		} catch (IOException e) {
			return createErrorStatus(outputBuffer, e);
		}
		return Status.OK_STATUS;
	}

	private final IStatus createErrorStatus(StringBuffer outputBuffer, Throwable throwable) {
		outputBuffer.insert(0, lineSeparator_);
		outputBuffer.insert(0, Messages.MSG_ERROR_WSGEN);
		if ( throwable == null )
			return StatusUtils.errorStatus(outputBuffer.toString());
		return StatusUtils.errorStatus(outputBuffer.toString(), throwable);
	}

	private void displayToolOutputDialog(final String consoleOutput){
		// The dialog must be opened on the UI thread; syncExec blocks run until it is closed.
		Display.getDefault().syncExec(new Runnable() {

			public void run() {
				Display d = Display.getDefault();
				String pluginId = "com.ibm.ast.ws.jaxws.emitter";
				MultiStatus info = new MultiStatus(pluginId, IStatus.INFO, MessageFormat.format(EmitToolsMessages.GENERATION_RESULT_BODY, commandDisplayName_), null);
				String consoleOutputNew = consoleOutput.replace("\r","");
				String[] lines = consoleOutputNew.split("\n");
				for(String line : lines){
					info.add(new Status(IStatus.INFO, pluginId, line));		
				}
				ErrorDialog.openError(d.getActiveShell(), MessageFormat.format(EmitToolsMessages.GENERATION_RESULT_TITLE, commandDisplayName_), null, info);
			}

		});

	}

	/**
	 * Check the current tool output for known exceptions, and if we find a known exception, prepend a description of it to give the user a clue
	 * of what is going on with their code.
	 * 
	 * Note that we currently only support a single known issue being called out.
	 * 
	 * @param str the tool output from the jaxws tool invocation
	 * @return the updated output with added info if a rule matched, or the original tool output if no rules were matched
	 */
	private static String detectAndAppendKnownIssuesIfNeeded(String str){
		// Only the first matching rule is added, and the hint is placed ahead of the existing
		// text.
		if (str == null){
			return str;
		}

		// Both substrings must appear; the exception name alone is not enough to add the
		// constructor hint.
		if (str.contains("java.security.PrivilegedActionException: com.sun.xml.bind.v2.runtime.IllegalAnnotationsException:")){
			if (str.contains("does not have a no-arg default constructor")){
				//found an issue - add a description to give the user a clue that a class
				//used by their code doesn't have a no-arg constructor
				str = EmitToolsMessages.ERROR_NO_ARG_CONSTRUCTOR_MESSAGE + "\r\n\r\n" + str;
			}
		}

		//all clear (no known issues matched)
		return str;
	}

	/**
	 * Find the correct full path for running the wsgen/wsimport commands on a Mac. This returns the non-null File object if we determine the path to the 
	 * command file without issue. This returns null if we encountered a problem figuring out the Java Runtime for the project.
	 * 
	 * @param command				The wsgen or wsimport command to run to create java classes for web services
	 * @param project				The current project in focus in the Eclipse IDE (can be null).
	 * @param errorStatusResult		The IStatus feedback for any problems.
	 * 
	 * @return the non-null File object if we were able to successfully find the wsimport or wsgen path, OR null if we encounter any issues.
	 */
	private static File getMacWsToolPath(String command, IProject project, List<IStatus> errorStatusResult) {

		IVMInstall install = null;

		if (project != null) {
			try {
				IJavaProject javaProject = JavaCore.create(project);
				install = JavaRuntime.getVMInstall(javaProject);
			} catch (CoreException e) {
				// A project without a Java nature lands here and falls through to the default JVM.
				install = null;
			}
		}

		File wsToolLocation = null;
		if (install != null) {
			//found a non-null installation, check that it is valid
			wsToolLocation = checkAndFindInstall(install, command);
		}

		if (wsToolLocation == null) {
			//project approach didn't work, try using the default VM install.
			install = JavaRuntime.getDefaultVMInstall();

			if (install != null) {
				//found a non-null installation, check that it is valid
				wsToolLocation = checkAndFindInstall(install, command);
			}
		}

		if (wsToolLocation == null) {
			//still haven't found a valid java runtime, report an error
			errorStatusResult.add(StatusUtils.errorStatus(Messages.MSG_ERR_UNABLE_TO_LOCATE_JAVA_RUNTIME));
		}

		return wsToolLocation;
	}

	/**
	 * @param install
	 *            - the install that we are to check for a valid install
	 *            location
	 * @param command
	 *            - the name of the tool to locate
	 * @return null if there was a problem, otherwise return the wsimport or
	 *         wsgen tool file found beneath the install location.
	 */
	private static File checkAndFindInstall(IVMInstall install, String command) {
		File wsToolLocation = null;
		if (install != null && install.getInstallLocation() != null && install.getInstallLocation().exists()) {

			File installLocation = install.getInstallLocation();
			// When the install location is a "jre" folder, its parent (the JDK home) is searched,
			// since the tools live outside the JRE.
			if (installLocation.isDirectory() && installLocation.getName().equalsIgnoreCase("jre")) {
				//found a JRE dir, use its parent
				//the parent is the JDK home in this case,
				//and this is where the wsimport/wsgen utilities live.
				installLocation = installLocation.getParentFile();
			}

			//locate the wsgen/wsimport here
			wsToolLocation = locateWsTool(installLocation, command);
		} else {
			//did not find a usable installation
			wsToolLocation = null;
		}

		return wsToolLocation;
	}	

	/**
	 * Locate the wsgen/wsimport tool somewhere in the hierarchy beneath the specified parentDir directory
	 * 
	 * @param parentDir
	 * @param command
	 * @return wsgen/wsimport File if located inside parentDir or null if we couldn't find it.
	 */
	private static File locateWsTool(File parentDir, String command) {
		Queue<File> queue = new LinkedList<File>();
		queue.offer(parentDir);
		while (queue.size() > 0) {
			File currFile = queue.poll();
			if (!currFile.isDirectory() && currFile.getName().equalsIgnoreCase(command)) {
				//found the wsgen/wsimport File, lets return it
				return currFile;
			}
			if (currFile.isDirectory()) {
				//this is a DIR, add the contained files to the queue
				//for evaluating in sub-sequent passes
				File[] files = currFile.listFiles();
				// listFiles returns null on an I/O error or when access is denied; such
				// directories are skipped.
				if (files != null) {
					for (File dirFile : files) {
						queue.offer(dirFile);
					}
				}
			}
		}

		return null;
	}



}
