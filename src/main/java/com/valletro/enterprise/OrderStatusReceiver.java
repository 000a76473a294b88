/*
 * Handles order broadcasts of two kinds, each under two action names. A status response rebuilds
 * the activity's allOrders from a serialized Order list. Each order gets a status text and color
 * looked up by status code, and then the progress dialog is dismissed. The other kind only shows a
 * message dialog.
 */
package com.valletro.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valletro.android.ActivityHelper;
import com.valletro.android.model.Order;
import com.valletro.trinity.R;

import java.util.ArrayList;

final class OrderStatusReceiver extends BroadcastReceiver {

    final EnterpriseOrderStatusActivity activity;

    OrderStatusReceiver(EnterpriseOrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.valletro.trinity.action.EBROKER_ORDER_STATUS_RESPONSE")
                    || action.equals("com.valletro.trinity.action.TOPTRADER_ORDER_STATUS_RESPONSE")) {
                // Each received Order is copied field by field into a new Order. Order type,
                // market and the combined date-time text are not copied here, unlike in
                // OrderStatusUpdater.
                ArrayList<Order> orderStatusList = (ArrayList<Order>) intent
                        .getSerializableExtra("stock_list");
                // allOrders is cleared before the loop, so an empty list leaves the activity with
                // no orders.
                activity.allOrders.clear();
                for (int i = 0; i < orderStatusList.size(); i++) {
                    Order originalOrder = orderStatusList.get(i);
                    Order order = new Order();
                    order.setOrderId(originalOrder.getOrderId());
                    order.setStockName(originalOrder.getStockName());
                    order.setStockCode(originalOrder.getStockCode());
                    order.setPrice(originalOrder.getPrice());
                    order.setQuantity(originalOrder.getQuantity());
                    order.setFilledQuantity(originalOrder.getFilledQuantity());
                    order.setBuy(originalOrder.isBuy());
                    order.setStatusCode(originalOrder.getStatusCode());
                    // A status code with no text entry gets an empty text and the unknown-status
                    // color. Otherwise the color is unboxed from statusColorMap under the same
                    // code, so every code in statusTextMap needs an Integer there.
                    String statusText = (String) activity.statusTextMap.get(originalOrder.getStatusCode());
                    if (statusText == null) {
                        statusText = "";
                        order.setStatusColor(activity.getResources().getColor(R.color.enterprise_order_status_unknown));
                    } else {
                        order.setStatusColor(((Integer) activity.statusColorMap.get(originalOrder.getStatusCode())).intValue());
                    }
                    order.setStatusText(statusText);
                    order.setDate(originalOrder.getDate());
                    order.setTime(originalOrder.getTime());
                    order.setTimestamp(originalOrder.getTimestamp());
                    activity.allOrders.add(order);
                    // filterAndSortOrders runs after each added order rather than once after the
                    // loop, so for n orders it runs n times, and for an empty list it does not run
                    // here at all.
                    activity.filterAndSortOrders();
                }
                // Dismissed after the whole list is processed.
                activity.progressDialog.dismiss();
            } else if (action.equals("com.valletro.trinity.action.EBROKER_ORDER_RESPONSE")
                    || action.equals("com.valletro.trinity.action.TOPTRADER_ORDER_RESPONSE")) {
                // An order response only shows a "request sent" message. Its dismiss listener
                // comes from getDismissListener(), not from the activity itself.
                activity.alertDialog = ActivityHelper.createMessageDialog(activity, activity
                        .getString(R.string.enterprise_order_status_cancel_order),
                        activity.getString(R.string.enterprise_order_status_request_sent),
                        activity.getString(R.string.ok));
                activity.alertDialog.setOnDismissListener(activity.getDismissListener());
                activity.alertDialog.show();
            }
        }
    }

}
