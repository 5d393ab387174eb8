/*
 * Shows a store's regular offers as offerlist rows, each with a title, description, type, a
 * Flagship or Offer label, an optional promo code and the store's distance. The store id and
 * distance text given to the constructor are shared by every row. Every tap opens OfferDetailsPage
 * for that offer. setlistdata swaps in a new list and rebinds all rows.
 */
package com.brarera.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarera.Model.RegualrModel;
import com.brarera.R;
import com.brarera.ui.OfferDetailsPage;

import java.util.ArrayList;
import java.util.List;

public class OfferAdapter1 extends RecyclerView.Adapter<OfferAdapter1.ViewHolder>{
    /**
     * Offers to display; getItemCount reads its size directly, so the list must be non-null when
     * the RecyclerView first asks for a count.
     */
    List<RegualrModel> offerList;
    Context context;
    int id;
    /**
     * distance is preformatted text, shown with a " Mi" suffix on every row and forwarded
     * unchanged in the tap's extras.
     */
    String theme,distance;
  List<Boolean> offerList1=new ArrayList<>();
    LayoutInflater inflter;

    public OfferAdapter1(Context context, List<RegualrModel> offerList, int id, String distance, String theme) {
        this.theme=theme;
        this.distance=distance;
        this.id=id;
        this.inflter = inflter;
        this.context = context;
        this.offerList = offerList;
    }
    public void setlistdata(List<RegualrModel> offerList) {
        this.offerList = offerList;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offerlist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Set on every bind, so a recycled row always starts with its container visible.
        holder.linearLayout.setVisibility(View.VISIBLE);

        String type = offerList.get(position).getType();
        String descp = offerList.get(position).getDescp();
        String title = offerList.get(position).getTitle();
        boolean flagship= offerList.get(position).isFlagship();

        holder.textView_title.setText(title);
        holder.textview_descp.setText(descp);
        holder.textView_type.setText(type);

        if(flagship){
            holder.flagshiptypetv.setText("Flagship");
        }else{
            holder.flagshiptypetv.setText("Offer");
        }
        // The listener reads the offer at the captured position from the current list when tapped,
        // and sends its offer id with the adapter's store id and distance.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, OfferDetailsPage.class);
                i.putExtra("offer_id",offerList.get(position).getOffer_id());
                i.putExtra("store_id",id);
                i.putExtra("distance",distance);
                context.startActivity(i);


            }
        });


        // An empty promo code hides the line, and a null code throws NullPointerException because
        // equals is called on it. The GONE branch also hides a line left visible by a recycled
        // row. For code "SAVE10" the line reads "Promo Code : SAVE10".
        if (!offerList.get(position).getPromoCode().equals("")) {
            holder.textView_promotv.setVisibility(View.VISIBLE);
            holder.textView_promotv.setText("Promo Code : " + offerList.get(position).getPromoCode());
        } else {
            holder.textView_promotv.setVisibility(View.GONE);
        }
        // The same store-level distance is shown on every row, so "1.2" reads "1.2 Mi" for each
        // offer.
        holder.distancetv.setText(distance+" Mi");
    }



    @Override
    public int getItemCount() {
        return offerList.size();
    }

    /**
     * Inner (non-static) holder that finds each child view of offerlist once when the row is
     * created, so binding reuses these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_title,textview_descp;
        TextView textView_type,distancetv,textView_promotv;
        TextView flagshiptypetv;
        LinearLayout linearLayout,dlay;
        ImageView loc;
        public ViewHolder(View view) {
            super(view);
            dlay = (LinearLayout) view.findViewById(R.id.dlay);
            loc = (ImageView) view.findViewById(R.id.loc);
            distancetv=(TextView) view.findViewById(R.id.distance);
            textView_title=(TextView)view.findViewById(R.id.titletv);
            textview_descp=(TextView)view.findViewById(R.id.descriptiontv);
            textView_type=(TextView)view.findViewById(R.id.typetv);
            flagshiptypetv=(TextView)view.findViewById(R.id.flagshiptypetv);
            linearLayout=(LinearLayout)view.findViewById(R.id.lay);
            textView_promotv = (TextView)view.findViewById(R.id.promotv);
        }
    }
}
