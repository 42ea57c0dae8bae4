/*
 * Withdrawal screen. onCreate sets up the title bar and then sends two independent requests with
 * the stored token. The first fetches the payee's real name and payout account and shows them in
 * nameTv and numberTv. The second fetches the withdrawable balance, keeps it in balanceOk and
 * shows it in canMoneyTv. Clicking OK checks the typed amount against balanceOk; if it is in
 * range, the server is asked to pay it out, and on success balanceOk is lowered locally.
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
import com.mineto.model.product.BalanceResponse;
import com.mineto.model.user.PayResponse;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.net.retrofit.data.BaseResponse;
import com.mineto.ui.view.LoadDialog;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyActivity extends BaseActivity {

	@BindView(R.id.titleTv)
	TextView titleTv;
	@BindView(R.id.arrowLeftIv)
	ImageView arrowLeftIv;
	@BindView(R.id.tv_ok)
	TextView okTv;
	@BindView(R.id.canMoneyTv)
	TextView canMoneyTv;
	@BindView(R.id.balanceEt)
	EditText balanceEt;
	@BindView(R.id.nameTv)
	TextView nameTv;
	@BindView(R.id.numberTv)
	TextView numberTv;

	/**
	 * Set only when a withdrawal starts; the loading dialog shown at startup is a separate local
	 * variable in onCreate.
	 */
	LoadDialog loadDialog = null;
	/**
	 * Withdrawable balance. It stays 0.00 until the balance request succeeds, so until then every
	 * positive amount is rejected.
	 */
	Double balanceOk = 0.00d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money);
		ButterKnife.bind(this);
		arrowLeftIv.setVisibility(View.VISIBLE);
		titleTv.setText(R.string.get_money);
		okTv.setVisibility(View.VISIBLE);
		// This local dialog is captured and dismissed by the info request's callbacks only, not by
		// the balance request's.
		final LoadDialog loadDialog = new LoadDialog(this, getString(R.string.loading));
		if(loadDialog!=null&&!isFinishing()){
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.show();
		}
		// Enqueued calls return at once; on Android, Retrofit delivers the results to these
		// callbacks on the main thread, which lets them update views.
		ApiRequest.getApi().getRecInfo(SpUtil.find("token")).enqueue(new Callback<PayResponse>() {
			@Override
			public void onResponse(Call<PayResponse> call, Response<PayResponse> response) {
				// The isFinishing check avoids dismissing a dialog whose activity is already going
				// away.
				if(loadDialog!=null&&!isFinishing()){
					loadDialog.dismiss();
				}
				if(response==null){
					Toast.makeText(MoneyActivity.this,MoneyActivity.this.getString(R.string.request_fail),Toast.LENGTH_SHORT).show();
					return;
				}
				if(response.body()==null){
					Toast.makeText(MoneyActivity.this,MoneyActivity.this.getString(R.string.request_fail),Toast.LENGTH_SHORT).show();
					return;
				}
				if(response.body().result==null){
					Toast.makeText(MoneyActivity.this,MoneyActivity.this.getString(R.string.request_fail),Toast.LENGTH_SHORT).show();
					return;
				}
				// The server reports its own status in result.code: 200 means success, and any
				// other code shows result.detail as the message.
				if(response.body().result.code==200){
					if(response.body()==null){
						return;
					}
					if(response.body().data==null){
						return;
					}
					nameTv.setText(response.body().data.truename);
					numberTv.setText(response.body().data.alipay);
				}else{
					Toast.makeText(MoneyActivity.this,response.body().result.detail,Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<PayResponse> call, Throwable t) {
				if(loadDialog!=null&&!isFinishing()){
					loadDialog.dismiss();
				}
				Toast.makeText(MoneyActivity.this,t.getMessage(),Toast.LENGTH_SHORT).show();
			}
		});
		ApiRequest.getApi().drawingbalance(SpUtil.find("token")).enqueue(new Callback<BalanceResponse>() {
			@Override
			public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
				if(response==null||response.body()==null||response.body().result==null){
					Toast.makeText(MoneyActivity.this,MoneyActivity.this.getString(R.string.request_fail),Toast.LENGTH_SHORT).show();
					return;
				}
				if(response.body().result.code==200){
					// The server's balance becomes the upper limit checked when OK is pressed.
					balanceOk = response.body().data.balance;
					// money_can is a format string that takes the balance as text.
					canMoneyTv.setText(String.format(getString(R.string.money_can),""+response.body().data.balance));
				}else{
					Toast.makeText(MoneyActivity.this,MoneyActivity.this.getString(R.string.request_fail),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<BalanceResponse> call, Throwable t) {
				Toast.makeText(MoneyActivity.this,t.getMessage(),Toast.LENGTH_SHORT).show();
			}
		});
	}

	@OnClick({R.id.arrowLeftIv, R.id.tv_ok})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.arrowLeftIv:
				finish();
				break;
			case R.id.tv_ok:
				// An empty field gives an empty string, which the next check catches.
				String s = balanceEt.getEditableText().toString();
				if(TextUtils.isEmpty(s)){
					Toast.makeText(MoneyActivity.this,MoneyActivity.this.getString(R.string.money_no_empty),Toast.LENGTH_SHORT).show();
					return;
				}
				Double d;
				try {
					d = Double.parseDouble(s);
				} catch (NumberFormatException e) {
					// A lone "." and the like are no amount.
					Toast.makeText(MoneyActivity.this,MoneyActivity.this.getString(R.string.money_no_ok),Toast.LENGTH_SHORT).show();
					return;
				}
				// The valid range is above zero up to and including balanceOk. With balanceOk at
				// 50.0, 50 is accepted, while 50.01 and 0 are rejected.
				if(d>balanceOk||d<=0){
					Toast.makeText(MoneyActivity.this,MoneyActivity.this.getString(R.string.money_no_ok),Toast.LENGTH_SHORT).show();
				}else{
					// A new dialog is made for each withdrawal and stored in the field so the
					// callbacks below can dismiss it.
					loadDialog = new LoadDialog(MoneyActivity.this,getString(R.string.request_money));
					loadDialog.show();
					// The parsed amount is sent as a double, without rounding.
					ApiRequest.getApi().userdrawing(SpUtil.find("token"),d).enqueue(new Callback<BaseResponse>() {
						@Override
						public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
							if(response==null||response.body()==null||response.body().result==null){
								Toast.makeText(MoneyActivity.this, MoneyActivity.this.getString(R.string.request_fail),
											  Toast.LENGTH_SHORT).show();
								if(loadDialog!=null&&!isFinishing()){
									loadDialog.dismiss();
								}
								return;
							}
							// On success the amount, to the cent, comes off balanceOk and the shown balance.
							if(response.body().result.code==200){
								// Example: with balanceOk 0.3 and d 0.1, the difference is
								// 0.19999999999999998; times 100 rounds to 20, and 20 / 100.0
								// gives 0.2.
								balanceOk=Math.round((balanceOk-d)*100)/100.0;
								canMoneyTv.setText(String.format(getString(R.string.money_can),""+balanceOk));
								Toast.makeText(MoneyActivity.this, MoneyActivity.this.getString(R.string.request_success),
											  Toast.LENGTH_SHORT).show();
								if(loadDialog!=null&&!isFinishing()){
									loadDialog.dismiss();
								}
							}else{
								Toast.makeText(MoneyActivity.this, MoneyActivity.this.getString(R.string.request_fail),
											  Toast.LENGTH_SHORT).show();
								if(loadDialog!=null&&!isFinishing()){
									loadDialog.dismiss();
								}
							}
						}

						@Override
						public void onFailure(Call<BaseResponse> call, Throwable t) {
							Toast.makeText(MoneyActivity.this,t.getMessage(),Toast.LENGTH_SHORT).show();
							if(loadDialog!=null&&!isFinishing()){
								loadDialog.dismiss();
							}
						}
					});
				}
				break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; it is paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
