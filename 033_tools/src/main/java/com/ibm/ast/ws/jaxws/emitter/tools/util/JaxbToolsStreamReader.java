package com.ibm.ast.ws.jaxws.emitter.tools.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Thread used to consume an output stream from a separate process
 * and gather it into a string buffer, for use in error messages
 */
final class JaxbToolsStreamReader extends Thread {
	/**
	 * stream to read from.
	 */
	private InputStream stream_;
	/**
	 * Buffer to put the output there.
	 */
	private StringBuffer outputBuffer_;
	
	/**
	 * Constructor
	 *
	 * @param stream input stream
	 * @param outputBuffer output buffer
	 */
	public JaxbToolsStreamReader(InputStream stream, StringBuffer outputBuffer) {
		stream_= stream;
		outputBuffer_ = outputBuffer;
	}
	
	@Override
	public void run() {
		// Uses the platform default charset to decode the tool's output.
		BufferedReader br = new BufferedReader(new InputStreamReader(stream_));
		try {
			String s;
			while ((s = br.readLine()) != null) {
				// Each line ends with the runner's separator, so the buffer ends with one after
				// the last line.
				outputBuffer_.append(s).append(JaxbToolRunner.lineSeparator_);
			}
		} catch (IOException e) {
		}
	}
}
