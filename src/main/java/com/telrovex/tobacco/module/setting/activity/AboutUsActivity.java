/*
 * Shows the About Us screen and routes taps on its rows through onClick. Back closes the screen
 * and the website row opens the web address. Each of the two contact rows opens a bottom sheet
 * with a hotline whose call button starts the dialer. The two license rows open
 * ServiceAgreementActivity with a type extra of 1 or 2.
 */
package com.telrovex.tobacco.module.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.ActivityAboutUsBinding;
import com.telrovex.tobacco.dialog.ContactUsBottomDialog;

public class AboutUsActivity extends BaseActivity<ActivityAboutUsBinding> {

    @Override
    protected ActivityAboutUsBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityAboutUsBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.rlTitlebar.tvTitle.setText(R.string.about_us);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setOnClickListener(
                binding.rlTitlebar.imgBack,
                binding.officialWebsite,
                binding.rlContact,
                binding.rlContactUs,
                binding.userLicense1,
                binding.userLicense2
        );
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.imgBack) {
            finish();

        }else if (id == R.id.official_website) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The address goes out as ACTION_VIEW, so the system chooses which app opens it.
            intent.setData(Uri.parse("http://www.company.example"));
            startActivity(intent);

        }else if (id == R.id.rl_contact) {
            // The sheet shows the hotline text from resources, but the dialled number is written
            // in the listener, so the two must be changed together.
            ContactUsBottomDialog bottomDialog = new ContactUsBottomDialog(getActivity(),
                    getString(R.string.service_hotline_one),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getId() == R.id.call_phone) {
                                // ACTION_DIAL only fills in the dialer and does not place the call
                                // itself.
                                Intent intent_call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000000"));
                                startActivity(intent_call);
                            }
                        }
                    }
            );
            // XPopup hosts the custom sheet, and a tap outside the sheet dismisses it.
            new XPopup.Builder(getActivity())
                    .dismissOnTouchOutside(true)
                    .asCustom(bottomDialog)
                    .show();

        }else if (id == R.id.rl_contact_us) {
            // Same sheet as the row above, with the second hotline string and its own number.
            ContactUsBottomDialog bottomDialog = new ContactUsBottomDialog(getActivity(),
                    getString(R.string.service_hotline_us),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getId() == R.id.call_phone) {
                                Intent intent_call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000"));
                                startActivity(intent_call);
                            }
                        }
                    }
            );
            new XPopup.Builder(getActivity())
                    .dismissOnTouchOutside(true)
                    .asCustom(bottomDialog)
                    .show();

        }else if (id == R.id.user_license1) {
            Intent intent = new Intent(getActivity(), ServiceAgreementActivity.class);
            // The type extra selects which agreement ServiceAgreementActivity shows: 1 for this
            // row, 2 for the second license row.
            intent.putExtra("type",1);
            startActivity(intent);

        }else if (id == R.id.user_license2) {
            Intent intent = new Intent(getActivity(), ServiceAgreementActivity.class);
            intent.putExtra("type",2);
            startActivity(intent);
        }
    }
}
