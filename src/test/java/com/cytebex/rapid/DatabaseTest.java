package com.cytebex.rapid;

import static org.junit.Assert.*;

import org.junit.Test;

import com.cytebex.rapid.common.CytebexAppException.ErrorNumber;
import com.cytebex.rapid.common.CytebexDb;
import com.cytebex.rapid.common.CytebexDbRecordFormat;
import com.cytebex.rapid.common.CytebexProgPWFields;
import com.cytebex.rapid.common.CytebexProgPWFields.ConcatOperator;
import com.cytebex.rapid.common.CytebexProgPWFields.InputFieldType;

public class DatabaseTest
	extends StandInTest
{
	private CytebexDbRecordFormat format() throws Exception
	{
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
		assertEquals(ErrorNumber.INVALIDVALUE, errorOf(() -> db.setRecord("x".repeat(31))));
		assertEquals(ErrorNumber.INVALIDVALUE, errorOf(() -> db.setNumRecords(-1)));
		assertEquals(ErrorNumber.INVALIDFIELDNUM, errorOf(() -> db.getFieldLen(3)));
		assertEquals(7, db.getNumRecords());
	}

	@Test
	public void recomputesPointwiseFieldsOnEachRecord() throws Exception
	{
		CytebexProgPWFields fields = new CytebexProgPWFields(format());
		fields.addPWField("NAME", "FIRST");
		fields.concatPWField("NAME", "LAST");
		fields.addPWField("LABEL", "ID- ", InputFieldType.CONSTANT);
		fields.concatPWField("LABEL", "ZIP", ConcatOperator.CONCAT);
		fields.concatPWField("LABEL", "!", ConcatOperator.CONCATTRIM, InputFieldType.CONSTANT);
		fields.addPWField("FULL", "LAST");
		fields.concatPWField("FULL", "FIRST", ConcatOperator.CONCATTRIM);
		CytebexDb db = new CytebexDb("people", fields);
		assertEquals(30, db.getRecordLen());
		db.setRecord("Ann       Lee            12345");
		assertEquals("NAME=Ann Lee\nLABEL=ID- 12345!\nFULL=LeeAnn\n", fields.getPWFieldBuffer());
		db.setRecord("          Lee");
		assertEquals("NAME=Lee\nLABEL=ID-!\nFULL=Lee\n", fields.getPWFieldBuffer());
	}
}
