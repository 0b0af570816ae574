package com.ibm.etools.webservice.was.utils;

import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

/**
 * Stand-in for the maker's server helpers: the level of a runtime, and the stub runtime of a level (the first
 * stub runtime of that level defined in the workspace; null when there is none).
 */
public class ServerUtils {
	public static boolean isWASv61Runtime(IRuntime runtime) {
		return WASRuntimeUtil.isWASv61Runtime(runtime);
	}

	public static boolean isWASv7Runtime(IRuntime runtime) {
		return WASRuntimeUtil.isWASv70Runtime(runtime);
	}

	public static boolean isWASv8Runtime(IRuntime runtime) {
		return WASRuntimeUtil.isWASv80Runtime(runtime);
	}

	public static IRuntime getWebSphereV61StubRuntime() {
		for (IRuntime r : ServerCore.getRuntimes())
			if (r.isStub() && isWASv61Runtime(r))
				return r;
		return null;
	}

	public static IRuntime getWebSphereV7StubRuntime() {
		for (IRuntime r : ServerCore.getRuntimes())
			if (r.isStub() && isWASv7Runtime(r))
				return r;
		return null;
	}

	public static IRuntime getWebSphereV8StubRuntime() {
		for (IRuntime r : ServerCore.getRuntimes())
			if (r.isStub() && isWASv8Runtime(r))
				return r;
		return null;
	}
}
