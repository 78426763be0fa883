/*
 * Drives the administrator's catalog screens against the insight_cs database through real Swing
 * nodes, popup items and edit dialogs, then checks the rows each save or delete writes. Every test
 * runs in the same order: seed rows, start the administrator, connect, run each group of UI steps
 * inside onEdt, and read database rows only after that block returns. A message box the UI will
 * raise is answered by a Callable from answerNextOptionPane, registered before the step that
 * raises it and called afterwards to get its text. Most tests first make one input mistake, check
 * that the dialog stays open with the expected warning, and then correct it.
 */
package com.talrabex.insight.admin.collserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.collserver.CsStdTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.ControlPanelTable;
import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.SaveCancelDialog;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldEditComponent;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldGroupEditComponent;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldGroupsNode;
import com.talrabex.insight.admin.collserver.field.CollectionServerFieldNode;
import com.talrabex.insight.admin.collserver.join.CcJoinSubNode;
import com.talrabex.insight.admin.collserver.join.CcJoinsEditComponent;
import com.talrabex.insight.admin.collserver.join.CcJoinsNode;
import com.talrabex.insight.admin.collserver.lps.CcLpsDataEditComponent;
import com.talrabex.insight.admin.collserver.lps.CcLpsDataNode;
import com.talrabex.insight.admin.collserver.sps.CcSpsDataEditComponent;
import com.talrabex.insight.admin.collserver.sps.CcSpsDataNode;
import com.talrabex.insight.admin.collserver.stoplist.CcStopListNode;
import com.talrabex.insight.admin.collserver.stoplist.CcStopWordEditComponent;
import com.talrabex.insight.admin.collserver.table.CcTableRecordsNode;

import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * From the program's start on insight_cs: the fields and field groups of a catalog
 * template, the tables and joins of a collection, the stop list, LPS and SPS data.
 */
public class CatalogTest
{
	/**
	 * The tables emptied by name before and after every test, beyond what clear() does; the
	 * per-test inserts of joins, stop words, LPS and SPS rows all land in these.
	 */
	static final String[] TABLES = {"ISTABLES", "ISJOINS", "ISHIERARCHIES", "ISSTOPLIST", "IRLPS", "IRSPS"};

	/**
	 * Calls clearData first so that leftovers from an aborted run do not sit beside the fixed IDs
	 * inserted below.
	 */
	@BeforeEach
	public void seedData()
	{
		clearData();
		seed();
		// Field group 210 "Names" is the second group the field test moves a field into, table 301
		// Artists is a non-primary table with an empty key, and hierarchies 1 and 2 fill the
		// hierarchy combo; the IDs 200, 300 and 301 recur in the assertions below.
		sql(DB,
			// The record type "Work" (its field group 200) of template 10, stored in table 300.
			"INSERT INTO ISENTITYTYPES (EntityTypeID, EntityTypeName, EntityTypeDisplayName, EntityTableID) VALUES (200, 'work', 'Work', 300)",
			"INSERT INTO ISTEMPLATEENTITYTYPEMAP (TemplateID, EntityTypeID) VALUES (10, 200)",
			"INSERT INTO ISENTITYFIELDS (EntityTypeID, FieldID, FieldTableID) VALUES (200, 101, 300), (200, 102, 300)",
			"INSERT INTO IRFIELDGROUPS (FieldGroupID, DisplayName, FieldGroupType, DisplayOrder) VALUES (200, 'Works', 1, 1), (210, 'Names', 2, 2)",
			"INSERT INTO ISTABLES (TableID, TableName, IsPrimaryObjectTable, PrimaryObjectKey, UniqueCollectionID) VALUES "
				+ "(300, 'Works', 1, 'WorkID', 1), (301, 'Artists', 0, '', 1)",
			"INSERT INTO ISHIERARCHIES (HierarchyID, HierarchyName) VALUES (1, 'Places'), (2, 'Periods')");
	}

	/**
	 * Also runs first in seedData; after clear() the loop deletes every row of each listed table.
	 */
	@AfterEach
	public void clearData()
	{
		clear();
		for (String table : TABLES)
			sql(DB, "DELETE FROM " + table);
	}

	/**
	 * Creates a field with a hierarchy mode but no hierarchy and checks the refusal, then saves,
	 * edits and deletes it, checking IRFIELDS and the record-type mapping in ISENTITYFIELDS after
	 * each step.
	 */
	@Test
	public void fieldsAreCreatedWithAMistakeFirstEditedAndDeleted() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		// Registered before the click on Save that raises the warning; warning.call() after the
		// onEdt block returns the warning's text.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CollectionServerFieldNode fields = node(server, CollectionServerFieldNode.class);
			// The count the later steps compare against: 3 before the add, 4 after it, 3 again
			// after the delete.
			assertEquals(3, table(fields).getRowCount());
			item(fields.getPopup(), "New...").doClick(0);
			CollectionServerFieldEditComponent form = form(ia, CollectionServerFieldEditComponent.class);
			form.getFieldName().setText("Artist");
			form.getFieldDisplayName().setText("Artist");
			form.getTableName().setSelectedIndex(1);
			// A hierarchy mode without a hierarchy is refused.
			form.getHierarchyMode().setSelectedIndex(1);
			// The hierarchy check keeps the dialog open, so the next block picks up the same form
			// again.
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("Please choose a Hierarchy.", warning.call());
		onEdt(() -> {
			CollectionServerFieldEditComponent form = form(ia, CollectionServerFieldEditComponent.class);
			form.getHierarchy().setSelectedIndex(2);
			click(editDialog(ia), "Save");
			assertEquals(4, table(node(server, CollectionServerFieldNode.class)).getRowCount());
		});
		// Traced from the form: FieldID 1 is the first ID given out, TableID 301 comes from table
		// index 1, HierarchyMode 1 from mode index 1 and HierarchyID 2 from hierarchy index 2.
		assertEquals(List.of("1|Artist|Artist|301|1|2"), rows(DB, "SELECT FieldID, FieldName, DisplayName, TableID, HierarchyMode, HierarchyID FROM IRFIELDS WHERE FieldName = 'Artist'"));
		// Saving also maps the field into record type 200, with the chosen table 301 as its field
		// table.
		assertEquals(List.of("200|301"), rows(DB, "SELECT EntityTypeID, FieldTableID FROM ISENTITYFIELDS WHERE FieldID = 1"));

		onEdt(() -> {
			CollectionServerFieldNode fields = node(server, CollectionServerFieldNode.class);
			// Row 0 is the new field; the name check that follows confirms the dialog opened on
			// Artist.
			tableCommand(fields, table(fields, 0), "Edit...");
			CollectionServerFieldEditComponent form = form(ia, CollectionServerFieldEditComponent.class);
			assertEquals("Artist", form.getFieldName().getText());
			form.getFieldDisplayName().setText("Maker");
			// Index 2 of the field group combo is saved as FieldGroupID 210, the seeded Names
			// group.
			form.getFieldGroupName().setSelectedIndex(2);
			click(editDialog(ia), "Save");
		});
		assertEquals(List.of("Maker|210"), rows(DB, "SELECT DisplayName, FieldGroupID FROM IRFIELDS WHERE FieldID = 1"));
		// The edit changed only IRFIELDS; the ISENTITYFIELDS mapping stays as the create left it.
		assertEquals(List.of("200|301"), rows(DB, "SELECT EntityTypeID, FieldTableID FROM ISENTITYFIELDS WHERE FieldID = 1"));

		// YES answers the delete confirmation; the row count already drops to 3 inside the EDT
		// block, and the database checks follow once confirm.call() has returned.
		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CollectionServerFieldNode fields = node(server, CollectionServerFieldNode.class);
			tableCommand(fields, table(fields, 0), "Delete");
			assertEquals(3, table(fields).getRowCount());
		});
		confirm.call();
		// Deleting a field removes both its IRFIELDS row and its mapping to record type 200.
		assertTrue(rows(DB, "SELECT * FROM IRFIELDS WHERE FieldID = 1").isEmpty());
		assertTrue(rows(DB, "SELECT * FROM ISENTITYFIELDS WHERE FieldID = 1").isEmpty());
	}

	/**
	 * Creates a field group with a non-integer display order first, adds two fields as members and
	 * renames it, then deletes it together with the group of a record type, which must be refused.
	 */
	@Test
	public void fieldGroupsAreCreatedEditedAndDeletedButNotWhileARecordTypeUsesThem() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CollectionServerFieldGroupsNode groups = node(server, CollectionServerFieldGroupsNode.class);
			// The two seeded groups, 200 Works and 210 Names.
			assertEquals(2, table(groups).getRowCount());
			item(groups.getPopup(), "New...").doClick(0);
			CollectionServerFieldGroupEditComponent form = form(ia, CollectionServerFieldGroupEditComponent.class);
			form.getDisplayNameField().setText("Dates");
			// A display order that is not an integer keeps the dialog open with the warning
			// checked below.
			form.getDisplayOrderField().setText("third");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given an integer value.", warning.call());
		onEdt(() -> {
			CollectionServerFieldGroupEditComponent form = form(ia, CollectionServerFieldGroupEditComponent.class);
			form.getDisplayOrderField().setText("3");
			// Combo index 2 is saved as FieldGroupType 3, as the row assertion below shows.
			form.getFieldGroupTypeComboBox().setSelectedIndex(2);
			// Title and Page become members.
			JList available = findAll(form, JList.class, l -> true).get(0);
			available.setSelectedIndices(new int[] {0, 1});
			click(form, ">");
			click(editDialog(ia), "Save");
			assertEquals(3, table(node(server, CollectionServerFieldGroupsNode.class)).getRowCount());
		});
		// The new group takes FieldGroupID 1, and DisplayOrder 3 comes from the corrected field.
		assertEquals(List.of("1|Dates|3|3"), rows(DB, "SELECT FieldGroupID, DisplayName, FieldGroupType, DisplayOrder FROM IRFIELDGROUPS WHERE DisplayName = 'Dates'"));
		// Membership is stored on the fields themselves: IRFIELDS.FieldGroupID of 101 and 102 now
		// points at group 1.
		assertEquals(List.of("101", "102"), rows(DB, "SELECT FieldID FROM IRFIELDS WHERE FieldGroupID = 1 ORDER BY FieldID"));

		onEdt(() -> {
			CollectionServerFieldGroupsNode groups = node(server, CollectionServerFieldGroupsNode.class);
			tableCommand(groups, table(groups, 0), "Edit...");
			CollectionServerFieldGroupEditComponent form = form(ia, CollectionServerFieldGroupEditComponent.class);
			assertEquals("Dates", form.getDisplayNameField().getText());
			form.getDisplayNameField().setText("Dating");
			click(editDialog(ia), "Save");
		});
		assertEquals(List.of("Dating"), rows(DB, "SELECT DisplayName FROM IRFIELDGROUPS WHERE FieldGroupID = 1"));
		// Renaming the group leaves its member fields pointing at it.
		assertEquals(List.of("101", "102"), rows(DB, "SELECT FieldID FROM IRFIELDS WHERE FieldGroupID = 1 ORDER BY FieldID"));

		// Works (200) is the field group of the record type Work and stays; Dating goes.
		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		// invokeLater, not onEdt, so the test thread goes on while the delete's message boxes are
		// up and can register the answer for the refusal once the confirmation has been answered.
		SwingUtilities.invokeLater(() -> {
			CollectionServerFieldGroupsNode groups = node(server, CollectionServerFieldGroupsNode.class);
			tableCommand(groups, table(groups, 0, 1), "Delete");
		});
		confirm.call();
		// Once the confirmation is gone, the refusal follows.
		onEdt(() -> {});
		// The refusal names the record type by its EntityTypeName "work", not its display name
		// Work.
		Callable<String> refusal = answerNextOptionPane(JOptionPane.OK_OPTION);
		assertEquals("This Field Group is required by the Record Type \"work\" and can't be deleted.", refusal.call());
		// Group 1 is gone while 200 stays; 210 was not selected and stays too.
		assertEquals(List.of("200", "210"), rows(DB, "SELECT FieldGroupID FROM IRFIELDGROUPS ORDER BY FieldGroupID"));
		// The members of the deleted group are reset to FieldGroupID 0 rather than removed.
		assertEquals(List.of("0", "0"), rows(DB, "SELECT FieldGroupID FROM IRFIELDS WHERE FieldID IN (101, 102)"));
	}

	/**
	 * Creates a primary object table with a key containing a space first, then renames the seeded
	 * Works table and its key, and deletes the new table.
	 */
	@Test
	public void tablesOfACollectionAreCreatedWithAMistakeFirstEditedAndDeleted() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CcTableRecordsNode tables = node(server, CcTableRecordsNode.class);
			// The seeded tables 300 Works and 301 Artists.
			assertEquals(2, table(tables).getRowCount());
			item(tables.getPopup(), "New...").doClick(0);
			EditDialog dialog = editDialog(ia);
			// The edit component's text fields in order: index 0 is the table name, index 1 the
			// primary object key.
			List<JTextField> fields = findAll(dialog.getEditComponent(), JTextField.class, f -> true);
			fields.get(0).setText("Places");
			// Marks the new table as a primary object table, saved as IsPrimaryObjectTable 1.
			click(dialog, "Primary Objects Table");
			// "Place ID" holds a space, which the one-word rule refuses.
			fields.get(1).setText("Place ID");
			click(dialog, "Save");
			assertTrue(dialog.isVisible());
		});
		assertEquals("This field must be given a value of only one word, with no spaces.", warning.call());
		onEdt(() -> {
			EditDialog dialog = editDialog(ia);
			findAll(dialog.getEditComponent(), JTextField.class, f -> true).get(1).setText("PlaceID");
			click(dialog, "Save");
			assertEquals(3, table(node(server, CcTableRecordsNode.class)).getRowCount());
		});
		// The new table gets TableID 1 and the same UniqueCollectionID 1 as the seeded tables.
		assertEquals(List.of("1|Places|1|PlaceID|1"), rows(DB, "SELECT TableID, TableName, IsPrimaryObjectTable, PrimaryObjectKey, UniqueCollectionID FROM ISTABLES WHERE TableName = 'Places'"));

		// The table of the record type Work.
		onEdt(() -> {
			CcTableRecordsNode tables = node(server, CcTableRecordsNode.class);
			// Rows are found by table name through rowOf, so the steps do not rely on the table's
			// sort order.
			tableCommand(tables, table(tables, rowOf(table(tables), "Works")), "Edit...");
			EditDialog dialog = editDialog(ia);
			List<JTextField> fields = findAll(dialog.getEditComponent(), JTextField.class, f -> true);
			assertEquals("WorkID", fields.get(1).getText());
			fields.get(0).setText("Objects");
			fields.get(1).setText("ObjectID");
			click(dialog, "Save");
			// Column 0 shows the record type stored in the table; after the rename the row
			// "Objects" still shows "work", so the record type follows TableID 300, not the name.
			assertEquals("work", table(tables).getValueAt(rowOf(table(tables), "Objects"), 0));
		});
		// The rename keeps TableID 300 and its primary flag; only the name and key change.
		assertEquals(List.of("300|Objects|1|ObjectID|1"), rows(DB, "SELECT TableID, TableName, IsPrimaryObjectTable, PrimaryObjectKey, UniqueCollectionID FROM ISTABLES WHERE TableID = 300"));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CcTableRecordsNode tables = node(server, CcTableRecordsNode.class);
			// Deleting "Places" leaves the two seeded tables, as the ID check after the
			// confirmation shows.
			tableCommand(tables, table(tables, rowOf(table(tables), "Places")), "Delete");
			assertEquals(2, table(tables).getRowCount());
		});
		confirm.call();
		assertEquals(List.of("300", "301"), rows(DB, "SELECT TableID FROM ISTABLES ORDER BY TableID"));
	}

	/**
	 * Edits the field join tree of collection 1 and saves it, then edits the record join tree and
	 * cancels, checking ISJOINS after each.
	 */
	@Test
	public void fieldJoinsAreAddedWithAMistakeFirstRemovedAndSavedAndRecordJoinsCancelled() throws Exception
	{
		sql(DB,
			"INSERT INTO ISTABLES (TableID, TableName, UniqueCollectionID) VALUES (302, 'Places', 1)",
			// Field joins Places => Artists => Works (the primary object table), a record join
			// Works => Artists, and a field join of another collection.
			"INSERT INTO ISJOINS (JoinID, StartTableID, StartFieldName, EndTableID, EndFieldName, NextJoin, JoinType, UniqueCollectionID) VALUES "
				+ "(1, 301, 'ArtistID', 300, 'ArtistID', 0, 1, 1), (2, 302, 'PlaceID', 301, 'PlaceID', 1, 1, 1), "
				+ "(3, 300, 'WorkID', 301, 'WorkID', 0, 2, 1), (4, 301, 'ArtistID', 300, 'ArtistID', 0, 1, 2)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CcJoinsNode joinsNode = node(server, CcJoinsNode.class);
			// "Manage Field Joins" opens the join editor in its own SaveCancelDialog, reached
			// through joinsEditor.
			item(joinsNode.getPopup(), "Manage Field Joins").doClick(0);
			CcJoinsEditComponent editor = joinsEditor(ia);
			// The root is the primary object table Works; each child is the start table of a join
			// ending in its parent, so join 2 (Places into Artists) sits under join 1 (Artists
			// into Works).
			CcJoinSubNode works = (CcJoinSubNode) editor.getJoinTree().getModel().getRoot();
			assertEquals("Works", works.getText());
			CcJoinSubNode artists = (CcJoinSubNode) works.getChildAt(0);
			assertEquals("Artists ( ArtistID to Works.ArtistID )", artists.getText());
			assertEquals("Places ( PlaceID to Artists.PlaceID )", artists.getChildAt(0).toString());

			// A second join into Artists, first without its start field.
			item(artists.getPopup(), "Add join").doClick(0);
			List<JTextField> fields = findAll(editor, JTextField.class, f -> true);
			// The first enabled combo picks the start table; index 0 becomes Works in the label
			// checked below.
			find(editor, JComboBox.class, c -> c.isEnabled()).setSelectedIndex(0);
			// Only the end field is filled, so the first Apply is refused with the warning checked
			// after the block.
			fields.get(1).setText("MakerID");
			click(editor, "Apply");
			// With the start field filled too, the second Apply adds the join as the second child
			// of Artists.
			fields.get(0).setText("MakerID");
			click(editor, "Apply");
			assertEquals("Works ( MakerID to Artists.MakerID )", artists.getChildAt(1).toString());

			// Deleting the Places join under Artists leaves only the new join there.
			item(((CcJoinSubNode) artists.getChildAt(0)).getPopup(), "Delete join").doClick(0);
			assertEquals(1, artists.getChildCount());
			click(joinsDialog(ia), "Save");
		});
		assertEquals("A join needs a start and an end table, each with a field.", warning.call());
		// After Save, join 2 is gone and the new join takes JoinID 5 with NextJoin 1, linking it
		// to the Artists-to-Works join above it; record join 3 and collection 2's join 4 are
		// untouched.
		assertEquals(List.of("1|301|ArtistID|300|ArtistID|0|1|1", "3|300|WorkID|301|WorkID|0|2|1", "4|301|ArtistID|300|ArtistID|0|1|2",
			"5|300|MakerID|301|MakerID|1|1|1"), rows(DB, "SELECT * FROM ISJOINS ORDER BY JoinID"));

		onEdt(() -> {
			// Record joins hang under a root "Record Joins" in branches; the seeded record join 3
			// shows Artists two levels down, at child 0 of branch 0.
			item(node(server, CcJoinsNode.class).getPopup(), "Manage Record Joins").doClick(0);
			CcJoinsEditComponent editor = joinsEditor(ia);
			CcJoinSubNode root = (CcJoinSubNode) editor.getJoinTree().getModel().getRoot();
			assertEquals("Record Joins", root.getText());
			CcJoinSubNode artists = (CcJoinSubNode) root.getChildAt(0).getChildAt(0);
			assertEquals("Artists", artists.getText());

			// A record join Artists => Places gets a branch of its own.
			item(root.getPopup(), "Add join").doClick(0);
			List<JComboBox> tables = findAll(editor, JComboBox.class, c -> true);
			List<JTextField> fields = findAll(editor, JTextField.class, f -> true);
			tables.get(0).setSelectedIndex(1);
			fields.get(0).setText("PlaceID");
			tables.get(1).setSelectedIndex(2);
			fields.get(1).setText("PlaceID");
			click(editor, "Apply");
			// The new join opens a second branch under the root, with its end table Places as the
			// branch's first child.
			assertEquals("Places", root.getChildAt(1).getChildAt(0).toString());

			// Removing the only join of a branch removes the branch.
			item(artists.getPopup(), "Delete join").doClick(0);
			assertEquals(1, root.getChildCount());
			// Cancel discards both the added and the deleted record join, so ISJOINS still holds
			// only join 3 of JoinType 2.
			click(joinsDialog(ia), "Cancel");
		});
		assertEquals(List.of("3|300|WorkID|301|WorkID|0|2|1"), rows(DB, "SELECT * FROM ISJOINS WHERE JoinType = 2"));
	}

	/**
	 * Saves an empty stop word first, then adds "of", edits the first word and deletes two words
	 * at once.
	 */
	@Test
	public void stopWordsAreCreatedWithAMistakeFirstEditedAndDeleted() throws Exception
	{
		sql(DB, "INSERT INTO ISSTOPLIST (StopWordID, Term) VALUES (1, 'the'), (2, 'and')");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CcStopListNode stopList = node(server, CcStopListNode.class);
			assertEquals(2, table(stopList).getRowCount());
			item(stopList.getPopup(), "New...").doClick(0);
			// Saving without a term raises the empty-value warning and keeps the dialog open.
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given a value.", warning.call());
		onEdt(() -> {
			form(ia, CcStopWordEditComponent.class).getStopWordField().setText("of");
			click(editDialog(ia), "Save");
			CcStopListNode stopList = node(server, CcStopListNode.class);
			assertEquals(3, table(stopList).getRowCount());
			// Row 0 is stop word 1 "the", which the edit turns into "a" under the same StopWordID.
			tableCommand(stopList, table(stopList, 0), "Edit...");
			form(ia, CcStopWordEditComponent.class).getStopWordField().setText("a");
			click(editDialog(ia), "Save");
		});
		// The new word "of" takes StopWordID 3, one above the seeded 1 and 2.
		assertEquals(List.of("1|a", "2|and", "3|of"), rows(DB, "SELECT * FROM ISSTOPLIST ORDER BY StopWordID"));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CcStopListNode stopList = node(server, CcStopListNode.class);
			// Rows 0 and 1 go in one Delete with a single confirmation, leaving one of the three
			// words.
			tableCommand(stopList, table(stopList, 0, 1), "Delete");
			assertEquals(1, table(stopList).getRowCount());
		});
		confirm.call();
		assertEquals(1, rows(DB, "SELECT * FROM ISSTOPLIST").size());
	}

	/**
	 * Tries a taken LPS ID first, then saves with a free one, changes that ID in an edit and
	 * deletes the first row.
	 */
	@Test
	public void lpsDataIsCreatedWithATakenIDFirstEditedAndDeleted() throws Exception
	{
		sql(DB, "INSERT INTO IRLPS (LPSid, LPS) VALUES (1, 'lps1'), (2, 'lps2')");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CcLpsDataNode lps = node(server, CcLpsDataNode.class);
			assertEquals(2, table(lps).getRowCount());
			item(lps.getPopup(), "New...").doClick(0);
			CcLpsDataEditComponent form = form(ia, CcLpsDataEditComponent.class);
			// With LPSid 1 and 2 seeded, the form proposes 3 as the new ID.
			assertEquals("3", form.getLpsIDField().getText());
			// ID 2 already exists, so Save raises the taken-ID warning and the dialog stays open.
			form.getLpsIDField().setText("2");
			form.getLpsField().setText("lps3");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("The entered LPS ID is already taken.", warning.call());
		onEdt(() -> {
			form(ia, CcLpsDataEditComponent.class).getLpsIDField().setText("7");
			click(editDialog(ia), "Save");
			CcLpsDataNode lps = node(server, CcLpsDataNode.class);
			assertEquals(3, table(lps).getRowCount());
			// Row 2 is the new LPS 7; editing its ID to 8 replaces the row, so no row with LPSid 7
			// is left.
			tableCommand(lps, table(lps, 2), "Edit...");
			CcLpsDataEditComponent form = form(ia, CcLpsDataEditComponent.class);
			assertEquals("7", form.getLpsIDField().getText());
			form.getLpsIDField().setText("8");
			form.getLpsField().setText("lps8");
			click(editDialog(ia), "Save");
		});
		assertEquals(List.of("1|lps1", "2|lps2", "8|lps8"), rows(DB, "SELECT * FROM IRLPS ORDER BY LPSid"));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CcLpsDataNode lps = node(server, CcLpsDataNode.class);
			// Row 0 is LPSid 1, which the final check shows removed.
			tableCommand(lps, table(lps, 0), "Delete");
			assertEquals(2, table(lps).getRowCount());
		});
		confirm.call();
		assertEquals(List.of("2|lps2", "8|lps8"), rows(DB, "SELECT * FROM IRLPS ORDER BY LPSid"));
	}

	/**
	 * Saves an SPS row with a non-integer resolution first, then adds a second row with defaults,
	 * changes the first row's resolution and deletes a seeded row.
	 */
	@Test
	public void spsDataIsCreatedWithAMistakeFirstEditedAndDeleted() throws Exception
	{
		// Both seeded rows share SPSNum 1 and differ only in ResolutionSize and URL.
		sql(DB, "INSERT INTO IRSPS (SPSNum, ResolutionSize, CollectionId, MediaType, Format, URL) VALUES "
			+ "(1, 0, 1, 1, 'JPEG', 'http://media/thumbs'), (1, 1, 1, 1, 'JPEG', 'http://media/full')");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CcSpsDataNode sps = node(server, CcSpsDataNode.class);
			assertEquals(2, table(sps).getRowCount());
			item(sps.getPopup(), "New...").doClick(0);
			CcSpsDataEditComponent form = form(ia, CcSpsDataEditComponent.class);
			// A new SPS row starts at SPS number 0 (CcSpsDataRecordHandler.getValidSpsNumber).
			assertEquals("0", form.getSpsNumberField().getText());
			form.getSpsNumberField().setText("2");
			// "large" is not an integer, which raises the warning checked after the block.
			form.getResolutionSizeField().setText("large");
			form.getCollectionIDField().setText("1");
			form.getMediaTypeComboBox().setSelectedItem("IMAGE");
			form.getFormatComboBox().setSelectedItem("JP2");
			form.getUrlField().setText("http://media/jp2");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given an integer value.", warning.call());
		onEdt(() -> {
			// With ResolutionSize 2 the first record saves as SPSNum 2, ResolutionSize 2.
			form(ia, CcSpsDataEditComponent.class).getResolutionSizeField().setText("2");
			click(editDialog(ia), "Save");
			CcSpsDataNode sps = node(server, CcSpsDataNode.class);
			assertEquals(3, table(sps).getRowCount());
			// A second "New..." opens a dialog of its own, though the first record's key changed on save.
			item(sps.getPopup(), "New...").doClick(0);
			CcSpsDataEditComponent second = form(ia, CcSpsDataEditComponent.class);
			// The second record sets only its number, collection and URL; the rest keep the form's
			// defaults, stored as ResolutionSize 0, MediaType 1 and Format JPEG in the rows
			// checked below.
			second.getSpsNumberField().setText("3");
			second.getCollectionIDField().setText("1");
			second.getUrlField().setText("http://media/second");
			click(editDialog(ia), "Save");
			assertEquals(4, table(sps).getRowCount());
			// Row 2 is the JP2 record saved first; changing its ResolutionSize to 3 replaces the
			// row (2, 2) with (2, 3).
			tableCommand(sps, table(sps, 2), "Edit...");
			CcSpsDataEditComponent form = form(ia, CcSpsDataEditComponent.class);
			assertEquals("JP2", form.getFormatComboBox().getSelectedItem());
			form.getResolutionSizeField().setText("3");
			form.getUrlField().setText("http://media/large");
			click(editDialog(ia), "Save");
		});
		// MediaType "IMAGE" chosen in the combo is stored as 1.
		assertEquals(List.of("1|0|1|1|JPEG|http://media/thumbs", "1|1|1|1|JPEG|http://media/full", "2|3|1|1|JP2|http://media/large",
			"3|0|1|1|JPEG|http://media/second"),
			rows(DB, "SELECT * FROM IRSPS ORDER BY SPSNum, ResolutionSize"));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CcSpsDataNode sps = node(server, CcSpsDataNode.class);
			// Row 0 is the seeded (SPSNum 1, ResolutionSize 0) row; the check after the
			// confirmation shows only it removed.
			tableCommand(sps, table(sps, 0), "Delete");
			assertEquals(3, table(sps).getRowCount());
		});
		confirm.call();
		assertEquals(List.of("1|1", "2|3", "3|0"), rows(DB, "SELECT SPSNum, ResolutionSize FROM IRSPS ORDER BY SPSNum, ResolutionSize"));
	}

	/**
	 * Returns the first visible SaveCancelDialog among the desktop's internal frames, so the join
	 * editor has to be the only one showing; an AssertionError fails the test when none is open.
	 */
	static SaveCancelDialog joinsDialog(InsightAdministrator ia)
	{
		for (JInternalFrame f : ia.getDesktop().getAllFrames())
			if (f instanceof SaveCancelDialog && f.isVisible())
				return (SaveCancelDialog) f;
		throw new AssertionError("no join editor open");
	}

	/**
	 * Looks up the join edit component inside the dialog now shown, so the tree and its fields are
	 * reached through that dialog.
	 */
	static CcJoinsEditComponent joinsEditor(InsightAdministrator ia)
	{
		return find(joinsDialog(ia), CcJoinsEditComponent.class, c -> true);
	}

	/** The row of a table whose record (second column) shows the given text. */
	static int rowOf(ControlPanelTable t, String text)
	{
		for (int r = 0; r < t.getRowCount(); r++)
			if (text.equals(String.valueOf(t.getValueAt(r, 1))))
				return r;
		throw new AssertionError("no row " + text);
	}
}
