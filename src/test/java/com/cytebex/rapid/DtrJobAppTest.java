/*
 * Drives DtrJobApp through whole jobs with in-memory databases. App logs every progress and error
 * event together with the process state at that moment, and can stop the job after a set number of
 * cancel checks. Input hands out array entries by the record number the job asks for, and Output
 * collects each record written. The databases must be added before processJob, which these tests
 * show reading from "in", writing to "out" and ending in state DONE.
 */
package com.cytebex.rapid;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.cytebex.rapid.common.CytebexApp.ProcessState;
import com.cytebex.rapid.common.CytebexApp.ProgressType;
import com.cytebex.rapid.common.CytebexAppException;
import com.cytebex.rapid.common.CytebexDb;
import com.cytebex.rapid.common.CytebexDbRecordFormat;
import com.cytebex.rapid.common.CytebexDbThreadPipe;
import com.cytebex.rapid.dtr.DtrJobApp;
import com.cytebex.rapid.dtr.DtrJobAppException;

public class DtrJobAppTest
	extends StandInTest
{
	static class App
		extends DtrJobApp
	{
		final List<String> events = new ArrayList<>();
		final List<Integer> states = new ArrayList<>();
		int cancelAfter = -1;

		App(boolean verifyOnly) throws DtrJobAppException
		{
			// The inherited verify-only flag is set before any database is added; the second test
			// shows that, when it is true, nothing is read or written.
			m_verifyOnly = verifyOnly;
		}

		@Override
		public int fireProgressEvent(int type, String progressTitle, String value)
		{
			events.add(type + ":" + value.trim());
			states.add(getProcessState());
			return EventResult.OK;
		}

		@Override
		public int fireCancelEvent()
		{
			// The count is decremented on each check and the job is stopped when it reaches
			// exactly -1: with 1, the first check passes (0) and the second stops the job, while
			// the default -1 goes to -2, -3 and so on and never stops it.
			return --cancelAfter == -1 ? EventResult.ERROR : EventResult.OK;
		}

		@Override
		public int fireErrorMsgEvent(int answerMode, String standardMessage, String detailMessage)
		{
			events.add("error:" + detailMessage);
			return EventResult.OK;
		}
	}

	static class Input
		extends CytebexDb
	{
		final String[] records;
		/**
		 * Counts read events so that the verify-only run can show that no record was read.
		 */
		int reads;

		Input(CytebexDbRecordFormat format, String... records) throws CytebexAppException
		{
			super("in", format);
			this.records = records;
			setNumRecords(records.length);
		}

		@Override
		public int fireDbReadEvent()
		{
			try {
				reads++;
				// The job's current record number indexes the array; "Bob       Ray" is shorter
				// than the 25-character layout and is still accepted.
				setRecord(records[(int) getRecordNumber()]);
				return EventResult.OK;
			} catch (CytebexAppException e) {
				return EventResult.ERROR;
			}
		}
	}

	static class Output
		extends CytebexDb
	{
		final List<String> records = new ArrayList<>();

		Output(CytebexDbRecordFormat format) throws CytebexAppException
		{
			super("out", format);
		}

		@Override
		public int fireDbWriteEvent()
		{
			try {
				records.add(getRecord());
				return EventResult.OK;
			} catch (CytebexAppException e) {
				return EventResult.ERROR;
			}
		}
	}

	private Input input() throws Exception
	{
		return new Input(new CytebexDbRecordFormat(file("FIRST,C,10\nLAST,C,10\nZIP,N,5\n")),
			"Ann       Lee       12345", "Bob       Ray", "Cy        Tam       99999");
	}

	private CytebexDbRecordFormat outputFormat() throws Exception
	{
		// Output fields are matched by name, so with LAST(4), FIRST(6) and CITY(3) the input
		// "Ann", "Lee" becomes "Lee " + "Ann   " + a blank CITY, which is the 13-character "Lee
		// Ann      " expected below.
		return new CytebexDbRecordFormat(file("LAST,C,4\nFIRST,C,6\nCITY,C,3\n"));
	}

	private String jobFile() throws Exception
	{
		// A comment line followed by the names of the input and output databases.
		return file("# a job\ninput=in\noutput=out\n");
	}

	@Test
	public void runsAJob() throws Exception
	{
		App app = new App(false);
		Input in = input();
		Output out = new Output(outputFormat());
		app.addCytebexDb(in);
		app.addCytebexDb(out);
		assertEquals(ProcessState.VERIFYING, app.getProcessState());
		String job = jobFile();
		app.processJob(job);
		assertEquals(List.of("Lee Ann      ", "Ray Bob      ", "Tam Cy       "), out.records);
		assertEquals(3, out.getNumRecords());
		// Expected events: one TITLE carrying the job path, then a DATA and a PCTDONE event for
		// each record. The percentage is truncated, so 1 of 3 gives 33 and 2 of 3 gives 66.
		assertEquals(List.of(ProgressType.TITLE + ":" + job,
			ProgressType.DATA + ":Lee Ann", ProgressType.PCTDONE + ":33",
			ProgressType.DATA + ":Ray Bob", ProgressType.PCTDONE + ":66",
			ProgressType.DATA + ":Tam Cy", ProgressType.PCTDONE + ":100"), app.events);
		// Index 1 is the first DATA event, which fires while records are being processed.
		assertEquals(ProcessState.PROCESSING, (int) app.states.get(1));
		assertEquals(ProcessState.DONE, app.getProcessState());
	}

	@Test
	public void verifiesOnlyOrStopsOnCancel() throws Exception
	{
		App app = new App(true);
		Input in = input();
		Output out = new Output(outputFormat());
		app.addCytebexDb(in);
		app.addCytebexDb(out);
		app.processJob(jobFile());
		assertEquals(0, in.reads);
		assertEquals(List.of(), out.records);
		assertEquals(ProcessState.DONE, app.getProcessState());

		App cancelled = new App(false);
		cancelled.cancelAfter = 1;
		// The same databases are reused; the verify-only run left out.records empty, so the single
		// record below comes only from the cancelled run.
		cancelled.addCytebexDb(in);
		cancelled.addCytebexDb(out);
		cancelled.processJob(jobFile());
		assertEquals(List.of("Lee Ann      "), out.records);
		assertEquals(1, out.getNumRecords());
	}

	@Test
	public void reportsErrors() throws Exception
	{
		App app = new App(false);
		Input in = input();
		app.addCytebexDb(in);
		// Adding a database that is already added fails with INUSE.
		assertEquals(CytebexAppException.ErrorNumber.INUSE, errorOf(() -> app.addCytebexDb(in)));
		// With no "out" database added, the job fails with JOBFAILED and fires one error event
		// whose detail names 'out'.
		assertEquals(DtrJobAppException.ErrorNumber.JOBFAILED,
			errorOf(DtrJobAppException.class, () -> app.processJob(jobFile())));
		assertEquals(1, app.events.size());
		assertTrue(app.events.get(0), app.events.get(0).contains("'out'"));
		assertEquals(DtrJobAppException.ErrorNumber.JOBFAILED,
			errorOf(DtrJobAppException.class, () -> app.processJob(missing())));
		app.removeCytebexDb(in);
		// Removing a database that is no longer added is rejected.
		assertEquals(CytebexAppException.ErrorNumber.INVALIDVALUE,
			errorOf(() -> app.removeCytebexDb(in)));
	}

	@Test
	public void writesIntoAPipe() throws Exception
	{
		App app = new App(false);
		Input in = input();
		CytebexDbThreadPipe pipe = new CytebexDbThreadPipe("out", outputFormat());
		CytebexDb out = pipe.getCytebexDb();
		app.addCytebexDb(in);
		app.addCytebexDb(out);
		List<String> records = new ArrayList<>();
		Thread reader = new Thread(() -> {
			try {
				// The loop ends only when unloadRecord returns false after the job has finished,
				// and the join below depends on that.
				while (pipe.unloadRecord(null))
					records.add(out.getRecord());
			} catch (CytebexAppException e) {
				records.add(e.getDetailMessage());
			}
		});
		reader.start();
		app.processJob(jobFile());
		reader.join();
		assertEquals(List.of("Lee Ann      ", "Ray Bob      ", "Tam Cy       "), records);
	}
}
