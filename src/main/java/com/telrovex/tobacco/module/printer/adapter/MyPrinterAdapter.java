/*
 * Binds one row of the printer list. Adapter position 0 always shows the add-printer entry and
 * hides the device block. Every other row shows a device. Its name is split into two texts, and
 * its status text, colours, opacity and connect or disconnect button depend on two things: whether
 * Bluetooth is connected, and whether the item's address matches the address kept in
 * SharedPreferencesUtil.
 */
package com.telrovex.tobacco.module.printer.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telrovex.common.util.AppUtil;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.BlueTooch;
import com.telrovex.tobacco.databinding.ItemMyPrinterBinding;

public class MyPrinterAdapter extends BaseQuickAdapter<BlueTooch, BaseViewHolder> {

    public MyPrinterAdapter() {
        super(R.layout.item_my_printer);
    }

    @Override
    protected void convert(BaseViewHolder holder, BlueTooch blueTooch) {
        ItemMyPrinterBinding binding = ItemMyPrinterBinding.bind(holder.itemView);
        // The check uses the holder's adapter position, not the item, so whatever item is first in
        // the list is never drawn as a device.
        if (holder.getAdapterPosition() == 0){
            binding.llAddPrinter.setVisibility(View.VISIBLE);
            binding.llDevice.setVisibility(View.GONE);
        }else {
            binding.llAddPrinter.setVisibility(View.GONE);
            binding.llDevice.setVisibility(View.VISIBLE);

            String name = blueTooch.getName();
            // Splits at the first underscore only, so "P1_AB_CD" gives name "P1" and second text
            // "AB_CD". A name without an underscore fills the name and clears the second text, so
            // a recycled row never keeps old text.
            int index = name.indexOf('_');
            if (index > -1){
                binding.tvDeviceName.setText(name.substring(0,index));
                binding.tvDeviceMac.setText(name.substring(index+1));
            }else {
                binding.tvDeviceName.setText(name);
                binding.tvDeviceMac.setText("");
            }

            // Both branches set the same status text, colours, alphas and button visibility, so a
            // recycled row never keeps the look of its previous device.
            if (AppUtil.isBluetoothConnected() && blueTooch.getAdress().equals(SharedPreferencesUtil.getBluetoothAddress())){
                binding.tvConnectionStatus.setText(R.string.connected);
                binding.tvConnectionStatus.setTextColor(0xFF08A606);
                binding.tvDeviceName.setTextColor(0xFF333333);
                binding.llDevice.setAlpha(1);
                binding.ivDeviceImg.setAlpha(1);

                binding.btnConnect.setVisibility(View.GONE);
                binding.btnBreak.setVisibility(View.VISIBLE);
            }else {
                holder.setText(R.id.tv_connection_status, R.string.not_connected);
                holder.setTextColor(R.id.tv_connection_status, 0xFF777777);
                holder.getView(R.id.ll_device).setAlpha(0.8F);
                holder.getView(R.id.iv_device_img).setAlpha(0.8F);
                holder.setTextColor(R.id.tv_device_name,0xFF777777);

                binding.btnConnect.setVisibility(View.VISIBLE);
                binding.btnBreak.setVisibility(View.GONE);
            }
        }
    }
}
