/*
 * Reports success when row 0, column 0 equals "Success" in any letter case; null or any other text
 * means failure.
 */
package com.valletro.d.response;

import com.valletro.trade.StatusResult;

final class StatusResponse extends RecordSet implements StatusResult
{

    public StatusResponse()
    {
        super(1);
    }

    @Override
    public boolean isSuccess()
    {
        return "Success".equalsIgnoreCase((String) getObject(0, 0));
    }
}
