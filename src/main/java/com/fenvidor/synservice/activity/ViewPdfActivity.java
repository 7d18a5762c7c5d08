package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvidor.synservice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows the invoice whose URL comes in extra "pdf": downloads it and shows each page as an image.
 * Back and Up lead to AdminActivity when extra "from" is "admin", else to MainActivity.
 */
public class ViewPdfActivity extends AppCompatActivity {

    LinearLayout pagesLayout;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Invoice");
        pagesLayout = (LinearLayout) findViewById(R.id.pagesLayout);
        from = getIntent().getStringExtra("from");
        new DownloadPdf().execute(getIntent().getStringExtra("pdf"));
    }

    class DownloadPdf extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... urls) {
            File file = new File(getCacheDir(), "invoice.pdf");
            try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return file;
            } catch (IOException e) {
                Log.d("pdf", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            try {
                if (file == null) {
                    throw new IOException("Invoice Not Downloaded");
                }
                showPages(file);
            } catch (IOException e) {
                Log.d("pdf", e.toString());
                Toast.makeText(getApplicationContext(), "Invoice Not Found", Toast.LENGTH_LONG).show();
            }
        }
    }

    void showPages(File file) throws IOException {
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            pagesLayout.addView(imageView);
        }
        renderer.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ViewPdfActivity.this, "admin".equals(from) ? AdminActivity.class : MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
