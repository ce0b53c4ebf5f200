/*
 * Every subclass screen is wrapped inside a shared CustomBaseView shell. onCreate builds the shell
 * and makes its view the activity's real content. The overridden setContentView(int) then inflates
 * the subclass layout into the shell's sub_layout frame. Activity results and permission results
 * go to the shell rather than to the subclass.
 */
package com.multi.downloder.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.views.CustomBaseView;

public abstract class BaseActivity extends AppCompatActivity implements CustomInterface.customBaseViewListener {

    public CustomBaseView customBaseview;

    private FrameLayout mFrameLayout, mSubLayout;

    private BaseActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        customBaseview = new CustomBaseView(mContext, this);
        // The View overload is not overridden, so this installs the shell itself; sub_layout can
        // only be found after this runs.
        setContentView(customBaseview.getView());
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Subclasses must call super.onCreate before setContentView(int), or this lookup finds no
        // frame and the next steps fail.
        mFrameLayout = findViewById(R.id.sub_layout);

        mSubLayout = mFrameLayout;

        View activityContent = inflater.inflate(layoutResID, null);
        // Clearing first means a second call replaces the screen content instead of stacking on
        // it.
        mSubLayout.removeAllViews();
        mSubLayout.addView(activityContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        customBaseview.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        customBaseview.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
