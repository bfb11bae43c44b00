/*
 * Sets up RecyclerView touch handling so rows can be reordered by long-press drag, up and down
 * only, with swiping turned off. Each step of a drag is passed to an ItemTouchHelperContract as a
 * pair of adapter positions. The start and end of a drag are passed on only when the holder is a
 * PaymentTypeOrderAdapter.MyViewHolder.
 */
package hr.fenmera.adeopos.gui.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Extension of ItemTouchHelper.Callback specifying what actions should happen upon item swipe and move events. Supports move actions but not swipe.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter){
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        // The swipe flags are 0, so no swipe direction is allowed.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target){
        // Called once for each position crossed while dragging. Returning true tells
        // ItemTouchHelper that the row now sits at the target position.
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled(){
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction){
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState){
        // The idle state, which is reported when a drag ends, is skipped, so onRowSelected fires
        // only when a drag or other active state begins.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof PaymentTypeOrderAdapter.MyViewHolder) {
                PaymentTypeOrderAdapter.MyViewHolder myViewHolder = (PaymentTypeOrderAdapter.MyViewHolder) viewHolder;
                mAdapter.onRowSelected(myViewHolder);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        super.clearView(recyclerView, viewHolder);
        // Runs after the drag has ended and the row has settled. The instanceof check also rules
        // out a null holder or any other holder type.
        if (viewHolder instanceof PaymentTypeOrderAdapter.MyViewHolder) {
            PaymentTypeOrderAdapter.MyViewHolder myViewHolder = (PaymentTypeOrderAdapter.MyViewHolder) viewHolder;
            mAdapter.onRowClear(myViewHolder);
        }
    }

    public interface ItemTouchHelperContract{
        void onRowMoved(int source, int target);
        void onRowSelected(PaymentTypeOrderAdapter.MyViewHolder myViewHolder);
        void onRowClear(PaymentTypeOrderAdapter.MyViewHolder myViewHolder);
    }


}
