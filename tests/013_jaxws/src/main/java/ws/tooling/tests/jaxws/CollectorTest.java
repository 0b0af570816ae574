/*
 * Runs the JAX-WS service, client and service reference collectors over a Java project whose
 * sources `project` writes: an annotated service class, an endpoint interface, a client class and
 * a class holding a service reference. The service collector maps each fully qualified class name
 * to its service data, whose operations are keyed by method name and parameter types. A preference
 * switches which methods count as operations, and it is removed in `finally`. Client ports start
 * with no operations until `collectMethodInfo` fills them in. The reference collector maps each
 * reference name to the class of its service.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.MethodOperationInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.PortInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceRefCollector;

import ws.tooling.tests.TestSupport;

/** 013_jaxws: the collectors of JAX-WS services, clients and service references over a project's sources. */
class CollectorTest {
	static final String CALC = "package p;\nimport javax.jws.*;\n@WebService(serviceName = \"CalcService\", targetNamespace = \"urn:calc\")\n"
			+ "public class Calc {\n @WebMethod(operationName = \"plus\") public int add(int a, int b) { return a + b; }\n"
			+ " public String echo(String s) { return s; }\n @WebMethod(exclude = true) public void hidden() {}\n}\n";
	/**
	 * The interface's one method `sayHi` is the operation both the client port and `HelloImpl` are
	 * expected to have.
	 */
	static final String SEI = "package c;\n@javax.jws.WebService public interface Hello { String sayHi(String n); }\n";
	/**
	 * The constructor's null arguments are never run; the class only has to compile so the
	 * collector can read its annotations.
	 */
	static final String CLIENT = "package c;\nimport javax.xml.ws.*;\n"
			+ "@WebServiceClient(name = \"HelloService\", targetNamespace = \"urn:h\", wsdlLocation = \"h.wsdl\")\n"
			+ "public class HelloService extends Service {\n protected HelloService() { super(null, null); }\n"
			+ " @WebEndpoint(name = \"HelloPort\") public Hello getHelloPort() { return null; }\n}\n";
	/**
	 * The reference name "service/hello" is what the reference collector keys on, and
	 * `HelloService.class` is its value.
	 */
	static final String REF = "package c;\npublic class UseRef {\n"
			+ " @javax.xml.ws.WebServiceRef(name = \"service/hello\", value = HelloService.class) HelloService svc;\n}\n";

	static IJavaProject project(String name) throws Exception {
		IJavaProject jp = Jaxws.javaProject(name, "1.8");
		IProject p = jp.getProject();
		Jaxws.write(p, "src/p/Calc.java", CALC);
		Jaxws.write(p, "src/c/Hello.java", SEI);
		Jaxws.write(p, "src/c/HelloService.java", CLIENT);
		Jaxws.write(p, "src/c/UseRef.java", REF);
		TestSupport.waitForJobs(10_000); // a workspace job (of the annotation triggers) defers the Java model's change events
		return jp;
	}

	@Test
	void collectsServicesWithTheirOperations() throws Exception {
		IProject p = project("coll").getProject();
		ServiceCollector collector = new ServiceCollector();
		collector.collect(p, true);
		// Services are keyed by fully qualified class name, so `p.Calc` and not the service name.
		ServiceData data = collector.getServiceDataHash().get("p.Calc");
		assertEquals("CalcService", data.getServiceName());
		assertEquals("CalcPort", data.getPortName()); // the defaults fill what the annotation leaves out
		assertEquals("urn:calc", data.getTargetNamespace());
		// a class with a @WebMethod exposes only those methods (the JAX-WS 2.0 rules)
		Hashtable<String, MethodOperationInfo> ops = data.getMethodOperations();
		assertEquals(1, ops.size());
		// Operation keys are the method name, a space, then the parameter types in parentheses,
		// with non-primitive types fully qualified, as "echo (java.lang.String)" below shows.
		assertEquals("plus", ops.get("add (int,int)").getOperationName());

		// by the JAX-WS 2.1.6 rules (a preference) its other public methods are exposed too, the excluded one not
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.ibm.ast.ws.jaxws.emitter");
		// The preference is set in the emitter plugin's instance scope and removed in `finally`,
		// so later tests see the default rules again.
		prefs.putBoolean("exposeMethods_JAXWS216", true);
		try {
			// A new collector is made after the preference change, and the collection is run
			// again.
			collector = new ServiceCollector();
			collector.collect(p, true);
			ops = collector.getServiceDataHash().get("p.Calc").getMethodOperations();
			assertEquals(2, ops.size());
			assertEquals("echo", ops.get("echo (java.lang.String)").getOperationName());
		} finally {
			prefs.remove("exposeMethods_JAXWS216");
		}
	}

	@Test
	void collectsTheOperationsOfTheEndpointInterface() throws Exception {
		IJavaProject jp = project("sei");
		// `HelloImpl` names `c.Hello` as its endpoint interface, so its one operation comes from
		// that interface.
		Jaxws.write(jp.getProject(), "src/c/HelloImpl.java", "package c;\n@javax.jws.WebService(endpointInterface = \"c.Hello\")\n"
				+ "public class HelloImpl implements Hello { public String sayHi(String n) { return n; } }\n");
		// The new source needs the same wait as the ones `project` writes before the Java model
		// reflects it.
		TestSupport.waitForJobs(10_000);
		ServiceCollector collector = new ServiceCollector();
		collector.collect(jp.getProject(), true);
		Hashtable<String, MethodOperationInfo> ops = collector.getServiceDataHash().get("c.HelloImpl").getMethodOperations();
		assertEquals(1, ops.size());
		assertEquals("sayHi", ops.get("sayHi (java.lang.String)").getOperationName());
	}

	@Test
	void collectsClientsTheirPortsAndTheServiceReferences() throws Exception {
		IJavaProject jp = project("clients");
		ClientCollector collector = new ClientCollector();
		collector.collect(jp.getProject(), false);
		ClientData client = collector.getClientDataHash().get("c.HelloService");
		assertEquals("HelloService", client.getName());
		assertEquals("h.wsdl", client.getWsdlLocation());
		PortInfo port = client.getPortInfoHash().get("HelloPort");
		assertEquals("c.Hello", port.getSeiTypeName());
		// Collecting clients fills in the port and its interface type but leaves the method map
		// empty until `collectMethodInfo` runs.
		assertEquals(0, port.getMethodToOperationsMap().size());
		collector.collectMethodInfo(client);
		assertEquals("sayHi", client.getPortInfoHash().get("HelloPort").getMethodToOperationsMap().get("sayHi (java.lang.String)").getOperationName());
		// The service class is no client, so it gets no client entry.
		assertNull(collector.getClientDataHash().get("p.Calc"));

		ServiceRefCollector refs = new ServiceRefCollector(jp);
		refs.collect(jp.getProject(), false);
		// The reference list maps the reference name to the fully qualified class of the
		// referenced service.
		assertEquals("c.HelloService", refs.getServiceRefList().get("service/hello"));
	}
}
