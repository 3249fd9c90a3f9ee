/*
 * Defines the same pointwise fields in two ways, through calls and through a definition file, and
 * checks both with assertTable: NAME is FIRST and LAST, and LABEL is ZIP between two constants.
 * The tests then set records on a CytebexDb that uses the table as its layout and read the joined
 * values back, and finally check that bad names, operators and files are rejected.
 */
package com.cytebex.rapid;

import static org.junit.Assert.*;

import org.junit.Test;

import com.cytebex.rapid.common.CytebexAppException.ErrorNumber;
import com.cytebex.rapid.common.CytebexDb;
import com.cytebex.rapid.common.CytebexDbPWFields;
import com.cytebex.rapid.common.CytebexDbRecordFormat;
import com.cytebex.rapid.common.CytebexProgPWFields;
import com.cytebex.rapid.common.CytebexProgPWFields.ConcatOperator;
import com.cytebex.rapid.common.CytebexProgPWFields.InputFieldType;
import com.cytebex.rapid.common.CytebexProgPWFields.NameFormat;

public class PointwiseFieldsTest
	extends StandInTest
{
	private CytebexDbRecordFormat format() throws Exception
	{
		return new CytebexDbRecordFormat(file("FIRST,C,10\nLAST,C,15\nZIP,N,5\n"));
	}

	/** NAME = FIRST LAST; LABEL = "ID-" ZIP "!" */
	private static void assertTable(CytebexProgPWFields fields) throws Exception
	{
		assertEquals(2, fields.getNumPWFields());
		assertEquals("NAME", fields.getPWFieldName(0));
		assertEquals(2, fields.getNumFields(0));
		assertEquals("FIRST", fields.getFieldName(0, 0));
		assertEquals("LAST", fields.getFieldName(0, 1));
		assertEquals(ConcatOperator.CONCAT, fields.getConcatOperator(0, 0));
		// concatPWField with no operator gives CONCATTRIMINSERT, which trims and joins with a
		// space, as in "Ann" + "Lee" = "Ann Lee".
		assertEquals(ConcatOperator.CONCATTRIMINSERT, fields.getConcatOperator(0, 1));
		assertEquals(InputFieldType.DATABASE, fields.getFieldType(0, 1));
		assertEquals("LABEL", fields.getPWFieldName(1));
		assertEquals(3, fields.getNumFields(1));
		assertEquals("ID-", fields.getFieldName(1, 0));
		assertEquals(InputFieldType.CONSTANT, fields.getFieldType(1, 0));
		assertEquals("ZIP", fields.getFieldName(1, 1));
		assertEquals(ConcatOperator.CONCAT, fields.getConcatOperator(1, 1));
		assertEquals(InputFieldType.DATABASE, fields.getFieldType(1, 1));
		// CONCATTRIM joins with no space, so ZIP 12345 followed by "!" gives "12345!".
		assertEquals(ConcatOperator.CONCATTRIM, fields.getConcatOperator(1, 2));
		assertEquals(InputFieldType.CONSTANT, fields.getFieldType(1, 2));
		assertEquals("", fields.getPWFieldBuffer());
	}

	private CytebexProgPWFields table() throws Exception
	{
		CytebexProgPWFields fields = new CytebexProgPWFields(format());
		fields.addPWField("NAME", "FIRST");
		fields.concatPWField("NAME", "LAST");
		// CONSTANT makes "ID-" literal text rather than the name of a field to look up.
		fields.addPWField("LABEL", "ID-", InputFieldType.CONSTANT);
		fields.concatPWField("LABEL", "ZIP", ConcatOperator.CONCAT);
		fields.concatPWField("LABEL", "!", ConcatOperator.CONCATTRIM, InputFieldType.CONSTANT);
		return fields;
	}

	@Test
	public void buildsATableProgrammatically() throws Exception
	{
		CytebexProgPWFields fields = table();
		fields.setNameFormat(NameFormat.LFM_TITLE);
		assertTable(fields);
		assertEquals(NameFormat.LFM_TITLE, fields.getNameFormat());
	}

	@Test
	public void joinsTheOutputsOfEachRecordSetOnADatabase() throws Exception
	{
		CytebexProgPWFields fields = table();
		fields.addPWField("FULL", "LAST");
		// CONCATTRIM here joins "Lee" and "Ann" with no space, giving "LeeAnn".
		fields.concatPWField("FULL", "FIRST", ConcatOperator.CONCATTRIM);
		CytebexDb db = new CytebexDb("people", fields);
		// The table serves as the database layout, and its record length is that of the underlying
		// format, 10 + 15 + 5 = 30.
		assertEquals(30, db.getRecordLen());
		db.setRecord("Ann       Lee            12345");
		// Setting a record recomputes every pointwise field into one buffer, with one NAME=value
		// line per field in table order.
		assertEquals("NAME=Ann Lee\nLABEL=ID-12345!\nFULL=LeeAnn\n", fields.getPWFieldBuffer());
		db.setRecord("          Lee");
		// With FIRST and ZIP blank, NAME is "Lee" with no leading space, so no space is inserted
		// next to an empty part, and LABEL shrinks to "ID-!".
		assertEquals("NAME=Lee\nLABEL=ID-!\nFULL=Lee\n", fields.getPWFieldBuffer());
	}

	@Test
	public void readsTheTableFromADefinitionFile() throws Exception
	{
		CytebexDbRecordFormat format = format();
		// Each line gives a field name, an input, and an optional operator and type; the blank
		// line is skipped. assertTable's expectations tie operator 0 to CONCAT, operator 1 to
		// CONCATTRIM and type 1 to CONSTANT.
		String defFile = file("NAME,FIRST\nNAME,LAST\n\nLABEL,ID-,0,1\nLABEL,ZIP,0\nLABEL,!,1,1\n");
		CytebexProgPWFields fields = new CytebexProgPWFields(format);
		fields.setDefFile(defFile);
		assertTable(fields);
		assertEquals(defFile, fields.getDefFile());
		// CytebexDbPWFields takes the definition file in its constructor and reports the same
		// path.
		assertEquals(defFile, new CytebexDbPWFields(format, defFile).getDefFile());
	}

	@Test
	public void reportsErrors() throws Exception
	{
		CytebexProgPWFields fields = new CytebexProgPWFields(format());
		fields.addPWField("NAME", "FIRST");
		// Concatenating onto a name that was never added, adding a field that the layout lacks
		// (TOWN), and operator 3 are each rejected with INVALIDVALUE.
		assertEquals(ErrorNumber.INVALIDVALUE, errorOf(() -> fields.concatPWField("CITY", "LAST")));
		assertEquals(ErrorNumber.INVALIDVALUE, errorOf(() -> fields.addPWField("CITY", "TOWN")));
		assertEquals(ErrorNumber.INVALIDVALUE,
			errorOf(() -> fields.concatPWField("NAME", "LAST", 3)));
		assertEquals(ErrorNumber.INVALIDPWFIELDNUM, errorOf(() -> fields.getPWFieldName(1)));
		assertEquals(ErrorNumber.INVALIDPWFIELDNUM, errorOf(() -> fields.getFieldName(0, 1)));
		assertEquals(ErrorNumber.NOFILE, errorOf(() -> fields.setDefFile(missing())));
		assertEquals(ErrorNumber.INVALIDFORMATFILE,
			errorOf(() -> fields.setDefFile(file("NAME,FIRST\nNAME,TOWN\n"))));
		// After all the failed calls and the rejected file, only the first NAME entry remains.
		assertEquals(1, fields.getNumPWFields());
	}
}
