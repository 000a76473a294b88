/*
 * Describes one trading request: an endpoint name that is always sent with "POST", a result shape,
 * a table from numeric field ids to wire names, and responses built by the shared ResponseFactory
 * from a message code. TradingRequests creates one instance per message code. When a request is
 * built, the transformer is set first, so the base class builds with it.
 */
package com.valletro.d.request.trading;

import com.valletro.trade.Result;
import com.valletro.trade.request.AbstractRequest;
import com.valletro.d.response.ResponseFactory;

final class TradingRequest extends AbstractRequest
{

    protected TradingRequest(String _endpoint, int _resultShape)
    {
        // Only the private overload accepts a method, so every instance made through this
        // constructor uses "POST".
        this(_endpoint, "POST", _resultShape);
    }

    private TradingRequest(String _endpoint, String _method, int _resultShape)
    {
        super(_endpoint, _method, _resultShape);
    }

    @Override
    public Result createResponse(short code)
    {
        // Delegates to the factory singleton, which returns null for codes it does not list, so
        // this can return null too.
        return ResponseFactory.getInstance().create(code);
    }

    @Override
    public String getFieldName(int fieldId)
    {
        // Ids are sparse and grouped: 100 to 102 are order number, price and quantity, and 601 to
        // 607 are the fund transfer fields. Any unlisted id, such as 4 or 155, falls to the
        // default and returns null, so callers must handle a missing name.
        switch (fieldId)
        {
            case 0:
                return "client_acc_code";
            case 1:
                return "password";
            case 2:
                return "lang";
            case 3:
                return "exchange_code";
            case 20:
                return "input_channel";
            case 26:
                return "old_pwd";
            case 27:
                return "new_pwd";
            case 29:
                return "token";
            case 50:
                return "log_login";
            case 51:
                return "log_login_remark";
            case 54:
                return "session_id";
            case 100:
                return "order_no";
            case 101:
                return "price";
            case 102:
                return "qty";
            case 150:
                return "bs_flag";
            case 151:
                return "product_code";
            case 152:
                return "order_type";
            case 153:
                return "condition_code";
            case 154:
                return "trigger_price";
            case 162:
                return "enableApprovalWarning";
            case 200:
                return "order_status";
            case 601:
                return "ccy";
            case 602:
                return "amount";
            case 603:
                return "remark";
            case 604:
                return "bank_code";
            case 605:
                return "bank_acc";
            case 606:
                return "fromDate";
            case 607:
                return "toDate";
            default:
                return null;
        }
    }

    /**
     * Sets the 'transformer' before building the request; the 'encryptionKey'
     * is the one the sender set from its setting.
     * 
     */
    @Override
    public String buildRequest(String id)
    {
        // This runs on every call before the base build, so the base build sees the transformer
        // named BlowFishECB whatever an earlier setTransformer call passed.
        setTransformer("BlowFishECB");
        return super.buildRequest(id);
    }

    @Override
    public void setParameter(String name, Object value)
    {
        super.setParameter(name, value);
    }

    @Override
    public void setTransformer(String name)
    {
        super.setTransformer(name);
    }
}
