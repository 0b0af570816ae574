/*
 * Prints debug lines to standard output only while the emitter launcher plug-in reports debugging.
 * Each print asks the plug-in again, so switching the option takes effect on the next line.
 */
package com.ibm.ast.ws.v7.jaxrpc.jee5.stub.util;

import com.ibm.ast.ws.v7.jaxrpc.jee5.plugin.EmitterLauncherPlugin;

import java.io.PrintStream;

public class Logger {

	private static final PrintStream LOG_OUTPUT_STREAM = System.out;
	private static final String INDENT_CHARACTER = "\t";

	public static boolean isDebugging()
	{
		return EmitterLauncherPlugin.getDefault().isDebugging();
	}

	public static void printLine(Object output)
	{
		if (isDebugging()) LOG_OUTPUT_STREAM.println(output);
	}

	/**
	 * Indents the output once
	 * @param output the output
	 */
	public static void printIndentedLine(Object output)
	{
		if (isDebugging()) LOG_OUTPUT_STREAM.println(INDENT_CHARACTER + output);
	}
}
