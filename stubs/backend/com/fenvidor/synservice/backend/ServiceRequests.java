/*
 * Backend stand-in: the service requests kept in the store and what the endpoints build from them
 * (list rows, the detail, machines in the app's MachineDetails form, histories, the invoice PDF).
 * A stored request keeps its machines as the app sends them (serial_no, modelid, Service_charges,
 * Spares_list, qc_parameter_details ...); names are looked up when a view is built.
 */
package com.fenvidor.synservice.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.fenvidor.synservice.backend.Store.text;

class ServiceRequests {

    static final String TABLE = "service_requests";

    private final Store store;

    ServiceRequests(Store store) {
        this.store = store;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A request by its row id or by its shown request id. */
    JsonObject find(String id) {
        JsonObject request = store.find(TABLE, "id", id);
        return request != null ? request : store.find(TABLE, "request_id", id);
    }

    JsonObject customer(String id) {
        return store.find("customers", "custId", id);
    }

    JsonObject branch(String id) {
        return store.find("branches", "custIncId", id);
    }

    /** An employee's name; the admin, who is no employee to assign, by the user's name. */
    String empName(String id) {
        JsonObject employee = store.find("employees", "emp_id", id);
        return employee != null ? text(employee, "emp_name") : text(store.find("users", "emp_id", id), "name");
    }

    /** The list rows of the requests that pass the test, newest first. */
    List<JsonObject> summaries(Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.table(TABLE)) {
            if (test.test(element.getAsJsonObject())) {
                rows.add(summary(element.getAsJsonObject()));
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "request_date")).reversed());
        return rows;
    }

    /** The employee ids of a comma-separated list, e.g. "2,3" or "2-Ravi-900..,3-Suresh-900..". */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String token : list.split(",")) {
            String id = token.trim().split("-")[0];
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    static String statusName(JsonObject request) {
        switch (text(request, "status")) {
            case "9":
                return "On Hold";
            case "16":
                return "Completed";
            case "17":
                return "Self Closed";
            default:
                switch (text(request, "engg_ack")) {
                    case "accept":
                        return "In Progress";
                    case "reject":
                        return "Rejected";
                    case "later":
                        return "Later";
                    default:
                        return "Assigned";
                }
        }
    }

    /** The machines of a request's "serial_no" form field: {"machineDetails":[...]}. */
    static JsonArray sentMachines(String json) {
        return json.isEmpty() ? new JsonArray()
                : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("machineDetails");
    }

    /** Stores the fields of a new or edited request from the admin screens' form. */
    void fill(JsonObject request, BackendServer.Request form) {
        if (!form.get("notes").equals(text(request, "notes"))) {
            history(text(request, "id"), "coordinator_note", form.get("notes"), form.get("user_id"), "");
        }
        for (String field : new String[] {"customer_id", "mobile", "email_id", "address", "address1",
                "request_date", "service_type", "skills", "servicelocationid", "service_loc_coverage",
                "service_priority", "notes", "additional_charges_name", "additional_charges", "dealer_name",
                "bill_no", "spare_tot", "total_amt", "status"}) {
            request.addProperty(field, form.get(field));
        }
        request.addProperty("branch_id", form.get("br_name"));
        request.addProperty("assign_to", String.join(",", ids(form.get("assign_to"))));
        replaceMachines(request, sentMachines(form.get("serial_no")));
    }

    /** Stores the machines the app sent in place of the request's, each keeping its cancel reason by serial no. */
    void replaceMachines(JsonObject request, JsonArray sent) {
        for (JsonElement old : request.has("machines") ? request.getAsJsonArray("machines") : new JsonArray()) {
            for (JsonElement machine : sent) {
                if (old.getAsJsonObject().has("cancel_reason")
                        && text(old.getAsJsonObject(), "serial_no").equals(text(machine.getAsJsonObject(), "serial_no"))) {
                    machine.getAsJsonObject().add("cancel_reason", old.getAsJsonObject().get("cancel_reason"));
                }
            }
        }
        request.add("machines", sent);
    }

    void history(String reqId, String kind, String text, String empId, String onHoldDate) {
        if (text.isEmpty()) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("req_id", reqId);
        row.addProperty("kind", kind);
        row.addProperty("text", text);
        row.addProperty("emp_id", empId);
        row.addProperty("on_hold_date", onHoldDate);
        row.addProperty("created_on", now());
        store.insert("request_history", row);
    }

    /** One history of a request: each entry's text as "notes" (an on-hold date as "on_hold"), who and when. */
    JsonObject histories(String reqId, String kind, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("request_history", "req_id", reqId)) {
            if (text(row, "kind").equals(kind)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("notes", text(row, "text"));
                entry.addProperty("on_hold", text(row, "on_hold_date"));
                entry.addProperty("emp_name", empName(text(row, "emp_id")));
                entry.addProperty("created_on", text(row, "created_on"));
                rows.add(entry);
            }
        }
        return Store.listOrNone(key, rows, "History Not Available");
    }

    /** A row of the admin's request list, the technician's calls and the completed calls. */
    JsonObject summary(JsonObject request) {
        JsonObject row = new JsonObject();
        for (String field : new String[] {"id", "request_id", "request_date", "customer_id", "branch_id",
                "service_type", "service_priority", "assign_to", "notes", "status", "engg_ack", "time_in",
                "time_out", "dealer_name", "bill_no", "additional_charges_name", "additional_charges",
                "spare_tot", "total_amt", "mobile", "email_id", "address", "address1"}) {
            row.addProperty(field, text(request, field));
        }
        row.addProperty("req_row_id", text(request, "id"));
        row.addProperty("status_name", statusName(request));
        row.addProperty("company_name", text(customer(text(request, "customer_id")), "companyName"));
        List<String> names = new ArrayList<>();
        for (String id : ids(text(request, "assign_to"))) {
            names.add(empName(id));
        }
        row.addProperty("emp_name", String.join(", ", names));
        row.addProperty("engg_id", text(request, "assign_to"));
        JsonArray reassigned = new JsonArray();
        for (String id : ids(text(request, "reassigned"))) {
            JsonObject emp = new JsonObject();
            emp.addProperty("reassigned_emp_id", id);
            emp.addProperty("reassigned_emp_name", empName(id));
            reassigned.add(emp);
        }
        row.add("reassigned_emps", reassigned);
        JsonArray problems = new JsonArray();
        for (String id : ids(text(request, "skills"))) {
            JsonObject problem = new JsonObject();
            problem.addProperty("prob_id", id);
            problem.addProperty("prob_category", text(store.find("problems", "prob_cat_val", id), "prob_category"));
            problems.add(problem);
        }
        row.add("machine_problem", problems);
        JsonArray machines = new JsonArray();
        for (JsonElement sent : request.getAsJsonArray("machines")) {
            machines.add(machine(sent.getAsJsonObject()));
        }
        row.add("machineDetails", machines);
        JsonObject first = machines.size() > 0 ? machines.get(0).getAsJsonObject() : new JsonObject();
        row.addProperty("model_id", text(first, "model_id"));
        row.addProperty("modelid", text(first, "model_id"));
        row.addProperty("model", text(first, "model_name"));
        row.addProperty("serial_no", text(first, "serial_no"));
        row.addProperty("machine_status", text(first, "machine_status"));
        return row;
    }

    /** What the request detail screen reads. */
    JsonObject detail(JsonObject request) {
        JsonObject detail = summary(request);
        JsonObject customer = customer(text(request, "customer_id"));
        JsonObject branch = branch(text(request, "branch_id"));
        detail.addProperty("status", "1");
        detail.addProperty("cust_id", text(request, "customer_id"));
        detail.addProperty("br_id", text(request, "branch_id"));
        detail.addProperty("contact_name", text(branch, "contact_name").isEmpty()
                ? text(customer, "contact_name") : text(branch, "contact_name"));
        detail.addProperty("accepted_engg_name", empName(text(request, "accepted_engg")));
        detail.addProperty("area_name", text(branch, "area_name"));
        detail.addProperty("pincode", text(branch, "pincode"));
        detail.addProperty("cust_mobile", text(request, "mobile"));
        detail.addProperty("landline", text(branch, "landline"));
        boolean located = !text(request, "latitude").isEmpty();
        detail.addProperty("latitude", text(located ? request : branch, "latitude"));
        detail.addProperty("longitude", text(located ? request : branch, "longitude"));
        JsonObject first = request.getAsJsonArray("machines").size() > 0
                ? request.getAsJsonArray("machines").get(0).getAsJsonObject() : new JsonObject();
        JsonObject sale = store.find("serial_numbers", "serial_no", text(first, "serial_no"));
        detail.addProperty("order_row_id", text(sale, "order_id"));
        JsonArray calls = new JsonArray();
        for (JsonObject parameter : store.where("call_parameters", "service_type", text(request, "service_type"))) {
            JsonObject call = new JsonObject();
            call.addProperty("id", text(parameter, "id"));
            call.addProperty("type", text(parameter, "type"));
            call.addProperty("status", text(request.getAsJsonObject("call_answers"), text(parameter, "id")));
            calls.add(call);
        }
        detail.add("call_parameters", calls);
        detail.add("imagelist", request.getAsJsonArray("images"));
        detail.add("voice_notes", voiceNotes(request));
        detail.add("machine_service_cat", charges(text(store.find("models", "id", text(first, "modelid")), "cid"),
                first.getAsJsonArray("Service_charges")));
        return detail;
    }

    /**
     * A request's voice notes with the address of each one's audio. A seeded note has no upload
     * behind it: it is kept as a second of silence (8 kHz, 8-bit WAV).
     */
    JsonArray voiceNotes(JsonObject request) {
        JsonArray notes = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("voice_notes")) {
            JsonObject note = element.getAsJsonObject().deepCopy();
            String file = text(note, "file");
            byte[] audio = store.file(file);
            if (audio == null) {
                audio = new byte[44 + 8000];
                Arrays.fill(audio, (byte) 0x80);
                ByteBuffer header = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
                header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 8000)
                        .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(8000);
            }
            note.addProperty("voice_note", store.putFile(file, audio));
            note.addProperty("emp_name", empName(text(note, "emp_id")));
            notes.add(note);
        }
        return notes;
    }

    /** A machine as sent by the app, in the app's MachineDetails form. */
    JsonObject machine(JsonObject sent) {
        JsonObject model = store.find("models", "id", text(sent, "modelid"));
        String cid = text(model, "cid");
        JsonObject machine = new JsonObject();
        machine.addProperty("serial_no", text(sent, "serial_no"));
        machine.addProperty("indoor_serial_no", text(sent, "indoor_serial_no"));
        machine.addProperty("cat_id", cid);
        machine.addProperty("subcat_id", text(model, "subid"));
        machine.addProperty("brand_id", text(model, "brand_id"));
        machine.addProperty("model_id", text(sent, "modelid"));
        machine.addProperty("cat_name", text(store.find("categories", "cid", cid), "category_name"));
        machine.addProperty("subcat_name", text(store.find("subcategories", "subid", text(model, "subid")),
                "subcategory_name"));
        machine.addProperty("brand_name", text(store.find("brands", "brand_id", text(model, "brand_id")), "brand_name"));
        machine.addProperty("model_name", text(model, "model"));
        machine.addProperty("model_idu", text(sent, "model_idu").isEmpty() ? text(model, "model_idu")
                : text(sent, "model_idu"));
        for (String field : new String[] {"warranty_date", "machine_status", "sale_date", "nos"}) {
            machine.addProperty(field, text(sent, field));
        }
        machine.addProperty("flag_status", text(sent, "flag_status").isEmpty() ? "0" : text(sent, "flag_status"));
        machine.addProperty("addition_flag", "0");
        machine.addProperty("problem", text(sent, "skills"));
        machine.addProperty("service_cat", text(sent, "service_cat"));
        machine.addProperty("skills_name", "");
        machine.addProperty("service_cat_name", "");
        machine.add("machine_service_cat", charges(cid, sent.getAsJsonArray("Service_charges")));
        JsonArray qc = new JsonArray();
        for (JsonObject parameter : store.where("qc_parameters", "cid", cid)) {
            JsonObject row = parameter.deepCopy();
            row.addProperty("result_qc_value", "");
            for (JsonElement result : array(sent, "qc_parameter_details")) {
                if (text(result.getAsJsonObject(), "QC_Master_Id").equals(text(parameter, "qc_master_id"))) {
                    row.addProperty("result_qc_value", text(result.getAsJsonObject(), "Result_qc_value"));
                }
            }
            qc.add(row);
        }
        machine.add("qc_parameter_details", qc);
        JsonArray spares = new JsonArray();
        for (JsonElement element : array(sent, "Spares_list")) {
            JsonObject spare = element.getAsJsonObject().deepCopy();
            boolean other = text(spare, "spare_name").equals("others");
            spare.addProperty("spare_id", other ? "" : text(spare, "spare_name"));
            if (!other) {
                spare.addProperty("spare_name", text(store.find("spares", "spare_id", text(spare, "spare_name")),
                        "spare_name"));
            }
            spares.add(spare);
        }
        machine.add("spare_Details", spares);
        return machine;
    }

    private static JsonArray array(JsonObject row, String key) {
        return row.has(key) && row.get(key).isJsonArray() ? row.getAsJsonArray(key) : new JsonArray();
    }

    /** The service charges for a product category (those with no category are for all). */
    JsonArray chargesFor(String cid) {
        JsonArray charges = new JsonArray();
        for (JsonElement charge : store.table("service_charges")) {
            String forCategory = text(charge.getAsJsonObject(), "cid");
            if (forCategory.isEmpty() || forCategory.equals(cid)) {
                charges.add(charge);
            }
        }
        return charges;
    }

    /** The service charges for a product category in ServiceCharges form, those chosen selected "1". */
    private JsonArray charges(String cid, JsonArray chosen) {
        JsonArray charges = new JsonArray();
        for (JsonElement element : chargesFor(cid)) {
            JsonObject charge = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("service_cat_id", text(charge, "sercat_id"));
            row.addProperty("service_category", text(charge, "service_category"));
            row.addProperty("charge_name", text(charge, "ser_charge_name"));
            row.addProperty("service_charge", text(charge, "service_charge"));
            row.addProperty("selected", "0");
            for (JsonElement sent : chosen == null ? new JsonArray() : chosen) {
                if (text(sent.getAsJsonObject(), "service_cat_id").equals(text(charge, "sercat_id"))) {
                    row.addProperty("service_charge", text(sent.getAsJsonObject(), "service_charge"));
                    row.addProperty("selected", "1");
                }
            }
            charges.add(row);
        }
        return charges;
    }

    /** "In Warranty" until the warranty date, then "Out Of Warranty". */
    static String warrantyStatus(String warrantyDate) {
        return !warrantyDate.isEmpty() && !LocalDate.parse(warrantyDate).isBefore(LocalDate.now())
                ? "In Warranty" : "Out Of Warranty";
    }

    /** Makes the request's invoice, a one-page PDF, keeps it and returns its address. */
    String invoice(JsonObject request) {
        JsonObject view = detail(request);
        List<String> lines = new ArrayList<>(Arrays.asList("INVOICE", "",
                "Request Id : " + text(view, "request_id"), "Date : " + text(view, "request_date"),
                "Customer : " + text(view, "company_name"), "Address : " + text(view, "address"),
                "Service Type : " + text(view, "service_type"), "Engineer : " + text(view, "emp_name"), ""));
        int total = 0;
        boolean selfInstallation = text(view, "service_type").equals("Self Installation");
        for (JsonElement element : view.getAsJsonArray("machineDetails")) {
            JsonObject machine = element.getAsJsonObject();
            if (!text(machine, "flag_status").equals("0")) {
                continue;
            }
            lines.add("Machine : " + text(machine, "model_name") + "  Serial No. " + text(machine, "serial_no"));
            // Like the request forms' totals, a self installation's invoice leaves the service charges out.
            for (JsonElement charge : selfInstallation ? new JsonArray() : machine.getAsJsonArray("machine_service_cat")) {
                if (text(charge.getAsJsonObject(), "selected").equals("1")) {
                    lines.add("    " + text(charge.getAsJsonObject(), "service_category") + " ("
                            + text(charge.getAsJsonObject(), "charge_name") + ")  Rs "
                            + text(charge.getAsJsonObject(), "service_charge"));
                    total += amount(text(charge.getAsJsonObject(), "service_charge"));
                }
            }
            for (JsonElement spare : machine.getAsJsonArray("spare_Details")) {
                JsonObject row = spare.getAsJsonObject();
                String name = text(row, "spare_id").isEmpty() ? text(row, "other_spare_name") : text(row, "spare_name");
                lines.add("    Spare " + name + " x " + text(row, "spare_qty") + "  Rs " + text(row, "amt"));
                total += amount(text(row, "amt"));
            }
        }
        if (amount(text(view, "additional_charges")) > 0) {
            lines.add("Additional Charges (" + text(view, "additional_charges_name") + ")  Rs "
                    + text(view, "additional_charges"));
            total += amount(text(view, "additional_charges"));
        }
        lines.add("");
        // The total is the one the app computed and sent, where the request has one.
        lines.add("Total : Rs " + (text(view, "total_amt").isEmpty() ? String.valueOf(total) : text(view, "total_amt")));
        return store.putFile("invoice_" + text(view, "request_id") + ".pdf", pdf(lines));
    }

    private static int amount(String text) {
        return text.matches("\\d+") ? Integer.parseInt(text) : 0;
    }

    /** A one-page PDF showing the lines in Helvetica, written out by hand. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 16 TL 50 800 Td\n");
        for (String line : lines) {
            String plain = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)");
            content.append('(').append(plain).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> "
                    + "/Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
