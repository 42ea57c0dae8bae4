package com.mineto.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mineto.R;

/**
 * Bottom sheet with the five share targets. A tap reports the target's key (weixin, moment,
 * weibo, qq or qzone) and closes the window; a tap outside only closes it.
 */
public class ShareWindow extends PopupWindow implements View.OnClickListener {
    private final ShareWindowListener listener;

    public ShareWindow(Activity activity, ShareWindowListener listener) {
        super(activity);
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.share_window, null);
        view.findViewById(R.id.weixinTv).setOnClickListener(this);
        view.findViewById(R.id.momentTv).setOnClickListener(this);
        view.findViewById(R.id.weiboTv).setOnClickListener(this);
        view.findViewById(R.id.qqTv).setOnClickListener(this);
        view.findViewById(R.id.qzoneTv).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weixinTv:
                listener.onClick("weixin");
                break;
            case R.id.momentTv:
                listener.onClick("moment");
                break;
            case R.id.weiboTv:
                listener.onClick("weibo");
                break;
            case R.id.qqTv:
                listener.onClick("qq");
                break;
            case R.id.qzoneTv:
                listener.onClick("qzone");
                break;
        }
        dismiss();
    }

    public interface ShareWindowListener {
        /**
         * @param type weixin, moment, weibo, qq or qzone
         */
        void onClick(String type);
    }
}
