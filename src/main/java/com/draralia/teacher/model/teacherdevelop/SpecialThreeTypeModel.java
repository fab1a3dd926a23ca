/*
 * Models three nested levels with three classes: the top level, ChildrenBeanX below it and
 * ChildrenBean at the bottom. Each level has an id, a name and its own select flag. The child
 * lists start empty, so a walk down a tree built here needs no null checks on the lists. Nothing
 * here keeps the flag of a level in step with the levels under it; a caller that selects a parent
 * must set its children itself.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-level category tree of the special courses; each level can be selected.
 */
public class SpecialThreeTypeModel {
    private List<ChildrenBeanX> children = new ArrayList<>();
    private int id;
    private String name;
    /**
     * Independent of the flags held inside children.
     */
    private boolean select;

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class ChildrenBeanX {
        /**
         * Starts empty, like the top level's list.
         */
        private List<ChildrenBean> children = new ArrayList<>();
        private int id;
        private String name;
        private boolean select;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Bottom level, so it has no children list.
         */
        public static class ChildrenBean {
            private int id;
            private String name;
            private boolean select;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
