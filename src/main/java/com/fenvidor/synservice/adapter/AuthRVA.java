/*
 * Lists AuthListData entries as name/value rows and lets the user delete one with its close
 * button. The adapter keeps the list it is given, not a copy, so a removal here also shrinks the
 * caller's list. Each row shows the entry's auth name and auth value.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.AuthListData;

import java.util.List;

public class AuthRVA extends RecyclerView.Adapter<AuthRVA.TeamHolder> {
    Context context;
    List<AuthListData> authListData ;

    public AuthRVA(Context context, List<AuthListData> authListData ) {
        this.context = context;
        this.authListData = authListData;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_auth, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
       // The closure below captures this bind-time position, not the item.
       final AuthListData authListDatas = authListData.get(position);

        holder.name.setText(authListDatas.getAuth_name());
        holder.value.setText(authListDatas.getAuth_value());

        holder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authListData.remove(position);
                // notifyDataSetChanged rebinds every row, so the positions captured above are
                // refreshed. For example, removing row 0 of 3 leaves two rows, which are rebound
                // as positions 0 and 1.
                notifyDataSetChanged();
            }
        });



    }

    @Override
    public int getItemCount() {
        return authListData.size();
    }

    /**
     * Caches the name, value and close views of one list_item_auth row.
     */
    public class TeamHolder extends RecyclerView.ViewHolder {
        public final View view;
        TextView name, value;
        RelativeLayout closeLayout;
        TeamHolder(View view) {
            super(view);

            this.view=view;
            name=(TextView)this.view.findViewById(R.id.name);
            value=(TextView) this.view.findViewById(R.id.value);
            closeLayout=(RelativeLayout) this.view.findViewById(R.id.closeLayout);

        }

    }
}
