/*
 * Common base for fragments. onAttach caches the host context, the Activity and a UserPreference,
 * onCreateView delegates to the subclass's inflaterView, and network results enter through
 * onNetResponse. Subclasses also get a reusable progress dialog and a call helper that asks for
 * CALL_PHONE first. Being abstract, it leaves onClick to subclasses.
 */
package com.ralnevio.lehuishenzhou.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.lehuishenzhou.core.utils.UserPreference;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private static final int REQUEST_CALL_PHONE = 0x101;
    protected Context mContext;
    protected Activity mActivity;
    protected UserPreference mUserPreference;
    private ProgressDialog progressDialog;
    private String phone;

    @Override
    public void onAttach(Context context) {
        mContext = context;
        // The host must be an Activity, since this cast runs on every attach.
        mActivity = (Activity) context;
        mUserPreference = new UserPreference(context);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflaterView(inflater, container, savedInstanceState);
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** 网络请求的结果，在主线程；code "500" 成功，"-1" 没有回答 */
    protected abstract void dispatchNetResponse(String code, int requestCode, String msg, Object content);

    /** HttpHelper 交回结果的入口 */
    public void onNetResponse(String code, int requestCode, String msg, Object content) {
        // Results arriving after the fragment is detached are dropped, so dispatchNetResponse can
        // touch views and mContext without checking.
        if (isAdded()) {
            dispatchNetResponse(code, requestCode, msg, content);
        }
    }

    protected void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    protected void showProgressDialog(String msg) {
        // One dialog is created lazily and reused; each show only replaces its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** 有拨号权限时直接拨打，否则先申请 */
    protected void requestPhonePerssion(String phone) {
        // The number is kept in a field because, when permission must be requested, it is needed
        // later in onRequestPermissionsResult.
        this.phone = phone;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            call();
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is empty when the request is cancelled; on denial nothing happens and the
        // number is not dialled.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call();
        }
    }

    private void call() {
        // ACTION_CALL dials at once rather than opening the dialer, which is why the permission
        // check comes first.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
