/*
 * Describes the two stored entities to ObjectBox as a flat byte model and pairs it with their
 * EntityInfo objects, so ObjectBox.get can open the store from builder(). getModel sets the
 * model's last-used ids, then adds TobaccoBean and then TemplateBean. Each entity's ids and uids
 * here have to match the ones its underscore class and cursor use, or rows would be read and
 * written under the wrong properties.
 */
package com.telrovex.tobacco.database.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The store's model, written by hand as the annotation processor would: entity and property ids
 * must agree with TobaccoBean_ and TemplateBean_. Property ids are given in the order the entity
 * classes hold their fields; TobaccoBean's temporaryPrice was added last and has id 11. The store
 * builds the beans through their no-arg constructors.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The model bytes describe the schema. The entity() calls give the store each entity's
        // Java class, property list and cursor factory, and both must cover the same two entities.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(TobaccoBean_.__INSTANCE);
        builder.entity(TemplateBean_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id is 4, with the same uid TemplateBean is given below, because
        // TemplateBean is the highest-numbered entity.
        modelBuilder.lastEntityId(4, 2817648307333184601L);
        // No indexes or relations are declared, so both last ids are zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // Each builder call finishes its entity with entityDone before the next entity starts.
        buildEntityTobaccoBean(modelBuilder);
        buildEntityTemplateBean(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityTobaccoBean(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TobaccoBean");
        // lastPropertyId repeats temporaryPrice's id and uid, the highest property id of this
        // entity.
        entityBuilder.id(3, 6675222177913989695L).lastPropertyId(11, 402898117572785604L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // ID_SELF_ASSIGNABLE matches @Id(assignable = true): a put with a nonzero id keeps that id
        // rather than having the store pick one.
        entityBuilder.property("id", PropertyType.Long).id(1, 3420126030974835291L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("barCode", PropertyType.String).id(2, 835371271241964584L);
        entityBuilder.property("producer", PropertyType.String).id(3, 5614115069755522471L);
        // NOT_NULL marks the primitive fields, which always carry a value.
        entityBuilder.property("retailPrice", PropertyType.Double).id(4, 3021916541865133415L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("specification", PropertyType.String).id(5, 965222529906059945L);
        entityBuilder.property("unit", PropertyType.String).id(6, 585779950461562155L);
        entityBuilder.property("tar", PropertyType.Int).id(7, 7184578997117342824L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("cigaretteLevel", PropertyType.Int).id(8, 2865725796984704165L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("cigaretteType", PropertyType.String).id(9, 3475117755872990259L);
        entityBuilder.property("cigaretteName", PropertyType.String).id(10, 1256441651948481470L);
        entityBuilder.property("temporaryPrice", PropertyType.Double).id(11, 402898117572785604L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityTemplateBean(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TemplateBean");
        // lastPropertyId repeats isPublic's id and uid, 14.
        entityBuilder.id(4, 2817648307333184601L).lastPropertyId(14, 7852611593543440099L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 5958133608159601638L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("templateName", PropertyType.String).id(2, 3934577041766312569L);
        entityBuilder.property("templateWidth", PropertyType.Int).id(3, 218597599741615092L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("templateHeight", PropertyType.Int).id(4, 7460870726979185068L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("templatePreviewImage", PropertyType.String).id(5, 539783799619562068L);
        entityBuilder.property("templateBackgroundImage", PropertyType.String).id(6, 3978310100526326972L);
        entityBuilder.property("templateContent", PropertyType.String).id(7, 8073432611651665354L);
        entityBuilder.property("isTwoTone", PropertyType.String).id(8, 7900345391554534569L);
        entityBuilder.property("publicTemplateId", PropertyType.Long).id(9, 8286404805159445216L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("cigaretteId", PropertyType.Long).id(10, 6279644509861950349L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("tobaccoId", PropertyType.Long).id(11, 7975559893423943901L).flags(PropertyFlags.NOT_NULL);
        // parentId alone among the long fields has no NOT_NULL flag, which lets the cursor leave
        // it out when it is 0.
        entityBuilder.property("parentId", PropertyType.Long).id(12, 3095932796116017067L);
        entityBuilder.property("timeStamp", PropertyType.Long).id(13, 2964668537061224266L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isPublic", PropertyType.Bool).id(14, 7852611593543440099L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }
}
