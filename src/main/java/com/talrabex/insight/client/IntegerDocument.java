/*
 * Keeps a text field to decimal digits by filtering every insert, which typed keys, pastes and
 * setText all pass through.
 */
package com.talrabex.insight.client;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that takes digits only: an insert holding any other character is
 * dropped whole.
 */
public class IntegerDocument extends PlainDocument
{
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		// A paste of "12a" inserts nothing, and a minus sign is never accepted.
		if (text != null && text.matches("[0-9]*"))
			super.insertString(offset, text, attributes);
	}
}
