/*
 * Feedback screen. Tapping send trims the text and rejects it when empty; otherwise it posts the
 * text as the form field "content" to AppConstants.getFeedbackUrl(). The reply's status then picks
 * a success or failure toast.
 */
package com.bralerex.master.feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralerex.master.R;
import com.bralerex.master.http.HttpCallback;
import com.bralerex.master.http.HttpJSONData;
import com.bralerex.master.http.RequestBuilder;
import com.bralerex.master.http.TaskUtil;
import com.bralerex.master.settings.AppConstants;

import java.util.HashMap;

//意见反馈
public class CustomActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText feedbackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackText = (EditText) findViewById(R.id.edit_feedback);
        findViewById(R.id.button_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // trim makes input that is only whitespace count as empty, so it gets the empty-feedback
        // toast.
        String content = feedbackText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty map makes TaskUtil send a form POST instead of a GET.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("content", content);
        RequestBuilder builder = new RequestBuilder().setCallback(new HttpCallback() {
            @Override
            public void onResponse(HttpJSONData httpJSONData) {
                // Only status 200 counts as success. Status 0, which TaskUtil reports when no
                // reply came, and any other code such as 201 or 500 show the failure toast.
                Toast.makeText(CustomActivity.this, httpJSONData.getStatus() == 200
                        ? R.string.feedback_success : R.string.feedback_failed, Toast.LENGTH_SHORT).show();
            }
        });
        TaskUtil.execute(this, null, TaskUtil.Type.background, builder,
                AppConstants.getFeedbackUrl(), paramMap);
    }
}
