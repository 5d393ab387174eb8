/*
 * Lists nearby stores with name, street address and distance in miles, tinted by a theme colour
 * that the host can read or change through getTheme and setTheme. A tap opens the store detail
 * screen with the store's address parts, favourite flag, id and coordinates. setListdata and
 * filterList replace the list reference; adddata appends to the current one. Each of these redraws
 * all rows. theme goes through Color.parseColor on every bind, so an unparseable string makes
 * binding throw.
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

import com.brarera.Model.ApiResponses.NearStoreList.Store;
import com.brarera.R;
import com.brarera.ui.DetailsPage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearbyStoresRecyclerAdapter extends RecyclerView.Adapter<NearbyStoresRecyclerAdapter.ViewHolder>{

    List<Store> listdata = new ArrayList<>();
    Context context;
    String theme;

    /**
     * Returns the live list, so a caller that modifies it changes the adapter's data without
     * triggering a redraw.
     */
    public List<Store> getListdata() {
        return listdata;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * Calls no notify method, so rows already on screen keep the old colour until they are bound
     * again.
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    public NearbyStoresRecyclerAdapter(List<Store> listdata, Context context, String theme) {
        this.listdata = listdata;
        this.theme = theme;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_list_item,parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Metres to miles using the store's own distance: 800 m times 0.000621371 gives 0.4971,
        // which "#.##" shows as "0.5".
        float distance = (float) (listdata.get(position).getInMeters() * 0.000621371);
        final DecimalFormat df2 = new DecimalFormat("#.##");
        holder.title.setText(listdata.get(position).getName());
        holder.address.setText(listdata.get(position).getStreetAddress());
        holder.distance.setText(df2.format(distance)+" Mi");

        holder.imagestar.setImageResource(R.drawable.ic_roundpoint);
        holder.imagestar.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN );
        holder.distance.setTextColor(Color.parseColor(theme));
        holder.loc.setColorFilter(Color.parseColor(theme), PorterDuff.Mode.SRC_IN );

        // The cast requires dlay's background to be a GradientDrawable; the border is given a
        // one-pixel stroke in the theme colour.
        GradientDrawable drawable = (GradientDrawable) holder.dlay.getBackground();
        drawable.setStroke(1, Color.parseColor(theme)); // set stroke width and stroke color

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, DetailsPage.class);
                // Every value the detail screen needs is passed as an extra, so that screen can
                // show the store without loading it again.
                intent.putExtra("name",listdata.get(position).getName());
                intent.putExtra("address",listdata.get(position).getStreetAddress());
                intent.putExtra("city",listdata.get(position).getCity());
                intent.putExtra("state",listdata.get(position).getState());
                intent.putExtra("zip",listdata.get(position).getZip());
                // The card's rounded distance is sent without its " Mi" suffix.
                intent.putExtra("distance",String.valueOf(df2.format(distance)));
                intent.putExtra("navigate","home");
                intent.putExtra("fav_status",listdata.get(position).getIsFavourite());
                // The id is sent as text, so getId must not return null here or the tap throws.
                intent.putExtra("id",listdata.get(position).getId().toString());
                // Index 0 of the coordinates is sent as "long" and index 1 as "lat". The list
                // needs at least two entries, or the tap throws.
                intent.putExtra("long",listdata.get(position).getLocation().getCoordinates().get(0));
                intent.putExtra("lat",listdata.get(position).getLocation().getCoordinates().get(1));
                context.startActivity(intent);
            }
        });

    }

    /**
     * The filtered list becomes the adapter's data, and a later adddata appends into it.
     */
    public void filterList(ArrayList<Store> listdata) {
        this.listdata = listdata;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(listdata==null){

            return 0;
        }
        else {
            return listdata.size();
        }
    }

    /**
     * Keeps the caller's reference and redraws all rows.
     */
    public void setListdata(List<Store> listdata) {
        this.listdata = listdata;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView address;
        public TextView distance;
        LinearLayout linearLayout,dlay;
        ImageView loc,imagestar;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            address = (TextView) itemView.findViewById(R.id.address);
            distance = (TextView) itemView.findViewById(R.id.distance);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.lay);
            dlay = (LinearLayout) itemView.findViewById(R.id.dlay);
            loc = (ImageView) itemView.findViewById(R.id.loc);
            imagestar = (ImageView) itemView.findViewById(R.id.imagestar);
        }
    }

    /**
     * Appends into the current list, which must be non-null and modifiable. The caller's list
     * grows as well, because the adapter holds that same reference.
     */
    public void adddata(List<Store> storeList) {
        listdata.addAll(storeList);
        notifyDataSetChanged();
    }

}
