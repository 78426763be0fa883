/*
 * The add and append methods collect query parts in separate lists, in any order, and getQuery
 * assembles them. The parts stay until clear(), so one generator builds one query at a time. Each
 * table text is stored once, so the FROM list follows first mention. The formatting helpers use
 * only the escape delimiter and unicode prefix and work without building a query.
 */
package com.talrabex.insight.server.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds SELECT statements from tables, joins, where terms and orderings, and formats values for
 * the SQL that callers write themselves (prepStringForQuery, appendFieldAndValue).
 * <p>
 * A generated query reads
 * <code>SELECT [distinct] T.col, ..., isolated selections FROM T1, T2 ... WHERE t1.c1 = t2.c2 AND (term) ... ORDER BY t.c, ...</code>.
 * Joins are written as WHERE equalities, the entry level SQL 92 form, which every query mode
 * accepts; an outer join (type 1) is therefore written as an inner one.
 */
public class SqlQueryGenerator
{
	protected String globalEscapeDelimiter;
	protected String unicodeFieldPrefix;

	protected String distinctKeyword = "";
	protected List<String> tables = new ArrayList<String>();
	protected List<String> selections = new ArrayList<String>();
	protected List<String> isolatedSelections = new ArrayList<String>();
	protected List<String> joins = new ArrayList<String>();
	/** Where terms by the index appendToWhere returned; a removed term is null. */
	protected List<String> whereTerms = new ArrayList<String>();
	protected List<String> orderBys = new ArrayList<String>();
	/**
	 * Text of the last build; getQuery(false) returns it even if parts changed since, and clear()
	 * resets it to null.
	 */
	protected String query = null;

	/**
	 * @param queryMode 0 = entry level SQL 92, 1 = intermediate level SQL 92; both get the
	 *        entry level form (see the class note)
	 * @param globalEscapeDelimiter a character the database treats as an escape inside string
	 *        literals (for example a backslash); prepStringForQuery doubles it. May be null.
	 * @param unicodeFieldPrefix put in front of string literals (for example N). May be null.
	 */
	public SqlQueryGenerator(int queryMode, String globalEscapeDelimiter, String unicodeFieldPrefix)
	{
		// Null becomes "" so the later length checks and concatenations need no null tests.
		this.globalEscapeDelimiter = (globalEscapeDelimiter == null) ? "" : globalEscapeDelimiter;
		this.unicodeFieldPrefix = (unicodeFieldPrefix == null) ? "" : unicodeFieldPrefix;
	}

	public void addTable(String table, String column)
	{
		addTable(table, null, column);
	}

	public void addTable(String table, String alias, String column)
	{
		addTable(table, alias, new String[] {column});
	}

	/**
	 * Adds the table to FROM and its columns to the select list, each qualified with the table (or
	 * alias) name unless it already names a table. A column may carry an "AS name".
	 */
	public void addTable(String table, String alias, String[] columns)
	{
		addFromTable((alias == null) ? table : table + " " + alias);
		String qualifier = (alias == null) ? table : alias;
		for (int i = 0; i < columns.length; i++)
			selections.add((columns[i].indexOf('.') >= 0) ? columns[i] : qualifier + "." + columns[i]);
	}

	/**
	 * Joins table1.column1 = table2.column2; tables not yet added join FROM without columns.
	 * Type 0 is an inner join, type 1 an outer join (written as an inner one, see the class note).
	 */
	public void addJoin(String table1, String column1, String table2, String column2, int type)
	{
		addFromTable(table1);
		addFromTable(table2);
		// The condition and the FROM entries use the names exactly as passed; a name already in
		// FROM is not added again.
		joins.add(table1 + "." + column1 + " = " + table2 + "." + column2);
	}

	public void addJoin(String table1, String table2, String column, int type)
	{
		addJoin(table1, column, table2, column, type);
	}

	public void addJoin(String table1, String table2, String[] columns, int type)
	{
		for (int i = 0; i < columns.length; i++)
			addJoin(table1, columns[i], table2, columns[i], type);
	}

	/**
	 * Adds an expression to the select list as it is, after the table columns.
	 */
	public void addIsolatedSelection(String selection)
	{
		isolatedSelections.add(selection);
	}

	/**
	 * ANDs the condition to the WHERE clause and returns its index for removeWhereAppendage.
	 */
	public int appendToWhere(String condition)
	{
		whereTerms.add(condition);
		// The index stays the term's position for the life of the generator, since removal leaves
		// a null in its place.
		return whereTerms.size() - 1;
	}

	public void removeWhereAppendage(int index)
	{
		// Setting null instead of removing keeps later indexes valid: after terms 0, 1 and 2,
		// removing 1 leaves index 2 still naming the third term.
		whereTerms.set(index, null);
	}

	public void addOrderBy(String table, String column)
	{
		orderBys.add(table + "." + column);
	}

	public void setDistinctKeyword(String distinctKeyword)
	{
		this.distinctKeyword = (distinctKeyword == null) ? "" : distinctKeyword;
	}

	public String getQuery()
	{
		return getQuery(true);
	}

	/**
	 * The query; built anew when rebuild is true or it was not built before.
	 */
	public String getQuery(boolean rebuild)
	{
		if (rebuild || query == null)
		{
			List<String> selectList = new ArrayList<String>(selections);
			// Table columns come first in the order added, then isolated selections; this is the
			// column order of the result.
			selectList.addAll(isolatedSelections);

			// Joins lead the conditions without brackets; each where term is bracketed so an OR
			// inside it stays grouped, and a = 1 OR b = 2 becomes (a = 1 OR b = 2) before it is
			// joined to the rest by AND.
			List<String> conditions = new ArrayList<String>(joins);
			for (String term : whereTerms)
			{
				if (term != null)
					conditions.add("(" + term + ")");
			}

			// Example: table T with column Name, term x > 1 and an ordering on T.Name build SELECT
			// T.Name FROM T WHERE (x > 1) ORDER BY T.Name.
			StringBuffer sql = new StringBuffer("SELECT ");
			if (distinctKeyword.length() > 0)
				sql.append(distinctKeyword).append(" ");
			sql.append(String.join(", ", selectList));
			sql.append(" FROM ").append(String.join(", ", tables));
			if (conditions.size() > 0)
				sql.append(" WHERE ").append(String.join(" AND ", conditions));
			if (orderBys.size() > 0)
				sql.append(" ORDER BY ").append(String.join(", ", orderBys));
			query = sql.toString();
		}
		return query;
	}

	/**
	 * Forgets all tables, joins, terms and orderings, for building a new query.
	 */
	public void clear()
	{
		distinctKeyword = "";
		tables.clear();
		selections.clear();
		isolatedSelections.clear();
		joins.clear();
		whereTerms.clear();
		orderBys.clear();
		query = null;
	}

	/**
	 * A query giving one row whose column alias holds the number of rows the given SELECT returns.
	 * With distinctIn or distinctOut the distinct rows are counted.
	 */
	public static String getCountQuery(String query, String alias, boolean distinctIn, boolean distinctOut)
	{
		String inner = query.trim();
		// The query must begin with SELECT, because the DISTINCT form replaces its first six
		// characters: SELECT a FROM T becomes SELECT DISTINCT a FROM T. The check ignores case, so
		// a query that already starts with select distinct is left alone.
		if ((distinctIn || distinctOut) && !inner.toUpperCase().startsWith("SELECT DISTINCT"))
			inner = "SELECT DISTINCT" + inner.substring("SELECT".length());
		// The derived table is named CountedRows because SQL requires a name for a subquery in
		// FROM; with alias N the result is SELECT COUNT(*) AS N FROM (...) CountedRows.
		return "SELECT COUNT(*) AS " + alias + " FROM (" + inner + ") CountedRows";
	}

	/**
	 * The string as a quoted SQL literal, with quotes (and the escape delimiter) doubled and the
	 * unicode prefix in front; NULL for null.
	 */
	public String prepStringForQuery(String value)
	{
		if (value == null)
			return "NULL";
		// Example: with delimiter backslash and prefix N, the value It's a\b becomes N'It''s
		// a\\b'; null gives the bare keyword NULL.
		if (globalEscapeDelimiter.length() > 0)
			value = value.replace(globalEscapeDelimiter, globalEscapeDelimiter + globalEscapeDelimiter);
		return unicodeFieldPrefix + "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Appends the column to names and the value to values, each after ", " unless it is the first.
	 * Type 1 is text (quoted by prepStringForQuery); type 2 is numeric, written as it is, and an
	 * empty value is NULL.
	 */
	public void appendFieldAndValue(StringBuffer names, String column, int type, StringBuffer values, String value)
	{
		String sqlValue;
		if (type == 1)
			sqlValue = prepStringForQuery(value);
		else
			sqlValue = (value == null || value.trim().length() == 0) ? "NULL" : value;
		append(names, column, values, sqlValue);
	}

	/**
	 * The int, long and boolean forms ignore type and always write the value without quotes.
	 */
	public void appendFieldAndValue(StringBuffer names, String column, int type, StringBuffer values, int value)
	{
		append(names, column, values, String.valueOf(value));
	}

	public void appendFieldAndValue(StringBuffer names, String column, int type, StringBuffer values, long value)
	{
		append(names, column, values, String.valueOf(value));
	}

	/**
	 * A flag is written as 1 or 0.
	 */
	public void appendFieldAndValue(StringBuffer names, String column, int type, StringBuffer values, boolean value)
	{
		append(names, column, values, value ? "1" : "0");
	}

	protected void append(StringBuffer names, String column, StringBuffer values, String sqlValue)
	{
		// Each buffer takes its separator from its own length, so both must start empty or in
		// step: after A = 1, adding text column B with value x gives names "A, B" and values "1,
		// 'x'" (no prefix).
		if (names.length() > 0)
			names.append(", ");
		names.append(column);
		if (values.length() > 0)
			values.append(", ");
		values.append(sqlValue);
	}

	protected void addFromTable(String table)
	{
		// Comparison is by exact text, so "ITEMS" and "ITEMS i" count as two FROM entries.
		if (!tables.contains(table))
			tables.add(table);
	}
}
