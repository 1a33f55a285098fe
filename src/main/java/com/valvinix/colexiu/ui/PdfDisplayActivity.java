/*
 * Shows the activity_pdf_display layout and nothing more; it reads no extras and loads no document
 * itself.
 */
package com.valvinix.colexiu.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.R;

public class PdfDisplayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_display);
    }


}
