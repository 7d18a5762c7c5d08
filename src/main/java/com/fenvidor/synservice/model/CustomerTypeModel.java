/*
 * Holds a list of customer types, each a read-only id and label pair in the static nested
 * CustomerType; getCustomerTypes returns the stored list, or null when absent.
 */
package com.fenvidor.synservice.model;

import java.util.List;

public class CustomerTypeModel {

    private List<CustomerType> customerTypes;

    public List<CustomerType> getCustomerTypes() {
        return customerTypes;
    }

    public static class CustomerType {

        private String id;
        private String customer_type;

        public String getId() {
            return id;
        }

        public String getCustomer_type() {
            return customer_type;
        }
    }
}
