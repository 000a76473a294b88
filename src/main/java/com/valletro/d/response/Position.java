/*
 * Holds holdings, one product per record, read from the record at the cursor. ResponseFactory
 * returns this type for code 509. The quantity getters catch read failures and return 0. The
 * available quantity is the total quantity minus an offset taken from column 11. dump prints every
 * record inside a block synchronized on this object.
 */
package com.valletro.d.response;

import com.valletro.trade.PositionResult;

import java.io.PrintStream;

/**
 * @see class for storing the position information
 * @see based on result return string by getPosition 
 *  PUBLIC CONSTRUCTORS
 *  implemented defaults constructor
 *   Parameters: None
 *   Throws : None
 * 
 *  PUBLIC METHODS:
 *   Name: void dump(java.io.PrintStream stream))
 *    Parameters: java.io.PrintStream stream
 *    Returns : None
 *    Throws  : None
 * 
 *   Name: java.lang.String getProductCode())
 *    Parameters: None
 *    Returns : String - the product code
 *    Throws  : None
 * 
 *   Name: java.lang.String getProductName()
 *    Parameters: None
 *    Returns : String - the product name
 *    Throws  : None
 * 
 *   Name: long getQty()
 *    Parameters: None
 *    Returns : long - the toal quantity
 *    Throws  : None
 * 
 *   Name: long getAvailableQty()
 *    Parameters: None
 *    Returns : long - the available quantity
 *    Throws  : None
 *   
 *   Name: java.lang.String getProductDesc()
 *    Parameters: None
 *    Returns : String - the product description
 *    Throws  : None
 * 
 *
 */
final class Position
    extends RecordSet
    implements PositionResult
{

    public Position()
    {
        super(14);
    }

    @Override
    public String getProductCode()
    {
        return (String) getObject(getCursor(), 1);
    }

    @Override
    public void dump(PrintStream stream)
    {
        if (stream != null)
        {
            final int size = getRecordCount();
            // The lock covers the cursor moves and reads, so other code synchronized on this
            // object cannot move the cursor in the middle of a record. The record count is read
            // before the lock is taken.
            synchronized (this)
            {
                for (int i = 0; i < size; i++)
                {
                    setCursor(i);       
                    stream.println("Product Code : " + getProductCode());
                    stream.println("Product Name : " + getProductName());
                    stream.println("Qty          : " + getQty());
                    stream.println("Uncleared.Qty: " + getUnclearedQty());
                    // Lot size has no getter and is read straight from column 10.
                    stream.println("Lot.Size     : " + getInt(getCursor(), 10));
                    stream.println("T+1          : " + getT1Qty());
                    stream.println("T+2          : " + getT2Qty());
                    stream.println();
                }
            }
        }
    }

    @Override
    public String getProductName()
    {
        return (String) getObject(getCursor(), 2);
    }

    /**
     * Get the product description
     * 
     */
    @Override
    public String getProductDesc()
    {
        return (String) getObject(getCursor(), 9);
    }

    @Override
    public long getQty()
    {
        try
        {
            // Returns from inside the try block; any exception falls through to the 0 below.
            return getLong(getCursor(), 3);
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    /**
     * Get the available offset
     * 
     */
    private int getAvailableOffset()
    {

        try
        {
            int value = getInt(getCursor(), 11);
            // Integer.MIN_VALUE is treated as no offset and becomes 0, and so does any read
            // failure.
            return value == Integer.MIN_VALUE ? 0 : value;
        }
        catch (Exception ignored)
        {
        }
        return 0;
    }

    /**
     * Get the uncleared quantity of product
     * 
     */
    private int getUnclearedQty()
    {
        try
        {
            // The uncleared, T+1 and T+2 quantities all follow this pattern and return 0 on any
            // failure.
            return getInt(getCursor(), 5);
        }
        catch (Exception ignored)
        {
        }
        return 0;
    }

    /**
     * Get the quantity of T+1
     * 
     */
    private int getT1Qty()
    {
        try
        {
            return getInt(getCursor(), 12);
        }
        catch (Exception ignored)
        {
        }
        return 0;
    }

    /**
     * Get the quantity of T+2
     * 
     */
    private int getT2Qty()
    {
        try
        {
            return getInt(getCursor(), 13);
        }
        catch (Exception ignored)
        {
        }
        return 0;
    }

    @Override
    public long getAvailableQty()
    {
        try
        {
            // For example, if column 3 holds 1000 and column 11 holds 200, the result is 800. If
            // column 11 holds Integer.MIN_VALUE, the offset is 0 and the result is 1000.
            return getQty() - getAvailableOffset();
        }
        catch (Exception e)
        {
        }
        return 0;
    }
}
