/*
 * Lists fonts by merging font files already on the device with the list fetched from the server,
 * and lets the user pick, download or delete them. initData scans the local font directory.
 * getData then matches server entries to local ones by name, attaching a download path to matches
 * and appending the rest as not-yet-downloaded entries. fontList is the adapter's backing list,
 * and fontsAdapter must exist before getData's response calls notifyDataSetChanged. Choosing a
 * downloaded font or the default row stores the choice through SharedPreferencesUtil and finishes
 * with RESULT_OK. Downloads run through Kalle with progress shown per row, and fontNameMap tracks
 * unfinished targets so cancelled partial files can be removed.
 */
package com.telrovex.tobacco.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.util.NetworkManager;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.printer.bean.Font;
import com.telrovex.tobacco.bean.FontfaceGet;
import com.telrovex.tobacco.databinding.ActivityFontBinding;
import com.telrovex.tobacco.databinding.ItemFontManageBinding;
import com.telrovex.tobacco.module.printer.utils.FontUtil;
import com.telrovex.tobacco.module.setting.adapter.FontsAdapter;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.download.Callback;
import com.yanzhenjie.kalle.download.Download;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class  FontActivity extends BaseActivity<ActivityFontBinding>{
    /**
     * Result extra key. The default-font row returns it as an empty string.
     */
    public static final String FONT_STRING = "FONT_STRING";
    /**
     * Backing list handed to FontsAdapter. It is changed in place and the adapter is notified, so
     * it must not be replaced by a new list.
     */
    private List<Font> fontList = new ArrayList<>();
    private FontsAdapter fontsAdapter;
    /**
     * Maps a list position to the full target path of its running download. An entry is removed
     * when its download finishes, and onCancel reads the map to delete ".kalle" partial files.
     */
    public HashMap<Integer, String> fontNameMap = new HashMap<>();

    @Override
    protected ActivityFontBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityFontBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.rlTitlebar.tvTitle.setText(R.string.font_manage);
        //设置默认字体选中效果
        if(TextUtils.isEmpty(SharedPreferencesUtil.getFontUsedPath())){
            binding.ivSelectFont.setVisibility(View.VISIBLE);
        }else {
            binding.ivSelectFont.setVisibility(View.GONE);
        }
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // Cleared first so that running initData again does not duplicate entries.
        fontList.clear();
        File file = new File(FontUtil.getFontPathDir());
        //获取本地已下载字体
        if (file.exists()) {
            // Each file becomes a downloaded Font named without its extension: "Song.ttf" gives
            // name "Song" and local path "Song.ttf". Files whose path contains ".kalle" are
            // unfinished downloads and are skipped.
            for (File fontFile : file.listFiles()) {
                String name = fontFile.getName();
                int num = name.lastIndexOf(".");
                if (!fontFile.getPath().contains(".kalle")) {
                    Font font = new Font(name.substring(0,num),true, name,"");
                    fontList.add(font);
                }
            }
        }
        //从网络获取可供下载字体
        getData();
    }

    private void getData(){
        Kalle.get("https://api.example:7007/prod-api/app/tobacco/typeface/list")
                .tag(this)
                .perform(new DialogCallback<List<FontfaceGet>>(this) {
                    @Override
                    public void onResponse(SimpleResponse<List<FontfaceGet>, String> response) {
                        if(response.isSucceed()) {
                            List<FontfaceGet> list = response.succeed();
                            if(list != null && list.size() > 0) {
                                //开始匹配：已下载字体和可下载网络字体的对比
                                for(int i=0; i < list.size(); i++) {
                                    FontfaceGet getFont = list.get(i);
                                    boolean isExists = false;
                                    for(int j=0; j<fontList.size(); j++) {
                                        Font font = fontList.get(j);
                                        isExists = font.getName().equals(getFont.getTname());
                                        if(isExists) {
                                            font.setNetworkPath(getFont.getTurl());
                                            break;
                                        }
                                    }
                                    //找不到，说明没下载，则加进当前列表
                                    if(!isExists) {
                                        fontList.add(new Font(getFont.getTname(), false, "", getFont.getTurl()));
                                    }
                                }

                                // The adapter is refreshed only when the server returns a
                                // non-empty list.
                                fontsAdapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        setOnClickListener(
                binding.rlTitlebar.imgBack,
                binding.rlDefaultFont
        );
    }

    private void initRecyclerView(){
        fontsAdapter = new FontsAdapter(R.layout.item_font_manage,fontList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.rvRecyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getDrawable(R.drawable.custom_divider));
        binding.rvRecyclerView.addItemDecoration(divider);
        binding.rvRecyclerView.setAdapter(fontsAdapter);
        fontsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Only fonts present on the device can be chosen; taps on rows not yet downloaded
                // do nothing. The caller receives RESULT_OK with no extras.
                Font font = fontsAdapter.getData().get(position);
                //仅可用的字体能点击设置
                if(font.isExists()){
                    //记录所选字体
                    SharedPreferencesUtil.setFontUsedName(font.getName());
                    SharedPreferencesUtil.setFontUsedPath(font.getLpath());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        fontsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            // Last accepted tap time for each "position_viewId" key, kept for as long as this
            // listener exists.
            private Map<String, Long> lastClickTime = new HashMap<>();

            // 根据 item position 和 viewId 判断是否为快速点击
            private boolean isFastClick(int position, int viewId) {
                long currentTime = System.currentTimeMillis();
                String key = position + "_" + viewId; // 生成唯一键
                LogUtils.i("key:" + key + ",map:" + lastClickTime);
                // A tap within 1500 ms of the last accepted tap on the same button of the same row
                // is ignored and does not reset the timer. For taps at 0, 1000 and 1600 ms, the
                // first and third pass.
                long lastClick = lastClickTime.getOrDefault(key, 0L);

                // 如果两次点击间隔小于设定的时间，则视为快速点击
                if (currentTime - lastClick < 1500) {
                    return true;
                } else {
                    lastClickTime.put(key, currentTime); // 更新最后点击时间
                    return false;
                }
            }

            /**
             * 子项 function 设置
             *
             * @param adapter  适配器
             * @param view     视图
             * @param position 位置
             */
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull final View view, final int position) {
                if(isFastClick(position, view.getId())) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.btnDelete:
                        Font deleteFont = (Font) adapter.getItem(position);
                        // The file to delete is rebuilt as dfonts/<name>.<extension of the stored
                        // local path>. With name "Song" and lpath "Song.ttf", that is
                        // dfonts/Song.ttf. The directory is created if missing.
                        String path = getFilesDir().getPath() + "/dfonts/";
                        String suffix = deleteFont.getLpath();
                        String[] temp = suffix.split("\\.");
                        suffix = temp[temp.length-1];
                        File file = new File(path);
                        if(!file.exists()) {
                            file.mkdir();
                        }
                        String fontPath = path + deleteFont.getName() + "." + suffix;
                        File fontFile = new File(fontPath);
                        LogUtils.i("delete file:" + fontFile + "," + fontFile.exists());
                        if(fontFile.exists()){
                            fontFile.delete();
                        }
                        // The entry stays in the list but is marked not downloaded, and only its
                        // row is redrawn.
                        deleteFont.setExists(false);
                        adapter.notifyItemChanged(position);
                        break;

                    case R.id.btnDownload:
                        // Without a network, a toast is shown and no download starts.
                        if(!NetworkManager.isNetworkAvailable(getActivity())) {
                            ToastUtil.show(R.string.http_exception_network);
                        }else {

                            final Font font = (Font) adapter.getItem(position);
                            LogUtils.i("donwload font:" + font.getName());
                            String path1 = getFilesDir().getPath() + "/dfonts/";
                            // The extension is the text after the last dot of the network path.
                            // "fonts/Kai.otf" gives "otf", so the font is saved as
                            // dfonts/<name>.otf.
                            String[] temp1 = font.getNetworkPath().split("\\.");
                            // Row views are bound from the button's grandparent. This relies on
                            // that view being the row's LinearLayout root. Later updates go to
                            // the row that shows this position then, as a scrolled list gives
                            // this row view to another font.
                            ItemFontManageBinding binding = ItemFontManageBinding.bind(((LinearLayout)(view.getParent().getParent())));
                            // The tapped row switches from the button to the progress view at
                            // once, before the first progress callback arrives.
                            binding.btnDownload.setVisibility(View.GONE);
                            binding.psvProgressBar1.setVisibility(View.VISIBLE);
                            // The download URL is the server profile prefix followed by the font's
                            // network path.
                            String url = "https://api.example:7007/prod-api/profile/" + font.getNetworkPath();
                            // Recorded before the download starts, so a cancel can find this
                            // position's partial file.
                            fontNameMap.put(position, path1+font.getName()+"."+temp1[temp1.length - 1]);
                            Kalle.Download.get(url)
                                    .directory(path1)
                                    .tag(getActivity())
                                    .fileName(font.getName() + "." + temp1[temp1.length - 1])
                                    .onProgress(new Download.ProgressBar() {
                                        @Override
                                        public void onProgress(int progress, long byteCount, long speed) {
                                            // Progress that arrives while the activity is
                                            // finishing is ignored.
                                            if(isFinishing()) {
                                                return;
                                            }

                                            LogUtils.i(font.getName() + ",onProgress:" + progress);
                                            // Each update looks the row up again by position,
                                            // since that row may be scrolled away (null) or
                                            // rebound since the tap.
                                            ItemFontManageBinding row = row(position);
                                            if (row != null) {
                                                row.btnDownload.setVisibility(View.GONE);
                                                row.psvProgressBar1.setVisibility(View.VISIBLE);
                                                row.psvProgressBar1.setProgress(progress);
                                                row.psvProgressBar1.setProgressText(progress + "%");
                                            }
                                        }
                                    })
                                    .perform(new Callback() {
                                        @Override
                                        public void onStart() {
                                            LogUtils.i("onStart");
                                        }

                                        @Override
                                        public void onFinish(String s) {
                                            // A download that completes while the activity is
                                            // finishing is deleted rather than kept.
                                            if(isFinishing()) {
                                                File file = new File(s);
                                                if(file.exists()) {
                                                    file.delete();
                                                }
                                                return;
                                            }
                                            LogUtils.i("onFinish");
                                            ItemFontManageBinding row = row(position);
                                            if (row != null) {
                                                row.psvProgressBar1.setVisibility(View.GONE);
                                                row.btnDelete.setVisibility(View.VISIBLE);
                                            }
                                            // On success, the position leaves the pending map and
                                            // the Font becomes downloaded with its local file
                                            // name, so a later tap on the row selects it.
                                            fontNameMap.remove(position);
                                            font.setLpath(font.getName() + "." + temp1[temp1.length - 1]);
                                            font.setExists(true);
                                        }

                                        @Override
                                        public void onException(Exception e) {
                                            LogUtils.e("download fail,", e);
                                            ItemFontManageBinding row = row(position);
                                            if (row != null) {
                                                row.btnDownload.setVisibility(View.VISIBLE);
                                                row.psvProgressBar1.setVisibility(View.GONE);
                                            }
                                            File file = new File(path1+font.getName()+"."+temp1[temp1.length - 1] + ".kalle");
                                            if (file.exists())
                                                file.delete();
                                            if (isFinishing() == false) {
                                                ToastUtil.show(R.string.download_failed);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            LogUtils.i("onCancel");
                                            // A cancel removes the partial files of every position
                                            // still in fontNameMap, not only this download's.
                                            Set<Map.Entry<Integer, String>> entries = fontNameMap.entrySet();
                                            for (Map.Entry<Integer, String> entry :
                                                    entries) {
                                                File file = new File(entry.getValue() + ".kalle");
                                                if (file.exists())
                                                    file.delete();
                                            }
                                        }

                                        @Override
                                        public void onEnd() {
                                            LogUtils.i("onEnd");
                                        }
                                    });
                        }
                        break;
                }
            }
        });
        // Child clicks reach the listener above only for these two view ids.
        fontsAdapter.addChildClickViewIds(R.id.btnDownload,R.id.btnDelete);
    }

    /**
     * The row that shows this position now, or null while it is scrolled away.
     */
    private ItemFontManageBinding row(int position) {
        // Finds the view with id rl_default_font inside the visible row and binds its parent as
        // the row root.
        View row = fontsAdapter.getViewByPosition(position, R.id.rl_default_font);
        return row == null ? null : ItemFontManageBinding.bind((View) row.getParent());
    }

    @Override
    protected void destroyRecycle() {
        super.destroyRecycle();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.imgBack) {
            finish();

        }else if (id == R.id.rl_default_font) {
            // Choosing the default clears the stored font and returns empty FONT_STRING and
            // FONT_PATH extras with RESULT_OK.
            SharedPreferencesUtil.setFontUsedName("");
            SharedPreferencesUtil.setFontUsedPath("");
            Intent intent = new Intent();
            intent.putExtra(FONT_STRING, "");
            intent.putExtra("FONT_PATH", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
