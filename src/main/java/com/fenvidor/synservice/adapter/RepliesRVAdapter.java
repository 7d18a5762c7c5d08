/*
 * Shows the replies to a voice note, each row giving the reply text and its creation time. It
 * reuses the list_item_products layout, writing the reply into its name view and the time into its
 * datename view. The caller's list is kept by reference, so changes to it appear only after the
 * caller notifies the adapter.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.VoiceNotes;

import java.util.List;

public class RepliesRVAdapter extends RecyclerView.Adapter <RepliesRVAdapter.TeamHolder> {

    Context context;
    List<VoiceNotes.Replies> repliesList;

    public RepliesRVAdapter(Context context, List<VoiceNotes.Replies> repliesList) {
        this.context = context;
        this.repliesList = repliesList;

    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_products, parent, false);
        return new TeamHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, int position) {

        VoiceNotes.Replies replies = repliesList.get(position);
        holder.name.setText(replies.getReply());
        holder.datename.setText(replies.getCreated_on());


    }

    @Override
    public int getItemCount() {
        return repliesList.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView name, datename;

        /**
         * Finds the two text views once per inflated row, so binding only sets their text.
         */
        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) view.findViewById(R.id.name);
            datename = (TextView) view.findViewById(R.id.datename);
        }
    }
}
