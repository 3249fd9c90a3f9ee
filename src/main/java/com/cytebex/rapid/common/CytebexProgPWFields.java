package com.cytebex.rapid.common;

/** Class used to represent dynamic point-wise field definitions
 * associated with a Cytebex database.  This object allows
 * programmatic definition/creation of a PointWise field definition
 * table.
 * 
 */
public class CytebexProgPWFields
	extends CytebexDbPWFields
{
	/** Interface used to list the field name formats.  The name format
	 * describes the writing order of name fields.  For example,
	 * FML would be "first middle last".  LFM would be 
	 * "last first middle".  An optional (NO)TITLE suffix describes
	 * whether the name formats are expected to contain a formal title fields.
	 */
	public interface NameFormat
	{
		/**
		 * The codes come in threes, as plain, TITLE and NOTITLE for FML, LFM and UNKNOWN. For
		 * example, LFM_TITLE is 3 + 1 = 4 and UNKNOWN_NOTITLE is 6 + 2 = 8.
		 */
		int FML = 0;
		int FML_TITLE = 1;
		int FML_NOTITLE = 2;
		int LFM = 3;
		int LFM_TITLE = 4;
		int LFM_NOTITLE = 5;
		int UNKNOWN = 6;
		int UNKNOWN_TITLE = 7;
		int UNKNOWN_NOTITLE = 8;
	}

	/** Interface used to list input field types.  Input fields can be
	 * either in the current record layout or used as a constant.
	 */
	public interface InputFieldType
	{
		/**
		 * DATABASE is the input type used by the two-argument addPWField and by the two shorter
		 * concatPWField overloads.
		 */
		int DATABASE = 0;
		int CONSTANT = 1;
	}

	/** Interface used to list the concatenate operators that can be applied
	 * to a field.
	 */
	public interface ConcatOperator
	{
		/**
		 * CONCATTRIMINSERT is the operator used by the two-argument concatPWField.
		 */
		int CONCAT = 0;
		int CONCATTRIM = 1;
		int CONCATTRIMINSERT = 2;
	}
	
	/** Constructor
	 * 
	 * @param recordFormat Database record format
	 * @exception CytebexAppException Thrown if error occurs
	 */
	public CytebexProgPWFields(CytebexDbRecordFormat recordFormat)
		throws CytebexAppException
	{
		// instead of reading a definition file, an empty object is created
		// so that field definitions can be added programmatically
		setObjectID(create());
		// The implicit super call is the protected constructor that sets handle 0, so the create
		// above supplies the only native object. Unlike the parent constructor, no definition file
		// is set, and the table starts empty.
		setDbRecordFormat(recordFormat);
	}


	/** Sets the overall name format type (optional) that describes the
	 * the writing order of name fields.  For example, FML would be 
	 * "first middle last".  LFM would be "last first middle".  An
	 * optional (NO)TITLE suffix describes whether the name formats are
	 * expected to contain a formal title fields.  
	 * 
	 * @param nameFormat Name format (see NameFormat interface)
	 */
	public void setNameFormat(int nameFormat)
	{
		// nameFormat goes to native code unchecked. Valid NameFormat codes are 0 to 8.
		setNameFormat(getObjectID(), nameFormat);
	}
	
	/** Gets the overall name format type (optional) that describes the
	 * the writing order of name fields.  For example, FML would be 
	 * "first middle last".  LFM would be "last first middle".  An
	 * optional (NO)TITLE suffix describes whether the name formats are
	 * expected to contain a formal title fields.
	 * 
	 * @return Name format (see NameFormat interface)
	 */
	public int getNameFormat()
	{
		return getNameFormat(getObjectID());
	}
	
	

//-----------------------------
// Point-Wise Field (field that points wise to another buffer,
// e.g. a buffer where a name parser writes the name fields) methods 
//-----------------------------
	/** Gets the number of point-wise fields.
	 * 
	 * @seeAlso getNumFields(int)
	 * @return Number of PW fields
	 */
	public int getNumPWFields()
	{
		// Fields form two levels: getNumPWFields counts the outputs, and each output has
		// getNumFields(output) inputs. The getters below index by output number and then by input
		// number.
		return getNumPWFields(getObjectID());
	}
	
	/** Gets the number of input string fields for the output field number.
	 * 
	 * @seeAlso getNumPWFields
	 * @param outputFieldNumber Output field number
	 * @return Number of input fields
	 */
	public int getNumFields(int outputFieldNumber)
		throws CytebexAppException
	{
		// This returns the count of inputs feeding one output, not the field count of the record
		// format.
		return getNumFields(getObjectID(), outputFieldNumber);
	}
	
	/** Gets the output field name for the specified output field number.
	 * 
	 * @param outputFieldNumber Output field number
	 * @return Output field name
	 */
	public String getPWFieldName(int outputFieldNumber)
		throws CytebexAppException
	{
		return getPWFieldName(getObjectID(), outputFieldNumber);
	}
	
	/** Gets the input field name for the specified input field number.
	 * 
	 * @param outputFieldNumber Output field number
	 * @param inputFieldNumber Input field number
	 * @return Input field name
	 */
	public String getFieldName(int outputFieldNumber, int inputFieldNumber)
		throws CytebexAppException
	{
		return getFieldName(getObjectID(), outputFieldNumber, inputFieldNumber);
	}
	
	/** Gets the concatenation operator that can be applied to each input
	 * string.
	 * 
	 * @param outputFieldNumber Output field number
	 * @param inputFieldNumber Input field number
	 * @return (see ConcatOperator interface)
	 */
	public int getConcatOperator(int outputFieldNumber, int inputFieldNumber)
		throws CytebexAppException
	{
		return getConcatOperator(getObjectID(), outputFieldNumber,
			inputFieldNumber);
	}
	
	/** Gets the input field definition type (DATABASE or CONSTANT).  DATABASE
	 * specifies that the input field value is to be taken from the current
	 * database/file record layout.  CONSTANT specifies that the input field
	 * value is to be a constant text string.
	 * 
	 * @param outputFieldNumber Output field number
	 * @param inputFieldNumber Input field number
	 * @return Input field type (see InputFieldType interface)
	 */
	public int getFieldType(int outputFieldNumber, int inputFieldNumber)
		throws CytebexAppException
	{
		// This returns InputFieldType codes, not CytebexDbRecordInfo.FieldType codes.
		return getFieldType(getObjectID(), outputFieldNumber,
			inputFieldNumber);
	}
	
	/** Adds a point-wise field definition for the input field name.
	 * 
	 * @param pwFieldName Output field name
	 * @param fieldName Input field name
	 */
	public void addPWField(String pwFieldName,
		String fieldName)
		throws CytebexAppException
	{
		// With DATABASE, fieldName is read as the name of a field in the record layout.
		addPWField(getObjectID(), pwFieldName, fieldName,
			InputFieldType.DATABASE);
	}
	
	/** Adds a point-wise field definition for the input field name.
	 * 
	 * @param pwFieldName Output field name
	 * @param fieldName Input field name
	 * @param fieldType Input field type
	 */
	public void addPWField(String pwFieldName,
		String fieldName, int fieldType)
		throws CytebexAppException
	{
		// With CONSTANT, fieldName carries the literal text itself rather than a field name.
		addPWField(getObjectID(), pwFieldName, fieldName,
			fieldType);
	}

	/** Specifies that the above input field is to be concatenated to the
	 * previous input field using the CONCATTRIMINSERT operator.
	 * 
	 * @param pwFieldName Output field name
	 * @param fieldName Input field name
	 */
	public void concatPWField(String pwFieldName,
			String fieldName)
		throws CytebexAppException
	{
		// Appends another input to pwFieldName after the inputs already added, using
		// CONCATTRIMINSERT and DATABASE. The first input of an output comes from addPWField.
		concatPWField(getObjectID(), pwFieldName, fieldName,
			ConcatOperator.CONCATTRIMINSERT, InputFieldType.DATABASE);
	}
	
	/** Specifies that the above input field is to be concatenated to the
	 * previous input field.  The previous input field is concatenated
	 * using the defined concatenate operator.
	 * 
	 * @param pwFieldName Output field name
	 * @param fieldName Input field name
	 * @param concatOperator Concatenate operator (see ConcatOperator interface)
	 */
	public void concatPWField(String pwFieldName,
			String fieldName, int concatOperator)
		throws CytebexAppException
	{
		concatPWField(getObjectID(), pwFieldName, fieldName,
			concatOperator, InputFieldType.DATABASE);
	}

	/** Specifies that the above input field is to be concatenated to the
	 * previous input field.  The previous input field is concatenated
	 * using the defined concatenate operator.  The input field may be
	 * a constant string, depending on the field type.
	 * 
	 * @param pwFieldName Output field name
	 * @param fieldName Input field name
	 * @param concatOperator Concatenate operator (see ConcatOperator interface)
	 * @param fieldType Input field type (see InputFieldType interface) 
	 */
	public void concatPWField(String pwFieldName,
			String fieldName, int concatOperator, int fieldType)
		throws CytebexAppException
	{
		// All concatPWField overloads pass their defaults down to this single native call.
		concatPWField(getObjectID(), pwFieldName, fieldName,
			concatOperator, fieldType);
	}


	/** Gets the PointWise field buffer
	 * 
	 * @return PointWise field buffer
	 */
	public String getPWFieldBuffer()
	{
		// Shadows the parent method so the buffer is read through this class's native method on
		// the same handle.
		return getPWFieldBuffer(getObjectID());
	}


	
//-----------------------------
// JNI methods
//-----------------------------

	private native long create()
		throws CytebexAppException;
	private native void destroy(long objectID);
	private native void setNameFormat(long objectID, int nameFormat);
	private native int getNameFormat(long objectID);
	/**
	 * getNameFormat, setNameFormat and getNumPWFields declare no exception.
	 */
	private native int getNumPWFields(long objectID);
	private native int getNumFields(long objectID,
		int outputFieldNumber)
		throws CytebexAppException;
	private native String getPWFieldName(long objectID,
		int outputFieldNumber)
		throws CytebexAppException;
	private native String getFieldName(long objectID,
		int outputFieldNumber, int inputFieldNumber)
		throws CytebexAppException;
	private native int getConcatOperator(long objectID,
		int outputFieldNumber, int inputFieldNumber)
		throws CytebexAppException;
	private native int getFieldType(long objectID,
		int outputFieldNumber, int inputFieldNumber)
		throws CytebexAppException;
	private native void addPWField(long objectID,
		String pwFieldName, String fieldName, int fieldType)
		throws CytebexAppException;
	private native void concatPWField(long objectID,
		String pwFieldName, String fieldName, int concatOperator,
		int fieldType)
		throws CytebexAppException;
	private native String getPWFieldBuffer(long objectID); 

}

;
