/*
 * Groups a named template with its ordered list of pages, serializable with a fixed
 * serialVersionUID of 1 so the stored form stays compatible while the fields are unchanged.
 */
package com.draralia.teacher.model.portfolio.template;

import java.io.Serializable;
import java.util.List;

public class TemplatesEntity implements Serializable {
    private static final long serialVersionUID = 1;
    private List<PagesEntity> pages;
    private String templateName;

    public List<PagesEntity> getPages() {
        return this.pages;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public void setPages(List<PagesEntity> pages) {
        this.pages = pages;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
