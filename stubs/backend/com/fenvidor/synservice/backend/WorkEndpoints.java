/*
 * Backend stand-in: the technician's endpoints. The calls assigned to an engineer and those
 * completed, a call's detail, the status update with its photos and voice note (the multipart
 * update_service_request), the location update, the happy code, the histories, the voice notes
 * and the invoice (a PDF made from the stored request, served under /files/).
 */
package com.fenvidor.synservice.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import static com.fenvidor.synservice.backend.Store.text;

/**
 * Registers routes on the server that read a request's fields, look up a service-request row
 * through ServiceRequests over the shared Store, and change that row in place, so edits last until
 * the Store is reset. The open and completed lists split rows on status 16 or 17 and keep those
 * where the engineer is in assign_to or is accepted_engg. update_service_request parses the JSON
 * in update_req, then records acknowledgement, status, histories, non-empty amounts, call answers
 * and machines. It then keeps uploads image1, image2 and so on up to the first missing number,
 * plus any voice note, under names made from request_id, kind, System.nanoTime() and the upload's
 * extension.
 */
class WorkEndpoints {

    static void register(BackendServer server, Store store) {
        ServiceRequests requests = new ServiceRequests(store);
        server.route("work_list", request -> Store.list("works", calls(requests, request.get("emp_id"), false)));
        server.route("job_list", request -> Store.listOrNone("joblist", calls(requests, request.get("emp_id"), true),
                "Job Details Not Available"));
        server.route("request_detail", request -> {
            JsonObject row = requests.find(request.get("req_id"));
            return row == null ? Store.reply(0, "Service Request Not Found") : requests.detail(row);
        });
        server.route("update_location", request -> {
            JsonObject row = requests.find(request.get("req_id"));
            if (row == null) {
                return Store.reply(0, "Service Request Not Found");
            }
            row.addProperty("latitude", request.get("latitude"));
            row.addProperty("longitude", request.get("longitude"));
            return Store.reply(1, "Location Updated Successfully");
        });
        server.route("feedback", request -> {
            JsonObject row = requests.find(request.get("req_id"));
            JsonObject reply = new JsonObject();
            boolean right = row != null && text(row, "happy_code").equals(request.get("happy_code"));
            if (right) {
                row.addProperty("status", request.get("status"));
                row.addProperty("feedback_by", request.get("emp_id"));
            }
            reply.addProperty("status", right ? 1 : 0);
            reply.addProperty("message", right ? "Happy Code Verified" : "Invalid Happy Code");
            return reply;
        });
        server.route("invoice", request -> {
            JsonObject row = requests.find(request.get("req_id"));
            return row == null ? Store.reply(0, "Invoice Not Found") : Store.reply(1, requests.invoice(row));
        });
        server.route("voice_notes", request -> {
            JsonObject row = requests.find(request.get("req_id"));
            return Store.list("voice_notes", row == null ? new JsonArray() : requests.voiceNotes(row));
        });
        // endpoint, kind of entry, reply key (the app's model spells "coodinator")
        for (String[] history : new String[][] {{"history_on_hold", "on_hold", "history_on_hold"},
                {"history_engg_solutions", "engg_solution", "history_engg_solutions"},
                {"history_engg_notes", "engg_note", "history_engg_notes"},
                {"history_customer_remarks", "customer_remark", "history_customer_remarks"},
                {"history_coordinator_notes", "coordinator_note", "history_coodinator_notes"}}) {
            server.route(history[0], request -> requests.histories(request.get("req_id"), history[1], history[2]));
        }
        server.route("update_service_request", request -> {
            JsonObject update = JsonParser.parseString(request.get("update_req")).getAsJsonObject();
            JsonObject row = requests.find(text(update, "req_id"));
            if (row == null) {
                return Store.reply(0, "Service Request Not Found");
            }
            String id = text(row, "id");
            String emp = text(update, "emp_id");
            String status = text(update, "status");
            if (!text(update, "eng_ack").equals(text(row, "engg_ack"))) {
                row.addProperty("engg_ack", text(update, "eng_ack"));
                row.addProperty("accepted_engg", text(update, "eng_ack").equals("accept") ? emp : "");
                if (text(update, "eng_ack").equals("reject")) {
                    requests.history(id, "reject", text(update, "reject_reason"), emp, "");
                }
            }
            row.addProperty("status", status);
            if (status.equals("9")) {
                requests.history(id, "on_hold", text(update, "onhold_reason"), emp, text(update, "on_hold"));
            } else if (status.equals("16")) {
                row.addProperty("time_out", ServiceRequests.now());
            }
            requests.history(id, "engg_note", text(update, "eng_notess"), emp, "");
            requests.history(id, "engg_solution", text(update, "cust_solution"), emp, "");
            for (String field : new String[] {"time_in", "additional_charges_name", "additional_charges",
                    "spare_tot", "total_amt", "dealer_name", "bill_no"}) {
                if (!text(update, field).isEmpty()) {
                    row.addProperty(field, text(update, field));
                }
            }
            for (JsonElement call : update.getAsJsonArray("Call_Parameters")) {
                row.getAsJsonObject("call_answers").addProperty(text(call.getAsJsonObject(), "id"),
                        text(call.getAsJsonObject(), "status"));
            }
            if (update.getAsJsonArray("machineDetails").size() > 0) {
                requests.replaceMachines(row, update.getAsJsonArray("machineDetails"));
            }
            for (int i = 1; request.files.containsKey("image" + i); i++) {
                BackendServer.Upload photo = request.files.get("image" + i);
                row.getAsJsonArray("images").add(store.putFile(fileName(row, "image", photo), photo.data));
            }
            BackendServer.Upload voice = request.files.get("voice_notes");
            if (voice != null) {
                JsonObject note = new JsonObject();
                note.addProperty("file", fileName(row, "voice", voice));
                store.putFile(text(note, "file"), voice.data);
                note.addProperty("emp_id", emp);
                note.addProperty("created_on", ServiceRequests.now());
                note.add("replies", new JsonArray());
                row.getAsJsonArray("voice_notes").add(note);
            }
            return Store.reply(1, status.equals("16") ? "Job Completed Successfully"
                    : status.equals("9") ? "Call Put On Hold" : "Call Updated Successfully");
        });
    }

    /** An engineer's open calls, or the calls completed. */
    private static List<JsonObject> calls(ServiceRequests requests, String emp, boolean completed) {
        return requests.summaries(row -> (text(row, "status").equals("16")
                || text(row, "status").equals("17")) == completed
                && (ServiceRequests.ids(text(row, "assign_to")).contains(emp) || text(row, "accepted_engg").equals(emp)));
    }

    /** A kept file's name: the request, the kind and a unique number, with the upload's extension. */
    private static String fileName(JsonObject row, String kind, BackendServer.Upload upload) {
        int dot = upload.fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : upload.fileName.substring(dot);
        return text(row, "request_id") + "_" + kind + "_" + System.nanoTime() + extension;
    }
}
