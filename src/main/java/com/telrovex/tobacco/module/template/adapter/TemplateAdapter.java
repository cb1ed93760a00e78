/*
 * Binds each TemplateBean to a list row. The row whose id equals the selected template id gets
 * white text, a selected title background and the default badge, and every row shows a locality
 * badge while the list comes from the local database. The fragment sets the selected id and local
 * flag through the setters and must then rebind, because convert reads them only when a row is
 * bound. The preview loads from a device file when that path exists, otherwise from the server
 * profile path with an error drawable.
 */
package com.telrovex.tobacco.module.template.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.databinding.ItemTemplateBinding;

import java.io.File;

public class TemplateAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {

    /**
     * Compared with each item's id during convert; the fragment passes -1 when the stored
     * selection belongs to the other template group.
     */
    private long selectTemplateId;
    /**
     * When true, every bound row shows the locality badge.
     */
    private boolean isLocal;

    public TemplateAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSelectTemplateId(long templateId) {
        this.selectTemplateId = templateId;
    }

    public void setLocal(boolean local) {
        this.isLocal = local;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TemplateBean item) {
        ItemTemplateBinding binding = ItemTemplateBinding.bind(baseViewHolder.itemView);

        // Only the first row shows the top spacer.
        int position = baseViewHolder.getAbsoluteAdapterPosition();
        if (position == 0) {
            binding.viewSpace.setVisibility(View.VISIBLE);
        } else {
            binding.viewSpace.setVisibility(View.GONE);
        }

        if (isLocal) {
            binding.locality.setVisibility(View.VISIBLE);
        } else {
            binding.locality.setVisibility(View.GONE);
        }

        binding.templateName.setText(item.getTemplateName());
        boolean isSelected = selectTemplateId == item.getId();
        binding.templateName.setTextColor(getContext().getColor(isSelected ? R.color.white : R.color.black3));
        binding.viewTemplateTtitle.setSelected(isSelected);
        binding.templateDefault.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // new File(null) throws NullPointerException, so a null preview path is replaced on the
        // bean itself before the File is built.
        if (item.getTemplatePreviewImage() == null) {
            item.setTemplatePreviewImage("");
        }
        File imageFile = new File(item.getTemplatePreviewImage());
        // An existing device file loads directly; any other value is appended to the server
        // profile path.
        if (imageFile.exists()) {
            Glide.with(getContext()).load(imageFile).into(binding.ivPreview);
        } else {
            Glide.with(getContext())
                    .load("https://app.label-cloud.example:7007/prod-api/profile/" + item.getTemplatePreviewImage())
                    .error(R.drawable.image_loading_failed)
                    .into(binding.ivPreview);
        }
    }
}
