package com.talrabex.insight.admin;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

/**
 * <code>WindowJMenuItem</code> is a JMenuItem that is associated with a window. Its text
 * is the index followed by the title, and indexes below 10 get a digit mnemonic.
 */
public class WindowJMenuItem extends JMenuItem {
	protected Component window = null;
	
	/**
	 * Text is the index then the title, so index 3 with "Logs" gives "3 Logs" and mnemonic 3. Only
	 * indexes 0 to 9 get a mnemonic, while negatives and 10 and above get none.
	 */
	public WindowJMenuItem(Component window, String title, int index, ActionListener al) {
		super(""+index+" "+title);
		this.window = window;
		if(index < 10) {
			switch(index) {
				case 0: 
					setMnemonic(KeyEvent.VK_0);
					break;
				case 1:
					setMnemonic(KeyEvent.VK_1);
					break;
				case 2:
					setMnemonic(KeyEvent.VK_2);
					break;
				case 3:
					setMnemonic(KeyEvent.VK_3);
					break;
				case 4:
					setMnemonic(KeyEvent.VK_4);
					break;
				case 5:
					setMnemonic(KeyEvent.VK_5);
					break;
				case 6:
					setMnemonic(KeyEvent.VK_6);
					break;
				case 7:
					setMnemonic(KeyEvent.VK_7);
					break;
				case 8:
					setMnemonic(KeyEvent.VK_8);
					break;
				case 9:
					setMnemonic(KeyEvent.VK_9);
					break;
				
			}
		}
		addActionListener(al);
	}
	
	/**
	 * Returns the window given at construction, which may be null.
	 */
	public Component getTargetWindow() {
		return window;
	}
}
