/*
 * Binds a list of string pairs to rows, showing the first value in the guid text view and the
 * second in the title view. Rows can be reordered through ItemMoveCallback. The list given to the
 * constructor is kept and reordered in place, so its owner sees the new order after each move. A
 * row turns gray when a drag starts, and onRowClear leaves that colour as it is.
 */
package hr.fenmera.adeopos.gui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hr.fenmera.adeopos.R;

import java.util.Collections;
import java.util.List;

public class PaymentTypeOrderAdapter extends RecyclerView.Adapter<PaymentTypeOrderAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    private List<android.util.Pair<String,String>> data;

    public PaymentTypeOrderAdapter(List<android.util.Pair<String,String>> data) {
        this.data = data;
    }

    @Override
    public PaymentTypeOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_type_ordering_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mPaymentTypeId.setText(data.get(position).first);
        holder.mPaymentTypeName.setText(data.get(position).second);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This is all overriding methods that is called when finger triggers them
     */
    @Override
    public void onRowMoved(int source, int target){
        // Swapping neighbours one step at a time moves the dragged item and shifts each item in
        // between by one. For example, with [A,B,C,D], source 1 and target 3, the swaps (1,2) and
        // (2,3) give [A,C,D,B].
        if (source < target) {
            for (int i = source; i < target; i++) {
                Collections.swap(data, i, i + 1);
            }
        }else {
            for (int i = source; i > target; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Reports a single move so RecyclerView animates it without rebinding the other rows.
        notifyItemMoved(source, target);
    }

    @Override
    public void onRowSelected(PaymentTypeOrderAdapter.MyViewHolder myViewHolder){
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(PaymentTypeOrderAdapter.MyViewHolder myViewHolder){
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mPaymentTypeName;
        public TextView mPaymentTypeId;
        View rowView;

        public MyViewHolder(View v) {
            super(v);
            // The whole row view is kept so that onRowSelected can change its background.
            rowView = v;
            mPaymentTypeName = (TextView) v.findViewById(R.id.paymentTypeTitle);
            mPaymentTypeId = (TextView) v.findViewById(R.id.paymentTypeGuid);
        }
    }

}
