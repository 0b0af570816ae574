/*
 * Runs one JAXB command-line script from the server runtime's bin/jaxb folder as a child process,
 * with JAVA_HOME set to that runtime's JVM. The process's stderr is merged into stdout, and a
 * JaxbToolsStreamReader thread copies it into a StringBuffer that run then reads. A nonzero exit
 * code gives an error status holding that output. A zero exit code shows the output in a dialog on
 * the UI thread and returns OK. The static line separator is set in the constructor and used by
 * the reader thread.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.util;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.common.plugin.EmitToolsMessages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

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

public class JaxbToolRunner {
	private List<String> args_ = new ArrayList<String>();
	private String command_;
	private String commandDisplayName_;


	/**
	 * Initializes the tool runner.
	 * 
	 * @param args
	 * @param command
	 */
	public JaxbToolRunner(List<String> args, String command){
		args_.addAll(args);
		this.command_= command;
		// Title-cases the command for dialog captions, e.g. "xjc" becomes "Xjc"; an empty command
		// throws StringIndexOutOfBoundsException here.
		this.commandDisplayName_ = Character.toUpperCase(command.charAt(0)) + command.substring(1);
		// The field is static, and the reader thread appends it after each line, so it is set here
		// before run can start that thread.
		lineSeparator_ = System.getProperty("line.separator");
	}


	public IStatus run(final IRuntime runtime){
		IPath serverInstallPath= runtime.getLocation();

		// get the pluggable JRE path
		IJavaRuntime pluggableSdkRuntime = (IJavaRuntime) runtime.loadAdapter(IJavaRuntime.class, null);
		Path path = new Path(pluggableSdkRuntime.getVMInstall().getInstallLocation().getAbsolutePath());
		
		
		// build the path to the jaxb tool.
		String osName = System.getProperty("os.name").toLowerCase();
		// Any OS name containing "win", e.g. "windows 10", selects "xjc.bat"; other names use the
		// bare command.
		IPath wsGenPath= serverInstallPath.append("bin").append("jaxb").append(osName.indexOf("win") >=0 ? command_ + ".bat" : command_);
		// ProcessBuilder treats element 0 as the executable, so the script path goes in front of
		// the caller's arguments.
		args_.add(0, wsGenPath.toOSString());

		if(JaxWSEmitterPlugin.isDebugMode() == true){
			for(String arg : args_){
				System.out.println("arg: " + arg);
			}
		}

		ProcessBuilder pb = new ProcessBuilder(args_);
		// With stderr merged, one reader thread drains all output, and the messages keep their
		// order.
		pb.redirectErrorStream(true);

		StringBuffer outputBuffer = new StringBuffer();

		try {
			Map<String, String> environment= pb.environment();
			// The change affects only the child's environment, not this JVM's.
			environment.put("JAVA_HOME", path.toOSString());
			Process process = pb.start();
			// read the merged process output via a separate thread
			JaxbToolsStreamReader reader= new JaxbToolsStreamReader(process.getInputStream(), outputBuffer);
			reader.start();
			int rc= process.waitFor();
			// Joining after waitFor makes sure the reader has appended every line before the
			// buffer is read below.
			reader.join();

			if (rc != 0) {
				// The inserts run in reverse, so the text reads: tool error message, separator,
				// then the tool output.
				outputBuffer.insert(0, lineSeparator_);
				outputBuffer.insert(0, Messages.bind(Messages.MSG_WSTOOL_ERR, command_));
				final IStatus status = StatusUtils.errorStatus(outputBuffer.toString());
				return status;
			} else {
				// prompt a dialog with the result
				displayToolOutputDialog(outputBuffer.toString());				
			}
		} catch(InterruptedException e){
			// The status keeps whatever output was gathered before the wait failed.
			return createErrorStatus(outputBuffer, e);
		} catch(IOException e){
			return createErrorStatus(outputBuffer, e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * line separator.
	 */
	protected static String lineSeparator_;

	/**
	 * Create an error status based on the console output buffer and a Throwable.
	 *
	 * @param outputBuffer output buffer 
	 * @param throwable Throwable
	 * @return an IStatus object that wraps up the information.
	 */
	private final IStatus createErrorStatus(StringBuffer outputBuffer, Throwable throwable){
		outputBuffer.insert(0, lineSeparator_);
		outputBuffer.insert(0, Messages.MSG_ERROR_WSGEN);
		// A null throwable gives a status without a cause.
		if(throwable == null){
			return StatusUtils.errorStatus(outputBuffer.toString());
		} else {
			return StatusUtils.errorStatus(outputBuffer.toString(), throwable);
		}
	}

	/**
	 * Shows a dialog listing the tool's console output.
	 * 
	 * @param consoleOutput the console output.
	 */
	private void displayToolOutputDialog(final String consoleOutput){
		// SWT widgets must be created on the UI thread; syncExec also blocks this caller until the
		// dialog closes.
		Display.getDefault().syncExec(new Runnable() {			
			@Override
			public void run() {
				Display d = Display.getDefault();
				final String pluginId = "com.ibm.ast.ws.jaxws.emitter"; //$NON-NLS-1$
				final MultiStatus info = new MultiStatus(pluginId, IStatus.INFO, MessageFormat.format(EmitToolsMessages.GENERATION_RESULT_BODY, commandDisplayName_), null);
				// Stripping CR and then splitting on LF handles both CRLF and LF output, giving
				// one INFO child status per line.
				String consoleOutputNew = consoleOutput.replace("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String[] lines = consoleOutputNew.split("\n"); //$NON-NLS-1$
				for(String line: lines){
					info.add(new Status(IStatus.INFO, pluginId, line));
				}
				ErrorDialog.openError(d.getActiveShell(), MessageFormat.format(EmitToolsMessages.GENERATION_RESULT_TITLE, commandDisplayName_), null, info);
			}
		});
	}
}
