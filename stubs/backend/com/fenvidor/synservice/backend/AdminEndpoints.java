/*
 * Backend stand-in: the admin screens' endpoints. Look-ups of employees, customers' branches,
 * the catalogue (categories, subcategories, brands, models), serial numbers with their warranty,
 * service types, priorities, service charges, problems, QC parameters and spares; the service
 * requests raised, edited, reassigned, their machines cancelled; sales and new models stored.
 */
package com.fenvidor.synservice.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.fenvidor.synservice.backend.Store.text;

class AdminEndpoints {

    static void register(BackendServer server, Store store) {
        ServiceRequests requests = new ServiceRequests(store);
        server.route("all_works", request -> Store.list("worklist", requests.summaries(row -> true)));
        server.route("employees", request -> Store.list("employees", store.table("employees")));
        server.route("customer_list", request -> Store.list("customerDetails", store.table("customers")));
        server.route("serial_numbers", request -> Store.list("serialnoDetails", store.table("serial_numbers")));
        server.route("service_types", request -> Store.list("stypeDetails", store.table("service_types")));
        server.route("service_priorities", request ->
                Store.list("servicePriorityDetails", store.table("service_priorities")));
        server.route("spares", request ->
                Store.list("spare_details", store.where("spares", "model_id", request.get("model_id"))));
        server.route("branches", request -> branches(store, requests.customer(request.get("customer_id")), ""));
        server.route("branch_by_serial_no", request -> {
            JsonObject sale = store.find("serial_numbers", "order_id", request.get("order_id"));
            return branches(store, requests.customer(text(sale, "customer_id")), text(sale, "branch_id"));
        });
        server.route("branch_details", request -> {
            JsonObject branch = requests.branch(request.get("branch_id"));
            if (branch == null) {
                return Store.reply(0, "Branch Not Found");
            }
            JsonObject reply = Store.list("modelDetails", store.table("models"));
            for (String field : new String[] {"mobile", "email_id", "address", "address1"}) {
                reply.addProperty(field, text(branch, field));
            }
            reply.addProperty("service_loc", text(branch, "zone_name"));
            reply.addProperty("service_zone_loc", text(branch, "service_zone_loc"));
            reply.addProperty("zone_coverage", text(branch, "zone_coverage"));
            return reply;
        });
        server.route("details_by_model", request -> {
            JsonObject model = store.find("models", "id", request.get("model_id"));
            if (model == null) {
                return Store.reply(0, "Model Not Found");
            }
            List<JsonObject> serials = new ArrayList<>();
            for (JsonObject sale : store.where("serial_numbers", "model_id", text(model, "id"))) {
                if (text(sale, "customer_id").equals(request.get("customer_id"))) {
                    serials.add(sale);
                }
            }
            JsonObject reply = Store.list("serialDetails", serials);
            reply.add("servicecatDetails", requests.chargesFor(text(model, "cid")));
            reply.addProperty("model", text(model, "model"));
            reply.addProperty("category", text(model, "cid"));
            reply.addProperty("subcategory", text(model, "subid"));
            reply.addProperty("brand", text(model, "brand_id"));
            reply.addProperty("product_category", text(store.find("categories", "cid", text(model, "cid")),
                    "category_name"));
            reply.addProperty("subcat_name", text(store.find("subcategories", "subid", text(model, "subid")),
                    "subcategory_name"));
            reply.addProperty("brand_name", text(store.find("brands", "brand_id", text(model, "brand_id")),
                    "brand_name"));
            return reply;
        });
        server.route("details_by_category", request -> {
            JsonObject reply = Store.list("problemDetails", store.table("problems"));
            reply.add("servicecatDetails", store.table("service_charges"));
            return reply;
        });
        server.route("warranty_machine", request -> {
            JsonObject sale = store.find("serial_numbers", "serial_no", request.get("serial_no"));
            if (sale == null) {
                return Store.reply(0, "Serial No. Not Found");
            }
            JsonObject order = new JsonObject();
            order.addProperty("prev_main", text(sale, "warranty_date"));
            order.addProperty("machine_status", ServiceRequests.warrantyStatus(text(sale, "warranty_date")));
            JsonArray orders = new JsonArray();
            orders.add(order);
            return Store.list("orderDetails", orders);
        });
        server.route("qc_parameters", request -> {
            JsonObject model = store.find("models", "id", request.get("model_id"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject parameter : store.where("qc_parameters", "cid", text(model, "cid"))) {
                JsonObject row = parameter.deepCopy();
                row.addProperty("result_qc_value", "");
                rows.add(row);
            }
            return Store.list("qc_parameter_details", rows);
        });
        server.route("categories", request -> {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonElement element : store.table("categories")) {
                JsonObject category = element.getAsJsonObject().deepCopy();
                JsonArray subCategory = new JsonArray();
                store.where("subcategories", "cid", text(category, "cid")).forEach(subCategory::add);
                category.add("subCategory", subCategory);
                categories.add(category);
            }
            JsonObject reply = Store.list("category", categories);
            reply.add("brands", store.table("brands"));
            return reply;
        });
        server.route("add_products", request -> {
            if (store.find("models", "model", request.get("model_odu")) != null) {
                return Store.reply(0, "Model ODU Already Exists");
            }
            JsonObject model = new JsonObject();
            model.addProperty("model", request.get("model_odu"));
            model.addProperty("model_idu", request.get("model_idu"));
            model.addProperty("product_name", request.get("product_name"));
            model.addProperty("cid", request.get("category"));
            model.addProperty("subid", request.get("subcategory"));
            model.addProperty("brand_id", request.get("brand"));
            store.insert("models", model);
            return Store.reply(1, "Model Added Successfully");
        });
        server.route("add_sales", request -> {
            if (store.find("serial_numbers", "serial_no", request.get("serial_no")) != null) {
                return Store.reply(0, "Serial No. Already Exists");
            }
            JsonObject sale = new JsonObject();
            sale.addProperty("serial_no", request.get("serial_no"));
            sale.addProperty("customer_id", request.get("customer_id"));
            sale.addProperty("branch_id", request.get("br_name"));
            sale.addProperty("model_id", request.get("modelid"));
            for (String field : new String[] {"warranty_date", "sale_date", "nos", "user_id"}) {
                sale.addProperty(field, request.get(field));
            }
            sale.addProperty("order_id", store.insert("serial_numbers", sale));
            return Store.reply(1, "Sales Added Successfully");
        });
        server.route("new_service_request", request -> {
            JsonObject row = new JsonObject();
            String id = store.insert(ServiceRequests.TABLE, row);
            row.addProperty("request_id", "SR" + (1000 + Integer.parseInt(id)));
            row.addProperty("engg_ack", "");
            row.addProperty("happy_code", String.format("%04d", new java.security.SecureRandom().nextInt(10000)));
            System.out.println("backend: happy code for " + text(row, "request_id") + " is " + text(row, "happy_code"));
            row.add("images", new JsonArray());
            row.add("voice_notes", new JsonArray());
            row.add("call_answers", new JsonObject());
            requests.fill(row, request);
            JsonObject reply = Store.reply(1, "Service Request " + text(row, "request_id") + " Created Successfully");
            reply.addProperty("req_id", id);
            return reply;
        });
        server.route("edit_service_request", request -> {
            JsonObject row = requests.find(request.get("req_id"));
            if (row == null) {
                return Store.reply(0, "Service Request Not Found");
            }
            requests.fill(row, request);
            JsonObject reply = Store.reply(1, "Service Request " + text(row, "request_id") + " Updated Successfully");
            reply.addProperty("req_id", text(row, "id"));
            return reply;
        });
        server.route("reassign_request", request -> {
            JsonObject row = requests.find(request.get("request_id"));
            if (row == null || store.find("employees", "emp_id", request.get("emp_id")) == null) {
                return Store.reply(0, "Service Request or Employee Not Found");
            }
            List<String> reassigned = ServiceRequests.ids(text(row, "reassigned"));
            reassigned.add(request.get("emp_id"));
            row.addProperty("reassigned", String.join(",", reassigned));
            row.addProperty("assign_to", request.get("emp_id"));
            row.addProperty("engg_ack", "");
            row.addProperty("accepted_engg", "");
            return Store.reply(1, "Reassigned To " + requests.empName(request.get("emp_id")));
        });
        server.route("cancel_model", request -> {
            JsonObject row = requests.find(request.get("req_id"));
            for (JsonElement machine : row == null ? new JsonArray() : row.getAsJsonArray("machines")) {
                if (text(machine.getAsJsonObject(), "serial_no").equals(request.get("serial_no"))) {
                    machine.getAsJsonObject().addProperty("flag_status", "1");
                    machine.getAsJsonObject().addProperty("cancel_reason", request.get("reason"));
                    return Store.reply(1, "Machine " + request.get("serial_no") + " Cancelled");
                }
            }
            return Store.reply(0, "Machine Not Found");
        });
    }

    /** The customer's branches (only the one given, when one is), under the customer's name. */
    private static JsonObject branches(Store store, JsonObject customer, String only) {
        if (customer == null) {
            return Store.reply(0, "Customer Not Found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject branch : store.where("branches", "custId", text(customer, "custId"))) {
            if (only.isEmpty() || text(branch, "custIncId").equals(only)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(branch, "custIncId"));
                row.addProperty("branch_name", text(branch, "branch_name"));
                rows.add(row);
            }
        }
        JsonObject reply = Store.list("branchDetails", rows);
        reply.addProperty("company_name", text(customer, "companyName"));
        return reply;
    }
}
