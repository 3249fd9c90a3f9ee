package com.cytebex.rapid.dtr;

import com.cytebex.rapid.common.CytebexAppException;

/***********************************************************************
 * 
 * This class is a collection of error numbers and error messages thrown by the
 * DTR Java interface.
 * 
 ***********************************************************************/
public class DtrJobAppException extends CytebexAppException {
    /**
     * Constructor
     * 
     * @param errNum
     *            error number
     * @param errMsg
     *            error message
     * @param detErrMsg
     *            detailed error message
     */
    public DtrJobAppException(int errNum, final String errMsg, final String detErrMsg) {
        // Number, message and detail are passed unchanged to CytebexAppException. This class
        // only adds the DTR error codes.
        super(errNum, errMsg, detErrMsg);
    }

    /**
     * 
     * This interface defines the values for error numbers
     * 
     */
    public interface ErrorNumber {
        /**
         * Values for errNum. NONE (0) means no error, and each of the others names a kind of
         * failure.
         */
        int NONE = 0;
        int NOMEMORY = 1;
        int IGNORED = 2;
        int JOBFAILED = 3;
        int INTERNAL = 4;
        int SYSTEM = 5;

    }

}
