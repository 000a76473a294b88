/*
 * Runs the login preparation off the UI thread and reports the outcome back to
 * EnterpriseLoginActivity. connect first moves old database values into the account settings,
 * once. It then sets proxy details for the current network type and fetches the version, data
 * links, service map and service list in that order, storing each on the application object and in
 * the account settings. A non-null Integer from connect means the whole sequence finished and
 * leads to continueLogin. Null means it failed and shows a network error dialog whose dismissal
 * the activity handles.
 */
package com.valletro.enterprise;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Proxy;

import com.valletro.android.AccountUtils;
import com.valletro.android.ActivityHelper;
import com.valletro.android.BackgroundTask;
import com.valletro.android.RequestBuilder;
import com.valletro.android.data.AccountInfo;
import com.valletro.android.data.KeyValueParser;
import com.valletro.dzh.MWinner;
import com.valletro.dzh.database.DatabaseHelper;
import com.valletro.trinity.R;
import com.valletro.util.StringSplitter;
import com.valletro.util.Tokenizer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

final class EnterpriseLoginTask extends BackgroundTask {

    /**
     * The activity whose appConfig and serverIp are written by connect on the background thread,
     * and whose alertDialog is set in onPostExecute on the UI thread.
     */
    final EnterpriseLoginActivity activity;

    EnterpriseLoginTask(EnterpriseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The Integer returned here is the result passed to onPostExecute: 0 on success, null on
        // failure.
        return connect();
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        // connect only ever returns null or 0, so any non-null value counts as success.
        Integer responseCode = (Integer) result;
        if (responseCode == null) {
            activity.alertDialog = ActivityHelper.createMessageDialog(activity, activity.getString(R.string.network_error_title), activity.getString(R.string.network_error),
                    activity.getString(R.string.ok));
            // The activity is the dismiss listener, so closing the error dialog hands control back
            // to it.
            activity.alertDialog.setOnDismissListener(activity);
            activity.alertDialog.show();
        } else {
            activity.continueLogin();
        }
    }

    private Integer connect() {
        MWinner application = (MWinner) activity.getApplication();
        // Migration runs only while the stored database version differs from 2. The new version is
        // saved before any data is moved, so a later run skips this block even if some entries
        // below were skipped.
        if (activity.appConfig.getDatabaseVersion() != 2) {
            // move the data of the old database into the account settings
            activity.appConfig.setDatabaseVersion(2);
            AccountUtils.saveDatabaseVersion(application, activity.appConfig);
            // The helper is created and closed at once; only the static lastStockCode,
            // watchListCodes and recentCodes read afterwards are used, and a lastStockCode of -1
            // is not carried over.
            DatabaseHelper dataBase = new DatabaseHelper(application);
            dataBase.close();
            if (DatabaseHelper.lastStockCode != -1) {
                activity.appConfig.setLastStockCode(DatabaseHelper.lastStockCode);
                AccountUtils.saveLastStockCode(application, activity.appConfig);
            }
            // Codes are added from the last entry to the first, with a save after each add. An
            // entry that is not a valid integer, such as an empty string, throws inside the try
            // and is skipped without stopping the rest.
            for (int i = DatabaseHelper.watchListCodes.length - 1; i >= 0; i--) {
                try {
                    activity.appConfig.addWatchListStock(Integer.parseInt(DatabaseHelper.watchListCodes[i]));
                    AccountUtils.saveWatchList(application, activity.appConfig);
                } catch (Exception e) {
                    // skip entries that cannot be moved
                }
            }
            for (int i = DatabaseHelper.recentCodes.length - 1; i >= 0; i--) {
                try {
                    activity.appConfig.addRecentStock(Integer.parseInt(DatabaseHelper.recentCodes[i]));
                    AccountUtils.saveRecentStocks(application, activity.appConfig);
                } catch (Exception e) {
                    // skip entries that cannot be moved
                }
            }
        }

        MWinner mWinner = (MWinner) activity.getApplication();
        // On wifi no proxy is used (host null, port 0). On any other network the system default
        // proxy is taken, and a negative port, which Proxy.getDefaultPort gives when none is set,
        // becomes 80.
        String networkType = ActivityHelper.getNetworkType(mWinner);
        mWinner.setNetworkType(networkType);
        if (networkType.equals("wifi")) {
            mWinner.setProxyHost(null);
            mWinner.setProxyPort(0);
        } else {
            mWinner.setProxyHost(Proxy.getDefaultHost());
            mWinner.setProxyPort(Proxy.getDefaultPort());
            if (mWinner.getProxyPort() < 0) {
                mWinner.setProxyPort(80);
            }
        }

        // retry starts at -1 and the loop runs while it is below 3, giving at most four attempts
        // (retry -1, 0, 1, 2). After the fourth timeout or unknown host the loop ends and null is
        // returned.
        int retry = -1;
        while (retry < 3) {
            try {
                String content = null;

                application.setConnectionMode(0);
                String url = RequestBuilder.getVersionUrl();
                content = ActivityHelper.fetchContent(application, url);
                String response = new String(content);
                KeyValueParser dataLink = new KeyValueParser(response);
                // A missing or non-numeric Version makes parseInt throw, and the generic catch
                // turns that into a null result with no retry.
                int newVersion = Integer.parseInt(dataLink.getValue("Version"));
                activity.serverIp = dataLink.getValue("IP");
                Hashtable links = null;
                // Links are fetched again only when the server version is newer than the stored
                // one; otherwise the saved links are used. The new version is committed only after
                // the links are saved, so a failed fetch is repeated.
                if (newVersion > activity.appConfig.getDataLinkVersion()) {
                    content = ActivityHelper.fetchContent(application, RequestBuilder.getDataLinkUrl());
                    String datalink = new String(content);
                    dataLink = new KeyValueParser(datalink);
                    // Hashtable rejects null values, so a null for any of these 18 keys throws
                    // NullPointerException before saveDataLinks runs, and the stored data link
                    // version stays unchanged.
                    links = new Hashtable();
                    links.put("Login", dataLink.getValue("Login"));
                    links.put("SessionIDAndTS", dataLink.getValue("SessionIDAndTS"));
                    links.put("DelayQuote", dataLink.getValue("DelayQuote"));
                    links.put("DelayTop20", dataLink.getValue("DelayTop20"));
                    links.put("DelayWatchList", dataLink.getValue("DelayWatchList"));
                    links.put("DelayNewsHeadline", dataLink.getValue("DelayNewsHeadline"));
                    links.put("DelayNewsContent", dataLink.getValue("DelayNewsContent"));
                    links.put("RTQuote", dataLink.getValue("RTQuote"));
                    links.put("RTTop20", dataLink.getValue("RTTop20"));
                    links.put("RTWatchList", dataLink.getValue("RTWatchList"));
                    links.put("RTNewsHeadline", dataLink.getValue("RTNewsHeadline"));
                    links.put("RTNewsContent", dataLink.getValue("RTNewsContent"));
                    links.put("Index", dataLink.getValue("Index"));
                    links.put("StockSearch", dataLink.getValue("StockSearch"));
                    links.put("ChartUrl", dataLink.getValue("ChartUrl"));
                    links.put("EN", dataLink.getValue("EN"));
                    links.put("TC", dataLink.getValue("TC"));
                    links.put("SC", dataLink.getValue("SC"));
                    AccountUtils.saveDataLinks(application, links);
                    activity.appConfig.setDataLinkVersion(newVersion);
                    AccountInfo accountInfo = activity.appConfig;
                    // The version is also written to the MWinner preferences under
                    // data_link_version; commit writes it synchronously before the links are
                    // applied.
                    SharedPreferences.Editor editor = application.getSharedPreferences("MWinner", Context.MODE_PRIVATE).edit();
                    editor.putInt("data_link_version", accountInfo.getDataLinkVersion());
                    editor.commit();
                } else {
                    links = AccountUtils.loadDataLinks(application);
                }
                // Whether fresh or loaded, each link is cast to String and copied onto the
                // application.
                application.setLoginUrl((String) links.get("Login"));
                application.setSessionUrl((String) links.get("SessionIDAndTS"));
                application.setDelayQuoteUrl((String) links.get("DelayQuote"));
                application.setDelayTop20Url((String) links.get("DelayTop20"));
                application.setDelayWatchListUrl((String) links.get("DelayWatchList"));
                application.setDelayNewsHeadlineUrl((String) links.get("DelayNewsHeadline"));
                application.setDelayNewsContentUrl((String) links.get("DelayNewsContent"));
                application.setRtQuoteUrl((String) links.get("RTQuote"));
                application.setRtTop20Url((String) links.get("RTTop20"));
                application.setRtWatchListUrl((String) links.get("RTWatchList"));
                application.setRtNewsHeadlineUrl((String) links.get("RTNewsHeadline"));
                application.setRtNewsContentUrl((String) links.get("RTNewsContent"));
                application.setIndexUrl((String) links.get("Index"));
                application.setStockSearchUrl((String) links.get("StockSearch"));
                application.setChartUrl((String) links.get("ChartUrl"));
                application.setEnglishUrl((String) links.get("EN"));
                application.setTraditionalChineseUrl((String) links.get("TC"));
                application.setSimplifiedChineseUrl((String) links.get("SC"));

                // The service map response is a list of |-separated entries, each a key and value
                // separated by ;. For example "A;1|B;2" gives {A=1, B=2}, and a repeated key keeps
                // the later value. A null or empty response leaves the map empty.
                HashMap services = new HashMap();
                url = RequestBuilder.getServiceMapUrl();
                content = ActivityHelper.fetchContent(application, url);
                String serviceList = content;
                if (serviceList != null && !serviceList.equals("")) {
                    Tokenizer t = StringSplitter.split(serviceList, "|");
                    while (t.hasMoreTokens()) {
                        Tokenizer t1 = StringSplitter.split(t.nextToken(), ";");
                        services.put(t1.nextToken(), t1.nextToken());
                    }
                }

                // The service list is a ;-separated list of codes kept in response order, so "A;B"
                // gives [A, B]; a null or empty response leaves it empty.
                List serviceCodes = new ArrayList();
                url = RequestBuilder.getServiceListUrl();
                content = ActivityHelper.fetchContent(application, url);
                serviceList = content;
                if (serviceList != null && !serviceList.equals("")) {
                    Tokenizer t = StringSplitter.split(serviceList, ";");
                    while (t.hasMoreTokens()) {
                        serviceCodes.add(t.nextToken());
                    }
                }
                // Both values replace the stored ones even when empty, and both are saved before
                // success is reported.
                activity.appConfig.setServiceMap(services);
                activity.appConfig.setServiceList(serviceCodes);
                AccountUtils.saveServiceMap(application, activity.appConfig);
                AccountUtils.saveServiceList(application, activity.appConfig);
                return 0;

            } catch (SocketTimeoutException e) {
                // try again
            } catch (UnknownHostException e) {
                // Same effect as a timeout: the attempt is counted and the loop repeats; continue
                // skips the shared retry++ below, which would otherwise count it twice.
                retry++;
                continue;
            } catch (Exception e) {
                // Any other failure, such as NumberFormatException or NullPointerException, ends
                // the task at once with no retry.
                return null;
            }
            retry++;
        }
        return null;
    }
}
