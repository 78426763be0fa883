/*
 * Tests the media field nodes of a connected manager and the mapping editor that relates a
 * collection's fields to the fields of a field standard. seed adds two collections with three
 * fields, plus standard 7 with the fields Title and Creator. It also adds one relation from maker
 * of INST~1~100 to Creator. The first test reads the tables of the all-fields node and of each
 * collection child. The second opens the editor through openEditor, presses field thumbnails with
 * press, undoes with the editor's Ctrl+Z action, and checks MEDIAFIELDRELATIONS after Save and
 * after Cancel.
 */
package com.talrabex.insight.admin.lunaserver.fieldstd;

import static com.talrabex.insight.admin.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrabex.insight.admin.ControlPanelNode;
import com.talrabex.insight.admin.ControlPanelTable;
import com.talrabex.insight.admin.SaveCancelDialog;
import com.talrabex.insight.admin.TableDisplayControlPanelNode;
import com.talrabex.insight.admin.lunaserver.LunaServerJobSupport;
import com.talrabex.insight.admin.lunaserver.LunaServerNode;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The media fields of a connected Luna manager: all of them and those of each media collection,
 * and their relations to the fields of a field standard, edited in the mapping editor.
 */
public class LunaServerMediaFieldsJobTest extends LunaServerJobSupport
{
	/**
	 * Lists each relation as source standard, source field, destination standard and destination
	 * field, ordered by source field so several rows compare in a fixed order.
	 */
	private static final String RELATIONS = "SELECT SourceStandardID, SourceFieldName, DestStandardID, DestFieldName FROM MEDIAFIELDRELATIONS ORDER BY SourceFieldName";

	/**
	 * JUnit runs the inherited emptyLunaTables first, so this seed always goes into empty tables.
	 */
	@BeforeEach
	public void seed()
	{
		// The collection ID INST~1~100 is also the source standard ID of the seeded relation, and
		// it is the standard ID press looks for on that collection's fields.
		sql(DB, "INSERT INTO MEDIACOLLECTIONS (ID, UNIQUECOLLECTIONID, INSTITUTIONID, StandardName, CollectionName, COLLECTIONID) VALUES "
				+ "('INST~1~100', '100', 'INST', 'Alpha Fields', 'Alpha', 1), ('INST~2~200', '200', 'INST', 'Beta Fields', 'Beta', 2)",
			"INSERT INTO MEDIAFIELDS (InstitutionID, UniqueCollectionID, CollectionID, FieldID, DisplayName, FieldName) VALUES "
				+ "('INST', 100, 1, 1, 'Title', 'title'), ('INST', 100, 1, 2, 'Maker', 'maker'), ('INST', 200, 2, 1, 'Name', 'name')",
			"INSERT INTO MEDIAFIELDSTANDARDS (StandardID, StandardName) VALUES (7, 'Core')",
			"INSERT INTO MEDIASTANDARDFIELDS (StandardID, StandardFieldName, StandardFieldID) VALUES (7, 'Title', 1), (7, 'Creator', 2)",
			"INSERT INTO MEDIAFIELDRELATIONS (SourceStandardID, SourceFieldName, DestStandardID, DestFieldName) VALUES ('INST~1~100', 'maker', 7, 'Creator')");
	}

	@Test
	public void allFieldsAndEachCollectionsFieldsAreListed()
	{
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode all = child(node, "Media Fields");
		List<String> shown = new ArrayList<>();
		onEdt(() -> {
			// Column 3 of the all-fields table gives the display names, and column 4 of each
			// collection's table gives the field names. So Alpha shows maker and title, while all
			// shows Maker, Name and Title.
			shown.add("all" + column(all, 3));
			for (int i = 0; i < all.getChildCount(); i++)
				shown.add(((ControlPanelNode) all.getChildAt(i)).getText() + column((TableDisplayControlPanelNode) all.getChildAt(i), 4));
		});
		assertEquals(List.of("all[Maker, Name, Title]", "Alpha[maker, title]", "Beta[name]"), shown);
	}

	@Test
	public void relationsAreMappedUnmappedUndoneAndSaved()
	{
		LunaServerNode node = startConnected();
		TableDisplayControlPanelNode all = child(node, "Media Fields");
		LunaServerStandardFieldMappingEditComponent editor = openEditor(all);
		onEdt(() -> {
			// title is paired with Title and maker with Creator, then Title is pressed once more
			// before Ctrl+Z. After Save only title to Title is stored, so the seeded maker to
			// Creator relation is gone.
			press(editor, "INST~1~100", "title");
			press(editor, "7", "Title");
			press(editor, "INST~1~100", "maker");
			press(editor, "7", "Creator");
			press(editor, "7", "Title");
			JComponent c = editor;
			// The undo is run by looking up the action the editor binds to Ctrl+Z for focused
			// descendants and calling it directly, as the key press would.
			c.getActionMap().get(c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("ctrl Z")))
				.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
			click(dialog(), "Save");
		});
		assertEquals(List.of("INST~1~100|title|7|Title"), rows(DB, RELATIONS));
		// Save closes the editor, so no visible SaveCancelDialog is left.
		assertNull(onEdt(() -> dialog()));

		LunaServerStandardFieldMappingEditComponent again = openEditor(all);
		onEdt(() -> {
			// maker and Creator are paired again and then cancelled, and the stored relations must
			// not change.
			press(again, "INST~1~100", "maker");
			press(again, "7", "Creator");
			click(dialog(), "Cancel");
		});
		assertEquals(List.of("INST~1~100|title|7|Title"), rows(DB, RELATIONS));
	}

	/** Opens the mapping editor from the node's popup and shows the first collection's fields on the west side. */
	private LunaServerStandardFieldMappingEditComponent openEditor(TableDisplayControlPanelNode all)
	{
		// The editor is searched for inside the dialog the popup item opened, and its first combo
		// box is taken as the west side.
		return onEdt(() -> {
			item(all.getPopup(), "Manage media field relations").doClick(0);
			LunaServerStandardFieldMappingEditComponent editor = find(dialog(), LunaServerStandardFieldMappingEditComponent.class, e -> true);
			JComboBox west = find(editor, JComboBox.class, b -> true);
			west.setSelectedIndex(0);
			return editor;
		});
	}

	/**
	 * Returns the first visible SaveCancelDialog among the desktop's internal frames, or null when
	 * none is open; callers reach it through onEdt.
	 */
	private SaveCancelDialog dialog()
	{
		for (JInternalFrame f : ia.getDesktop().getAllFrames())
			if (f instanceof SaveCancelDialog && f.isVisible())
				return (SaveCancelDialog) f;
		return null;
	}

	/** Presses the thumbnail of the field of the given standard and name, as a mouse press does. */
	private void press(LunaServerStandardFieldMappingEditComponent editor, String standardId, String fieldName)
	{
		// A thumbnail is matched by the standard ID and field name of the field it carries.
		// Collection fields have the collection ID as their standard ID, and standard fields have
		// the standard's own ID, such as 7.
		LunaServerMediaFieldThumbnail thumb = find(editor, LunaServerMediaFieldThumbnail.class, t -> {
			LunaServerMediaField f = (LunaServerMediaField) t.getMapObject();
			return f.getStandardId().equals(standardId) && f.getFieldName().equals(fieldName);
		});
		// The event is dispatched to the thumbnail itself with a click count of 1 at point 1,1, so
		// the thumbnail's own mouse listeners handle it.
		thumb.dispatchEvent(new MouseEvent(thumb, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}

	/** The texts of a column of the node's table, as the control window shows it, sorted. */
	private List<String> column(TableDisplayControlPanelNode node, int c)
	{
		// Runs no onEdt of its own, so it is only called from inside an onEdt block.
		ControlPanelTable t = table(node);
		List<String> texts = new ArrayList<>();
		for (int r = 0; r < t.getRowCount(); r++)
			texts.add(String.valueOf(t.getValueAt(r, c)));
		Collections.sort(texts);
		return texts;
	}
}
