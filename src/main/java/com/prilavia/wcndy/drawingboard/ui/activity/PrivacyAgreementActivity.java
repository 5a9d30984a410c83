/*
 * Shows the bundled privacy policy page in a WebView under a title bar, with a return button that
 * finishes the activity.
 */
package com.prilavia.wcndy.drawingboard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilavia.wcndy.drawingboard.R;

public class PrivacyAgreementActivity extends AppCompatActivity {

    private void onReturnClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.button_return).setOnClickListener(view -> onReturnClicked(view));

        TextView alterTitle = findViewById(R.id.alter_title);
        alterTitle.setText("隐私政策");

        WebView messageContent = findViewById(R.id.agreement);
        messageContent.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
