package com.cytebex.rapid.common;

/** Class used to represent an interface to a Cytebex record pipe.
 * This object should be inserted into the Cytebex application
 * processing stream.  For example, if a record is loaded into a Rapid object,
 * The Rapid object would call the loadRecord method in this object to
 * enable the consuming thread to "unload" the same record.
 * 
 */
public class CytebexDbThreadPipe
{

	/** Constructor
	 * 
	 * @param databaseName Database name
	 * @param recordFormat Database record format
	 */
	public CytebexDbThreadPipe(String databaseName,
		CytebexDbRecordFormat recordFormat)
		throws CytebexAppException
	{
		// The pipe is its own native object and is not a CytebexDb subclass. As in
		// CytebexDb, only the format's handle is passed, and no reference to the format is
		// kept.
		setObjectID(createWithFormat(databaseName, recordFormat.getObjectID()));
	}
	
	/** Constructor
	 * 
	 * @param databaseName Database name
	 * @param pwFields Database pointwise fields
	 */
	public CytebexDbThreadPipe(String databaseName,
		CytebexDbPWFields pwFields)
		throws CytebexAppException
	{
		setObjectID(createWithPWFields(databaseName, pwFields.getObjectID()));
	}

	/**
	 * finalize destroys only the pipe's handle. Any CytebexDb wrapper obtained from
	 * getCytebexDb is finalized separately.
	 */
	protected void finalize()
	{
		// destroy object here
		destroy(getObjectID());
		setObjectID(0);
	}

	
	protected void setObjectID(long objectID)
	{
		m_lObjectID = objectID;
	}
	
	protected long getObjectID()
	{
		return m_lObjectID;
	}


	/** Gets the pipe size.
	 * 
	 * @return Pipe size
	 */
	public int getPipeSize()
	{
		return getPipeSize(getObjectID());
	}

	/** Sets the pipe size.
	 * 
	 * @param pipeSize Pipe size
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public void setPipeSize(int pipeSize)
		throws CytebexAppException
	{
		setPipeSize(getObjectID(), pipeSize);
	}
	
	/** Gets pipe time out value.  The pipe time out value defines the length
	 * of time the consuming thread will wait for another record
	 * to be loaded before exitting the reading loop.
	 * 
	 * @return Pipe time out value
	 */
	public int getPipeTimeOut()
	{
		return getPipeTimeOut(getObjectID());
	}

	/** Sets pipe time out value.  The pipe time out value defines the length
	 * of time the consuming thread will wait for another record
	 * to be loaded before exitting the reading loop.
	 * 
	 * @param timeOut Pipe time out value
	 */
	public void setPipeTimeOut(int timeOut)
		throws CytebexAppException
	{
		setPipeTimeOut(getObjectID(), timeOut);
	}
	
	
	/** Fires a pipe time out event when the pipe time out interval expires.
	 * 
	 * @return Result (true = continue, false = quit)
	 */
	public boolean fireTimeOutEvent()
	{
		return fireTimeOutEvent(getObjectID());
	}

	/** Loads a record (record buffer) into the record pipe.
	 * 
	 * @param record Record buffer
	 */
	public void loadRecord(String record)
		throws CytebexAppException
	{
		// On the producer side, call loadRecord once per record and then setLoadRecordComplete, so
		// the consumer stops waiting for more.
		loadRecord(getObjectID(), record);
	}

	/** Notifies the consuming thread that the loading caller has no
	 * more records to load into the pipe and "unloads" the last
	 * record(s).
	 */
	public void setLoadRecordComplete()
		throws CytebexAppException
	{
		setLoadRecordComplete(getObjectID());
	}

	/** Unloads a record (record buffer) from the record pipe.
	 * 
	 * @param record Record buffer
	 * @return If true, valid record is returned.
	 */
	public boolean unloadRecord(String record)
		throws CytebexAppException
	{
		// The String argument is passed in, not filled in. The boolean result only says whether a
		// valid record was available, and a consumer loops until it is false.
		return unloadRecord(getObjectID(), record);
	}

	/** Notifies the loading thread that the caller does not want to
	 * unload any more records and "unloads" the last record(s).
	 */
	public void setUnloadRecordComplete()
		throws CytebexAppException
	{
		// A consumer that stops early calls this so the loading thread is told no more records
		// will be taken.
		setUnloadRecordComplete(getObjectID());
	}

	/** Notifies the other side that EOF has been reached.
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public void setEof()
		throws CytebexAppException
	{
		setEof(getObjectID());
	}

	/** If true, sets the state to the EOF state when the read time-out
	 * period is exhausted while the consuming (reading) thread is waiting
	 * for records to be loaded into the pipe.  If false, the time-out settings
	 * are used for every read.
	 * 
	 * @return Auto EOF setting
	 */
	public boolean getAutoEof()
	{
		return getAutoEof(getObjectID());
	}

	/** If true, sets the state to the EOF state when the read time-out
	 * period is exhausted while the consuming (reading) thread is waiting
	 * for records to be loaded into the pipe.  If false, the time-out settings
	 * are used for every read.
	 * 
	 * @param autoEof Auto EOF setting
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public void setAutoEof(boolean autoEof)
		throws CytebexAppException
	{
		setAutoEof(getObjectID(), autoEof);
	}

	/** Sets the database object's forced EOF flag when a time out occurs.
	 * Only valid if the auto EOF flag is set to true.
	 * @param readTimeOutResult Result
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public void setReadTimeOutResult(int readTimeOutResult)
		throws CytebexAppException
	{
		setReadTimeOutResult(getObjectID(), readTimeOutResult);
	}

	/** Gets the database object's forced EOF flag when a time out occurs.
	 * @return Result
	 */
	public int getReadTimeOutResult()
	{
		return getReadTimeOutResult(getObjectID());
	}

	/** Gets the database associated with this thread pipe.
	 * 
	 * @return Database
	 */
	public CytebexDb getCytebexDb()
		throws CytebexAppException
	{
		// The protected no-arg constructor creates no native database; the existing handle is
		// wrapped instead. Each call returns a new wrapper around the same handle, and like any
		// CytebexDb that wrapper passes the handle to destroy when finalized.
		CytebexDb db = new CytebexDb();
		db.setObjectID(getCytebexDb(getObjectID()));
		return db; 
	}



	// thread pipe JNI methods
	private native long createWithFormat(String databaseName,
		long recFormatObjectID)
		throws CytebexAppException;

	private native long createWithPWFields(String databaseName,
		long pwFieldsObjectID)
		throws CytebexAppException;
	private native void destroy(long objectID);
	/**
	 * getPipeSize, getPipeTimeOut, getAutoEof and getReadTimeOutResult declare no exception, while
	 * every setter does.
	 */
	private native int getPipeSize(long objectID);
	private native void setPipeSize(long objectID, int pipeSize)
		throws CytebexAppException;
	private native int getPipeTimeOut(long objectID);
	private native void setPipeTimeOut(long objectID, int timeOut)
		throws CytebexAppException;
	private native boolean fireTimeOutEvent(long objectID);
	private native void loadRecord(long objectID, String record)
		throws CytebexAppException;
	private native void setLoadRecordComplete(long objectID)
		throws CytebexAppException;
	private native boolean unloadRecord(long objectID, String record)
		throws CytebexAppException;
	private native void setUnloadRecordComplete(long objectID)
		throws CytebexAppException;
	private native void setEof(long objectID)
		throws CytebexAppException;
	private native void setAutoEof(long objectID, boolean autoEof)
		throws CytebexAppException;
	private native boolean getAutoEof(long objectID);
	private native void setReadTimeOutResult(long objectID, int readTimeOutResult)
		throws CytebexAppException;
	private native int getReadTimeOutResult(long objectID);
	private native long getCytebexDb(long objectID)
		throws CytebexAppException;

	
	// member variables
	private long m_lObjectID = 0;
	
}

;
