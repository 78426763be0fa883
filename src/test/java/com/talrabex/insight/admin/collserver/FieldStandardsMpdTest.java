package com.talrabex.insight.admin.collserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.collserver.CsStdTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandard;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardEditComponent;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardField;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardFieldEditComponent;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardNode;
import com.talrabex.insight.admin.collserver.fieldstd.CsFieldStandardsNode;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDs;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDsEditComponent;
import com.talrabex.insight.admin.collserver.maxid.CsMaxIDsNode;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettings;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettingsEditComponent;
import com.talrabex.insight.admin.collserver.measurement.CsMeasurementToolSettingsNode;
import com.talrabex.insight.admin.collserver.mpd.CsMpd;
import com.talrabex.insight.admin.collserver.mpd.CsMpdEditComponent;
import com.talrabex.insight.admin.collserver.mpd.CsMpdNode;
import com.talrabex.insight.admin.collserver.table.CsTableInfo;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Issue 10 from the program's start on insight_cs: field standards and their fields, multi-page
 * documents, maximum IDs and measurement tool settings.
 */
public class FieldStandardsMpdTest
{
	@BeforeEach
	public void seedData()
	{
		clear();
		seed();
	}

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

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			node(server, CsFieldStandardsNode.class).actionPerformed("New Field Standard Command", new Vector());
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given a value.", warning.call());
		onEdt(() -> {
			CsFieldStandardEditComponent form = form(ia, CsFieldStandardEditComponent.class);
			form.getStandardNameField().setText("Dublin Core");
			form.getTypeComboBox().setSelectedItem("2 - Local");
			form.getVersionField().setText("1.1");
			click(editDialog(ia), "Save");

			CsFieldStandardsNode standards = node(server, CsFieldStandardsNode.class);
			standards.actionPerformed("Edit Field Standard Command", record(standards, CsFieldStandard.class, "Dublin Core"));
			form(ia, CsFieldStandardEditComponent.class).getVersionField().setText("1.2");
			click(editDialog(ia), "Save");
		});
		assertEquals("Dublin Core|2|1.2", rows(DB, "SELECT StandardName, Standard_Type, Version FROM SLSTANDARDSLOOKUP WHERE StandardID <> 10").get(0));

		onEdt(() -> {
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
		assertEquals(List.of("10"), rows(DB, "SELECT StandardID FROM SLSTANDARDSLOOKUP"));
		assertEquals(List.of("10"), rows(DB, "SELECT StandardID FROM SLSTANDARDSSTARTUP"));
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
		assertTrue(warning.call().startsWith("At least one level definition is required."));
		assertEquals(0, rows(DB, "SELECT * FROM ISDOCUMENTS").size());

		onEdt(() -> {
			node(server, CsMpdNode.class).actionPerformed("New Mpd Command", new Vector());
			CsMpdEditComponent form = form(ia, CsMpdEditComponent.class);
			form.getDocumentName().setText("Sketchbook");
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
		assertEquals(List.of("Sketchbook II|Volume|103"), rows(DB, "SELECT DocumentName, LevelName1, LevelFieldID1 FROM ISDOCUMENTS"));

		String id = rows(DB, "SELECT DocumentID FROM ISDOCUMENTS").get(0);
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

	@Test
	public void maxIdsAreRaisedButNeverLowered() throws Exception
	{
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CsMaxIDsNode maxIDs = node(server, CsMaxIDsNode.class);
			maxIDs.actionPerformed("Edit-max-ids", records(maxIDs, CsMaxIDs.class));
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
		assertEquals(List.of("150|100|400"), rows(DB, "SELECT MaxGroupID, MaxBatchID, MaxMediaID FROM IRMAXIDS"));
	}

	@Test
	public void measurementToolSettingsAreEdited() throws Exception
	{
		sql(DB, "INSERT INTO IROBJECTDIMENSION (UniqueCollectionID, WidthFieldID, HeightFieldID, Metric) VALUES (1, 101, 101, 2)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));
		onEdt(() -> {
			CsMeasurementToolSettingsNode settings = node(server, CsMeasurementToolSettingsNode.class);
			settings.actionPerformed("Edit-measurement-tool-settings", records(settings, CsMeasurementToolSettings.class));
			CsMeasurementToolSettingsEditComponent form = form(ia, CsMeasurementToolSettingsEditComponent.class);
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
		for (int i = 0; i < box.getItemCount(); i++)
			if (((CsTableInfo) box.getItemAt(i)).getTableId() == id)
				box.setSelectedIndex(i);
	}
}
