/*
 * Lists a customer's service locations with one labelled line per field and an edit button on each
 * row. The constructor takes the customer's own address, contact and coordinate values; rows do
 * not show them, but they are passed on when a location is edited. The edit intent carries the
 * location as Gson JSON, its list position as text, and those customer values, for
 * CustomerServiceLocationActivity.
 */
package com.fenvidor.synservice.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.activity.CustomerServiceLocationActivity;
import com.fenvidor.synservice.model.ServiceLocationModel;

import java.util.List;

public class ServiceLocationAdapter extends RecyclerView.Adapter<ServiceLocationAdapter.ServiceLocationViewHolder> {

    /**
     * Read on each bind; no method here replaces it.
     */
    private List<ServiceLocationModel> lstServiceLocations;
    /**
     * Customer-level values from the constructor, copied unchanged into every edit intent.
     * latitude and longitude here are the customer's, not a row's.
     */
    String sAddress, sAddress1, sMobile, sEmail, sCity, sState, sPincode, latitude, longitude;

    public ServiceLocationAdapter(List<ServiceLocationModel> lstServiceLocations, String address,String address1,String mobile, String email, String city, String state, String pincode, String slat, String slong) {
        this.lstServiceLocations = lstServiceLocations;
        sAddress = address;
        sAddress1 = address1;
        sMobile = mobile;
        sEmail = email;
        sCity = city;
        sState = state;
        sPincode = pincode;
        latitude = slat;
        longitude = slong;

    }

    @Override
    public ServiceLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_location_row_item, parent, false);
        return new ServiceLocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ServiceLocationViewHolder holder, final int position) {

        final ServiceLocationModel serviceLocationModel = lstServiceLocations.get(position);
        // Each label is joined to its value by string concatenation, so a city X shows "City : X"
        // and a null city shows "City : null".
        String branchName = "Branch Name : ", contactName = "Contact Name : ", address = "Address : ",address1 = "Address1 : ", mobileNumber = "Mobile Number : ", telNumber = "Telephone Number : ", emailId = "Email Id : ", city = "City : ", state = "State : ", pincode = "Pincode : ", area = "Area : ", zone = "Zone : ", design = "Designation : ", latitude1 = "Latitude : ", longitude1 = "Longitude : ";

        branchName += serviceLocationModel.getBranch_name();
        contactName += serviceLocationModel.getContact_name();
        address += serviceLocationModel.getAddress();
        address1 += serviceLocationModel.getAddress1();
        mobileNumber += serviceLocationModel.getMobile();
        telNumber += serviceLocationModel.getLandline();
        emailId += serviceLocationModel.getEmail_id();
        city += serviceLocationModel.getCity();
        state += serviceLocationModel.getState_name();
        pincode += serviceLocationModel.getPincode();
        zone += serviceLocationModel.getZone_name();
        area += serviceLocationModel.getArea_name();
        design += serviceLocationModel.getDesignation();
        // The row's own coordinates, kept apart from the customer coordinates held in the fields.
        latitude1 += serviceLocationModel.getLatitude();
        longitude1 += serviceLocationModel.getLongitude();

        holder.branchName.setText(branchName);
        holder.contactName.setText(contactName);
        holder.address.setText(address);
        holder.address1.setText(address1);
        holder.mobileNumber.setText(mobileNumber);
        holder.telNumber.setText(telNumber);
        holder.emailId.setText(emailId);
        holder.city.setText(city);
        holder.state.setText(state);
        holder.pincode.setText(pincode);
        holder.area.setText(area);
        holder.zone.setText(zone);
        holder.design.setText(design);
        holder.edlatitude.setText(latitude1);
        holder.edlongitude.setText(longitude1);

        // position is the index captured at bind time and is sent as the "position" extra.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter keeps no Context, so the clicked view's context builds the intent
                // and starts the activity.
                Intent intent = new Intent(view.getContext(), CustomerServiceLocationActivity.class);
                // Gson turns the model into a JSON string, which the receiving activity can turn
                // back into the same class.
                intent.putExtra("detail", new Gson().toJson(serviceLocationModel));
                // Sent as a String, so the receiver has to read it as a string extra and parse it.
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("address",sAddress);
                intent.putExtra("address1",sAddress1);
                intent.putExtra("mobile",sMobile);
                intent.putExtra("email",sEmail);
                intent.putExtra("city",sCity);
                intent.putExtra("state",sState);
                intent.putExtra("pincode",sPincode);
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // lstServiceLocations must not be null.
        return lstServiceLocations.size();
    }

    /**
     * Holds one location row's views; edlatitude and edlongitude are TextViews bound to the
     * latitude and longitude ids.
     */
    public class ServiceLocationViewHolder extends RecyclerView.ViewHolder {

        TextView branchName;
        TextView contactName;
        TextView address,address1;
        TextView mobileNumber;
        TextView telNumber;
        TextView emailId;
        TextView city;
        TextView state;
        TextView pincode;
        Button btnEdit;
        TextView area;
        TextView zone;
        TextView design;
        TextView edlatitude;
        TextView edlongitude;

        public ServiceLocationViewHolder(View view) {
            super(view);

            // Assigned without casts, which relies on the generic findViewById.
            branchName = view.findViewById(R.id.branchName);
            contactName = view.findViewById(R.id.contactName);
            address = view.findViewById(R.id.address);
            address1 = view.findViewById(R.id.address1);
            mobileNumber = view.findViewById(R.id.mobileNumber);
            telNumber = view.findViewById(R.id.telNumber);
            emailId = view.findViewById(R.id.emailId);
            city = view.findViewById(R.id.city);
            state = view.findViewById(R.id.state);
            pincode = view.findViewById(R.id.pincode);
            btnEdit = view.findViewById(R.id.btnEdit);
            area = view.findViewById(R.id.area);
            zone = view.findViewById(R.id.zone);
            design = view.findViewById(R.id.design);
            edlatitude = view.findViewById(R.id.latitude);
            edlongitude = view.findViewById(R.id.longitude);

        }
    }
}
