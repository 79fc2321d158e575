/*
 * Binds each search-history string into one text view per row of the item_search_record layout; a
 * null entry sets no text.
 */
package com.zaldenex.boaoclassroom.search;

import android.content.Context;
import android.widget.TextView;

import com.calsalia.baseproject.view.recyclerview.CommonAdapter;
import com.zaldenex.boaoclassroom.R;

import java.util.List;

public class SearchRecordAdapter extends CommonAdapter<String> {

    public SearchRecordAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_search_record, datas);
    }

    @Override
    public void convert(ViewHolder holder, String record, int position) {
        TextView recordTxt = holder.getView(R.id.item_record_tv_txt);
        if (record != null){
            recordTxt.setText(record);
        }
    }
}
