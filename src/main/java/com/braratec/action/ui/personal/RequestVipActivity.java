/*
 * Shows a fixed web page in a CommonWebView, with a back button in the title bar and a network
 * error view that takes the page's place when there is no connection; tapping that view reloads
 * the page once the device is connected again.
 */
package com.braratec.action.ui.personal;

import android.os.Bundle;
import android.view.View;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.common.CommonWebView;
import com.braratec.action.ui.common.NetErrorView;
import com.braratec.action.ui.videodetail.view.VideoDetailTitleBar;
import com.encore.actionnow.R;

import sstore.NetworkUtils;

public class RequestVipActivity extends BaseActivity implements View.OnClickListener {
    private static final String TALENT_URL = "http://www.app.example/talent.html";
    private CommonWebView webView;
    private NetErrorView netErrorView;
    private VideoDetailTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_vip_activity);
        this.titleBar = (VideoDetailTitleBar) findViewById(R.id.request_vip_title);
        this.titleBar.setTitle(getResources().getString(R.string.request_vip_title));
        this.titleBar.setBackClickListener(this);
        this.webView = (CommonWebView) findViewById(R.id.request_vip_webview);
        // The load starts before the connectivity check; when offline the web view is only hidden,
        // not stopped.
        this.webView.loadUrl(TALENT_URL);
        this.netErrorView = (NetErrorView) findViewById(R.id.request_vip_net_error);
        this.netErrorView.setOnClickListener(this);
        if (!NetworkUtils.isNetworkConnected(this)) {
            this.webView.setVisibility(View.GONE);
            this.netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request_vip_net_error:
                // While still offline the tap does nothing and the error view stays in place.
                if (NetworkUtils.isNetworkConnected(this)) {
                    this.webView.setVisibility(View.VISIBLE);
                    this.netErrorView.setVisibility(View.GONE);
                    this.webView.loadUrl(TALENT_URL);
                    return;
                }
                return;
            case R.id.video_detail_bar_back:
                finish();
                return;
            default:
                return;
        }
    }
}
