/*
 * Toggles recording from a single button, using whether the recorder field is null as the only
 * record of the current state. Starting first checks the microphone permission; when it is
 * missing, the permission is requested and onRequestPermissionsResult starts recording once it is
 * granted. Stopping releases the recorder and sets the "voice_note" flag. onStop stops any
 * recording still running when the screen is hidden. Earlier notes arrive as a serializable list
 * extra and are shown read-only through VoiceNotesRVA.
 */
package com.fenvidor.synservice.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.VoiceNotesRVA;
import com.fenvidor.synservice.model.VoiceNotes;
import com.fenvidor.synservice.util.PreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Records the call's voice note into Audios/voice{random}.3gpp under external storage, the file
 * RequestDetailActivity uploads once the pref "voice_note" is "yes". Lists the call's earlier notes.
 */
public class SendVoiceNoteActivity extends AppCompatActivity {

    /**
     * Request code for the microphone permission; onRequestPermissionsResult compares against it
     * so it reacts only to this request.
     */
    private static final int AUDIO_PERMISSION = 4;
    Button record;
    TextView recordStatus;
    RecyclerView recyclerView;
    /**
     * Non-null exactly while a recording runs; the click handler's toggle and onStop both rely on
     * this.
     */
    MediaRecorder recorder;
    String voiceFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_voice_note);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Voice Note");

        // Example: a "random" extra of "42" gives <external storage>/Audios/voice42.3gpp. Every
        // recording on this screen writes to this one path.
        voiceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audios/voice"
                + getIntent().getStringExtra("random") + ".3gpp";
        record = (Button) findViewById(R.id.record);
        recordStatus = (TextView) findViewById(R.id.recordStatus);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Putting the constant first makes a missing "send" extra count as not recorded, with no
        // null check needed.
        if ("yes".equals(getIntent().getStringExtra("send"))) {
            recordStatus.setText("Voice Note Recorded");
        }
        // A missing extra gives null, and in that case no adapter is set and the list stays empty.
        List<VoiceNotes> voiceNotes = (List<VoiceNotes>) getIntent().getSerializableExtra("voice");
        if (voiceNotes != null) {
            recyclerView.setAdapter(new VoiceNotesRVA(SendVoiceNoteActivity.this, voiceNotes, ""));
        }

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    void startRecording() {
        // Without the permission, the method asks for it and returns. Recording then starts from
        // the permission result, so the user does not need to tap again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION);
            return;
        }
        // Creates the Audios folder when it is missing; mkdirs returns false if it already exists,
        // and that result is not needed.
        new File(voiceFilePath).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: audio source, output format, encoder, output file,
        // then prepare and start. Setting them out of order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceFilePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // When prepare fails, the recorder is released and cleared, so the next tap tries a
            // fresh start instead of calling stopRecording on a recorder that never started.
            Log.d("voice", e.toString());
            recorder.release();
            recorder = null;
            Toast.makeText(getApplicationContext(), "Recording Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        recorder.start();
        record.setText("Stop");
        recordStatus.setText("Recording...");
    }

    void stopRecording() {
        recorder.stop();
        recorder.release();
        // Clearing the field returns the button to start mode; a new recording writes to the same
        // path again.
        recorder = null;
        // The flag is set only after a recording has stopped, never when one starts.
        PreferencesUtil.saveToPrefs(getApplicationContext(), "voice_note", "yes");
        record.setText("Record");
        recordStatus.setText("Voice Note Recorded");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted. On a denial nothing happens,
        // and tapping Record again asks again.
        if (requestCode == AUDIO_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here releases the microphone when the screen leaves view, and still finishes
        // the file and sets the flag.
        if (recorder != null) {
            stopRecording();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
