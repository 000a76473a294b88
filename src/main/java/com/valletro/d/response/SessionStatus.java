/*
 * Reads two text fields of the record at the cursor, getErnd from column 0 and getEsess from
 * column 1. dump prints both. ResponseFactory returns this type for codes 516 and 523.
 */
package com.valletro.d.response;

import com.valletro.trade.SessionStatusResult;

import java.io.PrintStream;

public final class SessionStatus
    extends RecordSet
    implements SessionStatusResult
{

    @Override
    public String getErnd()
    {
        return (String) getObject(getCursor(), 0);
    }

    @Override
    public void dump(PrintStream stream)
    {
        if (stream != null)
        {
            stream.println("ERND             : " + getErnd());
            stream.println("ESESS            : " + getEsess());
        }
    }

    @Override
    public String getEsess()
    {
        return (String) getObject(getCursor(), 1);
    }
}
