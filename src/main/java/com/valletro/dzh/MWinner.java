/*
 * Application subclass holding process-wide state for all screens: the login session, account
 * data, flags from the start-up answer and the data links that screens choose between. Screens
 * call getSession() to decide whether to go on or open screen 101. They pick real-time or delayed
 * links by isRealTime(). A static instance, set when the application is created, gives access
 * without a Context. All state lives only in memory, except the server URL, which is read from
 * shared preferences on each call.
 */
package com.valletro.dzh;

import android.app.Application;
import android.content.Context;

import com.valletro.android.model.AdConfig;
import com.valletro.android.model.SessionInfo;
import com.valletro.android.model.TradingAccount;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Application state shared by the screens, the login and the trading service: the market-data
 * session, the trading account, the data links applied by the login and the start-up data.
 */
public class MWinner extends Application {

	/**
	 * Null until a login sets it; the screens treat null as not logged in and open screen 101.
	 */
	private String session;
	/**
	 * Created up front, so callers get an object before any login replaces it.
	 */
	private SessionInfo sessionInfo = new SessionInfo();
	private TradingAccount tradingAccount = new TradingAccount();
	private String accountId;
	/**
	 * Set from the start-up answer's Teletext key. When true, quotes open in the teletext screen
	 * rather than the quote screen.
	 */
	private boolean teletextMode;
	/**
	 * Chooses between the rt and delay data links in the quote and list screens; it starts false,
	 * so the delayed links are used until it changes.
	 */
	private boolean realTime;
	/**
	 * Set from the start-up answer's News key.
	 */
	private boolean newsDisabled;
	/**
	 * StartupTask sets it only when the Ad value is non-empty, so it may stay null.
	 */
	private AdConfig adConfig;
	private List enterpriseMenus;
	/**
	 * Starts true in each new process.
	 */
	private boolean firstLaunch = true;
	private String versionName;
	private boolean launchPeriodElapsed;
	private long lastActiveTime;
	private boolean passwordChangePending;
	private String networkType;
	private String proxyHost;
	private int proxyPort;
	private int connectionMode;
	/**
	 * The parsed start-up answer (a KeyValueParser) as stored by StartupTask; it is typed Object,
	 * so readers must cast it.
	 */
	private Object startupData;

	/**
	 * Each link stays null until its setter runs. The rt and delay pairs are alternatives, picked
	 * by realTime.
	 */
	private String loginUrl;
	private String sessionUrl;
	private String delayQuoteUrl;
	private String delayTop20Url;
	private String delayWatchListUrl;
	private String delayNewsHeadlineUrl;
	private String delayNewsContentUrl;
	private String rtQuoteUrl;
	private String rtTop20Url;
	private String rtWatchListUrl;
	private String rtNewsHeadlineUrl;
	private String rtNewsContentUrl;
	private String indexUrl;
	private String stockSearchUrl;
	private String chartUrl;
	private String englishUrl;
	private String traditionalChineseUrl;
	private String simplifiedChineseUrl;

	/**
	 * Set in onCreate, so getInstance() returns null until the application object has been
	 * created.
	 */
	private static MWinner instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so screens can rely on
		// getInstance() being set.
		instance = this;
	}

	/** The running application, for code that has no Context at hand. */
	public static MWinner getInstance() {
		return instance;
	}

	/** Base URL of the app's server: preference "server_url", else the string resource. */
	public String getServerUrl() {
		// Read fresh on every call, so a changed preference applies to the next request without a
		// restart.
		return getSharedPreferences("MWinner", Context.MODE_PRIVATE).getString("server_url",
				getString(R.string.server_url));
	}

	public String getSession() { return session; }
	public void setSession(String session) { this.session = session; }
	public SessionInfo getSessionInfo() { return sessionInfo; }
	public void setSessionInfo(SessionInfo sessionInfo) { this.sessionInfo = sessionInfo; }
	public TradingAccount getTradingAccount() { return tradingAccount; }
	public void setTradingAccount(TradingAccount tradingAccount) { this.tradingAccount = tradingAccount; }
	public String getAccountId() { return accountId; }
	public void setAccountId(String accountId) { this.accountId = accountId; }
	public boolean isTeletextMode() { return teletextMode; }
	public void setTeletextMode(boolean teletextMode) { this.teletextMode = teletextMode; }
	public boolean isRealTime() { return realTime; }
	public boolean isNewsDisabled() { return newsDisabled; }
	public void setNewsDisabled(boolean newsDisabled) { this.newsDisabled = newsDisabled; }
	public AdConfig getAdConfig() { return adConfig; }
	public void setAdConfig(AdConfig adConfig) { this.adConfig = adConfig; }
	public List getEnterpriseMenus() { return enterpriseMenus; }
	public void setEnterpriseMenus(List enterpriseMenus) { this.enterpriseMenus = enterpriseMenus; }
	public boolean isFirstLaunch() { return firstLaunch; }
	public void setFirstLaunch(boolean firstLaunch) { this.firstLaunch = firstLaunch; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public void setLaunchPeriodElapsed(boolean launchPeriodElapsed) { this.launchPeriodElapsed = launchPeriodElapsed; }
	public void setLastActiveTime(long lastActiveTime) { this.lastActiveTime = lastActiveTime; }
	public boolean isPasswordChangePending() { return passwordChangePending; }
	public void clearPasswordChangePending() { this.passwordChangePending = false; }
	public String getNetworkType() { return networkType; }
	public void setNetworkType(String networkType) { this.networkType = networkType; }
	public void setProxyHost(String proxyHost) { this.proxyHost = proxyHost; }
	public int getProxyPort() { return proxyPort; }
	public void setProxyPort(int proxyPort) { this.proxyPort = proxyPort; }
	public void setConnectionMode(int connectionMode) { this.connectionMode = connectionMode; }
	public Object getStartupData() { return startupData; }
	public void setStartupData(Object startupData) { this.startupData = startupData; }

	public String getLoginUrl() { return loginUrl; }
	public void setLoginUrl(String url) { this.loginUrl = url; }
	public void setSessionUrl(String url) { this.sessionUrl = url; }
	public String getDelayQuoteUrl() { return delayQuoteUrl; }
	public void setDelayQuoteUrl(String url) { this.delayQuoteUrl = url; }
	public String getDelayTop20Url() { return delayTop20Url; }
	public void setDelayTop20Url(String url) { this.delayTop20Url = url; }
	public String getDelayWatchListUrl() { return delayWatchListUrl; }
	public void setDelayWatchListUrl(String url) { this.delayWatchListUrl = url; }
	public void setDelayNewsHeadlineUrl(String url) { this.delayNewsHeadlineUrl = url; }
	public void setDelayNewsContentUrl(String url) { this.delayNewsContentUrl = url; }
	public String getRtQuoteUrl() { return rtQuoteUrl; }
	public void setRtQuoteUrl(String url) { this.rtQuoteUrl = url; }
	public String getRtTop20Url() { return rtTop20Url; }
	public void setRtTop20Url(String url) { this.rtTop20Url = url; }
	public String getRtWatchListUrl() { return rtWatchListUrl; }
	public void setRtWatchListUrl(String url) { this.rtWatchListUrl = url; }
	public void setRtNewsHeadlineUrl(String url) { this.rtNewsHeadlineUrl = url; }
	public void setRtNewsContentUrl(String url) { this.rtNewsContentUrl = url; }
	public void setIndexUrl(String url) { this.indexUrl = url; }
	public String getStockSearchUrl() { return stockSearchUrl; }
	public void setStockSearchUrl(String url) { this.stockSearchUrl = url; }
	public String getChartUrl() { return chartUrl; }
	public void setChartUrl(String url) { this.chartUrl = url; }
	public void setEnglishUrl(String url) { this.englishUrl = url; }
	public void setTraditionalChineseUrl(String url) { this.traditionalChineseUrl = url; }
	public String getSimplifiedChineseUrl() { return simplifiedChineseUrl; }
	public void setSimplifiedChineseUrl(String url) { this.simplifiedChineseUrl = url; }
}
