/*
 * Runs DTR jobs through a native object that the constructor creates, storing its handle with
 * setObjectID inherited from CytebexApp. processJob first sends the four cached option fields,
 * then runs the job file. finalize frees the native object and clears the handle.
 */
package com.cytebex.rapid.dtr;

import com.cytebex.rapid.common.CytebexApp;
import com.cytebex.rapid.common.CytebexAppException;

/**
 * 
 * 
 * This class runs jobs through the DTR engine
 * 
 * 
 */
public class DtrJobApp extends CytebexApp {
	public DtrJobApp() throws DtrJobAppException {
		super();
		// If create throws DtrJobAppException, construction fails and no handle is stored.
		setObjectID(create());
	}
	protected void finalize() {
		// The native object is released while its handle is still set, and only then is the handle
		// cleared.
		destroy(getObjectID());
		setObjectID(0);
	}
	public void processJob(String jobFile) throws DtrJobAppException,
			CytebexAppException {
		// The options are sent again before every job, so changes made through the setters since
		// the last run apply to this one.
		setMembers(getObjectID(), m_verifyOnly, m_watch, m_answerMode, m_defaultInterface);
		processJob(getObjectID(), jobFile);
	}
	public String getRevision() throws DtrJobAppException {
		return getRevision(getObjectID());
	}
	public int getProcessState() {
		return getProcessState(getObjectID());
	}
	//private members
	private native long create() throws DtrJobAppException;
	private native void destroy(long objectID); 
	private native void setMembers(long objectID, boolean verifyOnly, boolean watch, int answerMode, boolean defaultInterface);
	private native void processJob(long objectID, String jobFile)
			throws DtrJobAppException, CytebexAppException;
	private native String getRevision(long objectID) throws DtrJobAppException;
	private native int getProcessState(long objectID);
	
}
