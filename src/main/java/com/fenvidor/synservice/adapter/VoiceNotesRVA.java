/*
 * Binds each VoiceNotes item to a row showing name and date, plus a Play button and a nested
 * replies list. Each Play tap builds its own MediaPlayer and prepares it asynchronously from the
 * note's URL. The player starts in onPrepared and is released on completion. The replies list gets
 * a RepliesRVAdapter when the note has replies.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.VoiceNotes;

import java.io.IOException;
import java.util.List;

/**
 * A call's voice notes: who recorded each and when, Play streams it from its URL, and its replies
 * are listed under it.
 */
public class VoiceNotesRVA extends RecyclerView.Adapter<VoiceNotesRVA.TeamHolder> {

    Context context;
    List<VoiceNotes> voiceNotesList;

    public VoiceNotesRVA(Context context, List<VoiceNotes> voiceNotesList, String reqId) {
        this.context = context;
        this.voiceNotesList = voiceNotesList;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_voice, parent, false);
        return new TeamHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        // Declared final so the Play listener can capture this row's note; each bind installs a
        // new listener for the item now at this position.
        final VoiceNotes voiceNotes = voiceNotesList.get(position);
        holder.name.setText(voiceNotes.getEmp_name());
        holder.datename.setText(voiceNotes.getCreated_on());
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap gets its own player, released either by its completion listener or
                // right away when setDataSource fails.
                MediaPlayer player = new MediaPlayer();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                try {
                    player.setDataSource(voiceNotes.getVoice_note());
                    // prepareAsync returns before the stream is ready, which is why start is
                    // called in onPrepared rather than here.
                    player.prepareAsync();
                } catch (IOException e) {
                    // When the URL cannot be set, the failure is only logged and the player
                    // released; nothing plays and no message is shown.
                    Log.d("voice", e.toString());
                    player.release();
                }
            }
        });
        // A null adapter clears the nested list, so a recycled row never keeps the previous note's
        // replies.
        holder.repliesRv.setAdapter(voiceNotes.getReplies() == null ? null
                : new RepliesRVAdapter(context, voiceNotes.getReplies()));
    }

    @Override
    public int getItemCount() {
        return voiceNotesList.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView name, datename;
        public Button play;
        public RecyclerView repliesRv;

        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) view.findViewById(R.id.name);
            datename = (TextView) view.findViewById(R.id.datename);
            play = (Button) view.findViewById(R.id.play);
            repliesRv = (RecyclerView) view.findViewById(R.id.repliesRv);
            // The layout manager is set once per holder; a RecyclerView shows no items without
            // one.
            repliesRv.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }
}
