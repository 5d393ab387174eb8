/*
 * Lists offers as cards with the offer title, store name and store distance in miles, tinted by a
 * theme colour, and opens the offer detail screen on a tap. It inflates the same card layout and
 * sends the same extras as the flagship list. setListdata and filterList replace the list
 * reference, while adddata appends into the current one; each redraws every row. theme goes
 * through Color.parseColor on each bind and must be a colour string that method accepts, or
 * binding throws.
 */
package com.brarera.ui.home.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarera.Model.ApiResponses.OffersList.Offer;
import com.brarera.R;
import com.brarera.ui.OfferDetailsPage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OffersRecyclerAdapter extends RecyclerView.Adapter<OffersRecyclerAdapter.ViewHolder>{

    List<Offer> listdata = new ArrayList<>();
    Context context;
    String theme;

    public OffersRecyclerAdapter(List<Offer> listdata, Context context, String theme) {
        this.listdata = listdata;
        this.context = context;
        this.theme = theme;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_list_item1,parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The filtered list replaces the reference outright, so no unfiltered copy is kept here, and a
     * later adddata appends to the filtered list.
     */
    public void filterList(ArrayList<Offer> listdata) {
        this.listdata = listdata;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Metres to miles: 500 m times 0.000621371 gives 0.3107, which "#.##" shows as "0.31".
        float distance = (float) (listdata.get(position).getStores().getInMeters() *  0.000621371);
        final DecimalFormat df2 = new DecimalFormat("#.##");
        holder.title.setText(listdata.get(position).getTitle());
        holder.address.setText(listdata.get(position).getStores().getName());
        holder.distance.setText(df2.format(distance)+" Mi");
        // The location icon is tinted with SRC_IN, which keeps its shape and replaces its colour
        // with the theme colour.
        holder.loc.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN );
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the bind-time position and reads the list at tap time,
                // sending the offer id, its store id and the rounded distance text.
                Intent intent=new Intent(context, OfferDetailsPage.class);
                intent.putExtra("offer_id",listdata.get(position).getId());
                intent.putExtra("store_id",listdata.get(position).getStores().getId());
                intent.putExtra("distance",String.valueOf(df2.format(distance)));
                context.startActivity(intent);
            }
        });

        holder.imagestar.setImageResource(R.drawable.discount);
        holder.imagestar.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN );
        holder.distance.setTextColor(Color.parseColor(theme));

        // The cast requires dlay's background to be a GradientDrawable; the border is given a
        // one-pixel stroke in the theme colour.
        GradientDrawable drawable = (GradientDrawable) holder.dlay.getBackground();
        drawable.setStroke(1, Color.parseColor(theme)); // set stroke width and stroke color



    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound before data is set.
        if(listdata==null){
            return 0;
        }
        else {
            return listdata.size();
        }
    }

    public void setListdata(List<Offer> listdata) {
        this.listdata = listdata;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView loc;
        public TextView title;
        public TextView address;
        public TextView distance;
        LinearLayout linearLayout;
        ImageView imagestar;
        LinearLayout dlay;

        public ViewHolder(View itemView) {
            super(itemView);
            loc = (ImageView) itemView.findViewById(R.id.loc);
            title = (TextView) itemView.findViewById(R.id.title);
            address = (TextView) itemView.findViewById(R.id.address);
            distance = (TextView) itemView.findViewById(R.id.distance);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.lay);
            imagestar = (ImageView) itemView.findViewById(R.id.imagestar);
            dlay = (LinearLayout) itemView.findViewById(R.id.dlay);
        }
    }

    /**
     * Appends into the list held now, so it needs a non-null, modifiable list, and the caller's
     * list that the adapter shares grows too.
     */
    public void adddata(List<Offer> storeList) {
        listdata.addAll(storeList);
        notifyDataSetChanged();
    }

}
