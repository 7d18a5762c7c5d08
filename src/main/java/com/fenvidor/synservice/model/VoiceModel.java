/*
 * Holds just the voice-note list; unlike sibling replies it carries no status.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The voice_notes reply. */
public class VoiceModel {

    private List<VoiceNotes> voice_notes;

    public List<VoiceNotes> getVoice_notes() {
        return voice_notes;
    }
}
