/*
 * Shows a list of machines with their details, plus two text summaries rebuilt on each bind:
 * service categories with charges, and spares with amounts. Removal is left to the host. Tapping a
 * row's close icon passes that row's position to MachinesInterface.remove, and the adapter itself
 * never changes the list.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.MachineDetails;
import com.fenvidor.synservice.util.MachinesInterface;

import java.util.List;

public class MachinesRVAdapter extends RecyclerView.Adapter <MachinesRVAdapter.TeamHolder>{
    Context context;
    List<MachineDetails> machineDetailsList;
    MachinesInterface machinesInterface;

    public MachinesRVAdapter(Context context, List<MachineDetails> machineDetailsList,
                             MachinesInterface machinesInterface) {
        this.context = context;
        this.machineDetailsList = machineDetailsList;
        this.machinesInterface = machinesInterface;
    }
    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_machines, parent, false);
        return new TeamHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, final int position) {

        MachineDetails machineDetails = machineDetailsList.get(position);

        holder.sNo.setText(machineDetails.getSerial_no());
        holder.cat.setText(machineDetails.getCat_name());
        holder.subcat.setText(machineDetails.getSubcat_name());
        holder.modelname.setText(machineDetails.getModel_name());
        holder.brand.setText(machineDetails.getBrand_name());
        holder.machine.setText(machineDetails.getMachine_status());
        holder.warranty.setText(machineDetails.getWarranty_date());
        // Both summaries start empty and grow by concatenation, one line per entry.
        String service_cat = "";
        String spares = "";
        // A null or empty service list leaves the summary empty. Each entry reads category(charge
        // name)- Rs charge, followed by a comma and newline. For example, category "General",
        // charge name "Visit" and charge 300 give "General(Visit)- Rs 300,\n", so any non-empty
        // summary ends with ",\n".
        if(machineDetails.getMachine_service_cat() != null &&
                machineDetails.getMachine_service_cat().size() > 0) {
            for (int m = 0; m < machineDetails.getMachine_service_cat().size(); m++) {
                service_cat = service_cat +
                        machineDetails.getMachine_service_cat().get(m).getService_category() + "" +
                        "("+machineDetails.getMachine_service_cat().get(m).getCharge_name()+")- Rs "
                        +machineDetails.getMachine_service_cat().get(m).getService_charge() + ","+"\n";
            }
        }
        // Set on every bind, empty for a machine with none, so a recycled holder shows nothing of
        // the machine it showed before. The same applies to spares below.
        holder.ser_cat.setText(service_cat);
        // A null or empty spare list leaves the spares text empty, just as for service categories.
        if(machineDetails.getSpare_Details() != null &&
                machineDetails.getSpare_Details().size() > 0) {
            for (int s = 0; s < machineDetails.getSpare_Details().size(); s++) {
                // A spare named exactly "others", matching case, shows its other_spare_name
                // instead. For example, other name "Belt" with amount 150 gives "Belt- Rs 150,\n",
                // while a spare named "Filter" shows "Filter".
                if (machineDetails.getSpare_Details().get(s).getSpare_name().equals("others")){
                    spares = spares +
                            machineDetails.getSpare_Details().get(s).getOther_spare_name() +
                            "- Rs " + machineDetails.getSpare_Details().get(s).getAmt() +
                            "," + "\n";
                }else {
                    spares = spares +
                            machineDetails.getSpare_Details().get(s).getSpare_name() +
                            "- Rs " + machineDetails.getSpare_Details().get(s).getAmt() +
                            "," + "\n";
                }
            }
        }
        holder.spares.setText(spares);

        // The position is the one captured at this bind, so after the host removes an item the
        // rows must be rebound for later taps to carry current indexes.
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                machinesInterface.remove(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return machineDetailsList.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder
    {
        public TextView sNo, cat, subcat, modelname, brand, machine, prob, warranty,ser_cat,spares;
        public View view;
        ImageView close;

        /**
         * Each child view is looked up once per inflated row, so binding only sets text and the
         * listener.
         */
        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            sNo = (TextView) view.findViewById(R.id.sNo);
            cat = (TextView) view.findViewById(R.id.cat);
            subcat = (TextView) view.findViewById(R.id.subcat);
            modelname = (TextView) view.findViewById(R.id.modelname);
            brand = (TextView) view.findViewById(R.id.brand);
            machine = (TextView) view.findViewById(R.id.machine);
            warranty = (TextView) view.findViewById(R.id.warranty);
            ser_cat = (TextView) view.findViewById(R.id.ser_cat);
            close = (ImageView) view.findViewById(R.id.close);
            spares = (TextView) view.findViewById(R.id.spares);
        }
    }
}
