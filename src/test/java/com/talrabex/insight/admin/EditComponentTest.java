/*
 * Checks EditComponent.verify on fields that share one recording InputVerifier: disabled fields
 * are skipped, fields inside a nested panel are reached, and checking stops at the first field
 * that fails. The checked list records which fields were asked and in what order.
 */
package com.talrabex.insight.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EditComponentTest
{
	/**
	 * Collects the names of the fields in the order the verifier was asked about them.
	 */
	private final List<String> checked = new ArrayList<>();

	/** Accepts a field unless its text is "bad", and records which fields it was asked about. */
	private final InputVerifier verifier = new InputVerifier()
	{
		public boolean verify(JComponent c)
		{
			checked.add(c.getName());
			return !"bad".equals(((JTextField) c).getText());
		}
	};

	/**
	 * Each field gets a name so that the checked list can tell the fields apart.
	 */
	private JTextField field(String name, String text)
	{
		JTextField f = new JTextField(text);
		f.setName(name);
		f.setInputVerifier(verifier);
		return f;
	}

	@Test
	void verifyStopsAtFirstFailingFieldAndSkipsDisabledOnes()
	{
		EditComponent ec = new EditComponent();
		JTextField disabled = field("disabled", "bad");
		disabled.setEnabled(false);
		ec.add(disabled);
		ec.add(field("first", "ok"));
		JPanel nested = new JPanel();
		nested.add(field("nested", "bad"));
		ec.add(nested);
		ec.add(field("last", "bad"));

		assertFalse(ec.verify());
		// "disabled" is never asked although its text is "bad", and "last" is never reached
		// because "nested" fails first.
		assertEquals(List.of("first", "nested"), checked);

		((JTextField) nested.getComponent(0)).setText("ok");
		((JTextField) ec.getComponent(3)).setText("ok");
		// The nested field and component 3, which is "last", now hold "ok", so every enabled field
		// passes.
		assertTrue(ec.verify());
	}
}
