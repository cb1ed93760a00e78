/*
 * Carries one cigarette's details. The eleven fields not marked @Transient are ObjectBox columns,
 * and the whole bean, transient fields included, is Java-serializable.
 */
package com.telrovex.tobacco.database.bean;

import java.io.Serializable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * 卷烟. Stored fields and their ids are listed in TobaccoBean_; isPublic, userId and templateBean
 * are not stored but still travel with the bean in Intents and JSON. cigaretteLevel is an index into
 * R.array.tobacco_types.
 */
@Entity
public class TobaccoBean implements Serializable {

    /**
     * Assignable, so a bean put with a nonzero id keeps it instead of receiving a new one.
     */
    @Id(assignable = true)
    private long id;
    private String barCode;
    private String producer;
    /**
     * Both prices are primitive doubles stored as NOT_NULL, so an unset price reads as 0.0.
     */
    private double retailPrice;
    /**
     * Has model id 11, while retailPrice beside it has 4.
     */
    private double temporaryPrice;
    private String specification;
    private String unit;
    private int tar;
    /**
     * An int stored as NOT_NULL, so an unset level is 0, the first entry of that array.
     */
    private int cigaretteLevel;
    private String cigaretteType;
    private String cigaretteName;
    @Transient
    private boolean isPublic;
    @Transient
    private long userId;
    /**
     * Serializing a TobaccoBean also serializes this whole TemplateBean, which is itself
     * Serializable. ObjectBox never loads or saves it with the tobacco row.
     */
    @Transient
    private TemplateBean templateBean;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public double getTemporaryPrice() {
        return temporaryPrice;
    }

    public void setTemporaryPrice(double temporaryPrice) {
        this.temporaryPrice = temporaryPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTar() {
        return tar;
    }

    public void setTar(int tar) {
        this.tar = tar;
    }

    public int getCigaretteLevel() {
        return cigaretteLevel;
    }

    public void setCigaretteLevel(int cigaretteLevel) {
        this.cigaretteLevel = cigaretteLevel;
    }

    public String getCigaretteType() {
        return cigaretteType;
    }

    public void setCigaretteType(String cigaretteType) {
        this.cigaretteType = cigaretteType;
    }

    public String getCigaretteName() {
        return cigaretteName;
    }

    public void setCigaretteName(String cigaretteName) {
        this.cigaretteName = cigaretteName;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public TemplateBean getTemplateBean() {
        return templateBean;
    }

    /**
     * Only sets the reference; the template's own tobaccoId is not touched.
     */
    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
    }
}
