/*
 * Backend stand-in: customers with their service locations (table "branches") and authorised
 * service companies, and the look-ups their forms use: customer types, states, pincodes.
 * Add and edit take the whole form as JSON in field "data"; states and customer types are sent as
 * ids and stored by name, as the customers list shows them.
 */
package com.fenvidor.synservice.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

class CustomerEndpoints {

    static void register(BackendServer server, Store store) {
        server.route("all_customers", request -> {
            JsonArray customers = new JsonArray();
            for (JsonElement row : store.table("customers")) {
                JsonObject customer = row.getAsJsonObject().deepCopy();
                JsonArray locations = new JsonArray();
                for (JsonObject branch : store.where("branches", "custId", customer.get("custId").getAsString())) {
                    locations.add(branch);
                }
                customer.add("customerServiceLocation", locations);
                customers.add(customer);
            }
            JsonObject reply = Store.reply(1, customers.size() > 0 ? "Customers Found" : "No Customers Found");
            reply.add("customerDetails", customers);
            return reply;
        });
        server.route("add_customer", request -> {
            JsonObject form = JsonParser.parseString(request.get("data")).getAsJsonObject();
            JsonObject customer = new JsonObject();
            String id = store.insert("customers", customer);
            String custId = String.format("CUST%03d", Integer.parseInt(id));
            customer.addProperty("custIncId", id);
            customer.addProperty("custId", custId);
            customer.add("auth_service_company", new JsonArray());
            save(store, customer, form);
            return Store.reply(1, "Customer Added Successfully");
        });
        server.route("edit_customer", request -> {
            JsonObject form = JsonParser.parseString(request.get("data")).getAsJsonObject();
            JsonObject customer = store.find("customers", "custId", text(form, "custId"));
            if (customer == null) {
                return Store.reply(0, "Customer Not Found");
            }
            save(store, customer, form);
            return Store.reply(1, "Customer Updated Successfully");
        });
        server.route("customer_types", request -> Store.list("customerTypes", store.table("customer_types")));
        server.route("states", request -> Store.list("stateLists", store.table("states")));
        server.route("pincode_details", request -> {
            JsonObject area = store.find("pincodes", "pincode", request.get("pincode").trim());
            if (area == null) {
                area = new JsonObject();
                for (String key : new String[] {"area_id", "area_name", "zone_id", "zone_name"}) {
                    area.addProperty(key, "");
                }
            }
            return Store.list("area_details", Collections.singletonList(area));
        });
        server.route("auth_service_companies", request ->
                Store.list("authServiceCompanies", store.table("auth_service_companies")));
    }

    /** Writes the form's fields onto the customer, then its service locations and companies. */
    private static void save(Store store, JsonObject customer, JsonObject form) {
        customer.addProperty("companyName", text(form, "company_name"));
        customer.addProperty("contact_name", text(form, "contact_name"));
        customer.addProperty("customerType", name(store, "customer_types", text(form, "customer_type"), "customer_type"));
        customer.addProperty("state", name(store, "states", text(form, "state"), "state"));
        for (String key : new String[] {"city", "address", "address1", "pincode", "mobile", "area_id", "zone_id",
                "years_relation", "site_incharge", "business_name", "latitude", "longitude"}) {
            customer.addProperty(key, text(form, key));
        }
        customer.addProperty("email_id", text(form, "email"));
        customer.addProperty("area_name", areaName(store, text(form, "pincode")));

        String custId = customer.get("custId").getAsString();
        for (JsonElement element : form.getAsJsonArray("CustomerserviceLocations")) {
            JsonObject location = element.getAsJsonObject();
            JsonObject branch = store.find("branches", "custIncId", text(location, "custIncId"));
            if (branch == null || !branch.get("custId").getAsString().equals(custId)) {
                branch = new JsonObject();
                branch.addProperty("custIncId", store.insert("branches", branch));
                branch.addProperty("custId", custId);
            }
            for (String key : new String[] {"branch_name", "contact_name", "designation", "address", "address1", "mobile",
                    "landline", "email_id", "city", "pincode", "latitude", "longitude"}) {
                branch.addProperty(key, text(location, key));
            }
            branch.addProperty("state", name(store, "states", text(location, "state"), "state"));
            branch.addProperty("area_id", text(location, "area"));
            branch.addProperty("area_name", areaName(store, text(location, "pincode")));
            branch.addProperty("service_zone_loc", text(location, "zone_id"));
            JsonObject zone = store.find("pincodes", "zone_id", text(location, "zone_id"));
            branch.addProperty("zone_name", zone == null ? "" : zone.get("zone_name").getAsString());
        }

        // The app sends an empty list whenever its companies dialog was not opened: keep them then.
        JsonArray companies = new JsonArray();
        for (JsonElement element : form.getAsJsonArray("auth_service_company")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject company = store.find("auth_service_companies", "id", text(entry, "auth_name"));
            JsonObject row = new JsonObject();
            row.addProperty("id", text(entry, "auth_name"));
            row.addProperty("auth_name", company == null ? "" : company.get("auth_service_company_name").getAsString());
            row.addProperty("auth_value", text(entry, "auth_value"));
            companies.add(row);
        }
        if (companies.size() > 0) {
            customer.add("auth_service_company", companies);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The name in a look-up table of the row with this id, or "" for none. */
    private static String name(Store store, String table, String id, String field) {
        JsonObject row = store.find(table, "id", id);
        return row == null || id.isEmpty() ? "" : row.get(field).getAsString();
    }

    private static String areaName(Store store, String pincode) {
        JsonObject area = store.find("pincodes", "pincode", pincode);
        return area == null ? "" : area.get("area_name").getAsString();
    }
}
