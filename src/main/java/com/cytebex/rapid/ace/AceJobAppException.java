package com.cytebex.rapid.ace;

import com.cytebex.rapid.common.CytebexAppException;

/**
 * Defines exceptions thrown during ACE job operations.
 */
public class AceJobAppException extends CytebexAppException
{
    /**
     * Constructs: a run-time exception.
     * @param errorCode
     *  A code defining the exception cause.
     * @param shortDescription
     *  A string defining the exception cause in short text.
     * @param longDescription
     *  A string defining the exception cause in additional descriptive text. An empty string or
     *  null may be provided if additional information is unavailable.
     */
    public AceJobAppException(int errorCode, String shortDescription, String longDescription)
    {
        // The error code is not checked here, so any int, including one outside ErrorNumber,
        // reaches the base class unchanged.
        super(errorCode, shortDescription, longDescription);
    }

    /**
     * Exception error numbers.
     */
    public interface ErrorNumber
    {
        /**
         * Zero means no error. Codes are plain ints so they match the int errorCode taken by the
         * constructor.
         */
        int NONE      = 0;

        // The job could not be passed due to any of the following reasons:
        // (1) insufficient memory available
        // (2) an input/output file could not be loaded
        // (3) return file information does not exist
        // (4) an internal error has occurred
        // (5) a system error has occurred
        // Refer to the job table entry's exception stack and job log to discover the exact reason the job failed.
        int NOMEMORY  = 1;  // There is not enough memory available to load the job
        int IGNORED	  = 2;  // Job is currently ignored
        int JOBFAILED = 3;  // Job could not be passed
        int INTERNAL  = 4;  // The application encountered an internal error outside of the commonly-known exception types
        int SYSTEM    = 5;  // A system error has been encountered (e.g. COM exception)
    }
}
