/*
 * Backend stand-in: login and the password reset (one-time code, kept in the store and written to
 * the log, since there is no SMS gateway; then the new password).
 */
package com.fenvidor.synservice.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

class AuthEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server, Store store) {
        server.route("login", request -> {
            JsonObject user = store.find("users", "username", request.get("username"));
            if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
                return Store.reply(0, "Invalid Username or Password");
            }
            JsonObject reply = user.deepCopy();
            reply.remove("password");
            reply.addProperty("status", 1);
            reply.addProperty("response", "Login Successful");
            return reply;
        });
        server.route("forgot_password", request -> {
            JsonObject user = store.find("users", "mobile", request.get("mobile"));
            if (user == null) {
                return Store.reply(0, "Mobile Number Not Registered");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            user.addProperty("otp", code);
            user.addProperty("otp_verified", false);
            System.out.println("backend: one-time code for " + request.get("mobile") + " is " + code);
            return Store.reply(1, "OTP Sent To Your Mobile");
        });
        server.route("verify_otp", request -> {
            JsonObject user = store.find("users", "mobile", request.get("mobile"));
            if (user == null || !user.has("otp") || !user.get("otp").getAsString().equals(request.get("otp"))) {
                return Store.reply(0, "Invalid OTP");
            }
            user.remove("otp");
            user.addProperty("otp_verified", true);
            return Store.reply(1, "OTP Verified");
        });
        server.route("change_password", request -> {
            JsonObject user = store.find("users", "mobile", request.get("mobile"));
            if (user == null || !user.has("otp_verified") || !user.get("otp_verified").getAsBoolean()) {
                return Store.reply(0, "Verify The OTP First");
            }
            user.addProperty("password", request.get("password"));
            user.remove("otp_verified");
            return Store.reply(1, "Password Changed Successfully");
        });
    }
}
