/*
 * Static helpers that reach the store through ObjectBox.get() to save, delete and query
 * TobaccoBean and TemplateBean records. Each query is built anew on every call and is not cached.
 * checkAndSave combines queryById with both put methods. When templates are overwritten, it keeps
 * a stored copy of any template whose parentId is above 0.
 */
package com.telrovex.tobacco.database.manager;

import com.blankj.utilcode.util.CollectionUtils;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.database.ObjectBox;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TemplateBean_;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.bean.TobaccoBean_;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DbManager {

    public static <T> List<T> queryAll(Class<T> clazz) {
        return ObjectBox.get().boxFor(clazz).query().build().find();
    }

    /**
     * Matches templates with tobaccoId 0 or with no parentId; or() joins the two conditions, so
     * meeting either one is enough.
     */
    public static List<TemplateBean> queryAllTemplate() {
        return ObjectBox.get().boxFor(TemplateBean.class).query()
                .equal(TemplateBean_.tobaccoId, 0)
                .or().isNull(TemplateBean_.parentId)
                .build().find();
    }

    public static <T> T queryById(Class<T> clazz, long id) {
        return ObjectBox.get().boxFor(clazz).get(id);
    }

    public static <T> long put(Class<T> clazz, T data) {
        return ObjectBox.get().boxFor(clazz).put(data);
    }

    public static <T> void put(Class<T> clazz, Collection<T> data) {
        ObjectBox.get().boxFor(clazz).put(data);
    }

    public static <T> boolean delete(Class<T> clazz, T data) {
        return ObjectBox.get().boxFor(clazz).remove(data);
    }

    public static <T> void delete(Class<T> clazz, List<T> data) {
        ObjectBox.get().boxFor(clazz).remove(data);
    }


    /**
     * Matches barCode ignoring case, so ab12 finds AB12. Returns the first match, or null when
     * there is none.
     */
    public static TobaccoBean queryTobaccoByCode(String code) {
        return ObjectBox.get().boxFor(TobaccoBean.class).query()
                .equal(TobaccoBean_.barCode, code,
                        QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build().findFirst();
    }

    public static TemplateBean queryTemplateByTobacco(long id) {
        return ObjectBox.get().boxFor(TemplateBean.class)
                .query().equal(TemplateBean_.tobaccoId, id)
                .build().findFirst();
    }

    /**
     * Same filter as queryAllTemplate, sorted by timeStamp with the newest first.
     */
    public static List<TemplateBean> queryAllTemplateOrTime() {
        return ObjectBox.get().boxFor(TemplateBean.class).query()
                .equal(TemplateBean_.tobaccoId, 0)
                .or().isNull(TemplateBean_.parentId)
                .orderDesc(TemplateBean_.timeStamp)
                .build().find();
    }

    /**
     * Returns every template whose tobaccoId is not 0, the reverse of the first condition used
     * above.
     */
    public static List<TemplateBean> queryAllTemplateDuplicate() {
        return ObjectBox.get().boxFor(TemplateBean.class).query()
                .notEqual(TemplateBean_.tobaccoId, 0)
                .build().find();
    }

    public static void checkAndSave(List<TemplateBean> data) {
        // Null or empty input does nothing.
        if (CollectionUtils.isEmpty(data)) return;

        List<TemplateBean> reSave = new ArrayList<>();
        for (TemplateBean templateBean : data) {
            // Reloads the stored copy before the put below overwrites it. Reassigning the loop
            // variable leaves the input list unchanged. An id with no stored record gives null and
            // is skipped.
            templateBean = queryById(TemplateBean.class, templateBean.getId());

            if (templateBean != null && templateBean.getParentId() > 0) {
                // Id 0 makes the put store the old copy as a new record. For example, input
                // template 5 whose stored copy has parentId 2 overwrites record 5, and the old
                // copy is kept under a fresh id.
                templateBean.setId(0);
                reSave.add(templateBean);
            }
        }

        // Overwrites the records with the input first, then adds the kept copies.
        DbManager.put(TemplateBean.class, data);
        if (!reSave.isEmpty()) {
            LogUtils.i("resave template:" + reSave.size());
            DbManager.put(TemplateBean.class, reSave);
        }
    }
}
