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
            stream.println("Session ID             : " + getSessionId());
        }
    }
}
