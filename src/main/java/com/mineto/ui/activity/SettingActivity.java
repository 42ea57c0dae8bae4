/*
 * Shows the account settings screen, with a nickname label, a label for whether collection details
 * are set, and an avatar, all refilled from ApiRequest.getUserInfo() on every onResume so edits
 * made on other screens show on return. Taps on the rows open NickNameActivity or PayInfoActivity,
 * or build a PhotoChoice picker. A picked image is shown at once, re-encoded as Base64 PNG text
 * and sent with the stored token through updateHead. On a 200 result code the avatar is reloaded
 * and a BaseEvent is posted. onActivityResult passes results to the latest PhotoChoice so the
 * picker can finish.
 */
package com.mineto.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.mineto.R;
import com.mineto.base.BaseActivity;
import com.mineto.data.SpUtil;
import com.mineto.model.even.BaseEvent;
import com.mineto.net.picasso.CircleTransformation;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.net.retrofit.data.BaseResponse;
import com.mineto.ui.view.PhotoChoice;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.arrowLeftIv)
    ImageView arrowLeftIv;

    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    /**
     * Null until the avatar row is first tapped, then replaced on each tap; kept so
     * onActivityResult can hand results to it.
     */
    PhotoChoice photoChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each required
        // view and fails if one is absent.
        setContentView(R.layout.setting);
        ButterKnife.bind(this);

        arrowLeftIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // User info is read again on each resume rather than once in onCreate, so changes made on
        // the nickname or pay-info screens appear on return; with no user, every label shows not
        // set and the default avatar is used.
        if (ApiRequest.getUserInfo() != null) {
            if (!TextUtils.isEmpty(ApiRequest.getUserInfo().nickname)) {
                tvNickname.setText(ApiRequest.getUserInfo().nickname);
            } else {
                tvNickname.setText(R.string.un_setting);
            }
            // Only the value 1 counts as set; 0 or any other value shows not set.
            if (ApiRequest.getUserInfo().isreceivables == 1) {
                tvMoney.setText(R.string.settinged);
            } else {
                tvMoney.setText(R.string.un_setting);
            }
            // The default avatar shows while headThumb loads and stays if the load fails.
            Picasso.with(this).load(ApiRequest.getUserInfo().headThumb).transform(new CircleTransformation(0)).error(R.mipmap.def_avatar).placeholder(R.mipmap.def_avatar).into(ivAvatar);
        } else {
            tvNickname.setText(R.string.un_setting);
            tvMoney.setText(R.string.un_setting);
            ivAvatar.setImageResource(R.mipmap.def_avatar);
        }

    }

    @OnClick({R.id.arrowLeftIv, R.id.payInfoRl, R.id.nicknameRl, R.id.llAvatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrowLeftIv:
                finish();
                break;
            case R.id.payInfoRl:
                startActivity(new Intent(this, PayInfoActivity.class));
                break;
            case R.id.nicknameRl:
                startActivity(new Intent(this, NickNameActivity.class));
                break;
            case R.id.llAvatar:
                // A new PhotoChoice replaces any earlier one, so only the latest picker receives
                // onActivityResult.
                photoChoice = new PhotoChoice(this, new PhotoChoice.ChoiceListener() {
                    @Override
                    public void choiceSuccess(String uri) {
                        final String url = "file://" + uri;
                        // The picked image is shown before uploading and stays shown even if the
                        // upload later fails.
                        Picasso.with(SettingActivity.this).load(url).transform(new CircleTransformation(0)).into(ivAvatar);
                        // Upload the chosen picture as Base64-encoded PNG
                        Bitmap bitmap = BitmapFactory.decodeFile(uri);
                        // decodeFile returns null for a file it cannot read or decode, and the
                        // upload is then abandoned.
                        if (bitmap == null) {
                            Toast.makeText(SettingActivity.this, getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The decoded bitmap is re-encoded as PNG, not the original file bytes;
                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        // Base64.DEFAULT inserts line breaks into the encoded text; the ASCII
                        // bytes then become the String that is sent.
                        bytes = Base64.encode(bytes, Base64.DEFAULT);
                        String file = new String(bytes);
                        // The token saved under "token" goes with the image; enqueue runs the call
                        // off the main thread and Retrofit delivers the callbacks on the main
                        // thread, so the Toasts and view updates inside are allowed.
                        ApiRequest.getApi().updateHead(SpUtil.find("token"), file).enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // Success needs a body whose result.code is 200; an HTTP error
                                // leaves body() null and falls through to the failure toast.
                                if (response != null && response.body() != null && response.body().result.code == 200) {
                                    Picasso.with(SettingActivity.this).load(url).transform(new CircleTransformation(0)).error(R.mipmap.def_avatar).placeholder(R.mipmap.def_avatar).into(ivAvatar);
                                    // Posting BaseEvent on the default bus notifies any
                                    // subscribers that the avatar changed.
                                    EventBus.getDefault().post(new BaseEvent());
                                    Toast.makeText(SettingActivity.this, getString(R.string.uploading_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SettingActivity.this, getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                // Reached on network or conversion errors, not on HTTP error
                                // codes.
                                Toast.makeText(SettingActivity.this, getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after the avatar row has been tapped at least once in this
        // activity instance.
        if (photoChoice != null) {
            photoChoice.onActivityResult(requestCode, resultCode, data);
        }
        if (data == null) {
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
