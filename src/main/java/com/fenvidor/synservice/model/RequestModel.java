/*
 * Holds a list reply: an int status, a response string and a worklist of RequestWorkList entries,
 * each a read-only snapshot of one request with customer, branch, machine, assignment and billing
 * fields plus problem, reassignment and machine lists. With no setters, fields are set by
 * deserialization or stay null, and getters return the stored lists themselves.
 */
package com.fenvidor.synservice.model;

import java.io.Serializable;
import java.util.List;

/** The all_works reply: every service request, for the admin dashboard. */
public class RequestModel {

    /**
     * An int, so an absent status reads as 0, unlike the String statuses of most other replies.
     */
    private int status;
    private String response;
    private List<RequestWorkList> worklist;

    public int getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public List<RequestWorkList> getWorklist() {
        return worklist;
    }

    /** One service request; travels to EditRequestActivity as a Serializable extra. */
    public static class RequestWorkList implements Serializable {

        /**
         * id, request_id and req_row_id are three separate identifiers; none is derived from
         * another here.
         */
        private String id;
        private String request_id;
        private String req_row_id;
        private String request_date;
        private String status_name;
        private String emp_name;
        /**
         * Ids are strings, so a numeric id such as 12 is held as "12" and compares as text.
         */
        private String customer_id;
        private String company_name;
        private String mobile;
        private String branch_id;
        private String model_id;
        private String serial_no;
        private String service_type;
        private String service_priority;
        /**
         * assign_to is held apart from emp_name and reassigned_emps; no rule here ties them
         * together.
         */
        private String assign_to;
        private String notes;
        private String dealer_name;
        private String bill_no;
        private String additional_charges_name;
        private String additional_charges;
        /**
         * MachineProblem, ReassignedEmp and MachineDetails each implement Serializable, as Java
         * serialization of this class needs for its list elements.
         */
        private List<MachineProblem> machine_problem;
        private List<ReassignedEmp> reassigned_emps;
        private List<MachineDetails> machineDetails;

        public String getId() {
            return id;
        }

        public String getRequest_id() {
            return request_id;
        }

        public String getReq_row_id() {
            return req_row_id;
        }

        public String getRequest_date() {
            return request_date;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBranch_id() {
            return branch_id;
        }

        public String getModel_id() {
            return model_id;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public String getService_type() {
            return service_type;
        }

        public String getService_priority() {
            return service_priority;
        }

        public String getAssign_to() {
            return assign_to;
        }

        public String getNotes() {
            return notes;
        }

        public String getDealer_name() {
            return dealer_name;
        }

        public String getBill_no() {
            return bill_no;
        }

        public String getAdditional_charges_name() {
            return additional_charges_name;
        }

        public String getAdditional_charges() {
            return additional_charges;
        }

        public List<MachineProblem> getMachine_problem() {
            return machine_problem;
        }

        public List<ReassignedEmp> getReassigned_emps() {
            return reassigned_emps;
        }

        public List<MachineDetails> getMachineDetails() {
            return machineDetails;
        }
    }
}
