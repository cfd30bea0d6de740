/*
 * Base screen that fixes the order of setup. onCreate inflates the layout from getContentView,
 * makes an ll_back view close the screen if the layout has one, and applies the immersion bar. It
 * then calls initView, initListener and initData in that order. Subclasses supply those four
 * methods and onClick. The helpers for the title and the back view look views up by id and do
 * nothing when the layout lacks them.
 */
package com.bellevex.jpktapp.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevex.jpktapp.R;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    protected ImmersionBar mImmersionBar;

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, both the back lookup below and the
        // lookups subclasses make in initView.
        setContentView(getContentView());
        View back = findViewById(R.id.ll_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        initImmersionBar();
        // initView runs before initData, so views already exist when data requests start and their
        // results touch them.
        initView();
        initListener();
        initData();
    }

    /**
     * Called after the layout is set and before initView; mImmersionBar keeps the configured
     * instance for subclasses.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Sets the text of the title bar (layout_title), if the screen has one. */
    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void isVisibleBack(boolean visible) {
        View back = findViewById(R.id.ll_back);
        if (back != null) {
            back.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** backIconRes: a drawable shown left of the back text, 0 for none. */
    public void isVisibleBack(boolean visible, int backIconRes) {
        isVisibleBack(visible);
        TextView tvBack = findViewById(R.id.tv_back);
        // A backIconRes of 0 leaves the current drawable unchanged rather than clearing it.
        if (tvBack != null && backIconRes != 0) {
            tvBack.setCompoundDrawablesWithIntrinsicBounds(backIconRes, 0, 0, 0);
        }
    }
}
