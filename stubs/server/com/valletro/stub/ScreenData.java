package com.valletro.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stub server: the answers of the quote screens (60 quotes, 63 top 20, 64 forex,
 * 65 stocks finder, 66 dividend history) and of Portfolio Anywhere (40 list, 41 remove portfolio,
 * 42 add portfolio, 43 add or change a stock, 44 remove a stock, 45 a portfolio's stocks). Stocks
 * come from market_stocks.txt and the settings from market_config.txt, the rest from the
 * screen_*.txt files (read on each request). Portfolios are kept in memory per user; each user
 * starts with those of screen_portfolios.txt. Returns null for a code it does not answer.
 */
public final class ScreenData {

	/** Rows of the top-20 list. */
	private static final int TOP_SIZE = 20;

	/** Portfolios by user, in creation order. */
	private static final Map<String, List<Portfolio>> PORTFOLIOS = new HashMap<String, List<Portfolio>>();
	private static int nextPortfolioId = 1;
	private static int nextEntryId = 1;

	/** A Portfolio Anywhere portfolio kept in memory. */
	private static final class Portfolio {
		final String id;
		final String name;
		final List<Entry> entries = new ArrayList<Entry>();

		Portfolio(String name) {
			this.id = String.valueOf(nextPortfolioId++);
			this.name = name;
		}
	}

	/** One stock entry of a portfolio. */
	private static final class Entry {
		final String id;
		String code;
		String quantity;
		String price;

		Entry(String code, String quantity, String price) {
			this.id = String.valueOf(nextEntryId++);
			this.code = code;
			this.quantity = quantity;
			this.price = price;
		}
	}

	private ScreenData() {
	}

	public static synchronized String answer(String code, Map<String, String> query, File dataDir)
			throws IOException {
		switch (code) {
		case "60":
			return quotes(query, dataDir);
		case "63":
			return top20(query, dataDir);
		case "64":
			return forex(query, dataDir);
		case "65":
			return findStocks(query, dataDir);
		case "66":
			return dividends(query, dataDir);
		case "40":
			return portfolioList(query, dataDir);
		case "41":
			return removePortfolio(query, dataDir);
		case "42":
			return addPortfolio(query, dataDir);
		case "43":
			return saveStock(query, dataDir);
		case "44":
			return removeStock(query, dataDir);
		case "45":
			return portfolioStocks(query, dataDir);
		default:
			return null;
		}
	}

	// ---- quote screens --------------------------------------------------------------------------

	/** "60": the quotes of the comma-separated symbols, in query order (unknown ones left out). */
	private static String quotes(Map<String, String> q, File dataDir) throws IOException {
		Map<String, String[]> stocks = stocks(dataDir);
		List<String> records = new ArrayList<String>();
		for (String symbol : param(q, "symbol").split(",")) {
			String[] stock = symbol.trim().length() == 0 ? null : stocks.get(MarketDataHandler.normalize(symbol));
			if (stock != null) {
				records.add(stockRecord(stock, q, dataDir));
			}
		}
		return String.join("|", records);
	}

	/** "63": the 20 stocks with the highest turnover. */
	private static String top20(Map<String, String> q, File dataDir) throws IOException {
		List<String[]> stocks = new ArrayList<String[]>(stocks(dataDir).values());
		stocks.sort(Comparator.comparingDouble((String[] s) -> Double.parseDouble(s[10])).reversed());
		List<String> records = new ArrayList<String>();
		for (int i = 0; i < stocks.size() && i < TOP_SIZE; i++) {
			records.add(stockRecord(stocks.get(i), q, dataDir));
		}
		return String.join("|", records);
	}

	/** "65": the stocks whose symbol or name holds the query (ignoring case), by symbol; all when empty. */
	private static String findStocks(Map<String, String> q, File dataDir) throws IOException {
		String wanted = param(q, "query").toLowerCase(Locale.US);
		List<String[]> stocks = new ArrayList<String[]>(stocks(dataDir).values());
		stocks.sort(Comparator.comparing((String[] s) -> s[0]));
		List<String> records = new ArrayList<String>();
		for (String[] stock : stocks) {
			if (stock[0].contains(wanted) || stock[1].toLowerCase(Locale.US).contains(wanted)) {
				records.add(stockRecord(stock, q, dataDir));
			}
		}
		return String.join("|", records);
	}

	/** "64": code;name;rate;change;changePercent;high;low;Forex;quoteType;updateTime of each rate. */
	private static String forex(Map<String, String> q, File dataDir) throws IOException {
		List<String> records = new ArrayList<String>();
		for (String[] row : rows(dataDir, "screen_forex.txt")) {
			records.add(row[0] + ";" + row[1] + ";" + row[3] + ";" + change(row[2], row[3]) + ";"
					+ format(percent(row[2], row[3]), 2, true) + ";" + row[4] + ";" + row[5] + ";Forex;"
					+ quoteType(q, dataDir) + ";" + updateTime(dataDir));
		}
		return String.join("|", records);
	}

	/**
	 * "66": "symbol;name#announceDate;exDate;payableDate;dividend|..." newest first, or "1" when the
	 * stock has no dividend history.
	 */
	private static String dividends(Map<String, String> q, File dataDir) throws IOException {
		String symbol = MarketDataHandler.normalize(param(q, "symbol"));
		List<String> records = new ArrayList<String>();
		for (String[] row : rows(dataDir, "screen_dividends.txt")) {
			if (row[0].equals(symbol)) {
				records.add(shiftDate(row[1], dataDir) + ";" + shiftDate(row[2], dataDir) + ";"
						+ shiftDate(row[3], dataDir) + ";" + row[4]);
			}
		}
		if (records.isEmpty()) {
			return "1";
		}
		String[] stock = stocks(dataDir).get(symbol);
		return symbol + ";" + (stock == null ? "" : stock[1]) + "#" + String.join("|", records);
	}

	/**
	 * symbol;name;last;change;changePercent;high;low;region;quoteType;updateTime;volume of a
	 * market_stocks.txt row (symbol;name;market;industry;prevClose;last;high;low;weekHigh;weekLow;
	 * turnover); the volume is the turnover over the last price.
	 */
	private static String stockRecord(String[] s, Map<String, String> q, File dataDir) throws IOException {
		long volume = Math.round(Double.parseDouble(s[10]) / Double.parseDouble(s[5]));
		return s[0] + ";" + s[1] + ";" + s[5] + ";" + change(s[4], s[5]) + ";" + format(percent(s[4], s[5]), 2, true)
				+ ";" + s[6] + ";" + s[7] + ";Hong Kong;" + quoteType(q, dataDir) + ";" + updateTime(dataDir) + ";"
				+ volume;
	}

	// ---- Portfolio Anywhere ------------------------------------------------------------------------

	/** The user's portfolios; a new user gets those of screen_portfolios.txt. */
	private static List<Portfolio> portfolios(Map<String, String> q, File dataDir) throws IOException {
		String user = param(q, "user");
		List<Portfolio> list = PORTFOLIOS.get(user);
		if (list == null) {
			list = new ArrayList<Portfolio>();
			for (String line : lines(dataDir, "screen_portfolios.txt")) {
				String[] parts = line.split("\\|");
				Portfolio portfolio = new Portfolio(parts[0]);
				for (int i = 1; i < parts.length; i++) {
					String[] stock = parts[i].split(";");
					portfolio.entries.add(new Entry(stock[0], stock[1], stock[2]));
				}
				list.add(portfolio);
			}
			PORTFOLIOS.put(user, list);
		}
		return list;
	}

	private static Portfolio portfolio(Map<String, String> q, File dataDir) throws IOException {
		for (Portfolio portfolio : portfolios(q, dataDir)) {
			if (portfolio.id.equals(param(q, "portfolio"))) {
				return portfolio;
			}
		}
		return null;
	}

	/** "40": "id;name|id;name..." of the user's portfolios, "1" when there are none. */
	private static String portfolioList(Map<String, String> q, File dataDir) throws IOException {
		List<String> records = new ArrayList<String>();
		for (Portfolio portfolio : portfolios(q, dataDir)) {
			records.add(portfolio.id + ";" + portfolio.name);
		}
		return records.isEmpty() ? "1" : String.join("|", records);
	}

	/** "41": removes the portfolio; "1" when removed, else "0". */
	private static String removePortfolio(Map<String, String> q, File dataDir) throws IOException {
		Portfolio portfolio = portfolio(q, dataDir);
		return portfolio != null && portfolios(q, dataDir).remove(portfolio) ? "1" : "0";
	}

	/** "42": adds a portfolio named "name"; its id, or "0" for a blank name. */
	private static String addPortfolio(Map<String, String> q, File dataDir) throws IOException {
		String name = param(q, "name");
		if (name.length() == 0) {
			return "0";
		}
		Portfolio portfolio = new Portfolio(name);
		portfolios(q, dataDir).add(portfolio);
		return portfolio.id;
	}

	/**
	 * "43": adds the stock (code, quantity, price) to the portfolio, or changes the entry "entry" when
	 * given; the entry id, or "0" when the portfolio, entry or stock is unknown or the quantity or
	 * price is not a positive number.
	 */
	private static String saveStock(Map<String, String> q, File dataDir) throws IOException {
		Portfolio portfolio = portfolio(q, dataDir);
		String code = MarketDataHandler.normalize(param(q, "code"));
		if (portfolio == null || !stocks(dataDir).containsKey(code)) {
			return "0";
		}
		int quantity;
		double price;
		try {
			quantity = Integer.parseInt(param(q, "quantity"));
			price = Double.parseDouble(param(q, "price"));
		} catch (NumberFormatException e) {
			return "0";
		}
		if (quantity <= 0 || price <= 0) {
			return "0";
		}
		if (param(q, "entry").length() == 0) {
			Entry entry = new Entry(code, String.valueOf(quantity), param(q, "price"));
			portfolio.entries.add(entry);
			return entry.id;
		}
		for (Entry entry : portfolio.entries) {
			if (entry.id.equals(param(q, "entry"))) {
				entry.code = code;
				entry.quantity = String.valueOf(quantity);
				entry.price = param(q, "price");
				return entry.id;
			}
		}
		return "0";
	}

	/** "44": removes the entry "entry" of stock "code"; "1" when removed, else "0". */
	private static String removeStock(Map<String, String> q, File dataDir) throws IOException {
		Portfolio portfolio = portfolio(q, dataDir);
		String code = MarketDataHandler.normalize(param(q, "code"));
		for (int i = 0; portfolio != null && i < portfolio.entries.size(); i++) {
			Entry entry = portfolio.entries.get(i);
			if (entry.id.equals(param(q, "entry")) && entry.code.equals(code)) {
				portfolio.entries.remove(i);
				return "1";
			}
		}
		return "0";
	}

	/** "45": "entryId;code;name;quantity;price|..." of the portfolio, "1" when it has none. */
	private static String portfolioStocks(Map<String, String> q, File dataDir) throws IOException {
		Portfolio portfolio = portfolio(q, dataDir);
		if (portfolio == null || portfolio.entries.isEmpty()) {
			return "1";
		}
		Map<String, String[]> stocks = stocks(dataDir);
		List<String> records = new ArrayList<String>();
		for (Entry entry : portfolio.entries) {
			String[] stock = stocks.get(entry.code);
			records.add(entry.id + ";" + entry.code + ";" + (stock == null ? entry.code : stock[1]) + ";"
					+ entry.quantity + ";" + entry.price);
		}
		return String.join("|", records);
	}

	// ---- data files ------------------------------------------------------------------------------

	private static List<String> lines(File dataDir, String file) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(dataDir, file).toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				lines.add(line);
			}
		}
		return lines;
	}

	private static List<String[]> rows(File dataDir, String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : lines(dataDir, file)) {
			rows.add(line.split(";", -1));
		}
		return rows;
	}

	/** The rows of market_stocks.txt by symbol, in file order. */
	private static Map<String, String[]> stocks(File dataDir) throws IOException {
		Map<String, String[]> stocks = new LinkedHashMap<String, String[]>();
		for (String[] row : rows(dataDir, "market_stocks.txt")) {
			row[0] = MarketDataHandler.normalize(row[0]);
			stocks.put(row[0], row);
		}
		return stocks;
	}

	/** A key=value of market_config.txt ("" when missing). */
	private static String config(File dataDir, String key) throws IOException {
		for (String line : lines(dataDir, "market_config.txt")) {
			int index = line.indexOf('=');
			if (index > 0 && line.substring(0, index).trim().equals(key)) {
				return line.substring(index + 1).trim();
			}
		}
		return "";
	}

	/** "R" for a real-time request (rt=1), else the QuoteType of the config. */
	private static String quoteType(Map<String, String> q, File dataDir) throws IOException {
		return param(q, "rt").equals("1") ? "R" : config(dataDir, "QuoteType");
	}

	private static String updateTime(File dataDir) throws IOException {
		return shiftDate(config(dataDir, "UpdateTime"), dataDir);
	}

	/** A text starting with a yyyy-MM-dd date, the date moved by the days from MarketDate to today. */
	private static String shiftDate(String text, File dataDir) throws IOException {
		if (text.length() < 10 || !text.substring(0, 10).matches("\\d{4}-\\d{2}-\\d{2}")) {
			return text;
		}
		long days = ChronoUnit.DAYS.between(LocalDate.parse(config(dataDir, "MarketDate")), LocalDate.now());
		return LocalDate.parse(text.substring(0, 10)).plusDays(days) + text.substring(10);
	}

	private static String param(Map<String, String> q, String name) {
		String value = q.get(name);
		return value == null ? "" : value.trim();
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

	/** last - previous with the decimals of the longer of the two, signed. */
	private static String change(String previous, String last) {
		return format(Double.parseDouble(last) - Double.parseDouble(previous),
				Math.max(decimals(previous), decimals(last)), true);
	}

	private static int decimals(String number) {
		int dot = number.indexOf('.');
		return dot < 0 ? 0 : number.length() - dot - 1;
	}
}
