package com.ibm.ast.ws.v8.jaxrpc.jee6.stub.util;

import com.ibm.ast.ws.v8.jaxrpc.jee6.plugin.EmitterLauncherPlugin;

import java.io.PrintStream;

/**
 * Debug output goes to standard out and only while the plugin is in debugging mode.
 */
public class Logger {
	
	private static final PrintStream LOG_OUTPUT_STREAM = System.out;
	private static final String INDENT_CHARACTER = "\t";
	
	/**
	 * Checked on every call, so toggling the plugin's debug flag takes effect immediately.
	 */
	public static boolean isDebugging()
	{
		return EmitterLauncherPlugin.getDefault().isDebugging();
	}
	
	/**
	 * @param output the output
	 */
	public static void print(Object output)
	{
		if (isDebugging()) LOG_OUTPUT_STREAM.print(output);
	}
	/**
	 * @param output the output
	 */
	public static void printLine(Object output)
	{
		if (isDebugging()) LOG_OUTPUT_STREAM.println(output);
	}
	
	/**
	 * @param indentCount number of times to indent the output
	 * @param output the output
	 */
	public static void printIndentedLine(int indentCount, Object output)
	{
		// A zero or negative count prints the output with no indent.
		if (isDebugging())
		{
			StringBuffer indents = new StringBuffer();
			for (int i = 0; i < indentCount; i++)
				indents.append(INDENT_CHARACTER);
			
			LOG_OUTPUT_STREAM.println(indents.toString() + output);
		}
	}
	
	/**
	 * Indents the output once
	 * @param output the output
	 */
	public static void printIndentedLine(Object output)
	{
		printIndentedLine(1, output);
	}
}
