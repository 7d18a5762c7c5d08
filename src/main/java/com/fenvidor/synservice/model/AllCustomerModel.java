/*
 * Gson fills these classes straight from the reply JSON, matching each private field to the key
 * with exactly the same name. That is why the names mix camelCase and snake_case, and renaming a
 * field silently leaves it null. The nested classes are static, so Gson can build them without an
 * outer instance. There are getters only and no setters, so values come from parsing alone.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The customers list: each customer with its service locations (state by name) and authorised companies. */
public class AllCustomerModel {

    /**
     * An int here, so a numeric status value in the JSON parses directly.
     */
    private int status;
    private String response;
    /**
     * Stays null when the reply has no "customerDetails" key, because Gson leaves absent fields at
     * their defaults.
     */
    private List<ChannelDetail> customerDetails;

    public int getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public List<ChannelDetail> getCustomerDetails() {
        return customerDetails;
    }

    /**
     * One customer record, holding its own address and contact fields plus two nested lists.
     */
    public static class ChannelDetail {

        /**
         * Two separate ids per customer, read from the keys "custId" and "custIncId"; callers
         * choose which one to use.
         */
        private String custId;
        private String custIncId;
        private String companyName;
        private String contact_name;
        private String customerType;
        private String state;
        private String city;
        private String address;
        private String address1;
        private String pincode;
        private String mobile;
        private String email_id;
        private String site_incharge;
        private String business_name;
        private String area_name;
        /**
         * Coordinates stay strings as received; they must be parsed before any numeric use, and
         * may be null or empty.
         */
        private String latitude;
        private String longitude;
        private String years_relation;
        /**
         * Null when the key is absent, so callers must check before iterating.
         */
        private List<CustomerServiceLocation> customerServiceLocation;
        private List<AuthListData> auth_service_company;

        public String getCustId() {
            return custId;
        }

        public String getCustIncId() {
            return custIncId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getCustomerType() {
            return customerType;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress1() {
            return address1;
        }

        public String getPincode() {
            return pincode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail_id() {
            return email_id;
        }

        public String getSite_incharge() {
            return site_incharge;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getYears_relation() {
            return years_relation;
        }

        public List<CustomerServiceLocation> getCustomerServiceLocation() {
            return customerServiceLocation;
        }

        public List<AuthListData> getAuth_service_company() {
            return auth_service_company;
        }
    }

    /**
     * One service location under a customer, with its own contact, address, area and zone fields.
     */
    public static class CustomerServiceLocation {

        private String custIncId;
        private String branch_name;
        private String contact_name;
        private String designation;
        private String address;
        private String address1;
        private String mobile;
        private String landline;
        private String email_id;
        private String city;
        private String state;
        private String pincode;
        /**
         * The area comes as both an id and a name, and the zone likewise as service_zone_loc and
         * zone_name, so a row can be matched by id and shown by name.
         */
        private String area_id;
        private String area_name;
        private String service_zone_loc;
        private String zone_name;
        private String latitude;
        private String longitude;

        public String getCustIncId() {
            return custIncId;
        }

        public String getBranch_name() {
            return branch_name;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getDesignation() {
            return designation;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress1() {
            return address1;
        }

        public String getMobile() {
            return mobile;
        }

        public String getLandline() {
            return landline;
        }

        public String getEmail_id() {
            return email_id;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getPincode() {
            return pincode;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getService_zone_loc() {
            return service_zone_loc;
        }

        public String getZone_name() {
            return zone_name;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
