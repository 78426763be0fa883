/*
 * Shows a single labelled combo box for the user's credential, created empty. Its items and
 * selection come from code that reaches it through the protected getter.
 */
package com.talrabex.insight.admin.lunaserver.user;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.verifier.NonEmptyJComboBoxVerifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * The edit panel for a LunaServerUser: only the user's credential can be changed.
 */
public class LunaServerUserEditComponent extends EditComponent {
    private JLabel credentialLabel;
    private JComboBox credentialComboBox;

    public LunaServerUserEditComponent() {
        super();
        initComponents();
    }

    private void initComponents() {
        credentialLabel = new JLabel();
        credentialComboBox = new JComboBox();

        setLayout(new GridBagLayout());

        credentialLabel.setText("Credential:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // No grid position is set, so the label and the combo box land side by side in one row, in
        // the order they are added.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(credentialLabel, gridBagConstraints);

        // Keeps the focus on the combo while nothing is selected, which happens when the user's
        // credential id matches none of the listed credentials.
        credentialComboBox.setInputVerifier(new NonEmptyJComboBoxVerifier());
        // The fixed 200 by 27 preferred size keeps the box the same width however long the listed
        // credentials are.
        credentialComboBox.setPreferredSize(new Dimension(200, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(credentialComboBox, gridBagConstraints);
    }

    protected JComboBox getCredentialComboBox() { return credentialComboBox; }

}
