/*
 * Mutable record of one machine on a service request: ids and names for its category, subcategory,
 * brand and model, two serial numbers, status and date strings, and lists of spares, service
 * charges and QC results. Every getter and setter is plain, with no checks, so any value, null
 * included, is stored as given. RequestDetail and RequestModel.RequestWorkList both hold lists of
 * this type. Java serialization of a filled instance also needs its list elements to be
 * serializable; Qc_parameter_details implements Serializable.
 */
package com.fenvidor.synservice.model;

import java.io.Serializable;
import java.util.List;

/** A machine of a service request; kept as a Gson JSON array in pref "machine_details". */
public class MachineDetails implements Serializable {

    /**
     * serial_no and indoor_serial_no are kept as separate strings; nothing here links them or
     * requires either.
     */
    private String serial_no;
    private String indoor_serial_no;
    /**
     * cat_id, subcat_id, brand_id and model_id pair with cat_name, subcat_name, brand_name and
     * model_name below; each setter changes only its own field, so a caller changing an id must
     * set the matching name too or the two disagree.
     */
    private String cat_id;
    private String subcat_id;
    private String brand_id;
    private String model_id;
    /**
     * model_idu is stored beside model_id and has no name field of its own.
     */
    private String model_idu;
    private String cat_name;
    private String subcat_name;
    private String brand_name;
    private String model_name;
    private String machine_status;
    /**
     * Both dates are plain strings; no format is parsed or checked, so comparing or formatting
     * them falls to the caller.
     */
    private String warranty_date;
    private String sale_date;
    private String nos;
    private String addition_flag;
    private String flag_status;
    private String skills_name;
    private String service_cat_name;
    private String problem;
    private String service_cat;
    /**
     * The three lists are held by reference: setters keep the list passed in and getters return
     * that same list, so changes made through either side show up here, and each starts as null
     * rather than empty.
     */
    private List<SpareDetailModel> spare_Details;
    private List<ServiceCharges> machine_service_cat;
    /**
     * Same element type as QCModel's list, so QC entries fetched there can be stored here
     * unchanged.
     */
    private List<Qc_parameter_details> qc_parameter_details;

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getIndoor_serial_no() {
        return indoor_serial_no;
    }

    public void setIndoor_serial_no(String indoor_serial_no) {
        this.indoor_serial_no = indoor_serial_no;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getSubcat_id() {
        return subcat_id;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_idu() {
        return model_idu;
    }

    public void setModel_idu(String model_idu) {
        this.model_idu = model_idu;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public void setSubcat_name(String subcat_name) {
        this.subcat_name = subcat_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getMachine_status() {
        return machine_status;
    }

    public void setMachine_status(String machine_status) {
        this.machine_status = machine_status;
    }

    public String getWarranty_date() {
        return warranty_date;
    }

    public void setWarranty_date(String warranty_date) {
        this.warranty_date = warranty_date;
    }

    public String getSale_date() {
        return sale_date;
    }

    public void setSale_date(String sale_date) {
        this.sale_date = sale_date;
    }

    public String getNos() {
        return nos;
    }

    public void setNos(String nos) {
        this.nos = nos;
    }

    public String getAddition_flag() {
        return addition_flag;
    }

    public void setAddition_flag(String addition_flag) {
        this.addition_flag = addition_flag;
    }

    public String getFlag_status() {
        return flag_status;
    }

    public void setFlag_status(String flag_status) {
        this.flag_status = flag_status;
    }

    public String getSkills_name() {
        return skills_name;
    }

    public void setSkills_name(String skills_name) {
        this.skills_name = skills_name;
    }

    public String getService_cat_name() {
        return service_cat_name;
    }

    public void setService_cat_name(String service_cat_name) {
        this.service_cat_name = service_cat_name;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getService_cat() {
        return service_cat;
    }

    public void setService_cat(String service_cat) {
        this.service_cat = service_cat;
    }

    public List<SpareDetailModel> getSpare_Details() {
        return spare_Details;
    }

    /**
     * Passing null clears the spare list, so readers of getSpare_Details must handle null.
     */
    public void setSpare_Details(List<SpareDetailModel> spare_Details) {
        this.spare_Details = spare_Details;
    }

    public List<ServiceCharges> getMachine_service_cat() {
        return machine_service_cat;
    }

    public void setMachine_service_cat(List<ServiceCharges> machine_service_cat) {
        this.machine_service_cat = machine_service_cat;
    }

    public List<Qc_parameter_details> getQc_parameter_details() {
        return qc_parameter_details;
    }

    public void setQc_parameter_details(List<Qc_parameter_details> qc_parameter_details) {
        this.qc_parameter_details = qc_parameter_details;
    }
}
