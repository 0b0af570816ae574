/* Stand-in for the WTP server: its own working copy; save registers it with the workspace's servers. Adapters are
 * its delegate and its behaviour delegate. */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

/**
 * Server and its own working copy in one object; modules and state live only in memory, and save
 * adds it to a session-only list, unlike WTP, which persists servers.
 */
public class Server implements IServerWorkingCopy {
	private final String id;
	private final IServerType type;
	private final IRuntime runtime;
	private final ServerDelegate delegate;
	private final ServerBehaviourDelegate behaviour;
	private String name;
	private int state = STATE_STOPPED;
	private final java.util.List<IModule> modules = new java.util.ArrayList<IModule>();

	public Server(String id, IServerType type, IRuntime runtime, ServerDelegate delegate, ServerBehaviourDelegate behaviour) {
		this.id = id;
		this.name = id;
		this.type = type;
		this.runtime = runtime;
		this.delegate = delegate;
		this.behaviour = behaviour;
		delegate.initialize(this);
		behaviour.initialize(this);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IRuntime getRuntime() {
		return runtime;
	}

	public IServerType getServerType() {
		return type;
	}

	public IModule[] getModules() {
		return modules.toArray(new IModule[0]);
	}

	public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) {
		if (add != null)
			for (IModule m : add)
				if (!modules.contains(m))
					modules.add(m);
		if (remove != null)
			modules.removeAll(java.util.Arrays.asList(remove));
	}

	public int getServerState() {
		return state;
	}

	public void setServerState(int state) {
		this.state = state;
	}

	/**
	 * Runs the behaviour synchronously and calls the listener before returning, unlike WTP, which
	 * starts servers asynchronously.
	 */
	public void start(String launchMode, IOperationListener listener) {
		IStatus result = Status.OK_STATUS;
		try {
			setServerState(STATE_STARTING);
			behaviour.start(launchMode);
		} catch (CoreException e) {
			setServerState(STATE_STOPPED);
			result = e.getStatus();
		}
		if (listener != null)
			listener.done(result);
	}

	public void stop(boolean force, IOperationListener listener) {
		setServerState(STATE_STOPPING);
		behaviour.stop(force);
		if (listener != null)
			listener.done(Status.OK_STATUS);
	}

	public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
		return getAdapter(adapter);
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(delegate))
			return adapter.cast(delegate);
		if (adapter.isInstance(behaviour))
			return adapter.cast(behaviour);
		return null;
	}

	public IServer save(boolean force, IProgressMonitor monitor) {
		if (!ServerPlugin.servers().contains(this))
			ServerPlugin.servers().add(this);
		return this;
	}

	public IServer saveAll(boolean force, IProgressMonitor monitor) {
		return save(force, monitor);
	}

	public String toString() {
		return name;
	}
}
