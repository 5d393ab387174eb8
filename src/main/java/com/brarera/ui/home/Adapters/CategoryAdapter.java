/*
 * Shows one row per category name and, on a tap, opens either the offer filter screen or the
 * subcategory screen, depending on whether that category has subcategories. setlistdata and
 * filterList both swap in a new list reference and redraw every row. getItemCount treats a null
 * list as empty, so the adapter can sit in a RecyclerView before any data arrives. The Context
 * given to the constructor is the one used to start the next screen.
 */
package com.brarera.ui.home.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarera.Model.ApiResponses.DataCategory;
import com.brarera.R;
import com.brarera.ui.FilterOffers;
import com.brarera.ui.Subcategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    List<DataCategory.Datum> datumList = new ArrayList<>();
    CategoryAdapter.ValueFilter valueFilter;
    Context context;

    public CategoryAdapter(List<DataCategory.Datum> datumList, Context context) {
        this.datumList = datumList;
        this.context = context;
    }


    /**
     * Stores the caller's list itself, not a copy, so later edits the caller makes to that list
     * appear only after another notify call.
     */
    public void setlistdata(List<DataCategory.Datum> datumList) {
        this.datumList = datumList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item,parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String name = datumList.get(position).getName();
        holder.nametv.setText(name);


        // The listener captures the bind-time position, so a tap reads whatever item sits at that
        // index in the list the adapter holds at tap time.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires getSubCategories to return a list rather than null, or the tap throws;
                // an empty list sends the user straight to the offer filter.
                if(datumList.get(position).getSubCategories().isEmpty()){
                    Intent intent = new Intent(context, FilterOffers.class);
                    intent.putExtra("cat_id",datumList.get(position).getId());
                    intent.putExtra("cat_name",datumList.get(position).getName());
                    // An empty subcategory name is sent so the filter screen always receives this
                    // extra, even when no subcategory applies.
                    intent.putExtra("subcat_name","");
                    context.startActivity(intent);
                    Log.d("catid",String.valueOf(datumList.get(position).getId()));
                }
                else{
                    // The subcategory screen gets only the category id and name; choosing the
                    // subcategory happens there.
                    Intent intent = new Intent(context, Subcategory.class);
                    intent.putExtra("cat_id",datumList.get(position).getId());
                    intent.putExtra("cat_name",datumList.get(position).getName());
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached with nothing to
        // index.
        if (datumList != null) {
            return datumList.size();
        } else {
            return 0;
        }
    }


    /**
     * Behaves the same as setlistdata: the filtered list passed in becomes the adapter's data and
     * every row is redrawn.
     */
    public void filterList(ArrayList<DataCategory.Datum> datumList) {
        this.datumList = datumList;
        notifyDataSetChanged();
    }


    private class ValueFilter {
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView nametv;

        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nametv = (TextView) itemView.findViewById(R.id.nametv);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.lay);
        }
    }



}
