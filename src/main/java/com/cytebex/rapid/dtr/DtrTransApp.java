package com.cytebex.rapid.dtr;

import com.cytebex.rapid.common.CytebexAppException;
import com.cytebex.rapid.common.CytebexTransApp;

/**
 * 
 * This class is a collection of the transactional methods for the DTR
 * engine
 * 
 */
public class DtrTransApp extends CytebexTransApp {
	/**
	 * Constructor
	 */
	public DtrTransApp() {
		super();
		// Unlike DtrJobApp, create() here declares no exception, so this constructor reports no
		// failed create.
		setObjectID(create());
	}

	/**
	 * Destructor
	 */
	protected void finalize() {
		// The native object has to be destroyed before the handle is zeroed, because the base
		// finalize only clears it.
		destroy(getObjectID());

		setObjectID(0);
	}

	/**
	 * Run DTR on an existing job
	 */
	public boolean startJob(final String jobFile, final String inputFile,
			final String outputFile) throws DtrJobAppException,
			CytebexAppException {
		// The option fields are copied to the native object before startJob, so each run gets the
		// values held in the fields at call time.
		setMembers(getObjectID(), m_verifyOnly, m_watch, m_answerMode,
				m_defaultInterface);
		return startJob(getObjectID(), jobFile, inputFile, outputFile);
	}

	/**
	 * Get the revision of DTR
	 */
	public String getRevision() throws DtrJobAppException {
		return getRevision(getObjectID());
	}

	// private members
	private native long create();

	private native void destroy(long objectID);

	private native void setMembers(long objectID, boolean verifyOnly,
			boolean watch, int answerMode, boolean defaultInterface);

	private native boolean startJob(long objectID, final String jobFile,
			final String inputFile, final String outputFile)
			throws DtrJobAppException, CytebexAppException;

	private native String getRevision(long objectID);

}
