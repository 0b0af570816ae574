/*
 * Checks that the project's and stub bundles fit into the running host in three independent tests.
 * Each test gathers bundles by their Bundle-Category header through bundles, collects every
 * failure as a line, and asserts once at the end so that one run reports all failures together.
 * The third test reads each bundle's class files with referencedTypes, a small class-file parser,
 * and asks the bundle's class loader for every type it names. Fragments are handled apart because
 * they cannot be started and have no class loader of their own.
 */
package ws.tooling.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * The joining of the project into the host: every bundle of the project and of stubs/ resolves and starts,
 * every class a project plugin.xml names is created through the registry, and every class that a class of
 * these bundles refers to can be loaded from the bundle (so no Require-Bundle or import is missing).
 */
class JoiningTest {

	static List<Bundle> bundles(String... categories) {
		List<Bundle> found = new ArrayList<>();
		List<String> wanted = Arrays.asList(categories);
		// Reads raw manifest headers; a bundle without Bundle-Category yields null, which matches
		// no category.
		for (Bundle b : Platform.getBundle("org.eclipse.core.runtime").getBundleContext().getBundles())
			if (wanted.contains(b.getHeaders("").get("Bundle-Category")))
				found.add(b);
		return found;
	}

	private static boolean isFragment(Bundle b) {
		return b.getHeaders("").get("Fragment-Host") != null;
	}

	@Test
	void everyProjectAndStubBundleResolvesAndStarts() {
		List<String> bad = new ArrayList<>();
		List<Bundle> ours = bundles("project", "stub");
		assertTrue(!ours.isEmpty(), "no project bundles in the host");
		for (Bundle b : ours) {
			try {
				// A fragment cannot be started, so the only check is that it left INSTALLED,
				// meaning it resolved and attached to its host.
				if (isFragment(b)) {
					if (b.getState() == Bundle.INSTALLED)
						bad.add(b.getSymbolicName() + " unresolved");
				} else {
					// START_TRANSIENT starts the bundle for this run only, without marking it for
					// automatic start later.
					b.start(Bundle.START_TRANSIENT);
					if (b.getState() != Bundle.ACTIVE)
						bad.add(b.getSymbolicName() + " state " + b.getState());
				}
			} catch (Exception e) {
				bad.add(b.getSymbolicName() + ": " + e.getMessage());
			}
		}
		assertTrue(bad.isEmpty(), String.join("\n", bad));
	}

	@Test
	void everyClassNamedInPluginXmlIsCreated() {
		List<String> bad = new ArrayList<>();
		int created = 0;
		for (Bundle b : bundles("project")) {
			for (IExtension x : Platform.getExtensionRegistry().getExtensions(ContributorFactoryOSGi.createContributor(b)))
				for (IConfigurationElement e : x.getConfigurationElements())
					created += create(e, bad);
		}
		assertTrue(bad.isEmpty(), created + " created; failed:\n" + String.join("\n", bad));
	}

	/**
	 * Walks the element tree depth first and returns how many creations did not throw; an
	 * attribute that returns null is still counted but also reported as bad.
	 */
	private static int create(IConfigurationElement e, List<String> bad) {
		int n = 0;
		for (String attr : e.getAttributeNames()) {
			// objectClass (popup menus, adapters) names the type of the selected object, not a class to create
			if (!attr.equals("class") && !attr.endsWith("Class") || attr.equals("objectClass"))
				continue;
			try {
				if (e.createExecutableExtension(attr) == null)
					bad.add(e.getContributor().getName() + " " + e.getAttribute(attr) + ": null");
				n++;
			} catch (Throwable t) {
				bad.add(e.getContributor().getName() + " " + e.getAttribute(attr) + ": " + t);
			}
		}
		for (IConfigurationElement c : e.getChildren())
			n += create(c, bad);
		return n;
	}

	@Test
	void everyReferencedClassLoads() throws IOException {
		Set<String> bad = new TreeSet<>();
		for (Bundle b : bundles("project", "stub")) {
			if (isFragment(b))
				continue;
			// Recurses through the whole bundle and its attached fragments; findEntries returns
			// null when nothing matches, hence the null check below.
			Enumeration<URL> classes = b.findEntries("/", "*.class", true);
			while (classes != null && classes.hasMoreElements()) {
				URL u = classes.nextElement();
				try (InputStream in = u.openStream()) {
					for (String ref : referencedTypes(in)) {
						// java.* packages always come from the boot class path, never through a
						// bundle import, so they are skipped.
						if (ref.startsWith("java."))
							continue;
						try {
							b.loadClass(ref);
						} catch (ClassNotFoundException | LinkageError ex) {
							// Drops the leading slash of the entry path, so "/a/B.class" is shown
							// as "a/B.class".
							bad.add(b.getSymbolicName() + ": " + u.getPath().substring(1) + " -> " + ref);
						}
					}
				}
			}
		}
		assertTrue(bad.isEmpty(), bad.size() + " references do not load:\n" + String.join("\n", bad));
	}

	/**
	 * Captures an internal class name after an L and stops at ';' or at '<' of a generic
	 * signature: "(Ljava/util/List;I)V" gives "java/util/List".
	 */
	private static final Pattern DESCRIPTOR_TYPE = Pattern.compile("L([\\w/$]+)[;<]");

	/** The classes named by a class file: its Class constants and the types in its field and method descriptors. */
	static Set<String> referencedTypes(InputStream stream) throws IOException {
		DataInputStream in = new DataInputStream(stream);
		// Skips the magic number and the minor and major versions.
		in.readInt();
		in.readUnsignedShort();
		in.readUnsignedShort();
		int count = in.readUnsignedShort();
		String[] utf8 = new String[count];
		List<Integer> classNames = new ArrayList<>();
		List<Integer> descriptors = new ArrayList<>();
		// Constant pool indices run from 1 to count-1; only Utf8 (1), Class (7) and NameAndType
		// (12) entries are kept, and every other kind is read past by its fixed size.
		for (int i = 1; i < count; i++) {
			int tag = in.readUnsignedByte();
			switch (tag) {
			case 1: utf8[i] = in.readUTF(); break;
			case 7: classNames.add(in.readUnsignedShort()); break;
			case 12: in.readUnsignedShort(); descriptors.add(in.readUnsignedShort()); break;
			case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
			case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
			case 3: case 4: case 9: case 10: case 11: case 17: case 18: in.readInt(); break;
			// Long and double entries occupy two pool slots, so the index skips one.
			case 5: case 6: in.readLong(); i++; break;
			default: throw new IOException("constant pool tag " + tag);
			}
		}
		// Skips the access flags, this_class and super_class, then the interface indices, two
		// bytes each.
		in.readUnsignedShort();
		in.readUnsignedShort();
		in.readUnsignedShort();
		in.skipBytes(2 * in.readUnsignedShort());
		// Fields and then methods share one layout: flags, name, descriptor and attributes, which
		// are skipped by their length.
		for (int member = 0; member < 2; member++) {
			int members = in.readUnsignedShort();
			for (int m = 0; m < members; m++) {
				in.readUnsignedShort();
				in.readUnsignedShort();
				descriptors.add(in.readUnsignedShort());
				int attrs = in.readUnsignedShort();
				for (int a = 0; a < attrs; a++) {
					in.readUnsignedShort();
					in.skipBytes(in.readInt());
				}
			}
		}
		Set<String> types = new TreeSet<>();
		for (int i : classNames) {
			String name = utf8[i];
			// Array class names such as "[Ljava/lang/String;" yield their element type; primitive
			// arrays like "[I" have no match and are dropped.
			if (name.startsWith("[")) {
				Matcher m = DESCRIPTOR_TYPE.matcher(name);
				if (m.find())
					types.add(m.group(1).replace('/', '.'));
			} else
				types.add(name.replace('/', '.'));
		}
		for (int i : descriptors) {
			Matcher m = DESCRIPTOR_TYPE.matcher(utf8[i]);
			while (m.find())
				types.add(m.group(1).replace('/', '.'));
		}
		return types;
	}
}
