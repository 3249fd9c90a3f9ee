package com.cytebex.rapid.mpg;

import com.cytebex.rapid.common.CytebexAppException;

//-----------------------------------------------------------------------
/**
 * Exception raised by MpgJobApp, with its error numbers.
 * 
 * @see com.cytebex.rapid.common.CytebexAppException
 */
public class MpgJobAppException extends CytebexAppException {
// -------------------------------------------------------------------------
	/**
	 * @param errorNumber - the error number
	 * @param message - the exception message
	 * @param detailMessage - additional detailed information
	 */
	public MpgJobAppException(
	    final int errorNumber,
	    final String message,
	    final String detailMessage) {
		// The number, message and detail go unchanged to the superclass.
		super(errorNumber, message, detailMessage);
	}

// -------------------------------------------------------------------------
/**
* Contains MpgJobApp error numbers.
*/
	public interface ErrorNumber {
	/**
	 * Fields in an interface are implicitly public, static and final; the codes run from 0 for no
	 * error to 5 for a failed system function.
	 */
	public static final int
	/** No error. */
	NONE = 0,
	/**
	 * A request to allocate memory failed.
	 */
	NOMEMORY = 1,
	/** Ignored. */
	IGNORED = 2,
	/**
	 * A job failed.
	 */
	JOBFAILED = 3,
	/**
	 * An internal failure.
	 */
	INTERNAL = 4,
	/**
	 * A system function failed.
	 */
	SYSTEM = 5;
	}

} // class MpgJobAppException
// end source
