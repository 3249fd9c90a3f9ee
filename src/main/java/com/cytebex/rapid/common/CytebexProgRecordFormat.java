package com.cytebex.rapid.common;

/** Class used to represent a record format definition used by a
 * Cytebex database (i.e. associated with MatchKeys,
 * NCOA, Rapid, etc. files).  This object allows
 * programmatic definition/creation of a record format definition table.
 * 
 */
public class CytebexProgRecordFormat
	extends CytebexDbRecordFormat
{

	public CytebexProgRecordFormat()
		throws CytebexAppException
	{
		// The implicit super call sets handle 0; create then replaces it with an empty native
		// format. Fields are then appended with addField in the same order as the record data.
		setObjectID(create());
	}

	protected void finalize()
	{
		// This overrides the parent's finalize without calling super, so only this class's native
		// destroy runs on the handle.
		destroy(getObjectID());
		setObjectID(0);
	}


    /** Adds a record format definition to the end of the list of fields
     * managed by this object.
	 * This method should be called in the same order
	 * as the expected order of fields in the input data.
	 * 
     * @param fieldName
     * @param fieldType (see FieldType interface)
     * @param length
     */
    public void	addField(String fieldName,
		int fieldType, int length)
		throws CytebexAppException
    {
		// Passes an empty string as depInfo, the same as calling the four-argument form with "".
		addField(getObjectID(), fieldName, fieldType, length, "");
    }
     

    /** Adds a record format definition to the end of the list of fields
     * managed by this object.
	 * This method should be called in the same order
	 * as the expected order of fields in the input data.
	 * 
     * @param fieldName
     * @param fieldType (see FieldType interface)
     * @param length
     * @param depInfo
     */
    public void	addField(String fieldName,
		int fieldType, int length, String depInfo)
		throws CytebexAppException
    {
		addField(getObjectID(), fieldName, fieldType, length, depInfo);
    }
     

	
//-----------------------------
// JNI methods
//-----------------------------

	private native long create()
		throws CytebexAppException;
	private native void destroy(long objectID);
	private native void addField(long objectID,
		String fieldName, int fieldType, int length, String depInfo)
		throws CytebexAppException;

}

;
