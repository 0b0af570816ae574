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
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jst.server.core.IJavaRuntime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Run a JAXB tool on a secondary process started in the server installation directory.
 * Can provide user with an option to view the output from standard out after tool has been run.
 */
public class JaxbToolRunner {

	private List<String> args_ = new ArrayList<String>();
	private String command_;
	private String commandDisplayName_;
	private boolean hideResultsDialog;
	/**
	 * Static and overwritten by every constructor; the stream reader threads read it when joining
	 * output lines.
	 */
	protected static String lineSeparator_;
	
	/**
	 * Calls JaxbToolRunner with the parameter hideResultsDialog set to false
	 * 
	 * @param args -> The arguments that need to be passed to the tool
	 * @param command -> The name of the command that needs to be run.
	 */
	public JaxbToolRunner(List<String> args, String command){
		this(args, command, false);
	}
	
	/**
	 * @param args -> The arguments that need to be passed to the tool
	 * @param command -> The name of the command that needs to be run.
	 * @param hideResultsDialog -> Determines whether the results dialog is hidden after the command has completed.  
	 * This is a UI thing.
	 */
	public JaxbToolRunner(List<String> args, String command, boolean hideResultsDialog) {
		// The caller's list is copied, so inserting the executable path later does not change the
		// caller's list.
		args_.addAll(args);		
		command_ = command;
		//Transform command to provide more of a user-friendly name.  
		//e.g. transform wsgen to Wsgen
		commandDisplayName_ = Character.toUpperCase(command.charAt(0)) + command.substring(1);
		
		// Set here because JaxbToolsStreamReader reads this static field, so it must be assigned
		// before run starts a reader.
		lineSeparator_ = System.getProperty("line.separator");
		this.hideResultsDialog = hideResultsDialog;
	}

	/**
	 * @param runtime -> The IRuntime in which use to call the tool. Think of IServerRuntime
	 * @return OK status on success, otherwise an error status containing the tool output
	 */
	public IStatus run(IRuntime runtime) {
		IPath serverInstallPath = runtime.getLocation();
		// Assumes the runtime adapts to IJavaRuntime; if it doesn't, the next line throws a
		// NullPointerException.
		IJavaRuntime pluggableSdkRuntime = (IJavaRuntime) runtime.loadAdapter(IJavaRuntime.class, null);		
		IPath javaHomePath = new Path(pluggableSdkRuntime.getVMInstall().getInstallLocation().getAbsolutePath());				
		ToolsEmitterUtil.WebSphereServerType runtimeType = ToolsEmitterUtil.getWebSphereRuntimeType(runtime);
		String osName = System.getProperty("os.name").toLowerCase();
		// Any OS name containing "win", such as "windows 10", selects the .bat launcher.
		boolean isWindows = (osName.indexOf("win") >= 0);	
		IPath executablePath;
		
		//liberty has a totally different jaxb installation setup
		if (runtimeType == ToolsEmitterUtil.WebSphereServerType.LIBERTY){
			// On Liberty the script sits under bin/jaxb and has no .sh suffix on Unix, for example
			// bin/jaxb/xjc.
			executablePath = serverInstallPath.append("bin").append("jaxb")
				.append(isWindows ? command_ + ".bat" : command_);			
		}
		//other server types
		else{
			executablePath = serverInstallPath.append("bin").append(isWindows ? command_ + ".bat" : command_ + ".sh");
		}
		// The executable goes first so that ProcessBuilder treats it as the command. Calling run
		// twice would insert it a second time.
		args_.add(0,executablePath.toOSString());
		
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
		// Stderr is merged into stdout so a single reader thread can drain everything. Without
		// draining, the child process could block on a full pipe.
		pb.redirectErrorStream(true);
		StringBuffer outputBuffer = new StringBuffer();
		try {
			Map<String, String> environment = pb.environment();
			// The tool scripts use the JVM of the runtime's configured Java install, not the JVM
			// running the IDE.
			environment.put("JAVA_HOME", javaHomePath.toOSString());
			
			Process process = pb.start();
			JaxbToolsStreamReader reader = new JaxbToolsStreamReader(process.getInputStream(), outputBuffer);
			reader.start();					
			// The reader thread is joined, so output written just before exit is in the buffer
			// when it is read below.
			int rc = process.waitFor();
			reader.join();
			
			
			if (rc != 0) {
				// The two inserts at index 0 happen in reverse order, so the error heading ends up
				// first, followed by a line break and then the tool output.
				outputBuffer.insert(0, lineSeparator_);
				outputBuffer.insert(0, Messages.bind(Messages.MSG_WSTOOL_ERR, command_));
				IStatus status = StatusUtils.errorStatus(outputBuffer.toString());
				return status;
			}
			if(!hideResultsDialog){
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
		// syncExec runs the dialog on the UI thread and blocks the caller until the dialog is
		// closed.
		Display.getDefault().syncExec(new Runnable() {

			public void run() {
				Display d = Display.getDefault();
				String pluginId = "com.ibm.ast.ws.jaxws.emitter";
				MultiStatus info = new MultiStatus(pluginId, IStatus.INFO, MessageFormat.format(EmitToolsMessages.GENERATION_RESULT_BODY, commandDisplayName_), null);
				// Carriage returns are removed first so that Windows CRLF output splits into clean
				// lines without trailing characters.
				String consoleOutputNew = consoleOutput.replace("\r","");
				String[] lines = consoleOutputNew.split("\n");
				for(String line : lines){
					info.add(new Status(IStatus.INFO, pluginId, line));		
				}
				ErrorDialog.openError(d.getActiveShell(), MessageFormat.format(EmitToolsMessages.GENERATION_RESULT_TITLE, commandDisplayName_), null, info);
			}
			
		});
		
	}
	
}
