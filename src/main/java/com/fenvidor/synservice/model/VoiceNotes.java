/*
 * Serializable, read-only voice note: the note value, the employee name, its creation time as
 * text, and a list of replies, each a nested reply with its own text and time.
 */
package com.fenvidor.synservice.model;

import java.io.Serializable;
import java.util.List;

/** A voice note of a request, with its replies. */
public class VoiceNotes implements Serializable {

    private String voice_note;
    private String emp_name;
    private String created_on;
    private List<Replies> replies;

    public String getVoice_note() {
        return voice_note;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getCreated_on() {
        return created_on;
    }

    public List<Replies> getReplies() {
        return replies;
    }

    /**
     * Must stay Serializable too: serializing a VoiceNotes walks its replies list, and a
     * non-serializable element would throw NotSerializableException.
     */
    public static class Replies implements Serializable {

        private String reply;
        private String created_on;

        public String getReply() {
            return reply;
        }

        public String getCreated_on() {
            return created_on;
        }
    }
}
