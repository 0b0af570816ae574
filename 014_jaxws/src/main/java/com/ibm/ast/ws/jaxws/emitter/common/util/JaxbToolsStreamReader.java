/*
 * A thread that drains a process's merged output stream into the given StringBuffer, adding
 * JaxbToolRunner.lineSeparator_ after each line. JaxbToolRunner joins it after waitFor, so the
 * buffer is complete when read.
 */
package com.ibm.ast.ws.jaxws.emitter.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class JaxbToolsStreamReader extends Thread {

	private InputStream stream_;
	private StringBuffer outputBuffer_;

	public JaxbToolsStreamReader(InputStream stream, StringBuffer outputBuffer) {
		stream_ = stream;
		outputBuffer_ = outputBuffer;
	}

	public void run() {
		BufferedReader br = new BufferedReader(new InputStreamReader(stream_));
		try {
			String s = null;
			// readLine strips line terminators, so the platform separator is added back. An
			// IOException ends the loop and keeps the lines already appended.
			while ((s = br.readLine()) != null) {
				outputBuffer_.append(s).append(JaxbToolRunner.lineSeparator_);
			}
		} catch (IOException e) {
		}
	}
}
