/* Stand-in for the WTP WSDL model: an operation of a port type, with its messages. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.Fault;
import org.eclipse.wst.wsdl.Input;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;

public class OperationImpl extends ExtensibleElementImpl implements Operation {
	private final javax.wsdl.Operation source;
	private List<Fault> faults;

	OperationImpl(DefinitionImpl definition, javax.wsdl.Operation source) {
		super(definition, source);
		this.source = source;
	}

	public String getName() {
		return source.getName();
	}

	/**
	 * In this stub a new Input is built on each call, and getEOutput does the same for Output, so
	 * two calls give two different objects; in WTP the operation holds its one Input and Output
	 * and returns the same object each time.
	 */
	public Input getEInput() {
		javax.wsdl.Input in = source.getInput();
		return in == null ? null : new In(definition, in.getName(), in.getMessage());
	}

	public Output getEOutput() {
		javax.wsdl.Output out = source.getOutput();
		return out == null ? null : new Out(definition, out.getName(), out.getMessage());
	}

	public List<Fault> getEFaults() {
		if (faults == null) {
			faults = new ArrayList<Fault>();
			for (Object o : source.getFaults().values()) {
				javax.wsdl.Fault f = (javax.wsdl.Fault) o;
				faults.add(new Flt(definition, f.getName(), f.getMessage()));
			}
		}
		return faults;
	}

	public List<Fault> getFaults() {
		return getEFaults();
	}

	/** The input, output or a fault: a name and a message. */
	abstract static class IO extends WSDLElementImpl {
		private final String name;
		private final QName message;

		IO(DefinitionImpl definition, String name, javax.wsdl.Message message) {
			super(definition);
			this.name = name;
			this.message = message == null ? null : message.getQName();
		}

		public String getName() {
			return name;
		}

		public Message getEMessage() {
			return definition.findMessage(message);
		}
	}

	static class In extends IO implements Input {
		In(DefinitionImpl d, String n, javax.wsdl.Message m) {
			super(d, n, m);
		}
	}

	static class Out extends IO implements Output {
		Out(DefinitionImpl d, String n, javax.wsdl.Message m) {
			super(d, n, m);
		}
	}

	static class Flt extends IO implements Fault {
		Flt(DefinitionImpl d, String n, javax.wsdl.Message m) {
			super(d, n, m);
		}
	}
}
