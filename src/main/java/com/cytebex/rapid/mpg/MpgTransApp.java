package com.cytebex.rapid.mpg;

import com.cytebex.rapid.common.CytebexAppException;
import com.cytebex.rapid.common.CytebexTransApp;

//-----------------------------------------------------------------------
/**
 * Programmer's interface to the MpgJobApp Processing Engine
 * 
 * <p><b>THREAD SAFETY:</b>If multiple threads are required,
 * create a wrapper for this class. Instances of this class and access to
 * internal resources are not synchronized.
 */
public class MpgTransApp extends CytebexTransApp {

  /** Constructor - This reserves memory for this JNI */
	public MpgTransApp() {
		// The handle returned by create is kept as the object ID and passed to every native call
		// below.
		setObjectID(create());
	}

  /** This releases memory for this JNI */
  protected void finalize() {
    // Frees the native handle; a running job is not ended here, since only endJob ends it.
    destroy(getObjectID());
    // Zeroing the ID leaves this object holding no handle to freed memory.
    setObjectID(0);
  }

/*************************************************************
* Use the following method to start a job.
*************************************************************/

	/**
   * This prepares the MpgJobApp engine.
   * This passes the current verify-only, watch, answer mode and default
   * interface settings to the engine, then starts the job.
	*
   * @param jobName The jobName is the document name that contains the Job
   * 			Definition language
	* @param inputRec Record we are working on
	* @param answerFile Answer file name for the Job Definition
	* @return the engine's result for starting the job
   * @throws CytebexAppException
	*/
  public boolean startJob(
  	String jobName,
  	String inputRec,
  	String answerFile)
		throws CytebexAppException {

		// Settings are pushed on every start, so changing verify-only, watch, answer mode or the
		// default interface takes effect only at the next startJob.
		setMembers(getObjectID(), m_verifyOnly, m_watch, m_answerMode, m_defaultInterface);
		// Resolves to the private native overload, which takes the handle as its first argument.
		return startJob(getObjectID(), jobName, inputRec, answerFile);

	}

/*************************************************************
* Use the method to queue a record into the MpgJobApp engine.
*************************************************************/

	/**
	* This method queues a record into the MpgJobApp engine.
	* <p>
	* After startJob has been called, this call is used to put the
	* next record into the MpgJobApp engine.
	*************************************************************/
	public boolean queueRecord()
		throws CytebexAppException {

		return queueRecord(getObjectID());
		
	}

	
/*************************************************************
* Use the method to pull records out of the MpgJobApp engine.
*************************************************************/

	/**
	* This method processes the queued records in the MpgJobApp engine.
	*************************************************************/
	public boolean processQueue()
		throws CytebexAppException {

		return processQueue(getObjectID());
		
	}

/*************************************************************
* Use the method to get records out of the result queue.
*************************************************************/

	/**
	*
	* This pulls the next record out of the result queue.
	* <p>
	* This NEVER returns data. Call getData to get the data
	* after getNextRecord is called and it returns true.
	*************************************************************/
	public boolean getNextRecord() {

		// Only advances the result queue; read the record's fields with getData while this returns
		// true.
		return getNextRecord(getObjectID());
		
	}

	/**
	* Returns the revision reported by the engine.
	*************************************************************/
	public String getRevision() throws MpgJobAppException {

		return getRevision(getObjectID());

	}


/*************************************************************
* You need to stop the job. This isn't automatic.
*************************************************************/

	/**
	* This is called by the client code to close the job.
	*************************************************************/
	public void endJob() {

		// Ending a job is never automatic, not even from finalize; the job stays open until this
		// is called.
		endJob(getObjectID());
		
	}
	

	/**
   * This returns the item information for the given input value.
   * @param inputValue type of information you want.
	 * @return String Item
   */
	public String getData(String inputValue) {
		return getData(getObjectID(), inputValue);
	}

	
	/**
   * This is for internal use only.
   */
	private native long create();
	/**
	 * Every native method below takes the handle returned by create.
	 */
	private native void destroy(long handle);
	private native void setMembers(long handle, boolean verifyOnly, boolean watch, int answerMode, boolean defaultInterface);
	private native boolean startJob(long handle, String jobName, String inputRec, String answerFile) throws CytebexAppException;
	private native boolean queueRecord(long handle) throws CytebexAppException;
	private native boolean processQueue(long handle) throws CytebexAppException;
	private native boolean getNextRecord(long handle);
	private native String getRevision(long handle);
	private native void endJob(long handle);
	private native String getData(long handle, String inputValue);
	
} // end class MpgTransApp
//-----------------------------------------------------------------------
// end source
