/*
 * Runs on the UI thread to rebuild the activity's allOrders from an OrderStatusResponse posted by
 * OrderStatusCallback. The response works as a cursor: setCursor(i) selects record i, and the
 * getters then read that record. Each order is built from the current record, then given a status
 * text, a color and formatted date and time fields.
 */
package com.valletro.enterprise;

import com.valletro.android.model.Order;
import com.valletro.response.OrderStatusResponse;
import com.valletro.trinity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class OrderStatusUpdater implements Runnable {

    final OrderStatusCallback callback;

    final Object response;

    OrderStatusUpdater(OrderStatusCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        OrderStatusResponse orderStatusResponse = (OrderStatusResponse) response;
        int numberOfRecord = orderStatusResponse.getRecordCount();
        callback.activity.allOrders.clear();
        List<Order> history = new ArrayList<Order>();
        for (int i = 0; i < numberOfRecord; i++) {
            // The cursor must move before any getter is called, or the fields come from the
            // previous record.
            orderStatusResponse.setCursor(i);
            Order order = new Order();
            order.setOrderId(orderStatusResponse.getOrderId());
            order.setStockCode(orderStatusResponse.getProductCode());
            order.setStockName(orderStatusResponse.getProductName());
            order.setPrice(orderStatusResponse.getPrice());
            order.setQuantity(orderStatusResponse.getQty());
            order.setFilledQuantity(orderStatusResponse.getExecQty());
            // Only the indicator 'B' marks a buy; any other character sets buy to false.
            order.setBuy(orderStatusResponse.getBuySellIndicator() == 'B');
            order.setStatusCode(orderStatusResponse.getStatus());
            order.setOrderType(orderStatusResponse.getTradeType());
            order.setMarket(orderStatusResponse.getMarket());
            String status = orderStatusResponse.getStatus();
            // Same lookup as OrderStatusReceiver: a code missing from statusTextMap gets empty
            // text and the unknown-status color, and a known code needs an Integer in
            // statusColorMap.
            String statusText = (String) callback.activity.statusTextMap.get(status);
            if (statusText == null) {
                statusText = "";
                order.setStatusColor(callback.activity.getResources().getColor(R.color.enterprise_order_status_unknown));
            } else {
                order.setStatusColor(((Integer) callback.activity.statusColorMap.get(status)).intValue());
            }
            order.setStatusText(statusText);
            // The one timestamp yields the date and time strings in the activity's formats, the
            // epoch milliseconds, and a combined date-time string joined by a single space.
            Calendar calendar = orderStatusResponse.getTimestamp();
            order.setDate(callback.activity.dateFormat.format(calendar.getTime()));
            order.setTime(callback.activity.timeFormat.format(calendar.getTime()));
            order.setTimestamp(calendar.getTimeInMillis());
            order.setDateTime(callback.activity.dateFormat.format(calendar.getTime()) + " " + callback.activity.timeFormat.format(calendar.getTime()));
            callback.activity.allOrders.add(order);
            // As in the receiver, filtering and sorting rerun after each order is added.
            callback.activity.filterAndSortOrders();
        }
        // Dismissed even when there are zero records.
        callback.activity.progressDialog.dismiss();
    }

}
