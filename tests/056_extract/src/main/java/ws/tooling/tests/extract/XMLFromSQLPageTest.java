/*
 * Drives the SQL to XML wizard through its popup action on a table of an in-memory H2 database and
 * checks the file it writes. Before each test, two tables are created with one row each, along
 * with a project that has an out folder. runWizard finds the action, hands it a JDBCTable
 * selection and queues dialog steps with drive before running it. drive's UI timer matches shells
 * by title and gives each to its step. page fills in the wizard's fields, and xml reads the
 * resulting file from disk.
 */
package ws.tooling.tests.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Properties;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.wst.rdb.internal.core.rte.jdbc.JDBCTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ccl.xtt.sqlxml.ui.extract.Messages;

import ws.tooling.tests.TestSupport;

/**
 * 056_extract: the SQL to XML wizard, opened by its action on a table of an in-memory H2 database, writes the
 * table's rows to an XML file in a workspace folder.
 */
class XMLFromSQLPageTest {
	/**
	 * Opened for each test and closed after it; with H2's default, an in-memory database is
	 * dropped when its last connection closes, so the next setUp can create the tables again.
	 */
	private Connection db;
	private IProject project;

	@BeforeEach
	void setUp() throws Exception {
		db = new org.h2.Driver().connect("jdbc:h2:mem:sqlxml", new Properties());
		db.createStatement().execute("create table T1 (ID int primary key, NAME varchar(20))");
		// The quoted column name contains a space, so it cannot be an XML element name; the T2
		// case relies on this.
		db.createStatement().execute("create table T2 (\"A B\" int)");
		insert("insert into T1 values (?, ?)", 1, "one");
		insert("insert into T2 values (?)", 2);
		project = TestSupport.createProject("sqlxml");
		project.getFolder("out").create(true, true, null);
	}

	/**
	 * JDBC parameters are 1-based, hence i + 1.
	 */
	private void insert(String sql, Object... values) throws Exception {
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		}
	}

	@AfterEach
	void tearDown() throws Exception {
		db.close();
	}

	/** Opens the wizard through the action of the table's popup menu, answering its dialogs with steps. */
	private void runWizard(String table, Object... steps) throws Exception {
		// If several popup contributions have this id, the last one found wins; its first action
		// child is used.
		IConfigurationElement action = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			if ("com.ibm.ccl.xtt.sqlxml.ui.table".equals(e.getAttribute("id")))
				action = e.getChildren("action")[0];
		assertNotNull(action);
		IObjectActionDelegate delegate = (IObjectActionDelegate) action.createExecutableExtension("class");
		// Schema PUBLIC is the one that appears in the output file name PUBLIC.T1.xml.
		delegate.selectionChanged(null, new StructuredSelection(new JDBCTable(db, "PUBLIC", table)));
		// The steps are scheduled before run, so their timer fires inside the event loop that run
		// enters while the wizard's dialogs are open.
		Deque<Object> todo = drive(steps);
		delegate.run(null);
		// A step still queued means its shell title never appeared; clearing the queue stops the
		// timer.
		Object missed = todo.peek();
		todo.clear();
		assertNull(missed, "dialog not seen");
	}

	/**
	 * While the UI loop runs, gives each step (a shell title, then what to do with that shell) to the shell of
	 * that title once it shows; after 30 s, closes the dialogs left open.
	 */
	@SuppressWarnings("unchecked")
	private static Deque<Object> drive(Object... steps) {
		Display display = Display.getCurrent();
		Deque<Object> todo = new ArrayDeque<>(Arrays.asList(steps));
		long deadline = System.currentTimeMillis() + 30_000;
		// A one-element array lets the lambda reschedule itself.
		Runnable[] tick = new Runnable[1];
		tick[0] = () -> {
			// An empty queue is the only thing that stops rescheduling.
			if (todo.isEmpty())
				return;
			// The timer is rescheduled before any work is done, so polling goes on every 50 ms
			// after a step has been handled.
			display.timerExec(50, tick[0]);
			// Past the 30 s deadline, every open shell of a JFace Dialog is closed and the steps
			// stay queued, so runWizard's assertion fails.
			boolean late = System.currentTimeMillis() > deadline;
			for (Shell s : display.getShells())
				if (late && !s.isDisposed() && s.getData() instanceof Dialog)
					s.close();
				else if (!late && !s.isDisposed() && s.isVisible() && s.getText().equals(todo.peek())) {
					// The first poll removes the title and the second removes its consumer; at
					// most one step is handled per tick.
					todo.poll();
					((Consumer<Shell>) todo.poll()).accept(s);
					return;
				}
		};
		display.timerExec(50, tick[0]);
		return todo;
	}

	/** Fills in the folder, picks the column display and presses the button (if any). */
	private static Consumer<Shell> page(String folder, String display, String button) {
		// Every editable Text receives the folder. A null display leaves the radios as they are;
		// otherwise only the radio with that label stays selected.
		return shell -> {
			for (Control c : controls(shell))
				if (c instanceof Text && (c.getStyle() & SWT.READ_ONLY) == 0)
					((Text) c).setText(folder);
				else if (display != null && c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
					((Button) c).setSelection(((Button) c).getText().equals(display));
			Button b = button(shell, button);
			// A null button label or no match skips the press.
			if (b != null)
				b.notifyListeners(SWT.Selection, null);
		};
	}

	private static Button button(Shell shell, String label) {
		for (Control c : controls(shell))
			if (c instanceof Button && ((Button) c).getText().equals(label))
				return (Button) c;
		return null;
	}

	/**
	 * Depth-first, with each control listed before its descendants.
	 */
	private static Iterable<Control> controls(Composite parent) {
		Deque<Control> all = new ArrayDeque<>();
		for (Control c : parent.getChildren()) {
			all.add(c);
			if (c instanceof Composite)
				controls((Composite) c).forEach(all::add);
		}
		return all;
	}

	/**
	 * Closing answers a dialog: for the replace question this counts as declining.
	 */
	private static final Consumer<Shell> CLOSE = Shell::close;

	private String xml() throws Exception {
		// The name is schema.table, so only the T1 file is read here.
		IFile f = project.getFile("out/PUBLIC.T1.xml");
		assertTrue(f.exists(), "not in the workspace: " + f);
		return new String(Files.readAllBytes(f.getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void finishWritesTheTableAsElementsIntoTheFolder() throws Exception {
		// Steps come in pairs: the wizard title with the page filler, then the success dialog's
		// title with CLOSE.
		runWizard("T1", Messages._UI_WIZARD_XML_FROM_SQL_TITLE,
				page("/sqlxml/out", Messages._UI_RADIO_ELEMENTS, IDialogConstants.FINISH_LABEL),
				Messages._UI_DIALOG_XML_GEN_SUCCESS_TITLE, CLOSE);
		String xml = xml();
		assertTrue(xml.contains("<ID>1</ID>") && xml.contains("<NAME>one</NAME>"), xml);
	}

	@Test
	void primaryKeysAsAttributesOverwriteOnlyWhenConfirmedBadFolderAndColumnNames() throws Exception {
		// An array so the lambda can record the result.
		boolean[] finishOnBadFolder = { true };
		runWizard("T1", Messages._UI_WIZARD_XML_FROM_SQL_TITLE, (Consumer<Shell>) shell -> {
			page("/sqlxml/none", null, null).accept(shell);
			// Finish is checked while the folder that does not exist is entered, before the valid
			// folder replaces it.
			finishOnBadFolder[0] = button(shell, IDialogConstants.FINISH_LABEL).isEnabled();
			page("/sqlxml/out", Messages._UI_RADIO_PRIMARY_KEYS_ATTRIBUTES, IDialogConstants.FINISH_LABEL).accept(shell);
		}, Messages._UI_DIALOG_XML_GEN_SUCCESS_TITLE, CLOSE);
		assertFalse(finishOnBadFolder[0], "finish with a folder that does not exist");
		String xml = xml();
		// The primary key ID becomes an attribute while NAME stays an element.
		assertTrue(xml.contains("ID=\"1\"") && xml.contains("<NAME>one</NAME>"), xml);

		// an existing file is kept when the user declines to replace it; the wizard stays open
		IFile f = project.getFile("out/PUBLIC.T1.xml");
		// Known contents, so the check after the run shows the file was not rewritten.
		f.setContents(new ByteArrayInputStream("old".getBytes()), true, false, null);
		runWizard("T1", Messages._UI_WIZARD_XML_FROM_SQL_TITLE,
				page("/sqlxml/out", Messages._UI_RADIO_ELEMENTS, IDialogConstants.FINISH_LABEL),
				Messages._UI_OVERRIDE_FILE, CLOSE, Messages._UI_WIZARD_XML_FROM_SQL_TITLE, CLOSE);
		assertEquals("old", xml());

		// a column whose name is no XML name: the error is shown and the wizard stays open
		runWizard("T2", Messages._UI_WIZARD_XML_FROM_SQL_TITLE,
				page("/sqlxml/out", Messages._UI_RADIO_ELEMENTS, IDialogConstants.FINISH_LABEL),
				Messages._ERROR_XML_GENERATION, CLOSE, Messages._UI_WIZARD_XML_FROM_SQL_TITLE, CLOSE);
		// The T2 output must not exist on disk after the generation error.
		assertFalse(project.getFile("out/PUBLIC.T2.xml").getLocation().toFile().exists());
	}
}
