/*
 * Drives a two-step phone login. Tapping tvCode checks that the phone is not empty, starts the
 * countdown and calls sendSms. Tapping loginTv checks phone and code, shows a LoadDialog and calls
 * login. A 200 reply with data saves the token, login_type and shareurl to SpUtil and the info to
 * ApiRequest, posts a DetailEvent when TO_DETAIL is set, then closes. Every other outcome shows a
 * toast and keeps the user here. The countdown timer is a field, started by the first step and
 * cancelled in onDestroy.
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
import com.mineto.model.even.DetailEvent;
import com.mineto.model.user.LoginResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.net.retrofit.data.BaseResponse;
import com.mineto.ui.view.LoadDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录: sends the SMS code to the phone, then logs in with phone and code and keeps token,
 * login_type, shareurl and the user's info.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Boolean extra: the login was begun from the product detail screen, which is told by a
     * DetailEvent once the login succeeds.
     */
    public static final String TO_DETAIL = "to_detail";

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.codeEt)
    EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ButterKnife.bind(this);
        arrowLeftIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.login_title);
    }

    @OnClick({R.id.arrowLeftIv, R.id.tvCode, R.id.loginTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrowLeftIv:
                finish();
                break;
            case R.id.tvCode:
                // Read at each tap and checked only for emptiness, not for length or format.
                String phone = phoneEt.getEditableText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_phone_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Started before the request, so a second tap cannot send again while one is in
                // flight. The button stays locked for the whole 120 s even if the send fails.
                timer.start();
                // enqueue runs the call off the main thread and delivers onResponse or onFailure
                // back on the main thread, so toasts can be shown directly.
                ApiRequest.getApi().sendSms(phone).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Three checks in turn: response, then body (null for a non-2xx HTTP
                        // status), then result. Any missing one gives the generic request_fail
                        // toast.
                        if (response != null) {
                            if (response.body() != null) {
                                if (response.body().result != null) {
                                    // On 200 the code is on its way by SMS; the countdown is already running.
                                    if (response.body().result.code != 200) {
                                        Toast.makeText(LoginActivity.this, response.body().result.detail, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Shows the raw exception message, whereas login's onFailure shows
                        // request_fail.
                        Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.loginTv:
                // Phone and code are read again here, so the phone sent to login need not be the
                // one the code was sent to.
                String loginPhone = phoneEt.getEditableText().toString();
                if (TextUtils.isEmpty(loginPhone)) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_phone_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = codeEt.getEditableText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(LoginActivity.this, getString(R.string.code_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                final LoadDialog loadDialog = new LoadDialog(this, getString(R.string.loading));
                // Skipped when the activity is already finishing, since a dialog cannot be shown
                // on a window that is going away.
                if (loadDialog != null && !isFinishing()) {
                    // A touch outside cannot close it, so the user waits for the reply.
                    loadDialog.setCanceledOnTouchOutside(false);
                    loadDialog.show();
                }
                ApiRequest.getApi().login(loginPhone, code).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // Dismissed before any branch, so each outcome below leaves the screen
                        // usable again.
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        if (response != null) {
                            if (response.body() != null) {
                                if (response.body().result != null) {
                                    // Only code 200 with non-null data counts as logged in. A 200
                                    // without data falls to the request_fail toast.
                                    if (response.body().result.code == 200) {
                                        if (response.body().data != null) {
                                            LoginResponse.Login data = response.body().data;
                                            SpUtil.save("token", data.token);
                                            // login_type arrives as an int but is stored as text,
                                            // e.g. 3 becomes "3", which is how LevelActivity
                                            // matches it.
                                            SpUtil.save("login_type", "" + data.login_type);
                                            SpUtil.save("shareurl", data.shareurl);
                                            // Info is held only in ApiRequest's static field,
                                            // unlike the SpUtil values, so it does not outlive the
                                            // process.
                                            ApiRequest.setUserInfo(data.info);
                                            // The detail screen goes on to share once the guest is logged in.
                                            if (getIntent().getBooleanExtra(TO_DETAIL, false)) {
                                                // Posted before finish. EventBus delivers it only to
                                                // subscribers registered at the time of posting, so
                                                // the detail screen must still be registered.
                                                EventBus.getDefault().post(new DetailEvent());
                                            }
                                            // Closing returns to the screen underneath; no result
                                            // is passed back.
                                            finish();
                                        } else {
                                            Toast.makeText(LoginActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // The server's detail text is shown as is for any non-200
                                        // code.
                                        Toast.makeText(LoginActivity.this, response.body().result.detail, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        if (loadDialog != null && !isFinishing()) {
                            loadDialog.dismiss();
                        }
                        // Network or parsing failure: the dialog is already gone, so the user can
                        // tap login again.
                        Toast.makeText(LoginActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Initialised when the activity object is built, but its callbacks use tvCode, which is bound
     * only in onCreate, so start must not run before ButterKnife.bind. It runs 120 000 ms in steps
     * of 1000 ms.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 120, 1000) {
        // 120s timer.
        // 每隔1s执行一次
        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick re-applies the grey colour, the background and the locked state. onFinish
            // restores all three.
            tvCode.setTextColor(getResources().getColor(R.color.light_gray3));
            tvCode.setClickable(false);
            tvCode.setBackgroundResource(R.drawable.login_verifying_btn);
            // Integer division drops the fraction, e.g. 45 300 ms left shows 45.
            tvCode.setText(getString(R.string.login_verify_btn_tips,
                    (millisUntilFinished / 1000)));
        }

        // 完成时执行
        @Override
        public void onFinish() {
            // Brings back the normal look and text and makes the button tappable again, so a new
            // code can be asked for.
            tvCode.setTextColor(getResources().getColor(R.color.white));
            tvCode.setBackgroundResource(R.drawable.login_verify_btn);
            tvCode.setText(R.string.verify_get);
            tvCode.setClickable(true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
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
        // Cancelling stops pending ticks from touching tvCode after the activity is destroyed.
        timer.cancel();
    }
}
