package com.telrovex.tobacco.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes TemplateBean rows into the ObjectBox store, written by hand like TobaccoBeanCursor. The
 * property ids cached below are read from TemplateBean_.
 */
public final class TemplateBeanCursor extends Cursor<TemplateBean> {
    private static final TemplateBean_.TemplateBeanIdGetter ID_GETTER = TemplateBean_.__ID_GETTER;
    private static final int __ID_templateName = TemplateBean_.templateName.id;
    private static final int __ID_templateWidth = TemplateBean_.templateWidth.id;
    private static final int __ID_templateHeight = TemplateBean_.templateHeight.id;
    private static final int __ID_templatePreviewImage = TemplateBean_.templatePreviewImage.id;
    private static final int __ID_templateBackgroundImage = TemplateBean_.templateBackgroundImage.id;
    private static final int __ID_templateContent = TemplateBean_.templateContent.id;
    private static final int __ID_isTwoTone = TemplateBean_.isTwoTone.id;
    private static final int __ID_publicTemplateId = TemplateBean_.publicTemplateId.id;
    private static final int __ID_cigaretteId = TemplateBean_.cigaretteId.id;
    private static final int __ID_tobaccoId = TemplateBean_.tobaccoId.id;
    private static final int __ID_parentId = TemplateBean_.parentId.id;
    private static final int __ID_timeStamp = TemplateBean_.timeStamp.id;
    private static final int __ID_isPublic = TemplateBean_.isPublic.id;

    public TemplateBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TemplateBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(TemplateBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Saves all properties through three native collect calls; a zero property id leaves its slot
     * unused.
     */
    @Override
    public long put(TemplateBean entity) {
        String templateName = entity.getTemplateName();
        int __id1 = templateName != null ? __ID_templateName : 0;
        String templatePreviewImage = entity.getTemplatePreviewImage();
        int __id2 = templatePreviewImage != null ? __ID_templatePreviewImage : 0;
        String templateBackgroundImage = entity.getTemplateBackgroundImage();
        int __id3 = templateBackgroundImage != null ? __ID_templateBackgroundImage : 0;
        String templateContent = entity.getTemplateContent();
        int __id4 = templateContent != null ? __ID_templateContent : 0;
        // Flag 1 opens the multi-call put.
        collect400000(cursor, 0, 1,
                __id1, templateName,
                __id2, templatePreviewImage,
                __id3, templateBackgroundImage,
                __id4, templateContent);

        String isTwoTone = entity.getIsTwoTone();
        int __id5 = isTwoTone != null ? __ID_isTwoTone : 0;
        // The boolean travels in an int slot as 1 or 0.
        collect313311(cursor, 0, 0,
                __id5, isTwoTone,
                0, null, 0, null, 0, null,
                __ID_publicTemplateId, entity.getPublicTemplateId(),
                __ID_cigaretteId, entity.getCigaretteId(),
                __ID_tobaccoId, entity.getTobaccoId(),
                __ID_templateWidth, entity.getTemplateWidth(),
                __ID_templateHeight, entity.getTemplateHeight(),
                __ID_isPublic, entity.isPublic() ? 1 : 0,
                0, 0, 0, 0);
        // A parentId of 0 is not written, so the row has no parentId and matches isNull(parentId).
        // Flag 2 finishes the put and the call returns the stored id.
        long parentId = entity.getParentId();
        long __id = collect004000(cursor, entity.getId(), 2,
                parentId != 0 ? __ID_parentId : 0, parentId,
                __ID_timeStamp, entity.getTimeStamp(),
                0, 0, 0, 0);

        // Written back so a later put updates this row instead of inserting another.
        entity.setId(__id);
        return __id;
    }

    final static class Factory implements CursorFactory<TemplateBean> {
        @Override
        public Cursor<TemplateBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TemplateBeanCursor(tx, cursor, boxStore);
        }
    }
}
