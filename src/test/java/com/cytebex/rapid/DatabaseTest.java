/*
 * Checks that a CytebexDb built from a three-field definition file reports that layout, keeps the
 * current record and record count, and rejects bad values without losing earlier state.
 */
package com.cytebex.rapid;

import static org.junit.Assert.*;

import org.junit.Test;

import com.cytebex.rapid.common.CytebexAppException.ErrorNumber;
import com.cytebex.rapid.common.CytebexDb;
import com.cytebex.rapid.common.CytebexDbRecordFormat;

public class DatabaseTest
	extends StandInTest
{
	private CytebexDbRecordFormat format() throws Exception
	{
		// The widths 10 + 15 + 5 give the record length of 30, LAST starts at position 10, and its
		// fourth column "name" comes back as dependent info.
		return new CytebexDbRecordFormat(file("FIRST,C,10\nLAST,C,15,name\nZIP,N,5\n"));
	}

	@Test
	public void keepsLayoutRecordAndCount() throws Exception
	{
		CytebexDb db = new CytebexDb("people", format());
		assertEquals("people", db.getDbName());
		assertEquals(3, db.getNumFields());
		assertEquals(30, db.getRecordLen());
		assertEquals("LAST", db.getFieldName(1));
		assertEquals(10, db.getFieldPos(1));
		assertEquals("name", db.getFieldDepInfo(1));
		assertEquals("", db.getRecord());
		assertEquals(0, db.getRecordNumber());
		db.setRecord("Ann       Lee");
		assertEquals("Ann       Lee", db.getRecord());
		db.setNumRecords(7);
		assertEquals(7, db.getNumRecords());
		// 31 characters is one past the record length, so setRecord refuses it.
		assertEquals(ErrorNumber.INVALIDVALUE, errorOf(() -> db.setRecord("x".repeat(31))));
		assertEquals(ErrorNumber.INVALIDVALUE, errorOf(() -> db.setNumRecords(-1)));
		assertEquals(ErrorNumber.INVALIDFIELDNUM, errorOf(() -> db.getFieldLen(3)));
		// The failed setNumRecords(-1) left the count of 7 in place.
		assertEquals(7, db.getNumRecords());
	}
}
