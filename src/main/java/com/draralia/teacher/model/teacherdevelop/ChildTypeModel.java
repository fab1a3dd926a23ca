/*
 * Models one category as a node of a tree. subs holds children of the same type, so the tree can
 * be of any depth. The constructors fill only the top-level id, name and image and leave node
 * empty. As a result, node and the top-level fields can disagree, and callers must know which ones
 * their entries fill.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.ArrayList;
import java.util.List;

/**
 * A course category below a ParentTypeModel: its node (id and name), icon and sub-categories. The
 * filter lists also build plain entries from a name and id.
 */
public class ChildTypeModel {
    private int id;
    private String image;
    private String name;
    /**
     * Created with the object, so it is never null for an entry built here. An entry made by the
     * constructors keeps an empty node with id 0 and a null name.
     */
    private NodeBean node = new NodeBean();
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;
    /**
     * Starts as an empty list, so callers can iterate it before anything is added.
     */
    private List<ChildTypeModel> subs = new ArrayList<>();

    public ChildTypeModel() {
    }

    public ChildTypeModel(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public ChildTypeModel(String name, int id, String image) {
        this(name, id);
        this.image = image;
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

    public static class NodeBean {
        private String count;
        private int id;
        private String name;

        public String getCount() {
            return count;
        }

        public int getId() {
            return id;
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
