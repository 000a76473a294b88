/*
 * Maps a short message code to a new result object of the matching type, and offers one shared
 * factory through getInstance. TradingRequest.createResponse calls it for each response. A new
 * object is created on every call, so responses never share state. Several codes share a type:
 * 502, 503, 512, 513, 527, 528, 600, 601 and 1000 all give a StatusResponse, and any code not
 * listed gives null.
 */
package com.valletro.d.response;

import com.valletro.trade.Result;
import com.valletro.trade.ResultFactory;

/**
 * Creates the result object matching a message code.
 * 
 */
public final class ResponseFactory implements ResultFactory
{

    /**
     * Filled lazily by getInstance. This static field is the only state the factory holds.
     */
    private static ResultFactory instance = null;
    
    /**
     * Returns the shared factory instance, creating it on first use.
     * 
     */
    public static ResultFactory getInstance()
    {
        // Created on the first call and reused afterwards. The factory has no instance fields, so
        // the instance a caller gets does not change the result.
        if (instance == null)
        {
            instance = new ResponseFactory();
        }
        return instance;
    }

    /**
     * create a result object based on the result code
     * 
     */
    @Override
    public final Result create(short resultCode)
    {
        // Codes are tested one at a time in a fixed order. Each branch returns a new object, so
        // two calls with the same code never share a result.
        if (resultCode == 500)
        {
            return new AccountInfo();
        }
        else if (resultCode == 525)
        {
            return new AccountInfo();
        }
        else if (resultCode == 515)
        {
            return new SessionId();
        }
        else if (resultCode == 516)
        {
            return new SessionStatus();
        }
        else if (resultCode == 523)
        {
            return new SessionStatus();
        }
        else if (resultCode == 524)
        {
            return new AccountInfo();
        }
        else if (resultCode == 526)
        {
            return new AccountInfo();
        }
        else if (resultCode == 527)
        {
            return new StatusResponse();
        }
        else if (resultCode == 528)
        {
            return new StatusResponse();
        }
        else if (resultCode == 512)
        {
            return new StatusResponse();
        }
        else if (resultCode == 513)
        {
            return new StatusResponse();
        }
        else if (resultCode == 506)
        {
            return new SpreadTable();
        }
        else if (resultCode == 501)
        {
            return new OrderId();
        }
        else if (resultCode == 502)
        {
            return new StatusResponse();
        }
        else if (resultCode == 503)
        {
            return new StatusResponse();
        }
        else if (resultCode == 504)
        {
            return new OrderSummary();
        }
        else if (resultCode == 507)
        {
            return new CashInfo();
        }
        else if (resultCode == 508)
        {
            return new CashByCurrency();
        }
        else if (resultCode == 509)
        {
            return new Position();
        }
        else if (resultCode == 511)
        {
            return new CurrencyRates();
        }
        else if (resultCode == 510)
        {
            return new ExchangeList();
        }
        else if (resultCode == 505)
        {
            return new OrderDetail();
        }
        else if (resultCode == 514)
        {
            // Code 514 gives DefaultResult, and code 1000 gives a StatusResponse; TradingRequests
            // registers neither code.
            return new DefaultResult();
        }
        else if (resultCode == 1000)
        {
            return new StatusResponse();
        }
        else if (resultCode == 517)
        {
            // Code 517 gives a standalone TradeDetail, the same type OrderDetail builds for its
            // nested trades.
            return new TradeDetail();
        }
        else if (resultCode == 518)
        {
            return new CreditLimit();
        }
        else if (resultCode == 519)
        {
            return new TransferResponse();
        }
        else if (resultCode == 600)
        {
            return new StatusResponse();
        }
        else if (resultCode == 601)
        {
            return new StatusResponse();
        }
        else if (resultCode == 602)
        {
            return new ProductInfo();
        }

        // Reached for any unlisted code, for example 520. TradingRequest.createResponse passes
        // this null on to its caller.
        return null;
    }

}
