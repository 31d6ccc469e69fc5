package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.fantasysports.R;

import java.util.List;

/**
 * Each list element is one row: index 0 is the label and index 1 the value, so every array needs
 * at least two entries.
 */
public class AccountDataListAdapter extends ArrayAdapter<String[]> {

    private List<String[]> dataList;
    private Context context;
    
    public AccountDataListAdapter(List<String[]> dataList, Context context) {
        super(context, R.layout.fragment_account, dataList);
        this.context = context;
        this.dataList = dataList;
    }

    public int getCount() {
        return dataList.size();
    }

    public String[] getItem(int position) {
        return dataList.get(position);
    }
    
    /**
     * Only getCount, getItem and getView read the replaced list; call notifyDataSetChanged
     * afterwards so the ListView redraws.
     */
    public void setDataList(List<String[]> dataList) {
        this.dataList = dataList;
    }

    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String[] dataObject = dataList.get(position);
        /*
         * The view argument is non-null when the ListView asks to recycle a row layout.
         * In that case only its contents are updated instead of inflating a new row layout.
         */
        if(view==null){
            
            // A null parent means the row's layout params are not taken from the ListView.
            view = inflater.inflate(R.layout.account_data_list_item_view, null, false);
        }
                
       TextView labelText = (TextView) view.findViewById(R.id.acc_label);
        labelText.setText(dataObject[0]);
        TextView dataText = (TextView) view.findViewById(R.id.data_textView);
        dataText.setText(dataObject[1]);

        // Send back our view
        return view;

    }

}
