/* Stand-in for the WTP WSDL model: a WSDL document, read by WSDL4J; its services, bindings, port types and
   messages are listed in document order, and names are looked up in the document, then in its imports. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Import;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.wst.wsdl.Service;
import org.eclipse.wst.wsdl.Types;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DefinitionImpl extends ExtensibleElementImpl implements Definition {
	public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$
	final javax.wsdl.Definition source;
	private final Element root;
	private final List<Import> imports = new ArrayList<Import>();
	private List<Service> services;
	private List<Binding> bindings;
	private List<PortType> portTypes;
	private List<Message> messages;
	private Types types;

	public DefinitionImpl(javax.wsdl.Definition source, Element root) {
		super(null, source);
		this.definition = this;
		this.source = source;
		this.root = root;
	}

	/** The wsdl:import elements of the document. */
	public List<Element> getImportElements() {
		return children("import"); //$NON-NLS-1$
	}

	public void addImport(String namespace, String location, Definition imported) {
		imports.add(new ImportImpl(this, namespace, location, imported));
	}

	private List<Element> children(String localName) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && WSDL_NS.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName()))
				list.add((Element) n);
		return list;
	}

	private QName qname(Element e) {
		return new QName(getTargetNamespace(), e.getAttribute("name")); //$NON-NLS-1$
	}

	public Element getElement() {
		return root;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getNamespaces() {
		return source.getNamespaces();
	}

	public String getTargetNamespace() {
		return source.getTargetNamespace();
	}

	public QName getQName() {
		return source.getQName();
	}

	public String getLocation() {
		return source.getDocumentBaseURI();
	}

	/**
	 * In this stub the list holds only the imports passed to addImport; WTP fills it with an
	 * Import for each wsdl:import element of the document as the document loads.
	 */
	public List<Import> getEImports() {
		return imports;
	}

	public Types getETypes() {
		if (types == null && source.getTypes() != null)
			types = new TypesImpl(this, source.getTypes());
		return types;
	}

	/** The elements of that kind in document order: each one's WSDL4J object, found by its name, wrapped. */
	private <S, T> List<T> read(String localName, Function<QName, S> lookup, BiFunction<S, Element, T> wrap) {
		List<T> list = new ArrayList<T>();
		for (Element e : children(localName)) {
			S s = lookup.apply(qname(e));
			if (s != null)
				list.add(wrap.apply(s, e));
		}
		return list;
	}

	public List<Service> getEServices() {
		if (services == null)
			services = read("service", source::getService, (s, e) -> new ServiceImpl(this, s, e)); //$NON-NLS-1$
		return services;
	}

	public List<Binding> getEBindings() {
		if (bindings == null)
			bindings = read("binding", source::getBinding, (b, e) -> new BindingImpl(this, b)); //$NON-NLS-1$
		return bindings;
	}

	public List<PortType> getEPortTypes() {
		if (portTypes == null)
			portTypes = read("portType", source::getPortType, (p, e) -> new PortTypeImpl(this, p)); //$NON-NLS-1$
		return portTypes;
	}

	public List<Message> getEMessages() {
		if (messages == null)
			messages = read("message", source::getMessage, (m, e) -> new MessageImpl(this, m)); //$NON-NLS-1$
		return messages;
	}

	/** The first non-null answer of this document, then of its imports (each document once). */
	private <T> T find(Function<DefinitionImpl, T> f, Set<Definition> seen) {
		if (!seen.add(this))
			return null;
		T t = f.apply(this);
		for (int i = 0; t == null && i < imports.size(); i++) {
			Definition d = imports.get(i).getEDefinition();
			if (d instanceof DefinitionImpl)
				t = ((DefinitionImpl) d).find(f, seen);
		}
		return t;
	}

	private static <T> T named(List<T> list, QName name, Function<T, QName> qname) {
		for (T t : list)
			if (qname.apply(t).equals(name))
				return t;
		return null;
	}

	Binding findBinding(QName name) {
		return name == null ? null : find(d -> named(d.getEBindings(), name, Binding::getQName), new HashSet<Definition>());
	}

	PortType findPortType(QName name) {
		return name == null ? null : find(d -> named(d.getEPortTypes(), name, PortType::getQName), new HashSet<Definition>());
	}

	Message findMessage(QName name) {
		return name == null ? null : find(d -> named(d.getEMessages(), name, Message::getQName), new HashSet<Definition>());
	}

	private <T extends XSDNamedComponent> T findInSchemas(QName name, Function<XSDSchema, T> resolve) {
		if (name == null)
			return null;
		return find(d -> {
			if (d.getETypes() != null)
				for (XSDSchema schema : d.getETypes().getSchemas())
					if (Objects.equals(schema.getTargetNamespace(), "".equals(name.getNamespaceURI()) ? null : name.getNamespaceURI())) { //$NON-NLS-1$
						T t = resolve.apply(schema);
						if (t != null && t.getContainer() != null)
							return t;
					}
			return null;
		}, new HashSet<Definition>());
	}

	XSDElementDeclaration findElement(QName name) {
		return findInSchemas(name, s -> s.resolveElementDeclaration(name.getNamespaceURI(), name.getLocalPart()));
	}

	XSDTypeDefinition findType(QName name) {
		return findInSchemas(name, s -> s.resolveTypeDefinition(name.getNamespaceURI(), name.getLocalPart()));
	}
}
