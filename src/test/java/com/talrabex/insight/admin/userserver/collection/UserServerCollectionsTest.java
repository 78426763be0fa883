/*
 * Drives the collections node of a connected user server from start to finish. The database is
 * reset with two ordinary collections and a group mapped to one of them. New, edit and delete
 * commands then go through the node's actionPerformed, and the edit dialogs are filled in. Each
 * save is checked against the COLLECTIONS, VIRTUALCOLLECTIONMAP and USERGROUPSERVERMAP rows and
 * against the row count of the node's table. All steps share one database and one table, so later
 * checks count on the rows earlier steps left. For example, Gamma gets ServerID 3 because 1 and 2
 * are seeded.
 */
package com.talrabex.insight.admin.userserver.collection;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static com.talrabex.insight.admin.userserver.UserServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.userserver.UserServerNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

public class UserServerCollectionsTest
{
	@Test
	public void collectionsAreListedAVirtualOneCreatedAndEditedAndOneDeleted() throws Exception
	{
		// Alpha and Beta are plain collections (IsVirtualCollection 0) with ServerIDs 1 and 2.
		// Staff is mapped only to ServerID 1, which the delete step relies on to show that
		// removing Beta leaves that mapping alone.
		resetDatabase(
			"INSERT INTO COLLECTIONS (ServerID, InstitutionID, CollectionID, CollectionUniqueID, CollectionName, ServerAddress, "
				+ "ServerPort, MedeEnabled, IsVirtualCollection, VCID, LanguageCode, CountryCode, Type) "
				+ "VALUES (1, 'inst', '10', 'u10', 'Alpha', 'localhost', 2450, 1, 0, 'NA', 'en', 'US', 0), "
				+ "(2, 'inst', '11', 'u11', 'Beta', 'localhost', 2450, 1, 0, 'NA', 'en', 'US', 0)",
			"INSERT INTO USERGROUPS (GroupID, GroupName, CreatedTimestamp, ModifiedTimestamp) VALUES (1, 'Staff', '', '')",
			"INSERT INTO USERGROUPSERVERMAP (ServerID, GroupID) VALUES (1, 1)");
		InsightAdministrator ia = startAdministrator();
		UserServerNode server = connectedServer(ia, "");
		UserServerCollectionsNode collections = child(server, UserServerCollectionsNode.class);
		JTable table = onEdt(() -> (JTable) collections.getDisplayComponent());
		assertEquals(2, table.getRowCount());

		// New virtual collection: an empty name is refused, then it is saved with both constituents.
		List<String> warnings = answered(() -> {
			collections.actionPerformed("New Collection Command", null);
			EditDialog dialog = dialog(ia, UserServerCollectionEditComponent.class);
			UserServerCollectionEditComponent ec = (UserServerCollectionEditComponent) dialog.getEditComponent();
			ec.getCollectionIdField().setText("12");
			ec.getInstitutionIdField().setText("inst");
			ec.getAddressField().setText("localhost");
			// This first save runs before any collection name is entered, so it must be refused
			// with the dialog left open. That refusal is the only warning expected below.
			dialog.save();
			assertTrue(dialog.isVisible());
			ec.getCollectionNameField().setText("Gamma");
			// The virtual ID and the member panel are filled only after the checkbox is ticked.
			ec.getVirtualCheckBox().doClick(0);
			ec.getVirtualCollectionIDField().setText("VC1");
			choose(ec.getVirtualCollectionMemberSelectionPanel(), "Alpha", "Beta");
			dialog.save();
		});
		assertEquals(Set.of("This field must be given a value."), new HashSet<String>(warnings));
		// The columns are joined by '|' in select order. Language, country and type come out as
		// en, US and 0 although this test never set them.
		assertEquals(List.of("3|inst|12|Gamma|1|VC1|en|US|0"),
			rows("SELECT ServerID, InstitutionID, CollectionID, CollectionName, IsVirtualCollection, VCID, LanguageCode, CountryCode, Type "
				+ "FROM COLLECTIONS WHERE ServerID = 3"));
		// Both chosen constituents, Alpha (1) and Beta (2), are stored as map rows under the new
		// virtual collection's ServerID 3.
		assertEquals(List.of("1", "2"), rows("SELECT CollectionServerID FROM VIRTUALCOLLECTIONMAP WHERE VirtualCollectionServerID = 3 ORDER BY CollectionServerID"));
		assertEquals(3, (int) onEdt(() -> table.getRowCount()));

		// Edit Gamma: Beta taken out of its constituents and the port changed.
		UserServerCollection gamma = (UserServerCollection) record(table, "Gamma");
		assertEquals(List.of(), answered(() -> {
			collections.actionPerformed("Edit Collection Command", new Vector(List.of(gamma)));
			EditDialog dialog = dialog(ia, UserServerCollectionEditComponent.class);
			UserServerCollectionEditComponent ec = (UserServerCollectionEditComponent) dialog.getEditComponent();
			assertTrue(ec.getVirtualCheckBox().isSelected());
			ec.getPortField().setText("2451");
			// The second list in the member panel holds the chosen members. Index 1 is Beta, since
			// only Alpha (1) remains in the map afterwards, and the "<" button moves the selected
			// member back out.
			JList chosen = findAll(ec.getVirtualCollectionMemberSelectionPanel(), JList.class, l -> true).get(1);
			chosen.setSelectedIndex(1);
			find(ec.getVirtualCollectionMemberSelectionPanel(), JButton.class, b -> "<".equals(b.getText())).doClick(0);
			dialog.save();
		}));
		assertEquals(List.of("2451"), rows("SELECT ServerPort FROM COLLECTIONS WHERE ServerID = 3"));
		assertEquals(List.of("1"), rows("SELECT CollectionServerID FROM VIRTUALCOLLECTIONMAP WHERE VirtualCollectionServerID = 3"));

		// Delete Beta; Alpha keeps its user group.
		UserServerCollection beta = (UserServerCollection) record(table, "Beta");
		answered(() -> collections.actionPerformed("Delete Collection Command", new Vector(List.of(beta))));
		assertEquals(List.of("Alpha", "Gamma"), rows("SELECT CollectionName FROM COLLECTIONS ORDER BY CollectionName"));
		// Deleting Beta (ServerID 2) must not touch Staff's mapping to Alpha (ServerID 1).
		assertEquals(List.of("1|1"), rows("SELECT ServerID, GroupID FROM USERGROUPSERVERMAP"));
		assertEquals(2, (int) onEdt(() -> table.getRowCount()));
	}
}
