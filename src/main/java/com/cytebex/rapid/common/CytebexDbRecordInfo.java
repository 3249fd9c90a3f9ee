package com.cytebex.rapid.common;

/** Interface used to describe the member
 * functions that could be called on a CytebexDb
 * object or a CytebexDbRecordFormat object.
 * 
 */
public interface CytebexDbRecordInfo
{
	/** Gets the number of fields as specified by the database definition.
	 * 
	 * @return Number of fields
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public int getNumFields()
		throws CytebexAppException;
	
	/** Gets the dependency info of the specified field as specified by the
	 * database record definition.
	 *
	 * @param fieldNumber Field number
	 * @return Field dependency info
	 * @exception CytebexAppException Thrown if field number is not valid.
	 */
	public String getFieldDepInfo(int fieldNumber)
		throws CytebexAppException;
	
	/** Gets the field length of the specified field as specified by the
	 * database record definition.
	 * 
	 * @param fieldNumber Field number
	 * @return Field length
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public int getFieldLen(int fieldNumber)
		throws CytebexAppException;
	
	/** Gets the field name of the specified field as specified by the 
	 * database record definition.
	 *
	 * @param fieldNumber Field number
	 * @return Field name
	 * @exception CytebexAppException Thrown if field number is not valid.
	 */
	public String getFieldName(int fieldNumber)
		throws CytebexAppException;
	
	/** Gets the field position within a record of the specified field
	 * as specified by the database record definition. 
	 * 
	 * @param fieldNumber Field number
	 * @return Field position
	 * @exception CytebexAppException Thrown if field number is not valid.
	 */
	public int getFieldPos(int fieldNumber)
		throws CytebexAppException;
	
	/** Gets the field type as specified by the database record definition. 
	 * 
	 * @param fieldNumber Field number
	 * @return Field type (see FieldType interface)
	 * @exception CytebexAppException Thrown if field number is not valid.
	 */
	public int getFieldType(int fieldNumber)
		throws CytebexAppException;
	
	/** Gets the record length as specified by the
	 * database record definition.
	 *
	 * @return Length of record
	 * @exception CytebexAppException Thrown if error occurs.
	 */
	public int getRecordLen()
		throws CytebexAppException;

	/** This interface defines the record format field types.
	 */
	public interface FieldType
	{
		/**
		 * These codes, 0 to 5, are returned by getFieldType and passed to
		 * CytebexProgRecordFormat.addField. CytebexProgPWFields.getFieldType with two
		 * arguments returns InputFieldType codes instead, not these.
		 */
		int BINARY = 0;
		int CHARACTER = 1;
		int DATE = 2;
		int LOGICAL = 3;
		int NUMERIC = 4;
		int PACKEDNUMERIC = 5;
	}
}
