/*
 * Describes the TobaccoBean entity to ObjectBox: its names, its entity id, one Property per stored
 * field, the id property, the id getter and the cursor factory. The Property fields are built from
 * __INSTANCE, so __INSTANCE must stay declared above them. Java runs static initializers in
 * textual order, and moving it lower would pass them null. TobaccoBeanCursor copies the .id of
 * these properties when it writes, and DbManager uses them to build query conditions. The
 * interface methods only return the static values.
 */
package com.telrovex.tobacco.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TobaccoBean_ implements EntityInfo<TobaccoBean> {

    public static final String __DB_NAME = "TobaccoBean";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "TobaccoBean";

    public static final Class<TobaccoBean> __ENTITY_CLASS = TobaccoBean.class;

    public static final CursorFactory<TobaccoBean> __CURSOR_FACTORY = new TobaccoBeanCursor.Factory();

    static final TobaccoBeanIdGetter __ID_GETTER = new TobaccoBeanIdGetter();

    public static final TobaccoBean_ __INSTANCE = new TobaccoBean_();

    /**
     * The arguments are entity, ordinal, property id, type and name; the extra true and database
     * name mark this long field as the id property.
     */
    public static final Property<TobaccoBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<TobaccoBean> barCode = new Property<>(__INSTANCE, 1, 2, String.class, "barCode");

    public static final Property<TobaccoBean> producer = new Property<>(__INSTANCE, 2, 3, String.class, "producer");

    public static final Property<TobaccoBean> retailPrice = new Property<>(__INSTANCE, 3, 4, double.class, "retailPrice");

    /**
     * The ordinal is 4 but the property id is 11, so property ids do not follow declaration order;
     * the cursor writes this field under id 11.
     */
    public static final Property<TobaccoBean> temporaryPrice = new Property<>(__INSTANCE, 4, 11, double.class, "temporaryPrice");

    public static final Property<TobaccoBean> specification = new Property<>(__INSTANCE, 5, 5, String.class, "specification");

    public static final Property<TobaccoBean> unit = new Property<>(__INSTANCE, 6, 6, String.class, "unit");

    public static final Property<TobaccoBean> tar = new Property<>(__INSTANCE, 7, 7, int.class, "tar");

    public static final Property<TobaccoBean> cigaretteLevel = new Property<>(__INSTANCE, 8, 8, int.class, "cigaretteLevel");

    public static final Property<TobaccoBean> cigaretteType = new Property<>(__INSTANCE, 9, 9, String.class, "cigaretteType");

    public static final Property<TobaccoBean> cigaretteName = new Property<>(__INSTANCE, 10, 10, String.class, "cigaretteName");

    /**
     * Listed in ordinal order, 0 through 10, matching each Property's second argument.
     */
    @SuppressWarnings("unchecked")
    public static final Property<TobaccoBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            barCode,
            producer,
            retailPrice,
            temporaryPrice,
            specification,
            unit,
            tar,
            cigaretteLevel,
            cigaretteType,
            cigaretteName
    };

    public static final Property<TobaccoBean> __ID_PROPERTY = id;

    @Override
    public Class<TobaccoBean> getEntityClass() {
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
    public Property<TobaccoBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TobaccoBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TobaccoBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TobaccoBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Lets ObjectBox read an object's id without knowing the bean type; the cursor uses this same
     * instance.
     */
    static final class TobaccoBeanIdGetter implements IdGetter<TobaccoBean> {
        @Override
        public long getId(TobaccoBean object) {
            return object.getId();
        }
    }

}
