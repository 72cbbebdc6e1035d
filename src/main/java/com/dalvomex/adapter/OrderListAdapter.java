/*
 * Shows one row per order map in a RecyclerView, using the products list only to find each order's
 * product name and day count. onBindViewHolder reads string fields from the order, styles the
 * redemption button by status, computes the expected earnings for the matching product, cuts them
 * to at most two decimals and fills the row's text views. The computed figure is held in the
 * shared order_earningPay field during binding. It is then copied into the redemption button's
 * click handler, which passes it with the row position to the listener set through
 * setOnButtonClickLitener.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.DataCompare;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyViewHolder> {

    private ArrayList<HashMap<String, Object>> products;
    private ArrayList<HashMap<String, Object>> orders;
    private Context mContext;
    private OnButtonClickLitener mOnButtonClickLitener;
    private Button btn_redemption;
    /**
     * Scratch value shared by every bind; it is reset to 0.0 at the start of each bind, so an
     * order whose product_id matches no product reports zero.
     */
    private Double order_earningPay;

    public OrderListAdapter(Context context, ArrayList<HashMap<String, Object>> orders, ArrayList<HashMap<String, Object>> products) {
        mContext = context;
        this.orders = orders;
        this.products = products;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false));
        btn_redemption = holder.redemption;
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        HashMap<String, Object> order = orders.get(position);
        order_earningPay = 0.0;
        String product_id = (String) order.get("product_id");
        String order_status = (String) order.get("status");
        String order_dt = (String) order.get("order_dt");
        String order_amount = (String) order.get("amount");
        String order_reward = (String) order.get("reward");
        // earnings is a percentage held as a string, e.g. "5" means 5%; a missing value throws
        // NullPointerException and a non-numeric one NumberFormatException.
        Double order_earnings = Double.parseDouble((String) order.get("earnings"));
        String order_end_dt = (String) order.get("order_end_dt");
        // order_end_dt must have at least 14 characters; see DataFormat.
        order_end_dt = DataFormat(order_end_dt);
        // Only status 1 and 2 restyle the button; any other status leaves whatever styling the
        // recycled holder already carries. A non-numeric status throws NumberFormatException.
        switch (Integer.parseInt(order_status)) {
            case 1:
                holder.redemption.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                holder.redemption.setBackgroundDrawable(holder.itemView.getResources().getDrawable(R.drawable.selector_button_red));
                holder.redemption.setText("我要赎回");
                break;
            case 2:
                holder.redemption.setTextColor(holder.itemView.getResources().getColor(R.color.black));
                holder.redemption.setBackgroundDrawable(holder.itemView.getResources().getDrawable(R.drawable.shape_button_radius));
                holder.redemption.setText("已赎回");
                break;
            default:
                break;
        }
        for (int i = 0; i < products.size(); i++) {
            Map product = products.get(i);
            // Ids are compared as strings, so a product id stored as a number still matches its
            // text form.
            if (product_id.equals(String.valueOf(product.get("id")))) {
                holder.tv_product_name.setText(product.get("name").toString());
                // Product 7 uses the day count DataCompare.dataCompare returns for the order time;
                // every other product uses its own daysnum field.
                if ("7".equals(product_id)) {
                    String order_dt_format = order_dt.substring(0, 4) + "-" + order_dt.substring(4, 6) + "-" + order_dt.substring(6, 8) + " "
                            + order_dt.substring(8, 10) + ":" + order_dt.substring(10, 12) + ":" + order_dt.substring(12, 14);
                    LogUtil.i("3", "order_dt_format=" + order_dt_format);
                    long daysnum = DataCompare.dataCompare(order_dt_format);
                    // Simple interest: (amount + reward) × rate% × days/365. For amount 1000,
                    // reward 0, earnings 5 and 73 days this gives 1000 × 0.05 × 0.2 = 10.0.
                    order_earningPay = (Double.parseDouble(order_amount) + Double.parseDouble(order_reward)) * (order_earnings * 0.01) * (daysnum / 365.0);
                } else {
                    Double daysNum = Double.parseDouble((String) product.get("daysnum"));
                    order_earningPay = (Double.parseDouble(order_amount) + Double.parseDouble(order_reward)) * (order_earnings / 100.0) * (daysNum / 365.0);
                    LogUtil.i("user", "product_id------------" + product_id);
                    LogUtil.i("user", "daysNum----" + daysNum);
                    LogUtil.i("user", "order_amount=" + Double.parseDouble(order_amount));
                    LogUtil.i("user", "order_reward" + Double.parseDouble(order_reward));
                    LogUtil.i("user", "order_earnings=" + order_earnings);
                    LogUtil.i("user", "daysNum / 365=" + (daysNum / 365.0));
                    LogUtil.i("user", "order_earningPay" + order_earningPay);
                }
                String result;
                if (order_earningPay > 0) {
                    // The US symbols fix the decimal separator as '.', and the pattern always
                    // prints at least one fraction digit, so the split below always yields two
                    // parts.
                    String tmpres = new DecimalFormat("0.0#########", new DecimalFormatSymbols(Locale.US)).format(order_earningPay);
                    String[] tmpss = tmpres.split("\\.");
                    // Truncates instead of rounding: 12.3456 becomes "12.34", while 10.0 prints as
                    // "10.0" and keeps its single fraction digit.
                    if (tmpss[1].length() > 1) {
                        result = tmpss[0] + "." + tmpss[1].substring(0, 2);
                    } else {
                        result = tmpss[0] + "." + tmpss[1].substring(0, 1);
                    }
                } else {
                    result = "0.00";
                }
                // A redeemed order shows a fixed label in place of the earnings figure.
                if ("2".equals(order_status)) {
                    holder.tv_order_earnings.setText("订单已赎回");
                } else {
                    holder.tv_order_earnings.setText(result + "元");
                }
            }
        }
        // These run once after the product loop, so the row's amount, reward and dates are set
        // even with an empty product list.
        holder.tv_order_amount.setText(order_amount + "元");
        holder.tv_order_reward.setText(order_reward);
        // The creation date uses only the first eight characters of order_dt, laid out as
        // yyyy-MM-dd.
        String create_time_format = order_dt.substring(0, 4) + "-" + order_dt.substring(4, 6) + "-" + order_dt.substring(6, 8);
        holder.order_create_time.setText(create_time_format);
        // The first ten characters of the formatted end time are its yyyy-MM-dd part.
        holder.tv_order_dt.setText(order_end_dt.substring(0, 10));
        // The anonymous listener needs a final value, and the field is overwritten on the next
        // bind, so this copy pins the figure computed for this row.
        final double earningPay = order_earningPay;
        // A listener set after rows are bound reaches only rows bound later.
        if (mOnButtonClickLitener != null) {
            holder.itemView.findViewById(R.id.btn_redemption).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound.
                    mOnButtonClickLitener.onButtonClick(v, position, earningPay);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null orders list counts as empty.
        int size = 0;
        if (orders != null) {
            size = orders.size();
        }
        return size;
    }

    /**
     * Rewrites a 14-character digit string laid out as yyyyMMddHHmmss into yyyy-MM-dd HH:mm:ss;
     * shorter input throws StringIndexOutOfBoundsException.
     */
    private String DataFormat(String data) {
        return data.substring(0, 4) + "-" + data.substring(4, 6) + "-" + data.substring(6, 8) + " " +
                data.substring(8, 10) + ":" + data.substring(10, 12) + ":" + data.substring(12, 14);
    }

    /**
     * Looks up each row view once, when the row is inflated, so binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public Button redemption;
        public TextView tv_product_name, tv_order_dt;
        public TextView tv_order_amount;
        public TextView tv_order_earnings;
        public TextView tv_order_reward;
        private TextView order_create_time;

        public MyViewHolder(final View itemView) {
            super(itemView);
            redemption = (Button) itemView.findViewById(R.id.btn_redemption);
            tv_product_name = (TextView) itemView.findViewById(R.id.product_name);
            tv_order_dt = (TextView) itemView.findViewById(R.id.product_time);
            order_create_time = (TextView) itemView.findViewById(R.id.order_create_time);
            tv_order_amount = (TextView) itemView.findViewById(R.id.order_amount);
            tv_order_earnings = (TextView) itemView.findViewById(R.id.order_earnings);
            tv_order_reward = (TextView) itemView.findViewById(R.id.order_reward);
        }
    }

    /**
     * Receives the clicked button, the row position at bind time and the earnings computed for
     * that row.
     */
    public interface OnButtonClickLitener {
        void onButtonClick(View view, int position, double earningPay);
    }

    public void setOnButtonClickLitener(OnButtonClickLitener mOnClickLitener) {
        this.mOnButtonClickLitener = mOnClickLitener;
    }
}
