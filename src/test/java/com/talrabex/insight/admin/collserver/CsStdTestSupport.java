/*
 * Puts a fixed set of rows into insight_cs and removes them again, and gives lookups into the
 * control tree, the tables its nodes show and the front-most edit dialog. Tests call clear then
 * seed before each test and clear after it, so every test starts from the same IDs: standard 10,
 * collection 1, fields 101 to 103, group 5 and max IDs of 100. connect has to run first, because
 * node, records and record all search the tree below the server node it returns. record turns one
 * shown record into the one-element Vector that a node's actionPerformed takes as its selection.
 */
package com.talrabex.insight.admin.collserver;

import static com.talrabex.insight.admin.SwingTestSupport.*;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Shared steps of the collection server tests of field standards, MPDs, max IDs, measurement
 * settings, Inscribe and the indexer: one catalog template (10) with the collection "Art" (1), its
 * fields and a page group, then registering and logging in to insight_cs.
 */
public class CsStdTestSupport
{
	/**
	 * The one database every sql, rows and register call in these tests goes to.
	 */
	public static final String DB = "insight_cs";

	/** The tables these tests fill; all their rows are removed after each test. */
	private static final String[] TABLES = { "SLSTANDARDSLOOKUP", "SLSTANDARDSSTARTUP", "SLSTANDARDFIELDS",
		"SLFIELDSTANDARDRELATION", "IRCOLLECTIONCONFIGURATIONINFO", "IRFIELDS", "IRFIELDGROUPS", "IRGROUPS",
		"IRGROUPIMAGEMAP", "IRIMAGETODOCUMENTMAP", "ISDOCUMENTS", "DTVALUES", "DTVALUETOOBJECT", "DTVALUETOENTITYMAP", "IROBJECTIMAGEMAP", "IRMAXIDS", "IROBJECTDIMENSION",
		"IRAPPROVALLEVELS", "ISENTITYTYPES", "ISTEMPLATEENTITYTYPEMAP", "ISENTITYFIELDS", "ISENTITYRELATIONSHIPS",
		"CCTASKS", "CCTASKACCOUNTMAP", "CCTASKITEMS", "CCTASKITEMMAP", "IRPROFILE" };

	public static void seed()
	{
		// The tests rely on these exact values. The mapping and document tests refer to fields 101
		// to 103 and group 5 by number, and the max ID test takes 100 as the value that may be
		// raised but not lowered.
		sql(DB,
			"INSERT INTO SLSTANDARDSLOOKUP (StandardID, StandardName, Standard_Type, Standards_Order) VALUES (10, 'Art Template', 1, 1)",
			"INSERT INTO SLSTANDARDSSTARTUP (StandardID) VALUES (10)",
			"INSERT INTO IRCOLLECTIONCONFIGURATIONINFO (UniqueCollectionID, CollectionID, UserCollection, NativeStandardID, CollectionName, IsPersonalCollection, VCID) "
				+ "VALUES (1, '1', 1, 10, 'Art', 0, 'NA')",
			"INSERT INTO IRFIELDS (FieldID, DisplayName, FieldName, FieldType) VALUES (101, 'Title', 'Title', 1), (102, 'Page', 'Page', 2), (103, 'Volume', 'Volume', 2)",
			"INSERT INTO SLSTANDARDFIELDS (StandardID, StandardName, StandardFieldID, StandardFieldName, StandardFieldDisplayName) "
				+ "VALUES (10, 'Art Template', 101, 'Title', 'Title'), (10, 'Art Template', 102, 'Page', 'Page'), (10, 'Art Template', 103, 'Volume', 'Volume')",
			"INSERT INTO IRGROUPS (GroupID, Name, UniqueCollectionID, GroupType) VALUES (5, 'Pages', 1, 1)",
			"INSERT INTO IRMAXIDS (MaxGroupID, MaxBatchID, MaxMediaID, MaxUserID, MaxChangeID, MaxSearchQueryID, MaxLpsID, MaxEntityID) "
				+ "VALUES (100, 100, 100, 100, 100, 100, 100, 100)");
	}

	public static void clear()
	{
		// Each table is emptied without a condition, so rows a test adds at any ID are gone before
		// the next seed.
		for (String table : TABLES)
			sql(DB, "DELETE FROM " + table);
		// Every administration account except AdminID 1 is removed, so accounts a test adds go
		// while that row stays.
		sql(DB, "DELETE FROM IAADMINISTRATIONACCOUNTS WHERE AdminID <> 1");
	}

	/** Registers insight_cs, logs in as admin and returns the server's node. */
	public static CollectionServerNode connect(InsightAdministrator ia)
	{
		// The cast fails with ClassCastException if register returns some other node type for this
		// database.
		CollectionServerNode node = (CollectionServerNode) register(ia, 0, "Collections", DB);
		login(ia, node, "admin", "admin");
		return node;
	}

	/** The first node of the given class below the given node. */
	public static <T> T node(ControlPanelNode root, Class<T> type)
	{
		// The first match in the enumeration's order wins. A missing node fails the test with an
		// AssertionError instead of returning null.
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); )
		{
			Object n = e.nextElement();
			if (type.isInstance(n))
				return type.cast(n);
		}
		throw new AssertionError("no " + type.getSimpleName() + " below " + root);
	}

	/** The first node of the given class and text below the given node. */
	public static <T extends ControlPanelNode> T node(ControlPanelNode root, Class<T> type, String text)
	{
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); )
		{
			Object n = e.nextElement();
			// The text must equal getText exactly; a null text throws a NullPointerException here.
			if (type.isInstance(n) && text.equals(((ControlPanelNode) n).getText()))
				return type.cast(n);
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + text + " below " + root);
	}

	/** The records of the given class a table node shows, as the control window shows them. */
	public static Vector records(TableDisplayControlPanelNode node, Class type)
	{
		// Every cell of every row is tested, not one column. A row that holds an instance in two
		// columns therefore adds two entries.
		JTable t = table(node);
		Vector records = new Vector();
		for (int r = 0; r < t.getRowCount(); r++)
			for (int c = 0; c < t.getColumnCount(); c++)
				if (type.isInstance(t.getValueAt(r, c)))
					records.add(t.getValueAt(r, c));
		return records;
	}

	/** The one record of the given class shown whose text (toString) is the given text. */
	public static Vector record(TableDisplayControlPanelNode node, Class type, String text)
	{
		// Records are matched by String.valueOf, and the first match wins. On a miss, the message
		// lists the records again so the failure shows what was there.
		for (Object o : records(node, type))
			if (text.equals(String.valueOf(o)))
			{
				Vector v = new Vector();
				v.add(o);
				return v;
			}
		throw new AssertionError("no record " + text + " in " + records(node, type));
	}

	/** The form of the front-most edit dialog. */
	public static <T extends EditComponent> T form(InsightAdministrator ia, Class<T> type)
	{
		// Throws ClassCastException when the front-most dialog holds a different form.
		return type.cast(editDialog(ia).getEditComponent());
	}
}
