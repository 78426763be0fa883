/*
 * Static helpers with no state of their own that link the query classes to the collection data
 * tables. They build where terms and queries through a SqlQueryGenerator the caller passes in, run
 * them on a DatabaseConnector the caller passes in, and read values from its current row; the
 * caller owns both and closes the connector.
 */
package com.talrabex.insight.server.backend;

import com.talrabex.insight.server.Field;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Helpers for reading the collection data tables (DTVALUES, IRTYPES, ISENTITYTYPES).
 */
public class TrinityConnector
{
	/**
	 * A where term limiting table.FieldID to the IDs of the given fields.
	 */
	public static String createFieldIDClause(String table, Field[] fields)
	{
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < fields.length; i++)
		{
			if (i > 0)
				ids.append(", ");
			// Example: fields with IDs 3 and 7 and table DTVALUES give DTVALUES.FieldID IN (3, 7).
			ids.append(fields[i].fieldID);
		}
		return table + ".FieldID IN (" + ids + ")";
	}

	/**
	 * The value in the current row of a query reading ValueText, ValueNumber and TypeCode: the
	 * number for a numeric field type (a TypeCode naming an integer or number), the text otherwise;
	 * the other column when the chosen one is NULL. Numbers are given without trailing zeros.
	 */
	public static String getFieldValue(DatabaseConnector dbc) throws SQLException
	{
		String typeCode = dbc.getFieldByName("TypeCode");
		String text = dbc.getFieldByName("ValueText");
		String number = dbc.getFieldByName("ValueNumber");
		// The number is normalized before the type is checked: 12.500 gives 12.5 and 100.00 gives
		// 100, because toPlainString avoids the 1E+2 form that stripTrailingZeros yields.
		if (number != null)
			number = new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();

		String code = (typeCode == null) ? "" : typeCode.trim().toUpperCase();
		// Only the first letter counts, so codes such as INTEGER or NUMBER are numeric, while TEXT
		// or a NULL TypeCode is not.
		boolean numeric = code.startsWith("I") || code.startsWith("N");
		if (numeric)
			return (number != null) ? number : text;
		return (text != null) ? text : number;
	}

	/**
	 * The ID of the entity type marked IsPreferredEntity = 1 among the entity types of the
	 * collection's entities; throws when there is none. Runs on the given connector, which the
	 * caller closes.
	 */
	public static int getPreferredEntityTypeID(Integer uniqueCollectionID, DatabaseConnector dbc, SqlQueryGenerator gen) throws SQLException
	{
		// The generator must be empty, since these parts are added to whatever it already holds;
		// the built query is SELECT ISENTITYTYPES.EntityTypeID FROM ISENTITYTYPES WHERE (… = 1)
		// AND (… IN (…)) ORDER BY ISENTITYTYPES.EntityTypeID.
		gen.addTable("ISENTITYTYPES", null, "EntityTypeID");
		gen.appendToWhere("ISENTITYTYPES.IsPreferredEntity = 1");
		gen.appendToWhere("ISENTITYTYPES.EntityTypeID IN (SELECT EntityTypeID FROM DTVALUETOENTITYMAP WHERE UniqueCollectionID = ?)");
		gen.addOrderBy("ISENTITYTYPES", "EntityTypeID");
		dbc.setQuery(gen.getQuery());
		// execute is called directly so the collection ID binds to the ? in the subquery and a
		// database error reaches the caller instead of being logged; the ordering makes the lowest
		// matching ID win.
		dbc.execute(new Object[] {uniqueCollectionID});
		if (!dbc.more())
			throw new SQLException("No preferred entity type for collection " + uniqueCollectionID);
		return dbc.getIntegerFieldByName("EntityTypeID");
	}

	/**
	 * The value as a string of exactly maxLength characters that sorts in value order: whole
	 * numbers padded with leading zeros, text in lower case padded with spaces; longer values are
	 * cut.
	 */
	public static String convertSortValue(String value, int maxLength)
	{
		String sortValue = (value == null) ? "" : value.trim();
		StringBuffer padding = new StringBuffer();
		// Examples with maxLength 5: 42 gives 00042, Abc gives "abc  " and 123456 is cut to 12345;
		// -3 and 1.5 fail the digits-only test and are padded as text.
		if (sortValue.matches("\\d+"))
		{
			for (int i = sortValue.length(); i < maxLength; i++)
				padding.append('0');
			sortValue = padding + sortValue;
		}
		else
		{
			sortValue = sortValue.toLowerCase();
			for (int i = sortValue.length(); i < maxLength; i++)
				padding.append(' ');
			sortValue = sortValue + padding;
		}
		return (sortValue.length() > maxLength) ? sortValue.substring(0, maxLength) : sortValue;
	}
}
