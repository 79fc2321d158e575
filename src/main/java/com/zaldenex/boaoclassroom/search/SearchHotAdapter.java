/*
 * Binds each hot keyword row: a rank number and the keyword title, with a distinct background on
 * the first three ranks.
 */
package com.zaldenex.boaoclassroom.search;

import android.content.Context;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.zaldenex.baseservicemodel.main.bean.SearchHotBean;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

public class SearchHotAdapter extends CommonAdapter<SearchHotBean> {

    public SearchHotAdapter(Context context, List<SearchHotBean> datas) {
        super(context, R.layout.item_search_hot, datas);
    }

    @Override
    public void convert(ViewHolder holder, SearchHotBean searchHotBean, int position) {
        TextView textNumber = holder.getView(R.id.item_search_hot_index);
        TextView hotTxt = holder.getView(R.id.item_search_hot_txt);

        // The rank is one-based: position 0 shows "1" and position 4 shows "5".
        textNumber.setText((position+1)+"");
        if (searchHotBean != null){
            if (searchHotBean.getTitle() != null){
                hotTxt.setText(searchHotBean.getTitle());
            }
        }
        // Only positions 0 to 2 get a rank background; positions 3 and up have it cleared.
        if (position == 0){
            textNumber.setBackground(context.getResources().getDrawable(R.drawable.main_search_hot_one));
        }else if (position == 1){
            textNumber.setBackground(context.getResources().getDrawable(R.drawable.main_search_hot_two));
        }else if (position == 2){
            textNumber.setBackground(context.getResources().getDrawable(R.drawable.main_search_hot_three));
        }else {
            // Resetting to null matters because RecyclerView reuses row views, so a view that
            // showed rank 1 could otherwise carry that background to a later position.
            textNumber.setBackground(null);
        }
    }
}
