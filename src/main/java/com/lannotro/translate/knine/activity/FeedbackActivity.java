/*
 * Feedback screen. The submit button trims the input and rejects an empty result with a message.
 * Otherwise it posts the text under the field "content" to "api/feedback" while a loading tip is
 * shown. The JSON code in the reply chooses between a thank-you toast that closes the screen and a
 * failure message. A network error dismisses the tip and shows a separate message.
 */
package com.lannotro.translate.knine.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h_2;

import k.f.i.t;
import k.f.i.v;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's feedback to the backend.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText input = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Trimming first means input made only of spaces or newlines counts as empty and is
            // not sent.
            String content = input.getText().toString().trim();
            if (content.isEmpty()) {
                showMessage(v, "请输入反馈内容");
                return;
            }
            submit(content);
        });
    }

    private void submit(String content) {
        // The tip is dismissed on both the reply path and the error path, so it never outlives the
        // request.
        showLoading("提交中...");
        v post = t.o("api/feedback");
        post.r("content", content);
        post.d().g(h_2.c(this)).a(new g.a.a.g.a<String>() {
            @Override
            public void e(String reply) {
                dismissLoading();
                // Only a code of 200 counts as success. optInt gives 0 when the field is missing,
                // and a reply that is not JSON becomes -1, so both fall into the failure branch.
                int code;
                try {
                    code = new JSONObject(reply).optInt("code");
                } catch (JSONException ex) {
                    code = -1;
                }
                if (code == 200) {
                    Toast.makeText(context, "反馈已提交，感谢您的建议", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The anchor is ignored by showMessage, which always shows a toast, so null is
                    // accepted here.
                    showMessage(null, "提交失败，请稍后重试");
                }
            }

            @Override
            public void a() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                showMessage(null, "提交失败，请检查网络后重试");
            }
        });
    }
}
