/*
 * Seeds the application configuration with the address and port of a local server and a
 * maintenance key. It then opens the maintenance display from the manager's last child node and
 * checks that Start sends one request carrying that key before the display closes. The local
 * server is stopped in the finally block, so its port is released even when an assertion fails.
 */
package com.talrabex.insight.admin.lunaserver.maintenance;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;
import com.talrabex.insight.stubs.LunaServletStandIn;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The maintenance request of a connected Luna manager, sent to the Luna web server that its
 * application configuration names (here the local stand-in).
 */
public class LunaServerMaintenanceJobTest extends LunaServerJobSupport
{
	@Test
	public void maintenanceRequestCarriesTheKey() throws Exception
	{
		// The server is built with 0, and the port it actually uses is read back through getPort
		// for both the configuration row and the expected host text.
		LunaServletStandIn lunaWeb = new LunaServletStandIn(0);
		try
		{
			sql(DB, "INSERT INTO APPLICATIONCONFIGURATION (Attribute, AttributeValue) VALUES ('LunaServerAddress', 'localhost'), "
				+ "('LunaServerPort', '" + lunaWeb.getPort() + "'), ('MaintenanceGuid', 'key-42')");
			LunaServerNode node = startConnected();
			LunaServerMaintenanceDisplay display = onEdt(() -> {
				ControlPanelNode maintenance = (ControlPanelNode) node.getChildAt(node.getChildCount() - 1);
				item(maintenance.getPopup(), "Run...").doClick(0);
				return find(ia.getDesktop(), LunaServerMaintenanceDisplay.class, d -> d.isVisible());
			});
			assertEquals("localhost:" + lunaWeb.getPort(), onEdt(() -> display.getServerHost().getText() + ":" + display.getServerPort().getText()));

			assertTrue(onEdt(() -> onScreen(display.getStartButton())));
			onEdt(() -> display.getStartButton().doClick(0));
			assertEquals(List.of("/luna/servlet?smguid=key-42"), lunaWeb.getRequests());
			assertTrue(display.isClosed());
		}
		finally
		{
			lunaWeb.stop();
		}
	}
}
