/*
 * Builds the home screen: a tab bar picks one of four menu lists, each with its own MenuAdapter,
 * shown in one ListView below an ad header. onCreate fills the lists, or sends the user to
 * StartActivity when there is no startup data. loadEnterpriseMenu then adds enterprise rows and
 * stores their source list on the application, so onItemClick can map a clicked row back to a
 * title and URL. Settings rows without a target open dialogs whose answers come back through
 * onClick, keyed on dialogMode. The sort and paging fields that parseResponse reads from a "52"
 * reply are the values onDataLoaded sends in the "53" request.
 */
package com.valletro.dzh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.MenuTargets;
import com.valletro.android.RequestBuilder;
import com.valletro.android.adapter.MenuAdapter;
import com.valletro.android.model.AdConfig;
import com.valletro.android.model.AdSlot;
import com.valletro.android.model.EnterpriseMenu;
import com.valletro.android.model.MenuItem;
import com.valletro.android.model.SessionInfo;
import com.valletro.android.view.HomeTabMenuBar;
import com.valletro.android.view.TabSelectionListener;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;
import com.google.android.gcm.GCMRegistrar;

import org.xmlpull.v1.XmlPullParser;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The activity is the listener for its dialogs, its list rows and its tab bar, so each callback
 * works out the source itself: onClick from dialogMode and onItemClick from currentTab.
 */
public class HomeActivity extends BaseActivity implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener, TabSelectionListener {

    /**
     * The pathway constants index both menuItems and menuAdapters, so tab ids given to
     * onTabSelected must fall in 0 to 3.
     */
    private static final int PATHWAY_TELETEXT = 0;
    private static final int PATHWAY_HK_STOCKS = 1;
    private static final int PATHWAY_ENTERPRISE = 2;
    private static final int PATHWAY_SETTINGS = 3;
    /**
     * Length of the menuItems and menuAdapters arrays.
     */
    private static final int PATHWAY_MAX = 4;

    /**
     * Dialog mode values are stored in dialogMode when a dialog opens and read back in onClick.
     */
    private static final int DIALOG_LANGUAGE = 0;
    private static final int DIALOG_DATA_UPDATE_MODE = 2;
    private static final int DIALOG_SET_PORTFOLIO_NAME = 14;

    /**
     * A new EditText is made each time the portfolio-name dialog opens; onClick reads the text
     * from it.
     */
    private EditText nameInput;
    private HomeTabMenuBar menuBar;
    private ListView menuList;
    private MenuAdapter[] menuAdapters;
    /**
     * The enterprise list holds three fixed rows, then one row per EnterpriseMenu in the order of
     * the stored list, which is why onItemClick subtracts 3.
     */
    private List[] menuItems;
    /**
     * Selects which list onItemClick indexes; only onTabSelected changes it.
     */
    private int currentTab = PATHWAY_TELETEXT;
    /**
     * One shared listener serves every dialog, so this field records which dialog is open.
     */
    private int dialogMode;
    /**
     * These five values stay 1 until a "52" reply overwrites them; the "53" request sends them.
     */
    private int sortKey = 1;
    private int sortOrder = 1;
    private int pageIndex = 1;
    private int pageSize = 1;
    private int timeframe = 1;
    /**
     * Added as the list header, which moves every menu row down by one position.
     */
    private View adHeaderView;

    /**
     * Created lazily by isBannerReady; onPause takes pending retries off it.
     */
    Handler handler;
    WebView webView;
    /**
     * Posting and removing this same Runnable instance lets removeCallbacks in onPause match the
     * posted retries.
     */
    Runnable bannerRetryTask = new BannerTask(this);

    private void loadEnterpriseMenu(List list) {
        // The tab is filled afresh, so a later call does not add its entries twice.
        menuItems[PATHWAY_ENTERPRISE].clear();
        // The three fixed trading entries always come first, ahead of any rows taken from the
        // list.
        menuItems[PATHWAY_ENTERPRISE].add(new MenuItem(R.string.home_menu_enterprise_trading,
                R.drawable.ic_trade, MenuTargets.TRADING_ACTIVITY));
        menuItems[PATHWAY_ENTERPRISE].add(new MenuItem(R.string.home_menu_enterprise_order_status,
                R.drawable.ic_order_status, MenuTargets.ORDER_STATUS_ACTIVITY));
        menuItems[PATHWAY_ENTERPRISE].add(new MenuItem(R.string.home_menu_enterprise_portfolio,
                R.drawable.ic_portfolio, MenuTargets.PORTFOLIO_ACTIVITY));

        // Without a passed list (none received, or dropped by a language change) the entries are
        // read from the bundled XML. The list is then stored on the application, and onItemClick
        // indexes into it.
        if (list == null) {
            list = new Vector();

            // Menu titles and URLs are read for the current language from the bundled config
            XmlResourceParser xml = getResources().getXml(R.xml.enterprise_config);
            try {
                // Steps past the start-of-document event so the loop begins at the first tag.
                xml.next();
                int eventType = xml.getEventType();
                // Holds the name of the latest start or end tag, so each text event is matched
                // against the element it follows.
                String currentTag = "";
                EnterpriseMenu current = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xml.getName();
                        if (currentTag.equals("Menu")) {
                            // Each Menu element starts a new EnterpriseMenu, which is added to the
                            // list when its end tag is reached.
                            current = new EnterpriseMenu();
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        currentTag = xml.getName();
                        if (currentTag.equals("Menu")) {
                            list.add(current);
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        // For a language code such as "en", text inside ENURL becomes the URL and
                        // text inside EN becomes the title; elements for other languages are
                        // skipped.
                        if (currentTag.equals(AppConstants.LANGUAGE_CODES[appConfig.getLanguage()].toUpperCase()
                                + "URL")) {
                            current.setUrl(xml.getText());
                        } else if (currentTag.equals(AppConstants.LANGUAGE_CODES[appConfig
                                .getLanguage()].toUpperCase())) {
                            current.setTitle(xml.getText());
                        }
                    }
                    // Advances to the next event; the loop ends at END_DOCUMENT.
                    eventType = xml.next();
                }
            } catch (Exception e) {
            }
            // Runs after the loop and also after a caught exception, because the catch falls
            // through to here.
            xml.close();
        }

        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                // Rows are added in list order with WEB_ACTIVITY as the target, so enterprise row
                // n (counting from 0) matches list element n - 3.
                menuItems[PATHWAY_ENTERPRISE].add(new MenuItem(((EnterpriseMenu) iterator
                        .next()).getTitle(), MenuTargets.WEB_ACTIVITY));
            }
            // Only the enterprise adapter is refreshed; the other tabs are not changed here.
            menuAdapters[PATHWAY_ENTERPRISE].notifyDataSetChanged();
        }

        ((MWinner) getApplication()).setEnterpriseMenus(list);
    }

    // Checks whether the inner banner can be shown; retries later while the ad config is not loaded.
    static boolean isBannerReady(HomeActivity activity) {
        // With no AdConfig the result is false and no retry is queued; a config that is not loaded
        // yet is checked again every 500 ms.
        AdConfig adConfig = ((MWinner) activity.getApplication()).getAdConfig();
        boolean ready;
        if (adConfig == null) {
            ready = false;
        } else {
            if (activity.handler == null) {
                activity.handler = new Handler();
            }
            if (!adConfig.isLoaded()) {
                // Re-posts the retry task; this repeats until the config loads or onPause removes
                // it.
                activity.handler.postDelayed(activity.bannerRetryTask, 500L);
                ready = false;
            } else {
                // Once the config is loaded, the result depends only on whether an InnerBanner ad
                // exists.
                ready = adConfig.hasAd(AdSlot.InnerBanner);
            }
        }
        return ready;
    }

    static void loadBanner(HomeActivity activity) {
        try {
            // Any exception from the lookup or from loading the URL is caught, so the banner is
            // then left unloaded.
            activity.webView.loadUrl(((MWinner) activity.getApplication()).getAdConfig()
                    .getAdUrl(AdSlot.InnerBanner));
        } catch (Exception e) {
        }
    }

    @Override
    public final List parseResponse(String packetId, String text) {
        // A "52" reply other than "1" is split on "#". Its second section is split on ";" and read
        // by position. Example: "a#0;3;2;1;4;5;20" gives timeframe 3, sortKey 2, sortOrder 1,
        // pageIndex 4 and pageSize 20; the first token and the 5 are skipped. A reply of "1"
        // leaves the fields unchanged.
        if (packetId.equals("52")) {
            if (!"1".equals(text)) {
                Tokenizer section = StringSplitter.split(text, "#");
                section.nextToken();
                Tokenizer parameter = StringSplitter.split(section.nextToken(), ";");
                parameter.nextToken();
                timeframe = parameter.nextInt();
                sortKey = parameter.nextInt();
                sortOrder = parameter.nextInt();
                pageIndex = parameter.nextInt();
                parameter.nextInt();
                pageSize = parameter.nextInt();
            }
        } else if (packetId.equals("53")) {

        }
        // An empty Vector is returned for every packet id.
        return new Vector();
    }

    @Override
    public final void onTabSelected(int tab) {
        currentTab = tab;
        // Saves the chosen tab, so onCreate can restore it later with setSelectedTab.
        appConfig.setHomeTab(currentTab);
        AccountUtils.saveHomeTab(this, appConfig);
        // The list only gets an adapter here, so it stays empty until this callback runs for some
        // tab.
        menuList.setAdapter(menuAdapters[tab]);
        menuAdapters[tab].notifyDataSetChanged();

        // Builds a tracking title from a language prefix plus a suffix for each tab; the settings
        // tab falls to the default and keeps "".
        String trackTitle = "";
        switch (currentTab) {
            case PATHWAY_TELETEXT:
                trackTitle = ActivityHelper.getTrackingPrefix(getApplication(),
                        appConfig.getLanguage(), false, false, true)
                        + "quotemenu";
                break;
            case PATHWAY_HK_STOCKS:
                trackTitle = ActivityHelper.getTrackingPrefix(getApplication(),
                        appConfig.getLanguage(), false, false, true)
                        + "marketmenu";
                break;

            case PATHWAY_ENTERPRISE:
                trackTitle = ActivityHelper.getTrackingPrefix(getApplication(),
                        appConfig.getLanguage(), false, true, true)
                        + "hometrade";
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDataLoaded(String packetId, List menus) {
        if (packetId.equals("17")) {
            // A null or empty list leaves the current enterprise rows as they are.
            if (menus != null && menus.size() > 0) {
                ((MWinner) getApplicationContext()).setEnterpriseMenus(menus);
                // Reads the list back from the application, so loadEnterpriseMenu and onItemClick
                // both use the stored list object.
                loadEnterpriseMenu(((MWinner) getApplicationContext())
                        .getEnterpriseMenus());
            }
        } else if (packetId.equals("52")) {
            MWinner application = (MWinner) getApplication();
            // The "53" request carries the push registration id and account id, followed by
            // language, sortKey, sortOrder, pageIndex, pageSize and timeframe in that order.
            String registrationId = GCMRegistrar.getRegistrationId(this);

            // The progress dialog is shown before the request runs.
            progressDialog.show();
            dataRequest = new DataRequest(this);
            dataRequest
                    .execute(new String[] {
                            "53",
                            RequestBuilder.buildPushSettingsRequest(registrationId,
                                    application.getAccountId(),
                                    appConfig.getLanguage(),
                                    sortKey,
                                    sortOrder,
                                    pageIndex,
                                    pageSize,
                                    timeframe) });
        } else if (packetId.equals("53")) {
            // A "53" reply opens screen 9 through ActivityHelper.
            ActivityHelper.openScreen(this, 9);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String content = "";
        // Branches on the mode saved when the dialog opened; which is the index of the chosen
        // item, or the button pressed.
        switch (dialogMode) {
            case DIALOG_LANGUAGE:
                dialog.dismiss();
                // Choosing the language already in use only closes the dialog.
                if (which != appConfig.getLanguage()) {
                    CookieSyncManager.createInstance(this);
                        CookieManager cookieManager = CookieManager
                                .getInstance();
                        // The session cookie is removed before the new language is saved.
                        cookieManager.removeSessionCookie();

                    appConfig.setLanguage(which);
                    AccountUtils.saveLanguage(HomeActivity.this, appConfig);
                    // The saved timestamp is reset to 0 when the language changes.
                    appConfig.setTimestamp(0L);
                    AccountUtils.saveTimestamp(HomeActivity.this, appConfig);
                    ((MWinner) getApplication()).setEnterpriseMenus(null);
                    ActivityHelper.openScreen(this, 9);
                }
                break;

            case DIALOG_DATA_UPDATE_MODE:
                dialog.dismiss();
                // The index of the chosen item is stored as the mode as it is, so the order of the
                // string array must match the mode values.
                appConfig.setDataUpdateMode(which);
                AccountUtils.saveDataUpdateMode(HomeActivity.this, appConfig);
                break;

            case DIALOG_SET_PORTFOLIO_NAME:
                alertDialog.dismiss();

                // Trims first and then cuts to 10 characters. Example: "  My Growth Fund " becomes
                // "My Growth Fund" and then "My Growth ", which keeps its trailing space. Text
                // that is empty after trimming saves nothing.
                content = nameInput.getText().toString().trim();
                if (content.length() > 10) {
                    content = content.substring(0, 10);
                }
                if (!content.equals("")) {
                    appConfig.setPortfolioName(content);
                    AccountUtils.savePortfolioName(HomeActivity.this, appConfig);
                    if (menuItems != null) {
                        // Only the first teletext row whose target is MyPortfolioActivity is
                        // retitled, with the new name in front of the portfolio suffix.
                        for (int i = 0; i < menuItems[PATHWAY_TELETEXT].size(); i++) {
                            MenuItem item = (MenuItem) menuItems[PATHWAY_TELETEXT]
                                    .get(i);
                            if (item.getTargetClass() == MyPortfolioActivity.class) {
                                item.setTitle(appConfig.getPortfolioName() + getString(R.string.home_menu_named_portfolio));
                                item.refresh();
                                break;
                            }
                        }
                        menuAdapters[PATHWAY_TELETEXT].notifyDataSetChanged();
                    }
                }
                break;

            case 17:
                // Mode 17 closes the current dialog and opens enterprise login.
                alertDialog.dismiss();
                ActivityHelper.openActivity(this, com.valletro.enterprise.EnterpriseLoginActivity.class, true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MWinner application = (MWinner) getApplication();
        // With no startup data the user is sent to StartActivity and no views are built, so
        // menuItems stays null; onClick checks for that before using it.
        if (application.getStartupData() == null) {
            ActivityHelper.openActivity(this, StartActivity.class, false);
        } else {
            setContentView(R.layout.home);
            setupTitleBar();

            menuBar = (HomeTabMenuBar) findViewById(R.id.layout_home_menu_bar);
            menuBar.setOnTabSelectedListener(this);

            // One Vector per pathway. The enterprise list is left empty here and filled by
            // loadEnterpriseMenu.
            menuItems = new List[PATHWAY_MAX];
            for (int i = 0; i < PATHWAY_MAX; i++) {
                menuItems[i] = new Vector();
            }

            // The first teletext row depends on teletext mode. Every icon is picked from its array
            // by the current style index.
            if (application.isTeletextMode()) {
                menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                        R.string.home_menu_teletext,
                        AppConstants.ICON_TELETEXT[appConfig.getStyle()],
                        TeletextActivity.class));
            } else {
                menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                        R.string.home_menu_hk_quote,
                        AppConstants.ICON_HK_QUOTE[appConfig.getStyle()],
                        QuoteActivity.class));
            }
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_stock_chart,
                    AppConstants.ICON_STOCK_CHART[appConfig.getStyle()],
                    StockChartActivity.class));
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_hk_lastest_search,
                    AppConstants.ICON_LATEST_SEARCH[appConfig.getStyle()],
                    LatestSearchActivity.class));
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_my_portfolio,
                    AppConstants.ICON_MY_PORTFOLIO[appConfig.getStyle()],
                    MyPortfolioActivity.class));
            menuItems[PATHWAY_TELETEXT]
                    .add(new MenuItem(
                            R.string.home_menu_hk_top_20,
                            AppConstants.ICON_HK_TOP_20[appConfig
                                    .getStyle()],
                            HKTopActivity.class));
            // The extra argument is the page id that onItemClick passes as "page_id", so the three
            // ConstituentsActivity rows differ only by 8, 9 or 10.
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_index_constituents,
                    AppConstants.ICON_INDEX_CONSTITUENTS[appConfig.getStyle()],
                    ConstituentsActivity.class, 8));
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_industry_constituents,
                    AppConstants.ICON_INDUSTRY_CONSTITUENTS[appConfig.getStyle()],
                    ConstituentsActivity.class, 9));
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_etfs,
                    AppConstants.ICON_ETFS[appConfig.getStyle()],
                    ConstituentsActivity.class, 10));
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_a_plus_h,
                    AppConstants.ICON_A_PLUS_H[appConfig.getStyle()],
                    AHActivity.class));
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_forex,
                    AppConstants.ICON_FOREX[appConfig.getStyle()],
                    ForexActivity.class));
            menuItems[PATHWAY_TELETEXT].add(new MenuItem(
                    R.string.home_menu_hk_stocks_finder,
                    AppConstants.ICON_STOCKS_FINDER[appConfig.getStyle()],
                    StocksFinderActivity.class));

            menuItems[PATHWAY_HK_STOCKS].add(new MenuItem(
                    R.string.home_menu_indices,
                    AppConstants.ICON_INDICES[appConfig.getStyle()],
                    IndicesActivity.class));
            menuItems[PATHWAY_HK_STOCKS].add(new MenuItem(
                    AppConstants.ICON_NEWS[appConfig.getStyle()],
                    !application.isNewsDisabled(), NewsHeadlineActivity.class));
            menuItems[PATHWAY_HK_STOCKS].add(new MenuItem(
                    R.string.home_menu_dividend_history,
                    AppConstants.ICON_DIVIDEND_HISTORY[appConfig.getStyle()],
                    DividendHistoryActivity.class));
            menuItems[PATHWAY_HK_STOCKS]
                    .add(new MenuItem(
                            R.string.home_menu_basic_fundamentals,
                            AppConstants.ICON_BASIC_FUNDAMENTALS[appConfig.getStyle()],
                            BasicFundamentalsActivity.class));
            menuItems[PATHWAY_HK_STOCKS].add(new MenuItem(
                    R.string.home_menu_52_week_high_low,
                    AppConstants.ICON_52_WEEK_HIGH_LOW[appConfig.getStyle()],
                    WeekHighLowActivity.class));
            menuItems[PATHWAY_HK_STOCKS]
                    .add(new MenuItem(
                            R.string.home_menu_industry_top_10,
                            AppConstants.ICON_INDUSTRY_TOP_10[appConfig.getStyle()],
                            IndustryTopTenActivity.class));

            // Settings rows with a null target are matched by title resource in onItemClick to
            // open a dialog; the disclaimer row has a target and opens directly.
            menuItems[PATHWAY_SETTINGS].add(new MenuItem(
                    R.string.home_menu_language,
                    AppConstants.ICON_LANGUAGE[appConfig.getStyle()], null));
            menuItems[PATHWAY_SETTINGS].add(new MenuItem(
                    R.string.home_menu_data_update,
                    AppConstants.ICON_DATA_UPDATE[appConfig.getStyle()], null));
            menuItems[PATHWAY_SETTINGS].add(new MenuItem(
                    R.string.home_menu_portfolio_name,
                    AppConstants.ICON_MY_PORTFOLIO[appConfig.getStyle()], null));
            menuItems[PATHWAY_SETTINGS].add(new MenuItem(
                    R.string.home_menu_disclaimer,
                    AppConstants.ICON_DISCLAIMER[appConfig.getStyle()],
                    DisclaimerActivity.class));

            // Each adapter wraps the same list object held in menuItems, so later edits show after
            // notifyDataSetChanged.
            menuAdapters = new MenuAdapter[PATHWAY_MAX];
            menuAdapters[PATHWAY_TELETEXT] = new MenuAdapter(
                    this, menuItems[PATHWAY_TELETEXT],
                    R.layout.list_item_home_menu);
            menuAdapters[PATHWAY_HK_STOCKS] = new MenuAdapter(
                    this, menuItems[PATHWAY_HK_STOCKS],
                    R.layout.list_item_home_menu);
            menuAdapters[PATHWAY_ENTERPRISE] = new MenuAdapter(
                    this, menuItems[PATHWAY_ENTERPRISE],
                    R.layout.list_item_home_menu);
            menuAdapters[PATHWAY_SETTINGS] = new MenuAdapter(
                    this, menuItems[PATHWAY_SETTINGS],
                    R.layout.list_item_home_menu);

            menuList = (ListView) findViewById(R.id.list_view_home_menu);
            adHeaderView = LayoutInflater.from(this).inflate(
                    R.layout.ad, null);
            // The header is added before any adapter is set, as older ListView versions require.
            menuList.addHeaderView(adHeaderView);
            // The ad layout inside the header starts hidden.
            adHeaderView.findViewById(R.id.layout_ad).setVisibility(
                    View.GONE);

            menuList.setOnItemClickListener(this);
            menuBar.setSelectedTab(appConfig.getHomeTab());
            // Runs after the adapters exist, because loadEnterpriseMenu calls notifyDataSetChanged
            // on the enterprise adapter.
            loadEnterpriseMenu(application.getEnterpriseMenus());

            // Only on first launch: the flag is cleared right away, so an expired session triggers
            // the session dialog at most once per launch.
            if (application.isFirstLaunch()) {
                application.setFirstLaunch(false);

                SessionInfo session = application.getSessionInfo();

                if (session != null) {
                    if (session.isExpired()) {
                        loginPending = false;
                        showSessionDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView listView, View view, int position,
            long id) {
        MenuItem item = null;
        // position 0 is the ad header view
        int subPosition = position - 1;
        try {
            // The header row (position 0) gives index -1, and any other out-of-range index also
            // throws; the catch turns both into a silent return.
            item = (MenuItem) menuItems[currentTab].get(subPosition);
        } catch (Exception e) {
            return;
        }
        switch (currentTab) {
            case PATHWAY_TELETEXT:
            case PATHWAY_HK_STOCKS:
                if (item.getTargetClass() != null) {
                    // A page id of -1 means the activity opens without a "page_id" extra.
                    if (item.getPageId() != -1) {
                        Bundle extras = new Bundle();
                        extras.putInt(
                                "page_id",
                                item.getPageId());
                        ActivityHelper.openActivity(this, item.getTargetClass(),
                                true, extras);
                    } else {
                        ActivityHelper.openActivity(this,
                                item.getTargetClass(), true);
                    }
                }
                break;

            case PATHWAY_ENTERPRISE:
                if (item.getTargetClass() != null) {
                    MWinner application = (MWinner) getApplication();
                    Bundle extras = new Bundle();
                    // Web rows take their title and URL from the stored list. Example: position 5
                    // gives subPosition 4 and list index 1. The three fixed rows open with an
                    // empty bundle.
                    if (item.getTargetClass() == MenuTargets.WEB_ACTIVITY) {
                        // the first three enterprise items are the fixed entries
                        EnterpriseMenu menuData = (EnterpriseMenu) application
                                .getEnterpriseMenus().get(subPosition - 3);
                        extras.putString("title",
                                menuData.getTitle());
                        extras.putString("message",
                                menuData.getUrl());
                    }
                    ActivityHelper.openActivity(this, item.getTargetClass(), true, extras);

                }
                break;

            case PATHWAY_SETTINGS:
                // A row with a target opens directly, and the break leaves the outer switch.
                if (item.getTargetClass() != null) {
                    ActivityHelper.openActivity(this, item.getTargetClass(), true);
                    break;
                }
                // Each dialog sets dialogMode first, so onClick knows which dialog the answer came
                // from.
                switch (item.getTitleRes()) {
                    case R.string.home_menu_language:
                        dialogMode = DIALOG_LANGUAGE;

                        // The current language is preselected; onClick compares the chosen index
                        // with it, so the array order must follow the language indexes.
                        int selection = appConfig.getLanguage();
                        alertDialog = new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.language))
                                .setSingleChoiceItems(
                                        getResources().getStringArray(
                                                R.array.attributes_settings_language),
                                        selection, this).create();
                        alertDialog.show();
                        break;

                    case R.string.home_menu_data_update:
                        dialogMode = DIALOG_DATA_UPDATE_MODE;

                        // The current mode is preselected by its index in the mode array.
                        int mode = appConfig.getDataUpdateMode();
                        alertDialog = new AlertDialog.Builder(this)
                                .setTitle(
                                        getString(R.string.data_change_flash))
                                .setSingleChoiceItems(
                                        getResources()
                                                .getStringArray(
                                                        R.array.attributes_settings_data_update_mode),
                                        mode, this).create();
                        alertDialog.show();
                        break;

                    case R.string.home_menu_portfolio_name:
                        dialogMode = DIALOG_SET_PORTFOLIO_NAME;

                        nameInput = new EditText(this);
                        // Only OK goes to onClick; Cancel has no listener and simply closes the
                        // dialog.
                        alertDialog = new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.home_menu_portfolio_name))
                                .setView(nameInput)
                                .setPositiveButton(R.string.ok, this)
                                .setNegativeButton(R.string.cancel, null).create();
                        alertDialog.show();
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Removes pending banner retries, so no check runs while the screen is paused.
            handler.removeCallbacks(bannerRetryTask);
        }
    }

    @Override
    protected void onResume() {
        // The saved language is applied to the base context before the superclass resume runs,
        // each time the screen comes back.
        ActivityHelper.applyLocale(this.getBaseContext(), appConfig.getLanguage());
        super.onResume();
    }
}
