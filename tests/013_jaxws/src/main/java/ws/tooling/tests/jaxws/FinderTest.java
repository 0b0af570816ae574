package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.finder.ServiceDataPropertyTester;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

/** 013_jaxws, 014_jaxws: the JAX-WS nodes of the Services view, kept by the finders as the sources change. */
class FinderTest {
	static List<WSInfo> found(String category, IProject p) {
		return FinderCore.getWebServiceRegistry().getWebServices(category, info -> p.equals(info.getProject()));
	}

	@Test
	void servicesClientsAndInterfacesAppearAndGoWithTheirAnnotations() throws Exception {
		IProject p = CollectorTest.project("finder").getProject();
		List<WSInfo> services = found("jaxws.service", p);
		assertEquals(1, services.size());
		WSInfo service = services.get(0);
		assertEquals("p.Calc", service.getProperty("_fq_class_name_"));
		assertEquals("CalcService", service.getProperty("_service_name_"));
		assertEquals("CalcService", service.getAdapter(ServiceData.class).getServiceName());
		WSInfo client = found("jaxws.client", p).get(0);
		assertEquals("HelloService", client.getAdapter(ClientData.class).getName());
		assertEquals("c.Hello", found("jaxws.sei", p).get(0).getProperty("_wsinfo_label_"));

		// the annotation taken away, the service leaves the view; put back, it returns with its new name
		Jaxws.write(p, "src/p/Calc.java", "package p;\npublic class Calc {}\n");
		assertTrue(found("jaxws.service", p).isEmpty());
		Jaxws.write(p, "src/p/Calc.java", CollectorTest.CALC.replace("CalcService", "Sums"));
		assertEquals("Sums", found("jaxws.service", p).get(0).getProperty("_service_name_"));
		p.getFile("src/c/HelloService.java").delete(true, null);
		assertTrue(found("jaxws.client", p).isEmpty());
		assertFalse(new ServiceDataPropertyTester().test(service, "isDiscoveryUIPresent", null, null));
	}
}
