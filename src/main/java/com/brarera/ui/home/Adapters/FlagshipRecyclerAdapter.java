/*
 * Lists offers as cards showing the offer title, its store's name and that store's distance in
 * miles, tinted with a theme colour, and opens the offer detail screen on a tap. setListdata and
 * filterList replace the list reference, while adddata appends to whatever list is current; each
 * redraws all rows. theme is passed to Color.parseColor on every bind, so it must be a colour
 * string that method accepts, such as "#RRGGBB", or binding throws.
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

public class FlagshipRecyclerAdapter extends RecyclerView.Adapter<FlagshipRecyclerAdapter.ViewHolder>{

    List<Offer> listdata = new ArrayList<>();
    Context context;
    String theme;

    public FlagshipRecyclerAdapter(List<Offer> listdata, Context context, String theme) {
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
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Metres to miles: 2500 m times 0.000621371 gives 1.5534, which the "#.##" pattern below
        // shows as "1.55". A value of 1609 m gives 0.99978, shown as "1" because the pattern drops
        // trailing zeros.
        float distance = (float) (listdata.get(position).getStores().getInMeters() *  0.000621371);
        final DecimalFormat df2 = new DecimalFormat("#.##");
        holder.title.setText(listdata.get(position).getTitle());
        holder.address.setText(listdata.get(position).getStores().getName());
        holder.distance.setText(df2.format(distance)+" Mi");


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, OfferDetailsPage.class);
                intent.putExtra("offer_id",listdata.get(position).getId());
                intent.putExtra("store_id",listdata.get(position).getStores().getId());
                // The detail screen gets the same rounded figure the card shows, without the " Mi"
                // suffix.
                intent.putExtra("distance",String.valueOf(df2.format(distance)));
                context.startActivity(intent);
            }
        });

        holder.imagestar.setImageResource(R.drawable.discount);
        // SRC_IN recolours every opaque pixel of the icon to the theme colour and keeps the icon's
        // shape.
        holder.imagestar.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN );
        holder.distance.setTextColor(Color.parseColor(theme));

        // The cast requires dlay's background to be a GradientDrawable; any other background type
        // throws here. The border is given a stroke one pixel wide in the theme colour.
        GradientDrawable drawable = (GradientDrawable) holder.dlay.getBackground();
        drawable.setStroke(1, Color.parseColor(theme)); // set stroke width and stroke color

        holder.loc.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN );

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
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

    /**
     * The filtered list replaces the current reference, so a later adddata appends to this
     * filtered list.
     */
    public void filterList(ArrayList<Offer> listdata) {
        this.listdata = listdata;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView address;
        public TextView distance;
        LinearLayout linearLayout;
        ImageView imagestar,loc;
        LinearLayout dlay;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            address = (TextView) itemView.findViewById(R.id.address);
            distance = (TextView) itemView.findViewById(R.id.distance);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.lay);
            imagestar = (ImageView) itemView.findViewById(R.id.imagestar);
            loc = (ImageView) itemView.findViewById(R.id.loc);
            dlay = (LinearLayout) itemView.findViewById(R.id.dlay);

        }
    }

    /**
     * Appends into the list currently held, which must be non-null and modifiable. Because
     * constructor, setListdata and filterList keep the caller's reference, the caller's list grows
     * too.
     */
    public void adddata(List<Offer> storeList) {
        listdata.addAll(storeList);
        notifyDataSetChanged();
    }

}
