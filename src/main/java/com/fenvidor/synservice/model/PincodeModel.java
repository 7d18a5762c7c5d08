package com.fenvidor.synservice.model;

import java.util.List;

/** The area and zone of a pincode; an unknown pincode comes back as one entry with an empty area_id. */
public class PincodeModel {

    private List<AreaDetail> area_details;

    public List<AreaDetail> getArea_details() {
        return area_details;
    }

    public static class AreaDetail {

        private String area_id;
        private String area_name;
        private String zone_id;
        private String zone_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getZone_id() {
            return zone_id;
        }

        public String getZone_name() {
            return zone_name;
        }
    }
}
