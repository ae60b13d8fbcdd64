/*
 * Shows one row per colour resource id, painting each row's image with that colour. The selected
 * row is marked with a clicked background behind a text view. A tap sends the row's adapter
 * position to the listener passed to the constructor. The caller sets and reads the selection
 * through setIndex and getIndex, and onBindViewHolder applies it when rows are bound.
 */
package com.zalrovik.yourcontentapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
{
    /**
     * Holds resource ids, not colour values, because each one goes to setBackgroundResource. The
     * constructor replaces this empty list with the caller's list, and that list is kept by
     * reference.
     */
    private ArrayList<Integer> myColor = new ArrayList<>();
    private OnColorViewClickListener myOnColorViewClickListener;

    private Context myContext;

    /**
     * Selected position, where -1 means none. Unlike the font adapter's index, this value belongs
     * to each instance.
     */
    int index = -1;

    public RecyclerViewAdapter(ArrayList<Integer> colorList, OnColorViewClickListener onColorViewClickListener,Context context) {
        this.myContext = context;
        this.myColor = colorList;
        this.myOnColorViewClickListener = onColorViewClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_inside_layout,parent,false);
        return new ViewHolder(view, myOnColorViewClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position beyond the list throws, so the list must not shrink without the adapter being
        // told.
        holder.imageColor.setBackgroundResource(myColor.get(position));
        // The else branch resets the marker because a recycled holder may still carry the clicked
        // background from another position.
        if(index == position){
            holder.textColorClicked.setBackgroundResource(R.drawable.color_clicked_background);
        }
        else{
            holder.textColorClicked.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return myColor.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imageColor;
        ConstraintLayout recyclerList;
        MaterialCardView cardColor;
        OnColorViewClickListener onColorViewClickListener;
        TextView textColorClicked;

        public ViewHolder(@NonNull View itemView, OnColorViewClickListener onColorViewClickListener) {
            super(itemView);
            this.imageColor = itemView.findViewById(R.id.image_color);
            this.recyclerList = itemView.findViewById(R.id.recycler_list);
            this.cardColor = itemView.findViewById(R.id.card_color);
            this.textColorClicked = itemView.findViewById(R.id.text_color_clicked);
            this.onColorViewClickListener = onColorViewClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

                // The listener gets the current adapter position. During removal this can be
                // RecyclerView.NO_POSITION (-1), so an implementation should check it before using
                // it as an index.
                onColorViewClickListener.onColorViewClick(getAdapterPosition());

        }

    }

    /**
     * This stores the selection without notifying the adapter. Rows show the change only after
     * they are bound again.
     */
    public void setIndex(int itemID){
        this.index = itemID;
    }

    public int getIndex(){
        return index;
    }

    /**
     * The caller implements this to react to taps on colour rows.
     */
    public interface OnColorViewClickListener
    {
        void onColorViewClick(int position);
    }
}
