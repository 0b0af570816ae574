/*
 * Checks which content type the platform's content type manager gives to webservices.xml contents.
 * A workspace file with a version 1.2 root in the javaee namespace must get the 1.2 type. Other
 * versions, a root with no version, another root element, malformed input and a document with a
 * DOCTYPE must not.
 */
package ws.tooling.tests.contenttype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.junit.jupiter.api.Test;

import ws.tooling.tests.TestSupport;

/** 055_contenttype: the webservices.xml 1.2 content type, as the host's content type manager finds it. */
class WS12ContentTypeTest {
	static final String WS12 = "com.ibm.ast.ws.xml.editor.contenttype.webservices12";

	/**
	 * Asks for a type from the bytes and the file name alone, with no workspace file; both decide
	 * the result.
	 */
	private static IContentType typeOf(String xml) throws Exception {
		return Platform.getContentTypeManager().findContentTypeFor(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "webservices.xml");
	}

	@Test
	void webservicesXmlOfVersion12InAProjectIsOfTheType() throws Exception {
		IProject p = TestSupport.createProject("ws12");
		IFile f = p.getFile("webservices.xml");
		f.create(new ByteArrayInputStream(("<?xml version=\"1.0\"?>\n<webservices xmlns=\"http://java.sun.com/xml/ns/javaee\""
				+ " version=\"1.2\"><webservice-description/></webservices>").getBytes(StandardCharsets.UTF_8)), true, null);
		// For a workspace file, the content description comes from the file's own contents.
		assertEquals(WS12, f.getContentDescription().getContentType().getId());
	}

	@Test
	void otherVersionsRootsAndUnparsableInputAreNot() throws Exception {
		// Each input must still be given some content type, because getId is called on the result.
		assertNotEquals(WS12, typeOf("<webservices version=\"1.1\"/>").getId());
		assertNotEquals(WS12, typeOf("<webservices/>").getId());
		assertNotEquals(WS12, typeOf("<web-app version=\"1.2\"/>").getId());
		assertNotEquals(WS12, typeOf("<<not xml").getId());
		// a DTD with public and system ids gives no version
		assertNotEquals(WS12, typeOf("<!DOCTYPE webservices PUBLIC \"-//x//DTD y//EN\" \"http://localhost/none.dtd\">"
				+ "<webservices version=\"1.2\"/>").getId());
	}
}
