/*
 * Holds the media creation method chosen in the administrator's JPEG generation dialog and builds
 * that dialog's editing panel. getEditComponent must run before save, because save reads the radio
 * buttons of the panel it made. save writes the chosen code through the administrator and closes
 * the dialog, while cancel drops the panel and closes it.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.InsightAdministrator;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import javax.swing.ImageIcon;

public class InsightAdminMediaCreationConfig extends EditableDataObject
{


    protected InsightAdministrator insightAdministrator = null;

    /**
     * Method code: 1 is ImageJ and 2 is the external tool. Any other value, including 0, stands
     * for the JAI and ImageMagick option.
     */
    protected int selectedMethod = 1;

    protected InsightAdminMediaCreationConfigEditComponent editComponent = null;

    public InsightAdminMediaCreationConfig(InsightAdministrator insightAdministrator, int Method) {
        super();

        this.insightAdministrator = insightAdministrator;
        selectedMethod = Method;
    }

    public String toString()
    {
        return getName();
    }

    public String getName()
    {
        // The name is the method code as text, for example "2", and toString shows the same value.
        return this.selectedMethod + "";
    }

    public EditComponent getEditComponent()
    {
        editComponent = new InsightAdminMediaCreationConfigEditComponent();

        editComponent.getImageJButton().setText("Use ImageJ");
        editComponent.getImageMagickButton().setText("Use JAI and ImageMagick");
        editComponent.getExternalToolButton().setText("Use mbconvert utility");

        // Codes 1 and 2 select their own buttons, and every other code selects the JAI and
        // ImageMagick button.
        if(selectedMethod == 1)
        {
            editComponent.getImageJButton().setSelected(true);
        }
        else if(selectedMethod == 2)
        {
            editComponent.getExternalToolButton().setSelected(true);
        }
        else
        {
            editComponent.getImageMagickButton().setSelected(true);
        }

        return editComponent;
    }

    public void save()
    {
        debugOut("Save...", 3);

        requiresCommit = false;

        // A code is written only when the selected button's code differs from selectedMethod. For
        // example, method 1 with ImageJ still selected writes nothing. selectedMethod itself is
        // not updated here.
        if(selectedMethod != 0 && editComponent.getImageMagickButton().isSelected())
        {
            insightAdministrator.writeMediaGenerationConfigurationValue(0);
        }
        else if(selectedMethod != 1 && editComponent.getImageJButton().isSelected())
        {
            insightAdministrator.writeMediaGenerationConfigurationValue(1);
        }
        else if(selectedMethod != 2 && editComponent.getExternalToolButton().isSelected())
        {
            insightAdministrator.writeMediaGenerationConfigurationValue(2);
        }

        creationCompleted = true;

        insightAdministrator.closeMediaGenerationConfigDialog();
    }

    public void cancel()
    {
        debugOut("Cancel...", 3);

        editComponent =null;
        insightAdministrator.closeMediaGenerationConfigDialog();
    }

    public String getEditWindowTitle()
    {
        return "JPEG Generation";
    }

    public ImageIcon getEditWindowIcon()
    {
        return IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
    }

    public String getUniqueIdentifier()
    {
        //Since there is no id at all we just return 0

        return "0";
    }

    public static void debugOut(String s)
    {
        debugOut(s, 2);
    }

    public static void debugOut(String s, int level)
    {
        Debug.debugOut("InsightAdminMediaCreationConfig: " + s, level);
    }

}
