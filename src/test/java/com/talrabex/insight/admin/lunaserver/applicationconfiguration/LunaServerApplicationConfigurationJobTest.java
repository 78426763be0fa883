/*
 * Works the Application Configuration table through its popup and edit form, and checks each
 * result both in the table the window shows and in the APPLICATIONCONFIGURATION rows. The two
 * seeded attributes are listed, and a third is added after a refused first Save. Then one
 * attribute is edited and two are deleted together.
 */
package com.talrabex.insight.admin.lunaserver.applicationconfiguration;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The application configuration attributes of a connected Luna manager: new (an empty attribute is
 * refused), edit, delete.
 */
public class LunaServerApplicationConfigurationJobTest extends LunaServerJobSupport
{
	@Test
	public void attributesAreCreatedEditedAndDeleted() throws Exception
	{
		sql(DB, "INSERT INTO APPLICATIONCONFIGURATION (Attribute, AttributeValue) VALUES ('Alpha', 'one'), ('Beta', 'two')");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode configs = child(node, "Application Configuration");
		assertEquals(List.of("Alpha", "Beta"), shown(configs));

		// select with no texts selects no rows, and New... is given that empty selection.
		command(configs, select(configs), "New...");
		EditDialog created = onEdt(() -> editDialog(ia));
		LunaServerApplicationConfigurationEditComponent form = (LunaServerApplicationConfigurationEditComponent) created.getEditComponent();
		// Only the value is filled in, so the attribute name is still empty and the Save below is
		// refused.
		onEdt(() -> form.getAttributeValueField().setText("three"));
		assertEquals("This field must be given a value.", refused(created));
		onEdt(() -> {
			// The same dialog stays open after the refusal, so filling in the name and saving
			// again creates Gamma with the value three typed earlier.
			form.getAttributeField().setText("Gamma");
			click(created, "Save");
		});
		assertEquals(List.of("Alpha", "Beta", "Gamma"), shown(configs));

		command(configs, select(configs, "Beta"), "Edit...");
		EditDialog edited = onEdt(() -> editDialog(ia));
		onEdt(() -> {
			((LunaServerApplicationConfigurationEditComponent) edited.getEditComponent()).getAttributeValueField().setText("changed");
			click(edited, "Save");
		});
		// rows joins the columns of each row with a bar, so Beta|changed shows the edit kept the
		// name and replaced only the value.
		assertEquals(List.of("Alpha|one", "Beta|changed", "Gamma|three"),
			rows(DB, "SELECT Attribute, AttributeValue FROM APPLICATIONCONFIGURATION ORDER BY Attribute"));

		// Both rows are selected together, so one confirmation deletes two attributes and only
		// Beta is left in the database and the window.
		assertTrue(confirmed(configs, select(configs, "Alpha", "Gamma"), "Delete").contains("delete the selected attributes"));
		assertEquals(List.of("Beta|changed"), rows(DB, "SELECT Attribute, AttributeValue FROM APPLICATIONCONFIGURATION"));
		assertEquals(List.of("Beta"), shown(configs));
	}
}
