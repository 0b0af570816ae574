/*
 * Adapts a Writer to an OutputStream: each byte becomes one char of the same code, with no charset
 * decoding.
 */
package com.ibm.ast.ws.jaxws.emitter.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class StringOutputStream extends OutputStream {
		private Writer writer_;
		
		public StringOutputStream(Writer writer) {
			writer_ = writer;
		}

		public void write(int b) throws IOException {
			writer_.write(b);
		}
}
