package com.valletro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.valletro.android.SignatureHelper;
import com.valletro.d.request.trading.TradingRequests;
import com.valletro.trade.request.AbstractRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Part of the stub server: the broker's trading server, under /trade/&lt;endpoint&gt; (the endpoint
 * names of TradingRequests). Accounts, cash, positions, today's orders and the fund history come
 * from broker.txt in the data directory and are kept in memory; place, modify and cancel,
 * deposits, withdrawals and password changes change them.
 * <p>
 * Request: a POST whose body is Base64 text of the encrypted fields, as AbstractRequest builds
 * it (URL-encoded name=value pairs joined by '&amp;'; unnamed field ids as "f" + id). The cipher
 * is read from the registered request itself, the key from the "key" line of broker.txt.
 * <p>
 * Answer (UTF-8 text, always HTTP 200): a first line "OK", or "ERR\t&lt;code&gt;\t&lt;message&gt;"
 * alone; after "OK" one line per row, cells separated by tabs. A cell holding a nested table (the
 * executions of an order, column 16 of getSingleOrder) starts with '\u001d'; its rows are
 * separated by '\u001e' and its cells by '\u001f'. The columns are those the d/response classes
 * read for the code.
 * <p>
 * Logins: loginAuthen with client_acc_code and password (plain or Base64) opens a session; a
 * sessionStatus request gives a challenge (ERND, ESESS) that loginAuthen (key: the password) or,
 * after a timestamped sessionStatus, secLoginAuthen (key: the first ERND, the security token)
 * accepts signed with SignatureHelper in field 55; secLoginAuthen also needs the second password
 * (one-time password or PIN digits, broker.txt "second" lines) sent with the sessionStatus that
 * gave the security token. Other requests find the account by client_acc_code, else by
 * session_id; orders and enquiries whose session_id is no longer the account's session (a later
 * login took it) get SEE520.
 */
public class BrokerHandler implements HttpHandler {

	private static final String[] OPEN_STATUSES = { "NEW", "WA", "PRO", "Q", "PEX" };

	private final File dataDir;
	private final Map<String, Short> codes = new HashMap<String, Short>();
	private final String transformer;
	private String key;
	private Map<String, Account> accounts;
	private Map<String, String[]> stocks;
	private Map<String, Double> rates;
	/** Security tokens (the ERND of a first sessionStatus) by value. */
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	/** The second password (field password) sent with the sessionStatus that gave each security token. */
	private final Map<String, String> secondPasswords = new HashMap<String, String>();
	/** Challenges given by sessionStatus and not yet signed. */
	private final List<Challenge> challenges = new ArrayList<Challenge>();
	private int counter = 0;
	private int orderCounter = 200000;

	public BrokerHandler(File dataDir) throws IOException {
		this.dataDir = dataDir;
		TradingRequests requests = new TradingRequests();
		for (short code = 0; code < 2000; code++) {
			AbstractRequest request = requests.lookup(code);
			if (request != null) {
				codes.put(request.getEndpoint(), Short.valueOf(code));
			}
		}
		// The cipher the client uses, as the request sets it while building a body with the key.
		load();
		AbstractRequest login = requests.lookup((short) 500);
		login.setParameter("encryptionKey", key);
		login.buildRequest("");
		transformer = login.getTransformer();
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			String path = exchange.getRequestURI().getPath();
			Short code = codes.get(path.substring(path.lastIndexOf('/') + 1));
			Map<String, String> fields = decode(read(exchange.getRequestBody()));
			answer = code == null ? error("E999", "Unknown request") : answer(code.shortValue(), fields);
		} catch (Exception e) {
			answer = error("E998", String.valueOf(e.getMessage()));
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(short code, Map<String, String> f) {
		if (code == 500 || code == 524) {
			return login(code, f);
		}
		Account account = find(f);
		if (account == null) {
			return error("SEE520", "Session expired, please login again");
		}
		String session = f.get("session_id");
		if (code != 512 && code != 515 && code != 516 && session != null && account.sessionId != null
				&& !session.equals(account.sessionId)) {
			// a later login of the account has taken the session
			return error("SEE520", "Another user login this account!");
		}
		switch (code) {
		case 516:
			return challenge(account, f);
		case 512:
			account.sessionId = null;
			return ok(new String[] { "Success" });
		case 515:
			if (account.sessionId == null) {
				account.sessionId = "S" + account.id + "-" + (++counter);
			}
			// c0 session, c1 login ids, c2 client code, c3 market-data user, c4 ticket
			return ok(new String[] { account.sessionId, account.id, account.id, account.mdpUser,
					Base64.getEncoder().encodeToString(("TICKET-" + account.id).getBytes()) });
		case 504:
			return orders(account);
		case 505:
			return orderDetails(account, f.get("order_no"));
		case 501:
			return placeOrder(account, f);
		case 502:
			return updateOrder(account, f);
		case 503:
			return cancelOrder(account, f.get("order_no"));
		case 507:
			return cashInfo(account);
		case 508:
			return cashByCurrency(account);
		case 509:
			return positions(account);
		case 513:
			if (!account.checkPassword(f.get("old_pwd"))) {
				return error("E102", "The old password is incorrect");
			}
			if (empty(f.get("new_pwd"))) {
				return error("E103", "The new password is empty");
			}
			account.password = f.get("new_pwd");
			// a forced password change ("A") is done once the password is changed
			account.twoFactor = "A".equals(account.twoFactor) ? "N" : account.twoFactor;
			return ok(new String[] { "Success" });
		case 600:
		case 601:
			return transfer(account, code == 600, f);
		case 602:
			return fundHistory(account, f);
		default:
			return error("E999", "Unknown request");
		}
	}

	/** loginAuthen (500) and secLoginAuthen (524); answers the account (AccountInfo). */
	private String login(short code, Map<String, String> f) {
		Account account = null;
		String signature = f.get("f55");
		if (signature != null) {
			String token = null;
			for (Challenge c : challenges) {
				if (code == 524 ? c.key != null && signature.equals(sign(c.key, c))
						: signature.equals(sign(c.account.password, c))
								|| signature.equals(sign(base64(c.account.password), c))) {
					account = c.account;
					token = c.key;
					challenges.remove(c);
					break;
				}
			}
			if (account == null) {
				return error("E101", "Invalid signature");
			}
			if (code == 524 && !account.checkSecondPassword(secondPasswords.get(token))) {
				return error("E104", "Invalid one-time password or PIN");
			}
		} else if (code == 500) {
			account = accounts.get(upper(f.get("client_acc_code")));
			if (account == null || !account.checkPassword(f.get("password"))) {
				return error("E100", "Invalid login ID or password");
			}
			account.sessionId = "S" + account.id + "-" + (++counter);
		} else {
			return error("E101", "Invalid signature");
		}
		if (account.sessionId == null) {
			account.sessionId = "S" + account.id + "-" + (++counter);
		}
		// c0 account, c1 two-factor type, c2 expiry, c3 PIN positions, c4 market-data user, c5 its
		// password, c6 session, c7 trade types, c8 PIN challenge, c9 branch, c10 currency, c11 account
		// type, c12 registration flag, c13 login mode, c14 region, c15 channel, c16 last login, c17 status
		return ok(new String[] { account.id, account.twoFactor, account.expiry, account.pinPositions,
				account.mdpUser, account.mdpPassword, account.sessionId, "LAE",
				"PIN" + counter, "001", base(), "C", account.registration, "N", "HK", "MB", "", "A" });
	}

	/**
	 * sessionStatus (516): a new challenge (ERND, ESESS). With the time (field 21) and a security
	 * token as session_id, the data to sign is the account and the time, and the key is the token;
	 * otherwise the ERND becomes a security token.
	 */
	private String challenge(Account account, Map<String, String> f) {
		Challenge c = new Challenge();
		c.token = "T" + Integer.toHexString(0x10000 + (++counter) * 7919);
		String key = f.get("session_id");
		if (f.get("f21") != null && tokens.containsKey(key)) {
			c.account = tokens.get(key);
			c.key = key;
			c.data = c.account.id + "|" + f.get("f21");
		} else {
			c.account = account;
			c.data = "D" + Integer.toHexString(0x20000 + counter * 104729);
			tokens.put(c.token, account);
			secondPasswords.put(c.token, f.get("password"));
		}
		challenges.add(c);
		return ok(new String[] { c.token, c.data });
	}

	private static String sign(String secret, Challenge c) {
		return SignatureHelper.sign(secret, c.data, c.token);
	}

	/** getTodayOrder (504): OrderSummary rows. */
	private String orders(Account account) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Order o : account.orders) {
			rows.add(new String[] { account.id, o.code, o.side, o.reference, money(o.price), String.valueOf(o.qty),
					String.valueOf(o.execQty), o.status, o.id, o.time, stock(o.code)[1], stock(o.code)[4],
					o.tradeType, "", "", "", "" });
		}
		return ok(rows.toArray(new String[rows.size()][]));
	}

	/** getSingleOrder (505): one OrderDetail row, the executions nested in column 16. */
	private String orderDetails(Account account, String orderId) {
		Order o = account.order(orderId);
		if (o == null) {
			return error("E200", "Order not found");
		}
		StringBuilder trades = new StringBuilder("\u001d");
		if (o.execQty > 0) {
			// TradeDetail: order id, trade id, price, quantity, time, charge
			trades.append(o.id).append('\u001f').append("TR").append(o.id).append('\u001f')
					.append(money(o.execPrice)).append('\u001f').append(o.execQty).append('\u001f').append(o.time)
					.append('\u001f').append(money(o.execPrice * o.execQty * 0.0025));
		}
		return ok(new String[] { o.code, o.side, money(o.price), String.valueOf(o.qty),
				String.valueOf(o.qty - o.execQty), String.valueOf(o.execQty), money(o.execPrice), o.status, "", o.id,
				o.tradeType, o.time, o.remark, stock(o.code)[1], stock(o.code)[2], "", trades.toString(), "" });
	}

	/** PlaceOrder (501): checks lot size, cash or holding; answers the new order id. */
	private String placeOrder(Account account, Map<String, String> f) {
		String[] stock = stocks.get(f.get("product_code") == null ? "" : f.get("product_code").trim());
		if (stock == null) {
			return error("E300", "Unknown stock code");
		}
		Order o = new Order();
		o.code = stock[0];
		o.side = "S".equalsIgnoreCase(f.get("bs_flag")) ? "S" : "B";
		o.tradeType = empty(f.get("order_type")) ? "L" : f.get("order_type");
		try {
			o.price = Double.parseDouble(f.get("price"));
			o.qty = Long.parseLong(f.get("qty").replace(",", ""));
		} catch (RuntimeException e) {
			return error("E301", "Invalid price or quantity");
		}
		String check = checkOrder(account, o, null);
		if (check != null) {
			return check;
		}
		o.id = String.valueOf(++orderCounter);
		o.reference = f.get("f22") == null ? "" : f.get("f22");
		o.status = "NEW";
		o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		o.remark = "-1";
		account.orders.add(o);
		return ok(new String[] { o.id });
	}

	/** UpdateOrder (502): new price and quantity of an open order. */
	private String updateOrder(Account account, Map<String, String> f) {
		Order o = account.order(f.get("order_no"));
		if (o == null) {
			return error("E200", "Order not found");
		}
		if (!open(o)) {
			return error("E201", "The order can no longer be modified");
		}
		Order changed = new Order();
		changed.code = o.code;
		changed.side = o.side;
		changed.tradeType = o.tradeType;
		try {
			changed.price = "0".equals(f.get("price")) ? o.price : Double.parseDouble(f.get("price"));
			changed.qty = Long.parseLong(f.get("qty").replace(",", ""));
		} catch (RuntimeException e) {
			return error("E301", "Invalid price or quantity");
		}
		if (changed.qty < o.execQty) {
			return error("E302", "The quantity is below the executed quantity");
		}
		String check = checkOrder(account, changed, o);
		if (check != null) {
			return check;
		}
		o.price = changed.price;
		o.qty = changed.qty;
		return ok(new String[] { "Success" });
	}

	/** CancelOrder (503): an open order becomes CAN. */
	private String cancelOrder(Account account, String orderId) {
		Order o = account.order(orderId);
		if (o == null) {
			return error("E200", "Order not found");
		}
		if (!open(o)) {
			return error("E202", "The order can no longer be cancelled");
		}
		o.status = "CAN";
		return ok(new String[] { "Success" });
	}

	/** Null when the order fits the lot size and the cash or holding, leaving out the order replaced. */
	private String checkOrder(Account account, Order o, Order replaced) {
		long lot = Long.parseLong(stocks.get(o.code)[2]);
		if (o.qty <= 0 || o.qty % lot != 0) {
			return error("E303", "The quantity must be a multiple of the lot size " + lot);
		}
		if (o.price <= 0 && !"A".equals(o.tradeType)) {
			return error("E301", "Invalid price or quantity");
		}
		double price = o.price > 0 ? o.price : Double.parseDouble(stocks.get(o.code)[3]);
		if ("B".equals(o.side)) {
			double hold = hold(account) - (replaced == null ? 0 : outstanding(replaced));
			if (price * o.qty > account.cash(base()) - hold) {
				return error("E304", "Insufficient cash");
			}
		} else {
			long onHold = sellOnHold(account, o.code) - (replaced == null ? 0 : replaced.qty - replaced.execQty);
			if (o.qty > account.position(o.code) - onHold) {
				return error("E305", "Insufficient holding");
			}
		}
		return null;
	}

	/** getCashInfo (507): one CashInfo row in the base currency. */
	private String cashInfo(Account account) {
		double total = 0;
		for (Map.Entry<String, Double> cash : account.cash.entrySet()) {
			total += cash.getValue().doubleValue() * rate(cash.getKey());
		}
		double marketValue = 0;
		for (Map.Entry<String, Long> position : account.positions.entrySet()) {
			marketValue += position.getValue().longValue() * Double.parseDouble(stock(position.getKey())[3]);
		}
		double hold = hold(account);
		double available = total - hold;
		// c0 total, c1 available, c2 uncleared, c3 market value, c4 margin value, c5 currency, c6 hold,
		// c7 net trade amount, c8 used purchasing power, c9 available purchasing power, c10
		// withdrawable, c13 limit value
		String[] row = new String[22];
		for (int i = 0; i < row.length; i++) {
			row[i] = "0";
		}
		row[0] = money(total);
		row[1] = money(available);
		row[3] = money(marketValue);
		row[5] = base();
		row[6] = money(hold);
		row[8] = money(hold);
		row[9] = money(available);
		row[10] = money(available);
		return ok(row);
	}

	/** getCashInfoByCurrency (508): CashByCurrency rows. */
	private String cashByCurrency(Account account) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<String, Double> cash : account.cash.entrySet()) {
			String currency = cash.getKey();
			double total = cash.getValue().doubleValue();
			double available = currency.equals(base()) ? total - hold(account) : total;
			// c1 currency, c2 rate, c3 available, c4 total, c5 uncleared, c6 T net trade, c7 withdrawal
			// request, c8 unpresented, c9 cash in base currency, c10 reference
			rows.add(new String[] { account.id, currency, String.valueOf(rate(currency)), money(available),
					money(total), "0", "0", "0", "0", money(total * rate(currency)), "" });
		}
		return ok(rows.toArray(new String[rows.size()][]));
	}

	/** getPosition (509): Position rows; column 11 is the quantity held by open sell orders. */
	private String positions(Account account) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<String, Long> position : account.positions.entrySet()) {
			String[] stock = stock(position.getKey());
			// c1 code, c2 name, c3 quantity, c4 price, c5 uncleared, c9 market, c10 lot size, c11 on
			// hold, c12 T+1, c13 T+2
			rows.add(new String[] { account.id, stock[0], stock[1], String.valueOf(position.getValue()), stock[3],
					"0", "", "", "", stock[4], stock[2], String.valueOf(sellOnHold(account, stock[0])), "0", "0" });
		}
		return ok(rows.toArray(new String[rows.size()][]));
	}

	/** cashIn (600) and cashOut (601): change the cash of a currency and record the transfer. */
	private String transfer(Account account, boolean deposit, Map<String, String> f) {
		String currency = empty(f.get("ccy")) ? base() : f.get("ccy").toUpperCase(Locale.US);
		double amount;
		try {
			amount = Double.parseDouble(f.get("amount").replace(",", ""));
		} catch (RuntimeException e) {
			return error("E400", "Invalid amount");
		}
		if (amount <= 0 || !rates.containsKey(currency)) {
			return error("E400", "Invalid amount");
		}
		double available = account.cash(currency) - (currency.equals(base()) ? hold(account) : 0);
		if (!deposit && amount > available) {
			return error("E401", "Insufficient cash");
		}
		account.cash.put(currency, Double.valueOf(account.cash(currency) + (deposit ? amount : -amount)));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String remark = empty(f.get("remark")) ? (empty(f.get("bank_code")) ? "" : f.get("bank_code")) : f.get("remark");
		account.funds.add(new String[] { "T" + (++orderCounter), deposit ? "CASH-IN" : "CASH-OUT", remark, today,
				today, "", "", currency, money(amount), "Completed" });
		return ok(new String[] { "Success" });
	}

	/** cashIo (602): the fund history (ProductInfo rows), between fromDate and toDate when given. */
	private String fundHistory(Account account, Map<String, String> f) {
		String from = date(f.get("fromDate"));
		String to = date(f.get("toDate"));
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] fund : account.funds) {
			// order id, fund code, fund name, trade date, settlement date, units, price, currency,
			// amount, status
			if ((from != null && fund[3].compareTo(from) < 0) || (to != null && fund[3].compareTo(to) > 0)) {
				continue;
			}
			// c0 order id, c1 fund code, c2 fund name, c3 price tick, c11 trade date, c12 settlement
			// date, c13 units, c14 price, c15 currency, c16 amount, c17 status
			rows.add(new String[] { fund[0], fund[1], fund[2], "0.01", "", "", "", "", "", "", "", fund[3], fund[4],
					fund[5], fund[6], fund[7], fund[8], fund[9] });
		}
		return ok(rows.toArray(new String[rows.size()][]));
	}

	private Account find(Map<String, String> f) {
		Account account = accounts.get(upper(f.get("client_acc_code")));
		String session = f.get("session_id");
		for (Account a : accounts.values()) {
			if (account == null && session != null && session.equals(a.sessionId)) {
				account = a;
			}
		}
		return account != null ? account : tokens.get(session);
	}

	private double hold(Account account) {
		double hold = 0;
		for (Order o : account.orders) {
			if ("B".equals(o.side) && open(o)) {
				hold += outstanding(o);
			}
		}
		return hold;
	}

	private double outstanding(Order o) {
		return (o.price > 0 ? o.price : Double.parseDouble(stock(o.code)[3])) * (o.qty - o.execQty);
	}

	private long sellOnHold(Account account, String code) {
		long qty = 0;
		for (Order o : account.orders) {
			if ("S".equals(o.side) && o.code.equals(code) && open(o)) {
				qty += o.qty - o.execQty;
			}
		}
		return qty;
	}

	private static boolean open(Order o) {
		for (int i = 0; i < OPEN_STATUSES.length; i++) {
			if (OPEN_STATUSES[i].equals(o.status)) {
				return true;
			}
		}
		return false;
	}

	private String[] stock(String code) {
		String[] stock = stocks.get(code);
		return stock != null ? stock : new String[] { code, code, "1", "0", "HKEX" };
	}

	private String base() {
		return rates.keySet().iterator().next();
	}

	private double rate(String currency) {
		Double rate = rates.get(currency);
		return rate == null ? 1 : rate.doubleValue();
	}

	/** "yyyy-MM-dd" of a date given as yyyy-MM-dd or yyyyMMdd; null when empty. */
	private static String date(String text) {
		if (empty(text)) {
			return null;
		}
		String digits = text.replace("-", "").replace("/", "");
		return digits.length() == 8 ? digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6)
				: text;
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", Double.valueOf(value));
	}

	private static boolean empty(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static String upper(String text) {
		return text == null ? "" : text.trim().toUpperCase(Locale.US);
	}

	private static String base64(String text) {
		try {
			return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String ok(String[]... rows) {
		StringBuilder sb = new StringBuilder("OK\n");
		for (String[] row : rows) {
			for (int i = 0; i < row.length; i++) {
				sb.append(i > 0 ? "\t" : "").append(row[i] == null ? "" : row[i]);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	private static String error(String code, String message) {
		return "ERR\t" + code + "\t" + message + "\n";
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	/** The request fields by name, from the Base64 encrypted body. */
	private Map<String, String> decode(String body) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		if (body.trim().length() == 0) {
			return fields;
		}
		byte[] plain = AbstractRequest.transform(transformer, key, Cipher.DECRYPT_MODE,
				Base64.getDecoder().decode(body.trim()));
		String text = new String(plain, "UTF-8");
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return fields;
	}

	/** Reads broker.txt: account, key, rate, stock, cash, position, order and fund lines. */
	private void load() throws IOException {
		accounts = new LinkedHashMap<String, Account>();
		stocks = new LinkedHashMap<String, String[]>();
		rates = new LinkedHashMap<String, Double>();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(new File(dataDir, "broker.txt")), "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.startsWith("#") || line.trim().length() == 0) {
					continue;
				}
				String[] c = line.split("\t", -1);
				if (c[0].equals("account")) {
					Account a = new Account();
					a.id = c[1];
					a.password = c[2];
					a.name = c[3];
					a.twoFactor = "none".equals(c[4]) ? "N" : c[4];
					a.pinPositions = "-".equals(c[5]) ? "" : c[5];
					a.registration = c[6];
					a.expiry = c[7];
					a.mdpUser = c[8];
					a.mdpPassword = c[9];
					accounts.put(a.id.toUpperCase(Locale.US), a);
				} else if (c[0].equals("rate")) {
					rates.put(c[1], Double.valueOf(c[2]));
				} else if (c[0].equals("stock")) {
					stocks.put(c[1], new String[] { c[1], c[2], c[3], c[4], c[5] });
				} else if (c[0].equals("cash")) {
					accounts.get(c[1]).cash.put(c[2], Double.valueOf(c[3]));
				} else if (c[0].equals("position")) {
					accounts.get(c[1]).positions.put(c[2], Long.valueOf(c[3]));
				} else if (c[0].equals("order")) {
					Order o = new Order();
					o.id = c[2];
					o.code = c[3];
					o.side = c[4];
					o.price = Double.parseDouble(c[5]);
					o.qty = Long.parseLong(c[6]);
					o.execQty = Long.parseLong(c[7]);
					o.execPrice = Double.parseDouble(c[8]);
					o.status = c[9];
					o.tradeType = c[10];
					o.time = today + " " + c[11];
					o.remark = c[12];
					o.reference = "R" + o.id;
					accounts.get(c[1]).orders.add(o);
				} else if (c[0].equals("key")) {
					key = c[1];
				} else if (c[0].equals("second")) {
					accounts.get(c[1]).secondPassword = c[2];
				} else if (c[0].equals("fund")) {
					String[] fund = new String[10];
					System.arraycopy(c, 2, fund, 0, 10);
					accounts.get(c[1]).funds.add(fund);
				}
			}
		} finally {
			reader.close();
		}
	}

	/** One broker account and what it holds. */
	private static final class Account {
		String id;
		String password;
		String name;
		String twoFactor;
		String pinPositions;
		String registration;
		String expiry;
		String mdpUser;
		String mdpPassword;
		/** The one-time password, or the whole PIN of a "P" account; null: no second factor. */
		String secondPassword;
		String sessionId;
		final Map<String, Double> cash = new LinkedHashMap<String, Double>();
		final Map<String, Long> positions = new LinkedHashMap<String, Long>();
		final List<Order> orders = new ArrayList<Order>();
		final List<String[]> funds = new ArrayList<String[]>();

		boolean checkPassword(String given) {
			return given != null && (given.equals(password) || given.equals(base64(password)));
		}

		/**
		 * Whether the second password given is the one-time password or, for a "P" account, the PIN
		 * digits at the PIN positions in field order ("F2L1" of "13572468": the 2nd and the last, "38").
		 */
		boolean checkSecondPassword(String given) {
			if (secondPassword == null || !"P".equals(twoFactor)) {
				return secondPassword == null || secondPassword.equals(given);
			}
			boolean[] asked = new boolean[secondPassword.length()];
			for (int i = 0; i + 1 < pinPositions.length(); i += 2) {
				int n = pinPositions.charAt(i + 1) - '0';
				asked[pinPositions.charAt(i) == 'L' ? asked.length - n : n - 1] = true;
			}
			StringBuilder expected = new StringBuilder();
			for (int i = 0; i < asked.length; i++) {
				if (asked[i]) {
					expected.append(secondPassword.charAt(i));
				}
			}
			return expected.toString().equals(given);
		}

		double cash(String currency) {
			Double amount = cash.get(currency);
			return amount == null ? 0 : amount.doubleValue();
		}

		long position(String code) {
			Long qty = positions.get(code);
			return qty == null ? 0 : qty.longValue();
		}

		Order order(String id) {
			for (Order o : orders) {
				if (o.id.equals(id)) {
					return o;
				}
			}
			return null;
		}
	}

	/** A challenge to sign: ERND (token), ESESS (data), the account and the signing key (null: the password). */
	private static final class Challenge {
		Account account;
		String token;
		String data;
		String key;
	}

	/** One order of today. */
	private static final class Order {
		String id;
		String code;
		String side;
		String tradeType;
		String status;
		String time;
		String remark;
		String reference;
		double price;
		long qty;
		long execQty;
		double execPrice;
	}
}
