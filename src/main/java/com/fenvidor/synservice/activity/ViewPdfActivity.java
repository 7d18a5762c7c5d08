/*
 * Loads the URL from the "pdf" extra into a WebView. Back and Up then both go through one method
 * that starts the target home screen with CLEAR_TOP and finishes this screen.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.fenvidor.synservice.R;

/**
 * Shows the invoice whose URL comes in extra "pdf". Back and Up lead to AdminActivity when extra
 * "from" is "admin", else to MainActivity.
 */
public class ViewPdfActivity extends AppCompatActivity {

    WebView pdfView;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Invoice");
        from = getIntent().getStringExtra("from");
        pdfView = (WebView) findViewById(R.id.pdfView);
        pdfView.loadUrl(getIntent().getStringExtra("pdf"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The constant-first equals treats a missing "from" extra like any value other than
        // "admin".
        Intent intent = new Intent(ViewPdfActivity.this, "admin".equals(from) ? AdminActivity.class : MainActivity.class);
        // CLEAR_TOP removes every activity above the target when the target is already in the
        // task, so the invoice screen is not left behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up reuses onBackPressed, so the two routes cannot diverge.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
