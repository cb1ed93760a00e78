/*
 * Describes TemplateBean to ObjectBox: its names, entity id, the fourteen properties with their
 * positions and model ids, the id getter and the cursor factory. TemplateBeanCursor caches
 * property ids from the static fields here, and the store reaches the factory and id getter
 * through the EntityInfo methods below. Static fields are set in the order written, so
 * declarations that other fields read must stay above them.
 */
package com.telrovex.tobacco.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Model metadata for TemplateBean, written by hand like TobaccoBean_: its names, its property ids
 * and the cursor factory the store uses to read and write it.
 */
public final class TemplateBean_ implements EntityInfo<TemplateBean> {

    public static final String __DB_NAME = "TemplateBean";

    /**
     * Returned by getEntityId; it pairs with the model ids given to each Property below, so
     * changing it alone would no longer match the stored model.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "TemplateBean";

    public static final Class<TemplateBean> __ENTITY_CLASS = TemplateBean.class;

    /**
     * Builds TemplateBeanCursor instances for the store; each one then writes rows using the
     * property ids cached from this class.
     */
    public static final CursorFactory<TemplateBean> __CURSOR_FACTORY = new TemplateBeanCursor.Factory();

    /**
     * Package-private because TemplateBeanCursor keeps it as ID_GETTER and calls it from its own
     * getId.
     */
    static final TemplateBeanIdGetter __ID_GETTER = new TemplateBeanIdGetter();

    /**
     * Must come before the Property fields: they pass __INSTANCE as their owner, and if it were
     * declared after them it would still be null when they are built.
     */
    public static final TemplateBean_ __INSTANCE = new TemplateBean_();

    /**
     * Arguments are the position in __ALL_PROPERTIES, the model property id, the type and the
     * name. true marks the id property. Here position + 1 is the id.
     */
    public static final Property<TemplateBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<TemplateBean> templateName = new Property<>(__INSTANCE, 1, 2, String.class, "templateName");

    public static final Property<TemplateBean> templateWidth = new Property<>(__INSTANCE, 2, 3, int.class, "templateWidth");

    public static final Property<TemplateBean> templateHeight = new Property<>(__INSTANCE, 3, 4, int.class, "templateHeight");

    public static final Property<TemplateBean> templatePreviewImage = new Property<>(__INSTANCE, 4, 5, String.class, "templatePreviewImage");

    public static final Property<TemplateBean> templateBackgroundImage = new Property<>(__INSTANCE, 5, 6, String.class, "templateBackgroundImage");

    public static final Property<TemplateBean> templateContent = new Property<>(__INSTANCE, 6, 7, String.class, "templateContent");

    /**
     * Stored as a String, not a boolean; TemplateBeanCursor.put writes it only when it is
     * non-null.
     */
    public static final Property<TemplateBean> isTwoTone = new Property<>(__INSTANCE, 7, 8, String.class, "isTwoTone");

    public static final Property<TemplateBean> publicTemplateId = new Property<>(__INSTANCE, 8, 9, long.class, "publicTemplateId");

    public static final Property<TemplateBean> cigaretteId = new Property<>(__INSTANCE, 9, 10, long.class, "cigaretteId");

    public static final Property<TemplateBean> tobaccoId = new Property<>(__INSTANCE, 10, 11, long.class, "tobaccoId");

    /**
     * TemplateBeanCursor.put writes this only when it is nonzero.
     */
    public static final Property<TemplateBean> parentId = new Property<>(__INSTANCE, 11, 12, long.class, "parentId");

    public static final Property<TemplateBean> timeStamp = new Property<>(__INSTANCE, 12, 13, long.class, "timeStamp");

    /**
     * Declared boolean, yet the cursor writes it through an int slot as 1 or 0.
     */
    public static final Property<TemplateBean> isPublic = new Property<>(__INSTANCE, 13, 14, boolean.class, "isPublic");

    /**
     * Listed in the order of each property's position argument, 0 to 13.
     */
    @SuppressWarnings("unchecked")
    public static final Property<TemplateBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            templateName,
            templateWidth,
            templateHeight,
            templatePreviewImage,
            templateBackgroundImage,
            templateContent,
            isTwoTone,
            publicTemplateId,
            cigaretteId,
            tobaccoId,
            parentId,
            timeStamp,
            isPublic
    };

    /**
     * The one property built with the id flag set to true, so both getIdProperty and the array's
     * first entry resolve to it.
     */
    public static final Property<TemplateBean> __ID_PROPERTY = id;

    @Override
    public Class<TemplateBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<TemplateBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TemplateBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TemplateBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TemplateBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Used when the store needs an entity's id; after a put the cursor writes the stored id back
     * with setId, so a later getId returns it.
     */
    static final class TemplateBeanIdGetter implements IdGetter<TemplateBean> {
        @Override
        public long getId(TemplateBean object) {
            return object.getId();
        }
    }

}
