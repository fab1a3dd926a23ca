/*
 * Top level of the course category tree. It holds a node with its own id, name and image, a list
 * of ChildTypeModel below it, and a select flag for the filter screen.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.ArrayList;
import java.util.List;

/**
 * A top course category: its node (id and name) and its sub-categories.
 */
public class ParentTypeModel {
    /**
     * Created with the object, so it exists even before any name or id is set on it.
     */
    private NodeBean node = new NodeBean();
    private boolean select;
    private List<ChildTypeModel> subs = new ArrayList<>();

    public NodeBean getNode() {
        return node;
    }

    public List<ChildTypeModel> getSubs() {
        return subs;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Unlike ChildTypeModel.NodeBean it carries an image. count and image have no setters, so only
     * deserialization fills them.
     */
    public static class NodeBean {
        private String count;
        private int id;
        private String image;
        private String name;

        public String getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
