/*
 * Mutable bean for one service location with nineteen String fields, each behind an unchecked
 * getter and setter, so any field is null until its setter runs. When a field-name JSON mapper
 * such as Gson stores these objects, the field names are the keys, so renaming a field leaves it
 * unread in entries saved earlier.
 */
package com.fenvidor.synservice.model;

/** One service location of a customer being added or edited; kept as a JSON list in prefs "service_location". */
public class ServiceLocationModel {

    /**
     * The only camelCase field, so its stored key is custIncId, unlike the snake_case keys beside
     * it.
     */
    private String custIncId;
    private String branch_name;
    private String address;
    private String address1;
    /**
     * mobile, landline and email_id are unvalidated text; any format check belongs to whoever sets
     * them.
     */
    private String mobile;
    private String landline;
    private String email_id;
    private String city;
    /**
     * state and state_name are set separately and nothing here keeps them in step, so an edit that
     * changes one setter call must change the other too.
     */
    private String state;
    private String state_name;
    private String pincode;
    /**
     * Coordinates are kept as text; map or distance code must parse them and cope with null or
     * empty values first.
     */
    private String latitude;
    private String longitude;
    /**
     * Each id and name pair here, area and zone, is set independently; change both when a location
     * changes, or the stored id and the shown name will disagree.
     */
    private String area_id;
    private String area_name;
    private String zone_id;
    private String zone_name;
    private String contact_name;
    private String designation;

    public String getCustIncId() {
        return custIncId;
    }

    public void setCustIncId(String custIncId) {
        this.custIncId = custIncId;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
