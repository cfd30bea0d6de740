/*
 * Base fragment that inflates the layout id a subclass returns, then, once the view exists, sets
 * up the status bar and calls initView, initListener and initData in that order. Extending
 * RxFragment lets subclasses bind their requests to the fragment lifecycle, and every subclass is
 * also a click listener.
 */
package com.bellevex.jpktapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements View.OnClickListener {

    protected ImmersionBar mImmersionBar;

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before initView, so a subclass can replace it, for example with a no-op, and views
        // are found before listeners are attached and data is loaded.
        initImmersionBar();
        initView();
        initListener();
        initData();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    public void toast(String msg) {
        // getActivity() returns null once the fragment is detached, for instance when a callback
        // arrives late, and in that case the toast is skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
