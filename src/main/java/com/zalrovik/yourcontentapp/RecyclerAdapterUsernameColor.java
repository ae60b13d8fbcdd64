/*
 * Shows one row per font asset path, drawing each row's name in that font with a 1-based number,
 * and highlights one chosen row. A tap on a row sends its adapter position to the listener given
 * to the constructor. The caller chooses the highlighted row through setIndex, and
 * onBindViewHolder applies the highlight when rows are bound.
 */
package com.zalrovik.yourcontentapp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerAdapterUsernameColor extends RecyclerView.Adapter<RecyclerAdapterUsernameColor.ViewHolder>{

    private OnUsernameColorViewClickListener myOnUsernameColorViewClickListener;
    private ArrayList<String> myFonts;
    View view;
    /**
     * Position of the highlighted row, where -1 means none. Because the field is static, every
     * instance of this adapter reads and writes the same value.
     */
    static int index = -1;
    private Context myContext;


    public RecyclerAdapterUsernameColor(ArrayList<String> myFonts, OnUsernameColorViewClickListener onUsernameColorViewClickListener){
        this.myFonts = myFonts;
        this.myOnUsernameColorViewClickListener = onUsernameColorViewClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // The inflated row is kept in a field so that onBindViewHolder can reach a context for
         // loading assets. The field holds only the row created most recently.
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_inside_font,parent,false);
        return new ViewHolder(view, myOnUsernameColorViewClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each entry serves both as the asset path for Typeface.createFromAsset and as the
        // displayed text. An entry that names no font file under assets makes this call throw.
        Typeface font = Typeface.createFromAsset(view.getContext().getAssets(), myFonts.get(position));
        holder.textFont.setTypeface(font);
        holder.textFont.setText(myFonts.get(position));
        // Numbers are 1-based, so position 0 shows 1.
        holder.textFontNumber.setText(String.valueOf(position+1));
        // Both branches set a background because a recycled holder keeps the background of the row
        // it showed before.
        if(index == position){
            holder.recyclerFontList.setBackgroundResource(R.drawable.font_recycler_item_clicked_background);
        }else{
            holder.recyclerFontList.setBackgroundResource(R.color.white);
        }
    }

    public void setIndex(int itemID) {
        // This only stores the position. Rows on screen change only when they are bound again.
        this.index = itemID;
    }

    @Override
    public int getItemCount() {
        return myFonts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView textFont;
        TextView textFontNumber;
        ConstraintLayout recyclerFontList;
        OnUsernameColorViewClickListener onUsernameColorViewClickListener;

        public ViewHolder( @NonNull View itemView, OnUsernameColorViewClickListener onUsernameColorViewClickListener) {
            super(itemView);
            this.textFont = itemView.findViewById(R.id.text_font);
            this.textFontNumber = itemView.findViewById(R.id.text_font_number);
            this.recyclerFontList = itemView.findViewById(R.id.font_recycler_list);
            this.onUsernameColorViewClickListener = onUsernameColorViewClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If the row is pending removal, getAdapterPosition returns RecyclerView.NO_POSITION
            // (-1), and that value is what the listener receives.
            onUsernameColorViewClickListener.onUsernameColorViewClick(getAdapterPosition());
        }
    }

    /**
     * The caller implements this to react to font row taps.
     */
    public interface OnUsernameColorViewClickListener{
        void onUsernameColorViewClick(int position);
    }
}
