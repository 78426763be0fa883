/*
 * Drives the administrator's control tree on insight_cs the way a user would: it opens node
 * commands or popup items, fills the form of the dialog that opens and presses Save or Cancel,
 * then reads the resulting rows back with SQL. Swing work runs inside onEdt. Each dialog is armed
 * with answerNextOptionPane before the step that raises it, and its Callable then gives the
 * dialog's message. Every test starts from the seeded rows of CsStdTestSupport and adds the rows
 * it needs with sql before the administrator starts, so the tree shows them on connect.
 */
package com.talrabex.insight.admin.collserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.collserver.CsStdTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.SaveCancelDialog;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandard;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardEditComponent;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardField;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardFieldEditComponent;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardNode;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardsNode;
import com.talrabex.insight.admin.collserver.fieldstd.CsStandardFieldMappingEditComponent;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDs;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDsEditComponent;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDsNode;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettings;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettingsEditComponent;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettingsNode;
import com.talrabex.insight.admin.collserver.mpd.CsMpd;
import com.talrabex.insight.admin.collserver.mpd.CsMpdEditComponent;
import com.talrabex.insight.admin.collserver.mpd.CsMpdNode;
import com.talrabex.insight.admin.collserver.mpd.CsMpdtEditComponent;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;
import com.talrabex.insight.admin.manytomanymap.MappedThumbnail;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * From the program's start on insight_cs: field standards, their fields and the mapping
 * of their fields, multi-page documents and the multi-page template, maximum IDs and measurement
 * tool settings.
 */
public class FieldStandardsMpdTest
{
	/**
	 * clear runs before seed, so rows left behind by an aborted earlier run cannot clash with the
	 * fixed seeded IDs.
	 */
	@BeforeEach
	public void seedData()
	{
		clear();
		seed();
	}

	/**
	 * Leaves the tables empty for whatever runs next against insight_cs.
	 */
	@AfterEach
	public void clearData()
	{
		clear();
	}

	@Test
	public void fieldStandardsAndTheirFieldsAreCreatedEditedAndDeleted() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		// Armed before the action because the warning appears while Save is being handled. The
		// answer closes it, and call later returns its text.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			// An empty Vector means nothing is selected, so the form opens blank. Saving it
			// without a name must keep the dialog open.
			node(server, CsFieldStandardsNode.class).actionPerformed("New Field Standard Command", new Vector());
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given a value.", warning.call());
		onEdt(() -> {
			CsFieldStandardEditComponent form = form(ia, CsFieldStandardEditComponent.class);
			form.getStandardNameField().setText("Dublin Core");
			// The type box holds items as "number - name" text; the 2 is what the assertion below
			// finds in Standard_Type.
			form.getTypeComboBox().setSelectedItem("2 - Local");
			form.getVersionField().setText("1.1");
			click(editDialog(ia), "Save");

			CsFieldStandardsNode standards = node(server, CsFieldStandardsNode.class);
			standards.actionPerformed("Edit Field Standard Command", record(standards, CsFieldStandard.class, "Dublin Core"));
			form(ia, CsFieldStandardEditComponent.class).getVersionField().setText("1.2");
			click(editDialog(ia), "Save");
		});
		// Excluding the seeded standard 10 leaves only the new row, which must show version 1.2.
		// The edit therefore changed the saved row rather than adding one.
		assertEquals("Dublin Core|2|1.2", rows(DB, "SELECT StandardName, Standard_Type, Version FROM SLSTANDARDSLOOKUP WHERE StandardID <> 10").get(0));

		onEdt(() -> {
			// The standard's own node is found under the standards node by its text. It exists
			// only once the tree shows the saved standard.
			CsFieldStandardNode fields = node(node(server, CsFieldStandardsNode.class), CsFieldStandardNode.class, "Dublin Core");
			fields.actionPerformed("New-field-standard-field", new Vector());
			CsFieldStandardFieldEditComponent form = form(ia, CsFieldStandardFieldEditComponent.class);
			form.getFieldNameField().setText("creator");
			form.getDisplayNameField().setText("Creator");
			click(editDialog(ia), "Save");

			fields.actionPerformed("Edit-field-standard-field", record(fields, CsFieldStandardField.class, "creator"));
			form(ia, CsFieldStandardFieldEditComponent.class).getDisplayNameField().setText("Author");
			click(editDialog(ia), "Save");
		});
		assertEquals("creator|Author", rows(DB, "SELECT StandardFieldName, StandardFieldDisplayName FROM SLSTANDARDFIELDS WHERE StandardName = 'Dublin Core'").get(0));

		// YES answers the delete confirmation; its text is not checked here.
		Callable<String> confirmField = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CsFieldStandardNode fields = node(node(server, CsFieldStandardsNode.class), CsFieldStandardNode.class, "Dublin Core");
			fields.actionPerformed("Delete-field-standard-field", record(fields, CsFieldStandardField.class, "creator"));
		});
		confirmField.call();
		assertEquals(0, rows(DB, "SELECT * FROM SLSTANDARDFIELDS WHERE StandardName = 'Dublin Core'").size());

		Callable<String> confirmStandard = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CsFieldStandardsNode standards = node(server, CsFieldStandardsNode.class);
			standards.actionPerformed("Delete Field Standard Command", record(standards, CsFieldStandard.class, "Dublin Core"));
		});
		confirmStandard.call();
		// Both the lookup and the startup table are back to the seeded standard alone, so the
		// delete removes the new standard from both.
		assertEquals(List.of("10"), rows(DB, "SELECT StandardID FROM SLSTANDARDSLOOKUP"));
		assertEquals(List.of("10"), rows(DB, "SELECT StandardID FROM SLSTANDARDSSTARTUP"));
	}

	/**
	 * Starts from mapping standard 20 with fields 1 (title) and 2 (creator), and one stored
	 * relation from Volume (103) to field 2. The expected result shows that the presses below
	 * remove that stored relation, add Title to dc.title and take back Page to dc.creator.
	 */
	@Test
	public void standardFieldsAreMappedUnmappedAndUndoneThenSavedOrCancelled() throws Exception
	{
		sql(DB, "INSERT INTO SLSTANDARDSLOOKUP (StandardID, StandardName, Standard_Type, IsMappingStandard) VALUES (20, 'Dublin Core', 3, 1)",
			"INSERT INTO SLSTANDARDSSTARTUP (StandardID) VALUES (20)",
			"INSERT INTO SLSTANDARDFIELDS (StandardID, StandardName, StandardFieldID, StandardFieldName, StandardFieldDisplayName) "
				+ "VALUES (20, 'Dublin Core', 1, 'title', 'dc.title'), (20, 'Dublin Core', 2, 'creator', 'dc.creator')",
			"INSERT INTO SLFIELDSTANDARDRELATION VALUES (10, 'Art Template', 103, 'Dublin Core', 2)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		String relations = "SELECT StandardID, StandardName, StandardFieldID, MappingStandardName, MappingStandardFieldID FROM SLFIELDSTANDARDRELATION ORDER BY StandardFieldID";

		onEdt(() -> {
			CsStandardFieldMappingEditComponent form = openMapping(ia, server);
			// West: Page, Title, Volume (the catalog template); east: dc.creator, dc.title.
			List west = form.getWestThumbnails();
			List east = form.getEastThumbnails();
			// Title (west 1) then dc.title (east 1) maps Title to field 1.
			form.thumbnailPressed((MappedThumbnail) west.get(1), 1);
			form.thumbnailPressed((MappedThumbnail) east.get(1), 1);
			// Pressing Volume shows its stored mapping, so dc.creator is already selected.
			form.thumbnailPressed((MappedThumbnail) west.get(2), 1);
			assertTrue(((MappedThumbnail) east.get(0)).isSelected());
			// Pressing the selected dc.creator takes away Volume's stored mapping. Page (west 0)
			// then dc.creator maps Page to field 2.
			form.thumbnailPressed((MappedThumbnail) east.get(0), 1);
			form.thumbnailPressed((MappedThumbnail) west.get(0), 1);
			form.thumbnailPressed((MappedThumbnail) east.get(0), 1);
			// Ctrl+Z takes back the last mapping, Page to dc.creator.
			form.getActionMap().get(form.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.get(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK))).actionPerformed(null);
			assertFalse(((MappedThumbnail) east.get(0)).isSelected());
			click(mappingDialog(ia), "Save");
		});
		// Only Title to dc.title is left: Volume's relation was removed and Page's was taken back
		// before Save.
		assertEquals(List.of("10|Art Template|101|Dublin Core|1"), rows(DB, relations));

		onEdt(() -> {
			// A mapping made and then cancelled must leave the stored relation as it was, as the
			// assertion after this block shows.
			CsStandardFieldMappingEditComponent form = openMapping(ia, server);
			form.thumbnailPressed((MappedThumbnail) form.getWestThumbnails().get(0), 1);
			form.thumbnailPressed((MappedThumbnail) form.getEastThumbnails().get(0), 1);
			click(mappingDialog(ia), "Cancel");
			// The dialog can be opened again once it is closed.
			openMapping(ia, server);
			click(mappingDialog(ia), "Cancel");
		});
		assertEquals(List.of("10|Art Template|101|Dublin Core|1"), rows(DB, relations));
	}

	/** Opens the mapping editor from the field standards node's popup. */
	private static CsStandardFieldMappingEditComponent openMapping(InsightAdministrator ia, CollectionServerNode server)
	{
		// doClick(0) fires the item at once, without a pressed delay. The label must match the
		// popup's text exactly.
		item(node(server, CsFieldStandardsNode.class).getPopup(), "Manage field standard relations").doClick(0);
		// The predicate accepts any component, so the first CsStandardFieldMappingEditComponent in
		// the dialog is returned.
		return find(mappingDialog(ia), CsStandardFieldMappingEditComponent.class, c -> true);
	}

	private static SaveCancelDialog mappingDialog(InsightAdministrator ia)
	{
		// Takes the first visible SaveCancelDialog in the desktop's frame order; no other frame of
		// that type may be showing.
		for (JInternalFrame f : ia.getDesktop().getAllFrames())
			if (f instanceof SaveCancelDialog && f.isVisible())
				return (SaveCancelDialog) f;
		throw new AssertionError("no mapping dialog open");
	}

	@Test
	public void multiPageDocumentIsCreatedEditedWithoutRetypingItsLevelsAndDeletedWithItsPages() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		// No level is named: the document is refused.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			node(server, CsMpdNode.class).actionPerformed("New Mpd Command", new Vector());
			form(ia, CsMpdEditComponent.class).getDocumentName().setText("Sketchbook");
			click(editDialog(ia), "Save");
		});
		// startsWith is used because the message goes on after this sentence. The row count after
		// it shows nothing was written.
		assertTrue(warning.call().startsWith("At least one level definition is required."));
		assertEquals(0, rows(DB, "SELECT * FROM ISDOCUMENTS").size());

		onEdt(() -> {
			node(server, CsMpdNode.class).actionPerformed("New Mpd Command", new Vector());
			CsMpdEditComponent form = form(ia, CsMpdEditComponent.class);
			form.getDocumentName().setText("Sketchbook");
			// Level 1 is named Volume with field 103, and the identity is field 101 with value A1.
			// In the expected row the target group is the seeded group 5, and GenerateDocument and
			// MaxLevelCount are both 1.
			form.getLevelTextFields()[0].setText("Volume");
			select(form.getLevelComboBoxes()[0], 103);
			select(form.getIdentityField(), 101);
			form.getIdentityValue().setText("A1");
			click(editDialog(ia), "Save");
		});
		assertEquals(List.of("Sketchbook|5|101|A1|Volume|103|1|1"), rows(DB,
			"SELECT DocumentName, TargetGroupID, IdentityFieldID, IdentityValue, LevelName1, LevelFieldID1, GenerateDocument, MaxLevelCount FROM ISDOCUMENTS"));

		onEdt(() -> {
			CsMpdNode mpds = node(server, CsMpdNode.class);
			mpds.actionPerformed("Edit Mpd Command", record(mpds, CsMpd.class, "Sketchbook"));
			form(ia, CsMpdEditComponent.class).getDocumentName().setText("Sketchbook II");
			click(editDialog(ia), "Save");
		});
		// Only the name was typed, yet level 1 keeps Volume and field 103, so opening the form
		// fills in the saved levels.
		assertEquals(List.of("Sketchbook II|Volume|103"), rows(DB, "SELECT DocumentName, LevelName1, LevelFieldID1 FROM ISDOCUMENTS"));

		// A level is added and then removed again by clearing its name.
		for(String part : new String[] {"Part", ""})
		{
			onEdt(() -> {
				CsMpdNode mpds = node(server, CsMpdNode.class);
				mpds.actionPerformed("Edit Mpd Command", record(mpds, CsMpd.class, "Sketchbook II"));
				CsMpdEditComponent form = form(ia, CsMpdEditComponent.class);
				form.getLevelTextFields()[1].setText(part);
				select(form.getLevelComboBoxes()[1], 103);
				click(editDialog(ia), "Save");
			});
		}
		assertEquals(List.of("Volume|null|1"), rows(DB, "SELECT LevelName1, LevelName2, MaxLevelCount FROM ISDOCUMENTS"));

		// The document's ID is read back rather than assumed, because the test never sets it.
		String id = rows(DB, "SELECT DocumentID FROM ISDOCUMENTS").get(0);
		// Images 7 and 8 belong to the document and sit in group 5 with MpdSeries 1, while image 9
		// has MpdSeries 0. After the delete only image 9 may stay in the group.
		sql(DB, "INSERT INTO IRIMAGETODOCUMENTMAP (ImageID, DocumentID) VALUES (7, " + id + "), (8, " + id + ")",
			"INSERT INTO IRGROUPIMAGEMAP (GroupID, ImageID, MpdSeries) VALUES (5, 7, 1), (5, 8, 1), (5, 9, 0)");
		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CsMpdNode mpds = node(server, CsMpdNode.class);
			mpds.actionPerformed("Delete Mpd Command", record(mpds, CsMpd.class, "Sketchbook II"));
		});
		confirm.call();
		assertEquals(0, rows(DB, "SELECT * FROM ISDOCUMENTS").size());
		assertEquals(0, rows(DB, "SELECT * FROM IRIMAGETODOCUMENTMAP").size());
		assertEquals(List.of("9"), rows(DB, "SELECT ImageID FROM IRGROUPIMAGEMAP"));
	}

	/**
	 * Each title value reaches its images through DTVALUETOOBJECT and IROBJECTIMAGEMAP, and all
	 * six images are in group 5. The template makes one document per value whose page count
	 * reaches the minimum. GenerateDocument is 0 for those documents and becomes 1 once a document
	 * is saved through the ordinary form.
	 */
	@Test
	public void multiPageTemplateMakesADocumentPerValueWithEnoughPagesAndRemakesThem() throws Exception
	{
		// Atlas has two pages in the group, Bible three, Card one.
		sql(DB, "INSERT INTO DTVALUES (ValueID, FieldID, UniqueCollectionID, ValueText) VALUES (1, 101, 1, 'Atlas'), (2, 101, 1, 'Bible'), (3, 101, 1, 'Card')",
			"INSERT INTO DTVALUETOOBJECT VALUES (1, 71), (2, 72), (3, 73)",
			"INSERT INTO IROBJECTIMAGEMAP VALUES (71, 1), (71, 2), (72, 3), (72, 4), (72, 5), (73, 6)",
			"INSERT INTO IRGROUPIMAGEMAP (GroupID, ImageID) VALUES (5, 1), (5, 2), (5, 3), (5, 4), (5, 5), (5, 6)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		String documents = "SELECT DocumentName, IdentityFieldID, IdentityValue, TargetGroupID, LevelName1, LevelFieldID1, GenerateDocument FROM ISDOCUMENTS ORDER BY DocumentName";

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		// An empty level name is refused before any document is made.
		onEdt(() -> fillTemplate(ia, server, "", "2", false));
		assertTrue(warning.call().startsWith("At least one level definition is required."));
		assertEquals(0, rows(DB, "SELECT * FROM ISDOCUMENTS").size());

		// The documents node, as shown while the template is saved, lists the new documents.
		JTable shown = onEdt(() -> table(node(server, CsMpdNode.class)));
		onEdt(() -> fillTemplate(ia, server, "Volume", "2", false));
		// With minimum 2, Atlas (2 pages) and Bible (3) qualify and Card (1) does not. Each
		// document takes its value as both name and identity value.
		assertEquals(List.of("Atlas|101|Atlas|5|Volume|103|0", "Bible|101|Bible|5|Volume|103|0"), rows(DB, documents));
		// The table taken before the save now has two rows, so the node's shown table is refreshed
		// rather than replaced.
		assertEquals(2, (int) onEdt(() -> shown.getRowCount()));

		// Without removing, the documents there are kept and not made twice.
		onEdt(() -> fillTemplate(ia, server, "Volume", "2", false));
		// Still two rows: a second run with the same values adds no duplicates.
		assertEquals(2, rows(DB, "SELECT * FROM ISDOCUMENTS").size());

		// Removing all first remakes the documents that reach three pages.
		onEdt(() -> fillTemplate(ia, server, "Part", "3", true));
		// With removeAll set, Atlas is dropped. Bible is remade with the new level name Part
		// because only it has three pages.
		assertEquals(List.of("Bible|101|Bible|5|Part|103|0"), rows(DB, documents));

		// A minimum that is not a number makes nothing and removes nothing.
		Callable<String> noMatch = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> fillTemplate(ia, server, "Part", "x", true));
		assertTrue(noMatch.call().startsWith("No match for the specified criteria."));
		// removeAll was set, yet Bible survives, so the removal does not happen when the minimum
		// cannot be read as a number.
		assertEquals(List.of("Bible|101|Bible|5|Part|103|0"), rows(DB, documents));

		// A document the template made is edited and deleted like any other.
		onEdt(() -> {
			CsMpdNode mpds = node(server, CsMpdNode.class);
			mpds.actionPerformed("Edit Mpd Command", record(mpds, CsMpd.class, "Bible"));
			form(ia, CsMpdEditComponent.class).getDocumentName().setText("Bible pages");
			click(editDialog(ia), "Save");
		});
		// Saving through the ordinary form sets GenerateDocument to 1; the other columns stay as
		// the template made them.
		assertEquals(List.of("Bible pages|101|Bible|5|Part|103|1"), rows(DB, documents));
		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CsMpdNode mpds = node(server, CsMpdNode.class);
			mpds.actionPerformed("Delete Mpd Command", record(mpds, CsMpd.class, "Bible pages"));
		});
		confirm.call();
		assertEquals(0, rows(DB, "SELECT * FROM ISDOCUMENTS").size());
	}

	/** Fills the multi-page template from the node's popup and saves it. */
	private static void fillTemplate(InsightAdministrator ia, CollectionServerNode server, String level, String minimum, boolean removeAll)
	{
		// Level 1 always uses field 103 and the identity always uses field 101. Only the level
		// name, the minimum and the remove-all box vary between calls.
		item(node(server, CsMpdNode.class).getPopup(), "Create Multi-Page Template...").doClick(0);
		CsMpdtEditComponent form = form(ia, CsMpdtEditComponent.class);
		form.getLevelTextFields()[0].setText(level);
		select(form.getLevelComboBoxes()[0], 103);
		select(form.getIdentityField(), 101);
		form.getminValue().setText(minimum);
		// The write option box is the remove-all choice: checked means existing documents are
		// removed first.
		form.getWriteOption().setSelected(removeAll);
		click(editDialog(ia), "Save");
	}

	@Test
	public void maxIdsAreRaisedButNeverLowered() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CsMaxIDsNode maxIDs = node(server, CsMaxIDsNode.class);
			// All shown max ID records are passed as the selection; the seed holds one IRMAXIDS
			// row.
			maxIDs.actionPerformed("Edit-max-ids", records(maxIDs, CsMaxIDs.class));
			// 99 is below the seeded 100, so Save is refused and the dialog stays open for the
			// next values.
			form(ia, CsMaxIDsEditComponent.class).getMaxGroupIDField().setText("99");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("The maximum Group ID cannot be decreased.", warning.call());
		onEdt(() -> {
			CsMaxIDsEditComponent form = form(ia, CsMaxIDsEditComponent.class);
			form.getMaxGroupIDField().setText("150");
			form.getMaxMediaIDField().setText("400");
			click(editDialog(ia), "Save");
		});
		// Group and media IDs rise to 150 and 400. Batch keeps its seeded 100 because it was not
		// touched.
		assertEquals(List.of("150|100|400"), rows(DB, "SELECT MaxGroupID, MaxBatchID, MaxMediaID FROM IRMAXIDS"));
	}

	@Test
	public void measurementToolSettingsAreEdited() throws Exception
	{
		// Width and height both start at field 101 with metric 2. Afterwards only the width field
		// may still be 101.
		sql(DB, "INSERT INTO IROBJECTDIMENSION (UniqueCollectionID, WidthFieldID, HeightFieldID, Metric) VALUES (1, 101, 101, 2)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		onEdt(() -> {
			CsMeasurementToolSettingsNode settings = node(server, CsMeasurementToolSettingsNode.class);
			settings.actionPerformed("Edit-measurement-tool-settings", records(settings, CsMeasurementToolSettings.class));
			CsMeasurementToolSettingsEditComponent form = form(ia, CsMeasurementToolSettingsEditComponent.class);
			// Both boxes are filled by item text in the form "ID - name".
			form.getHeightFieldComboBox().setSelectedItem("102 - Page");
			form.getHeightQualifierValueField().setText("framed");
			form.getMetricComboBox().setSelectedItem("4 - Centimeters");
			click(editDialog(ia), "Save");
		});
		assertEquals(List.of("101|102|framed|4"),
			rows(DB, "SELECT WidthFieldID, HeightFieldID, HeightQualifierValue, Metric FROM IROBJECTDIMENSION WHERE UniqueCollectionID = 1"));
	}

	/** Selects the item of the given ID in a box of CsTableInfo. */
	private static void select(JComboBox box, int id)
	{
		// Every item is cast to CsTableInfo, so any other item type throws. The loop does not stop
		// at a match, so the last matching item stays selected, and with no match the selection is
		// unchanged.
		for (int i = 0; i < box.getItemCount(); i++)
			if (((CsTableInfo) box.getItemAt(i)).getTableId() == id)
				box.setSelectedIndex(i);
	}
}
