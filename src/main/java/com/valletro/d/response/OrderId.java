/*
 * Wraps the single order id returned for code 501, the PlaceOrder request, reading it from row 0,
 * column 0.
 */
package com.valletro.d.response;

import com.valletro.trade.OrderIdResult;

import java.io.PrintStream;

/**
 * Class: OrderId
 *  CONSTANTS
 *  none
 * 
 *  PUBLIC CONSTRUCTORS
 *  default implementation
 *   Parameters: None
 *   Throws: None
 *  
 *  PUBLIC METHODS:
 *   Name: void dump(java.io.PrintStream stream)
 *    Parameters: java.io.PrintStream stream
 *    Returns : None
 *    Throws  : None
 * 
 *   Name: java.lang.String getOrderId()
 *    Parameters: None
 *    Returns : String - the order id
 *    Throws  : None
 *
 */
final class OrderId extends RecordSet implements OrderIdResult
{

    public OrderId()
    {
        super(1);
    }

    @Override
    public String getOrderId()
    {
        return (String) getObject(0, 0);
    }

    @Override
    public void dump(PrintStream ps)
    {
        if (ps != null)
        {
            // Uses print rather than println, so no line break follows the id.
            ps.print("Order ID: " + getOrderId());
        }
    }

}
