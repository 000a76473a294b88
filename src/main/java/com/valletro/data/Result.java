/*
 * Common contract of all trade results. setData sets the rows as a two-dimensional object array
 * and a cursor chooses the current row. A result also carries an error code, message and
 * exception, plus a request id and user data attached by the caller.
 */
package com.valletro.data;

import java.io.PrintStream;
import java.io.Serializable;

/**
 * Rows of a trade result read through a cursor, with the error the server reported. Results travel
 * in Intent extras, so they are Serializable.
 */
public interface Result extends com.valletro.trade.Result, Serializable {
	void setCursor(int pos);

	void dump(PrintStream out);

	void setUserData(Object userData);

	void setRequestId(String requestId);

	void setError(String errorCode, String errorMessage, Exception exception);

	void setData(Object[][] data);

	boolean isError();

	String getErrorCode();

	String getErrorMessage();

	String getDisplayMessage();

	int getRecordCount();
}
