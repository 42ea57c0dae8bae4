/*
 * Screen for changing the user's nickname. onCreate fills the edit box with the nickname from the
 * cached user info, if any, and keeps that name in nickname. On OK, an empty entry is refused and
 * an unchanged one just closes the screen. Any other entry is sent to the server with the stored
 * token while a loading dialog shows. On success the cache is updated and the screen closes;
 * otherwise it stays open with an error toast.
 */
package com.mineto.ui.activity;

import android.os.Bundle;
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
import com.mineto.model.user.Info;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.net.retrofit.data.BaseResponse;
import com.mineto.ui.view.LoadDialog;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NickNameActivity extends BaseActivity {

	@BindView(R.id.titleTv)
	TextView titleTv;
	@BindView(R.id.arrowLeftIv)
	ImageView arrowLeftIv;
	@BindView(R.id.etNikename)
	EditText etNikename;
	@BindView(R.id.tv_ok)
	TextView okTv;
	/**
	 * The name shown at start. It is null when there is no cached user info, and then any
	 * non-empty entry counts as a change.
	 */
	String nickname;

	LoadDialog loadDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nickname);
		ButterKnife.bind(this);
		// Created once here and reused for every submit, so repeated presses show the same dialog.
		loadDialog = new LoadDialog(NickNameActivity.this, getString(R.string.uploading));
		arrowLeftIv.setVisibility(View.VISIBLE);
		titleTv.setText(R.string.nick_name);
		okTv.setVisibility(View.VISIBLE);
		if (ApiRequest.getUserInfo() != null) {
			nickname = ApiRequest.getUserInfo().nickname;
		}
		if (!TextUtils.isEmpty(nickname)) {
			etNikename.setText(nickname);
		}

	}

	@OnClick({R.id.arrowLeftIv, R.id.tv_ok})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.arrowLeftIv:
			finish();
			break;
		case R.id.tv_ok:
			final String s = etNikename.getEditableText().toString();
			if (TextUtils.isEmpty(s)) {
				Toast.makeText(NickNameActivity.this, NickNameActivity.this.getString(R.string.nickname_no_empty), Toast.LENGTH_SHORT).show();
				return;
			}
			// The comparison is exact, so a name that differs only in case or spaces is still
			// sent.
			if (s.equals(nickname)) {
				finish();
				return;
			} else {
				if (loadDialog != null) {
					loadDialog.setCanceledOnTouchOutside(false);
					loadDialog.show();
				}
			}
			// s is final because the callback below reads it to update the cache.
			ApiRequest.getApi().updateNickname(SpUtil.find("token"),s).enqueue(new Callback<BaseResponse>() {
				@Override
				public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
					// The dialog is dismissed before the response is checked, so every outcome,
					// bad ones included, clears it.
					if (loadDialog != null&&!isFinishing()) {
						loadDialog.dismiss();
					}
					if(response==null){
						Toast.makeText(NickNameActivity.this, NickNameActivity.this.getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
						return;
					}
					if(response.body()==null){
						Toast.makeText(NickNameActivity.this, NickNameActivity.this.getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
						return;
					}
					if(response.body().result==null){
						Toast.makeText(NickNameActivity.this, NickNameActivity.this.getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
						return;
					}
					// On success the cached user info, if any, gets the new name as well, so later
					// getUserInfo calls return it.
					if(response.body().result.code==200){
						Toast.makeText(NickNameActivity.this, NickNameActivity.this.getString(R.string.uploading_success), Toast.LENGTH_SHORT).show();
						Info userInfo = ApiRequest.getUserInfo();
						if (userInfo != null) {
							userInfo.nickname = s;
							ApiRequest.setUserInfo(userInfo);
						}
						// The screen closes only on success; on failure the user can edit the name
						// and retry.
						finish();
					}else{
						Toast.makeText(NickNameActivity.this, NickNameActivity.this.getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onFailure(Call<BaseResponse> call, Throwable t) {
					// Network errors show the generic upload-failed message, not the throwable's
					// text.
					if (loadDialog != null&&!isFinishing()) {
						loadDialog.dismiss();
					}
					Toast.makeText(NickNameActivity.this, NickNameActivity.this.getString(R.string.uploading_fail), Toast.LENGTH_SHORT).show();
				}
			});
			break;
		}
	}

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
}
