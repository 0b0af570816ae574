/*
 * Supplies the annotation framework with the JAX-WS service-side annotation names that trigger
 * processing, taken unchanged from JavaUtil.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.etools.annotations.core.api.TriggerAnnotationNamesListProvider;

import java.util.ArrayList;

public class JwsServiceAnnotationsProvider extends TriggerAnnotationNamesListProvider {
	@Override
	public ArrayList<String> getTriggerAnnotationNames() {
		return JavaUtil.getJaxWsServiceSideAnnotations();
	}
}
