/*
 * Binds each Work to a list_item_work row with its request id, status name, request date and
 * company. A tap on a row works out an action from the engineer's acknowledgement and opens
 * RequestDetailActivity. That intent carries the action, several ids and the whole Work as JSON.
 * The stored context is what starts the detail screen.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.activity.RequestDetailActivity;
import com.fenvidor.synservice.model.Work;

import java.util.List;

/**
 * The technician's calls (MainActivity). A tap opens the call's detail: to acknowledge when the
 * engineer has not answered it yet or put it off for later, to work on it once accepted, read-only
 * otherwise.
 */
public class WorkListRVAdapter extends RecyclerView.Adapter<WorkListRVAdapter.TeamHolder> {

    Context context;
    List<Work> workList;

    public WorkListRVAdapter(Context context, List<Work> workList) {
        this.context = context;
        this.workList = workList;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_work, parent, false);
        return new TeamHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        // Final so the click listener captures the Work bound at this moment, which stays correct
        // after the holder is recycled.
        final Work work = workList.get(position);
        holder.request_id.setText(work.getRequest_id());
        holder.status.setText(work.getStatus_name());
        holder.request_date.setText(work.getRequest_date());
        holder.company_name.setText(work.getCompany_name());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mapping: an engg_ack of "" or "later" gives "ack", "accept" gives "accept", and
                // any other value, such as "reject", keeps "view".
                String action = "view";
                if (work.getEngg_ack().isEmpty() || work.getEngg_ack().equals("later")) {
                    action = "ack";
                } else if (work.getEngg_ack().equals("accept")) {
                    action = "accept";
                }
                Intent intent = new Intent(context, RequestDetailActivity.class);
                // The full Work is serialized with Gson under "onhold_info" so the detail screen
                // can rebuild it. The extras that follow also carry some of its fields on their
                // own.
                intent.putExtra("onhold_info", new Gson().toJson(work));
                intent.putExtra("workId", work.getId());
                intent.putExtra("action", action);
                intent.putExtra("engg_id", work.getEngg_id());
                intent.putExtra("engg_ack", work.getEngg_ack());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView request_id, status, request_date, company_name;

        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            request_id = (TextView) view.findViewById(R.id.request_id);
            status = (TextView) view.findViewById(R.id.status);
            request_date = (TextView) view.findViewById(R.id.request_date);
            company_name = (TextView) view.findViewById(R.id.company_name);
        }
    }
}
