/*
 * Imports cigarette data from Excel files, chosen from a list of .xls/.xlsx files found through
 * MediaStore or from the system file picker. Opening the screen or pulling to refresh asks for
 * storage permission and fills the list once all of it is granted. A chosen file is posted as a
 * multipart form: with a stored user it goes to an account import carrying the user's token and
 * only a toast reports back; otherwise the server returns parsed rows, saved locally by barcode
 * after confirmation dialogs. Picked files copied into the cache are deleted when their upload
 * ends.
 */
package com.telrovex.tobacco.module.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.util.PermissionUtils;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.ExcelBean;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.databinding.ActivityLocalExcelListBinding;
import com.telrovex.tobacco.dialog.DialogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalExcelActivity extends BaseActivity<ActivityLocalExcelListBinding> {

    /**
     * Request code that ties the picker launched in selectExcelIntent to the result handled in
     * onActivityResult.
     */
    private static final int REQUEST_CHOOSE_EXCEL = 1;

    private ExcelAdapter excelAdapter;

    @Override
    protected ActivityLocalExcelListBinding onCreateViewBinding(LayoutInflater inflater) {
        return ActivityLocalExcelListBinding.inflate(inflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.rlTitlebar.tvTitle.setText(R.string.title_excel_import);
        binding.tvDownloadExcel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        binding.rvExcelList.setLayoutManager(new LinearLayoutManager(getActivity()));
        excelAdapter = new ExcelAdapter(R.layout.item_excel_import);
        binding.rvExcelList.setAdapter(excelAdapter);

        // The empty view, shown when the scan finds no spreadsheets, has its own import button
        // routed to onClick through this activity so it opens the file picker.
        View emptyView = View.inflate(getActivity(), R.layout.view_excel_empty, null);
        excelAdapter.setEmptyView(emptyView);
        emptyView.findViewById(R.id.tv_import_from_local).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        setOnClickListener(binding.rlTitlebar.imgBack, binding.tvDownloadExcel);
        binding.srlSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every pull to refresh rescans storage and goes through the permission check
                // again.
                requestReadPermission();
            }
        });
        // Only a full reload is offered; the list is not paged.
        binding.srlSmartRefreshLayout.setEnableLoadMore(false);

        excelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ExcelBean item = excelAdapter.getItem(position);
                // Files from the scan are uploaded in place, so delete is false and the user's
                // file is kept.
                uploadExcel(item.getPath(), false);
            }
        });
    }

    private void selectExcelIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard type combined with EXTRA_MIME_TYPES lets the chooser offer only the .xls
        // and .xlsx spreadsheet types.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES,
                new String[]{
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                });
        startActivityForResult(intent, REQUEST_CHOOSE_EXCEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored.
        if (requestCode == REQUEST_CHOOSE_EXCEL && resultCode == Activity.RESULT_OK) {
            pickExcel(data.getData());
        }
    }

    /**
     * Turns a picked content Uri into a path to upload; returns silently when the Uri is null, no
     * existing file can be resolved, or the fallback copy fails.
     */
    private void pickExcel(Uri uri) {
        if (uri == null) {
            return;
        }

        File file = UriUtils.uri2File(uri);
        if (file == null || !file.exists()) {
            return;
        }

        boolean copied = false;
        try {
            // Opening and at once closing a stream tests whether the resolved file is directly
            // readable; a failure to open throws an IOException and lands in the catch.
            new FileInputStream(file).close();
        } catch (IOException e) {
            // 无法直接读取时, 复制到缓存目录中作为临时文件
            try (InputStream is = getContentResolver().openInputStream(uri)) {
                String name = file.getName();
                // The millisecond prefix keeps repeated copies of one name from clashing, so
                // report.xlsx becomes the current millisecond count, an underscore, then
                // report.xlsx.
                file = new File(getCacheDir(), System.currentTimeMillis() + "_" + name);
                FileIOUtils.writeFileFromIS(file, is);
                // Marks the copy so uploadExcel deletes it once the request ends.
                copied = true;
            } catch (IOException ioException) {
                return;
            }
        }
        uploadExcel(file.getAbsolutePath(), copied);
    }

    /**
     * Sends the file at path to the server; delete tells it to remove the file when the request
     * ends. A stored user switches to the authenticated import, which keeps nothing on the device,
     * otherwise the rows the server parses come back and are saved locally.
     */
    private void uploadExcel(String path, boolean delete) {
        if (SPTobaccoUtil.getUser() != null) {
            upServiceExcel(path, delete);
            return;
        }
        LogUtils.i("upload excel:" + path);
        File excelFile = new File(path);
        // Files from the MediaStore list may have been moved or deleted since the scan.
        if (!excelFile.exists()) {
            ToastUtil.show(R.string.file_does_not_exist);
            return;
        }

        FormBody body = FormBody.newBuilder()
                .file("file", excelFile)
                .build();
        Kalle.post("https://tobacco.example:7007/prod-api/app/tobacco/cigaretteExcel/import")
                .body(body)
                .tag(this)
                .perform(new DialogCallback<List<TobaccoBean>>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<List<TobaccoBean>, String> response) {
                        // Read before the success check but only used once isSucceed is true.
                        List<TobaccoBean> tobaccoList = response.succeed();
                        if (!response.isSucceed()) {
                            ToastUtil.show(response.failed());
                            return;
                        }
                        // A successful reply with no rows is reported as an empty sheet instead of
                        // being saved.
                        if (tobaccoList == null || tobaccoList.isEmpty()) {
                            ToastUtil.show(R.string.excel_load_empty);
                            return;
                        }
                        LogUtils.i("size:" + tobaccoList.size());
                        saveTobaccoList(tobaccoList);
                    }

                    @Override
                    public void onEnd() {
                        // onEnd is the request's final callback, reached after success and failure
                        // alike, so a temporary copy does not outlive the upload.
                        super.onEnd();
                        // 临时文件需要在上传完成后立即删除
                        if (delete) {
                            FileUtils.delete(path);
                        }
                    }
                });
    }

    /**
     * Authenticated import: the same form upload sent with the stored user's token in the
     * Authorization header; the app stores nothing and only shows the outcome as a toast.
     */
    private void upServiceExcel(String path, boolean delete) {
        File excelFile = new File(path);
        if (!excelFile.exists()) {
            ToastUtil.show(R.string.file_does_not_exist);
            return;
        }

        FormBody body = FormBody.newBuilder()
                .file("file", excelFile)
                .build();
        SimpleBodyRequest.Api post = Kalle.post("https://tobacco.example:7007/prod-api/app/privateCigarette/import")
                .body(body)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .tag(this);
        post.perform(new DialogCallback<String>(getActivity()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    ToastUtil.show(getString(R.string.import_success));
                } else {
                    ToastUtil.show(response.failed());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // 临时文件需要在上传完成后立即删除
                if (delete) {
                    FileUtils.delete(path);
                }
            }
        });
    }

    /**
     * Chooses which confirmation dialogs to show before saving, from the pair given by
     * checkDuplicateData. Duplicates inside the sheet need one confirmation, followed by a second
     * only if some barcode is also already stored; with no in-sheet duplicates a single dialog
     * asks either about overwriting stored rows or just about importing. Cancelling any dialog
     * drops the whole list.
     */
    private void saveTobaccoList(List<TobaccoBean> list) {
        // 条码出现重复时，提示用户是否导入Excel中重复数据
        // 该条码数据已存在本地时, 提示用户是否覆盖本地数据
        Pair<Boolean, Boolean> pair = checkDuplicateData(list);
        // Excel中存在重复条码
        if (pair.first) {
            DialogUtils.showConfirmDialog(getActivity(), R.string.tip, R.string.excel_import_cover_tip,
                    R.string.cancel, R.string.confirm_import_cover, new DialogUtils.OnSelectedListener() {
                        @Override
                        public void onConfirm() {
                            // A second prompt appears only when stored rows would be overwritten
                            // as well.
                            if (pair.second) {
                                DialogUtils.showConfirmDialog(getActivity(), R.string.tip, R.string.excel_import_cover_local_tip,
                                        R.string.cancel, R.string.confirm_import_cover, new DialogUtils.OnSelectedListener() {
                                            @Override
                                            public void onConfirm() {
                                                saveTobaccoListImpl(list);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            } else {
                                saveTobaccoListImpl(list);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            // 是否存在已导入本地的数据
            if (pair.second) {
                DialogUtils.showConfirmDialog(getActivity(), R.string.tip, R.string.excel_import_cover_local_tip,
                        R.string.cancel, R.string.confirm_import_cover, new DialogUtils.OnSelectedListener() {
                            @Override
                            public void onConfirm() {
                                saveTobaccoListImpl(list);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                DialogUtils.showConfirmDialog(getActivity(), R.string.tip, R.string.excel_import_tip,
                        R.string.cancel, R.string.confirm_import_excel, new DialogUtils.OnSelectedListener() {
                            @Override
                            public void onConfirm() {
                                saveTobaccoListImpl(list);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    }

    /**
     * Writes every row as an upsert keyed by barcode: a barcode already stored lends its id so put
     * replaces that row, and any other row, including one with an empty barcode, is reset to id 0
     * before put instead of keeping the id the server sent.
     */
    private void saveTobaccoListImpl(List<TobaccoBean> list) {
        // 保存至本地
        for (TobaccoBean it : list) {
            TobaccoBean data = null;
            // Rows without a barcode cannot be matched, so they skip the lookup.
            if (!TextUtils.isEmpty(it.getBarCode())) {
                data = DbManager.queryTobaccoByCode(it.getBarCode());
            }
            if (data == null) {
                it.setId(0L);
                DbManager.put(TobaccoBean.class, it);
            } else {
                it.setId(data.getId());
                DbManager.put(TobaccoBean.class, it);
            }
        }

        ToastUtil.show(R.string.import_success);
        LogUtils.i("save tobacco list success:" + list.size());
    }

    /**
     * Returns first = some non-empty barcode appears twice in the list, second = some barcode is
     * already in the local database; empty barcodes count for neither. With codes A, B, A and B
     * stored, exist turns true at B and duplicate at the second A, then the loop stops.
     */
    private Pair<Boolean, Boolean> checkDuplicateData(List<TobaccoBean> list) {
        boolean duplicate = false;
        boolean exist = false;
        Set<String> set = new HashSet<>();
        for (TobaccoBean it : list) {
            if (!TextUtils.isEmpty(it.getBarCode())) {
                if (set.contains(it.getBarCode())) {
                    duplicate = true;
                }
                set.add(it.getBarCode());
                if (DbManager.queryTobaccoByCode(it.getBarCode()) != null) {
                    exist = true;
                }
                // Both flags stay true once set, so the scan stops early and skips the remaining
                // database lookups.
                if (duplicate && exist) {
                    break;
                }
            }
        }
        return Pair.create(duplicate, exist);
    }

    /**
     * Asks for storage access; the list is reloaded only when every requested permission is
     * granted.
     */
    private void requestReadPermission() {
        PermissionUtils.requestReadWritePermission(this, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    loadExcelFromLocal();
                }
                // The refresh spinner stops whether or not every permission was granted.
                binding.srlSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                // With "don't ask again" set the system prompt will not reappear, so the dialog
                // offers the app's permission settings page instead.
                if (doNotAskAgain) {
                    binding.srlSmartRefreshLayout.finishRefresh();
                    DialogUtils.showConfirmDialog(getActivity(), R.string.permission_request,
                            R.string.read_media_permission_do_not_ask_again,
                            R.string.cancel, R.string.do_setting,
                            new DialogUtils.OnSelectedListener() {
                                @Override
                                public void onConfirm() {
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtil.show(R.string.read_media_permission_fail);
                                }
                            });
                } else {
                    ToastUtil.show(R.string.read_media_permission_fail);
                }
            }
        });
    }

    /**
     * Builds a selection that ORs suffix matches on the MIME type column (both spreadsheet types
     * plus the bare extensions) and on the file path column for .xls and .xlsx, such as "... LIKE
     * '%application/vnd.ms-excel' OR ... LIKE '%.xlsx'". Each pattern starts with % and has none
     * after it, so a value matches only if it ends with that text.
     */
    private void loadExcelFromLocal() {
        String[] docMimes = {
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                ".xls",
                ".xlsx"
        };
        StringBuilder selection = new StringBuilder();


        for (int i = 0; i < docMimes.length; i++) {
            // The separator goes between terms only, so the first term has no leading OR.
            if (i != 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.MIME_TYPE + " LIKE '%" + docMimes[i] + "'");
        }

        List<String> extensionList = new ArrayList<>();
        extensionList.add(".xls");
        extensionList.add(".xlsx");

        for (int i = 0; i < extensionList.size(); i++) {
            // The MIME loop has already written terms, so each path term can always be prefixed
            // with OR.
            selection.append(" OR ");
            selection.append(MediaStore.Files.FileColumns.DATA + " LIKE '%" + extensionList.get(i) + "'");
        }

        ContentResolver cr = getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA};

        List<ExcelBean> excelList = new ArrayList<>();
        Cursor cursor = cr.query(uri, projection, selection.toString(), null, null);
        if (cursor != null) {
            LogUtils.i("cursor.getCount():" + cursor.getCount());
            // Walks from the last cursor row back to the first, so the list shows rows in reverse
            // of the query's order, which has no sort order given.
            if (cursor.moveToLast()) {
                do {
                    String path = cursor.getString(0);
                    String fileName = "";
                    if (!TextUtils.isEmpty(path)) {
                        // The file name is the last path segment, so dir/sub/stock.xlsx gives
                        // stock.xlsx; a null or empty path keeps an empty name.
                        String[] strings = path.split("/");
                        fileName = strings[strings.length - 1];
                    }
                    excelList.add(new ExcelBean(path, fileName));
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        // Replaces the whole list, so files gone since the last scan disappear and an empty result
        // brings up the empty view.
        excelAdapter.setList(excelList);
    }

    @Override
    protected void initData() {
        // The first scan runs as soon as the screen opens, behind the same permission check as
        // refresh.
        requestReadPermission();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.tv_download_excel) {
            downloadExcelTemplate();
        } else if (id == R.id.tv_import_from_local) {
            selectExcelIntent();
        }
    }

    /**
     * Opens the template spreadsheet's web address with ACTION_VIEW, leaving the download to
     * whatever app handles the link.
     */
    private void downloadExcelTemplate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://tobacco.example:7007/prod-api/profile/tobacco/modelyancao1.0.xlsx"));
        startActivity(intent);
    }

    /**
     * Rows show only the file name; the full path stays in the ExcelBean for uploading.
     */
    private static class ExcelAdapter extends BaseQuickAdapter<ExcelBean, BaseViewHolder> {

        public ExcelAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExcelBean item) {
            holder.setText(R.id.name, item.getFileName());
        }
    }

}
