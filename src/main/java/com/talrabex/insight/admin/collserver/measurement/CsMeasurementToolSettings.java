/*
 * Holds one collection's measurement tool settings: a width field and a height field, each with a
 * qualifier field, a qualifier value and a metric field, plus a metric code and a metric name map
 * string. getEditComponent builds a fresh edit component, fills its combo boxes from the server's
 * fields for the collection's template and preselects the stored values. save must follow it,
 * because it reads back from that same component, parses the leading ID of each selected item and
 * records changes through hasChanged. It then either commits the object or cancels the edit on the
 * collection's server. equals compares only the width field, height field and metric, while
 * equalsRecord compares every stored setting.
 */
package com.talrabex.insight.admin.collserver.measurement;

import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.EditComponent;
import com.talrabex.insight.admin.EditableDataObject;
import com.talrabex.insight.admin.IndexedObject;
import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.admin.collserver.field.CollectionServerField;
import com.talrabex.insight.client.IconMaker;
import com.talrabex.insight.server.Debug;

import java.util.Vector;

import javax.swing.ImageIcon;

public class CsMeasurementToolSettings extends EditableDataObject implements IndexedObject, DatabaseRecord
{
  // Each option's leading number is the metric value it stands for.
  protected static final String[] METRIC_OPTIONS = {
      "0 - None",
      "1 - Feet",
      "2 - Inches",
      "3 - Meters",
      "4 - Centimeters" };

  /**
   * The collection's server supplies the field list and receives the commit and cancel calls, so
   * this must be non-null before getEditComponent, save or cancel run.
   */
  protected Collection collection = null;
  protected Integer uniqueCollectionID = null;
  /**
   * Field IDs default to 0; for the qualifier and metric fields, 0 is also what save stores when
   * "None" is chosen.
   */
  protected int widthFieldID = 0;
  protected int widthQualifierFieldID = 0;
  protected String widthQualifierValue = "";
  protected int widthMetricFieldID = 0;
  protected int heightFieldID = 0;
  protected int heightQualifierFieldID = 0;
  protected String heightQualifierValue = "";
  protected int heightMetricFieldID = 0;
  /**
   * Defaults to 2, the position of "2 - Inches" in METRIC_OPTIONS; getEditComponent uses the code
   * directly as an index into that array.
   */
  protected int metric = 2;
  protected String metricNameMap = "";

  protected CsMeasurementToolSettingsEditComponent editComponent = null;

  public CsMeasurementToolSettings(
      Integer uniqueCollectionID,
      Collection collection,
      int widthFieldID,
      int widthQualifierFieldID,
      String widthQualifierValue,
      int widthMetricFieldID,
      int heightFieldID,
      int heightQualifierFieldID,
      String heightQualifierValue,
      int heightMetricFieldID,
      int metric,
      String metricNameMap)
  {
    this.uniqueCollectionID = uniqueCollectionID;
    this.collection = collection;
    this.widthFieldID = widthFieldID;
    this.widthQualifierFieldID = widthQualifierFieldID;
    // Null strings are stored as empty strings, so the later setText calls and string comparisons
    // never see null.
    this.widthQualifierValue = widthQualifierValue == null ? "" : widthQualifierValue;
    this.widthMetricFieldID = widthMetricFieldID;
    this.heightFieldID = heightFieldID;
    this.heightQualifierFieldID = heightQualifierFieldID;
    this.heightQualifierValue = heightQualifierValue == null ? "" : heightQualifierValue;
    this.heightMetricFieldID = heightMetricFieldID;
    this.metric = metric;
    this.metricNameMap = metricNameMap == null ? "" : metricNameMap;
  }

  public Integer getUniqueCollectionID()
  {
    return uniqueCollectionID;
  }

  public Collection getCollection()
  {
    return collection;
  }

  public int getWidthFieldID()
  {
    return widthFieldID;
  }

  public int getWidthQualifierFieldID()
  {
    return widthQualifierFieldID;
  }

  public String getWidthQualifierValue()
  {
    return widthQualifierValue;
  }

  public int getWidthMetricFieldID()
  {
    return widthMetricFieldID;
  }

  public int getHeightFieldID()
  {
    return heightFieldID;
  }

  public int getHeightQualifierFieldID()
  {
    return heightQualifierFieldID;
  }

  public String getHeightQualifierValue()
  {
    return heightQualifierValue;
  }

  public int getHeightMetricFieldID()
  {
    return heightMetricFieldID;
  }

  public int getMetric()
  {
    return metric;
  }

  public String getMetricNameMap()
  {
    return metricNameMap;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // The display text is just the width field ID, for example "17".
    return (widthFieldID + "");
  }

  /**
   * @see com.talrabex.insight.admin.IndexedObject#getIndex()
   */
  public int getIndex()
  {
    // Every instance reports index 0.
    return 0;
  }

  /**
   * @see com.talrabex.insight.admin.EditableDataObject#getEditComponent()
   */
  public EditComponent getEditComponent()
  {
    // A new component is built on each call and kept in this field for save and cancel, so save
    // reads whichever component was built last.
    editComponent = new CsMeasurementToolSettingsEditComponent();
    // Only the qualifier and metric boxes get a leading "None" item; the width and height field
    // boxes list only real fields.
    editComponent.getWidthQualifierFieldComboBox().addItem("None");
    editComponent.getWidthMetricFieldComboBox().addItem("None");
    editComponent.getHeightQualifierFieldComboBox().addItem("None");
    editComponent.getHeightMetricFieldComboBox().addItem("None");
    Vector fields = collection.getServer().getFields(collection.getTemplateID());
    for (int i = 0; i < fields.size(); i++)
    {
      int fid = ((CollectionServerField)fields.elementAt(i)).getFieldId();
      // Items read "ID - display name", for example "12 - Width"; save depends on the ID ending at
      // the first space.
      String field = fid + " - " + ((CollectionServerField)fields.elementAt(i)).getDisplayName();

      editComponent.getWidthFieldComboBox().addItem(field);
      // A box keeps its default selection when no field matches the stored ID.
      if (widthFieldID == fid) editComponent.getWidthFieldComboBox().setSelectedItem(field);
      editComponent.getWidthQualifierFieldComboBox().addItem(field);
      if (widthQualifierFieldID == fid) editComponent.getWidthQualifierFieldComboBox().setSelectedItem(field);
      editComponent.getWidthMetricFieldComboBox().addItem(field);
      if (widthMetricFieldID == fid) editComponent.getWidthMetricFieldComboBox().setSelectedItem(field);
      editComponent.getHeightFieldComboBox().addItem(field);
      if (heightFieldID == fid) editComponent.getHeightFieldComboBox().setSelectedItem(field);
      editComponent.getHeightQualifierFieldComboBox().addItem(field);
      if (heightQualifierFieldID == fid) editComponent.getHeightQualifierFieldComboBox().setSelectedItem(field);
      editComponent.getHeightMetricFieldComboBox().addItem(field);
      if (heightMetricFieldID == fid) editComponent.getHeightMetricFieldComboBox().setSelectedItem(field);
    }

    editComponent.getWidthQualifierValueField().setText(widthQualifierValue);
    editComponent.getHeightQualifierValueField().setText(heightQualifierValue);

    for (int i = 0; i < METRIC_OPTIONS.length; i++)
    {
      editComponent.getMetricComboBox().addItem(METRIC_OPTIONS[i]);
    }

    // Out-of-range codes such as -1 or 5 leave the metric box on its default selection instead of
    // failing.
    if (metric >= 0 && metric < METRIC_OPTIONS.length)
      editComponent.getMetricComboBox().setSelectedItem(METRIC_OPTIONS[metric]);

    editComponent.getMetricNameMapField().setText(metricNameMap);

    return editComponent;
  }

  /**
   * Reads the edited values back from the edit component and commits them
   * if anything changed.
   */
  public void save()
  {
    debugOut("Save...", 3);

    // Cleared here and tested at the end, after the hasChanged calls below, so only changes made
    // during this save decide whether it commits.
    requiresCommit = false;

    String newVal = (String)editComponent.getWidthFieldComboBox().getSelectedItem();
    int newFieldID = widthFieldID;
    try
    {
      // Parses the text before the first space, so "12 - Width" gives 12; if parsing fails, the
      // width field ID keeps its current value rather than becoming 0.
      newFieldID = Integer.parseInt(newVal.substring(0, newVal.indexOf(' ')));
    }
    catch (Exception e)
    {
    }
    if (hasChanged(widthFieldID, newFieldID)) widthFieldID = newFieldID;

    newVal = (String)editComponent.getWidthQualifierFieldComboBox().getSelectedItem();
    newFieldID = widthQualifierFieldID;
    try
    {
      // "None" has no space, so indexOf returns -1, substring throws, and the catch sets the ID to
      // 0.
      newFieldID = Integer.parseInt(newVal.substring(0, newVal.indexOf(' ')));
    }
    catch (Exception e)
    {
      newFieldID = 0;
    }
    if (hasChanged(widthQualifierFieldID, newFieldID)) widthQualifierFieldID = newFieldID;

    String qualVal = editComponent.getWidthQualifierValueField().getText();
    if (qualVal == null) qualVal = "";
    if (hasChanged(widthQualifierValue, qualVal)) widthQualifierValue = qualVal;

    newVal = (String)editComponent.getWidthMetricFieldComboBox().getSelectedItem();
    newFieldID = widthMetricFieldID;
    try
    {
      newFieldID = Integer.parseInt(newVal.substring(0, newVal.indexOf(' ')));
    }
    catch (Exception e)
    {
      newFieldID = 0;
    }
    if (hasChanged(widthMetricFieldID, newFieldID)) widthMetricFieldID = newFieldID;

    newVal = (String)editComponent.getHeightFieldComboBox().getSelectedItem();
    newFieldID = heightFieldID;
    try
    {
      // As with the width field, a failed parse keeps the current height field ID.
      newFieldID = Integer.parseInt(newVal.substring(0, newVal.indexOf(' ')));
    }
    catch (Exception e)
    {
    }
    if (hasChanged(heightFieldID, newFieldID)) heightFieldID = newFieldID;

    newVal = (String)editComponent.getHeightQualifierFieldComboBox().getSelectedItem();
    newFieldID = heightQualifierFieldID;
    try
    {
      newFieldID = Integer.parseInt(newVal.substring(0, newVal.indexOf(' ')));
    }
    catch (Exception e)
    {
      newFieldID = 0;
    }
    if (hasChanged(heightQualifierFieldID, newFieldID)) heightQualifierFieldID = newFieldID;

    qualVal = editComponent.getHeightQualifierValueField().getText();
    if (qualVal == null) qualVal = "";
    if (hasChanged(heightQualifierValue, qualVal)) heightQualifierValue = qualVal;

    newVal = (String)editComponent.getHeightMetricFieldComboBox().getSelectedItem();
    newFieldID = heightMetricFieldID;
    try
    {
      newFieldID = Integer.parseInt(newVal.substring(0, newVal.indexOf(' ')));
    }
    catch (Exception e)
    {
      newFieldID = 0;
    }
    if (hasChanged(heightMetricFieldID, newFieldID)) heightMetricFieldID = newFieldID;

    newVal = (String)editComponent.getMetricComboBox().getSelectedItem();
    int newMet = metric;
    try
    {
      // "4 - Centimeters" yields 4; a null or unparsable selection keeps the current metric.
      newMet = Integer.parseInt(newVal.substring(0, newVal.indexOf(' ')));
    }
    catch (Exception e)
    {
    }
    if (hasChanged(metric, newMet)) metric = newMet;

    newVal = editComponent.getMetricNameMapField().getText();
    if (newVal == null) newVal = "";
    if (hasChanged(metricNameMap, newVal)) metricNameMap = newVal;

    // creationCompleted is set whether or not anything changed; the object is committed only if a
    // hasChanged call flagged requiresCommit, otherwise the edit is cancelled on the server.
    creationCompleted = true;
    if (requiresCommit)
    {
      collection.getServer().commitDataObject(this);
    }
    else
    {
      collection.getServer().cancelEdit(this);
    }
  }

  /**
   * Discards the edit component and cancels the edit on the server.
   */
  public void cancel()
  {
    debugOut("Cancel...", 3);
    // With the component dropped, save cannot run again until getEditComponent builds a new one.
    editComponent = null;
    collection.getServer().cancelEdit(this);
  }

  /**
   * @see com.talrabex.insight.admin.EditableDataObject#getEditWindowTitle()
   */
  public String getEditWindowTitle()
  {
    return "Measurement Tool Settings";
  }

  /**
   * @see com.talrabex.insight.admin.EditableDataObject#getEditWindowIcon()
   */
  public ImageIcon getEditWindowIcon()
  {
    return IconMaker.createImage("images/collection-server-connection-pools-node-icon.gif");
  }

  /**
   * @see com.talrabex.insight.admin.EditableDataObject#getUniqueIdentifier()
   */
  public String getUniqueIdentifier()
  {
    // Every instance returns the same identifier.
    return "measurementtoolsettings";
  }

  /**
   * Returns true if these two objects are "equal".
   *
   * @param obj - The object to compare to.
   *
   * @return True if these two objects respresent the same thing.  Otherwise
   * false.
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof CsMeasurementToolSettings)
    {
      CsMeasurementToolSettings mts = (CsMeasurementToolSettings)obj;
      // Only these three values decide equality, so two settings that differ only in qualifiers,
      // metric fields or the name map count as equal here.
      return (widthFieldID == mts.widthFieldID &&
              heightFieldID == mts.heightFieldID &&
              metric == mts.metric);
    }
    else
      return super.equals(obj);
  }

  /**
   * Compares this object and the record cache stored copy of this object.
   *
   * @param rec
   * @return Returns true if the server's state of this object is the same as
   * recent data captured from the database server.
   */
  public boolean equalsRecord(DatabaseRecord rec)
  {
    // Any other record type, and null, gives false.
    if (rec instanceof CsMeasurementToolSettings)
    {
      CsMeasurementToolSettings mts = (CsMeasurementToolSettings)rec;
      // Compares every setting, using stringsAreEqual for the text values; uniqueCollectionID and
      // collection are not compared.
      return (widthFieldID == mts.widthFieldID &&
              widthQualifierFieldID == mts.widthQualifierFieldID &&
              stringsAreEqual(widthQualifierValue, mts.widthQualifierValue) &&
              widthMetricFieldID == mts.widthMetricFieldID &&
              heightFieldID == mts.heightFieldID &&
              heightQualifierFieldID == mts.heightQualifierFieldID &&
              stringsAreEqual(heightQualifierValue, mts.heightQualifierValue) &&
              heightMetricFieldID == mts.heightMetricFieldID &&
              metric == mts.metric &&
              stringsAreEqual(metricNameMap, mts.metricNameMap));
    }
    else
      return false;
  }

  /**
   * Program name included automatically in debug out.
   * @param toOut String out to stdOut
   */
  public static void debugOut(String toOut)
  {
    // The default verbosity is 2.
    debugOut(toOut, 2);
  }

  /**
   * Program name included automatically in debug out.
   * @param toOut String out to stdOut
   * @param verbosity int
   */
  public static void debugOut(String toOut, int verbosity)
  {
    Debug.debugOut("CsMeasurementToolSettings: "+toOut, verbosity );
  }

}
