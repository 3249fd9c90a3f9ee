/*
 * Exercises MpgTransApp's record queue. Records are queued from the start-job record and from
 * setData calls, processQueue computes NAME for all of them, and getNextRecord then walks the
 * results in queue order until it returns false.
 */
package com.cytebex.rapid;

import static org.junit.Assert.*;

import org.junit.Test;

import com.cytebex.rapid.common.CytebexAppException;
import com.cytebex.rapid.mpg.MpgJobAppException;
import com.cytebex.rapid.mpg.MpgTransApp;

public class MpgTransAppTest
	extends StandInTest
{
	@Test
	public void processesAQueue() throws Exception
	{
		MpgTransApp mpg = new MpgTransApp();
		mpg.setInputFormatFile(file("FIRST,C,10\nLAST,C,10\n"));
		mpg.addPWField("NAME", "FIRST");
		mpg.concatPWField("NAME", "LAST");
		// The second argument is the first record's data, which the bare queueRecord call that
		// follows puts into the queue.
		assertTrue(mpg.startJob(file("job"), "Ann       Lee", file("answers")));
		assertTrue(mpg.queueRecord());
		for (String[] record : new String[][] { { "Bob", "Ray" }, { "Cy", "Tam" } }) {
			mpg.setData("FIRST", record[0]);
			mpg.setData("LAST", record[1]);
			assertTrue(mpg.queueRecord());
		}
		assertTrue(mpg.processQueue());
		for (String name : new String[] { "Ann Lee", "Bob Ray", "Cy Tam" }) {
			assertTrue(mpg.getNextRecord());
			assertEquals(name, mpg.getData("NAME"));
			assertEquals(name.split(" ")[1], mpg.getData("LAST"));
		}
		// Past the last record, getData returns an empty string and a second processQueue returns
		// false.
		assertFalse(mpg.getNextRecord());
		assertEquals("", mpg.getData("NAME"));
		assertFalse(mpg.processQueue());
		mpg.endJob();
		assertFalse(mpg.isJobRunning());
	}

	@Test
	public void reportsErrors() throws Exception
	{
		MpgTransApp mpg = new MpgTransApp();
		assertEquals(MpgJobAppException.ErrorNumber.JOBFAILED,
			errorOf(MpgJobAppException.class, () -> mpg.startJob(missing(), "", "")));
		assertEquals(CytebexAppException.ErrorNumber.NOFILE,
			errorOf(() -> mpg.startJob(file("job"), "", missing())));
		// Both starts failed, so queueRecord returns false and records one error instead of
		// throwing.
		assertFalse(mpg.queueRecord());
		assertEquals(1, mpg.getNumErrors());
	}
}
