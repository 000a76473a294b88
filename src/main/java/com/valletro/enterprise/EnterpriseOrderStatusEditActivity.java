/*
 * Shows one existing order and lets the user change its price and quantity before sending a modify
 * request. onCreate reads the order's source id from the launching bundle, builds lookup tables
 * and views, and sends a details request. showOrderDetails, reached through the static
 * onOrderDetailsReceived, fills the views and rebuilds the price and quantity pick lists around
 * the order's own values. Taps on the price and quantity rows open either a pick list (HKEX) or a
 * free-text box, and the shared dialogMode field tells the one DialogInterface.onClick which
 * dialog answered. The confirm button shows a summary dialog whose right button sends the modify
 * request with the values then shown in the views.
 */
package com.valletro.enterprise;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.AppConstants;
import com.valletro.android.MenuTargets;
import com.valletro.android.ResponseCallback;
import com.valletro.android.model.IndexItem;
import com.valletro.android.model.SessionInfo;
import com.valletro.trade.OrderDetail;
import com.valletro.trade.RequestPacket;
import com.valletro.dzh.MWinner;
import com.valletro.trinity.R;
import com.valletro.reply.OrderDetails;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The activity is its own listener for views and dialogs, so every dialog answer arrives at
 * onClick(DialogInterface, int) and is told apart only by dialogMode.
 */
public class EnterpriseOrderStatusEditActivity
  extends EnterpriseBaseActivity
  implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
  /**
   * Parallel to tradingTypeSymbols and loaded from resource arrays in onCreate; getTradingTypeName
   * relies on both having the same order.
   */
  private String[] tradingTypeNames;
  private String[] tradingTypeSymbols;
  TextView orderDetailsTitleView;
  TextView nameView;
  TextView symbolView;
  TextView buySellView;
  TextView priceView;
  TextView quantityView;
  TextView executedPriceView;
  TextView executedQuantityView;
  TextView typeView;
  TextView statusView;
  TextView orderNoView;
  private EditText priceInput;
  private EditText quantityInput;
  private ArrayAdapter priceAdapter;
  private ArrayAdapter quantityAdapter;
  private Button confirmButton;
  /**
   * Order id from the launching bundle; onCreate finishes the activity when it is absent, and it
   * goes into both the details and the modify request.
   */
  private String sourceId;
  /**
   * Taken from the bundle and sent unchanged in the modify request.
   */
  private String tradeType;
  private String symbol;
  // Tells which dialog the DialogInterface callbacks currently belong to
  private int dialogMode;
  private IndexItem orderInfo;
  /**
   * True only when the bundle's exchange_code equals "HKEX" exactly, so a null code gives false;
   * it chooses pick lists over free-text input and adds the name row to the confirm dialog.
   */
  private boolean isHkex;
  /**
   * Built in onCreate and dismissed in onPause if it is showing.
   */
  private Dialog passwordDialog;
  private EditText passwordInput;
  DecimalFormat quantityFormat = new DecimalFormat("###,###");
  /**
   * Both maps get the same status symbols as keys in onCreate, so a status found in statusNames
   * always has a color in statusColors.
   */
  HashMap statusNames = new HashMap();
  HashMap statusColors = new HashMap();
  private List quantityOptions = new Vector();
  private List priceOptions = new Vector();
  /**
   * Position of the shown price in priceOptions, used as the checked row of the price list; -1
   * after a typed price means no row is checked. quantityIndex works the same way for
   * quantityOptions.
   */
  private int priceIndex = 0;
  private int quantityIndex = 0;
  /**
   * Stays 0 until details arrive; while it is 0, updateQuantityOptions leaves the quantity list
   * unchanged.
   */
  int lotSize = 0;
  float orderPrice = 0.0F;
  String orderQuantityText = "";
  boolean isBuy = true;
  private Bundle bundle = null;
  /**
   * detailsListener receives the reply to the details request sent in onCreate, orderListener the
   * reply to the modify request sent from the confirm dialog.
   */
  protected ResponseCallback detailsListener = new OrderEditCallback(this);
  protected ResponseCallback checkListener = new OrderModifyCheckCallback(this);
  protected ResponseCallback orderListener = new OrderModifyCallback(this);
  /**
   * Registered in onResume and unregistered in onPause.
   */
  BroadcastReceiver broadcastReceiver = new OrderEditReceiver(this);
  
  /**
   * Gives the price step used to walk the ladder: a fixed 0.05 for symbols on the session's
   * fixed-tick list, otherwise the step from the shared tick table at price paramFloat, the up
   * tick when paramBoolean is true and the down tick when it is false.
   */
  private float priceTick(String paramString, float paramFloat, boolean paramBoolean)
  {
    if (this.session.getFixedTickSymbols().contains(paramString)) {
      return 0.05F;
    }
    if (paramBoolean) {
      return EnterpriseBaseActivity.getPriceTicks().getUpTick(paramFloat);
    }
    return EnterpriseBaseActivity.getPriceTicks().getDownTick(paramFloat);
  }
  
  final void showOrderDetails(OrderDetail paramOrderDetail)
  {
    // Any indicator other than 'B' is treated as a sell.
    if (paramOrderDetail.getBuySellIndicator() == 'B')
    {
      this.isBuy = true;
      String str = getString(R.string.enterprise_trading_buy);
      this.buySellView.setText(str);
      this.orderDetailsTitleView.setText(getString(R.string.enterprise_order_status_order_details) + " - " + str);
    }
    else
    {
      this.isBuy = false;
      String str = getString(R.string.enterprise_trading_sell);
      this.buySellView.setText(str);
      this.orderDetailsTitleView.setText(getString(R.string.enterprise_order_status_order_details) + " - " + str);
    }
    this.nameView.setText(paramOrderDetail.getProductName());
    // With a null product code the symbol view keeps its text; updatePriceOptions reads that text
    // for the tick lookup, so it must be set before the rebuild below.
    if (paramOrderDetail.getProductCode() != null) {
      this.symbolView.setText(paramOrderDetail.getProductCode().trim());
    }
    this.priceView.setText(ActivityHelper.formatNumber(paramOrderDetail.getPrice(), "0.000"));
    this.quantityView.setText(this.quantityFormat.format(paramOrderDetail.getQty()));
    this.executedQuantityView.setText(this.quantityFormat.format(paramOrderDetail.getExecQty()));
    this.executedPriceView.setText(ActivityHelper.formatNumber(paramOrderDetail.getAverageCost(), "0.000"));
    // Outside HKEX the type always shows as price limit, whatever the order's own trade type is.
    if (isHkexExchange()) {
      this.typeView.setText(getTradingTypeName(paramOrderDetail.getTradeType()));
    } else {
      this.typeView.setText(getString(R.string.enterprise_trading_type_price_limit));
    }
    String status = paramOrderDetail.getStatus();
    // An unknown status shows empty text in the unknown color.
    String statusName = (String)this.statusNames.get(status);
    if (statusName == null)
    {
      statusName = "";
      this.statusView.setTextColor(getResources().getColor(R.color.enterprise_order_status_unknown));
    }
    else
    {
      this.statusView.setTextColor(((Integer)this.statusColors.get(status)).intValue());
    }
    this.statusView.setText(statusName);
    this.orderNoView.setText(paramOrderDetail.getOrderId());
    try
    {
      // If getLotSize throws, lotSize keeps its earlier value, 0 on first load, and the quantity
      // list is then left as it is.
      this.lotSize = paramOrderDetail.getLotSize();
    }
    catch (Exception localException) {}
    this.orderPrice = paramOrderDetail.getPrice();
    // Stored with the thousands separators; updateQuantityOptions strips them before comparing.
    this.orderQuantityText = this.quantityFormat.format(paramOrderDetail.getQty());
    // Both rebuilds read lotSize, orderPrice and orderQuantityText, so they must run after those
    // are set above.
    updateQuantityOptions();
    updatePriceOptions();
    // Order type "A" locks the price field, "L" unlocks it
    if (paramOrderDetail.getTradeType().equals("A"))
    {
      findViewById(R.id.layout_price).setClickable(false);
      this.priceView.setTextColor(getResources().getColor(R.color.light_gray_color));
      findViewById(R.id.view_trading_price_input_box).setBackgroundResource(R.drawable.enterprise_input_box_disabled);
    }
    else if (paramOrderDetail.getTradeType().equals("L"))
    {
      findViewById(R.id.layout_price).setClickable(true);
      this.priceView.setTextColor(getResources().getColor(R.color.black_color));
      findViewById(R.id.view_trading_price_input_box).setBackgroundResource(R.drawable.enterprise_input_box);
    }
    // Hides the progress dialog that onCreate showed before the details request.
    this.progressDialog.dismiss();
  }
  
  /**
   * Maps a trade type symbol to its display name by position in the parallel arrays; a symbol that
   * matches none falls back to the first name, at index 0.
   */
  final String getTradingTypeName(String paramString)
  {
    int j = 0;
    for (int i = 0; i < this.tradingTypeSymbols.length; i++)
    {
      if (paramString.equals(this.tradingTypeSymbols[i]))
      {
        j = i;
        break;
      }
    }
    return this.tradingTypeNames[j];
  }
  
  final boolean isHkexExchange()
  {
    return this.isHkex;
  }
  
  /**
   * Rebuilds quantityOptions as the first 50 multiples of lotSize and points quantityIndex at the
   * one equal to the order quantity, ignoring commas. For example lotSize 500 and quantity "2,000"
   * give options 500 to 25,000 and index 3; a quantity that is none of these multiples leaves
   * index 0.
   */
  final void updateQuantityOptions()
  {
    if (this.lotSize != 0)
    {
      try
      {
        // This list backs quantityAdapter, so it is cleared and refilled in place rather than
        // replaced.
        this.quantityOptions.clear();
        for (int i = 0; i < 50; i++) {
          this.quantityOptions.add(MenuTargets.quantityFormat.format(this.lotSize * (i + 1)));
        }
        String orderQuantity = this.orderQuantityText.replaceAll(",", "");
        int index = 0;
        for (int i = 0; i < this.quantityOptions.size(); i++)
        {
          if (orderQuantity.equals(((String)this.quantityOptions.get(i)).replaceAll(",", "")))
          {
            index = i;
            break;
          }
        }
        this.quantityIndex = index;
      }
      catch (Exception localException) {}
    }
  }
  
  /**
   * Rebuilds priceOptions as an ascending ladder of tick-spaced prices with the order price in it,
   * and sets priceIndex to that price's position. Lower prices are inserted at the front so the
   * list stays in ascending order.
   */
  final void updatePriceOptions()
  {
    if (this.orderPrice != 0.0F)
    {
      try
      {
        float f = this.orderPrice;
        this.priceOptions.clear();
        // Up to 50 prices below the order price, one tick apart
        int i;
        for (i = 50; i > 0; i--)
        {
          // The step for this downward walk is looked up with the flag true, at the price being
          // stepped from.
          float f1 = priceTick(this.symbolView.getText().toString(), f, true);
          if (!(f1 > 0.0F)) {
            break;
          }
          // Each sum is rounded to 0.001, the smallest tick, so float error never carries a price
          // across a band edge.
          f = Math.round((f - f1) * 1000.0F) / 1000.0F;
          // Stops before a zero or negative price would be added, so the ladder holds only
          // positive prices.
          if (!(f > 0.0F)) {
            break;
          }
          this.priceOptions.add(0, ActivityHelper.formatNumber(f, "0.000"));
        }
        // i only drops after a price has been added, so 50 - i counts the prices below the order
        // price, which is also the order price's position. Example with a fixed tick of 0.05 and
        // order price 0.20: 0.150, 0.100 and 0.050 are added, the next step gives 0.0 and breaks
        // at i = 47, so index is 3.
        int index = 50 - i;
        float f1 = this.orderPrice;
        this.priceOptions.add(ActivityHelper.formatNumber(f1, "0.000"));
        // Starting j at index makes the upward walk add 100 - index prices, so a full ladder has
        // index + 1 + (100 - index) = 101 entries however the lower walk ended.
        for (int j = index; j < 100; j++)
        {
          f1 = Math.round((f1 + priceTick(this.symbolView.getText().toString(), f1, false)) * 1000.0F) / 1000.0F;
          if (!(f1 > 0.0F)) {
            break;
          }
          this.priceOptions.add(ActivityHelper.formatNumber(f1, "0.000"));
        }
        // Set only after both walks finish, so any exception above leaves the earlier index in
        // place.
        this.priceIndex = index;
      }
      catch (Exception localException) {}
    }
  }
  
  /**
   * Builds the modify summary from the text now in the views rather than the order as loaded, so
   * picked or typed values show here.
   */
  final void showConfirmDialog()
  {
    // The dialog field holds one dialog at a time, and any earlier one is cancelled before it is
    // replaced.
    if (this.dialog != null) {
      this.dialog.cancel();
    }
    String priceText = "";
    String amountText = "";
    try
    {
      String priceString = this.priceView.getText().toString();
      // Commas are stripped so BigDecimal can parse the quantity; if either value fails to parse,
      // price and amount stay empty and the dialog still opens.
      String quantityString = this.quantityView.getText().toString().replaceAll(",", "");
      BigDecimal price = new BigDecimal(priceString);
      BigDecimal quantity = new BigDecimal(quantityString);
      priceText = MenuTargets.priceFormat.format(price);
      // The product is exact and its scale is the sum of the two scales, so "1.250" times "2000"
      // gives "2500.000".
      amountText = price.multiply(quantity).toString();
    }
    catch (Exception localException) {}
    // Mode 1 is the value the right button checks before it sends the modify request.
    this.dialogMode = 1;
    this.dialog = new Dialog(this);
    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.dialog.setContentView(R.layout.enterprise_trading_dialog);
    if (this.isBuy) {
      this.dialog.findViewById(R.id.layout_background).setBackgroundResource(R.color.enterprise_bid_bg_color);
    } else {
      this.dialog.findViewById(R.id.layout_background).setBackgroundResource(R.color.enterprise_ask_bg_color);
    }
    ((TextView)this.dialog.findViewById(R.id.text_view_title)).setText(getString(R.string.enterprise_order_status_confirm_modify_order_title) + " - " + this.buySellView.getText());
    LinearLayout localLinearLayout = (LinearLayout)this.dialog.findViewById(R.id.layout_list);
    LayoutInflater localLayoutInflater = LayoutInflater.from(this);
    TextView localTextView = (TextView)localLayoutInflater.inflate(R.layout.enterprise_trading_dialog_text_view, null);
    localTextView.setText(getString(R.string.enterprise_trading_symbol) + " : " + this.symbolView.getText());
    localLinearLayout.addView(localTextView);
    if (isHkexExchange())
    {
      localTextView = (TextView)localLayoutInflater.inflate(R.layout.enterprise_trading_dialog_text_view, null);
      localTextView.setText(getString(R.string.enterprise_trading_name) + " : " + this.nameView.getText());
      localLinearLayout.addView(localTextView);
    }
    localTextView = (TextView)localLayoutInflater.inflate(R.layout.enterprise_trading_dialog_text_view, null);
    localTextView.setText(getString(R.string.enterprise_trading_type) + " : " + this.typeView.getText());
    localLinearLayout.addView(localTextView);
    // The price and amount rows appear only when the price row is editable, so an order locked as
    // type "A" shows neither.
    if (findViewById(R.id.layout_price).isClickable())
    {
      localTextView = (TextView)localLayoutInflater.inflate(R.layout.enterprise_trading_dialog_text_view, null);
      localTextView.setText(getString(R.string.enterprise_trading_price) + " : " + priceText);
      localLinearLayout.addView(localTextView);
    }
    localTextView = (TextView)localLayoutInflater.inflate(R.layout.enterprise_trading_dialog_text_view, null);
    localTextView.setText(getString(R.string.enterprise_trading_quantity) + " : " + this.quantityView.getText());
    localLinearLayout.addView(localTextView);
    if (findViewById(R.id.layout_price).isClickable())
    {
      localTextView = (TextView)localLayoutInflater.inflate(R.layout.enterprise_trading_dialog_text_view, null);
      localTextView.setText(getString(R.string.enterprise_trading_amount) + " : " + amountText);
      localLinearLayout.addView(localTextView);
    }
    // These are view buttons, so their taps reach onClick(View) and not the dialog callback.
    this.dialog.findViewById(R.id.button_left).setOnClickListener(this);
    this.dialog.findViewById(R.id.button_right).setOnClickListener(this);
    this.dialog.show();
  }
  
  /**
   * Keeps the first item only when the code is "0" and the list is non-empty; otherwise orderInfo
   * stays as it was.
   */
  @Override
  public final void onDataLoaded(String paramString, List paramList)
  {
    if ((paramString.equals("0")) && (paramList != null) && (paramList.size() > 0)) {
      this.orderInfo = ((IndexItem)paramList.get(0));
    }
  }
  
  /**
   * Handles answers from every AlertDialog the activity builds, by dialogMode: 6 typed price, 5
   * typed quantity, 4 price list, 3 quantity list. Mode 1 has no branch here because the confirm
   * dialog's buttons use view clicks.
   */
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.dialogMode == 6)
    {
      // The typed-input dialogs put this listener on the negative button labelled ok, and the
      // positive cancel button has none, so this branch runs only on ok.
      String str = this.priceInput.getText().toString().trim();
      // A lone "." is rejected before it reaches Double.parseDouble, which would throw on it; an
      // empty or zero value asks for a price.
      if (str.equals(".")) {
        super.showAlert(getString(R.string.enterprise_please_input_valid_price));
      } else if ((!str.equals("")) && (Double.parseDouble(str) != 0.0D)) {
        // -1 marks a price that is not on the ladder, so the list next opens with no row checked.
        this.priceIndex = -1;
        this.priceView.setText(str);
      } else {
        super.showAlert(getString(R.string.enterprise_please_input_price));
      }
    }
    else if (this.dialogMode == 5)
    {
      String str = this.quantityInput.getText().toString().trim();
      // "0" or an empty value asks for a quantity; any other value is parsed and shown again with
      // thousands separators.
      if ((!str.equals("")) && (!str.equals("0")))
      {
        this.quantityIndex = -1;
        this.quantityView.setText(MenuTargets.quantityFormat.format(Integer.parseInt(str)));
      }
      else
      {
        super.showAlert(getString(R.string.enterprise_please_input_quantity));
      }
    }
    else if (this.dialogMode == 4)
    {
      // In the list dialog, BUTTON_POSITIVE (the edit button) opens the free-text box,
      // BUTTON_NEGATIVE (cancel) only closes it, and any other value is the tapped row's index,
      // which becomes the shown price.
      paramDialogInterface.dismiss();
      if (paramInt == DialogInterface.BUTTON_POSITIVE)
      {
        this.dialogMode = 6;
        this.priceInput = ((EditText)LayoutInflater.from(this).inflate(R.layout.enterprise_edit_text_trading_price, null));
        new AlertDialog.Builder(this).setTitle(getString(R.string.enterprise_trading_price)).setView(this.priceInput).setPositiveButton(R.string.cancel, null).setNegativeButton(R.string.ok, this).create().show();
      }
      else if (paramInt != DialogInterface.BUTTON_NEGATIVE)
      {
        this.priceIndex = paramInt;
        this.priceView.setText((CharSequence)this.priceAdapter.getItem(paramInt));
      }
    }
    else if (this.dialogMode == 3)
    {
      // Same handling as the price list: edit opens the typed box, cancel closes, and a row index
      // picks that quantity.
      paramDialogInterface.dismiss();
      if (paramInt == DialogInterface.BUTTON_POSITIVE)
      {
        this.dialogMode = 5;
        this.quantityInput = ((EditText)LayoutInflater.from(this).inflate(R.layout.enterprise_edit_text_trading_qty, null));
        new AlertDialog.Builder(this).setTitle(getString(R.string.enterprise_trading_quantity)).setView(this.quantityInput).setPositiveButton(R.string.cancel, null).setNegativeButton(R.string.ok, this).create().show();
      }
      else if (paramInt != DialogInterface.BUTTON_NEGATIVE)
      {
        this.quantityIndex = paramInt;
        this.quantityView.setText((CharSequence)this.quantityAdapter.getItem(paramInt));
      }
    }
  }
  
  /**
   * Routes taps on this screen's views and on the confirm dialog's buttons; ids not listed here go
   * to the base class.
   */
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default: 
      super.onClick(paramView);
      return;
    case R.id.button_confirm: 
      showConfirmDialog();
      break;
    case R.id.button_left: 
      if (this.dialog != null) {
        this.dialog.cancel();
      }
      break;
    case R.id.layout_price: 
      // HKEX gets the tick ladder with an edit button for a typed price; other exchanges go
      // straight to the typed box.
      if (isHkexExchange())
      {
        this.dialogMode = 4;
        if (this.dialog != null) {
          this.dialog.cancel();
        }
        // Built fresh on each tap, so it shows the current priceOptions with row priceIndex
        // checked.
        this.dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.enterprise_trading_price)).setSingleChoiceItems(this.priceAdapter, this.priceIndex, this).setPositiveButton(R.string.edit, this).setNegativeButton(R.string.cancel, this).create();
        this.dialog.show();
      }
      else
      {
        this.dialogMode = 6;
        this.priceInput = ((EditText)LayoutInflater.from(this).inflate(R.layout.enterprise_edit_text_trading_price, null));
        new AlertDialog.Builder(this).setTitle(getString(R.string.enterprise_trading_price)).setView(this.priceInput).setPositiveButton(R.string.cancel, null).setNegativeButton(R.string.ok, this).create().show();
      }
      break;
    case R.id.layout_quantity: 
      if (isHkexExchange())
      {
        this.dialogMode = 3;
        if (this.dialog != null) {
          this.dialog.cancel();
        }
        this.dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.enterprise_trading_qty)).setSingleChoiceItems(this.quantityAdapter, this.quantityIndex, this).setPositiveButton(R.string.edit, this).setNegativeButton(R.string.cancel, this).create();
        this.dialog.show();
      }
      else
      {
        this.dialogMode = 5;
        this.quantityInput = ((EditText)LayoutInflater.from(this).inflate(R.layout.enterprise_edit_text_trading_qty, null));
        new AlertDialog.Builder(this).setTitle(getString(R.string.enterprise_trading_quantity)).setView(this.quantityInput).setPositiveButton(R.string.cancel, null).setNegativeButton(R.string.ok, this).create().show();
        // Unlike the price row, this path also passes the tap on to the base class.
        super.onClick(paramView);
      }
      break;
    case R.id.button_right: 
      // Sends only while dialogMode is still 1 from showConfirmDialog; opening any list or typed
      // box sets another mode.
      if (this.dialogMode == 1)
      {
        if (this.dialog != null) {
          this.dialog.cancel();
        }
        RequestPacket localRequestPacket = EnterpriseBaseActivity.getRequestManager().createRequest(this.orderListener);
        localRequestPacket.put(2, AppConstants.exchangeCodes[this.session.getExchangeIndex()].toUpperCase());
        localRequestPacket.put(0, super.getLoginId());
        localRequestPacket.put(1, super.getClientId());
        localRequestPacket.put(100, this.sourceId);
        // A locked price is sent as "0"; an editable one sends the text shown.
        if (findViewById(R.id.layout_price).isClickable()) {
          localRequestPacket.put(101, this.priceView.getText());
        } else {
          localRequestPacket.put(101, "0");
        }
        // The quantity is sent without thousands separators.
        localRequestPacket.put(102, this.quantityView.getText().toString().replaceAll(",", ""));
        localRequestPacket.put(155, super.getClientId());
        localRequestPacket.put(151, this.symbolView.getText());
        if (this.isBuy) {
          localRequestPacket.put(150, "B");
        } else {
          localRequestPacket.put(150, "S");
        }
        localRequestPacket.put(152, this.tradeType);
        localRequestPacket.put(54, super.getToken());
        localRequestPacket.put(22, ActivityHelper.getTimeStamp());
        localRequestPacket.put(25, super.getAccountNo());
        localRequestPacket.put(20, "MB");
        // The progress dialog is shown while the modify request is pending.
        this.progressDialog.show();
        super.sendRequest((short)502, localRequestPacket);
      }
      break;
    }
  }
  
  /**
   * Without a session this opens screen 101 through ActivityHelper and returns before any layout
   * is set; without a bundle or source_id it finishes.
   */
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (((MWinner)getApplication()).getSession() == null)
    {
      ActivityHelper.openScreen(this, 101, false);
      return;
    }
    this.bundle = getIntent().getBundleExtra("bundle");
    if ((this.bundle == null) || (this.bundle.getString("source_id") == null))
    {
      finish();
      return;
    }
    this.sourceId = this.bundle.getString("source_id");
    this.tradeType = this.bundle.getString("trade_type");
    this.isHkex = "HKEX".equals(this.bundle.getString("exchange_code"));
    this.symbol = this.bundle.getString("symbol");
    setContentView(R.layout.enterprise_order_status_edit);
    super.setTitle(getString(R.string.enterprise_order_status_modify_order));
    this.tradingTypeNames = getResources().getStringArray(R.array.enterprise_trading_type);
    this.tradingTypeSymbols = getResources().getStringArray(R.array.enterprise_trading_type_symbol);
    String[] arrayOfString1 = getResources().getStringArray(R.array.enterprise_order_status);
    String[] arrayOfString2 = getResources().getStringArray(R.array.enterprise_order_status_symbol);
    // The status names and symbols are parallel resource arrays; each symbol gets its name and a
    // color, and any symbol other than the eight listed gets the unknown color.
    for (int i = 0; i < arrayOfString2.length; i++)
    {
      this.statusNames.put(arrayOfString2[i], arrayOfString1[i]);
      if (arrayOfString2[i].equals("NEW")) {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_new)));
      } else if (arrayOfString2[i].equals("WA")) {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_wait_for_approve)));
      } else if (arrayOfString2[i].equals("PRO")) {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_processing)));
      } else if (arrayOfString2[i].equals("Q")) {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_queued)));
      } else if (arrayOfString2[i].equals("REJ")) {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_rejected)));
      } else if (arrayOfString2[i].equals("PEX")) {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_partial_exec)));
      } else if (arrayOfString2[i].equals("FEX")) {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_fully_exec)));
      } else if (arrayOfString2[i].equals("CAN")) {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_cancelled)));
      } else {
        this.statusColors.put(arrayOfString2[i], Integer.valueOf(getResources().getColor(R.color.enterprise_order_status_unknown)));
      }
    }
    this.orderDetailsTitleView = ((TextView)findViewById(R.id.text_view_order_details_title));
    this.nameView = ((TextView)findViewById(R.id.text_view_name));
    this.symbolView = ((TextView)findViewById(R.id.text_view_symbol));
    this.buySellView = ((TextView)findViewById(R.id.text_view_buy_sell));
    this.priceView = ((TextView)findViewById(R.id.text_view_price));
    this.quantityView = ((TextView)findViewById(R.id.text_view_quantity));
    this.executedPriceView = ((TextView)findViewById(R.id.text_view_executed_price));
    this.executedQuantityView = ((TextView)findViewById(R.id.text_view_executed_quantity));
    this.typeView = ((TextView)findViewById(R.id.text_view_type));
    this.statusView = ((TextView)findViewById(R.id.text_view_status));
    this.orderNoView = ((TextView)findViewById(R.id.text_view_order_no));
    this.confirmButton = ((Button)findViewById(R.id.button_confirm));
    this.confirmButton.setOnClickListener(this);
    findViewById(R.id.layout_price).setOnClickListener(this);
    findViewById(R.id.layout_quantity).setOnClickListener(this);
    View localView = LayoutInflater.from(this).inflate(R.layout.enterprise_edit_text_trading_password_input_dialog, null);
    this.passwordInput = ((EditText)localView.findViewById(R.id.edit_text_trading_password));
    this.passwordDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.enterprise_please_input_trading_password)).setView(localView).setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).create();
    // Each list starts with a single "0" so the adapters have an entry before details arrive;
    // showOrderDetails later refills the same lists.
    this.priceOptions.add("0");
    this.priceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.priceOptions);
    this.quantityOptions.add("0");
    this.quantityAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.quantityOptions);
    // Stays up until showOrderDetails dismisses it.
    this.progressDialog.show();
    SessionInfo localSessionInfo = ((MWinner)getApplication()).getSessionInfo();
    RequestPacket localRequestPacket = EnterpriseBaseActivity.getRequestManager().createRequest(this.detailsListener);
    localRequestPacket.put(2, AppConstants.exchangeCodes[this.session.getExchangeIndex()].toUpperCase());
    localRequestPacket.put(0, super.getLoginId());
    localRequestPacket.put(1, super.getClientId());
    localRequestPacket.put(100, this.sourceId);
    localRequestPacket.put(54, super.getToken());
    localRequestPacket.put(57, localSessionInfo.getSessionKey());
    super.sendRequest((short)505, localRequestPacket);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  /**
   * Finishes the activity when a dialog that has this activity as its dismiss listener closes.
   */
  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    finish();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Pairs with registerActions in onResume, so the receiver only listens while the activity is
    // in the foreground.
    unregisterReceiver(this.broadcastReceiver);
    if ((this.passwordDialog != null) && (this.passwordDialog.isShowing())) {
      this.passwordDialog.dismiss();
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Listens for the details and order replies of both the EBROKER and TOPTRADER actions.
    registerActions(this.broadcastReceiver, new String[] { "EBROKER_ORDER_DETAILS_RESPONSE",
        "TOPTRADER_ORDER_DETAILS_RESPONSE", "EBROKER_ORDER_RESPONSE", "TOPTRADER_ORDER_RESPONSE" });
  }


  /**
   * Static entry that hands a received details object to showOrderDetails on the given activity.
   */
  static void onOrderDetailsReceived(EnterpriseOrderStatusEditActivity activity, OrderDetails details)
  {
    activity.showOrderDetails(details);
  }
}
