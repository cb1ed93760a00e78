/*
 * Holds one label template both as a stored ObjectBox row and as a Serializable object, with a
 * plain getter and setter for each of its fourteen fields.
 */
package com.telrovex.tobacco.database.bean;

import java.io.Serializable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 标签模板. Sizes are in mm, templateContent is a JSON array of the label's elements and isTwoTone
 * "1" means two colours. tobaccoId is set on a copy bound to one tobacco (0 for a global template)
 * and parentId names the template it was copied from (0, stored as null, for none).
 */
@Entity
public class TemplateBean implements Serializable {

    /**
     * Assignable, so a bean put with a nonzero id is stored under that id. After any put, the
     * cursor writes the stored id back here.
     */
    @Id(assignable = true)
    private long id;
    private String templateName;
    private int templateWidth;
    private int templateHeight;
    private String templatePreviewImage;
    private String templateBackgroundImage;
    private String templateContent;
    /**
     * Stored as a String property, so unlike the boolean isPublic it can be null.
     */
    private String isTwoTone;
    private long publicTemplateId;
    private long cigaretteId;
    private long tobaccoId;
    /**
     * Only this long is left unwritten when it is 0; every other long field, tobaccoId included,
     * is stored even at 0.
     */
    private long parentId;
    private long timeStamp;
    /**
     * Written to the store as an int, 1 for true and 0 for false.
     */
    private boolean isPublic;

    /**
     * The store creates beans through this constructor and then fills their fields.
     */
    public TemplateBean() {
    }

    /**
     * Leaves templatePreviewImage and templateContent null and every long field 0, so the result
     * is a global template copied from none, with timeStamp 0 and isPublic false.
     */
    public TemplateBean(long id, String templateName, int templateWidth, int templateHeight, String templateBackgroundImage, String isTwoTone) {
        this.id = id;
        this.templateName = templateName;
        this.templateWidth = templateWidth;
        this.templateHeight = templateHeight;
        this.templateBackgroundImage = templateBackgroundImage;
        this.isTwoTone = isTwoTone;
    }

    /**
     * The cursor reads this on every put to decide which row to write.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public void setTemplateWidth(int templateWidth) {
        this.templateWidth = templateWidth;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }

    public void setTemplateHeight(int templateHeight) {
        this.templateHeight = templateHeight;
    }

    public String getTemplatePreviewImage() {
        return templatePreviewImage;
    }

    public void setTemplatePreviewImage(String templatePreviewImage) {
        this.templatePreviewImage = templatePreviewImage;
    }

    public String getTemplateBackgroundImage() {
        return templateBackgroundImage;
    }

    public void setTemplateBackgroundImage(String templateBackgroundImage) {
        this.templateBackgroundImage = templateBackgroundImage;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getIsTwoTone() {
        return isTwoTone;
    }

    public void setIsTwoTone(String isTwoTone) {
        this.isTwoTone = isTwoTone;
    }

    public long getPublicTemplateId() {
        return publicTemplateId;
    }

    public void setPublicTemplateId(long publicTemplateId) {
        this.publicTemplateId = publicTemplateId;
    }

    public long getCigaretteId() {
        return cigaretteId;
    }

    public void setCigaretteId(long cigaretteId) {
        this.cigaretteId = cigaretteId;
    }

    public long getTobaccoId() {
        return tobaccoId;
    }

    public void setTobaccoId(long tobaccoId) {
        this.tobaccoId = tobaccoId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Changes only this flag; publicTemplateId is left as it is.
     */
    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }
}
