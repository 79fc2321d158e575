// Stand-in for cn.lemon RefreshRecyclerView's BaseViewHolder: inflates its row layout, finds its views
// once (onInitializeView), is given its item (setData) and told when its row is clicked.
package cn.lemon.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /** Called once after the holder is made. */
    public void onInitializeView() {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int resId) {
        return (V) itemView.findViewById(resId);
    }

    /** Called each time the holder is bound to an item. */
    public void setData(T data) {
    }

    /** Called when the row of the item is clicked. */
    public void onItemViewClick(T data) {
    }
}
