package com.cytebex.rapid;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.cytebex.rapid.common.CytebexAppException;

/** Shared by the tests: files in a temporary folder and the error number of a failed call. */
public abstract class StandInTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected interface Call
	{
		void run() throws Exception;
	}

	/** Writes text to a new file and returns its path. */
	protected String file(String text) throws Exception
	{
		File file = folder.newFile();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	/** A path in the temporary folder that names no file. */
	protected String missing()
	{
		return new File(folder.getRoot(), "missing").getPath();
	}

	/** The error number of the exception the call throws, which must be of the given class. */
	protected static int errorOf(Class<? extends CytebexAppException> type, Call call)
	{
		try {
			call.run();
		} catch (CytebexAppException e) {
			if (!type.isInstance(e))
				throw new AssertionError("thrown as " + e.getClass().getName(), e);
			return e.getErrorNumber();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no exception");
	}

	protected static int errorOf(Call call)
	{
		return errorOf(CytebexAppException.class, call);
	}
}
