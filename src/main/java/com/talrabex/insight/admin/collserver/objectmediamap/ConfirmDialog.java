package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.server.Debug;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
* <code>ConfirmDialog</code> is a class that encapsulates a confirmation dialog with
* additional component on it.  The dialog will ask the user a question and returns
* true if confirmed and returns if they wish to keep prompting them to cofirm or not.
*/
public class ConfirmDialog extends JComponent
{
	protected JDialog dialog;
	protected JComponent parentComponent;
	protected String title;
	protected String message;
	protected boolean addKeepDialogCheckbox;
	protected JCheckBox keepDialogCheckbox;

	/////////// debugOut() overloads /////////////

	public static void debugOut(String s)
	{
		debugOut(s, 2);
	}

	public static void debugOut(String s, int level)
	{
		Debug.debugOut("ConfirmDialog: " + s, level);
	}

	/////////////////////////////////////

	public ConfirmDialog(JComponent parent, String title, String message)
	{
		// The "keep prompting" checkbox is shown by default.
		this(parent, title, message, true);
	}

	public ConfirmDialog(JComponent parent, String title, String message, boolean addKeepDialogCheckbox)
	{
		parentComponent = parent;
		this.title = title;
		this.message = message;
		this.addKeepDialogCheckbox = addKeepDialogCheckbox;
	}

	/**
	* Displays dialog asking the users the question posed and returns their
	* response.
	*/
	public boolean isConfirmed()
	{
		// Yes has the same value as OK_OPTION, so only Yes gives true; No and closing the window
		// give false.
		return showDialog() == JOptionPane.OK_OPTION;
	}

	/**
	* Gets the value of the checkbox telling if the dialog should be kept.
	*/
	public boolean keepDialog()
	{
		// This is false before the dialog is first shown or when there is no checkbox. Otherwise
		// it is true unless the user cleared the box.
		return keepDialogCheckbox != null && keepDialogCheckbox.isSelected();
	}

	protected int showDialog()
	{
		JOptionPane pane = null;
		Object[] options = null;

		pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE,
        											 JOptionPane.YES_NO_OPTION, null, null, options);
		pane.setInitialValue(options);

		// The dialog is sized here before the checkbox exists, so its height is grown by the
		// checkbox height below.
		JDialog dialog = pane.createDialog(parentComponent, title);
		pane.selectInitialValue();

		if (addKeepDialogCheckbox)
		{
			// A new checkbox is built for each showing, so it always starts selected.
			keepDialogCheckbox = new JCheckBox("Always prompt for confirmation.");
			keepDialogCheckbox.setBorder(new EmptyBorder(4, 0, 0, 4));
			keepDialogCheckbox.setSelected(true);

			JPanel back = new JPanel(new BorderLayout(5, 0));
			back.setBorder(new EmptyBorder(4, 0, 0, 0));
			back.add(keepDialogCheckbox, BorderLayout.WEST);

			pane.add(back);

			dialog.setSize(dialog.getWidth(), dialog.getHeight() + keepDialogCheckbox.getPreferredSize().height);
		}

		// The dialog from createDialog is modal, so this blocks until it is dismissed.
		dialog.show();

		Object selectedValue = pane.getValue();

		// A button press stores an Integer; closing the window leaves some other value, which is
		// reported as CLOSED_OPTION.
		if (selectedValue instanceof Integer)
		{
			return ((Integer)selectedValue).intValue();
		}
		else
		{
			return JOptionPane.CLOSED_OPTION;
		}
	}
}
