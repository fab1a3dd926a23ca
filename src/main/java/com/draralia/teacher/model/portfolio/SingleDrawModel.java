/*
 * A deprecated, Serializable model of a single-image layout: a background image or color, a color
 * flag, a count, a parent name and an id, and the overlay items placed on it. The overlays are
 * stored in views as SingleTouchViewModel values keyed by a long id, while viewIds is a separate
 * list of ids. Nothing in this class ties the list and the map together, so callers must keep them
 * consistent. Each overlay records a text color, a URL, text content, its id and a
 * SingleTouchView.TouchViewStatus.
 */
package com.draralia.teacher.model.portfolio;

import com.draralia.teacher.view.singletouchview.SingleTouchView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 单张图片模板以及贴纸等
 */
@Deprecated
public class SingleDrawModel implements Serializable {

    /**
     * A fixed serialVersionUID lets stored instances still deserialize after compatible edits to
     * the class, while changing this value makes data serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int count;
    private String fatherName;
    private String id;
    private String backgroundImage;
    private int backgroundColor;
    /**
     * 是否是彩色
     */
    private boolean color;

    private List<Long> viewIds;
    /**
     * HashMap is Serializable, so the map and its SingleTouchViewModel values are written along
     * with the outer object.
     */
    private HashMap<Long, SingleTouchViewModel> views;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getCount() {
        return count;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getId() {
        return id;
    }

    public List<Long> getViewIds() {
        return viewIds;
    }

    public HashMap<Long, SingleTouchViewModel> getViews() {
        return views;
    }

    public boolean isColor() {
        return color;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setColor(boolean color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setViewIds(List<Long> viewIds) {
        this.viewIds = viewIds;
    }

    public void setViews(HashMap<Long, SingleTouchViewModel> views) {
        this.views = views;
    }

    @Override
    public String toString() {
        // Leaves out color and viewIds, so two models that differ only in those fields print the
        // same.
        return "SingleDrawModel{" + "count=" + count + ", fatherName='" + fatherName + '\'' + ", id='" + id + '\'' + ", " +
                "backgroundImage='" + backgroundImage + '\'' + ", backgroundColor=" + backgroundColor + ", views=" + views + '}';
    }

    /**
     * Serializable because its instances are stored in the outer views map, which means its status
     * value must also be serializable for writing to succeed. It declares no serialVersionUID, so
     * the JVM derives one from the class shape, and changes to its members can stop old data from
     * reading.
     */
    public static class SingleTouchViewModel implements Serializable {

        private String textColor;
        private String url;
        private long id;
        private String textContent;
        private SingleTouchView.TouchViewStatus status;

        public long getId() {
            return id;
        }

        public SingleTouchView.TouchViewStatus getStatus() {
            return status;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getTextContent() {
            return textContent;
        }

        public String getUrl() {
            return url;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setStatus(SingleTouchView.TouchViewStatus status) {
            this.status = status;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Leaves out id, so overlays that differ only by id print the same.
            return "SingleTouchViewModel{" + "status=" + status + ", textContent='" + textContent + '\'' + ", textColor='" +
                    textColor + '\'' + ", url='" + url + '\'' + '}';
        }
    }

}
