/*
 * Fills the request registry at construction with one TradingRequest per message code. Each code
 * is paired with an endpoint name and a result shape of 0, 1 or 2. The codes are the same ones
 * ResponseFactory maps to result types, for example 504 to an order summary and 509 to positions.
 */
package com.valletro.d.request.trading;

import com.valletro.trade.request.RequestRegistry;

public final class TradingRequests extends RequestRegistry
{

    /**
     * Registers the trading requests by message code.
     * 
     */
    public TradingRequests()
    {
        // Codes are registered in groups, not in numeric order. Codes 514 and 517 to 519, which
        // ResponseFactory knows, get no request here.
        register((short) 506, new TradingRequest("getSpreadTable", 0));

        // session & authentication
        register((short) 500, new TradingRequest("loginAuthen", 0));
        register((short) 524, new TradingRequest("secLoginAuthen", 0));
        register((short) 516, new TradingRequest("sessionStatus", 0));
        register((short) 512, new TradingRequest("logout", 0));

        // order management
        register((short) 501, new TradingRequest("PlaceOrder", 0));
        register((short) 502, new TradingRequest("UpdateOrder", 0));
        register((short) 503, new TradingRequest("CancelOrder", 0));
        // Only getSingleOrder uses shape 2. List-style enquiries such as getTodayOrder,
        // getPosition and ExchangeEnq use 1.
        register((short) 505, new TradingRequest("getSingleOrder", 2));
        register((short) 504, new TradingRequest("getTodayOrder", 1));

        // account enquiry
        register((short) 507, new TradingRequest("getCashInfo", 0));
        register((short) 508, new TradingRequest("getCashInfoByCurrency", 1));
        register((short) 509, new TradingRequest("getPosition", 1));
        register((short) 510, new TradingRequest("ExchangeEnq", 1));
        register((short) 511, new TradingRequest("getCurrencyRateEnq", 1));

        // password & session
        register((short) 513, new TradingRequest("changePassword", 0));
        register((short) 515, new TradingRequest("sessionCheck", 0));

        // fund transfer
        register((short) 600, new TradingRequest("cashIn", 0));
        register((short) 601, new TradingRequest("cashOut", 0));
        register((short) 602, new TradingRequest("cashIo", 1));
    }
}
