/*
 * Binds a list of image URIs into rows, loading each one with Glide into the row's image view. The
 * list is held by reference, so changes the owner makes appear after it calls a notify method. A
 * long press on a row reports the row's adapter position to the listener.
 */
package com.zalrovik.yourcontentapp;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecyclerAdapterProfile extends RecyclerView.Adapter<RecyclerAdapterProfile.ViewHolder> {

    /**
     * Same instance the caller passed in, not a copy.
     */
    private ArrayList<Uri> myUri;
    private OnProfileViewClickListener myOnProfileViewClickListener;
    private Context context;
    static boolean isGridView;

    /**
     * Parameter order is list, listener, then context.
     */
    public RecyclerAdapterProfile(ArrayList<Uri> myUri, OnProfileViewClickListener myOnProfileViewClickListener, Context context) {
        this.myUri = myUri;
        this.myOnProfileViewClickListener = myOnProfileViewClickListener;
        this.context = context;
    }

    public static void setGridView(boolean gridView) {
        isGridView = gridView;
    }

    public interface OnProfileViewClickListener {
        void onProfileViewClick(int position);
        void onShareClicked(int position);
        void onDeleteClicked(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_recycler_inside, parent, false);
        return new ViewHolder(view, myOnProfileViewClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide loads asynchronously and replaces any load still pending on a recycled view.
        Glide.with(context).load(myUri.get(position)).into(holder.imageProfileRecycler);
    }

    @Override
    public int getItemCount() {
        return myUri.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout profileRecyclerList;
        ImageView imageProfileRecycler, imageShare, imageDelete;
        OnProfileViewClickListener onProfileViewClickListener;

        public ViewHolder(@NonNull final View itemView, final OnProfileViewClickListener onProfileViewClickListener) {
            super(itemView);

            imageProfileRecycler = itemView.findViewById(R.id.image_profile_recycler);
            profileRecyclerList = itemView.findViewById(R.id.profile_recycler_list);

            this.onProfileViewClickListener = onProfileViewClickListener;

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                    // removed, and it is passed on unchanged.
                    onProfileViewClickListener.onProfileViewClick(getAdapterPosition());
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }
}
