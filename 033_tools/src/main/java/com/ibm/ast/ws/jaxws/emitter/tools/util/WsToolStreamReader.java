/*
 * A thread that reads a process's output stream line by line into a shared StringBuffer, ending
 * each line with WsToolRunner's static separator; an IOException stops the loop quietly and keeps
 * the text read so far.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class WsToolStreamReader extends Thread {
	private InputStream stream;
	private StringBuffer outputBuffer;
	
	public WsToolStreamReader(InputStream stream, StringBuffer outputBuffer) {
		this.stream= stream;
		this.outputBuffer = outputBuffer;
		
	}
	
	@Override
	public void run() {
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		try {
			String s;
			while ((s = br.readLine()) != null) {
				outputBuffer.append(s).append(WsToolRunner.lineSeparator_);
			}
		} catch (IOException e) {
		}
	}
}
