package com.talrabex.insight.admin.collserver.fieldstd;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.Field;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Converts type names to integer codes and back for field types, string types, hierarchy modes and
 * field standard types. Each kind has a name-to-code table and a code-to-name table that must list
 * the same pairs, or a round trip fails.
 */
public class TypeCodeConverter
{
	// Field Type Names
	public static String UNSEARCHABLE = "Unsearchable";
	/**
	 * These names are the table keys and are not final. Reassigning one after class load leaves
	 * the tables holding the old string, so lookups by the new value fail.
	 */
	public static String STRING = "String";
	public static String INTEGER = "Integer";
	public static String DATE = "Date";

	// Field Type Tables
	protected static Hashtable fieldTypeToInt = new Hashtable();
	protected static Hashtable fieldTypeToString = new Hashtable();

	/**
	 * Field type codes run 0 to 3. Adding a type means adding the same pair to both tables below.
	 */
	static
	{
		fieldTypeToInt.put(UNSEARCHABLE, new Integer(0));
		fieldTypeToInt.put(STRING, new Integer(1));
		fieldTypeToInt.put(INTEGER, new Integer(2));
		fieldTypeToInt.put(DATE, new Integer(3));

		fieldTypeToString.put(new Integer(0), UNSEARCHABLE);
		fieldTypeToString.put(new Integer(1), STRING);
		fieldTypeToString.put(new Integer(2), INTEGER);
		fieldTypeToString.put(new Integer(3), DATE);
	}

	/**
	* Takes an integer and output the corresponding field type name, as given above.
	**/
	public static String convertFieldType(int fieldType)
	{
		// An unmapped code returns null rather than throwing.
		return (String)fieldTypeToString.get(new Integer(fieldType));
	}

	/**
	* Takes a field type name String (as given above) and returns the corresponding integer
	**/
	public static int convertFieldType(String fieldTypeName)
	{
		// An unknown name makes get return null, and intValue then throws NullPointerException. A
		// null name throws too, because Hashtable rejects null keys.
		return ((Integer)fieldTypeToInt.get(fieldTypeName)).intValue();
	}

	/**
	* Returns an Iterator of the field type names that can be converted form an int
	**/
	public static Iterator getFieldTypeNameIterator()
	{
		// Hashtable gives no defined order, so names need not come out in code order 0, 1, 2, 3.
		return fieldTypeToString.values().iterator();
	}



	// String Types
	public static String EXPANDABLE_SHORT_STRING = "Expandable Short String";
	public static String LONG_STRING = "Long String";
	public static String NONEXPANDABLE_SHORT_STRING = "Nonexpandable Short String";

	// String Type Tables
	protected static Hashtable stringTypeToInt = new Hashtable();
	protected static Hashtable stringTypeToString = new Hashtable();

	/**
	 * String type codes run 0 to 2.
	 */
	static
	{
		stringTypeToInt.put(EXPANDABLE_SHORT_STRING, new Integer(0));
		stringTypeToInt.put(LONG_STRING, new Integer(1));
		stringTypeToInt.put(NONEXPANDABLE_SHORT_STRING, new Integer(2));

		stringTypeToString.put(new Integer(0), EXPANDABLE_SHORT_STRING);
		stringTypeToString.put(new Integer(1), LONG_STRING);
		stringTypeToString.put(new Integer(2), NONEXPANDABLE_SHORT_STRING);
	}

	/**
	* Takes an integer and output the corresponding string type name, as given above.
	**/
	public static String convertStringType(int strType)
	{
		return (String)stringTypeToString.get(new Integer(strType));
	}

	/**
	* Takes a string type name String (as given above) and returns the corresponding integer
	**/
	public static int convertStringType(String strTypeName)
	{
		// As with field types, an unknown or null name throws NullPointerException.
		return ((Integer)stringTypeToInt.get(strTypeName)).intValue();
	}

	/**
	* Returns an Iterator of the string type names that can be converted form an int
	**/
	public static Iterator getStringTypeNameIterator()
	{
		return stringTypeToString.values().iterator();
	}



	// Hierarchy Modes
	public static String HIERARCHY_MODE_NONE = "None";
	public static String HIERARCHY_MODE_CURRENT_ONLY = "Current Node Only";
	public static String HIERARCHY_MODE_INCLUDE_CHILDREN = "Include Children of Current Node";
	public static String HIERARCHY_MODE_INSCRIBE_ONLY = "Inscribe Access Only";

	// Hierarchy Mode Tables
	protected static Hashtable hierarchyModeToInt = new Hashtable();
	protected static Hashtable hierarchyModeToString = new Hashtable();

	/**
	 * Codes here come from Field, so they follow whatever values Field defines.
	 */
	static
	{
		hierarchyModeToInt.put(HIERARCHY_MODE_NONE, new Integer(Field.HIERARCHY_MODE_NONE));
		hierarchyModeToInt.put(HIERARCHY_MODE_CURRENT_ONLY, new Integer(Field.HIERARCHY_MODE_CURRENT_ONLY));
		hierarchyModeToInt.put(HIERARCHY_MODE_INCLUDE_CHILDREN, new Integer(Field.HIERARCHY_MODE_INCLUDE_CHILDREN));
		hierarchyModeToInt.put(HIERARCHY_MODE_INSCRIBE_ONLY, new Integer(Field.HIERARCHY_MODE_INSCRIBE_ONLY));
		hierarchyModeToString.put(new Integer(Field.HIERARCHY_MODE_NONE), HIERARCHY_MODE_NONE);
		hierarchyModeToString.put(new Integer(Field.HIERARCHY_MODE_CURRENT_ONLY), HIERARCHY_MODE_CURRENT_ONLY);
		hierarchyModeToString.put(new Integer(Field.HIERARCHY_MODE_INCLUDE_CHILDREN), HIERARCHY_MODE_INCLUDE_CHILDREN);
		hierarchyModeToString.put(new Integer(Field.HIERARCHY_MODE_INSCRIBE_ONLY), HIERARCHY_MODE_INSCRIBE_ONLY);
	}

	/**
	* Takes an integer and output the corresponding Hierarchy Mode Constant, as given above.
	**/
	public static String convertHierarchyMode(int strType)
	{
		return (String)hierarchyModeToString.get(new Integer(strType));
	}

	/**
	* Takes a Hierarchy Mode Constant (as given above) and returns the corresponding integer
	**/
	public static int convertHierarchyMode(String strTypeName)
	{
		return ((Integer)hierarchyModeToInt.get(strTypeName)).intValue();
	}

	/**
	 * Field standard type name (code 1)
	 */
	public static String COLLECTION = "Catalog Template";
	

	/**
	 * Field standard type name (code 2)
	 */
	public static String LOCAL = "Local";
	

	/**
	 * Field standard type name (code 3)
	 */
	public static String PUBLISHED = "Published";
	

	/**
	 * Field standard type name (code 4)
	 */
	public static String CUSTOM = "Collection";
	

	
	/**
	 * Standard type codes start at 1, so code 0 converts to null. The constant names differ from
	 * their display strings: COLLECTION maps to "Catalog Template" and CUSTOM maps to
	 * "Collection". Callers pass the string value.
	 */
	protected static Hashtable standardTypeToInt = new Hashtable();
	protected static Hashtable standardTypeToString = new Hashtable();

	static
	{
		standardTypeToInt.put(COLLECTION, new Integer(1));
		standardTypeToInt.put(LOCAL, new Integer(2));
		standardTypeToInt.put(PUBLISHED, new Integer(3));
		standardTypeToInt.put(CUSTOM, new Integer(4));
		
		standardTypeToString.put(new Integer(1), COLLECTION);
		standardTypeToString.put(new Integer(2), LOCAL);
		standardTypeToString.put(new Integer(3), PUBLISHED);
		standardTypeToString.put(new Integer(4), CUSTOM);
	}
	
	/**
	 * Give an integer value for a standard field type, it returns the string name
	 * for the field standard type.
	 */
	public static String convertFieldStandardType(int fstType)
	{
		return (String)standardTypeToString.get(new Integer(fstType));
	}
	
	/**
	 * Give an string name value for a standard field type, it returns the int
	 * for the field standard type.
	 */
	public static int convertFieldStandardType(String fstName)
	{
		return ((Integer)standardTypeToInt.get(fstName)).intValue();
	}
	
	public static void debugOut(String message)
	{
		debugOut(message, 2);
	}

	public static void debugOut(String message, int level)
	{
		Debug.debugOut("TypeCodeConverter: " + message, level);
	}
}
