/*
 * Checks the two ways a record layout is built: CytebexDbRecordFormat reads name, type letter,
 * length and optional info from each line of a file, and CytebexProgRecordFormat is built by
 * addField calls. Fields are laid end to end in either case, and bad input is rejected.
 */
package com.cytebex.rapid;

import static org.junit.Assert.*;

import org.junit.Test;

import com.cytebex.rapid.common.CytebexAppException;
import com.cytebex.rapid.common.CytebexDbRecordFormat;
import com.cytebex.rapid.common.CytebexProgRecordFormat;
import com.cytebex.rapid.common.CytebexDbRecordInfo.FieldType;

public class RecordFormatTest
	extends StandInTest
{
	@Test
	public void readsADefinitionFile() throws Exception
	{
		CytebexDbRecordFormat format = new CytebexDbRecordFormat(
			file("FIRST,C,10\n\nLAST,C,15,name\nZIP,N,5\n"));
		assertEquals(3, format.getNumFields());
		assertEquals(30, format.getRecordLen());
		assertEquals("LAST", format.getFieldName(1));
		assertEquals(FieldType.CHARACTER, format.getFieldType(1));
		assertEquals(FieldType.NUMERIC, format.getFieldType(2));
		assertEquals(15, format.getFieldLen(1));
		assertEquals(10, format.getFieldPos(1));
		assertEquals(25, format.getFieldPos(2));
		assertEquals("name", format.getFieldDepInfo(1));
		assertEquals("", format.getFieldDepInfo(0));
	}

	@Test
	public void buildsAFormatWithAddField() throws Exception
	{
		CytebexProgRecordFormat format = new CytebexProgRecordFormat();
		format.addField("ID", FieldType.NUMERIC, 4);
		format.addField("BORN", FieldType.DATE, 8, "ymd");
		assertEquals(2, format.getNumFields());
		// ID takes positions 0–3, so BORN starts at 4, and the length is 4 + 8 = 12.
		assertEquals(12, format.getRecordLen());
		assertEquals(4, format.getFieldPos(1));
		assertEquals(FieldType.DATE, format.getFieldType(1));
		assertEquals("ymd", format.getFieldDepInfo(1));
	}

	@Test
	public void reportsErrors() throws Exception
	{
		assertEquals(CytebexAppException.ErrorNumber.NOFILE,
			errorOf(() -> new CytebexDbRecordFormat(missing())));
		assertEquals(CytebexAppException.ErrorNumber.INVALIDFORMATFILE,
			errorOf(() -> new CytebexDbRecordFormat(file("NAME,C,10\nZIP,X,5\n"))));
		assertEquals(CytebexAppException.ErrorNumber.INVALIDFORMATFILE,
			errorOf(() -> new CytebexDbRecordFormat(file("NAME,C,0\n"))));
		CytebexProgRecordFormat format = new CytebexProgRecordFormat();
		format.addField("ID", FieldType.NUMERIC, 4);
		assertEquals(CytebexAppException.ErrorNumber.INVALIDFIELDNUM,
			errorOf(() -> format.getFieldName(1)));
		assertEquals(CytebexAppException.ErrorNumber.INVALIDVALUE,
			errorOf(() -> format.addField("X", 6, 4)));
		assertEquals(CytebexAppException.ErrorNumber.INVALIDVALUE,
			errorOf(() -> format.addField("X", FieldType.CHARACTER, 0)));
		// Neither failed addField call added a field.
		assertEquals(1, format.getNumFields());
	}
}
