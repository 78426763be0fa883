package com.talrabex.insight.server;

import com.talrabex.insight.server.hierarchy.HierarchyNodeFieldCriterion;
import com.talrabex.insight.server.links.LinkFieldCriterion;
import com.talrabex.insight.server.mpd.MpdFieldCriterion;
import com.talrabex.insight.server.mvi.MviFieldCriterion;
import com.talrabex.insight.server.ucb.FuzzyDateFieldCriterion;
import com.talrabex.insight.server.ucb.UcbTreeNodeFieldCriterion;

import java.io.Serializable;

/**
 * Stores information related to a single field.
 *
 * A criterion combines a field mapping, a relationship (CONTAINS, EQUALS, ...),
 * the value to search on, a boolean operator (OR/AND) joining it to the
 * previous criterion, and an optional left or right parenthesis for grouping.
 */
public class FieldCriterion
  implements Serializable, Cloneable
{
  //### public static final fields ###

  static final long serialVersionUID = 7745477933865036709L;

  /**
   * Type codes returned by getType, which derives them from the runtime subclass rather than from
   * anything passed at construction.
   */
  public static final int BASIC_FC = 0;
  public static final int MVI_FC = 1;
  public static final int AUDIO_FC = 2;
  public static final int VIDEO_FC = 3;
  public static final int HIERARCHY_NODE_FC = 4;
  public static final int UCB_TREE_NODE_FC = 5;
  public static final int OBJECT_INDICATOR_FC = 6;
  public static final int QTVR_FC = 7;
  public static final int MPD_FC = 8;
  public static final int FUZZY_DATE_FC = 9;
  public static final int LINK_FC = 10;
  public static final int ORPHAN_SEARCH_FC = 11;
  public static final int MULTI_OBJECT_INDICATOR_FC = 12;
  public static final int KEYWORDS_FC = 13;
  public static final int MISC_FC = 14;

  /**
   * Relationship codes. EQUALS and EQUALTO share the value 1, so either name selects the same
   * comparison. InsightVersion uses the same values 1, 7 and 8 for its own comparison operations.
   */
  public static final int NO_RELATIONSHIP = 0;
  public static final int EQUALS = 1;
  public static final int EQUALTO = 1;
  public static final int CONTAINS = 2;
  public static final int BEGINS_WITH = 3;
  public static final int ENDS_WITH = 4;
  public static final int GREATER_THAN = 5;
  public static final int LESS_THAN = 6;
  public static final int GREATER_THAN_EQUALTO = 7;
  public static final int LESS_THAN_EQUALTO = 8;
  public static final int DOES_NOT_CONTAIN = 9;
  public static final int NOT_EQUAL_TO = 10;
  public static final int EMPTY_FIELD = 11;
  public static final int NONEMPTY_FIELD = 12;

  /**
   * OR is 0, so a new criterion joins with OR by default. toString prints AND for any value other
   * than OR.
   */
  public static final int OR = 0;
  public static final int AND = 1;

  public static final int NO_PAREN = 0;
  public static final int LEFT_PAREN = 1;
  public static final int RIGHT_PAREN = 2;

  //### public instance fields ###

  public Field field = null;
  public FieldMapping fieldMapping;
  public CriterionValue equivalence = null;

  public int relationship = NO_RELATIONSHIP;
  public int booleanOperator = OR;
  public int paren = NO_PAREN;
  /**
   * Overwritten by every getType call. The constructors, copyAttributes and equals never read or
   * set it.
   */
  public int fcType = BASIC_FC;

  //### constructors ###

  /**
   * Constructor for an empty FC object.
   */
  public FieldCriterion()
  {
  }

  /**
   * Conenience constructor.
   * @param booleanOperator Use constants OR or AND.
   * @param relationship Use constants DOES_NOT_CONTAIN, CONTAINS, etc.
   * @param equivalence Stores user data to search on.
   */
  public FieldCriterion(int booleanOperator, int relationship, CriterionValue equivalence)
  {
    this(booleanOperator, relationship, equivalence, NO_PAREN);
  }

  /**
   * Convenience constructor.
   * @param booleanOperator Use constants OR or AND.
   * @param relationship Use constants DOES_NOT_CONTAIN, CONTAINS, etc.
   * @param equivalence Stores user data to search on.
   * @param paren NO_PAREN(default) , LEFT_PAREN, RIGHT_PAREN.
   */
  public FieldCriterion(int booleanOperator, int relationship, CriterionValue equivalence, int paren)
  {
    // field and fieldMapping are not set here and stay null until a setter or copyAttributes fills
    // them.
    this.booleanOperator = booleanOperator;
    this.relationship = relationship;
    this.equivalence = equivalence;
    this.paren = paren;
  } // end FieldCriteria constructor

  //### public instance methods ###

  /**
   * Copy operation for a single FC object.  For edge cases where
   * the FC does not have a CriterionValue equivalent set yet, the
   * caller has to fill that in explicitly.
   */
  public void copyAttributes(FieldCriterion fc)
  {
    // A null argument leaves this criterion unchanged. References are copied as they are, so both
    // criteria share the same equivalence, field mapping and field objects. fcType is not copied.
    if (fc != null) {
      this.booleanOperator = fc.booleanOperator;
      this.relationship = fc.relationship;
      this.equivalence = fc.equivalence;
      this.paren = fc.paren;
      this.fieldMapping = fc.fieldMapping;
      this.field = fc.field;
    }
  } // end copyAttributes

  /**
   * Set Boolean operator (AND/OR) of the criterion.
   * @param b AND/OR
   */
  public void setBooleanOperator(int b)
  {
    booleanOperator = b;
  }

  /**
   * Sets the field of this crietion.
   */
  public void setField(Field f)
  {
    field = f;
  }

  public void setFieldMapping(FieldMapping m)
  {
    fieldMapping = m;
  }

  /** Set the equivalence */
  public void setEquivalence(CriterionValue equivalence)
  {
    this.equivalence = equivalence;
  }

  /** Set the relationship */
  public void setRelationship(int r)
  {
    relationship = r;
  }

  /** Returns boolean operator - AND/OR */
  public int getBooleanOperator()
  {
    return(booleanOperator);
  }

  /** Returns the internal field used. */
  public Field getField()
  {
    return(field);
  }

  public FieldMapping getFieldMapping()
  {
    return(fieldMapping);
  }

  public int getRelationship()
  {
    return relationship;
  }

  /** Returns the value searched on. */
  public CriterionValue getEquivalence()
  {
    return(equivalence);
  }

  public int getType()
  {
    // The first matching instanceof wins, so a class that extends another listed class has to be
    // tested before its parent. The result is also stored in fcType.
    if (this instanceof MviFieldCriterion) {
      fcType = MVI_FC;
    }
    else if (this instanceof AudioFieldCriterion) {
      fcType = AUDIO_FC;
    }
    else if (this instanceof VideoFieldCriterion) {
      fcType = VIDEO_FC;
    }
    else if (this instanceof HierarchyNodeFieldCriterion) {
      fcType = HIERARCHY_NODE_FC;
    }
    else if ((Object) this instanceof UcbTreeNodeFieldCriterion)  {
      fcType = UCB_TREE_NODE_FC;
    }
    else if (this instanceof ObjectIndicatorFieldCriterion)
    {
      fcType = OBJECT_INDICATOR_FC;
    }
    else if (this instanceof QtvrFieldCriterion)
    {
      fcType = QTVR_FC;
    }
    else if (this instanceof MpdFieldCriterion)
    {
      fcType = MPD_FC;
    }
    else if (this instanceof FuzzyDateFieldCriterion)
    {
      fcType = FUZZY_DATE_FC;
    }
    else if (this instanceof LinkFieldCriterion)
    {
      fcType = LINK_FC;
    }
    else if ((Object) this instanceof OrphanSearchFieldCriterion)
    {
      fcType = ORPHAN_SEARCH_FC;
    }
    else if (this instanceof MultiObjectIndicatorFieldCriterion)
    {
      fcType = MULTI_OBJECT_INDICATOR_FC;
    }
    else if (this instanceof KeywordsFieldCriterion)
    {
      fcType = KEYWORDS_FC;
    }
    else if (this instanceof MiscFieldCriterion)
    {
      fcType = MISC_FC;
    }
    else {
      fcType = BASIC_FC;
    }

    return fcType;

  } // end getType

  /**
   * Implements cloneable interface. Does a deep copy.
   */
  public Object clone()
  {
    return(InsightUtilities.deepCopy(this));
  }

  /**
   * Check for equality between two FieldCriterion objects.
   */
  public boolean equals(Object fcIn)
  {
    if (fcIn == null) {
      return(false);
    }

    // FieldCriterion extends Object, so this falls back to identity and yields false for every
    // object of another type.
    if ((fcIn instanceof FieldCriterion) == false) {
      return(super.equals(fcIn));
    }

    FieldCriterion fc = (FieldCriterion)fcIn;

    // Only relationship, operator, parenthesis, value and field mapping are compared. field and
    // the runtime subclass are ignored, so two different criterion subclasses with the same
    // attributes compare equal.
    if ((relationship == fc.relationship) &&
        (booleanOperator == fc.booleanOperator) &&
        (paren == fc.paren) &&

        (((equivalence == null) && (fc.equivalence == null)) ||
            ((equivalence != null) &&
             equivalence.equals(fc.equivalence))) &&

        (((fieldMapping == null) && (fc.fieldMapping == null)) ||
            ((fieldMapping != null) && fieldMapping.equals(fc.fieldMapping)))
       )
    {
      return(true);
    }

    return(false);

  } // end equals

  /**
   * Suitable to the human eye, not SQL-esque.
   */
  public String toString()
  {
    // The output is the operator, an optional opening parenthesis, the mapping, the relation, the
    // quoted value and an optional closing parenthesis, e.g. OR ([Title, 12, title] contains
    // "rose").
    StringBuffer sb = new StringBuffer(50);

    if (booleanOperator == OR)
    {
      sb.append("OR ");
    }
    else
    {
      sb.append("AND ");
    }

    if (paren == LEFT_PAREN)
    {
      sb.append("(");
    }

    if (fieldMapping == null)
    {
      sb.append("[NO FIELD MAPPING]");
    }
    else
    {
      sb.append("["+ fieldMapping.fieldStandardName +", "+
                fieldMapping.fieldID +", "+
                fieldMapping.fieldName +"]");
    }

    // A relationship outside the listed codes appends nothing, so the mapping is followed directly
    // by the quoted value.
    switch (relationship) {
    case NO_RELATIONSHIP:
      sb.append(" (no relation) ");
      break;

    case CONTAINS:
      sb.append(" contains ");
      break;

    case EQUALS:
      sb.append(" = ");
      break;

    case NOT_EQUAL_TO:
      sb.append(" /= ");
      break;

    case GREATER_THAN:
      sb.append(" > ");
      break;

    case LESS_THAN:
      sb.append(" < ");
      break;

    case GREATER_THAN_EQUALTO:
      sb.append(" >= ");
      break;

    case LESS_THAN_EQUALTO:
      sb.append(" <= ");
      break;

    case BEGINS_WITH:
      sb.append(" begins with ");
      break;

    case ENDS_WITH:
      sb.append(" ends with ");
      break;

    case DOES_NOT_CONTAIN:
      sb.append(" does not contain ");
      break;

    case EMPTY_FIELD:
      sb.append(" empty field ");
      break;

    case NONEMPTY_FIELD:
      sb.append(" non-empty field ");
      break;
    }

    // A null equivalence is printed as the quoted text null.
    sb.append("\"" + equivalence + "\"");

    if (paren == RIGHT_PAREN)
    {
      sb.append(")");
    }

    return sb.toString();

  } // end toString

} // end FieldCriterion
