package com.ibm.etools.commonarchive;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.jst.j2ee.commonarchivecore.internal.Archive;

/**
 * Stand-in for the maker's module archive: the entries of a zip file (name to bytes), known by its URI.
 */
public class ModuleFile implements Archive {
	private final String uri;
	private final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();

	public ModuleFile(String uri) {
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	public String getOriginalURI() {
		return uri;
	}

	/** The entries, by their names in the archive; the map can be changed. */
	public Map<String, byte[]> getEntries() {
		return entries;
	}

	public String getEntryText(String name) {
		byte[] b = entries.get(name);
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	public void addEntry(String name, String text) {
		entries.put(name, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Adds the entries of a zip stream. */
	public void read(InputStream in) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(in)) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry())
				if (!e.isDirectory())
					entries.put(e.getName(), zip.readAllBytes());
		}
	}

	/** Adds the entries of the zip file at the path; a file that is not a zip archive fails (ZipException). */
	public void read(String path) throws IOException {
		try (ZipFile zip = new ZipFile(path)) {
			for (ZipEntry e : Collections.list(zip.entries()))
				if (!e.isDirectory())
					entries.put(e.getName(), zip.getInputStream(e).readAllBytes());
		}
	}

	/** Writes the archive to a zip file at the path. */
	public void saveAsNoReopen(String path) throws IOException {
		try (OutputStream out = new FileOutputStream(path); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(e.getKey()));
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
	}

	public void close() {
		// the entries are in memory: nothing is held open
	}
}
