package com.cytebex.rapid.common;

/** Class used to represent point-wise field definitions
 * associated with a Cytebex database.
 * 
 */
public class CytebexDbPWFields
{

	/** Constructor
	 * 
	 * @param recordFormat Database record format
	 * @param pwFieldsFilename File containing pointwise field definitions
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public CytebexDbPWFields(CytebexDbRecordFormat recordFormat,
		String pwFieldsFilename)
		throws CytebexAppException
	{
		// setDbRecordFormat and setDefFile both act on the handle, so create must run first. If
		// create throws, neither setter runs.
		setObjectID(create());
		setDbRecordFormat(recordFormat);
		setDefFile(pwFieldsFilename);
	}

	/**
	 * Leaves the handle at 0 for subclasses such as CytebexProgPWFields, which create their own
	 * native object.
	 */
	protected CytebexDbPWFields()
		throws CytebexAppException
	{
		setObjectID(0);
	}


	protected void finalize()
	{
		destroy(getObjectID());
		setObjectID(0);
	}


	/** Sets the database record format that is associated with this
	 * point wise fields object.
	 * 
	 * @param recordFormat Database record format
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public void setDbRecordFormat(CytebexDbRecordFormat recordFormat)
		throws CytebexAppException
	{
		setDbRecordFormat(getObjectID(), recordFormat.getObjectID());
		// The Java reference is stored only after the native call returns. If that call throws,
		// getDbRecordFormat still returns the previous format, and keeping the reference also
		// keeps the format reachable while this object is.
		m_oFormat = recordFormat;
	}
	
	/** Gets the database record format that is associated with this
	 * point wise fields object.
	 *
	 * @return Database record format
	 */
	public CytebexDbRecordFormat getDbRecordFormat()
	{
		return m_oFormat;
	}
	
	/** Sets the definition file that contains the point wise
	 * field definitions.
	 * 
	 * @param defFile Definition file
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public void setDefFile(String defFile)
		throws CytebexAppException
	{
		setDefFile(getObjectID(), defFile);
	}

	/** Gets the definition file that contains the point wise
	 * field definitions.
	 * 
	 * @return Definition file
	 */
	public String getDefFile()
	{
		return getDefFile(getObjectID());
	}

	/** Gets the PointWise field buffer
	 * 
	 * @return PointWise field buffer
	 */
	public String getPWFieldBuffer()
	{
		// CytebexProgPWFields overrides this method and reads through its own native method on
		// the same handle.
		return getPWFieldBuffer(getObjectID());
	}

	
	protected void setObjectID(long objectID)
	{
		m_lObjectID = objectID;
	}
	
	protected long getObjectID()
	{
		return m_lObjectID;
	}
	
	
	private native long create()
		throws CytebexAppException;
	private native void destroy(long objectID);
	private native void setDbRecordFormat(long objectID,
		long dbRecordFormatID)
		throws CytebexAppException;
	private native void setDefFile(long objectID,
		String defFile)
		throws CytebexAppException;
	private native String getDefFile(long objectID);
	private native String getPWFieldBuffer(long objectID); 

	
	private long m_lObjectID = 0;
	private CytebexDbRecordFormat m_oFormat = null;
	
}

;
