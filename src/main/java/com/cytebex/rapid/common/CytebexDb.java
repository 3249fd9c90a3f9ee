package com.cytebex.rapid.common;

/** Class used to represent MatchKeys, NCOA, Rapid, etc.
 * database objects.
 * 
 */
public class CytebexDb
	implements CytebexDbRecordInfo
{
	// the native engine (in this project, the stand-in built from stubs/)
	static
	{
		System.loadLibrary("cytebex");
	}

	/**
	 * Builds a wrapper with handle 0 and no native object. CytebexApp uses this constructor,
	 * and so does CytebexDbThreadPipe.getCytebexDb, which sets the handle afterwards through
	 * setObjectID.
	 */
	protected CytebexDb()
	{
		setObjectID(0);
	}

	/** Constructor
	 * 
	 * @param databaseName Database name
	 * @param recordFormat Database record format
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public CytebexDb(String databaseName,
		CytebexDbRecordFormat recordFormat)
		throws CytebexAppException
	{
		// Only the handle of recordFormat goes to native code, and no reference to the Java object
		// is kept here. The caller therefore decides how long the format stays reachable, and the
		// format's finalize destroys its native object.
		setObjectID(createWithFormat(databaseName, recordFormat.getObjectID()));
	}
	
	/** Constructor
	 * 
	 * @param databaseName Database name
	 * @param pwFields Database pointwise fields
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public CytebexDb(String databaseName,
		CytebexDbPWFields pwFields)
		throws CytebexAppException
	{
		// As with the format constructor, no reference to pwFields is kept; only its handle is
		// passed on.
		setObjectID(createWithPWFields(databaseName, pwFields.getObjectID()));
	}



	/** Destructor
	 * 
	 */
	protected void finalize()
	{
		// destroy the database object here
 		destroy(getObjectID());
		// The handle is zeroed after destroy so the wrapper holds no stale value. Note that
		// destroy is called even when the handle is 0.
		setObjectID(0);
	}


	/** This interface defines the possible event result codes that
	 * a caller should return from an event callback.
	 */
	public interface EventResult
	{
		int ERROR = -1;
		int OK = 0;
	}

	/** Fires an event to open this database.
	 * 
	 * @return Result (see EventResult interface)
	 */
	public int fireDbOpenEvent()
	{
		// Each default handler returns OK. A subclass overrides a handler to take part in open,
		// close, read or write.
		return EventResult.OK;
	}
	
	/** Fires an event to close this database.
	 * 
	 * @return Result (see EventResult interface)
	 */
	public int fireDbCloseEvent()
	{
		return EventResult.OK;
	}
	
	/** Fires an event to read from this database.
	 * 
	 * @return Result (see EventResult interface)
	 */
	public int fireDbReadEvent()
	{
		return EventResult.OK;
	}
	
	/** Fires an event to write to this database.
	 * 
	 * @return Result (see EventResult interface)
	 */
	public int fireDbWriteEvent()
	{
		return EventResult.OK;
	}
	

	/** Gets the database name.
	 * 
	 * @return Database name
	 */
	public String getDbName()
	{
		return getDbName(getObjectID());
	}

	/** Gets the number of fields as specified by the database definition.
	 * 
	 * @return Number of fields
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public int getNumFields()
		throws CytebexAppException
	{
		return getNumFields(getObjectID());
	}

	/** Gets the number of records in the database as specified by the
	 * database file.
	 * 
	 * @return Number of records in database
	 */
	public int getNumRecords()
	{
		// Unlike most getters here, getDbName and getNumRecords declare no CytebexAppException.
		return getNumRecords(getObjectID());
	}

	/** Gets the length of each record.
	 * 
	 * @return Record length
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public int getRecordLen()
		throws CytebexAppException
	{
		return getRecordLen(getObjectID());
	}

	/** Gets the record position (current record number) in the database.
	 * 
	 * @return Record number
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public long getRecordNumber()
		throws CytebexAppException
	{
		return getRecordNumber(getObjectID());
	}

	/** Gets the record (record buffer) at the current record 
	 * position (number) in the database.
	 * 
	 * @return Record
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public String getRecord()
		throws CytebexAppException
	{
		return getRecord(getObjectID());
	}
	
	/** Gets the dependency info of the specified field as specified by the
	 * database definition.
	 * 
	 * @param fieldNumber Field number
	 * @return Field dependency info
	 * @exception CytebexAppException Thrown if field number is not valid
	 */
	public String getFieldDepInfo(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldDepInfo(getObjectID(), fieldNumber);
	}

	/** Gets the field length of the specified field as specified by the
	 * database definition.
	 * 
	 * @param fieldNumber Field number
	 * @return Field length
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public int getFieldLen(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldLen(getObjectID(), fieldNumber);
	}

	/** Gets the field name of the specified field as specified by the
	 * database definition.
	 *
	 * @param fieldNumber Field number
	 * @return Field name
	 * @exception CytebexAppException Thrown if field number is not valid
	 */
	public String getFieldName(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldName(getObjectID(), fieldNumber);
	}
	
	/** Gets the field position within a record of the specified field
	 * as specified by the database definition. 
	 * 
	 * @param fieldNumber Field number
	 * @return Field position
	 * @exception CytebexAppException Thrown if field number is not valid
	 */
	public int getFieldPos(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldPos(getObjectID(), fieldNumber);
	}
	
	/** Gets the field type as specified by the database definition. 
	 * 
	 * @param fieldNumber Field number
	 * @return Field type (see FieldType interface)
	 * @exception CytebexAppException Thrown if field number is not valid
	 */
	public int getFieldType(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldType(getObjectID(), fieldNumber);
	}
	
	
	/** Sets the number of records in the database.
	 * 
	 * @param numRecords Number of records
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public void setNumRecords(long numRecords)
		throws CytebexAppException
	{
		setNumRecords(getObjectID(), numRecords);
	}
	
	/** Sets the record buffer (data) for the current record.
	 * 
	 * @param record Record buffer (data)
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public void setRecord(String record)
		throws CytebexAppException
	{
		setRecord(getObjectID(), record);
	}
	
	
	
	/**
	 * Each wrapper class keeps its own handle field and accessors. CytebexApp inherits these,
	 * while the other classes declare separate copies.
	 */
	protected void setObjectID(long objectID)
	{
		m_lObjectID = objectID;
	}
	
	protected long getObjectID()
	{
		return m_lObjectID;
	}


	// database JNI methods
	private native long createWithFormat(String databaseName,
		long recordFormatObjectID)
		throws CytebexAppException;
	private native long createWithPWFields(String databaseName,
		long pwFieldsObjectID)
		throws CytebexAppException;
	/**
	 * destroy takes the handle as an argument rather than relying on this object, so finalize can
	 * pass whatever ID is currently stored.
	 */
	private native void destroy(long objectID);
	private native String getDbName(long objectID);
	private native int getNumFields(long objectID)
		throws CytebexAppException;
	private native int getNumRecords(long objectID);
	private native int getRecordLen(long objectID)
		throws CytebexAppException;
	private native long getRecordNumber(long objectID)
		throws CytebexAppException;
	private native String getRecord(long objectID)
		throws CytebexAppException;
	private native String getFieldDepInfo(long objectID, int fieldNumber)
		throws CytebexAppException;
	private native int getFieldLen(long objectID, int fieldNumber)
		throws CytebexAppException;
	private native String getFieldName(long objectID, int fieldNumber)
		throws CytebexAppException;
	private native int getFieldPos(long objectID, int fieldNumber)
		throws CytebexAppException;
	private native int getFieldType(long objectID, int fieldNumber)
		throws CytebexAppException;
	private native void setNumRecords(long objectID, long numRecords)
		throws CytebexAppException;
	private native void setRecord(long objectID, String record)
		throws CytebexAppException;

	
	// member variables
	private long m_lObjectID = 0;
	
}

;
