/*
 * Supplies spinner rows for a list of fundraisers, one custom_spinner_items row per entry with the
 * entry's name as its text. getView inflates a new row on each call and fills it from the list at
 * that index. The icon view is set GONE, and Glide loads the logo address built from
 * NetworkConstants.BASE_URL_IMAGE into it.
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

import com.bumptech.glide.Glide;
import com.brarera.Model.ApiResponses.Fundraisers.Datum;
import com.brarera.Network.NetworkConstants;
import com.brarera.R;

import java.util.List;

public class FundRaiserAadapter extends BaseAdapter {

    Context context;
    LayoutInflater inflter;
    List<Datum> datumList;


    public FundRaiserAadapter
            (Context applicationContext, List<Datum> listtt) {
        this.inflter = (LayoutInflater.from(applicationContext));
        this.context=applicationContext;
        this.datumList = listtt;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list passed to the constructor, so that list must be
        // non-null.
        return datumList.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    /**
     * Groups the three looked-up views for a single getView call; a new Holder is built each time.
     */
    class Holder {
        private TextView name;
        private ImageView icon;
        private LinearLayout linearLayoutselect;

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView;
        // Inflating with a null parent means the layout parameters on the XML root are not applied
        // against the spinner's container.
        rowView = inflter.inflate(R.layout.custom_spinner_items, null);
        holder.icon = (ImageView) rowView.findViewById(R.id.imageView);
        holder.name = (TextView) rowView.findViewById(R.id.textView);
        holder.linearLayoutselect=(LinearLayout)rowView.findViewById(R.id.selectlay);
        holder.icon.setVisibility(View.GONE);
       holder.name.setText(datumList.get(i).getName());
        // The address is plain string concatenation of the base image address and the logo file
        // name, so a null file name becomes the text "null" at the end of it.
        Glide.with(context).load(NetworkConstants.BASE_URL_IMAGE+datumList.get(i).getLogoFile()).into(holder.icon);

        return rowView;
    }

}
