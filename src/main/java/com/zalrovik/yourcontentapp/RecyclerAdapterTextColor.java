/*
 * Shows one row per resource id in myGradient, used as the background of the row's image, and
 * highlights at most one selected position. The selection starts at -1, meaning none, and changes
 * only through setIndex. Because the highlight is drawn only in onBindViewHolder, the caller has
 * to trigger a rebind after changing it. A tap on a row forwards its adapter position to the
 * listener.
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

import java.util.ArrayList;

public class RecyclerAdapterTextColor extends RecyclerView.Adapter<RecyclerAdapterTextColor.ViewHolder> {

    private ArrayList<Integer> myGradient;
    private OnTextColorViewClickListener myOnTextColorViewClickListener;
    private Context myContext;
    /**
     * -1, or any value outside 0 to size minus 1, means no row is highlighted.
     */
    int index = -1;

    public RecyclerAdapterTextColor(ArrayList<Integer> myGradient, OnTextColorViewClickListener onTextColorViewClickListener, Context context) {
        this.myContext = context;
        this.myGradient = myGradient;
        this.myOnTextColorViewClickListener = onTextColorViewClickListener;
    }

    public interface OnTextColorViewClickListener {
        void onTextColorViewClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_inside_layout, parent, false);
        return new ViewHolder(view, myOnTextColorViewClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both branches set a background so a recycled holder does not keep the highlight of the
        // row it showed before.
        if (index == position) {
            holder.textColorClicked.setBackgroundResource(R.drawable.color_clicked_background);
        }
        else {
            holder.textColorClicked.setBackgroundResource(R.color.white);
        }
        // Each entry is a resource id applied as a background, not a packed color value.
        holder.imageColor.setBackgroundResource(myGradient.get(position));
    }

    @Override
    public int getItemCount() {
        return myGradient.size();
    }

    /**
     * Does not notify the adapter; visible rows change only after notifyItemChanged for the old
     * and new positions or notifyDataSetChanged.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ConstraintLayout recyclerList;
        ImageView imageColor;
        TextView textColorClicked;
        OnTextColorViewClickListener onTextColorViewClickListener;

        public ViewHolder(@NonNull final View itemView, final OnTextColorViewClickListener onTextColorViewClickListener) {
            super(itemView);
            imageColor = itemView.findViewById(R.id.image_color);
            recyclerList = itemView.findViewById(R.id.recycler_list);
            textColorClicked = itemView.findViewById(R.id.text_color_clicked);

            this.onTextColorViewClickListener = onTextColorViewClickListener;

            // The whole row is the click target, not only the color image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row is being removed, and
            // it is forwarded as is.
            onTextColorViewClickListener.onTextColorViewClick(getAdapterPosition());
        }
    }
}
