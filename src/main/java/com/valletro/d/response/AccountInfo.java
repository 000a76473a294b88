/*
 * Reads a login result, a single record of account fields, and exposes it through
 * AccountInfoResult. Most getters read row 0 directly by column index. The two private date
 * getters instead read the row at the cursor and parse it with a date pattern. dump prints a
 * labelled summary that masks the password and prints an empty string for missing dates.
 * ResponseFactory returns this type for codes 500, 524, 525 and 526.
 */
package com.valletro.d.response;

import com.valletro.trade.AccountInfoResult;

import java.io.PrintStream;
import java.util.Calendar;

/**
 * Class: AccountInfo
 *  CONSTANTS
 *  none
 *  
 *  PUBLIC CONSTRUCTORS
 *  default implementation
 *   Parameters: None
 *   Throws: None
 *  
 *  PUBLIC METHODS
 *   Name: void dump(java.io.PrintStream stream)
 *    Parameters: java.io.PrintStream stream
 *    Returns : None
 *    Throws  : None
 *   
 *   Name: String getAccountId()
 *    Parameters: None
 *    Returns : String - the account id
 *    Throws  : None
 *    
 *   Name: String getMdpUserId()
 *    Parameters: None
 *    Returns : String - the mdp user id
 *    Throws  : None
 *  
 *   Name: java.lang.String getSessionId()
 *    Parameters: None
 *    Returns : String - the session id
 *    Throws  : None
 *   
 *   Name: java.lang.String getCurrency()
 *    Parameters: None
 *    Returns : String - the currency
 *    Throws  : None
 *   
 *   Name: java.lang.String getAccountType()
 *    Parameters: None
 *    Returns : String - the account type 
 *    Throws  : None
 *   
 *   Name: java.lang.String getLoginMode()
 *    Parameters: None
 *    Returns : String - the login mode
 *    Throws: None
 *   
 *   Name: java.lang.String getRegion()
 *    Parameters: None
 *    Returns : String - the region
 *    Throws  : None
 *   
 *   Name: java.lang.String getChannel()
 *    Parameters: None
 *    Returns : String - the channel
 *    Throws: None
 *   
 *   Name: java.lang.String getStatus()
 *    Parameters: None
 *    Returns : String - the status
 *    Throws: None
 *   
 *   Name: char[] getMdfPassword()
 *    Parameters: None
 *    Returns : char[] - the mdf password
 *    Throws: None
 *
 */
final class AccountInfo extends RecordSet implements AccountInfoResult
{

    public AccountInfo()
    {
        // The getters below read column indexes 0 to 17, which matches the 18 passed to RecordSet.
        super(18);
    }

    private Calendar getExpiry()
    {
         // Parses column 2 with a day-only pattern. getExpiryDate returns the same column as
         // unparsed text.
         return (Calendar) getAs(getCursor(), 2, Calendar.class, "yyyy-MM-dd");
    }

    /**
     * Get the last login
     * 
     */
    private Calendar getLastLogin()
    {
         // Column 16 carries a time of day as well as a date, so it needs the longer pattern. dump
         // prints an empty string when this returns null.
         return (Calendar) getAs(getCursor(), 16, Calendar.class, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public String getAccountId()
    {
        // Reads row 0 whatever the cursor is set to. The other public getters follow the same
        // rule.
        return (String) getObject(0, 0);
    }

    @Override
    public void dump(PrintStream stream)
    {
        // A null stream makes dump do nothing instead of throwing.
        if (stream != null)
        {
            stream.println("Account ID : " + getAccountId());
            stream.println("MDPUser ID : " + getMdpUserId());
            // the password itself is never written out
            stream.println("MDFPassword: " + (getMdfPassword().length == 0 ? "" : "********"));
            // Each date getter is called twice here, once for the null test and once to print, so
            // its column is parsed twice.
            stream.println("Expiry     : " + (getExpiry() == null ? "" : getExpiry().getTime()));
            stream.println("LastLogin  : " + (getLastLogin() == null ? "" : getLastLogin().getTime()));
            stream.println("SessionID  : " + getSessionId());
            // Reads column 7 directly instead of through getTradeTypeSupport, and a null here also
            // prints as an empty string.
            stream.println("TradeTypeSupport  : " + (getObject(0, 7) == null ? "" : getObject(0, 7)));
            stream.println();
        }
    }

    @Override
    public String getMdpUserId()
    {
        return (String) (getObject(0, 4));
    }

    @Override
    public char[] getMdfPassword()
    {
        final String password = (String) (getObject(0, 5));
        // A missing password gives an empty array, never null, so dump can test the length without
        // a null check and prints nothing for it.
        return password != null ? password.toCharArray() : new char[0];
    }

    @Override
    public String getSessionId()
    {
        final String sessionId = (String) (getObject(0, 6));
        // A null becomes an empty string, so callers can concatenate or compare the result without
        // a null check. getTradeTypeSupport applies the same rule to column 7.
        return sessionId == null ? "" : sessionId;
    }

    @Override
    public String getTradeTypeSupport()
    {
        final String tradeTypeSupport = (String) (getObject(0, 7));
        return tradeTypeSupport == null ? "" : tradeTypeSupport;
    }

    @Override
    public String getBranchCode()
    {
        // Here and in the plain getters that follow, a null column is returned as null, with no
        // default substituted.
        return (String) getObject(0, 9);
    }

    @Override
    public String getCurrency()
    {
        return (String) (getObject(0, 10));
    }

    @Override
    public String getAccountType()
    {
        return (String) (getObject(0, 11));
    }

    @Override
    public String getLoginMode()
    {
        return (String) (getObject(0, 13));
    }

    @Override
    public String getRegion()
    {
        return (String) (getObject(0, 14));
    }

    @Override
    public String getChannel()
    {
        return (String) (getObject(0, 15));
    }

    @Override
    public String getStatus()
    {
        return (String) (getObject(0, 17));
    }

    /**
     * The software expiry date as sent, "yyyy-MM-dd" (column 2).
     */
    @Override
    public String getExpiryDate()
    {
        return (String) getObject(0, 2);
    }

    /**
     * The two-factor type: E, S, T, P or A (column 1).
     */
    @Override
    public String getTwoFactorType()
    {
        return (String) getObject(0, 1);
    }

    /**
     * The PIN positions as direction-and-digit pairs, e.g. "F2L1" (column 3).
     */
    @Override
    public String getPinPositions()
    {
        return (String) getObject(0, 3);
    }

    /**
     * The PIN challenge (column 8).
     */
    @Override
    public String getPinChallenge()
    {
        return (String) getObject(0, 8);
    }

    /**
     * The software registration flag, "Y" when registered (column 12).
     */
    @Override
    public String getRegistrationFlag()
    {
        return (String) getObject(0, 12);
    }
}
