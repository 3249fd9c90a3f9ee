package com.cytebex.rapid.common;

/** Class used to represent exceptions thrown from Cytebex application objects.
 * 
 */
public class CytebexAppException
	extends Exception
{
	/**
	 * Codes run from 0 to 10. NONE is 0, which is also the value mErrorNumber starts with.
	 */
	public interface ErrorNumber
	{
		int NONE = 0;
		int NOMEMORY = 1;
		int NODBOPEN = 2;
		int INVALIDFIELDNUM = 3;
		int INVALIDVALUE = 4;
		int NOFILE = 5;
		int INVALIDFORMATFILE = 6;
		int INUSE = 7;
		int SYSTEM = 8;
		int INVALIDPWFIELDNUM = 9;
		int TIMEOUT = 10;
	}
	
	
	/** Constructor
	 * 
	 * @param errorNumber Error number
	 * @param standardMessage Brief and descriptive error message
	 * @param detailMessage Detailed error context information (if any)
	 */
	public CytebexAppException(int errorNumber, String standardMessage,
		String detailMessage)
	{
		// Any error number is stored as given, and no range check is made.
		mErrorNumber = errorNumber;
		
		// A null message keeps the empty-string default, so the getters never return null.
		if (null != standardMessage)
			mStandardMessage = standardMessage;
		
		if (null != detailMessage)
			mDetailMessage = detailMessage;
	}

	/** Get error number.
	 * 
	 * @return Error number
	 */
	public int getErrorNumber()
	{
		return mErrorNumber;
	}
	
	/** Get the standard message.
	 * 
	 * @return Standard message
	 */
	public String getStandardMessage()
	{
		return mStandardMessage;
	}
	
	/** Get the detail message.
	 * 
	 * @return Detail message
	 */
	public String getDetailMessage()
	{
		return mDetailMessage;
	}
	
	
	private int mErrorNumber = 0;
	private String mStandardMessage = "";
	private String mDetailMessage = "";
	
}

;
