package com.cytebex.rapid.ace;

import com.cytebex.rapid.common.CytebexAppException;
import com.cytebex.rapid.common.CytebexTransApp;

/**
 * Provides an interface for initiating ACE processing.
 */
public class AceTransApp extends CytebexTransApp
{
    /**
     * Default constructor.
     */
    public AceTransApp()
    {
        // The native object is created once per instance. Its handle is kept as the object ID and
        // passed to every native call.
        setObjectID(create());
    }

    /**
     * Releases the native object.
     */
    @Override
    protected void finalize()
    {
        // Zeroing the ID after destroy leaves no stale handle behind.
        destroy(getObjectID());
        setObjectID(0L);
    }

    /**
     * Initiates ACE processing.
     * @param job
     *  The full path and file name of the job to run.
     * @param input
     *  The full path and file name of the input file to process.
     * @param output
     *  The full path and file name of the output file to create.
     * @return 
     *  True, if the job passed; otherwise, false.
     * @throws AceJobAppException
     * @throws CytebexAppException
     */
    public boolean startJob(String job, String input, String output) throws AceJobAppException, CytebexAppException
    {
        // The current settings are copied to the native object on every call, before the job
        // starts, so changes made between jobs apply to the next run.
        setMembers(getObjectID(), m_verifyOnly, m_watch, m_answerMode, m_defaultInterface);
        return startJob(getObjectID(), job, input, output);
    }

    /**
     * Retrieves the revision level of the packaged job database.
     * @return
     *  The revision level of the packaged ACE job database.
     * @throws AceJobAppException
     */
    public String getRevision() throws AceJobAppException
    {
        return getRevision(getObjectID());
    }

    /**
     * Every native method except create takes the handle that create returned.
     */
    private native long create();
    private native void destroy(long objectID);
    private native void setMembers(long objectID, boolean verifyOnly, boolean watch, int answerMode, boolean defaultInterface);
    private native boolean startJob(long objectID, String job, String input, String output) throws AceJobAppException, CytebexAppException;
    private native String getRevision(long objectID);
}
