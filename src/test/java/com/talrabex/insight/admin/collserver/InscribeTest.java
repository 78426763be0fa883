/*
 * Drives the administrator's Inscribe screens end to end against a seeded database. Each test
 * inserts rows with sql, starts the program and connects to the collection server, then fires node
 * commands and clicks dialog buttons inside onEdt blocks. Afterwards it reads the stored rows back
 * with rows. Validation cases arm answerNextOptionPane before the action that raises the warning,
 * assert that the edit dialog is still open, and then compare the message. Each test starts from
 * clear() then seed() and ends with clear(), so rows inserted here do not outlive the test.
 */
package com.talrabex.insight.admin.collserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.collserver.CsStdTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeApprovalLevels;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeApprovalLevelsEditComponent;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeApprovalLevelsNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityField;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityFieldEditComponent;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityFieldsNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityRelationship;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityRelationshipEditComponent;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityRelationshipsNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityType;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityTypeEditComponent;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeEntityTypesNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeProfileEditComponent;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeProfileNode;
import com.talrabex.insight.admin.collserver.inscribe.CcMedeProfileNodeChild;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * From the program's start on insight_cs (Inscribe is on after login): record types,
 * record fields, record relationships, approval levels and profile privileges.
 */
public class InscribeTest
{
	/**
	 * clear() runs before seed() so the base rows are always written into an emptied database,
	 * whatever an earlier failed run left behind.
	 */
	@BeforeEach
	public void seedData()
	{
		clear();
		seed();
	}

	/**
	 * Clearing afterwards as well keeps this test's extra rows out of whatever test runs next.
	 */
	@AfterEach
	public void clearData()
	{
		clear();
	}

	@Test
	public void recordTypesAreCreatedFromUnmappedFieldGroupsEditedAndDeleted() throws Exception
	{
		// Field group 200 becomes the offered group for the first new type. Its ID and
		// DisplayOrder 4 reappear as that type's EntityTypeID and display order in the check
		// below.
		sql(DB, "INSERT INTO IRFIELDGROUPS (FieldGroupID, DisplayName, FieldGroupType, DisplayOrder) VALUES (200, 'Works', 1, 4)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		// The OK answer is armed before the onEdt block because the warning appears inside it.
		// warning.call() then gives the message that was shown.
		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			node(server, CcMedeEntityTypesNode.class).actionPerformed("New Entity Type Command", new Vector());
			click(editDialog(ia), "Save");
			// A refused save leaves the dialog open, and the next block relies on that to fill in
			// the same form.
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given a value.", warning.call());
		onEdt(() -> {
			// The one unmapped field group is offered and taken.
			CcMedeEntityTypeEditComponent form = form(ia, CcMedeEntityTypeEditComponent.class);
			assertEquals("Works", String.valueOf(form.getFieldGroupComboBox().getSelectedItem()));
			form.getNameField().setText("work");
			form.getDisplayNameField().setText("Work");
			click(editDialog(ia), "Save");

			// No field group is left, so the next record type gets a field group of its own.
			node(server, CcMedeEntityTypesNode.class).actionPerformed("New Entity Type Command", new Vector());
			form = form(ia, CcMedeEntityTypeEditComponent.class);
			// A disabled combo box means no existing field group is offered for this type.
			assertFalse(form.getFieldGroupComboBox().isEnabled());
			form.getNameField().setText("agent");
			form.getDisplayNameField().setText("Agent");
			click(editDialog(ia), "Save");
		});
		// Trace: the saved type takes ID 200 and order 4 straight from field group 200, with the
		// name and display name typed into the form.
		assertEquals(List.of("200|work|Work|4"), rows(DB, "SELECT EntityTypeID, EntityTypeName, EntityTypeDisplayName, EntityTypeDisplayOrder FROM ISENTITYTYPES WHERE EntityTypeName = 'work'"));
		// The agent type's ID is read back rather than fixed, because the save chose it.
		String agentID = rows(DB, "SELECT EntityTypeID FROM ISENTITYTYPES WHERE EntityTypeName = 'agent'").get(0);
		// The field group made for agent has the same ID as the type and the type's display name,
		// and FieldGroupType 2 where Works was seeded with 1.
		assertEquals(List.of("Agent|2"), rows(DB, "SELECT DisplayName, FieldGroupType FROM IRFIELDGROUPS WHERE FieldGroupID = " + agentID));
		// Both new types are mapped to template 10, so exactly two map rows match.
		assertEquals(2, rows(DB, "SELECT * FROM ISTEMPLATEENTITYTYPEMAP WHERE TemplateID = 10 AND EntityTypeID IN (200, " + agentID + ")").size());

		onEdt(() -> {
			CcMedeEntityTypesNode types = node(server, CcMedeEntityTypesNode.class);
			// record(...) picks the stored record type by its name, which the edit command then
			// opens.
			types.actionPerformed("Edit Entity Type Command", record(types, CcMedeEntityType.class, "work"));
			CcMedeEntityTypeEditComponent form = form(ia, CcMedeEntityTypeEditComponent.class);
			form.getDisplayNameField().setText("Works of Art");
			form.getIsPreferredEntityCheckBox().setSelected(true);
			click(editDialog(ia), "Save");
		});
		// The checked preferred box is stored as 1 beside the new display name.
		assertEquals(List.of("Works of Art|1"), rows(DB, "SELECT EntityTypeDisplayName, IsPreferredEntity FROM ISENTITYTYPES WHERE EntityTypeID = 200"));

		// YES accepts the delete confirmation. confirm.call() is made before the rows are checked.
		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CcMedeEntityTypesNode types = node(server, CcMedeEntityTypesNode.class);
			types.actionPerformed("Delete Entity Type Command", record(types, CcMedeEntityType.class, "agent"));
		});
		confirm.call();
		// Deleting agent removes both its type row and its template mapping, leaving only 200 in
		// each table.
		assertEquals(List.of("200"), rows(DB, "SELECT EntityTypeID FROM ISENTITYTYPES"));
		assertEquals(List.of("200"), rows(DB, "SELECT EntityTypeID FROM ISTEMPLATEENTITYTYPEMAP"));
	}

	@Test
	public void recordFieldIsEditedAndABadIntegerRangeIsRefused() throws Exception
	{
		// IntegerRange and IsRequired are left to the table's defaults, so the values asserted at
		// the end come from the form.
		sql(DB, "INSERT INTO ISENTITYTYPES (EntityTypeID, EntityTypeName, EntityTypeDisplayName, EntityTableID) VALUES (300, 'work', 'Work', 12)",
			"INSERT INTO ISTEMPLATEENTITYTYPEMAP (TemplateID, EntityTypeID) VALUES (10, 300)",
			"INSERT INTO ISENTITYFIELDS (EntityTypeID, FieldID, FieldValueColumnName) VALUES (300, 101, 'title')");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CcMedeEntityFieldsNode fields = node(server, CcMedeEntityFieldsNode.class);
			fields.actionPerformed("Edit Entity Field Command", record(fields, CcMedeEntityField.class, "title"));
			// "1-10" uses a dash where the form wants n:m, so the save is refused with the message
			// checked below.
			form(ia, CcMedeEntityFieldEditComponent.class).getIntegerRangeField().setText("1-10");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must contain an integer range of the form 'n:m'.", warning.call());
		onEdt(() -> {
			CcMedeEntityFieldEditComponent form = form(ia, CcMedeEntityFieldEditComponent.class);
			form.getIntegerRangeField().setText("1:10");
			form.getRequiredCheckBox().setSelected(true);
			click(editDialog(ia), "Save");
		});
		// The corrected range and the Required box (stored as 1) both land in the one field row,
		// keyed by type 300 and field 101.
		assertEquals(List.of("300|101|title|1:10|1"), rows(DB, "SELECT EntityTypeID, FieldID, FieldValueColumnName, IntegerRange, IsRequired FROM ISENTITYFIELDS"));
	}

	@Test
	public void recordRelationshipsAreCreatedEditedAndDeleted() throws Exception
	{
		// Two mapped types give the relationship form its choices, listed as "ID - name".
		sql(DB, "INSERT INTO ISENTITYTYPES (EntityTypeID, EntityTypeName, EntityTypeDisplayName) VALUES (300, 'work', 'Work'), (301, 'agent', 'Agent')",
			"INSERT INTO ISTEMPLATEENTITYTYPEMAP (TemplateID, EntityTypeID) VALUES (10, 300), (10, 301)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			node(server, CcMedeEntityRelationshipsNode.class).actionPerformed("New Entity Relationship Command", new Vector());
			CcMedeEntityRelationshipEditComponent form = form(ia, CcMedeEntityRelationshipEditComponent.class);
			form.getEntityTypeComboBox().setSelectedItem("300 - work");
			form.getRelEntityTypeComboBox().setSelectedItem("301 - agent");
			// A non-integer count is refused before anything is written.
			form.getRelatedEntitiesAllowedField().setText("many");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given an integer value.", warning.call());
		onEdt(() -> {
			form(ia, CcMedeEntityRelationshipEditComponent.class).getRelatedEntitiesAllowedField().setText("5");
			click(editDialog(ia), "Save");
		});
		// PublishRelatedMedia is 0 because its box was left alone on create.
		assertEquals(List.of("300|301|5|0"), rows(DB, "SELECT EntityTypeID, RelEntityTypeID, RelatedEntitiesAllowed, PublishRelatedMedia FROM ISENTITYRELATIONSHIPS"));

		onEdt(() -> {
			CcMedeEntityRelationshipsNode relationships = node(server, CcMedeEntityRelationshipsNode.class);
			relationships.actionPerformed("Edit Entity Relationship Command", records(relationships, CcMedeEntityRelationship.class));
			form(ia, CcMedeEntityRelationshipEditComponent.class).getPublishRelatedMediaCheckBox().setSelected(true);
			click(editDialog(ia), "Save");
		});
		// Only the publish flag changes; the count 5 is kept.
		assertEquals(List.of("300|301|5|1"), rows(DB, "SELECT EntityTypeID, RelEntityTypeID, RelatedEntitiesAllowed, PublishRelatedMedia FROM ISENTITYRELATIONSHIPS"));

		Callable<String> confirm = answerNextOptionPane(JOptionPane.YES_OPTION);
		onEdt(() -> {
			CcMedeEntityRelationshipsNode relationships = node(server, CcMedeEntityRelationshipsNode.class);
			relationships.actionPerformed("Delete Entity Relationship Command", records(relationships, CcMedeEntityRelationship.class));
		});
		confirm.call();
		assertEquals(0, rows(DB, "SELECT * FROM ISENTITYRELATIONSHIPS").size());
	}

	@Test
	public void profilePrivilegesHaveAChildPerConfigurationAndAreEdited() throws Exception
	{
		// Collection 2 ('Maps') adds a second configuration. Profile 2 of collection 1 starts at
		// ApprovalLevel 1 with permissions 257.
		sql(DB, "INSERT INTO IRCOLLECTIONCONFIGURATIONINFO (UniqueCollectionID, CollectionID, UserCollection, NativeStandardID, CollectionName, IsPersonalCollection, VCID) "
				+ "VALUES (2, '2', 2, 10, 'Maps', 0, 'NA')",
			"INSERT INTO IRPROFILE (ProfileID, CollectionID, SPSNum, DisplayName, ApprovalLevel, MEDEPermissions) "
				+ "VALUES (1, 1, 4, 'Art editors', 2, 1), (2, 1, 5, 'Art readers', 1, 257), (1, 2, 6, 'Maps editors', 2, 1)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CcMedeProfileNode profiles = node(server, CcMedeProfileNode.class);
			// One child per collection configuration: the seeded one plus Maps.
			assertEquals(2, profiles.getChildCount());
			CcMedeProfileNodeChild art = node(profiles, CcMedeProfileNodeChild.class, "Art");
			// Only collection 1's two profiles appear under Art; Maps editors is not in this
			// table.
			assertEquals(2, table(art).getRowCount());
			// Row index 1 is the second row, Art readers, which is the row whose values change in
			// the final assertion.
			tableCommand(art, table(art, 1), "Edit");
			CcMedeProfileEditComponent form = form(ia, CcMedeProfileEditComponent.class);
			form.getApprovalLevelField().setText("high");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given an integer value.", warning.call());
		onEdt(() -> {
			CcMedeProfileEditComponent form = form(ia, CcMedeProfileEditComponent.class);
			// Trace: level 1 becomes 3 and permissions 257 become 263, a rise of 6 from the two
			// boxes. The other two profiles keep their values.
			form.getApprovalLevelField().setText("3");
			form.getEditCheckBox().setSelected(true);
			form.getAddCheckBox().setSelected(true);
			click(editDialog(ia), "Save");
		});
		// Edit and Add are bits 3 and 5; Source Export (256) has no box here and is kept.
		assertEquals(List.of("1|1|4|Art editors|2|1", "1|2|5|Art readers|3|263", "2|1|6|Maps editors|2|1"),
			rows(DB, "SELECT CollectionID, ProfileID, SPSNum, DisplayName, ApprovalLevel, MEDEPermissions FROM IRPROFILE ORDER BY CollectionID, ProfileID"));
	}

	@Test
	public void approvalLevelsAreEditedAndABadLevelIsRefused() throws Exception
	{
		// Two rows to start with: level 2, which commits to inverted data only, and level 3, which
		// commits to source data only.
		sql(DB, "INSERT INTO IRAPPROVALLEVELS VALUES (1, 2, 1, 0), (1, 3, 0, 1)");
		InsightAdministrator ia = startAdministrator();
		CollectionServerNode server = onEdt(() -> connect(ia));

		Callable<String> warning = answerNextOptionPane(JOptionPane.OK_OPTION);
		onEdt(() -> {
			CcMedeApprovalLevelsNode levels = node(server, CcMedeApprovalLevelsNode.class);
			levels.actionPerformed("Edit MEDE Approval Levels Command", records(levels, CcMedeApprovalLevels.class));
			// "four" fails the integer check, so nothing is written and the dialog stays open.
			form(ia, CcMedeApprovalLevelsEditComponent.class).getInvertedDataApprovalLevelField().setText("four");
			click(editDialog(ia), "Save");
			assertTrue(editDialog(ia).isVisible());
		});
		assertEquals("This field must be given an integer value.", warning.call());
		onEdt(() -> {
			CcMedeApprovalLevelsEditComponent form = form(ia, CcMedeApprovalLevelsEditComponent.class);
			form.getInvertedDataApprovalLevelField().setText("4");
			form.getSourceDataApprovalLevelField().setText("4");
			click(editDialog(ia), "Save");
		});
		// Setting both fields to 4 replaces the two rows with a single row: level 4 with both
		// commit flags set.
		assertEquals(List.of("1|4|1|1"), rows(DB, "SELECT * FROM IRAPPROVALLEVELS"));
	}

	@Test
	public void approvalLevelsAreRestoredWhenTheirCommitFails() throws Exception
	{
		// The CHECK constraint makes any level of 100 or more fail when written, so the save below
		// fails in the database rather than in the form.
		sql(DB, "INSERT INTO IRAPPROVALLEVELS VALUES (1, 2, 1, 0), (1, 3, 0, 1)",
			"ALTER TABLE IRAPPROVALLEVELS ADD CONSTRAINT TestLevelBelow100 CHECK (ApprovalLevel < 100)");
		// The try/finally drops the constraint even when an assertion fails, so later tests see
		// the table without it.
		try
		{
			InsightAdministrator ia = startAdministrator();
			CollectionServerNode server = onEdt(() -> connect(ia));
			Callable<String> failure = answerNextOptionPane(JOptionPane.OK_OPTION);
			onEdt(() -> {
				CcMedeApprovalLevelsNode levels = node(server, CcMedeApprovalLevelsNode.class);
				levels.actionPerformed("Edit MEDE Approval Levels Command", records(levels, CcMedeApprovalLevels.class));
				CcMedeApprovalLevelsEditComponent form = form(ia, CcMedeApprovalLevelsEditComponent.class);
				// 150 and 160 pass the form's integer check but break the constraint.
				form.getInvertedDataApprovalLevelField().setText("150");
				form.getSourceDataApprovalLevelField().setText("160");
				click(editDialog(ia), "Save");
			});
			// The failure is reported in an option pane answered with OK; its text is not
			// compared.
			failure.call();
			// The two original rows are back unchanged: levels 2 and 3 with their original flags.
			assertEquals(List.of("2|1|0", "3|0|1"), rows(DB, "SELECT ApprovalLevel, CommitToInvertedData, CommitToSourceData FROM IRAPPROVALLEVELS ORDER BY ApprovalLevel"));
		}
		finally
		{
			sql(DB, "ALTER TABLE IRAPPROVALLEVELS DROP CONSTRAINT TestLevelBelow100");
		}
	}
}
