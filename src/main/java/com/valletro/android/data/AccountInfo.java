/*
 * Holds the user's settings and lists in memory as plain getters and setters, plus three list
 * helpers. The watch and recent lists keep the most recent code at the front and never hold a
 * duplicate. Getters return the live lists and maps, not copies, so a caller's change to them
 * changes this object.
 */
package com.valletro.android.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's settings and stored lists (language, theme, screen choices, watch list, recent stocks,
 * data-link version and services). Loaded and saved by AccountUtils.
 */
public class AccountInfo {

	private int language;
	private int themeIndex;
	private int colorMode;
	private int style;
	/**
	 * Default market when nothing has been set.
	 */
	private String market = "HK";
	/**
	 * Default font size is 3.
	 */
	private int fontSize = 3;
	private int homeTab;
	private long timestamp;
	private int dataUpdateMode;
	/**
	 * Empty rather than null, so a name can be used before one is set.
	 */
	private String portfolioName = "";
	private boolean powerSavingMode;
	private int appsVersionCode;
	private long firstLaunchTime;
	private boolean versionAcknowledged;
	private int indexConstituentsPosition;
	private int industryConstituentsPosition;
	private int etfPosition;
	private int industryPosition;
	/**
	 * adviseTrend, bullishSignal and bearishSignal all default to 5.
	 */
	private int adviseTrend = 5;
	private int bullishSignal = 5;
	private int bearishSignal = 5;
	private int databaseVersion;
	/**
	 * -1 until a stock code is set.
	 */
	private int lastStockCode = -1;
	private int dataLinkVersion;
	/**
	 * Stock codes, most recent first; addWatchListStock keeps it free of duplicates.
	 */
	private List<Integer> watchList = new ArrayList<Integer>();
	/**
	 * No getter; read only through getRecentSymbols, which copies it into symbols.
	 */
	private List<Integer> recentStocks = new ArrayList<Integer>();
	/**
	 * Untyped map and list; their contents are set through the setters.
	 */
	private HashMap serviceMap = new HashMap();
	private List serviceList = new ArrayList();
	private int sortType;
	/**
	 * Starts at 3, which the getter's comment gives as showing all orders.
	 */
	private int filterType = 3;

	public int getLanguage() { return language; }
	public void setLanguage(int language) { this.language = language; }
	public int getThemeIndex() { return themeIndex; }
	public void setThemeIndex(int themeIndex) { this.themeIndex = themeIndex; }
	public int getColorMode() { return colorMode; }
	public void setColorMode(int colorMode) { this.colorMode = colorMode; }
	public int getStyle() { return style; }
	public void setStyle(int style) { this.style = style; }
	public String getMarket() { return market; }
	public void setMarket(String market) { this.market = market; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }
	public int getHomeTab() { return homeTab; }
	public void setHomeTab(int homeTab) { this.homeTab = homeTab; }
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public int getDataUpdateMode() { return dataUpdateMode; }
	public void setDataUpdateMode(int dataUpdateMode) { this.dataUpdateMode = dataUpdateMode; }
	public String getPortfolioName() { return portfolioName; }
	public void setPortfolioName(String portfolioName) { this.portfolioName = portfolioName; }
	public boolean isPowerSavingMode() { return powerSavingMode; }
	public void setPowerSavingMode(boolean powerSavingMode) { this.powerSavingMode = powerSavingMode; }
	public int getAppsVersionCode() { return appsVersionCode; }
	public void setAppsVersionCode(int appsVersionCode) { this.appsVersionCode = appsVersionCode; }
	public long getFirstLaunchTime() { return firstLaunchTime; }
	public void setFirstLaunchTime(long firstLaunchTime) { this.firstLaunchTime = firstLaunchTime; }
	public boolean isVersionAcknowledged() { return versionAcknowledged; }
	public void setVersionAcknowledged(boolean versionAcknowledged) { this.versionAcknowledged = versionAcknowledged; }
	public int getIndexConstituentsPosition() { return indexConstituentsPosition; }
	public void setIndexConstituentsPosition(int position) { this.indexConstituentsPosition = position; }
	public int getIndustryConstituentsPosition() { return industryConstituentsPosition; }
	public void setIndustryConstituentsPosition(int position) { this.industryConstituentsPosition = position; }
	public int getEtfPosition() { return etfPosition; }
	public void setEtfPosition(int etfPosition) { this.etfPosition = etfPosition; }
	public int getIndustryPosition() { return industryPosition; }
	public void setIndustryPosition(int industryPosition) { this.industryPosition = industryPosition; }
	public int getAdviseTrend() { return adviseTrend; }
	public void setAdviseTrend(int adviseTrend) { this.adviseTrend = adviseTrend; }
	public int getBullishSignal() { return bullishSignal; }
	public void setBullishSignal(int bullishSignal) { this.bullishSignal = bullishSignal; }
	public int getBearishSignal() { return bearishSignal; }
	public void setBearishSignal(int bearishSignal) { this.bearishSignal = bearishSignal; }
	public int getDatabaseVersion() { return databaseVersion; }
	public void setDatabaseVersion(int databaseVersion) { this.databaseVersion = databaseVersion; }
	public int getLastStockCode() { return lastStockCode; }
	public void setLastStockCode(int lastStockCode) { this.lastStockCode = lastStockCode; }
	public int getDataLinkVersion() { return dataLinkVersion; }
	public void setDataLinkVersion(int dataLinkVersion) { this.dataLinkVersion = dataLinkVersion; }
	/**
	 * Returns the stored map itself, so changes to it change this object.
	 */
	public HashMap getServiceMap() { return serviceMap; }
	public void setServiceMap(HashMap serviceMap) { this.serviceMap = serviceMap; }
	public List getServiceList() { return serviceList; }
	public void setServiceList(List serviceList) { this.serviceList = serviceList; }
	/**
	 * The live list, not a copy, and there is no setter.
	 */
	public List<Integer> getWatchList() { return watchList; }
	/** Order list sort: 0 time, 1 status, 2 buy/sell. */
	public int getSortType() { return sortType; }
	public void setSortType(int sortType) { this.sortType = sortType; }
	/** Order list filter: 3 all, 4 queued, 5 executed. */
	public int getFilterType() { return filterType; }
	public void setFilterType(int filterType) { this.filterType = filterType; }

	/** Puts the code first in the watch list; a code already there moves to the front. */
	public void addWatchListStock(int code) {
		// Integer.valueOf makes this remove the matching value; remove with an int would remove by
		// index.
		watchList.remove(Integer.valueOf(code));
		// Example: [5, 700] plus 700 becomes [700, 5].
		watchList.add(0, Integer.valueOf(code));
	}

	/** Puts the code first in the recent stocks, keeping at most 20. */
	public void addRecentStock(int code) {
		recentStocks.remove(Integer.valueOf(code));
		recentStocks.add(0, Integer.valueOf(code));
		// Example: with 20 codes, a new one makes 21 and the oldest, at the end, is dropped.
		while (recentStocks.size() > 20) {
			recentStocks.remove(recentStocks.size() - 1);
		}
	}

	/** The recent stock codes as 5-digit symbols, most recent first. */
	public List<String> getRecentSymbols() {
		List<String> symbols = new ArrayList<String>();
		for (Integer code : recentStocks) {
			// Zero-pads to five digits: 5 gives "00005", and longer codes keep every digit.
			symbols.add(String.format("%05d", code));
		}
		return symbols;
	}
}
