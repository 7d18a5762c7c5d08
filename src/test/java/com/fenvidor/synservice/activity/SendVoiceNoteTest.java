/*
 * A single test checks voice recording with the audio permission granted: it opens the screen with
 * earlier notes, starts a recording, and reads the recorder's output path through its shadow. The
 * file name is built from the "random" extra, and stopping the recording sets the "voice_note"
 * preference to "yes".
 */
package com.fenvidor.synservice.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.VoiceNotes;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendVoiceNoteTest {

    @Test
    public void recordsIntoTheUploadedFileAndSetsThePref() {
        // The permission is granted before setup, so the screen runs with audio recording allowed
        // from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Earlier notes are parsed from JSON into VoiceNotes and passed as an ArrayList extra; the
        // screen lists them, one row here.
        VoiceNotes[] earlier = new Gson().fromJson("[{\"voice_note\":\"http://127.0.0.1/files/v.3gpp\","
                + "\"emp_name\":\"Ravi Kumar\",\"created_on\":\"2026-12-14 11:30:00\",\"replies\":[]}]", VoiceNotes[].class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendVoiceNoteActivity.class);
        intent.putExtra("send", "no");
        // This suffix ends up in the file name: "_1765969200000" gives voice_1765969200000.3gpp in
        // the Audios folder of external storage.
        intent.putExtra("random", "_1765969200000");
        intent.putExtra("voice", new ArrayList<>(Arrays.asList(earlier)));
        SendVoiceNoteActivity voice = Robolectric.buildActivity(SendVoiceNoteActivity.class, intent).setup().get();
        assertEquals(1, ((RecyclerView) voice.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The first click starts recording into the activity's recorder field; the path is read
        // from its shadow before the second click stops it.
        voice.findViewById(R.id.record).performClick();
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audios/voice_1765969200000.3gpp",
                shadowOf(voice.recorder).getOutputPath());
        voice.findViewById(R.id.record).performClick();
        // Only after the stop does the preference read "yes".
        assertEquals("yes", PreferencesUtil.getFromPrefs(voice, "voice_note", ""));
    }
}
