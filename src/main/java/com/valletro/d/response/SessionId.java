/*
 * Reads session fields from the record at the cursor: session id, login ids, client code, user
 * name and ticket in columns 0 to 4. Unlike most results here, the constructor passes no size to
 * RecordSet. ResponseFactory returns this type for code 515.
 */
package com.valletro.d.response;

import com.valletro.trade.SessionIdResult;

import java.io.PrintStream;

public final class SessionId extends RecordSet implements SessionIdResult
{
    public SessionId()
    {
    }

    @Override
    public String getSessionId()
    {
        return (String) getObject(getCursor(), 0);
    }

    @Override
    public void dump(PrintStream stream)
    {
        if (stream != null)
        {
            // Only the session id is printed; the other four columns are left out of the dump.
            stream.println("Session ID             : " + getSessionId());
        }
    }

    /**
     * The login ids, comma separated (column 1).
     */
    @Override
    public String getLoginIds()
    {
        return (String) getObject(getCursor(), 1);
    }

    /**
     * The client code (column 2).
     */
    @Override
    public String getClientCode()
    {
        return (String) getObject(getCursor(), 2);
    }

    /**
     * The user name (column 3).
     */
    @Override
    public String getUserName()
    {
        return (String) getObject(getCursor(), 3);
    }

    /**
     * The ticket, Base64 encoded (column 4).
     */
    @Override
    public String getTicket()
    {
        return (String) getObject(getCursor(), 4);
    }
}
