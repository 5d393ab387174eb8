/*
 * Binds a list of Store records into store_list_item rows of a RecyclerView and opens DetailsPage
 * for the tapped store. The list can be swapped through filterList or setListdata; each replaces
 * the whole reference and calls notifyDataSetChanged, so every visible row is bound again.
 * onBindViewHolder converts each store's distance from meters to miles and tints the distance
 * text, location icon, border and marker with the theme colour. It also sets a click listener that
 * packs that store's fields into Intent extras.
 */
package com.brarera.Adapters;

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

public class FavNearbyStoresRecyclerAdapter extends RecyclerView.Adapter<FavNearbyStoresRecyclerAdapter.ViewHolder>{
    /**
     * Backing list read by onBindViewHolder and getItemCount; the constructor and both setters
     * store the given reference rather than copying into it, so the caller's list is the one
     * shown.
     */
    List<Store> listdata=new ArrayList<>();
    Context context;
    /**
     * Colour string passed to Color.parseColor on every bind, so it must be in a form that method
     * accepts, such as "#RRGGBB"; any other text makes binding throw IllegalArgumentException.
     */
    String theme;


    public FavNearbyStoresRecyclerAdapter(List<Store> listdata, Context context, String theme) {
         this.listdata = listdata;
        this.context=context;
        this.theme=theme;
    }

    /**
     * Replaces the shown list with the filtered one and redraws all rows; no diffing is done, so
     * the whole data set is treated as changed.
     */
    public void filterList(ArrayList<Store> filteredList) {
        listdata = filteredList;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        // meters to miles
        float distance=(float) (listdata.get(position).getInMeters()*0.000621371);

        // "#.##" keeps at most two decimals and drops trailing zeros, so 3.107 shows as "3.11" and
        // 2.0 shows as "2".
        DecimalFormat df2 = new DecimalFormat("#.##");

        holder.title.setText(listdata.get(position).getName());
        holder.address.setText(listdata.get(position).getStreetAddress());
        holder.distance.setText(df2.format(distance) +" Mi");
        holder.distance.setTextColor(Color.parseColor(theme));
        holder.loc.setColorFilter( Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        // The cast requires the dlay background to be a GradientDrawable, such as a shape
        // drawable; any other drawable type throws ClassCastException. The stroke width of 1 is in
        // pixels.
        GradientDrawable drawable = (GradientDrawable) holder.dlay.getBackground();
        drawable.setStroke(1, Color.parseColor(theme)); // set stroke width and stroke color

        holder.imagestar.setImageResource(R.drawable.ic_roundpoint);
        holder.imagestar.setColorFilter( Color.parseColor(theme), PorterDuff.Mode.SRC_IN);
        // The listener captures the bind-time position and the already formatted distance, so the
        // extras carry the same distance text the row shows.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, DetailsPage.class);
              i.putExtra("name", listdata.get(position).getName());
                i.putExtra("address", listdata.get(position).getStreetAddress());
                i.putExtra("city", listdata.get(position).getCity());
                i.putExtra("state", listdata.get(position).getState());
                i.putExtra("zip", listdata.get(position).getZip());
                i.putExtra("navigate", "fav");
                i.putExtra("distance",String.valueOf(df2.format(distance)));
                i.putExtra("fav_status",listdata.get(position).getIsFavourite());
                // The id is turned into a String with toString(), so a null id throws
                // NullPointerException before the activity starts.
                i.putExtra("id", listdata.get(position).getId().toString());
                // Coordinates are read as longitude at index 0 and latitude at index 1, the
                // GeoJSON order; a list with fewer than two entries throws
                // IndexOutOfBoundsException.
                i.putExtra("long", listdata.get(position).getLocation().getCoordinates().get(0));
                i.putExtra("lat", listdata.get(position).getLocation().getCoordinates().get(1));
                context.startActivity(i);
            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and never asks
        // onBindViewHolder for a position.
        if (listdata==null){
        return 0;}
        return listdata.size();
    }

    public void setListdata(List<Store> listdata) {
        this.listdata = listdata;
        notifyDataSetChanged();
    }
    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById. Each id must exist in store_list_item; otherwise the field is null and binding
     * fails with NullPointerException.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView address;
        public TextView distance;
        ImageView imagestar;
        ImageView loc;
        LinearLayout dlay;
        LinearLayout linearLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            imagestar=(ImageView)itemView.findViewById(R.id.imagestar);
             loc=(ImageView)itemView.findViewById(R.id.loc);
            dlay=(LinearLayout) itemView.findViewById(R.id.dlay);
               title =(TextView) itemView.findViewById(R.id.title);
            address=(TextView) itemView.findViewById(R.id.address);
            distance=(TextView) itemView.findViewById(R.id.distance);
            linearLayout=(LinearLayout) itemView.findViewById(R.id.lay);
        }
    }


}
