/*
 * Read-only holder of one call's detail: ids and dates, customer contact and location, engineer
 * names, single-machine fields, charges, and lists of machines, service charges, reassigned
 * engineers, problems, call parameters, image strings and voice notes. With no setters or
 * constructor, every field is filled by a JSON mapper or stays null. Getters return the stored
 * fields, lists included, so changes to a returned list or its elements show in this object.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The request_detail reply: one call with its machines, charges, call parameters, photos and voice notes. */
public class RequestDetail {

    /**
     * status is a String here, while RequestModel and FeedbackResponse use an int.
     */
    private String status;
    private String request_id;
    private String request_date;
    private String company_name;
    private String contact_name;
    /**
     * accepted_engg_name, emp_name and reassigned_emps are kept apart; nothing here reconciles
     * them.
     */
    private String accepted_engg_name;
    private String time_in;
    private String address;
    private String area_name;
    private String pincode;
    private String cust_mobile;
    private String landline;
    /**
     * Coordinates are strings, so any map or distance use must parse them first and handle null or
     * empty text.
     */
    private String latitude;
    private String longitude;
    private String emp_name;
    /**
     * modelid through model describe one machine at the top level, while machineDetails can hold
     * several; this class does not link them.
     */
    private String modelid;
    private String serial_no;
    private String order_row_id;
    private String machine_status;
    private String model;
    private String service_type;
    /**
     * Both charge fields are plain strings, so any sum must parse them.
     */
    private String additional_charges;
    private String additional_charges_name;
    private String br_id;
    private String cust_id;
    /**
     * MachineDetails has its own machine_service_cat, so charges can appear for the call and for
     * each machine.
     */
    private List<ServiceCharges> machine_service_cat;
    private List<MachineDetails> machineDetails;
    private List<ReassignedEmp> reassigned_emps;
    private List<MachineProblem> machine_problem;
    /**
     * Call_parameters has setStatus, and this getter returns the stored list, so updating an entry
     * changes this object in place.
     */
    private List<Call_parameters> call_parameters;
    private List<String> imagelist;
    private List<VoiceNotes> voice_notes;

    public String getStatus() {
        return status;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getRequest_date() {
        return request_date;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getAccepted_engg_name() {
        return accepted_engg_name;
    }

    public String getTime_in() {
        return time_in;
    }

    public String getAddress() {
        return address;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getPincode() {
        return pincode;
    }

    public String getCust_mobile() {
        return cust_mobile;
    }

    public String getLandline() {
        return landline;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getModelid() {
        return modelid;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public String getOrder_row_id() {
        return order_row_id;
    }

    public String getMachine_status() {
        return machine_status;
    }

    public String getModel() {
        return model;
    }

    public String getService_type() {
        return service_type;
    }

    public String getAdditional_charges() {
        return additional_charges;
    }

    public String getAdditional_charges_name() {
        return additional_charges_name;
    }

    public String getBr_id() {
        return br_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public List<ServiceCharges> getMachine_service_cat() {
        return machine_service_cat;
    }

    public List<MachineDetails> getMachineDetails() {
        return machineDetails;
    }

    public List<ReassignedEmp> getReassigned_emps() {
        return reassigned_emps;
    }

    public List<MachineProblem> getMachine_problem() {
        return machine_problem;
    }

    public List<Call_parameters> getCall_parameters() {
        return call_parameters;
    }

    public List<String> getImagelist() {
        return imagelist;
    }

    public List<VoiceNotes> getVoice_notes() {
        return voice_notes;
    }

    /**
     * Keeps up to ten image strings in fixed slots image1 to image10 rather than a list; a slot
     * with no value reads as null.
     */
    public static class RequestImage {

        private String image1;
        private String image2;
        private String image3;
        private String image4;
        private String image5;
        private String image6;
        private String image7;
        private String image8;
        private String image9;
        private String image10;

        public String getImage1() {
            return image1;
        }

        public String getImage2() {
            return image2;
        }

        public String getImage3() {
            return image3;
        }

        public String getImage4() {
            return image4;
        }

        public String getImage5() {
            return image5;
        }

        public String getImage6() {
            return image6;
        }

        public String getImage7() {
            return image7;
        }

        public String getImage8() {
            return image8;
        }

        public String getImage9() {
            return image9;
        }

        public String getImage10() {
            return image10;
        }
    }
}
