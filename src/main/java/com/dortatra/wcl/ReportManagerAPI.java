package com.dortatra.wcl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Provides access to Report Manager logging functionality.
 */
public class ReportManagerAPI
{
    /**
     * No members, and the constants below are private, so callers of configure pass raw ints from
     * 0 to 5.
     */
    @SuppressWarnings("unused")
	@Retention(RetentionPolicy.SOURCE)
	public @interface LogLevel {
		int LL_TRACE = 0;
		int LL_DEBUG = 1;
		int LL_INFO = 2;
		int LL_WARN = 3;
		int LL_ERROR = 4;
		int LL_FATAL = 5;
	}
	/**
	 * Severity rises from 0 (trace) to 5 (fatal). These values go straight to jniLog.
	 */
	private static final int LL_TRACE = 0;
	private static final int LL_DEBUG = 1;
	private static final int LL_INFO = 2;
	private static final int LL_WARN = 3;
	private static final int LL_ERROR = 4;
	private static final int LL_FATAL = 5;
	
	/**
	 * Configure report manager
	 * @param szDirectory The location or directory of the report file.
	 * @param szLogFilename The prefix of the log file name
	 * @param level The logging level
	 * @return TRUE on success and FALSE otherwise
	 */
    public static native boolean configure(String szDirectory, String szLogFilename, @LogLevel int level);

	/**
	 * Logs debug message 
	 * @param tag A tag identifying the debug messages
	 * @param message The message to be logged
	 */
	static public void debug(String tag, String message)
	{
		debug(null, tag, message);
	}
	
	/**
	 * Prepares a debug message
	 * 
	 * @param component The component logging the message
	 * @param tag The tag associated with the message
	 * @param message A String with the message of the debug message
	 */
	static public void debug(String component, String tag, String message)
	{
        log(LL_DEBUG, component, tag, message);
	}
	
	/**
	 * Prepares a debug message
	 * 
	 * @param component The component logging the message
	 * @param tag The tag associated with the message
	 * @param message A String with the message of the debug message
	 * @param throwable The exception to log as part of the message
	 */
	static public void debug(String component, String tag, String message, Throwable throwable)
	{
		// This debug overload hands the Throwable to native code. error and warn instead flatten
		// the stack trace into the message and pass null.
		log(LL_DEBUG, component, tag, message, throwable);
	}
	
	/**
	 * Logs debug message 
	 * @param tag A tag identifying the debug messages
	 * @param message The message to be logged
	 */
	static public void debug(String tag, String message, Throwable throwable)
	{
		debug(null, tag, message, throwable);
	}
	
	/**
	 * Logs error message 
	 * @param tag A tag identifying the error messages
	 * @param message The message to be logged
	 */
	static public void error(String tag, String message)
	{
		error(null, tag, message);
	}
	
	/**
	 * Prepares an error message
	 * 
	 * @param component The component logging the message
	 * @param tag The tag associated with the message
	 * @param message A String with the message of the error message
	 */
	static public void error(String component, String tag, String message)
	{
        log(LL_ERROR, component, tag, message);
	}
	
	/**
	 * Prepares an error message
	 * 
	 * @param component The component logging the message
	 * @param tag The tag associated with the message
	 * @param message A String with the message of the error message
	 * @param throwable The exception to log as part of the message
	 */
	static public void error(String component, String tag, String message, Throwable throwable)
	{
        // throwable must be non-null; printStackTrace on null throws NullPointerException.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);            
        throwable.printStackTrace(pw);
        pw.close();        
		
        // The logged text is "message | stack trace".
        log(LL_ERROR, component, tag, message + " | " + sw);
	}
	
	/**
	 * Logs error message 
	 * @param tag A tag identifying the error messages
	 * @param message The message to be logged
	 */
	static public void error(String tag, String message, Throwable throwable)
	{
		error(null, tag, message, throwable);
	}
	
	/**
	 * Logs fatal message 
	 * @param tag A tag identifying the fatal error messages
	 * @param message The message to be logged
	 */
	static public void fatal(String tag, String message)
	{
		fatal(null, tag, message);
	}

	/**
	 * Prepares a fatal error message
	 * 
	 * @param component The component logging the message
	 * @param tag The tag to append to the message
	 * @param message String with the content of the message to log
	 */
	static public void fatal(String component, String tag, String message)
	{
        log(LL_FATAL, component, tag, message);
	}
	
	/**
	 * Prepares an informational message
	 * @param tag The tag associated with the message
	 * @param message Message to be logged
	 */
    static public void info(String tag, String message)
    {
        info(null, tag, message);
    }
	
	/**
	 * Prepares an informational message
	 * 
	 * @param component The component logging the message
	 * @param tag The tag associated with the message
	 * @param message Message associated with the log
	 */
    static public void info(String component, String tag, String message)
    {
        log(LL_INFO, component, tag, message);
    }
    
    /**
	 * Internal log for every log operation within the SDK
	 * @param level logging levels
	 * @param component logging component
	 * @param tag logging tag
	 * @param content content of this log
	 */
	private static native void jniLog(int level, String component, String tag, String content, Throwable throwable);
    
    /**
     * Prepares a trace message
     *  
     * @param tag A tag for trace messages
     * @param message The message of the trace message
     */
    static public void trace(String tag, String message)
    {
    	trace(null, tag, message);
	}
    
    /**
     * Prepares a trace message
     * 
     * @param component The component logging the message
     * @param tag A tag for trace messages
     * @param message A String with the message of the trace message
     */
    static public void trace(String component, String tag, String message)
    {
        log(LL_TRACE, component, tag, message);
	}
	
	/**
	 * Logs warning message 
	 * @param tag A tag identifying the warning messages
	 * @param message The message to be logged
	 */
	static public void warn(String tag, String message)
	{
		warn(null, tag, message);
	}
	
	/**
	 * Prepares a warning log
	 *  
	 * @param component The component logging the message
	 * @param tag A tag for the warning
	 * @param message A String with the message of the warning
	 */
	static public void warn(String component, String tag, String message)
	{
        log(LL_WARN, component, tag, message);
	}

	static public void warn(String component, String tag, String message, Throwable throwable)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.close();
		
		// Routed through warn, so the library-loaded check still applies.
		warn(component, tag, message + " | " + sw);
	}

	/**
	 * Logs warning message 
	 * @param tag A tag identifying the warning messages
	 * @param message The message to be logged
	 */
	static public void warn(String tag, String message, Throwable throwable)
	{
		warn(null, tag, message, throwable);
	}
	
	/**
	 * A literal null as the last argument is ambiguous between this overload and the String one
	 * and will not compile. Cast it.
	 */
	public static void log(@LogLevel final int level, final String tag, final String content, Throwable throwable)
	{
		log(level, null, tag, content, throwable);
	}
	
	/**
	 * Logs at the given level (one of LogLevel's values).
	 */
	public static void log(@LogLevel final int level, final String tag, final String content)
	{
		log(level, null, tag, content, null);
	}

	private static void log(final int level, final String component, final String tag, final String content)
	{
		log(level, component, tag, content, null);
	}
	
	private static void log(final int level, final String component, final String tag, final String content, Throwable throwable)
	{
		// if jni is not initialized, then it is of no use to even try logging to native
		if (!COMLibApp.isCOMLibLoaded())
		{
			// Messages logged before the library loads are dropped, not queued.
			return;
		}
		
		jniLog(level, component, tag, content, throwable);		
	}
}
