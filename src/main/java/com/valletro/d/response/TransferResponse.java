/*
 * A transfer result that passes 7 to RecordSet and adds no getters of its own; ResponseFactory
 * returns it for code 519.
 */
package com.valletro.d.response;

import com.valletro.trade.TransferResult;

/**
 * Class: TransferResponse
 *  CONSTANTS
 *  none
 * 
 *  PUBLIC CONSTRUCTORS
 *  default implementation
 *   Parameters: None
 *   Throws: None
 *  
 *
 */

final class TransferResponse extends RecordSet implements TransferResult
{

    public TransferResponse()
    {
        super(7);
    }
}
