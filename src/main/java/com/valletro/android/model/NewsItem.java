/*
 * Builds a news row from a token, splitting it into at most four parts so that story text keeps
 * its separators.
 */
package com.valletro.android.model;

/**
 * A news headline with its page count (requests "9", "10") or a full story (request "11"). Id "-1"
 * is the "more" row. The 4th field and all text after it is the content; when it is a whole
 * number it is also the seq.
 * Token: id;title;time;seq  (codes 9, 10); id;title;time;content  (code 11, content = rest of the text, may hold ';' and '|')
 */
public class NewsItem extends News {
	private static final long serialVersionUID = 1L;

	private int seq;
	private String content;

	public NewsItem() {
	}

	public NewsItem(String token) {
		// A limit of 4 stops splitting after the third ';', so "1;T;10:00;a;b" gives content
		// "a;b". Missing fields become "".
		String[] fields = token.split(";", 4);
		setId(fields[0]);
		setTitle(fields.length > 1 ? fields[1] : "");
		setTime(fields.length > 2 ? fields[2] : "");
		content = fields.length > 3 ? fields[3] : "";
		// seq = 0 when the content is not a trimmed integer. For example, "3" gives 3, while story
		// text gives 0.
		try {
			seq = Integer.parseInt(content.trim());
		} catch (NumberFormatException e) {
			seq = 0;
		}
	}

	public int getSeq() { return seq; }
	public String getContent() { return content; }

}
