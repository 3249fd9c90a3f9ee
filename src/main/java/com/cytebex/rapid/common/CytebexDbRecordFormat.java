package com.cytebex.rapid.common;

/** Class used to represent a record format definition used by a
 * Cytebex database (i.e. associated with MatchKeys,
 * NCOA, Rapid, etc. files).
 * 
 */
public class CytebexDbRecordFormat
	implements CytebexDbRecordInfo
{
	// the native engine (in this project, the stand-in built from stubs/)
	static
	{
		System.loadLibrary("cytebex");
	}


	/** Constructor
	 * 
	 * @param recordDef Database record definition
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public CytebexDbRecordFormat(String recordDef)
		throws CytebexAppException
	{
		// Native create parses recordDef. If it throws, the constructor fails and no wrapper is
		// returned.
		setObjectID(create(recordDef));
	}
	
	/**
	 * Leaves the handle at 0 for CytebexProgRecordFormat, which builds its native format
	 * through its own create.
	 */
	protected CytebexDbRecordFormat()
		throws CytebexAppException
	{
		setObjectID(0);
	}


	/**
	 * CytebexProgRecordFormat overrides this method without calling super. For that subclass,
	 * its own native destroy runs instead of this one.
	 */
	protected void finalize()
	{
		// destroy the object here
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

	
	/** Gets the number of fields as specified by the database definition.
	 * 
	 * @return Number of fields
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public int getNumFields()
		throws CytebexAppException
	{
		// The native getNumFields and getRecordLen declare no exception. The public wrappers still
		// declare CytebexAppException so that they match CytebexDbRecordInfo.
		return getNumFields(getObjectID());
	}

	/** Gets the record length as specified by the
	 * database record definition.
	 *
	 * @return Length of record
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public int getRecordLen()
		throws CytebexAppException
	{
		return getRecordLen(getObjectID());
	}

	/** Gets the dependency info of the specified field as specified by the
	 * database record definition.
	 *
	 * @param fieldNumber Field number
	 * @return Field dependency info
	 * @exception CytebexAppException Thrown if field number is not valid.
	 */
	public String getFieldDepInfo(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldDepInfo(getObjectID(), fieldNumber);
	}

	/** Gets the field length of the specified field as specified by the
	 * database record definition.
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
	 * database record definition.
	 *
	 * @param fieldNumber Field number
	 * @return Field name
	 * @exception CytebexAppException Thrown if field number is not valid.
	 */
	public String getFieldName(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldName(getObjectID(), fieldNumber);
	}
	
	/** Gets the field position within a record of the specified field
	 * as specified by the database record definition. 
	 * 
	 * @param fieldNumber Field number
	 * @return Field position
	 * @exception CytebexAppException Thrown if field number is not valid.
	 */
	public int getFieldPos(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldPos(getObjectID(), fieldNumber);
	}
	
	/** Gets the field type as specified by the database record definition. 
	 * 
	 * @param fieldNumber Field number
	 * @return Field type (see FieldType interface)
	 * @exception CytebexAppException Thrown if field number is not valid.
	 */
	public int getFieldType(int fieldNumber)
		throws CytebexAppException
	{
		return getFieldType(getObjectID(), fieldNumber);
	}
	
	
	// record format JNI methods
	private native long create(String recordFormat)
		throws CytebexAppException;
	private native void destroy(long objectID);
	private native int getNumFields(long objectID);
	private native int getRecordLen(long objectID);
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
	
	
	// member variables
	private long m_lObjectID = 0;
}

;
