/* Stand-in for the WTP runtime: its own working copy; save registers it with the workspace's runtimes. */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;

/**
 * Runtime and its own working copy in one object; save ignores force, whereas WTP refuses an
 * unforced save of a copy whose original changed meanwhile.
 */
public class Runtime implements IRuntimeWorkingCopy {
	final String id;
	final IRuntimeType type;
	String name;
	IPath location;
	boolean stub;

	public Runtime(String id, IRuntimeType type) {
		this.id = id;
		this.type = type;
		this.name = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IPath getLocation() {
		return location;
	}

	public IRuntimeType getRuntimeType() {
		return type;
	}

	public boolean isStub() {
		return stub;
	}

	public IRuntimeWorkingCopy createWorkingCopy() {
		Runtime copy = new Runtime(id, type);
		copy.name = name;
		copy.location = location;
		copy.stub = stub;
		return copy;
	}

	public void delete() {
		ServerPlugin.remove(this);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocation(IPath location) {
		this.location = location;
	}

	public void setStub(boolean stub) {
		this.stub = stub;
	}

	public IRuntime save(boolean force, IProgressMonitor monitor) {
		ServerPlugin.put(this);
		return this;
	}

	public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
		return adapter.isInstance(this) ? this : org.eclipse.core.runtime.Platform.getAdapterManager().loadAdapter(this, adapter.getName());
	}

	public String toString() {
		return name;
	}
}
