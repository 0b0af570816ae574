/*
 * Supplies the annotation names the annotations framework watches: the JAX-WS service-side names
 * from JavaUtil plus three client annotations. It also turns simple names into qualified ones.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.etools.annotations.core.api.TriggerAnnotationNamesListProvider;

import java.util.ArrayList;
import java.util.List;

public class JwsAnnotationsProvider extends TriggerAnnotationNamesListProvider {

	private static String JAVAX_XML_WS_PKG = "javax.xml.ws.";
	
	private static List<String> CLIENT_ANNOTATIONS;
	
	static {
		CLIENT_ANNOTATIONS = new ArrayList<String>();
		CLIENT_ANNOTATIONS.add(JAVAX_XML_WS_PKG + "WebServiceClient");
		CLIENT_ANNOTATIONS.add(JAVAX_XML_WS_PKG + "WebServiceRef");
		CLIENT_ANNOTATIONS.add(JAVAX_XML_WS_PKG + "WebServiceRefs");
	}
	
	public static boolean isClientAnnotation(String anno) {
		// An unqualified name is taken to be in javax.xml.ws; e.g. "WebServiceRef" becomes
		// "javax.xml.ws.WebServiceRef" and matches.
		if (anno.indexOf('.') == -1) {
			anno = JAVAX_XML_WS_PKG + anno;
		}
		return CLIENT_ANNOTATIONS.contains(anno);
	}
	
	/**
	 * Dotted names are returned unchanged. Otherwise the JavaUtil service-side lookup wins, and a
	 * name it does not know, such as "Foo", falls back to "javax.xml.ws.Foo".
	 */
	public static String getFQName(String shortName) {
		String result = null;
		if (shortName.indexOf('.') != -1) {
			return shortName;
		}
		result = JavaUtil.getFQJwsServiceSideAnnotation(shortName);
		if (result != null) {
			return result;
		} else {
			return JAVAX_XML_WS_PKG + shortName;
		}
	}
	
	public static ArrayList<String> getAnnotationNames() {
		ArrayList<String> annotationNames = JavaUtil.getJaxWsServiceSideAnnotations();
		annotationNames.addAll(CLIENT_ANNOTATIONS);
		return annotationNames;
	}

	@Override
	public ArrayList<String> getTriggerAnnotationNames() {
		
		return getAnnotationNames();
		
	}

}
