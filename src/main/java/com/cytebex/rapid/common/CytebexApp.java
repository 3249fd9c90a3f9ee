package com.cytebex.rapid.common;

/**
 * The native handle is the inherited object ID from CytebexDb. The protected constructor leaves
 * it at 0, so a subclass must assign a handle before any native call here means anything.
 */
public class CytebexApp
	extends CytebexDb
{
//-----------------------------
// interface methods
//-----------------------------

	/** Adds a Cytebex database to be used by this Cytebex application.
	 * 
	 * @param oCytebexDb Cytebex database.
	 * @throws CytebexAppException Thrown if error occurs.
	 */
	public void addCytebexDb(CytebexDb oCytebexDb)
		throws CytebexAppException
	{
		// Only the two native handles are passed. No reference to oCytebexDb is kept, so the
		// caller must keep that object reachable, or its finalize destroys the native database.
		addCytebexDb(getObjectID(), oCytebexDb.getObjectID());
	}
	
	/** Removes a Cytebex database that was previously used by this
	 * Cytebex application.
	 * 
	 * @param oCytebexDb Cytebex database.
	 * @throws CytebexAppException Thrown if any error occurs.
	 */
	public void removeCytebexDb(CytebexDb oCytebexDb)
		throws CytebexAppException
	{
		removeCytebexDb(getObjectID(), oCytebexDb.getObjectID());
	}

	
	/** This interface defines the application states
	 */
	public interface ProcessState
	{
		int VERIFYING = 0;
		int PREPROCESSING = 1;
		int PROCESSING = 2;
		int DONE = 3;
	}

	
	/** This interface defines the possible event result codes that a caller
	 * should return from an event callback.
	 */
	public interface EventResult
	{
		/**
		 * These mirror CytebexDb.EventResult, so both layers share the same codes: ERROR is -1
		 * and OK is 0.
		 */
		int ERROR = CytebexDb.EventResult.ERROR;
		int OK = CytebexDb.EventResult.OK;
	}

	
	/** This interface defines the progress event data types which
	 * are passed to the fireProgressEvent callback.
	 */
	public interface ProgressType
	{
		int TITLE = 0;
		int DATA = 1;
		int PCTDONE = 2;
	}

	
	/** This interface defines the error message types that are passed to
	 * fireErrorMsgEvent.
	 */
	public interface ErrorMsgType
	{
		int ERRORMSG = 0;
		int WARNINGMSG = 1;
	}

	
	/** This interface defines the answer modes for prompt event replies.
	 */
	public interface AnswerMode
	{
		int NONE = 0;
		int WARNING = 1;
		int ALL = 2;
	}

	
	/** Fires an event during error message reporting
	 * 
	 * @param answerMode Answer mode
	 * @param standardMessage Standard message
	 * @param detailMessage Detailed message
	 * @return Result (see EventResult interface)
	 */
	public int fireErrorMsgEvent(int answerMode, String standardMessage,
		String detailMessage)
	{
		// The default callbacks return OK. A subclass overrides them to report ERROR.
		return EventResult.OK;
	}

	/** Fires an event on application progress.
	 * 
	 * @param type Progress type - TITLE, DATA or PCTDONE (see ProgressType interface)
	 * @param progressTitle Progress title
	 * @param value If TITLE, title string.
	 * If DATA, data buffer pointer.
	 * If PCTDONE, percent done.
	 * @return Result (see EventResult interface)
	 */
	public int fireProgressEvent (int type, String progressTitle, String value)
	{
		return EventResult.OK;
	}

	/** Fires an event on interruption of an application's processing.
	 * 
	 * @return Result (see EventResult interface)
	 */
	public int fireCancelEvent ()
	{
		return EventResult.OK;
	}
	
	
//-----------------------------
// protected methods
//-----------------------------
	protected CytebexApp()
	{
		setObjectID(0);
	}
	
	/**
	 * This overrides CytebexDb.finalize without calling it, so an application's handle is only
	 * cleared, never passed to destroy.
	 */
	protected void finalize()
	{
		// the native application object is not destroyed here
		setObjectID(0);
	}
	

//-----------------------------
// private methods
//-----------------------------
	// JNI methods
	private native void addCytebexDb(long lObjectID, long lCytebexDbObjectID)
		throws CytebexAppException;
	private native void removeCytebexDb(long lObjectID, long lCytebexDbObjectID)
		throws CytebexAppException;
	
	
//-----------------------------
// member variables
//-----------------------------
	protected boolean m_verifyOnly = false;
	protected boolean m_watch = false;
	/**
	 * Holds an AnswerMode value and starts at NONE.
	 */
	protected int m_answerMode = AnswerMode.NONE;
	protected boolean m_defaultInterface = false;

	
}

;
