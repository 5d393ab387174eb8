/*
 * Lists the sub-categories of one category by name and opens FilterOffers for the tapped one. The
 * category id and name are fixed for the adapter's life. The sub-category list can be replaced
 * through setlistdata or filterList, and each replacement rebinds all rows. getItemCount treats a
 * null list as empty.
 */
package com.brarera.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarera.Model.ApiResponses.Subcatgeory.SubCategory;
import com.brarera.R;
import com.brarera.ui.FilterOffers;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder>{
    /**
     * Replaced wholesale by both setters rather than copied, so it is the caller's list that is
     * shown.
     */
    List<SubCategory> datumList;
    Context context;
    int cat_id;
    String cat_name;


    /**
     * cat_id and cat_name are sent with every tap, whichever sub-category row is chosen.
     */
    public SubCategoryAdapter(List<SubCategory> datumList, Context context, int cat_id, String cat_name) {
        this.datumList = datumList;
        this.context = context;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public void setlistdata(List<SubCategory> datumList) {
        this.datumList = datumList;
        notifyDataSetChanged();
    }
    /**
     * Replaces the shown list with the filtered one and redraws all rows; since no diffing is
     * done, the whole data set is treated as changed.
     */
    public void filterList(ArrayList<SubCategory>filteredList) {
        datumList = filteredList;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        String name = datumList.get(position).getName();
        holder.nametv.setText(name);
        // position is captured at bind time; when tapped, the listener reads the sub-category at
        // that index from the list held then.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FilterOffers.class);
                i.putExtra("subcat_id", datumList.get(position).getId());
                i.putExtra("cat_id", cat_id);
                i.putExtra("subcat_name", datumList.get(position).getName());
                // The adapter's category name goes under cat_name1, while cat_name is sent as an
                // empty string, so FilterOffers receives both keys.
                i.putExtra("cat_name1", cat_name);
                i.putExtra("cat_name", "");
                context.startActivity(i);
            }
        });


    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and onBindViewHolder never reads it.
        if (datumList != null) {
            return datumList.size();
        } else {
            return 0;
        }
    }
    /**
     * Inner holder that finds the name text and the clickable container once per inflated
     * category_item row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nametv;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            nametv = (TextView) view.findViewById(R.id.nametv);
            linearLayout=(LinearLayout)view.findViewById(R.id.lay);
        }
    }
}
