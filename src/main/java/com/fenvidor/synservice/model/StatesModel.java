/*
 * Holds a reply's status string and its list of states, each state an id and name pair in the
 * nested States class.
 */
package com.fenvidor.synservice.model;

import java.util.List;

public class StatesModel {

    private String status;
    private List<States> stateLists;

    public String getStatus() {
        return status;
    }

    public List<States> getStateLists() {
        return stateLists;
    }

    /**
     * Static, so it can be created without an enclosing StatesModel instance.
     */
    public static class States {

        private String id;
        private String state;

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }
    }
}
