/*
 * Serves the stub's HTTP routes by branching on the request path in handle, which builds a base
 * URL from the Host header (or from the local port when that header is absent), so the links it
 * returns point back at this server. Most answers are plain-text records, with fields joined by
 * ';' and records by '|'. They are built from rows parsed by rows and config, with prices
 * formatted through percent, change and format, and stock rows wrapped in the nested Stock class.
 * A path, /data/ code or /web/ page that nothing here answers gets a 404. An exception thrown
 * while handling is sent back as a 500 whose body is the exception's text.
 */
package com.valletro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The market-data part of the stub server: /startup, /version, /datalink, /servicemap,
 * /servicelist, /data/&lt;code&gt; and /web/&lt;page&gt;. A /data/ code is first offered to ScreenData
 * (the quote screens and Portfolio Anywhere); the rest are the DataRequest codes and "session"
 * (behind a data link). Every answer is computed from the market_*.txt files of the data
 * directory (read on each request) and from the query: picked by symbol, market, category,
 * industry, month, type or query, sorted and paged. Dates in the files are moved by the days
 * between the files' MarketDate and today, so the data always looks current. Logins ("13") and
 * push settings ("53") are kept in memory.
 */
final class MarketDataHandler implements HttpHandler {

	/** Page size of the 52-week high/low list ("30"). */
	private static final int WEEK_HIGH_LOW_PAGE_SIZE = 4;
	/** Default page size of the news lists ("9") when the query has none. */
	private static final int NEWS_PAGE_SIZE = 25;
	/** Rows of the industry top ten ("15"). */
	private static final int INDUSTRY_TOP_SIZE = 10;

	private final File dataDir;
	/** Market-data sessions of "13": session id to user. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Push settings of "53" by registration id and account: timeframe;sortKey;sortOrder;pageIndex;pageSize. */
	private final Map<String, String> pushSettings = new ConcurrentHashMap<String, String>();
	private final AtomicInteger sessionCount = new AtomicInteger();

	MarketDataHandler(File dataDir) {
		this.dataDir = dataDir;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = "localhost:" + exchange.getLocalAddress().getPort();
			}
			String base = "http://" + host + "/";
			if (path.startsWith("/data/")) {
				String code = path.substring("/data/".length());
				String text = ScreenData.answer(code, query, dataDir);
				if (text == null) {
					text = data(code, query, base);
				}
				send(exchange, text == null ? 404 : 200, "text/plain", text == null ? "Not found" : text);
			} else if (path.startsWith("/web/")) {
				String html = page(path.substring("/web/".length()), query);
				send(exchange, html == null ? 404 : 200, "text/html", html == null ? "Not found" : html);
			} else if (path.equals("/startup")) {
				send(exchange, 200, "text/plain", startup(base));
			} else if (path.equals("/version")) {
				int colon = host.lastIndexOf(':');
				String ip = colon > 0 && host.indexOf(']') < colon ? host.substring(0, colon) : host;
				send(exchange, 200, "text/plain", "Version=" + config("Version") + "\nIP=" + ip + "\n");
			} else if (path.equals("/datalink")) {
				send(exchange, 200, "text/plain", dataLinks(base));
			} else if (path.equals("/servicemap")) {
				send(exchange, 200, "text/plain", serviceMap());
			} else if (path.equals("/servicelist")) {
				send(exchange, 200, "text/plain", serviceList());
			} else {
				send(exchange, 404, "text/plain", "Not found");
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
		}
		exchange.close();
	}

	static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (raw == null || raw.length() == 0) {
			return query;
		}
		String[] pairs = raw.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int index = pairs[i].indexOf('=');
			String name = index < 0 ? pairs[i] : pairs[i].substring(0, index);
			String value = index < 0 ? "" : pairs[i].substring(index + 1);
			query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	// ---- start-up, version and login data links -------------------------------------------------

	private String startup(String base) throws IOException {
		String ad = config("Ad");
		if (ad.length() > 0 && !ad.startsWith("http")) {
			ad = base + ad;
		}
		return "Teletext=" + config("Teletext") + "\nNews=" + config("News") + "\nAd=" + ad + "\n";
	}

	private static String dataLinks(String base) {
		// The screens append their query (rt, symbol, query, lang) to these links.
		String[][] links = {
				{ "Login", "data/13" },
				{ "SessionIDAndTS", "data/session" },
				{ "DelayQuote", "data/60" },
				{ "DelayTop20", "data/63" },
				{ "DelayWatchList", "data/60" },
				{ "DelayNewsHeadline", "data/9" },
				{ "DelayNewsContent", "data/11" },
				{ "RTQuote", "data/60" },
				{ "RTTop20", "data/63" },
				{ "RTWatchList", "data/60" },
				{ "RTNewsHeadline", "data/9" },
				{ "RTNewsContent", "data/11" },
				{ "Index", "data/21" },
				{ "StockSearch", "data/65" },
				{ "ChartUrl", "web/chart" },
				{ "EN", "web/home?lang=en" },
				{ "TC", "web/home?lang=tc" },
				{ "SC", "web/home?lang=sc" } };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < links.length; i++) {
			sb.append(links[i][0]).append('=').append(base).append(links[i][1]).append('\n');
		}
		return sb.toString();
	}

	/** "code;value|code;value" of every service in market_services.txt. */
	private String serviceMap() throws IOException {
		List<String> entries = new ArrayList<String>();
		for (String[] row : rows("market_services.txt")) {
			entries.add(row[0] + ";" + row[1]);
		}
		return String.join("|", entries);
	}

	/** "code;code" of the services marked Y in market_services.txt. */
	private String serviceList() throws IOException {
		List<String> codes = new ArrayList<String>();
		for (String[] row : rows("market_services.txt")) {
			if (row.length > 2 && row[2].equals("Y")) {
				codes.add(row[0]);
			}
		}
		return String.join(";", codes);
	}

	// ---- /data/<code> -----------------------------------------------------------------------------

	private String data(String code, Map<String, String> q, String base) throws IOException {
		switch (code) {
		case "0":
		case "2":
			return quotes(q);
		case "5":
			return categories("industry");
		case "6":
			return categories("index");
		case "7":
			return categories("etf");
		case "8":
			return constituents(q);
		case "9":
			return newsList(q);
		case "11":
			return newsContent(q);
		case "12":
			return aPlusH();
		case "13":
			return login(q);
		case "session":
			return session(q);
		case "15":
			return industryTopTen(q);
		case "17":
			return enterpriseMenus(q, base);
		case "21":
			return indices(q);
		case "27":
			return adr();
		case "29":
			return commodities();
		case "30":
			return weekHighLow(q);
		case "31":
		case "32":
		case "33":
			return ipos(code);
		case "34":
			return relatedSecurities(q);
		case "35":
			return relatedWarrants(q);
		case "36":
			return livePicks(q);
		case "37":
		case "38":
			return corporateEvents(code, q);
		case "49":
			return sponsors();
		case "52":
			return pushSettings(q);
		case "53":
			return savePushSettings(q);
		default:
			return null;
		}
	}

	/** "2" and "0": the quotes of the comma-separated symbols (stocks or indices), in query order. */
	private String quotes(Map<String, String> q) throws IOException {
		List<String> records = new ArrayList<String>();
		String type = quoteType(q);
		String time = updateTime();
		List<Stock> stocks = stocks();
		List<String[]> indices = rows("market_indices.txt");
		for (String symbol : param(q, "symbol").split(",")) {
			if (symbol.trim().length() == 0) {
				continue;
			}
			Stock stock = find(stocks, symbol);
			if (stock != null) {
				records.add(stock.indexItem(type, time));
			} else {
				for (String[] index : indices) {
					if (index[0].equalsIgnoreCase(symbol.trim())) {
						records.add(indexRecord(index, type, time));
					}
				}
			}
		}
		return String.join("|", records);
	}

	/** "5", "6", "7": id;name of the categories of one kind. */
	private String categories(String kind) throws IOException {
		List<String> records = new ArrayList<String>();
		for (String[] row : rows("market_categories.txt")) {
			if (row[0].equals(kind)) {
				records.add(row[1] + ";" + row[2]);
			}
		}
		return String.join("|", records);
	}

	/** "8": the constituents of a category (kind index, industry or etf), by symbol. */
	private String constituents(Map<String, String> q) throws IOException {
		String kind = param(q, "kind");
		String category = param(q, "category");
		List<Stock> stocks = stocks();
		List<Stock> members = new ArrayList<Stock>();
		if (kind.equals("industry")) {
			for (Stock stock : stocks) {
				if (stock.industry.equals(category)) {
					members.add(stock);
				}
			}
		} else {
			for (String[] row : rows("market_categories.txt")) {
				if (row[0].equals(kind) && row[1].equals(category) && row.length > 3) {
					for (String symbol : row[3].split(",")) {
						Stock stock = find(stocks, symbol);
						if (stock != null) {
							members.add(stock);
						}
					}
				}
			}
		}
		members.sort(Comparator.comparing((Stock s) -> s.symbol));
		return stockRecords(members, quoteType(q));
	}

	/**
	 * "9" (and "10", which is sent to the same URL): headlines of a source and category (61 = all
	 * categories), of one symbol when the query has one, newest first, one page of "size". The
	 * last field of each record is the number of pages.
	 */
	private String newsList(Map<String, String> q) throws IOException {
		String source = param(q, "source");
		String category = param(q, "category");
		String symbol = param(q, "symbol");
		int size = intParam(q, "size", NEWS_PAGE_SIZE);
		int page = Math.max(1, intParam(q, "page", 1));
		List<String[]> news = new ArrayList<String[]>();
		for (String[] row : rows("market_news.txt", 7)) {
			// id;source;category;symbol;time;title;content
			if (source.length() > 0 && !row[1].equals(source)) {
				continue;
			}
			if (category.length() > 0 && !category.equals("61") && !row[2].equals(category)) {
				continue;
			}
			if (symbol.length() > 0 && !normalize(row[3]).equals(normalize(symbol))) {
				continue;
			}
			news.add(row);
		}
		news.sort(Comparator.comparing((String[] row) -> row[4]).reversed());
		int pages = (news.size() + size - 1) / size;
		List<String> records = new ArrayList<String>();
		for (int i = (page - 1) * size; i < Math.min(news.size(), page * size); i++) {
			String[] row = news.get(i);
			records.add(row[0] + ";" + row[5] + ";" + shiftDate(row[4]) + ";" + pages);
		}
		return String.join("|", records);
	}

	/** "11": id;title;time;content of one story. */
	private String newsContent(Map<String, String> q) throws IOException {
		String id = param(q, "id");
		for (String[] row : rows("market_news.txt", 7)) {
			if (row[0].equals(id)) {
				return row[0] + ";" + row[5] + ";" + shiftDate(row[4]) + ";" + row[6];
			}
		}
		return "";
	}

	/** "12": H shares with their A shares, highest A-share premium first. */
	private String aPlusH() throws IOException {
		double rate = Double.parseDouble(config("AhRate"));
		List<Stock> stocks = stocks();
		List<String[]> records = new ArrayList<String[]>();
		for (String[] row : rows("market_ah.txt")) {
			// hSymbol;aSymbol;aLast (A share in RMB; rate = RMB per HKD)
			Stock h = find(stocks, row[0]);
			if (h == null) {
				continue;
			}
			double premium = (Double.parseDouble(row[2]) / rate / h.last - 1) * 100;
			records.add(new String[] { h.symbol + ";" + h.name + ";" + h.lastText + ";" + row[1] + ";" + row[2] + ";"
					+ format(premium, 2, false), String.valueOf(premium) });
		}
		records.sort(Comparator.comparingDouble((String[] r) -> Double.parseDouble(r[1])).reversed());
		String time = updateTime();
		StringBuilder sb = new StringBuilder(config("QuoteType")).append('#').append(time).append(';').append(time)
				.append(';').append(config("AhRate"));
		for (String[] record : records) {
			sb.append('|').append(record[0]);
		}
		return sb.toString();
	}

	/** "27": H shares with their US ADRs, highest ADR premium first. */
	private String adr() throws IOException {
		double rate = Double.parseDouble(config("AdrRate"));
		List<Stock> stocks = stocks();
		List<String[]> records = new ArrayList<String[]>();
		for (String[] row : rows("market_adr.txt")) {
			// hSymbol;adrSymbol;adrLast (USD);shares per ADR (rate = HKD per USD)
			Stock h = find(stocks, row[0]);
			if (h == null) {
				continue;
			}
			double perShare = Double.parseDouble(row[2]) * rate / Double.parseDouble(row[3]);
			double premium = (perShare / h.last - 1) * 100;
			records.add(new String[] { h.symbol + ";" + h.name + ";" + h.lastText + ";" + row[1] + ";" + row[2] + ";"
					+ format(premium, 2, false), String.valueOf(premium) });
		}
		records.sort(Comparator.comparingDouble((String[] r) -> Double.parseDouble(r[1])).reversed());
		String time = updateTime();
		StringBuilder sb = new StringBuilder(config("QuoteType")).append('#').append(time).append(';').append(time)
				.append(';').append(config("AdrRate"));
		for (String[] record : records) {
			sb.append('|').append(record[0]);
		}
		return sb.toString();
	}

	/** "13": market-data login, user and (Base64-encoded) password checked against market_users.txt. */
	private String login(Map<String, String> q) throws IOException {
		String user = param(q, "user");
		String password;
		try {
			password = new String(java.util.Base64.getDecoder().decode(param(q, "password")), "UTF-8");
		} catch (IllegalArgumentException e) {
			return "1#Invalid user name or password";
		}
		for (String[] row : rows("market_users.txt")) {
			// user;password;sessionPrefix
			if (row[0].equals(user) && row[1].equals(password)) {
				String sessionId = row[2] + String.format("%06d", sessionCount.incrementAndGet());
				sessions.put(sessionId, user);
				return "0#" + sessionId;
			}
		}
		return "1#Invalid user name or password";
	}

	/** Data link SessionIDAndTS: "0#sessionId;server time (ms)" for a session of "13", else "1". */
	private String session(Map<String, String> q) {
		String sessionId = param(q, "session");
		if (!sessions.containsKey(sessionId)) {
			return "1";
		}
		return "0#" + sessionId + ";" + System.currentTimeMillis();
	}

	/** "15": the ten stocks of an industry with the highest change. */
	private String industryTopTen(Map<String, String> q) throws IOException {
		String industry = param(q, "industry");
		List<Stock> members = new ArrayList<Stock>();
		for (Stock stock : stocks()) {
			if (industry.length() > 0 && stock.industry.equals(industry)) {
				members.add(stock);
			}
		}
		members.sort(Comparator.comparingDouble((Stock s) -> s.percent()).reversed());
		return stockRecords(members.subList(0, Math.min(INDUSTRY_TOP_SIZE, members.size())), quoteType(q));
	}

	/** "17": title;url of the enterprise web entries of the language (English when it has none). */
	private String enterpriseMenus(Map<String, String> q, String base) throws IOException {
		String lang = param(q, "lang");
		List<String> records = new ArrayList<String>();
		for (int pass = 0; pass < 2 && records.isEmpty(); pass++) {
			String wanted = pass == 0 ? lang : "en";
			for (String[] row : rows("market_menus.txt")) {
				// lang;title;path
				if (row[0].equals(wanted)) {
					records.add(row[1] + ";" + base + row[2] + (row[2].contains("?") ? "&" : "?") + "lang=" + wanted);
				}
			}
		}
		return String.join("|", records);
	}

	/** "21": the indices of a market (1 Hong Kong, 2 China, 3 world); sort 1 = file order, else by change. */
	private String indices(Map<String, String> q) throws IOException {
		String market = param(q, "market");
		List<String[]> picked = new ArrayList<String[]>();
		for (String[] row : rows("market_indices.txt")) {
			if (row[7].equals(market)) {
				picked.add(row);
			}
		}
		if (!param(q, "sort").equals("1") && param(q, "sort").length() > 0) {
			picked.sort(Comparator.comparingDouble((String[] row) -> percent(row[2], row[3])).reversed());
		}
		List<String> records = new ArrayList<String>();
		String type = quoteType(q);
		String time = updateTime();
		for (String[] row : picked) {
			records.add(indexRecord(row, type, time));
		}
		return String.join("|", records);
	}

	/** "29": code;price;change;percent;high;low;updateTime of each commodity (the part after '#' is unread). */
	private String commodities() throws IOException {
		List<String> records = new ArrayList<String>();
		String time = updateTime();
		for (String[] row : rows("market_commodities.txt")) {
			// code;prevClose;price;high;low
			records.add(row[0] + ";" + row[2] + ";" + change(row[1], row[2]) + ";"
					+ format(percent(row[1], row[2]), 2, true) + ";" + row[3] + ";" + row[4] + ";" + time);
		}
		return String.join("|", records) + "#" + records.size();
	}

	/**
	 * "30": the stocks of a market at a new 52-week high (type Q: today's high reaches the 52-week
	 * high) or low (type K), biggest movers first, one page: "type#page;pages#item|item".
	 */
	private String weekHighLow(Map<String, String> q) throws IOException {
		String market = param(q, "market");
		final boolean high = !param(q, "type").equals("K");
		int page = Math.max(1, intParam(q, "page", 1));
		List<Stock> picked = new ArrayList<Stock>();
		for (Stock stock : stocks()) {
			if (stock.market.equals(market) && (high ? stock.high >= stock.weekHigh : stock.low <= stock.weekLow)) {
				picked.add(stock);
			}
		}
		if (picked.isEmpty()) {
			return "1";
		}
		picked.sort(Comparator.comparingDouble((Stock s) -> high ? -s.percent() : s.percent()));
		int pages = (picked.size() + WEEK_HIGH_LOW_PAGE_SIZE - 1) / WEEK_HIGH_LOW_PAGE_SIZE;
		String time = updateTime();
		List<String> records = new ArrayList<String>();
		for (int i = (page - 1) * WEEK_HIGH_LOW_PAGE_SIZE; i < Math.min(picked.size(), page * WEEK_HIGH_LOW_PAGE_SIZE); i++) {
			Stock s = picked.get(i);
			records.add(s.symbol + ";" + s.name + ";" + s.lastText + ";" + s.changeText() + ";" + s.percentText() + ";"
					+ s.highText + ";" + s.lowText + ";" + s.weekHighText + ";" + s.weekLowText + ";" + time);
		}
		return (high ? "Q" : "K") + "#" + page + ";" + pages + "#" + String.join("|", records);
	}

	/**
	 * "31" current IPOs (subscription not yet closed), "32" upcoming (closed, not yet listed), "33"
	 * listed (newest listing first, with first-day and accumulated performance in %).
	 */
	private String ipos(String code) throws IOException {
		LocalDate today = LocalDate.now();
		List<String[]> picked = new ArrayList<String[]>();
		for (String[] row : rows("market_ipos.txt")) {
			// symbol;name;industry;closingDate;listingDate;offerPrice;firstDayClose;currentPrice
			LocalDate closing = LocalDate.parse(shiftDate(row[3]));
			LocalDate listing = LocalDate.parse(shiftDate(row[4]));
			boolean current = !closing.isBefore(today);
			boolean listed = !listing.isAfter(today);
			if (code.equals("31") ? current : code.equals("32") ? !current && !listed : listed) {
				picked.add(row);
			}
		}
		if (picked.isEmpty()) {
			return "1";
		}
		final int dateField = code.equals("31") ? 3 : 4;
		picked.sort(Comparator.comparing((String[] row) -> row[dateField]));
		if (code.equals("33")) {
			Collections.reverse(picked);
		}
		List<String> records = new ArrayList<String>();
		if (code.equals("33")) {
			records.add(updateTime() + "#" + config("QuoteType"));
		}
		for (String[] row : picked) {
			String record = row[0] + ";" + row[1] + ";" + row[2] + ";" + shiftDate(row[dateField]) + ";" + row[5];
			if (code.equals("33")) {
				record += ";" + format(percent(row[5], row[6]), 2, false) + ";" + format(percent(row[5], row[7]), 2, false);
			}
			records.add(record);
		}
		return String.join("|", records) + "#" + picked.size();
	}

	/** "34": the other stocks of the symbol's industry, by symbol. */
	private String relatedSecurities(Map<String, String> q) throws IOException {
		List<Stock> stocks = stocks();
		Stock stock = find(stocks, param(q, "symbol"));
		List<Stock> related = new ArrayList<Stock>();
		if (stock != null && stock.industry.length() > 0) {
			for (Stock other : stocks) {
				if (other != stock && other.industry.equals(stock.industry)) {
					related.add(other);
				}
			}
		}
		related.sort(Comparator.comparing((Stock s) -> s.symbol));
		return stockRecords(related, quoteType(q));
	}

	/** "35": one line per warrant kind of the symbol: kind;symbol;name;price;symbol;name;price... */
	private String relatedWarrants(Map<String, String> q) throws IOException {
		String symbol = normalize(param(q, "symbol"));
		Map<String, StringBuilder> lines = new LinkedHashMap<String, StringBuilder>();
		String[] kinds = { "call", "put", "bull", "bear" };
		for (int i = 0; i < kinds.length; i++) {
			lines.put(kinds[i], new StringBuilder());
		}
		for (String[] row : rows("market_warrants.txt")) {
			// underlying;kind;symbol;name;price
			if (normalize(row[0]).equals(symbol) && lines.containsKey(row[1])) {
				lines.get(row[1]).append(';').append(row[2]).append(';').append(row[3]).append(';').append(row[4]);
			}
		}
		List<String> records = new ArrayList<String>();
		for (Map.Entry<String, StringBuilder> line : lines.entrySet()) {
			if (line.getValue().length() > 0) {
				records.add(line.getKey() + line.getValue());
			}
		}
		return String.join("|", records);
	}

	/** "36": the live picks of a trend and period: "signal#period;level|symbol;name|...", "1" if none. */
	private String livePicks(Map<String, String> q) throws IOException {
		String trend = param(q, "trend");
		String period = param(q, "period");
		List<Stock> stocks = stocks();
		for (String[] row : rows("market_livepicks.txt")) {
			// trend;period;signal;level;symbols
			if (row[0].equals(trend) && row[1].equals(period)) {
				StringBuilder sb = new StringBuilder(row[2]).append('#').append(period).append(';').append(row[3]);
				for (String symbol : row[4].split(",")) {
					Stock stock = find(stocks, symbol);
					if (stock != null) {
						sb.append('|').append(stock.symbol).append(';').append(stock.name);
					}
				}
				return sb.toString();
			}
		}
		return "1";
	}

	/**
	 * "37": the events of a month (type 1 all, type 2 result announcements only), by date, of the
	 * symbol in query ("0" or none = all). "38": the same search without a month, newest first.
	 * Answer "updateTime#symbol;name;date;period;title;value|...", "1" when nothing matches.
	 */
	private String corporateEvents(String code, Map<String, String> q) throws IOException {
		String month = param(q, "month");
		boolean resultsOnly = param(q, "type").equals("2");
		String symbol = param(q, "query");
		List<Stock> stocks = stocks();
		List<String[]> picked = new ArrayList<String[]>();
		for (String[] row : rows("market_events.txt")) {
			// symbol;date;kind (E event, R result);period;title;value
			String date = shiftDate(row[1]);
			if (month.length() > 0 && !date.startsWith(month)) {
				continue;
			}
			if (resultsOnly && !row[2].equals("R")) {
				continue;
			}
			if (symbol.length() > 0 && !symbol.equals("0") && !normalize(row[0]).equals(normalize(symbol))) {
				continue;
			}
			Stock stock = find(stocks, row[0]);
			picked.add(new String[] { normalize(row[0]), stock == null ? "" : stock.name, date, row[3], row[4],
					row.length > 5 ? row[5] : "" });
		}
		if (picked.isEmpty()) {
			return "1";
		}
		picked.sort(Comparator.comparing((String[] row) -> row[2]).thenComparing(row -> row[0]));
		if (code.equals("38")) {
			Collections.reverse(picked);
		}
		List<String> records = new ArrayList<String>();
		for (String[] row : picked) {
			records.add(String.join(";", row));
		}
		return updateTime() + "#" + String.join("|", records);
	}

	/** "49": warrant sponsors by turnover: "updateTime#method|code;name;turnover;change|...". */
	private String sponsors() throws IOException {
		List<String[]> rows = rows("market_sponsors.txt");
		rows.sort(Comparator.comparingDouble((String[] row) -> -Double.parseDouble(row[2])));
		StringBuilder sb = new StringBuilder(updateTime()).append('#').append(config("QuoteType"));
		for (String[] row : rows) {
			sb.append('|').append(row[0]).append(';').append(row[1]).append(';').append(row[2]).append(';').append(row[3]);
		}
		return sb.toString();
	}

	/** "52": the push settings of the registration/account: "0#0;timeframe;sortKey;sortOrder;pageIndex;0;pageSize". */
	private String pushSettings(Map<String, String> q) throws IOException {
		String settings = pushSettings.get(pushKey(q));
		if (settings == null) {
			settings = config("Push");
		}
		String[] f = settings.split(";");
		return "0#0;" + f[0] + ";" + f[1] + ";" + f[2] + ";" + f[3] + ";0;" + f[4];
	}

	/** "53": keeps the push settings sent for the registration/account and answers "0". */
	private String savePushSettings(Map<String, String> q) throws IOException {
		String[] defaults = config("Push").split(";");
		pushSettings.put(pushKey(q), intParam(q, "timeframe", Integer.parseInt(defaults[0])) + ";" + intParam(q, "sortKey", 1) + ";"
				+ intParam(q, "sortOrder", 1) + ";" + intParam(q, "pageIndex", 1) + ";" + intParam(q, "pageSize", Integer.parseInt(defaults[4])));
		return "0";
	}

	private static String pushKey(Map<String, String> q) {
		return param(q, "reg") + "/" + param(q, "account");
	}

	// ---- /web/<page> ------------------------------------------------------------------------------

	/** A small HTML page: the title from market_pages.txt and the data its kind shows for the query. */
	private String page(String name, Map<String, String> q) throws IOException {
		for (String[] row : rows("market_pages.txt")) {
			// name;title;kind (stock, news, indices:<market>, picks, text);text
			if (!row[0].equals(name)) {
				continue;
			}
			StringBuilder body = new StringBuilder();
			String kind = row[2];
			if (kind.equals("stock")) {
				Stock s = find(stocks(), param(q, "symbol"));
				if (s == null) {
					body.append("<p>No data for symbol ").append(escape(param(q, "symbol"))).append("</p>");
				} else {
					body.append("<h2>").append(escape(s.name)).append(" (").append(s.symbol).append(")</h2><table>");
					String[][] cells = { { "Last", s.lastText }, { "Change", s.changeText() }, { "% Change", s.percentText() },
							{ "High", s.highText }, { "Low", s.lowText }, { "52-week high", s.weekHighText },
							{ "52-week low", s.weekLowText }, { "Turnover", String.format(Locale.US, "%.0f", s.turnover) },
							{ "Industry", industryName(s.industry) } };
					for (int i = 0; i < cells.length; i++) {
						body.append("<tr><td>").append(cells[i][0]).append("</td><td>").append(escape(cells[i][1]))
								.append("</td></tr>");
					}
					body.append("</table>");
				}
			} else if (kind.equals("news")) {
				String[] story = null;
				for (String[] news : rows("market_news.txt", 7)) {
					if (news[0].equals(param(q, "id"))) {
						story = news;
					}
				}
				if (story == null) {
					body.append("<p>No story ").append(escape(param(q, "id"))).append("</p>");
				} else {
					body.append("<h2>").append(escape(story[5])).append("</h2><p>").append(shiftDate(story[4]))
							.append("</p><p>").append(escape(story[6])).append("</p>");
				}
			} else if (kind.startsWith("indices:")) {
				body.append("<table>");
				for (String[] index : rows("market_indices.txt")) {
					if (index[7].equals(kind.substring("indices:".length()))) {
						body.append("<tr><td>").append(escape(index[1])).append("</td><td>").append(index[3])
								.append("</td><td>").append(change(index[2], index[3])).append("</td><td>")
								.append(format(percent(index[2], index[3]), 2, true)).append("%</td></tr>");
					}
				}
				body.append("</table>");
			} else if (kind.equals("picks")) {
				List<Stock> stocks = stocks();
				body.append("<ul>");
				for (String[] pick : rows("market_livepicks.txt")) {
					if (pick[0].equals(param(q, "trend"))) {
						for (String symbol : pick[4].split(",")) {
							Stock s = find(stocks, symbol);
							if (s != null) {
								body.append("<li>").append(pick[1]).append("-day signal ").append(pick[2]).append(": ")
										.append(escape(s.name)).append(" (").append(s.symbol).append(") ").append(s.lastText)
										.append("</li>");
							}
						}
					}
				}
				body.append("</ul>");
			}
			if (row.length > 3 && row[3].length() > 0) {
				body.append("<p>").append(escape(row[3])).append("</p>");
			}
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(row[1]) + "</title></head><body><h1>"
					+ escape(row[1]) + "</h1>" + body + "<p>Updated " + updateTime() + "</p></body></html>";
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String industryName(String id) throws IOException {
		for (String[] row : rows("market_categories.txt")) {
			if (row[0].equals("industry") && row[1].equals(id)) {
				return row[2];
			}
		}
		return "";
	}

	// ---- data files ---------------------------------------------------------------------------------

	/** The ';' fields of each line of a data file; blank lines and lines starting with '#' are skipped. */
	private List<String[]> rows(String file) throws IOException {
		return rows(file, -1);
	}

	/** As rows(file), split into at most the number of fields: the last one keeps its ';' (news texts). */
	private List<String[]> rows(String file, int fields) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dataDir, file).toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				rows.add(line.split(";", fields));
			}
		}
		return rows;
	}

	/** A key=value of market_config.txt ("" when missing). */
	private String config(String key) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		for (String line : Files.readAllLines(new File(dataDir, "market_config.txt").toPath(), StandardCharsets.UTF_8)) {
			int index = line.indexOf('=');
			if (index > 0 && !line.startsWith("#")) {
				values.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
			}
		}
		String value = values.get(key);
		return value == null ? "" : value;
	}

	/** A text starting with a yyyy-MM-dd date, the date moved by the days from MarketDate to today. */
	private String shiftDate(String text) throws IOException {
		if (text.length() < 10 || !text.substring(0, 10).matches("\\d{4}-\\d{2}-\\d{2}")) {
			return text;
		}
		long days = ChronoUnit.DAYS.between(LocalDate.parse(config("MarketDate")), LocalDate.now());
		return LocalDate.parse(text.substring(0, 10)).plusDays(days) + text.substring(10);
	}

	private String updateTime() throws IOException {
		return shiftDate(config("UpdateTime"));
	}

	/** "R" for a real-time request (rt=1), else the QuoteType of the config (D = delayed). */
	private String quoteType(Map<String, String> q) throws IOException {
		return param(q, "rt").equals("1") ? "R" : config("QuoteType");
	}

	private List<Stock> stocks() throws IOException {
		List<Stock> stocks = new ArrayList<Stock>();
		for (String[] row : rows("market_stocks.txt")) {
			stocks.add(new Stock(row));
		}
		return stocks;
	}

	private static Stock find(List<Stock> stocks, String symbol) {
		String wanted = normalize(symbol);
		for (Stock stock : stocks) {
			if (stock.symbol.equals(wanted)) {
				return stock;
			}
		}
		return null;
	}

	private String stockRecords(List<Stock> stocks, String type) throws IOException {
		String time = updateTime();
		List<String> records = new ArrayList<String>();
		for (Stock stock : stocks) {
			records.add(stock.indexItem(type, time));
		}
		return String.join("|", records);
	}

	/** IndexItem record of a market_indices.txt row: symbol;name;prevClose;last;high;low;region;market. */
	private static String indexRecord(String[] row, String type, String time) {
		return row[0] + ";" + row[1] + ";" + row[3] + ";" + change(row[2], row[3]) + ";"
				+ format(percent(row[2], row[3]), 2, true) + ";" + row[4] + ";" + row[5] + ";" + row[6] + ";" + type + ";"
				+ time;
	}

	/** Numeric symbols as 5 digits ("5" and "0005" give "00005"); others upper case. */
	static String normalize(String symbol) {
		String s = symbol.trim();
		if (s.matches("\\d+")) {
			return String.format("%05d", Integer.parseInt(s));
		}
		return s.toUpperCase(Locale.US);
	}

	private static String param(Map<String, String> q, String name) {
		String value = q.get(name);
		return value == null ? "" : value.trim();
	}

	private static int intParam(Map<String, String> q, String name, int fallback) {
		try {
			return Integer.parseInt(param(q, name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static int decimals(String number) {
		int dot = number.indexOf('.');
		return dot < 0 ? 0 : number.length() - dot - 1;
	}

	private static String format(double value, int decimals, boolean sign) {
		String text = String.format(Locale.US, "%." + decimals + "f", value);
		if (text.matches("-0\\.?0*")) {
			text = text.substring(1);
		}
		return sign && value > 0 && !text.matches("0\\.?0*") ? "+" + text : text;
	}

	private static double percent(String previous, String last) {
		double prev = Double.parseDouble(previous);
		return prev == 0 ? 0 : (Double.parseDouble(last) - prev) / prev * 100;
	}

	private static String change(String previous, String last) {
		return format(Double.parseDouble(last) - Double.parseDouble(previous),
				Math.max(decimals(previous), decimals(last)), true);
	}

	/** A row of market_stocks.txt: symbol;name;market;industry;prevClose;last;high;low;weekHigh;weekLow;turnover. */
	private static final class Stock {
		final String symbol;
		final String name;
		final String market;
		final String industry;
		final String prevText;
		final String lastText;
		final String highText;
		final String lowText;
		final String weekHighText;
		final String weekLowText;
		final double last;
		final double high;
		final double low;
		final double weekHigh;
		final double weekLow;
		final double turnover;

		Stock(String[] row) {
			symbol = normalize(row[0]);
			name = row[1];
			market = row[2];
			industry = row[3];
			prevText = row[4];
			lastText = row[5];
			highText = row[6];
			lowText = row[7];
			weekHighText = row[8];
			weekLowText = row[9];
			last = Double.parseDouble(lastText);
			high = Double.parseDouble(highText);
			low = Double.parseDouble(lowText);
			weekHigh = Double.parseDouble(weekHighText);
			weekLow = Double.parseDouble(weekLowText);
			turnover = Double.parseDouble(row[10]);
		}

		double percent() {
			return MarketDataHandler.percent(prevText, lastText);
		}

		String changeText() {
			return change(prevText, lastText);
		}

		String percentText() {
			return format(percent(), 2, true);
		}

		/** symbol;name;last;change;changePercent;high;low;region;quoteType;updateTime */
		String indexItem(String type, String time) {
			return symbol + ";" + name + ";" + lastText + ";" + changeText() + ";" + percentText() + ";" + highText + ";"
					+ lowText + ";Hong Kong;" + type + ";" + time;
		}
	}
}
