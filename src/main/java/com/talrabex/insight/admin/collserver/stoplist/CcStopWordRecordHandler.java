/*
 * Reads and writes the ISSTOPLIST table, whose StopWordID and Term columns become CcStopWord
 * objects bound to the connector's administered server. Each query method gets a connector from
 * getDatabaseConnector, sets one statement and runs it. Exceptions are caught and only logged
 * through debugOut: reads return what they gathered, or null for a single record, and writes
 * return without a sign of failure.
 */
package com.talrabex.insight.admin.collserver.stoplist;

import com.talrabex.insight.admin.AdministeredServerConnector;
import com.talrabex.insight.admin.DatabaseRecord;
import com.talrabex.insight.admin.DatabaseRecordHandler;
import com.talrabex.insight.admin.collserver.CollectionServer;
import com.talrabex.insight.server.backend.DatabaseConnector;
import com.talrabex.insight.server.backend.SqlQueryGenerator;

import java.util.Vector;

public class CcStopWordRecordHandler extends DatabaseRecordHandler {


	public CcStopWordRecordHandler(AdministeredServerConnector serverConnector) {
		super(serverConnector);

		COMPONENT_CODE = "CcStopWordRecordHandler";
	}


	public Vector getRecords() {

		debugOut("in getRecords()");

		Vector stopWords = new Vector();

		try {

			DatabaseConnector databaseConnector = getDatabaseConnector();

			SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();
			// All columns of ISSTOPLIST, ordered by StopWordID so words come back in ascending ID
			// order.
			sqlQueryGenerator.addTable("ISSTOPLIST", null, "*");
			sqlQueryGenerator.addOrderBy("ISSTOPLIST", "StopWordID");
			databaseConnector.setQuery(sqlQueryGenerator.getQuery());
			debugOut("Stop words query: \n" + databaseConnector.getQuery(), 3);
			databaseConnector.runQuery();

			if(databaseConnector.more()) {

				while(databaseConnector.more()) {

					// The administered server is cast to CollectionServer, so this handler expects
					// a connector that serves a collection server.
					stopWords.addElement(new CcStopWord(
							(CollectionServer)serverConnector.getAdministeredServer(),
							databaseConnector.getIntegerFieldByName("StopWordID"),
							databaseConnector.getFieldByName("Term")
							));

					databaseConnector.next();
				}
			}

			databaseConnector.close();
		}
		catch(Exception e) {

			debugOut("Exception in getRecords(): " + e);
		}

		// On an exception the words read before it are still returned; an empty table gives an
		// empty Vector.
		return stopWords;
	}

	public DatabaseRecord getRecord(DatabaseRecord stopWord) {

		debugOut("in getRecord()");

		CcStopWord tempWord = null;
		int stopWordID = stopWord.getIndex();

		try {

			DatabaseConnector databaseConnector = getDatabaseConnector();

			SqlQueryGenerator sqlQueryGenerator = getQueryGenerator();
			sqlQueryGenerator.addTable("ISSTOPLIST", null, "*");
			// Only the ID of the given record is used; the term is reloaded from the row.
			sqlQueryGenerator.appendToWhere("StopWordID = " + stopWordID);
			databaseConnector.setQuery(sqlQueryGenerator.getQuery());
			debugOut("Stop word query: \n" + databaseConnector.getQuery(), 3);
			databaseConnector.runQuery();

			// Only the first matching row is read; with no match tempWord stays null and null is
			// returned.
			if(databaseConnector.more()) {

				tempWord = new CcStopWord(
						(CollectionServer)serverConnector.getAdministeredServer(),
						databaseConnector.getIntegerFieldByName("StopWordID"),
						databaseConnector.getFieldByName("Term")
						);

				databaseConnector.next();
			}

			databaseConnector.close();
		}
		catch(Exception e) {

			debugOut("Exception in getRecords(): " + e);
		}

		return tempWord;
	}

	public void doInsert(DatabaseRecord stopWord) {

		debugOut("in doInsert()");

		try {

				CcStopWord tempWord = (CcStopWord)stopWord;
				DatabaseConnector databaseConnector = getDatabaseConnector();
				// The term goes through prepForInsertQuery before it is placed in the statement,
				// while the ID is written as a bare number.
				databaseConnector.setQuery("INSERT INTO ISSTOPLIST (StopWordID, Term) " +
						"VALUES (" + tempWord.stopWordID + ", " + prepForInsertQuery(tempWord.stopWord) + ")");
				debugOut("insertStopWordQuery query: \n" + databaseConnector.getQuery(), 3);
				databaseConnector.runUpdateQuery();
				databaseConnector.close();
		}
		catch(Exception e) {

			debugOut("Exception in doInsert(): " + e);
		}
	}

	public void doDelete(DatabaseRecord stopWord) {

		debugOut("in doDelete()");

		try {

			DatabaseConnector databaseConnector = getDatabaseConnector();
			// Deletes by ID alone; the record's term plays no part.
			databaseConnector.setQuery("DELETE FROM ISSTOPLIST WHERE StopWordID = " + stopWord.getIndex());
			debugOut("deleteStopWordQuery query: \n" + databaseConnector.getQuery(), 3);
			databaseConnector.runUpdateQuery();
			databaseConnector.close();
		}
		catch(Exception e) {

			debugOut("Exception in doDelete(): " + e);
		}
	}

	public String getNextValidIDQuery() {

		// Lists every existing ID under the alias CANDIDATE_INDEX_NAME in ascending order; for IDs
		// 5, 1 and 2 it yields 1, 2, 5.
		return new StringBuilder()
				.append("SELECT StopWordID AS ")
				.append(AdministeredServerConnector.CANDIDATE_INDEX_NAME)
				.append(" FROM ")
				.append("ISSTOPLIST")
				.append(" ORDER BY StopWordID")
				.toString();
	}

	public void updateMaxIDValue(long givenNewID) {
		// nothing to do
	}
}
