/*
 * Holds one IPO row, and its layout depends on which list it came from. The constructor reads five
 * common fields, plus two percentage fields for key "33" only. Update time and method code are not
 * in the token and are set by the screen afterwards.
 */
package com.valletro.android.model;

import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

/**
 * An IPO of the current ("31"), upcoming ("32") or listed ("33") list. The date is the closing
 * date for "31", the listing date for "32" and "33"; only "33" carries the two performances (in %).
 * Token: symbol;name;industryName;date;price  (key "31"/"32"); symbol;name;industryName;date;price;firstDayPerform;accPerform  (key "33")
 */
public class IpoItem {
	private String key;
	private String symbol;
	private String name;
	private String industryName;
	private String date;
	private String price;
	private double firstDayPerform;
	private double accPerform;
	private String updateTime;
	private String methodCode;

	/**
	 * The key must be non-null, because key.equals is called on it below.
	 */
	public IpoItem(String token, String key) {
		this.key = key;
		Tokenizer t = StringSplitter.split(token, ";");
		symbol = t.nextToken();
		name = t.nextToken();
		industryName = t.nextToken();
		date = t.nextToken();
		price = t.nextToken();
		// For keys "31" and "32" both performance values stay 0, the same as an unreadable number.
		if (key.equals("33")) {
			firstDayPerform = toDouble(t.nextToken());
			accPerform = toDouble(t.nextToken());
		}
	}

	/**
	 * The text is trimmed before parsing, so " 12.5 " gives 12.5. Only NumberFormatException is
	 * caught, so blank or non-numeric text such as "N/A" gives 0.
	 */
	private static double toDouble(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getKey() { return key; }
	public String getSymbol() { return symbol; }
	public String getName() { return name; }
	public String getIndustryName() { return industryName; }
	/**
	 * This returns the shared date field, so for key "31" it is the closing date, not a listing
	 * date.
	 */
	public String getListedDate() { return date; }
	public String getPrice() { return price; }
	public double getFirstDayPerform() { return firstDayPerform; }
	public double getAccPerform() { return accPerform; }

	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public String getMethodCode() { return methodCode; }
	public void setMethodCode(String methodCode) { this.methodCode = methodCode; }
}
