/*
 * Holds a table of records as a two-dimensional Object array, along with error details, a request
 * id and user data. setData installs the rows and derives the record count. The typed getters
 * first check the cell through hasCell, then cast it to String and parse it. A missing cell gives
 * Integer.MIN_VALUE, or null for the object getters. setError flags the result and stores its
 * code, message and exception. toString renders the flags and every row on one line, and dump
 * prints that text.
 */
package com.valletro.d.response;

import com.valletro.data.Result;
import com.valletro.util.StringUtils;

import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class RecordSet implements Result {

	/**
	 * Set only by setError; no method of this class clears it again.
	 */
	private boolean error = false;
	private String errorMessage = "";
	private String requestId = "";
	private String lastMessage = "";
	private String errorCode = "";
	private String freeText = "";
	private Exception exception = null;
	
	/**
	 * Equals data.length after setData, or 0 for null data; toString walks rows up to this count.
	 */
	private int recordCount = 0;
	private int cursor = 0;
	private final int fieldCount;
	private Object userData = null;
	private Object[][] data = null;
	private Object[][] backup = null;
	
	public RecordSet() {
		this(0);
	}
	
	public RecordSet(int fieldCount) {
		this.fieldCount = fieldCount;
	}
	
	// Parses the text in GMT+08:00; returns null when it cannot be parsed.
	private static Calendar parseCalendar(String dateTime, String pattern) {
		Calendar calendar;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		
		try {
			Date date = sdf.parse(dateTime);
			// The calendar uses the same zone as the parser, so its field values match the parsed
			// text.
			calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
			calendar.setTimeInMillis(date.getTime());
		} catch (ParseException ex) {
			calendar = null;
			ex.printStackTrace();
		}
		
		return calendar;
	}
	
	/**
	 * Checks whether the given cell holds a value.
	 * 
	 * @return	1 - the cell exists and is not null;
	 * 			Integer.MIN_VALUE - otherwise
	 */
	private int hasCell(int recordIndex, int fieldIndex) {
		int result;
		// Only upper bounds are checked, so indexes must be non-negative; a null table, a short
		// row or a null cell all give Integer.MIN_VALUE.
		if (data == null || recordIndex >= data.length || fieldIndex >= data[recordIndex].length
				|| data[recordIndex][fieldIndex] == null) {
			result = Integer.MIN_VALUE;
		} else {
			result = 1;
		}
		return result;
	}
	
	public final float getFloat(int recordIndex, int fieldIndex) {
		// A missing cell returns Integer.MIN_VALUE converted to float, the same sentinel the other
		// numeric getters return.
		return hasCell(recordIndex, fieldIndex) == 1 ?
				Float.parseFloat((String)data[recordIndex][fieldIndex]) : Integer.MIN_VALUE;
	}
	
	public final Object getAs(int recordIndex, int fieldIndex, Class cls, Object param) {
		Object result;
		if (hasCell(recordIndex, fieldIndex) == 1) {
			Object cell = this.data[recordIndex][fieldIndex];
			if (cell == null) {
				result = null;
			} else {
				String str = cell.toString();

				// For Calendar, param is the SimpleDateFormat pattern; text that does not parse
				// yields null.
				if (cls == Calendar.class) {
					result = parseCalendar(str, param.toString());
				} else if (cls == Character.class) {
					// For Character, param gives the position and defaults to 0 when it is not a
					// Number; e.g. cell "ABC" with param 1 gives 'B', with param 5 gives null.
					final int index = param instanceof Number ? ((Number)param).intValue() : 0;
					result = index < str.length() ? Character.valueOf(str.charAt(index)) : null;
				} else {
					// Any other class returns the raw cell unconverted; cls is not checked against
					// the cell's type.
					result = this.data[recordIndex][fieldIndex];
				}
			}
		} else {
			result = null;
		}
		
		return result;
	}

	@Override
	public final void setCursor(final int pos) {
		// Positions at or past recordCount are ignored: with 3 records, setCursor(3) leaves the
		// cursor unchanged. The getters take explicit indexes and do not read it.
		if (pos < recordCount) {
			this.cursor = pos;
		}
	}

	@Override
	public void dump(final PrintStream out) {
		// A null stream is ignored; otherwise toString is printed without a trailing newline.
		if (out != null) {
			final String message = toString();
			out.print(message);
		}
	}
	
	@Override
	public final void setUserData(Object userData) {
		this.userData = userData;
	}

	@Override
	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public final void setError(String errorCode, String errorMessage, Exception exception) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.exception = exception;
		this.error = true;
	}

	@Override
	public void setData(Object[][] data) {
		this.data = data;
		// The record count comes only from here; a null array gives 0 records.
		recordCount = data == null ? 0 : data.length;
	}

	public final double getDouble(int recordIndex, int fieldIndex) {
		return hasCell(recordIndex, fieldIndex) == 1 ?
				Double.parseDouble((String)data[recordIndex][fieldIndex]) : Integer.MIN_VALUE;
	}

	public final long getLong(int recordIndex, int fieldIndex) {
		return hasCell(recordIndex, fieldIndex) == 1 ?
				Long.parseLong((String)data[recordIndex][fieldIndex]) : Integer.MIN_VALUE;
	}

	public final int getInt(int recordIndex, int fieldIndex) {
		return hasCell(recordIndex, fieldIndex) == 1 ?
				Integer.parseInt((String)data[recordIndex][fieldIndex]) : Integer.MIN_VALUE;
	}

	public final Object getObject(int recordIndex, int fieldIndex) {
		return hasCell(recordIndex, fieldIndex) == 1 ? data[recordIndex][fieldIndex] : null;
	}
	
	@Override
	public final boolean isError() {
		return error;
	}

	@Override
	public final String getErrorCode() {
		return errorCode;
	}

	@Override
	public final String getErrorMessage() {
		return errorMessage;
	}
	
	@Override
	public final String getDisplayMessage() {
		// Falls back to errorMessage while lastMessage is empty, which holds for its initial
		// value.
		return StringUtils.isEmpty(lastMessage) ? errorMessage : lastMessage;
	}

	@Override
	public final int getRecordCount() {
		return recordCount;
	}

	public final int getCursor() {
		return cursor;
	}
	
	@Override
	public String toString() {
		final String SEPARATOR = " ";
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(this.getClass().getSimpleName()).append(' ')
		.append('[')
		       .append("Error: ").append(error).append(SEPARATOR)
		       .append("ErrCode: ").append(errorCode).append(SEPARATOR)
		       .append("ErrMsg:  ").append(errorMessage).append(SEPARATOR)
		       .append("LMsg: ").append(lastMessage).append(SEPARATOR)
		       .append("FreeText: ").append(freeText).append(SEPARATOR)
		       .append("RecordSize: ").append(recordCount);
		       
		       
		       // Each row prints through Arrays.toString; e.g. one row {"a","1"} adds " Record 0
		       // {[a, 1]}" before the closing bracket.
		       for (int rowIndex = 0; rowIndex < recordCount; rowIndex++) {
		    	   builder.append(" Record ").append(rowIndex).append(' ')
		    	   .append('{')
		    	   .append(Arrays.toString(data[rowIndex]))
		    	   .append('}');
		       }
		       
		       builder.append(']');
		
		return builder.toString();
	}
	
	
}
