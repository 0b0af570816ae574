package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.etools.annotations.core.api.AnnotationAttributeValueRetriever;
import com.ibm.etools.annotations.core.data.ImportsForAttributeValue;

import java.util.ArrayList;

import org.eclipse.jdt.core.ICompilationUnit;

/**
 * Provides the default value for the BindingType annotation's "value" attribute, together
 * with the import of javax.xml.ws.soap.SOAPBinding it needs. Subclasses supply the
 * SOAPBinding constant to use.
 *
 */
public abstract class BindingTypeSoapBindingDefaults extends AnnotationAttributeValueRetriever {	
	public BindingTypeSoapBindingDefaults() {
		super();
	}
	
	@Override
	public Object getAttributeValue(String annotFQN, String annotAttrName,
			ICompilationUnit cu, int index) {
		
		// Only "value" is defaulted. The import is returned alongside the value so that inserted
		// text such as SOAPBinding.SOAP12HTTP_BINDING compiles. Other attributes get null.
		if (annotAttrName.equals("value")) {
			ArrayList<String> imports = new ArrayList<String>();
			imports.add("javax.xml.ws.soap.SOAPBinding");
			ImportsForAttributeValue impValues = new ImportsForAttributeValue();
			impValues.setImportStatement(imports);
			impValues.setAttributeValues(getAttributeValues());
			return impValues;
		}
		return null;
	}
	
	/**
	 * Must return source text that names a SOAPBinding member, because that is the only import
	 * supplied.
	 */
	protected abstract Object getAttributeValues();
}
