/*
 * Runs AceTransApp as a batch job from an input file to an output file, and DtrTransApp as a
 * transactional job fed one field at a time. The tests check the output, warnings, errors and
 * whether a job is running.
 */
package com.cytebex.rapid;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.cytebex.rapid.ace.AceJobAppException;
import com.cytebex.rapid.ace.AceTransApp;
import com.cytebex.rapid.common.CytebexAppException;
import com.cytebex.rapid.dtr.DtrJobAppException;
import com.cytebex.rapid.dtr.DtrTransApp;

public class TransAppTest
	extends StandInTest
{
	private AceTransApp ace() throws Exception
	{
		AceTransApp ace = new AceTransApp();
		ace.setInputFormatFile(file("FIRST,C,10\nLAST,C,10\nZIP,N,5\n"));
		// The output keeps LAST(8) and ZIP(5), mapped by name from the 25-character input, and
		// drops FIRST.
		ace.setOutputFormatFile(file("LAST,C,8\nZIP,N,5\n"));
		return ace;
	}

	private String output()
	{
		return new File(folder.getRoot(), "out.txt").getPath();
	}

	@Test
	public void runsABatchJob() throws Exception
	{
		AceTransApp ace = ace();
		String input = file("Ann       Lee       12345\nBob       Ray\nCy        Tam       99999\n");
		assertTrue(ace.startJob(file("job"), input, output()));
		assertEquals(List.of("Lee     12345", "Ray          ", "Tam     99999"),
			Files.readAllLines(new File(output()).toPath()));
		assertEquals(1, ace.getNumWarnings());
		assertTrue(ace.getDetailedWarningMsg(0).endsWith("line 2"));
		assertFalse(ace.isJobRunning());
	}

	@Test
	public void runsATransactionalJob() throws Exception
	{
		DtrTransApp dtr = new DtrTransApp();
		dtr.setInputDefinitionFile(file("FIRST,1\nLAST,2,1\n"));
		dtr.addInputField("TITLE", 3, 1, "Dr");
		dtr.addOutputField("LAST", 1);
		dtr.addOutputField("COUNTRY", 2, 1, "US");
		dtr.addPWField("NAME", "TITLE");
		dtr.concatPWField("NAME", "FIRST");
		dtr.concatPWField("NAME", "LAST", 1);
		// Empty input and output paths are accepted here, because records come in through setData
		// and leave through getData.
		assertTrue(dtr.startJob(file("job"), "", ""));
		assertTrue(dtr.isJobRunning());
		assertTrue(dtr.setData("FIRST", "Ann "));
		assertTrue(dtr.setData("LAST", "Lee"));
		assertTrue(dtr.processRecord());
		assertEquals("Lee", dtr.getData("LAST"));
		assertEquals("US", dtr.getData("COUNTRY"));
		// NAME is built as TITLE's default "Dr", then FIRST "Ann " trimmed and joined with a
		// space, then LAST with operator 1 and no space, giving "Dr AnnLee".
		assertEquals("Dr AnnLee", dtr.getData("NAME"));
		// FIRST is not an output field, so after processRecord getData returns an empty string for
		// it.
		assertEquals("", dtr.getData("FIRST"));
		dtr.endJob();
		assertFalse(dtr.isJobRunning());
		// Once the job has ended, setData fails by returning false rather than throwing.
		assertFalse(dtr.setData("FIRST", "Bob"));
	}

	@Test
	public void verifyOnlyWritesNothing() throws Exception
	{
		AceTransApp ace = ace();
		ace.setVerifyOnly(true);
		assertTrue(ace.startJob(file("job"), file("Ann       Lee       12345\n"), output()));
		// Verify-only mode still returns true but creates no output file.
		assertFalse(new File(output()).exists());
	}

	@Test
	public void reportsErrors() throws Exception
	{
		AceTransApp ace = ace();
		assertEquals(AceJobAppException.ErrorNumber.JOBFAILED,
			errorOf(AceJobAppException.class, () -> ace.startJob(missing(), "", "")));
		assertEquals(DtrJobAppException.ErrorNumber.JOBFAILED,
			errorOf(DtrJobAppException.class, () -> new DtrTransApp().startJob(missing(), "", "")));
		assertEquals(CytebexAppException.ErrorNumber.NOFILE,
			errorOf(() -> ace.startJob(file("job"), missing(), output())));
		assertEquals(CytebexAppException.ErrorNumber.INVALIDVALUE,
			errorOf(() -> ace.concatPWField("NAME", "LAST")));

		// With no job running, processRecord returns false and logs "No job running", and asking
		// for an error index past the last one gives an empty string.
		assertFalse(ace.processRecord());
		assertEquals(1, ace.getNumErrors());
		assertEquals("No job running", ace.getStandardErrorMsg(0));
		assertEquals("", ace.getStandardErrorMsg(1));
		ace.clearErrors();

		String input = file("Ann       Lee       12345\nBob       Ray       54321 too long\n");
		assertFalse(ace.startJob(file("job"), input, output()));
		assertEquals(1, ace.getNumErrors());
		assertTrue(ace.getDetailedErrorMsg(0).endsWith("line 2"));
		assertEquals(List.of("Lee     12345"), Files.readAllLines(new File(output()).toPath()));
	}
}
