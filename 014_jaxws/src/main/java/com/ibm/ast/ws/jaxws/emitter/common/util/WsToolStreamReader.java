/*
 * A reader thread for WsToolRunner that copies each line of the process output into the given
 * StringBuffer. It adds WsToolRunner.lineSeparator_ after each line and stops at end of stream or
 * on an IOException.
 */
package com.ibm.ast.ws.jaxws.emitter.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class WsToolStreamReader extends Thread {

	private InputStream stream;
	private StringBuffer outputBuffer;

	public WsToolStreamReader(InputStream stream, StringBuffer outputBuffer) {
		this.stream = stream;
		this.outputBuffer = outputBuffer;
	}

	public void run() {
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		try {
			String s = null;
			while ((s = br.readLine()) != null) {
				// WsToolRunner reads the buffer only after join, so by then it holds every line
				// appended here.
				outputBuffer.append(s).append(WsToolRunner.lineSeparator_);
			}
		} catch (IOException e) {
		}
	}
}
