/*
 * Concrete final result type that combines RecordSet's record table and error state with the Reply
 * interface and adds no members of its own.
 */
package com.valletro.d.response;

import com.valletro.data.Reply;

final class DefaultResult extends RecordSet implements Reply {

}
