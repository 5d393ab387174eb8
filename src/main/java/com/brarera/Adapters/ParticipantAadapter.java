/*
 * Provides spinner rows that list participants by name only. Each getView call inflates
 * custom_spinner_items, hides its image view and sets the text to the participant's name at that
 * index.
 */
package com.brarera.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.Model.ApiResponses.Participants.ParticipantDatum;
import com.brarera.R;

import java.util.List;

public class ParticipantAadapter extends BaseAdapter {

    Context context;
    LayoutInflater inflter;
    List<ParticipantDatum> datumList;


    public ParticipantAadapter
            (Context applicationContext, List<ParticipantDatum> listtt) {
        this.inflter = (LayoutInflater.from(applicationContext));
        this.context=applicationContext;
        this.datumList = listtt;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows, and getView is not asked for
        // any position.
        if (datumList!=null) {
            return datumList.size();
        }else{
            return  0;
        }
    }
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;
        // Inflating with a null parent means the root's XML layout parameters are not applied
        // against the spinner's container.
        rowView = inflter.inflate(R.layout.custom_spinner_items, null);
        ImageView icon = (ImageView) rowView.findViewById(R.id.imageView);
        TextView name = (TextView) rowView.findViewById(R.id.textView);
        LinearLayout linearLayoutselect=(LinearLayout)rowView.findViewById(R.id.selectlay);
        icon.setVisibility(View.GONE);
     // Reads the list at i directly; i comes from the spinner and stays below getCount().
     name.setText(datumList.get(i).getName());

        return rowView;
    }

}
