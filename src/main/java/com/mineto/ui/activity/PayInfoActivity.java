/*
 * Shows the user's payee name and Alipay account, lets them request an SMS verification code, and
 * saves all three back to the server. onCreate binds the views and fetches the saved details, and
 * onViewClicked handles going back, sending the code and submitting. Each request sends the token
 * stored under "token" in SpUtil, and each reply is checked as response, body, result, then code
 * 200. The 120-second timer field locks the code button after a request, and onDestroy cancels it.
 * A successful save marks the cached user info as having receivables set and closes the screen.
 */
package com.mineto.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.data.SpUtil;
import com.mineto.model.user.PayResponse;
import com.mineto.model.user.SmsResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.net.retrofit.data.BaseResponse;
import com.mineto.ui.view.LoadDialog;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收款信息
 */

public class PayInfoActivity extends BaseActivity {
    /**
     * These fields are null until ButterKnife.bind runs in onCreate, which fills them from the
     * layout.
     */
    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.tv_ok)
    TextView okTv;

    @BindView(R.id.etPayName)
    EditText etPayName;
    @BindView(R.id.etPayNum)
    EditText etPayNum;
    @BindView(R.id.etVerify)
    EditText etVerify;
    @BindView(R.id.tvVerify)
    TextView tvVerify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payinfo);
        // Binding has to come after setContentView, because the views are looked up in the
        // window's view tree.
        ButterKnife.bind(this);
        arrowLeftIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.money_alipay_info);
        okTv.setVisibility(View.VISIBLE);
        // The dialog covers the wait for getRecInfo; a tap outside it won't close it while the
        // fields are still empty.
        final LoadDialog loadDialog = new LoadDialog(this, getString(R.string.loading));
        // The isFinishing check stops the dialog from opening on an activity that is already
        // closing.
        if (loadDialog != null && !isFinishing()) {
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        }
        ApiRequest.getApi().getRecInfo(SpUtil.find("token")).enqueue(new Callback<PayResponse>() {
            @Override
            public void onResponse(Call<PayResponse> call, Response<PayResponse> response) {
                // The dialog is dismissed first on every response, so no outcome leaves it open.
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                // A null response, body or result shows the generic request_fail toast; code 200
                // fills the fields; any other code shows the server's detail text.
                if(response != null) {
                    if(response.body() != null) {
                        if(response.body().result != null) {
                            if(response.body().result.code == 200) {
                                // On 200 with no data, both fields keep whatever they already
                                // held.
                                if(response.body() != null && response.body().data != null) {
                                    etPayName.setText(response.body().data.truename);
                                    etPayNum.setText(response.body().data.alipay);
                                }
                            } else {
                                Toast.makeText(PayInfoActivity.this, response.body().result.detail, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PayInfoActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PayInfoActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PayInfoActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PayResponse> call, Throwable t) {
                // A transport error also dismisses the dialog before showing request_fail, like
                // the response path.
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                Toast.makeText(PayInfoActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * One handler serves all three views by id, and the binding class reaches it through a
     * debouncing click listener.
     */
    @OnClick({R.id.arrowLeftIv, R.id.tvVerify, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrowLeftIv:
                finish();
                break;
            case R.id.tvVerify:
                // The countdown starts before the request, so the button is locked whether or not
                // sending succeeds, and a failed send still waits out the full 120 seconds.
                timer.start();
                ApiRequest.getApi().sendSmsForReceivables(SpUtil.find("token")).enqueue(new Callback<SmsResponse>() {
                    @Override
                    public void onResponse(Call<SmsResponse> call, Response<SmsResponse> response) {
                        if(response != null) {
                            if(response.body() != null) {
                                if(response.body().result != null) {
                                    // On 200 the code is on its way by SMS; the server checks it on saving.
                                    if(response.body().result.code != 200) {
                                        Toast.makeText(PayInfoActivity.this, response.body().result.detail, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PayInfoActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PayInfoActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PayInfoActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsResponse> call, Throwable t) {
                        // On a transport failure this shows the Throwable's own message, not a
                        // fixed string.
                        Toast.makeText(PayInfoActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case R.id.tv_ok:
                // The checks run in order: name, then account, then code. The first empty one
                // shows its toast and returns with no request sent. TextUtils.isEmpty only rejects
                // zero-length text, so input made of spaces gets through.
                String name = etPayName.getEditableText().toString();
                if(TextUtils.isEmpty(name)) {
                    Toast.makeText(PayInfoActivity.this, getString(R.string.money_name_no_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                String num = etPayNum.getEditableText().toString();
                if(TextUtils.isEmpty(num)) {
                    Toast.makeText(PayInfoActivity.this, getString(R.string.money_alipay_no_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = etVerify.getEditableText().toString();
                if(TextUtils.isEmpty(code)) {
                    Toast.makeText(PayInfoActivity.this, getString(R.string.code_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new dialog is made for each submit and captured by this callback, so its
                // dismiss calls close this one only.
                final LoadDialog loadDialog = new LoadDialog(this, getString(R.string.uploading));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.setCanceledOnTouchOutside(false);
                    loadDialog.show();
                }
                // Token, name, account and code go in one request, and the server checks the SMS
                // code here.
                ApiRequest.getApi().settingRecInfo(SpUtil.find("token"), name, num, code).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        if(response != null) {
                            if(response.body() != null) {
                                if(response.body().result != null) {
                                    if(response.body().result.code == 200) {
                                        // Setting isreceivables on the cached user lets any code
                                        // that reads getUserInfo see that receivables are set. The
                                        // update is skipped when there is no cached user.
                                        if (ApiRequest.getUserInfo() != null) {
                                            ApiRequest.getUserInfo().isreceivables = 1;
                                        }
                                        Toast.makeText(PayInfoActivity.this, getString(R.string.uploading_success), Toast.LENGTH_SHORT).show();
                                        // The screen closes only on success; on any failure it
                                        // stays open with the input intact so the user can try
                                        // again.
                                        finish();
                                    } else {
                                        Toast.makeText(PayInfoActivity.this, response.body().result.detail, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Upload failures use uploading_fail rather than request_fail,
                                    // keeping them apart from the load errors in onCreate.
                                    Toast.makeText(PayInfoActivity.this, getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PayInfoActivity.this, getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PayInfoActivity.this, getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        Toast.makeText(PayInfoActivity.this, getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * The countdown runs 120000 ms with a 1000 ms tick. The label shows whole seconds by integer
     * division, so 119500 ms left shows 119.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 120, 1000) {
        // 120s timer.
        // 每隔1s执行一次
        @Override
        public void onTick(long millisUntilFinished) {
            tvVerify.setTextColor(getResources().getColor(R.color.light_gray3));
            // While ticking, the button ignores clicks, and onFinish gives them back.
            tvVerify.setClickable(false);
            tvVerify.setBackgroundResource(R.drawable.login_verifying_btn);
            tvVerify.setText(getString(R.string.login_verify_btn_tips,
                    (millisUntilFinished / 1000)));
        }

        // 完成时执行
        @Override
        public void onFinish() {
            // onFinish restores the white text, the normal background, the verify_get label and
            // clickability.
            tvVerify.setTextColor(getResources().getColor(R.color.white));
            tvVerify.setBackgroundResource(R.drawable.login_verify_btn);
            tvVerify.setText(R.string.verify_get);
            tvVerify.setClickable(true);
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause are reported in matching pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from reaching tvVerify after the activity is destroyed.
        timer.cancel();
    }
}
