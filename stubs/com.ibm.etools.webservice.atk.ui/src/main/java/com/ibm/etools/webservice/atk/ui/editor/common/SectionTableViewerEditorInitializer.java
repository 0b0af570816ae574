package com.ibm.etools.webservice.atk.ui.editor.common;

/** Stand-in for the maker's SectionTableViewerEditorInitializer: the columns of a table edited in place or by dialog. */
public class SectionTableViewerEditorInitializer extends SectionEditableControlInitializer {
	private boolean headerVisible;
	private boolean gridVisible;
	private String[] tableColumns;
	private boolean useDialog;

	public boolean getHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean b) {
		headerVisible = b;
	}

	public boolean getGridVisible() {
		return gridVisible;
	}

	public void setGridVisible(boolean b) {
		gridVisible = b;
	}

	public String[] getTableColumns() {
		return tableColumns;
	}

	public void setTableColumns(String[] columns) {
		tableColumns = columns;
	}

	public boolean getUseDialog() {
		return useDialog;
	}

	public void setUseDialog(boolean b) {
		useDialog = b;
	}
}
