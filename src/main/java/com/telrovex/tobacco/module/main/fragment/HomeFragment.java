/*
 * Home screen fragment with two buttons that both open TobaccoListActivity. One opens it plainly
 * and the other adds a batch-print flag. initListener registers both views, and onClick routes
 * taps by view id.
 */
package com.telrovex.tobacco.module.main.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.telrovex.common.base.BaseFragment;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.FragmentHomeBinding;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoListActivity;

public class HomeFragment extends BaseFragment<FragmentHomeBinding> {
    @Override
    protected FragmentHomeBinding onCreateViewBinding(LayoutInflater inflater) {
        return FragmentHomeBinding.inflate(inflater);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Hands both bound views to the base class's click registration so their taps arrive in
        // onClick below.
        setOnClickListener(binding.tobaccoList, binding.tobaccoBatchPrint);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tobacco_list:
                startActivity(new Intent(getActivity(), TobaccoListActivity.class));
                break;
            case R.id.tobacco_batch_print:
                Intent intent = new Intent(getActivity(), TobaccoListActivity.class);
                // Only this path sets the flag to true. The plain list path leaves it unset.
                intent.putExtra(TobaccoListActivity.EXTRA_BATCH_PRINT, true);
                startActivity(intent);
                break;
        }
    }
}
