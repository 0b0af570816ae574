/* Stand-in for the JDK 6 apt API (tools.jar): the environment a processor works in. */
package com.sun.mirror.apt;

import java.util.Collection;
import java.util.Map;

import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.PackageDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.util.Declarations;
import com.sun.mirror.util.Types;

public interface AnnotationProcessorEnvironment {
	Map<String, String> getOptions();

	Messager getMessager();

	Filer getFiler();

	Collection<TypeDeclaration> getSpecifiedTypeDeclarations();

	PackageDeclaration getPackage(String name);

	TypeDeclaration getTypeDeclaration(String name);

	Collection<TypeDeclaration> getTypeDeclarations();

	Collection<Declaration> getDeclarationsAnnotatedWith(AnnotationTypeDeclaration a);

	Declarations getDeclarationUtils();

	Types getTypeUtils();

	void addListener(AnnotationProcessorListener listener);

	void removeListener(AnnotationProcessorListener listener);
}
