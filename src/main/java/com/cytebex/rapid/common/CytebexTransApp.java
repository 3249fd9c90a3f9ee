/*
 * Wraps a native transactional engine object behind Java methods, with the object identified by a
 * long handle kept in m_lObjectID. Each public method reads that handle with getObjectID and
 * passes it, along with its own arguments, to a private native method of the same name. This base
 * class never creates a native object: the handle starts at 0, so a subclass must store a handle
 * from its own native create call before any forwarding method is used. Four option setters also
 * cache their value in protected fields, so a subclass can send all of them to its engine again in
 * one call.
 */
package com.cytebex.rapid.common;

/**
 * 
 * This class contains the base methods for the transactional engine wrappers
 * 
 */
public class CytebexTransApp {
	// the native engine (in this project, the stand-in built from stubs/)
	static {
		// Runs once, when the class is initialised and before any native method here can be
		// called; if the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the
		// class cannot be used.
		System.loadLibrary("cytebex");
	}


	//protected members
	protected boolean m_verifyOnly = false;
	/**
	 * These cached options change only through their setters below, so they always hold the last
	 * value passed to the engine, or the default if the setter was never called.
	 */
	protected boolean m_watch = false;
	protected int m_answerMode = CytebexApp.AnswerMode.NONE;
	protected boolean m_defaultInterface = false;
	/**
	 * Every forwarding method reads the handle at call time, so a new handle set here takes effect
	 * on the next call.
	 */
	protected void setObjectID(long objectID) {
		m_lObjectID = objectID;
	}
	protected long getObjectID() {
		return m_lObjectID;
	}
	
	//public methods
	public CytebexTransApp() {
		// Zero means no native object is assigned yet.
		setObjectID(0);
	}
	protected void finalize() {
		//no "destroy" method here, call it where you need it
		setObjectID(0);
	}
	public void setInputFormatFile(String formatFile)
			throws CytebexAppException {
		setInputFormatFile(getObjectID(), formatFile);
	}
	public void setOutputFormatFile(String formatFile)
			throws CytebexAppException {
		setOutputFormatFile(getObjectID(), formatFile);
	}
	public void setInputDefinitionFile(String defFile)
			throws CytebexAppException {
		setInputDefinitionFile(getObjectID(), defFile);
	}
	public void addInputField(String itemName, int lineNum)
			throws CytebexAppException {
		// The shorter overloads fill in subOccurNum 1 and an empty default value, so
		// addInputField("X", 3) forwards as (handle, "X", 3, 1, "").
		addInputField(getObjectID(), itemName, lineNum, 1, "");
	}
	public void addInputField(String itemName, int lineNum, int subOccurNum)
			throws CytebexAppException {
		addInputField(getObjectID(), itemName, lineNum, subOccurNum, "");
	}
	public void addInputField(String itemName, int lineNum, int subOccurNum,
			String defaultValue) throws CytebexAppException {
		addInputField(getObjectID(), itemName, lineNum, subOccurNum, defaultValue);
	}
	public void addOutputField(String itemName, int lineNum)
			throws CytebexAppException {
		// Same defaults as addInputField: subOccurNum 1 and an empty default value.
		addOutputField(getObjectID(), itemName, lineNum, 1, "");
	}
	public void addOutputField(String itemName, int lineNum, int subOccurNum)
			throws CytebexAppException {
		addOutputField(getObjectID(), itemName, lineNum, subOccurNum, "");
	}
	public void addOutputField(String itemName, int lineNum, int subOccurNum,
			String defaultValue) throws CytebexAppException {
		addOutputField(getObjectID(), itemName, lineNum, subOccurNum, defaultValue);
	}
	public void addPWField(String field, String text)
			throws CytebexAppException {
		// The default outputFormatMode here is 0.
		addPWField(getObjectID(), field, text, 0);
	}
	public void addPWField(String field, String text, int outputFormatMode)
			throws CytebexAppException {
		addPWField(getObjectID(), field, text, outputFormatMode);
	}
	public void concatPWField(String field, String text)
			throws CytebexAppException {
		// The defaults here differ from addPWField: outputFormatMode 2 and lineNum 0, so
		// concatPWField("F", "t") forwards as (handle, "F", "t", 2, 0).
		concatPWField(getObjectID(), field, text, 2, 0);
	}
	public void concatPWField(String field, String text, int outputFormatMode)
			throws CytebexAppException {
		// Only lineNum is defaulted here, to 0.
		concatPWField(getObjectID(), field, text, outputFormatMode, 0);
	}
	public void concatPWField(String field, String text, int outputFormatMode, int lineNum)
			throws CytebexAppException {
		concatPWField(getObjectID(), field, text, outputFormatMode, lineNum);
	}
	public void setNameFormat(int nameOutputFormat) {
		setNameFormat(getObjectID(), nameOutputFormat);
	}
	public boolean isJobRunning() {
		return isJobRunning(getObjectID());
	}
	public boolean processRecord() {
		return processRecord(getObjectID());
	}
	public void endJob() {
		endJob(getObjectID());
	}
	public boolean setData(String dataName, String value) {
		return setData(getObjectID(), dataName, value);
	}
	public String getData(String dataName) {
		return getData(getObjectID(), dataName);
	}
	public int getNumErrors() {
		return getNumErrors(getObjectID());
	}
	public void clearErrors() {
		clearErrors(getObjectID());
	}
	/**
	 * The index n is passed on unchecked; getNumErrors gives the count to loop over, and the
	 * warning methods below follow the same pattern.
	 */
	public String getStandardErrorMsg(int n) {
		return getStandardErrorMsg(getObjectID(), n);
	}
	public String getDetailedErrorMsg(int n) {
		return getDetailedErrorMsg(getObjectID(), n);
	}
	public void clearWarnings() {
		clearWarnings(getObjectID());
	}
	public int getNumWarnings() {
		return getNumWarnings(getObjectID());
	}
	public String getStandardWarningMsg(int n) {
		return getStandardWarningMsg(getObjectID(), n);
	}
	public String getDetailedWarningMsg(int n) {
		return getDetailedWarningMsg(getObjectID(), n);
	}
	public void setVerifyOnly(boolean verifyOnly) {
		// The engine is told first and the field is updated afterwards; the next three setters
		// follow the same order.
		setVerifyOnly(getObjectID(), verifyOnly);
		m_verifyOnly = verifyOnly;
	}
	public void setWatch(boolean watch) {
		setWatch(getObjectID(), watch);
		m_watch = watch;
	}
	public void setAnswerMode(int answer) {
		setAnswerMode(getObjectID(), answer);
		m_answerMode = answer;
	}
	public void setDefaultInterface(boolean defaultInterface) {
		setDefaultInterface(getObjectID(), defaultInterface);
		m_defaultInterface = defaultInterface;
	}
	public void setTimeoutPeriod(int timeout) {
		// Unlike the four options above, the timeout is not cached, so a subclass cannot send it
		// again from a field.
		setTimeoutPeriod(getObjectID(), timeout);
	}
	
	//private members
	private native void setInputFormatFile(long objectID, String formatFile)
			throws CytebexAppException;
	private native void setOutputFormatFile(long objectID, String formatFile)
			throws CytebexAppException;
	private native void setInputDefinitionFile(long objectID, String defFile)
			throws CytebexAppException;
	private native void addInputField(long objectID, String itemName, int lineNum, int subOccurNum,
			String defaultValue) throws CytebexAppException;
	private native void addOutputField(long objectID, String itemName, int lineNum,
			int subOccurNum, String defaultValue) throws CytebexAppException;
	private native void addPWField(long objectID, String field, String text, int outputFormatMode)
			throws CytebexAppException;
	private native void concatPWField(long objectID, String field, String text,
			int outputFormatMode, int lineNum) throws CytebexAppException;
	private native void setNameFormat(long objectID, int nameOutputFormat);
	private native boolean isJobRunning(long objectID);
	private native boolean processRecord(long objectID);
	private native void endJob(long objectID);
	private native boolean setData(long objectID, String dataName, String value);
	private native String getData(long objectID, String dataName);
	private native void clearErrors(long objectID);
	private native int getNumErrors(long objectID);
	private native String getStandardErrorMsg(long objectID, int n);
	private native String getDetailedErrorMsg(long objectID, int n);
	private native void clearWarnings(long objectID);
	private native int getNumWarnings(long objectID);
	private native String getStandardWarningMsg(long objectID, int n);
	private native String getDetailedWarningMsg(long objectID, int n);
	private native void setVerifyOnly(long objectID, boolean verifyOnly);
	private native void setWatch(long objectID, boolean watch);
	private native void setAnswerMode(long objectID, int answer);
	private native void setDefaultInterface(long objectID, boolean defaultInterface);
	private native void setTimeoutPeriod(long objectID, int timeout);
	
	/**
	 * Private, so subclasses reach the handle only through setObjectID and getObjectID.
	 */
	private long m_lObjectID = 0L;
}
