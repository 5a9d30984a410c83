package com.prilavia.wcndy.drawingboard.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.prilavia.wcndy.drawingboard.R;

/**
 * The agreement screen with the user agreement in place of the privacy policy.
 */
public class UserAgreementActivity extends PrivacyAgreementActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.alter_title)).setText("用户协议");
        ((WebView) findViewById(R.id.agreement)).loadUrl("file:///android_asset/user_agreement.html");
    }
}
