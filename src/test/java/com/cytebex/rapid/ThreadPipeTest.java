/*
 * Checks CytebexDbThreadPipe as a bounded hand-off between a loading thread and an unloading
 * thread. loadRecord puts records in, and unloadRecord makes the next one the current record of
 * the pipe's CytebexDb. The pipe size, the timeout, auto EOF and the two completion calls decide
 * when either side waits or gives up.
 */
package com.cytebex.rapid;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.cytebex.rapid.common.CytebexAppException.ErrorNumber;
import com.cytebex.rapid.common.CytebexDb;
import com.cytebex.rapid.common.CytebexDbRecordFormat;
import com.cytebex.rapid.common.CytebexDbThreadPipe;

public class ThreadPipeTest
	extends StandInTest
{
	private CytebexDbThreadPipe pipe() throws Exception
	{
		return new CytebexDbThreadPipe("pipe", new CytebexDbRecordFormat(file("ID,N,4\n")));
	}

	@Test
	public void passesRecordsInOrderBetweenThreads() throws Exception
	{
		CytebexDbThreadPipe pipe = pipe();
		// A size of 2 with 6 records and a reader that sleeps after each one makes the loader wait
		// on a full pipe, yet the order is kept.
		pipe.setPipeSize(2);
		List<Throwable> failures = new ArrayList<>();
		Thread loader = new Thread(() -> {
			try {
				for (int n = 0; n < 6; n++)
					pipe.loadRecord("000" + n);
				pipe.setLoadRecordComplete();
			} catch (Throwable e) {
				failures.add(e);
			}
		});
		loader.start();
		CytebexDb db = pipe.getCytebexDb();
		assertEquals("pipe", db.getDbName());
		List<String> records = new ArrayList<>();
		while (pipe.unloadRecord(null)) {
			// Record numbers count from 0, so each one equals the number of records already taken.
			assertEquals(records.size(), db.getRecordNumber());
			records.add(db.getRecord());
			Thread.sleep(5);
		}
		loader.join();
		assertEquals(List.of(), failures);
		assertEquals(List.of("0000", "0001", "0002", "0003", "0004", "0005"), records);
		assertFalse(pipe.unloadRecord(null));
	}

	@Test
	public void timesOut() throws Exception
	{
		CytebexDbThreadPipe pipe = pipe();
		pipe.setPipeTimeOut(20);
		// The pipe is empty, so unloadRecord gives up after 20 ms and returns false, and
		// fireTimeOutEvent returns true here.
		assertFalse(pipe.unloadRecord(null));
		assertTrue(pipe.fireTimeOutEvent());
		pipe.loadRecord("0001");
		assertTrue(pipe.unloadRecord(null));
		pipe.setAutoEof(true);
		// With auto EOF on, the empty pipe makes unloadRecord return false.
		assertFalse(pipe.unloadRecord(null));
		// in EOF now: a record loaded later still comes out, and then false at once
		pipe.loadRecord("0002");
		assertTrue(pipe.unloadRecord(null));
		pipe.setPipeTimeOut(60000);
		assertFalse(pipe.unloadRecord(null));
	}

	@Test
	public void failsToLoadIntoAFullPipe() throws Exception
	{
		CytebexDbThreadPipe pipe = pipe();
		pipe.setPipeSize(1);
		pipe.setPipeTimeOut(20);
		pipe.loadRecord("0001");
		// The pipe of size 1 is full, so the second load waits 20 ms and fails with TIMEOUT.
		assertEquals(ErrorNumber.TIMEOUT, errorOf(() -> pipe.loadRecord("0002")));
		pipe.setUnloadRecordComplete();
		pipe.loadRecord("0003");
		// Once the unloading side is marked complete, a load no longer fails and unloadRecord
		// returns false even though records were loaded.
		assertFalse(pipe.unloadRecord(null));
		assertEquals(ErrorNumber.INVALIDVALUE, errorOf(() -> pipe.setPipeSize(0)));
		assertEquals(ErrorNumber.INVALIDVALUE, errorOf(() -> pipe.setPipeTimeOut(-1)));
	}
}
