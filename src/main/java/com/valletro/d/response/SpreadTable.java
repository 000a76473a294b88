/*
 * Turns a spread table result into two parallel arrays, price levels and spread values. setData
 * parses them from the first row of labels, splitting each label at a tab. getBidSpread and
 * getAskSpread then return the spread of the first level that the price falls under, so setData
 * must have run with data first. ResponseFactory returns this type for code 506.
 */
package com.valletro.d.response;

import com.valletro.trade.SpreadTableResult;

import java.io.PrintStream;

/**
 * @see class to store the spread table data
 * @see based on result return string by getSpreadTable 
 * 
 * PUBLIC METHODS
 *  Name: float getAskSpread(float price)
 *   Parameters: float price
 *   Returns : float
 * 
 *  Name: float getBidSpread(float price)
 *   Parameters: float price
 *   Returns : float
 * 
 *  Name: void dump(java.io.PrintStream stream
 *   Returns : None
 *   Throws : none
 * 
 *  Name: void setData(java.lang.Object[][] table)
 *   Parameters: Object[] [] table
 *   Returns : void 
 * 
 *
 */
final class SpreadTable extends RecordSet implements SpreadTableResult
{

    /**
     * price level
     *
     */
    private float[] priceLevels;

    /**
     * spread table
     *
     */
    private float[] spreadValues;

    @Override
    public float getAskSpread(float price)
    {
        // no spread for a negative price
        float spread = 0;
        if (price < 0)
        {
            return spread;
        }

        // match price from spread level
        int size = priceLevels.length;
        for (int i = 0; i < size; ++i)
        {
            // The test is strictly below. Take levels 0.25 and 0.5 with spreads 0.001 and 0.005:
            // an ask price of 0.25 skips the first level and gets 0.005. A price at or above every
            // level returns 0.
            if (price < priceLevels[i])
            {
                spread = spreadValues[i];
                break;
            }
        }
        return spread;
    }

    @Override
    public float getBidSpread(float price)
    {
        // no spread for a price that is not positive
        float spread = 0;
        if (price <= 0)
        {
            return spread;
        }

        // match price from spread level
        int size = priceLevels.length;
        for (int i = 0; i < size; ++i)
        {
            // The test is inclusive here, so with the same table a bid price of 0.25 gets 0.001. A
            // price exactly on a level therefore gets different bid and ask spreads.
            if (price <= priceLevels[i])
            {
                spread = spreadValues[i];
                break;
            }
        }
        return spread;
    }

    @Override
    public void dump(PrintStream stream)
    {
        if (stream != null)
        {
            final int size = priceLevels == null ? 0 : priceLevels.length;
            for (int i = 0; i < size; i++)
            {
                // Each level's own price is passed in, so the output shows the bid and ask spreads
                // exactly at each boundary.
                final float price = priceLevels == null ? -1 : (i < priceLevels.length ? priceLevels[i] : -1);
                stream.println("Price: " + price + " Bid Spread: " + getBidSpread(price) + " Ask Spread:" + getAskSpread(price));
            }
        }
    }

    @Override
    public void setData(Object[][] data)
    {
        super.setData(data);

        if (data != null && data.length > 0 && data[0] != null)
        {
            // parse price and spread from table
            final Object[] labels = data[0];
            final int size = labels.length;

            priceLevels = new float[size];
            spreadValues = new float[size];

            for (int i = 0; i < size; ++i)
            {
                // Each label is read as a price, a tab, then a spread. Labels without a tab are
                // skipped and keep 0 in both arrays. Text that is not a number makes parseFloat
                // throw NumberFormatException.
                final String label = labels[i].toString();
                final int j = label.indexOf('\t');
                if (j == -1)
                {
                    continue;
                }

                String priceStr = label.substring(0, j);
                String spreadStr = label.substring(j + 1, label.length());

                priceLevels[i] = Float.parseFloat(priceStr);
                spreadValues[i] = Float.parseFloat(spreadStr);
            }
        }
    }
}
