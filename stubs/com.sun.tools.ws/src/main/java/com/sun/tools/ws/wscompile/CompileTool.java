/* Stand-in for the JAX-WS 2.0 RI's compile tool (wscompile), gone from the JAX-WS RI 2.3: wsimport of the JAX-WS RI,
   whose messages go to the tool's listener, whose compiling of the generated classes goes through
   compileGeneratedClasses(), and whose model is read afterwards from the processor. wsgen's annotation processing
   ran in the JDK 6 apt tool, which is not rebuilt: getProcessorFor refuses. */
package com.sun.tools.ws.wscompile;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.tools.ws.processor.model.Model;
import com.sun.tools.ws.processor.util.ProcessorEnvironment;
import com.sun.xml.ws.util.localization.Localizable;
import com.sun.xml.ws.util.localization.Localizer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXParseException;

public class CompileTool {
	/**
	 * Fixed English texts here; the RI's tool took them from its resource bundle.
	 */
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();
	static {
		MESSAGES.put("wscompile.error", "error: {0}"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("wscompile.warning", "warning: {0}"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("wscompile.info", "info: {0}"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("wscompile.compilationFailed", "compilation failed, errors should have been reported"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Told of the tool's errors, warnings and information. */
	protected CompileTool listener = this;
	protected Localizer localizer = new Localizer();
	/** Set by a run. */
	protected Configuration configuration;
	protected Processor processor;

	private final PrintStream out;
	private String[] args;
	private boolean failed;
	private Wsimport tool;

	public CompileTool(OutputStream out, String program) {
		this.out = new PrintStream(out, true);
	}

	/** Runs wsimport with the arguments; false when it reported an error or failed. */
	public boolean run(String[] args) {
		this.args = args;
		failed = false;
		try {
			run();
		} catch (Exception e) {
			return false;
		}
		return !failed;
	}

	protected void run() throws Exception {
		tool = new Wsimport();
		if (!tool.run(args))
			failed = true;
		processor = new Processor(tool.model);
		configuration = new Configuration(new ProcessorEnvironment());
	}

	/** Compiles the generated classes with the JAX-WS RI. */
	protected void compileGeneratedClasses() {
		if (!tool.compile())
			listener.onError(localizable(getMessage("wscompile.compilationFailed"))); //$NON-NLS-1$
	}

	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds, AnnotationProcessorEnvironment env) {
		throw new UnsupportedOperationException("annotation processing needs the JDK 6 apt tool"); //$NON-NLS-1$
	}

	public void onError(Localizable msg) {
		report(getMessage("wscompile.error", localizer.localize(msg))); //$NON-NLS-1$
	}

	public void onWarning(Localizable msg) {
		report(getMessage("wscompile.warning", localizer.localize(msg))); //$NON-NLS-1$
	}

	public void onInfo(Localizable msg) {
		report(getMessage("wscompile.info", localizer.localize(msg))); //$NON-NLS-1$
	}

	protected void report(String msg) {
		out.println(msg);
	}

	protected String getMessage(String key) {
		return MESSAGES.get(key);
	}

	protected String getMessage(String key, String arg) {
		return MessageFormat.format(MESSAGES.get(key), arg);
	}

	private static Localizable localizable(final String text) {
		return new Localizable() {
			public String getKey() {
				return text;
			}

			public Object[] getArguments() {
				return null;
			}
		};
	}

	public static class Configuration {
		private final ProcessorEnvironment environment;

		Configuration(ProcessorEnvironment environment) {
			this.environment = environment;
		}

		public ProcessorEnvironment getEnvironment() {
			return environment;
		}
	}

	public static class Processor {
		private final Model model;

		Processor(Model model) {
			this.model = model;
		}

		/** The model of the WSDL, or null when the run built none. */
		public Model getModel() {
			return model;
		}
	}

	/** The JAX-WS RI's wsimport, telling this tool's listener. */
	private class Wsimport extends WsimportTool {
		Model model;
		private ErrorReceiver receiver;
		private WsimportListener compileListener;

		Wsimport() {
			super(out);
		}

		@Override
		public boolean run(String[] args) {
			Listener l = new Listener() {
				@Override
				public void error(SAXParseException e) {
					failed = true;
					listener.onError(localizable(e.getMessage()));
				}

				@Override
				public void fatalError(SAXParseException e) {
					error(e);
				}

				@Override
				public void warning(SAXParseException e) {
					listener.onWarning(localizable(e.getMessage()));
				}

				@Override
				public void info(SAXParseException e) {
					listener.onInfo(localizable(e.getMessage()));
				}
			};
			return run(args, l, new Receiver(l));
		}

		@Override
		protected Model buildWsdlModel(Listener l, Receiver r) throws BadCommandLineException, XMLStreamException,
				java.io.IOException {
			model = super.buildWsdlModel(l, r);
			return model;
		}

		@Override
		protected boolean compileGeneratedClasses(ErrorReceiver receiver, WsimportListener listener) {
			this.receiver = receiver;
			compileListener = listener;
			CompileTool.this.compileGeneratedClasses();
			return !failed;
		}

		boolean compile() {
			return super.compileGeneratedClasses(receiver, compileListener);
		}
	}
}
