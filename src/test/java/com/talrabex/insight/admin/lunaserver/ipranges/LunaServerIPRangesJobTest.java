/*
 * Seeds two credentials and two IP ranges directly into the database and starts a connected
 * manager. It then drives the "IP Ranges" table node through its New, Edit and Delete commands.
 * After each save or delete the test reads IPRANGES back, so it checks what the dialog stored as
 * well as what the table shows.
 */
package com.talrabex.insight.admin.lunaserver.ipranges;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.EditDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The IP ranges of a connected Luna manager: new (a bad address is refused), edit, delete.
 */
public class LunaServerIPRangesJobTest extends LunaServerJobSupport
{
	@Test
	public void rangesAreCreatedEditedAndDeleted() throws Exception
	{
		sql(DB, "INSERT INTO CREDENTIALS (ID, Name) VALUES (1, 'Public'), (2, 'Campus')",
			"INSERT INTO IPRANGES (ID, CredentialsID, Location, Description, StartIp, EndIp) VALUES "
				+ "(1, 1, 'Library', 'reading room', '10.0.0.1', '10.0.0.50'), (2, 1, 'Lab', 'lab', '10.0.1.1', '10.0.1.9')");
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode ranges = child(node, "IP Ranges");
		// Lab comes before Library in the expected list although Library was inserted first, so
		// the node's display order is not the insertion order.
		assertEquals(List.of("Lab", "Library"), shown(ranges));

		command(ranges, select(ranges), "New...");
		EditDialog created = onEdt(() -> editDialog(ia));
		LunaServerIPRangesEditComponent form = (LunaServerIPRangesEditComponent) created.getEditComponent();
		onEdt(() -> {
			form.getLocationField().setText("Office");
			form.getDescriptionField().setText("staff office");
			// The last octet, 300, is above 255, so the start address is invalid and the save must
			// be refused with the message checked below.
			form.getStartIpField().setText("192.168.1.300");
			form.getEndIpField().setText("192.168.1.20");
			// Credential choices are labelled "ID - Name", so picking "2 - Campus" is what stores
			// CredentialsID 2.
			form.getCredentialComboBox().setSelectedItem("2 - Campus");
		});
		assertEquals("This field must be given a valid IP address.", refused(created));
		onEdt(() -> {
			form.getStartIpField().setText("192.168.1.2");
			click(created, "Save");
		});
		// The seeded rows hold IDs 1 and 2, so the new range is looked up as ID 3.
		assertEquals(List.of("3|2|Office|staff office|192.168.1.2|192.168.1.20"),
			rows(DB, "SELECT ID, CredentialsID, Location, Description, StartIp, EndIp FROM IPRANGES WHERE ID = 3"));

		command(ranges, select(ranges, "Lab"), "Edit...");
		EditDialog edited = onEdt(() -> editDialog(ia));
		onEdt(() -> {
			((LunaServerIPRangesEditComponent) edited.getEditComponent()).getEndIpField().setText("10.0.1.99");
			click(edited, "Save");
		});
		assertEquals(List.of("2|1|Lab|10.0.1.1|10.0.1.99"), rows(DB, "SELECT ID, CredentialsID, Location, StartIp, EndIp FROM IPRANGES WHERE ID = 2"));

		// Library and Office are both selected, so one confirmed delete removes two rows and
		// leaves only Lab with ID 2.
		assertTrue(confirmed(ranges, select(ranges, "Library", "Office"), "Delete").contains("delete the selected IP ranges"));
		assertEquals(List.of("2"), rows(DB, "SELECT ID FROM IPRANGES"));
		assertEquals(List.of("Lab"), shown(ranges));
	}
}
