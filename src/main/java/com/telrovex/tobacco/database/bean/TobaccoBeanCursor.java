/*
 * Saves TobaccoBean objects into ObjectBox and reads their ids, using the property ids that
 * TobaccoBean_ defines. The static fields copy each property's id once, when the class loads. put
 * spreads one entity across three chained collect calls that must stay in this order: the first
 * carries flag 1, and the last carries the entity id and flag 2 and returns the stored id. Factory
 * is the object that TobaccoBean_ hands to ObjectBox so that it can create this cursor for a
 * transaction.
 */
package com.telrovex.tobacco.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class TobaccoBeanCursor extends Cursor<TobaccoBean> {
    private static final TobaccoBean_.TobaccoBeanIdGetter ID_GETTER = TobaccoBean_.__ID_GETTER;
    private static final int __ID_barCode = TobaccoBean_.barCode.id;
    private static final int __ID_producer = TobaccoBean_.producer.id;
    private static final int __ID_retailPrice = TobaccoBean_.retailPrice.id;
    private static final int __ID_temporaryPrice = TobaccoBean_.temporaryPrice.id;
    private static final int __ID_specification = TobaccoBean_.specification.id;
    private static final int __ID_unit = TobaccoBean_.unit.id;
    private static final int __ID_tar = TobaccoBean_.tar.id;
    private static final int __ID_cigaretteLevel = TobaccoBean_.cigaretteLevel.id;
    private static final int __ID_cigaretteType = TobaccoBean_.cigaretteType.id;
    private static final int __ID_cigaretteName = TobaccoBean_.cigaretteName.id;

    public TobaccoBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TobaccoBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(TobaccoBean entity) {
        // Reads the id through the shared getter from TobaccoBean_, which calls getId on the
        // entity.
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(TobaccoBean entity) {
        String barCode = entity.getBarCode();
        // A property id of 0 leaves the slot empty, so a null string is skipped rather than
        // written; each string below follows the same pattern.
        int __id1 = barCode != null ? __ID_barCode : 0;
        String producer = entity.getProducer();
        int __id2 = producer != null ? __ID_producer : 0;
        String specification = entity.getSpecification();
        int __id3 = specification != null ? __ID_specification : 0;
        String unit = entity.getUnit();
        int __id4 = unit != null ? __ID_unit : 0;
        // First call: the four strings, with flag 1 opening the write.
        collect400000(cursor, 0, 1,
                __id1, barCode,
                __id2, producer,
                __id3, specification,
                __id4, unit);

        String cigaretteType = entity.getCigaretteType();
        int __id8 = cigaretteType != null ? __ID_cigaretteType : 0;
        String cigaretteName = entity.getCigaretteName();
        int __id9 = cigaretteName != null ? __ID_cigaretteName : 0;
        // The middle call carries the other two strings, tar and cigaretteLevel as ints, and
        // retailPrice as a double; the zero ids fill unused slots.
        collect313311(cursor, 0, 0,
                __id8, cigaretteType,
                __id9, cigaretteName,
                0, null, 0, null,
                __ID_tar, entity.getTar(),
                __ID_cigaretteLevel, entity.getCigaretteLevel(),
                0,0,0,0,0,0,0,0,0,0,
                __ID_retailPrice, entity.getRetailPrice());
        // An entity id of 0 asks the store for a new id, while a nonzero id overwrites that
        // record. Only this call's return value is the stored id.
        long __id = collect313311(cursor, entity.getId(), 2,
                0, null,
                0, null,
                0, null, 0, null, 0, 0, 0, 0,
                0,0,0,0,0,0,0,0,0,0,
                __ID_temporaryPrice, entity.getTemporaryPrice());

        // Writes the id back so that a later put of the same object updates its record instead of
        // adding a second one.
        entity.setId(__id);
        return __id;
    }

    final static class Factory implements CursorFactory<TobaccoBean> {
        @Override
        public Cursor<TobaccoBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TobaccoBeanCursor(tx, cursor, boxStore);
        }
    }
}
