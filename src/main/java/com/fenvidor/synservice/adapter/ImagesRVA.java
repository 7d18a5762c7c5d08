/*
 * Shows each string in imagesList as a center-cropped image loaded by Glide into a
 * list_item_images row. The placeholder drawable is shown while loading and also when a load
 * fails. The empty list in the field initializer is replaced by the constructor argument, so the
 * adapter keeps the caller's list.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvidor.synservice.R;

import java.util.ArrayList;
import java.util.List;

public class ImagesRVA extends RecyclerView.Adapter<ImagesRVA.TeamHolder> {
    Context context;
    List<String> imagesList = new ArrayList<>();

    public ImagesRVA(Context context, List<String> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_images, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {


        // Glide is tied to the image view's context. The string at this position is the load
        // source; error() keeps the placeholder on failure.
        Glide.with(holder.imageView.getContext())
                .load(imagesList.get(position))
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.imageView);



    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    /**
     * Caches the single ImageView of a row.
     */
    public class TeamHolder extends RecyclerView.ViewHolder {
        public final View view;
        ImageView imageView;

        TeamHolder(View view) {
            super(view);

            this.view=view;
            imageView=(ImageView) this.view.findViewById(R.id.image);

        }

    }
}
